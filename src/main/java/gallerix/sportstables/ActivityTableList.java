/*
 * Shows the standings of the league in T_Global.ActualIDLeague over a chosen range of rounds, as
 * home-and-away, home-only or away-only totals. The range lives both in the RoundFirst/RoundLast
 * fields and in two EditTexts. The arrow buttons and popup menus only rewrite those texts, and the
 * text watcher turns each change into new field values and a call to RefreshListView, which, like
 * the radio buttons, rebuilds the ListView's rows. That method recomputes every team's totals from
 * the database, sorts them and rebuilds the fixed-width strings backing the list. A click or long
 * click on a row cuts the team name out of the displayed text to set IDTeam, which SetAction
 * passes to the team edit or one-team results screen; the CSV export reuses the same rendered
 * strings.
 */
package gallerix.sportstables;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityTableList extends AppCompatActivity {
    /**
     * Assigned this activity in onCreate, so it refers to the most recently created instance.
     */
    public static ActivityTableList instance;

    //zaciatocne a koncove kolo zobrazovanych zapasov z vybranej ligy
    public long RoundFirst=1;
    /**
     * The text watcher sets both bounds to -1 when either round field is empty or not all digits,
     * and RefreshListView is then called with that -1 pair as is.
     */
    public long RoundLast=1;

    //typ zobrazovanej tabulky
    public T_Global.TResultTableType TypeOfResultTable= T_Global.TResultTableType.resultTableHomeAway;

    /**
     * Wraps arrayListResultTableRows, which RefreshListView clears and refills in place. The CSV
     * export reads rows back through this adapter, skipping index 0, which is always the header
     * line.
     */
    private ArrayAdapter <String> arrayAdapterTableList;
    private ArrayList <String> arrayListResultTableRows;
    /**
     * Team resolved from the last row click or long click; -1 until one is chosen, and SetAction
     * passes whatever value it holds as the "aID" extra.
     */
    long IDTeam= -1;
    /**
     * Row view highlighted by the last click, kept so the next click can reset its background to
     * transparent before highlighting the new one.
     */
    private View listViewLastSelectedItem;



    /**
     * Applies the current style before setContentView so the theme takes effect on the inflated
     * layout, colours the filter and list, loads the league's first and last played rounds, wires
     * all listeners and draws the first table. Any exception, including one from a database call,
     * is shown as a toast and the activity stays open with whatever was set up before the failure.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            instance= this;

            // Shared context used later by listeners for toasts and string lookups.
            T_Global.ApplicationContext = getApplicationContext();

            T_Global.ActualAction = T_Global.TAction.actTableList;

            setTheme(T_Global.GetStyleResIdFromStyle(T_Global.ActualStyle));
            setContentView(R.layout.activity_table_list);

            //nastavenie farieb layoutu
            ((RelativeLayout) findViewById(R.id.relativeLayoutListTableListFilter)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((ListView) findViewById(R.id.listViewTableList)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));

            //nastavenie farby
            ((RadioGroup) findViewById(R.id.radioGroupListTableListFilterTypeOfTable)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));


            ((TextView) findViewById(R.id.fragmentToolbarTextViewAction)).setText(getString(R.string.textViewActionTableList));

            // A 0 from either query is replaced by 1 below, so the fields start at 1 in that case.
            RoundFirst= T_Global.DB.DB_Table_Results_GetRoundFirst(T_Global.ActualIDLeague);
            RoundLast= T_Global.DB.DB_Table_Results_GetRoundLast(T_Global.ActualIDLeague);

            if (RoundFirst==0)
            {
                RoundFirst=1;
            }

            if (RoundLast==0)
            {
                RoundLast=1;
            }


            ((EditText) findViewById(R.id.editTextTableListFirstRound)).setText(String.valueOf(RoundFirst));
            ((EditText) findViewById(R.id.editTextTableListLastRound)).setText(String.valueOf(RoundLast));


            ((RadioButton) findViewById(R.id.radioButtonListTableListFilterTypeOfTableHomeAway)).setOnClickListener(OnClickListener_RadioButtonListTableListFilterTypeOfTable);
            ((RadioButton) findViewById(R.id.radioButtonListTableListFilterTypeOfTableHome)).setOnClickListener(OnClickListener_RadioButtonListTableListFilterTypeOfTable);
            ((RadioButton) findViewById(R.id.radioButtonListTableListFilterTypeOfTableAway)).setOnClickListener(OnClickListener_RadioButtonListTableListFilterTypeOfTable);

            ((EditText) findViewById(R.id.editTextTableListFirstRound)).addTextChangedListener(TextWatcher_editTextTableListRounds);
            ((EditText) findViewById(R.id.editTextTableListLastRound)).addTextChangedListener(TextWatcher_editTextTableListRounds);

            ((EditText) findViewById(R.id.editTextTableListFirstRound)).setOnLongClickListener(OnLongClickListener_editTextTableListFirstRound);
            ((EditText) findViewById(R.id.editTextTableListLastRound)).setOnLongClickListener(OnLongClickListener_editTextTableListLastRound);

            // The adapter is given this same list object, so later refreshes only change the
            // list's contents and never need a new adapter.
            arrayListResultTableRows= new ArrayList<String>();
            arrayAdapterTableList= new ArrayAdapter<String>(this.getApplicationContext(), R.layout.activity_table_list_item, arrayListResultTableRows);

            (( ListView) findViewById(R.id.listViewTableList)).setOnItemClickListener(new ListClickHandler());
            (( ListView) findViewById(R.id.listViewTableList)).setOnItemLongClickListener(new ListLongClickHandler());

            // Needed here because the round texts were filled before the text watchers were
            // attached, so no watcher has refreshed the table yet.
            RefreshListView(T_Global.ActualIDLeague, RoundFirst, RoundLast, TypeOfResultTable);
        }
        catch (Exception E)
        {
            Toast.makeText(T_Global.ApplicationContext, E.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the round filter popup anchored to the layout that holds the list.
     */
    public void onClick_relativeLayoutListTableListFilter(View v)
    {
        ShowPopupMenuFilter(findViewById(R.id.linearLayoutListTableList));
    }

    /**
     * Opens the team actions popup anchored to the list; those actions use IDTeam as left by the
     * last row click or long click.
     */
    public void onClick_linearLayoutTableListHorizontalScrollView(View v)
    {
        ShowPopupMenu(findViewById(R.id.listViewTableList));
    }

    /**
     * Lowers the first-round text by one, not going below 1: empty, non-digit or "1" text is set
     * to "1". The isEmpty test is needed because TextUtils.isDigitsOnly returns true for an empty
     * string. Example: "7" becomes "6". The text change fires the watcher, which updates
     * RoundFirst and redraws the table.
     */
    public void onClick_buttonTableListFirstRoundDown(View v)
    {
        if (TextUtils.isDigitsOnly(((EditText) findViewById(R.id.editTextTableListFirstRound)).getText().toString()) && (!TextUtils.isEmpty(((EditText) findViewById(R.id.editTextTableListFirstRound)).getText().toString())) && (!((EditText) findViewById(R.id.editTextTableListFirstRound)).getText().toString().equals("1")))
        {
            ((EditText) findViewById(R.id.editTextTableListFirstRound)).setText(String.valueOf(Integer.parseInt(((EditText) findViewById(R.id.editTextTableListFirstRound)).getText().toString())-1));
        }
        else
        {
            ((EditText) findViewById(R.id.editTextTableListFirstRound)).setText("1");
        }
    }

    /**
     * Raises the first-round text by one; empty or non-digit text is reset to "1". Example: "7"
     * becomes "8", "x" becomes "1". The watcher then updates RoundFirst and redraws.
     */
    public void onClick_buttonTableListFirstRoundUp(View v)
    {
        if (TextUtils.isDigitsOnly(((EditText) findViewById(R.id.editTextTableListFirstRound)).getText().toString()) && (!TextUtils.isEmpty(((EditText) findViewById(R.id.editTextTableListFirstRound)).getText().toString())))
        {
            ((EditText) findViewById(R.id.editTextTableListFirstRound)).setText(String.valueOf(Integer.parseInt(((EditText) findViewById(R.id.editTextTableListFirstRound)).getText().toString())+1));
        }
        else
        {
            ((EditText) findViewById(R.id.editTextTableListFirstRound)).setText("1");
        }
    }

    /**
     * Same rule as the first-round down button, applied to the last-round field.
     */
    public void onClick_buttonTableListLastRoundDown(View v)
    {
        if (TextUtils.isDigitsOnly(((EditText) findViewById(R.id.editTextTableListLastRound)).getText().toString()) && (!TextUtils.isEmpty(((EditText) findViewById(R.id.editTextTableListLastRound)).getText().toString())) && (!((EditText) findViewById(R.id.editTextTableListLastRound)).getText().toString().equals("1")))
        {
            ((EditText) findViewById(R.id.editTextTableListLastRound)).setText(String.valueOf(Integer.parseInt(((EditText) findViewById(R.id.editTextTableListLastRound)).getText().toString())-1));
        }
        else
        {
            ((EditText) findViewById(R.id.editTextTableListLastRound)).setText("1");
        }
    }

    /**
     * Same rule as the first-round up button, applied to the last-round field.
     */
    public void onClick_buttonTableListLastRoundUp(View v)
    {
        if (TextUtils.isDigitsOnly(((EditText) findViewById(R.id.editTextTableListLastRound)).getText().toString()) && (!TextUtils.isEmpty(((EditText) findViewById(R.id.editTextTableListLastRound)).getText().toString())))
        {
            ((EditText) findViewById(R.id.editTextTableListLastRound)).setText(String.valueOf(Integer.parseInt(((EditText) findViewById(R.id.editTextTableListLastRound)).getText().toString())+1));
        }
        else
        {
            ((EditText) findViewById(R.id.editTextTableListLastRound)).setText("1");
        }
    }

    /**
     * Shared by all three radio buttons. It reads which button is checked instead of which view
     * was clicked, testing home-away, then home, then away, and then redraws with the current
     * round fields.
     */
    View.OnClickListener OnClickListener_RadioButtonListTableListFilterTypeOfTable= new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if (((RadioButton) findViewById(R.id.radioButtonListTableListFilterTypeOfTableHomeAway)).isChecked())
            {
                TypeOfResultTable= T_Global.TResultTableType.resultTableHomeAway;
            }
            else if (((RadioButton) findViewById(R.id.radioButtonListTableListFilterTypeOfTableHome)).isChecked())
            {
                TypeOfResultTable= T_Global.TResultTableType.resultTableHome;
            }
            else if (((RadioButton) findViewById(R.id.radioButtonListTableListFilterTypeOfTableAway)).isChecked())
            {
                TypeOfResultTable= T_Global.TResultTableType.resultTableAway;
            }

            RefreshListView(T_Global.ActualIDLeague, RoundFirst, RoundLast, TypeOfResultTable);
        }
    };

    /**
     * Attached to both round fields, so an edit in either one re-reads both texts.
     */
    TextWatcher TextWatcher_editTextTableListRounds= new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Runs on every text change, so each typed or deleted digit redraws the table. Both texts
        // must be non-empty and all digits for the rounds to be taken. Example: first "3", last ""
        // gives -1 and -1 plus a toast, and RefreshListView is still called with those values.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isDigitsOnly(((EditText) findViewById(R.id.editTextTableListFirstRound)).getText().toString()) && (!TextUtils.isEmpty(((EditText) findViewById(R.id.editTextTableListFirstRound)).getText().toString())) && (TextUtils.isDigitsOnly(((EditText) findViewById(R.id.editTextTableListLastRound)).getText().toString())) && (!TextUtils.isEmpty(((EditText) findViewById(R.id.editTextTableListLastRound)).getText().toString())))
            {
                RoundFirst= Integer.parseInt(((EditText) findViewById(R.id.editTextTableListFirstRound)).getText().toString());
                RoundLast= Integer.parseInt(((EditText) findViewById(R.id.editTextTableListLastRound)).getText().toString());
            }
            else
            {
                RoundFirst= -1;
                RoundLast= -1;
                Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgTableListRoundFirstLastIsNotNumber), Toast.LENGTH_SHORT).show();
            }

            RefreshListView(T_Global.ActualIDLeague, RoundFirst, RoundLast, TypeOfResultTable);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Long press on the first-round field opens the round menu. Returning true consumes the long
     * click, so the EditText's default long-press handling does not also run.
     */
    View.OnLongClickListener OnLongClickListener_editTextTableListFirstRound= new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v) {
            ShowPopupMenuRoundFirst(v);
            return true;
        }
    };

    /**
     * Long press on the last-round field opens the same round menu, but it writes into the
     * last-round field.
     */
    View.OnLongClickListener OnLongClickListener_editTextTableListLastRound= new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v) {
            ShowPopupMenuRoundLast(v);
            return true;
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restores the action that SetAction replaced before starting the child screen.
        T_Global.ActualAction= T_Global.TAction.actTableList;

        // These request codes match those passed to startActivityForResult in SetAction.
        // Returning from the results list always refreshes, but returning from team edit refreshes
        // only on RESULT_OK.
        switch (requestCode) {
            case T_Global.ID_ActivityResultsOneTeamList: {
                //navrat zo zoznamu vysledkov vybraneho timu

                RefreshListView(T_Global.ActualIDLeague, RoundFirst, RoundLast, TypeOfResultTable);
                break;
            }
            case T_Global.ID_ActivityTeamEdit: {
                //navrat z editacie timu

                if (resultCode == RESULT_OK)
                {
                    RefreshListView(T_Global.ActualIDLeague, RoundFirst, RoundLast, TypeOfResultTable);
                }

                break;
            }
            default: {
                break;
            }
        }
    }


    /**
     * The parameters shadow the fields of the same names, so the caller's values are used. Points
     * per outcome are read from the league record of T_Global.ActualIDLeague, not from IDLeague;
     * every caller in this class passes ActualIDLeague.
     */
    public void RefreshListView(long IDLeague, long RoundFirst, long RoundLast, T_Global.TResultTableType TypeOfResultTable)
    {
        Map <String, T_Global.TResultTableRow> HashMapResultTableRows;
        T_Global.TResultTableRow ResultTableRow;

        // Rows are keyed by team name, so if two teams in the league share a name, only the row
        // put last is kept and shown.
        HashMapResultTableRows= new HashMap<String, T_Global.TResultTableRow>();

        Cursor TeamListCursor= T_Global.DB.DB_Table_Teams_List_Cursor("IDLeague=" + String.valueOf(IDLeague), null, false);
        // With no teams in the league, moveToFirst is false, the map stays empty and only the
        // header row is shown.
        if (TeamListCursor.moveToFirst())
        {
            // Each team's totals come from GetResultTable for the round range and table type,
            // using the league's points for a win, draw and loss and for overtime or penalty wins
            // and losses. The league record is fetched again for each of the five values.
            do {
                //najpr sa cele tabulkove poradie vypocita kvoli nastaveniu poradia tymov
                ResultTableRow= T_Global.DB.GetResultTable(TeamListCursor.getLong(TeamListCursor.getColumnIndex("_id")), RoundFirst, RoundLast, TypeOfResultTable, T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPointsForWin(), T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPointsForDraw(), T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPointsForLoss(), T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPointsForWinInOvertimeOrPenalty(), T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPointsForLossInOvertimeOrPenalty());

                HashMapResultTableRows.put(TeamListCursor.getString(TeamListCursor.getColumnIndex("Name")), ResultTableRow);
            } while (TeamListCursor.moveToNext());

        }

        // Closed once all team rows have been read, before sorting.
        TeamListCursor.close();

        //je potrebne zoradit poradie tabulky
        List<T_Global.TResultTableRow> ListResultTableRows= new ArrayList<T_Global.TResultTableRow>(HashMapResultTableRows.values());

        // Sorts in descending order. More points come first. On equal points, the greater goal
        // difference wins, taking home plus away goals for minus home plus away goals against.
        // Then the team with more goals scored wins, and otherwise the result is 0. Example: both
        // have 10 points, A scored 12 and conceded 8 (+4), B scored 15 and conceded 11 (+4), so B
        // is placed first on 15 goals. Collections.sort is stable, so fully tied teams keep the
        // HashMap's iteration order, which is unspecified.
        Collections.sort(ListResultTableRows, new Comparator<T_Global.TResultTableRow>(){
            public int compare(T_Global.TResultTableRow ResultTableRow1, T_Global.TResultTableRow ResultTableRow2) {
                if (ResultTableRow1.Points>ResultTableRow2.Points)
                {
                    //prvy je lepsi ako druhy, ide teda prvym hore
                    return -1;
                }
                else if (ResultTableRow1.Points<ResultTableRow2.Points)
                {
                    //druhy je lepsi ako prvy, ide teda prvym dole
                    return 1;
                }
                else
                {
                    //rovnaky pocet bodov
                    if ((ResultTableRow1.HomeScoreFor + ResultTableRow1.AwayScoreFor - ResultTableRow1.HomeScoreAgainst - ResultTableRow1.AwayScoreAgainst)> (ResultTableRow2.HomeScoreFor + ResultTableRow2.AwayScoreFor - ResultTableRow2.HomeScoreAgainst - ResultTableRow2.AwayScoreAgainst))
                    {
                        //prvy vylepsil o kolko viac daval ako dostal oproti druhemu, ide teda hore
                        return -1;
                    }
                    else if ((ResultTableRow1.HomeScoreFor + ResultTableRow1.AwayScoreFor - ResultTableRow1.HomeScoreAgainst - ResultTableRow1.AwayScoreAgainst) < (ResultTableRow2.HomeScoreFor + ResultTableRow2.AwayScoreFor - ResultTableRow2.HomeScoreAgainst - ResultTableRow2.AwayScoreAgainst))
                    {
                        //druhy vylepsil o kolko viac daval ako dostal oproti prvemu, ide teda hore
                        return 1;
                    }
                    else
                    {
                        //rovnake vylepsenie vo vzniku golov o rovnaky pocet gol
                        if ((ResultTableRow1.HomeScoreFor + ResultTableRow1.AwayScoreFor) > (ResultTableRow2.HomeScoreFor + ResultTableRow2.AwayScoreFor))
                        {
                            //prvy dal viac golov, ide teda hore
                            return -1;
                        }
                        else if ((ResultTableRow1.HomeScoreFor + ResultTableRow1.AwayScoreFor) < (ResultTableRow2.HomeScoreFor + ResultTableRow2.AwayScoreFor))
                        {
                            //druhy dal viac golov, ide teda hore
                            return 1;
                        }
                        else
                        {
                            //prvy dal rovnako golov ako druhy, umiestnenie zostane nezmenene
                            return 0;
                        }
                    }

                }
            }
        });

        // Cleared in place because the adapter holds this very list.
        arrayListResultTableRows.clear();

        String ItemString;

        //pridanie hlavicky
        arrayListResultTableRows.add(T_Global.ApplicationContext.getString(R.string.listViewTableListItemValuesTitle));

        // Rank is the position after sorting, so teams tied on every criterion still get different
        // ranks.
        int Rank= 1;
        for (T_Global.TResultTableRow Row: ListResultTableRows)
        {
            // The rank text such as "3." goes through FillStringWithRightChar with width 5, and
            // the team name, read again by IDTeam, goes through it with
            // T_Global.MaxLengthOfTeamName. Then come matches and points, the home plus away sums
            // of each outcome, and goals for and against. The click handlers' fixed substring
            // positions and the CSV conversion both rely on this layout.
            ItemString= String.format(T_Global.ApplicationContext.getString(R.string.listViewTableListItemValues), T_Global.FillStringWithRightChar(String.valueOf(Rank) + ".", 5 , " "), T_Global.FillStringWithRightChar(T_Global.DB.DB_Table_Teams_GetRecord(Row.IDTeam).getName(), T_Global.MaxLengthOfTeamName, " "), Row.Matches, Row.Points, Row.HomeWon+Row.AwayWon, Row.HomeWonInOvertime+Row.AwayWonInOvertime, Row.HomeWonInPenaltyShot+Row.AwayWonInPenaltyShot, Row.HomeDrawn+Row.AwayDrawn, Row.HomeLost+Row.AwayLost, Row.HomeLostInOvertime+Row.AwayLostInOvertime, Row.HomeLostInPenaltyShot+Row.AwayLostInPenaltyShot, Row.HomeScoreFor+Row.AwayScoreFor, Row.HomeScoreAgainst+Row.AwayScoreAgainst);

            arrayListResultTableRows.add(ItemString);

            Rank++;
        }

        ((ListView) findViewById(R.id.listViewTableList)).setAdapter(arrayAdapterTableList);
    }

    /**
     * Saves the previous action, sets the new one, and for the two team actions starts the child
     * screen with IDTeam as "aID". The request code chosen here decides how onActivityResult
     * refreshes. For other actions only the globals change. IDTeam is sent as is, -1 if no row was
     * clicked yet.
     */
    public void SetAction(T_Global.TAction anAction)
    {
        Intent intent;

        T_Global.LastAction= T_Global.ActualAction;
        T_Global.ActualAction= anAction;

        switch (T_Global.ActualAction)
        {
            case actTeamEdit:{
                intent= new Intent(ActivityTableList.this, ActivityTeamEdit.class);
                intent.putExtra("aID", IDTeam);

                startActivityForResult(intent, T_Global.ID_ActivityTeamEdit);
                break;
            }
            case actResultsOneTeamList:{
                intent= new Intent(ActivityTableList.this, ActivityResultsOneTeamList.class);
                intent.putExtra("aID", IDTeam);

                startActivityForResult(intent, T_Global.ID_ActivityResultsOneTeamList);
                break;
            }
        }
    }

    /**
     * Both menu items write into the first-round field: one puts the league's first played round,
     * the other its last played round. Each falls back to "1" when the query gives 0 or less. The
     * text change then fires the watcher, which redraws the table.
     */
    public void ShowPopupMenuRoundFirst(View v)
    {
        PopupMenu popup = new PopupMenu(ActivityTableList.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.popupMenuRoundFirst:{
                        // The same query runs twice, once for the test and once for the value
                        // written.
                        if (T_Global.DB.DB_Table_Results_GetRoundFirst(T_Global.ActualIDLeague)>0)
                        {
                            ((EditText) findViewById(R.id.editTextTableListFirstRound)).setText(String.valueOf(T_Global.DB.DB_Table_Results_GetRoundFirst(T_Global.ActualIDLeague)));
                        }
                        else
                        {
                            ((EditText) findViewById(R.id.editTextTableListFirstRound)).setText("1");
                        }

                        break;
                    }
                    case R.id.popupMenuRoundLast:{
                        if (T_Global.DB.DB_Table_Results_GetRoundLast(T_Global.ActualIDLeague)>0)
                        {
                            ((EditText) findViewById(R.id.editTextTableListFirstRound)).setText(String.valueOf(T_Global.DB.DB_Table_Results_GetRoundLast(T_Global.ActualIDLeague)));
                        }
                        else
                        {
                            ((EditText) findViewById(R.id.editTextTableListFirstRound)).setText("1");
                        }
                        break;
                    }
                }
                return true;
            }
        });

        // The popupmenu_round items are also used by ShowPopupMenuRoundLast, and both switch on
        // the same two item ids.
        popup.inflate(R.menu.popupmenu_round);
        popup.show();
    }

    /**
     * Mirror of ShowPopupMenuRoundFirst, where both items write into the last-round field instead.
     */
    public void ShowPopupMenuRoundLast(View v)
    {
        PopupMenu popup = new PopupMenu(ActivityTableList.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.popupMenuRoundFirst:{
                        if (T_Global.DB.DB_Table_Results_GetRoundFirst(T_Global.ActualIDLeague)>0)
                        {
                            ((EditText) findViewById(R.id.editTextTableListLastRound)).setText(String.valueOf(T_Global.DB.DB_Table_Results_GetRoundFirst(T_Global.ActualIDLeague)));
                        }
                        else
                        {
                            ((EditText) findViewById(R.id.editTextTableListLastRound)).setText("1");
                        }
                        break;
                    }
                    case R.id.popupMenuRoundLast:{
                        if (T_Global.DB.DB_Table_Results_GetRoundLast(T_Global.ActualIDLeague)>0)
                        {
                            ((EditText) findViewById(R.id.editTextTableListLastRound)).setText(String.valueOf(T_Global.DB.DB_Table_Results_GetRoundLast(T_Global.ActualIDLeague)));
                        }
                        else
                        {
                            ((EditText) findViewById(R.id.editTextTableListLastRound)).setText("1");
                        }
                        break;
                    }
                }
                return true;
            }
        });

        popup.inflate(R.menu.popupmenu_round);
        popup.show();
    }


    /**
     * Offers team edit and one-team results for the team in IDTeam, plus CSV export of the whole
     * table.
     */
    public void ShowPopupMenu(View v)
    {
        PopupMenu popup = new PopupMenu(ActivityTableList.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.popupMenuTableListTeamEdit:{
                        TeamEdit();

                        break;
                    }
                    case R.id.popupMenuTableListOneTeamList:{
                        OneTeamList();

                        break;
                    }
                    case R.id.popupMenuTableListExportToCSV:{
                        TableListExportToCSVFileAndSendByEmail();

                        break;
                    }
                }
                return true;
            }
        });

        popup.inflate(R.menu.popupmenu_table_list);
        popup.show();
    }

    /**
     * Resets both fields to the league's first and last played rounds, with "1" when a query gives
     * 0 or less. Each setText fires the watcher, so the table is redrawn twice, and the first
     * redraw uses the new first round with the old last round.
     */
    public void ShowPopupMenuFilter(View v)
    {
        PopupMenu popup = new PopupMenu(ActivityTableList.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.popupMenuTableListRoundFirstAndLast:{
                        if (T_Global.DB.DB_Table_Results_GetRoundFirst(T_Global.ActualIDLeague)>0)
                        {
                            ((EditText) findViewById(R.id.editTextTableListFirstRound)).setText(String.valueOf(T_Global.DB.DB_Table_Results_GetRoundFirst(T_Global.ActualIDLeague)));
                        }
                        else
                        {
                            ((EditText) findViewById(R.id.editTextTableListFirstRound)).setText("1");
                        }

                        if (T_Global.DB.DB_Table_Results_GetRoundLast(T_Global.ActualIDLeague)>0)
                        {
                            ((EditText) findViewById(R.id.editTextTableListLastRound)).setText(String.valueOf(T_Global.DB.DB_Table_Results_GetRoundLast(T_Global.ActualIDLeague)));
                        }
                        else
                        {
                            ((EditText) findViewById(R.id.editTextTableListLastRound)).setText("1");
                        }

                        break;
                    }
                }
                return true;
            }
        });

        popup.inflate(R.menu.popupmenu_table_list_round);
        popup.show();
    }


    /**
     * Opens the team edit screen for IDTeam; the table refreshes on return only if it reports
     * RESULT_OK.
     */
    private void TeamEdit()
    {
        SetAction(T_Global.TAction.actTeamEdit);
    }

    /**
     * Opens the results of the team in IDTeam; the table always refreshes on return.
     */
    private void OneTeamList()
    {
        SetAction(T_Global.TAction.actResultsOneTeamList);
    }


    /**
     * Position 0 is the header row and is ignored. Any other click moves the highlight to the
     * clicked row and sets IDTeam from the team name in the row text.
     */
    public class ListClickHandler implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
            if (position!=0)
            {
                if (listViewLastSelectedItem!=null)
                {
                    listViewLastSelectedItem.setBackgroundColor(Color.TRANSPARENT);
                }

                viewClicked.setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colApplicationBackground, T_Global.ActualStyle));
                listViewLastSelectedItem= viewClicked;

                String ItemString= ((ListView) findViewById(R.id.listViewTableList)).getItemAtPosition(position).toString();
                // The team name is cut out of the displayed row text by fixed positions: the 20
                // characters after the rank, which is padded to 5. This ties the lookup to the
                // layout of listViewTableListItemValues and to the padding widths used in
                // RefreshListView. The padding is then trimmed, so the database lookup gets the
                // name as stored.
                ItemString= ItemString.substring(5, 25);
                ItemString= ItemString.trim();

                //v databaze sa najde idecko vybraneho tymu
                IDTeam= T_Global.DB.DB_Table_Teams_GetRecord(T_Global.ActualIDLeague, ItemString).getID();
            }
        }
    }

    /**
     * Resolves IDTeam the same way as a click, but leaves the highlight unchanged, then opens the
     * team actions menu on the pressed row. It returns true in every case, so even a long press on
     * the header is consumed.
     */
    public class ListLongClickHandler implements AdapterView.OnItemLongClickListener
    {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View viewClicked, int position, long id) {
            if (position!=0) {
                String ItemString = ((ListView) findViewById(R.id.listViewTableList)).getItemAtPosition(position).toString();
                // Same fixed positions as in ListClickHandler; both must change together with the
                // row format.
                ItemString = ItemString.substring(5, 25);
                ItemString = ItemString.trim();

                //v databaze sa najde idecko vybraneho timu
                IDTeam = T_Global.DB.DB_Table_Teams_GetRecord(T_Global.ActualIDLeague, ItemString).getID();

                ShowPopupMenu(viewClicked);
            }

            return true;
        }
    }

    /**
     * Turns one rendered row into a CSV line by replacing each run of spaces with a single
     * semicolon and then dropping the last character. Example: "1.   Lions   3   9 " becomes
     * "1.;Lions;3;9;" and then "1.;Lions;3;9". A space inside a team name also becomes a
     * separator, so "Red Stars" ends up as "Red;Stars".
     */
    private String ConvertTableRowToExportString(String ItemString)
    {
        String Result= "";
        boolean LastCharIsSpace= false;

        //v textovom retazci je potrebne nahradid medzery bodkociarkou
        for (int IndexOfChar= 0; IndexOfChar<ItemString.length(); IndexOfChar++)
        {
            if (ItemString.substring(IndexOfChar, IndexOfChar+1).equals(" "))
            {
                if (!LastCharIsSpace)
                {
                    Result+= ";";
                    LastCharIsSpace= true;
                }
            }
            else
            {
                Result+= ItemString.substring(IndexOfChar, IndexOfChar+1);
                LastCharIsSpace= false;
            }
        }

        // For rows that end in padding spaces, the character removed here is the trailing
        // semicolon.
        Result= Result.substring(0, Result.length()-1);

        return Result;
    }

    /**
     * Without registration (T_Global.ApplicationIsRegistered false) it only shows a toast.
     * Otherwise it asks for an email address, prefilled with the registration email. On OK it
     * writes the table under ApplicationDataPath, copies the file to the external cache directory
     * and offers it to an email app through a FileProvider URI. Cancel does nothing.
     */
    private void TableListExportToCSVFileAndSendByEmail()
    {
        if (!T_Global.ApplicationIsRegistered)
        {
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgTableListExportToCSVFileIsAvailableInRegisteredVersion), Toast.LENGTH_LONG).show();
        }
        else
        {
            final EditText DlgInputEditText= new EditText(this);
            DlgInputEditText.setText(T_Global.ApplicationRegistrationEmailActual);

            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.dlgTableListExportToCSVFileEmailAdress))
                    .setView(DlgInputEditText)
                    .setPositiveButton(getString(R.string.buttonOK), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // An empty address skips the whole export without any message.
                            if (!DlgInputEditText.getText().toString().equals(""))
                            {
                                String Text;
                                String ActualRow;

                                try {
                                    //text, ktory sa ma zapisat do suboru
                                    Text= ActivityTableList.this.getString(R.string.msgTableListExportToCSVFileFirstRow) + System.getProperty("line.separator");

                                    // Starts at 1 to skip the on-screen header; the CSV gets its
                                    // own header line from the string resource above.
                                    for (int IndexOfRow= 1; IndexOfRow<arrayAdapterTableList.getCount(); IndexOfRow++)
                                    {
                                        //posle sa retazec  bez hlavicky po nahradeni medzier bodkociarkami
                                        ActualRow= arrayAdapterTableList.getItem(IndexOfRow);

                                        Text+= ConvertTableRowToExportString(ActualRow) + System.getProperty("line.separator");
                                    }

                                    // The name uses the league name and the current
                                    // RoundFirst/RoundLast fields, so it shows -1 for both after
                                    // invalid round input.
                                    String FileName= String.format(T_Global.ApplicationContext.getString(R.string.msgTableListExportToCSVFileName), T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getName(), String.valueOf(RoundFirst), String.valueOf(RoundLast));

                                    //vytvori sa subor
                                    File TextFile = new File(T_Global.ApplicationDataPath, FileName);
                                    // FileOutputStream truncates an existing file, so exporting
                                    // the same league and range again overwrites the earlier file.
                                    FileOutputStream TextFileOutputStream = new FileOutputStream(TextFile);
                                    // Encoded as Windows-1250 (the Java charset name "Cp1250")
                                    // rather than the platform default charset.
                                    TextFileOutputStream.write(Text.getBytes("Cp1250"));
                                    TextFileOutputStream.close();

                                    //vyzna sa cache folder tejto aplikacie
                                    File FileExternal = T_Global.ApplicationContext.getExternalCacheDir();
                                    // If getExternalCacheDir returns null, toString throws a
                                    // NullPointerException, which the catch below shows as a
                                    // toast.
                                    String PathExternal = FileExternal.toString();

                                    // The URI below is built for the copy in the external cache,
                                    // so the email is offered only when CopyFile reports success;
                                    // otherwise nothing is sent and no message is shown.
                                    if (T_Global.CopyFile(new File(T_Global.ApplicationDataPath, FileName), new File(PathExternal, FileName)))
                                    {
                                        //odoslanie emailu
                                        Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                        // ACTION_SEND_MULTIPLE is used with a list holding a
                                        // single URI in EXTRA_STREAM.
                                        i.setType("text/plain");

                                        i.putExtra(Intent.EXTRA_EMAIL	, new String[]{DlgInputEditText.getText().toString()});
                                        i.putExtra(Intent.EXTRA_SUBJECT, String.format(ActivityTableList.this.getString(R.string.msgTableListExportToCSVFileEmailSubject), T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getName()));
                                        i.putExtra(Intent.EXTRA_TEXT, ActivityTableList.this.getString(R.string.msgTableListExportToCSVFileEmailContent));

                                        ArrayList<Uri> uris = new ArrayList<>();
                                        // getUriForFile throws IllegalArgumentException unless
                                        // this authority names a FileProvider declared for the app
                                        // whose configured paths include the cache directory; the
                                        // catch reports it.
                                        uris.add(FileProvider.getUriForFile(T_Global.ApplicationContext, "gallerix.sportstables.provider", new File(PathExternal, FileName)));

                                        i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                                        // If no installed app handles the intent, startActivity
                                        // throws ActivityNotFoundException, which is caught and
                                        // shown below.
                                        ActivityTableList.this.startActivity(i);
                                    }

                                } catch (Exception E) {
                                    // Reports any failure while building, writing, copying or
                                    // sending as a short toast with the exception text.
                                    Toast.makeText(T_Global.ApplicationContext, E.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.buttonCancel), new DialogInterface.OnClickListener()
                    {
                        // Cancel only closes the dialog; nothing is written or sent.
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    }).show();
        }
    }

}
