/*
 * Shows the stored leagues in a list and sends the user from it to league editing, teams, results,
 * tables, deletion and backup. onCreate binds a database cursor to ActivityLeaguesListAdapter. A
 * tap on a row opens the league editor, while a long tap or the list-area and floating-button
 * click handlers open a popup menu. The chosen league's id is kept in IDLeague, which the menu
 * handlers read when an item is picked. Each Open and Edit step copies that id into
 * T_Global.ActualIDLeague before SetAction starts the child activity, and onActivityResult and the
 * two delete flows re-query the cursor afterwards.
 */
package gallerix.sportstables;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ActivityLeaguesList extends AppCompatActivity {

    /**
     * Static reference to the latest created instance, assigned in onCreate.
     */
    public static ActivityLeaguesList instance;

    /**
     * Id of the league the popup menu acts on. It holds a row's cursor id after a tap or long tap,
     * or -1 when the menu is opened from the list area or the floating button, which hides the
     * menu items that need a league.
     */
    private long IDLeague;

    private ActivityLeaguesListAdapter LeaguesListAdapter;
    /**
     * Replaced in RefreshListView, where the adapter's changeCursor takes the new cursor and
     * closes the previous one.
     */
    private Cursor cursorLeaguesList;


    // -------------------------------------------------------------------------------------------------------------------------------------------------- \\
    // ------------------------------- ***************************************  onCreate  ******************************* ------------------------------- \\
    // -------------------------------------------------------------------------------------------------------------------------------------------------- \\

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any exception thrown during setup is caught below, and its text, the exception class
        // plus message, is shown in a long toast instead of propagating.
        try {

            super.onCreate(savedInstanceState);
            // The global context and current action are set first because later calls read
            // T_Global, including the adapter's string lookups through
            // T_Global.ApplicationContext.
            ActivityLeaguesList.instance = this;

            T_Global.ApplicationContext = getApplicationContext();
            T_Global.ActualAction                       = T_Global.TAction.actLeaguesList;

            // The theme is applied before setContentView so the inflated views pick it up.
            setTheme(T_Global.GetStyleResIdFromStyle(T_Global.ActualStyle));

            setContentView(R.layout.activity_leagues_list);

            // nastavim priehladnost fabBotonov
            FloatingActionButton fabLeaguesList         = findViewById(R.id.floatingActionButtonLeaguesList);
            // The button is drawn at 65% opacity so rows behind it show through.
            fabLeaguesList.setAlpha(0.65F);

            ((TextView)findViewById(R.id.fragmentToolbarTextViewAction)).setText(getString(R.string.textViewActionLeaguesList));

            // A global setting decides whether the floating button is shown at all; when it is
            // hidden, the popup is still reachable by a long tap on a row or the list-area click
            // handler.
            if (T_Global.ActualFloatingButtonInLists) {
                ((FloatingActionButton)findViewById(R.id.floatingActionButtonLeaguesList)).show();
            } else {
                ((FloatingActionButton)findViewById(R.id.floatingActionButtonLeaguesList)).hide();
            }

            // The cursor must carry an _id column, because the adapter reads it and the click
            // handlers receive it as the row id.
            cursorLeaguesList = T_Global.DB.DB_Table_Leagues_List_Cursor(null, "Name", false);
            LeaguesListAdapter = new ActivityLeaguesListAdapter(this, cursorLeaguesList, 0);
            ((ListView)findViewById(R.id.listViewLeaguesList)).setAdapter(LeaguesListAdapter);
            ((ListView)findViewById(R.id.listViewLeaguesList)).setOnItemClickListener(new ListClickHandler());
            ((ListView)findViewById(R.id.listViewLeaguesList)).setOnItemLongClickListener(new ListLongClickHandler());

            // This re-queries at once, so the cursor created above is replaced, and changeCursor
            // closes it.
            RefreshListView();
        } catch(Exception e) {
            Toast.makeText(T_Global.ApplicationContext, e.toString(), Toast.LENGTH_LONG).show();
        }

    }

    public void onClick_linearLayoutListViewLeaguesList(View v) {
        // -1 means no league is selected, so ShowPopupMenu hides the five items that act on one
        // league.
        this.IDLeague = -1;
        ShowPopupMenu(findViewById(R.id.listViewLeaguesList));
    }

    public void onClick_floatingActionButtonLeaguesList(View v) {
        // Same as the list-area handler: -1 clears the selection before the menu is built.
        this.IDLeague = -1;
        ShowPopupMenu(findViewById(R.id.floatingActionButtonLeaguesList));
    }


    // -------------------------------------------------------------------------------------------------------------------------------------------------- \\
    // ----------------------------------- ***************************************  onActivityResult  ******************************* ----------------------------------- \\
    // -------------------------------------------------------------------------------------------------------------------------------------------------- \\

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // SetAction changed the current action when the child was started, so it is set back to
        // this list before deciding on a reload.
        T_Global.ActualAction                       = T_Global.TAction.actLeaguesList;

        // League new or edit and backup and import reload only when the child returned
        // RESULT_OK. Teams and results reload on any result, because the team and result counts
        // shown on each row may differ. Tables never reload.
        if (requestCode == T_Global.ID_ActivityLeagueEdit && resultCode == RESULT_OK) {                  // novo vytvorena alebo editovana liga
            RefreshListView();
        } else if (requestCode == T_Global.ID_ActivityLeaguesBackup && resultCode == RESULT_OK) {           // vysledok zo zalohy a importu lig
            RefreshListView();
        } else if (requestCode == T_Global.ID_ActivityTeamsList) {                                      // vysledok z Activity s timami
            RefreshListView();
        } else if (requestCode == T_Global.ID_ActivityResultsList) {                                      // vysledok z Activity so zapasmi
            RefreshListView();
        }

    }


    // -------------------------------------------------------------------------------------------------------------------------------------------------- \\
    // ----------------------------------- ***************************************  RefreshListView  ******************************* ----------------------------------- \\
    // -------------------------------------------------------------------------------------------------------------------------------------------------- \\

    public void RefreshListView() {
        // Re-runs the same query as onCreate, so leagues added, edited or deleted elsewhere
        // appear. changeCursor then swaps the adapter to the new rows and closes the old cursor.
        cursorLeaguesList = T_Global.DB.DB_Table_Leagues_List_Cursor(null, "Name", false);
        LeaguesListAdapter.changeCursor(cursorLeaguesList);
    }


    // -------------------------------------------------------------------------------------------------------------------------------------------------- \\
    // ----------------------------------------------- ***************************************  SetAction  ******************************* ----------------------------------------------- \\
    // -------------------------------------------------------------------------------------------------------------------------------------------------- \\

    public void SetAction(T_Global.TAction aAction) {

        // zapamatam si predchadzajucu akciu
        T_Global.LastAction                         = T_Global.ActualAction;
        // The previous action is kept in LastAction before it is replaced. The switch then starts
        // the matching child with its request code, which onActivityResult uses to decide on a
        // reload.
        T_Global.ActualAction                       = aAction;

        switch (T_Global.ActualAction) {
            case actTableList:                                // zobraz tabulky
                // Tables need at least two teams in T_Global.ActualIDLeague, which every caller
                // sets first; for example, a league with one team gets the toast and no activity
                // starts.
                if (T_Global.DB.DB_Table_Teams_GetRecordCount(T_Global.ActualIDLeague) < 2) {
                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgMainMenuButtonTableListNot2TeamsAdded), Toast.LENGTH_SHORT).show();
                } else {
                    Intent activityTableList       = new Intent(T_Global.ApplicationContext, ActivityTableList.class);
                    startActivityForResult(activityTableList, T_Global.ID_ActivityTableList);
                }
                break;
            case actResultsList:                              // zobraz vsetky zapasy
                // Same two-team rule as for tables, with its own message.
                if (T_Global.DB.DB_Table_Teams_GetRecordCount(T_Global.ActualIDLeague) < 2) {
                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgMainMenuButtonResultsListNot2TeamsAdded), Toast.LENGTH_SHORT).show();
                } else {
                    Intent activityResultsList     = new Intent(T_Global.ApplicationContext, ActivityResultsList.class);
                    startActivityForResult(activityResultsList, T_Global.ID_ActivityResultsList);
                }
                break;
            case actLeagueNew:                                // vytvorenie novej ligy
                Intent activityLeagueNew        = new Intent(T_Global.ApplicationContext, ActivityLeagueEdit.class);
                // -1L is the same "no league" value this class uses for IDLeague. New and edit
                // share ActivityLeagueEdit and its request code.
                activityLeagueNew.putExtra("aID", -1L);
                startActivityForResult(activityLeagueNew, T_Global.ID_ActivityLeagueEdit);
                break;
            case actLeagueEdit:                               // edit ligy
                Intent activityLeagueEdit      = new Intent(T_Global.ApplicationContext, ActivityLeagueEdit.class);
                // Unlike a new league, edit passes the IDLeague field. Callers set that field to
                // the chosen row's id before getting here.
                activityLeagueEdit.putExtra("aID", this.IDLeague);
                startActivityForResult(activityLeagueEdit, T_Global.ID_ActivityLeagueEdit);
                break;
            case actTeamsList:                                // edit timov
                // Teams open with no team-count check. No extra is passed here, and the caller has
                // already set T_Global.ActualIDLeague.
                Intent activityTeamsList       = new Intent(T_Global.ApplicationContext, ActivityTeamsList.class);
                startActivityForResult(activityTeamsList, T_Global.ID_ActivityTeamsList);
                break;
            case actLeguesBackup:                             // backup a import lig
                Intent activityLeguesBackup       = new Intent(T_Global.ApplicationContext, ActivityLeaguesBackup.class);
                startActivityForResult(activityLeguesBackup, T_Global.ID_ActivityLeaguesBackup);
                break;
            default:
                break;

        }

    }



    // -------------------------------------------------------------------------------------------------------------------------------------------------- \\
    // ----------------------------------- *************************************** other methods ******************************* ----------------------------------- \\
    // -------------------------------------------------------------------------------------------------------------------------------------------------- \\

    public void ShowPopupMenu(View aView) {
        // nastavim si popupmenu
        PopupMenu PopUpMenu = new PopupMenu(this, aView);

        // The listener reads IDLeague when an item is picked, not when the menu is built, so it
        // acts on whatever row was last tapped or long tapped.
        PopUpMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {

                    case R.id.popupMenuLeaguesListAdd:
                        LeagueNew();
                        break;
                    case R.id.popupMenuLeaguesListOpenAndTableList:
                        OpenAndTableList(ActivityLeaguesList.this.IDLeague);
                        break;
                    case R.id.popupMenuLeaguesListOpenAndResultsList:
                        OpenAndResultsList(ActivityLeaguesList.this.IDLeague);
                        break;
                    case R.id.popupMenuLeaguesListOpenAndTeamsList:
                        OpenAndTeamsList(ActivityLeaguesList.this.IDLeague);
                        break;
                    case R.id.popupMenuLeaguesListEdit:
                        LeagueEdit(ActivityLeaguesList.this.IDLeague);
                        break;
                    case R.id.popupMenuLeaguesListDelete:
                        LeagueDelete(ActivityLeaguesList.this.IDLeague);
                        break;
                    case R.id.popupMenuLeaguesListDeleteAll:
                        LeaguesDeleteAll();
                        break;
                    case R.id.popupMenuLeaguesListBackup:
                        LeaguesBackup();
                        break;
                    default:
                        break;

                }
                // Returning true marks every item click as handled, including ids that match no
                // case.
                return true;
            }
        });

        PopUpMenu.inflate(R.menu.popupmenu_leagues_list);

        // Number of stored leagues. For example, after a long tap on row 5 with three leagues
        // stored, all six items set below are visible; from the floating button, with IDLeague -1,
        // only Delete all of those six shows; with no leagues, all six are hidden.
        int vTableCounts = T_Global.DB.DB_Table_Leagues_GetRecordCount();

        // existuju nejake ligy vytvorene?
        PopUpMenu.getMenu().findItem(R.id.popupMenuLeaguesListOpenAndTableList).setVisible(vTableCounts > 0 && this.IDLeague != -1);
        PopUpMenu.getMenu().findItem(R.id.popupMenuLeaguesListOpenAndResultsList).setVisible(vTableCounts > 0 && this.IDLeague != -1);
        PopUpMenu.getMenu().findItem(R.id.popupMenuLeaguesListOpenAndTeamsList).setVisible(vTableCounts > 0 && this.IDLeague != -1);
        PopUpMenu.getMenu().findItem(R.id.popupMenuLeaguesListEdit).setVisible(vTableCounts > 0 && this.IDLeague != -1);
        PopUpMenu.getMenu().findItem(R.id.popupMenuLeaguesListDelete).setVisible(vTableCounts > 0 && this.IDLeague != -1);
        // Delete all needs only some stored league, so it stays visible even when IDLeague is -1.
        PopUpMenu.getMenu().findItem(R.id.popupMenuLeaguesListDeleteAll).setVisible(vTableCounts > 0);

        PopUpMenu.show();

    }


    private void LeagueNew() {
        // Unregistered installs may not add leagues past the shareware limit, and registered ones
        // skip the check.
        if (!T_Global.ApplicationIsRegistered && T_Global.ApplicationMoreThenSharewareMaxLeagues()) {
            // The message is formatted with the shareware league limit, and no editor is opened.
            Toast.makeText(T_Global.ApplicationContext, String.format(T_Global.ApplicationContext.getString(R.string.msgLeagueListMoreThenShareware), Integer.toString(T_Global.Shareware_MaxLeagues)), Toast.LENGTH_LONG).show();
        } else {
            // The current league is cleared to -1 before the editor opens, matching the -1L aID
            // extra that SetAction sends for a new league.
            T_Global.ActualIDLeague = -1;
            SetAction(T_Global.TAction.actLeagueNew);
        }
    }

    private void LeagueEdit(long aIDLeague) {
            // The league reaches the editor two ways: through ActualIDLeague here and through
            // IDLeague as the aID extra in SetAction. Every caller sets IDLeague to the same value
            // first, so the two agree.
            T_Global.ActualIDLeague = aIDLeague;
        SetAction(T_Global.TAction.actLeagueEdit);
    }

    private void OpenAndTeamsList(long aIDLeague) {
        T_Global.ActualIDLeague = aIDLeague;
        SetAction(T_Global.TAction.actTeamsList);
    }

    private void OpenAndResultsList(long aIDLeague) {
        T_Global.ActualIDLeague = aIDLeague;
        SetAction(T_Global.TAction.actResultsList);
    }

    private void OpenAndTableList(long aIDLeague) {
        // ActualIDLeague must be set before SetAction, because the two-team check there reads it;
        // the results and teams openers follow the same order.
        T_Global.ActualIDLeague = aIDLeague;
        SetAction(T_Global.TAction.actTableList);
    }

    private void LeagueDelete(long aIDLeague) {
        // nacitam si danu ligu ...
        final T_League actLeague = T_Global.DB.DB_Table_Leagues_GetRecord(aIDLeague);
        // potvrdzovaci dialog,ci to skutocne uzivatel fakt robi ?
        AlertDialog.Builder vDeleteLeague = new AlertDialog.Builder(this);
        // The league is loaded only to put its name in the confirmation text. Nothing is deleted
        // until the positive button is pressed, and the null Cancel listener just closes the
        // dialog.
        vDeleteLeague.setMessage(String.format(T_Global.ApplicationContext.getString(R.string.dlgLeaguesListDeleteLeague), actLeague.getName()))
                .setPositiveButton(getString(R.string.buttonOK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // zmazem urcitu ligu
                        T_Global.DB.DB_Table_Results_DeleteRecordsWithIDLeague(ActivityLeaguesList.this.IDLeague);
                        // Results are removed first, then teams, then the league row, so no
                        // results or teams are left pointing at a deleted league id. The deletes
                        // use the IDLeague field, which holds aIDLeague for every call made from
                        // the menu.
                        T_Global.DB.DB_Table_Teams_DeleteRecordsWithIDLeague(ActivityLeaguesList.this.IDLeague);
                        T_Global.DB.DB_Table_Leagues_DeleteRecord(ActivityLeaguesList.this.IDLeague);

                        Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgLeaguesListLeagueDeleted), Toast.LENGTH_SHORT).show();

                        // mozno ze zmazem poslednu ligu a nechcem byt ostrihom, vytvorim novu defaultnu ?
                        T_Global.AddDefaultLeagueToDB();

                        // invalidate ListView
                        RefreshListView();
                    }
                })
                .setNegativeButton(getString(R.string.buttonCancel), null)
                .show();
    }

    private void LeaguesDeleteAll() {
        // potvrdzovaci dialog,ci to skutocne uzivatel fakt robi ?
        AlertDialog.Builder vDeleteLeagues = new AlertDialog.Builder(this);
        // Nothing is removed until the user confirms, since OK wipes every result, team and
        // league.
        vDeleteLeagues.setMessage(T_Global.ApplicationContext.getString(R.string.dlgLeaguesListDeleteAllLeagues))
                .setPositiveButton(getString(R.string.buttonOK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // zmazem vsetky zapasy, timy a ligy
                        T_Global.DB.DB_Table_Results_DeleteRecordsAll();
                        // Same order as the single delete: results and teams go before leagues.
                        // AddDefaultLeagueToDB then runs on the emptied tables before
                        // RefreshListView reloads the list.
                        T_Global.DB.DB_Table_Teams_DeleteRecordsAll();
                        T_Global.DB.DB_Table_Leagues_DeleteRecordsAll();

                        Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgLeaguesListAllLeaguesDeleted), Toast.LENGTH_SHORT).show();

                        // pridam defaultnu ligu
                        T_Global.AddDefaultLeagueToDB();

                        // invalidate ListView
                        RefreshListView();
                    }
                })
                .setNegativeButton(getString(R.string.buttonCancel), null)
                .show();
    }

    private void LeaguesBackup() {
        // Backup and import open only on registered installs; others get a long toast and no
        // activity starts.
        if (!T_Global.ApplicationIsRegistered) {
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgLeaguesListImportFileIsAvailableInRegisteredVersion), Toast.LENGTH_LONG).show();
        } else {
            SetAction(T_Global.TAction.actLeguesBackup);
        }
    }


    // -------------------------------------------------------------------------------------------------------------------------------------------------- \\
    // ------------------------------ ***************************************  Objects : class , methods  ******************************* ------------------------------ \\
    // -------------------------------------------------------------------------------------------------------------------------------------------------- \\


    // handler clicku na ListView
    public class ListClickHandler implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
            // The id is the row's _id from the cursor. A short tap skips the menu and goes
            // straight to editing that league.
            ActivityLeaguesList.this.IDLeague = id;
            LeagueEdit(ActivityLeaguesList.this.IDLeague);
        }
    }

    // handler longclicku na ListView
    public class ListLongClickHandler implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long id) {
            // The popup is anchored to the pressed row and acts on that row's id.
            ActivityLeaguesList.this.IDLeague = id;
            ActivityLeaguesList.this.ShowPopupMenu(v);
            // Returning true consumes the long tap, so the short-tap handler does not also fire.
            return true;
        }
    }



} // end class: ActivityLeaguesList
