/*
 * Shows the results of the current league in a list, optionally narrowed to matches in which one
 * team played at home or away, with the team picked from a spinner of names. onCreate reads the
 * starting team id from the "aID" extra, fills the spinner, attaches a cursor-backed adapter and
 * calls RefreshListView, which re-queries and swaps the adapter's cursor. A spinner change or a
 * RESULT_OK from the result edit screen calls RefreshListView again with the current IDTeam.
 * IDResult carries the chosen row from the click handlers to ShowPopupMenu and ResultEdit. The
 * popup can also export the same filtered results as a CSV file and offer it to a send intent.
 */
package gallerix.sportstables;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ActivityResultsOneTeamList extends AppCompatActivity {

    //region [ Variables ]
    public static ActivityResultsOneTeamList instance;

    /**
     * Set to true at the start of setup in onCreate and back to false at its end; while it is true
     * the spinner listener does nothing, so a selection made while the spinner is filled does not
     * start its own refresh.
     */
    private boolean onCreateStatus;
    private ActivityResultsOneTeamListAdapter ResultsOneTeamListAdapter;
    private Cursor cursorResultsOneTeamList;
    /**
     * -1 stands for the "All" item and disables the team filter; any other value is a team _id
     * used in the home-or-away filter.
     */
    public  long IDTeam = -1;
    /**
     * The _id of the result row last clicked or long-clicked, or -1 when no row is chosen;
     * ShowPopupMenu hides Edit while it is -1.
     */
    public  long IDResult = -1;
    public  long Round = 1;
    //endregion

    //region [ on... ]
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is shown as a toast with its text, leaving the activity open
        // with whatever was set up before it.
        try {
            super.onCreate(savedInstanceState);
            instance = this;

            // Stored globally because the listeners, the static spinner helper and the toasts read
            // strings and resources through this shared context.
            T_Global.ApplicationContext = getApplicationContext();
            T_Global.ActualAction = T_Global.TAction.actResultsOneTeamList;
            // The theme is set before setContentView so that the views inflated from the layout
            // pick it up.
            setTheme(T_Global.GetStyleResIdFromStyle(T_Global.ActualStyle));
            setContentView(R.layout.activity_resultsoneteam_list);
            onCreateStatus = true;

            RelativeLayout relativeLayout = findViewById(R.id.relativeLayoutResultsOneTeamListFilter);
            relativeLayout.setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));

            relativeLayout = findViewById(R.id.relativeLayoutResultsOneTeamListNoItem);
            relativeLayout.setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));

            FloatingActionButton floatingActionButton = findViewById(R.id.floatingActionButtonResultsOneTeamList);
            floatingActionButton.setAlpha(0.65f);

            Spinner spinner = findViewById(R.id.spinnerResultsOneTeamListTeamName);
            spinner.setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colApplicationBackground, T_Global.ActualStyle));

            TextView textView = findViewById(R.id.fragmentToolbarTextViewAction);
            textView.setText(getString(R.string.textViewActionResultOneTeamList));

            if (T_Global.ActualFloatingButtonInLists) {
                floatingActionButton.show();
            } else {
                floatingActionButton.hide();
            }

            spinner.setOnItemSelectedListener(spinnerResultsOneTeamListTeamNameOnItemSelectedListener);

            // The caller passes the team to preselect; -1 opens the list with all results of the
            // league.
            IDTeam = getIntent().getExtras().getLong("aID");
            // Fills the spinner with "All" plus the league's team names and selects the name
            // matching IDTeam.
            SpinnerFillItemsWithTeamNamesFromDB((Spinner) findViewById(R.id.spinnerResultsOneTeamListTeamName), R.layout.support_simple_spinner_dropdown_item, true, IDTeam);

            // The adapter needs a cursor at construction; this one, ordered by _id, is swapped at
            // once by RefreshListView, which orders by Round and applies the team filter.
            cursorResultsOneTeamList = T_Global.DB.DB_Table_Results_List_Cursor("IDLeague=" + String.valueOf(T_Global.ActualIDLeague), "_id", false);
            ResultsOneTeamListAdapter = new ActivityResultsOneTeamListAdapter(this, cursorResultsOneTeamList, 0);
            ((ListView)findViewById(R.id.listViewResultsOneTeamList)).setAdapter(ResultsOneTeamListAdapter);
            ((ListView)findViewById(R.id.listViewResultsOneTeamList)).setOnItemClickListener(new ActivityResultsOneTeamList.ListClickHandler());
            ((ListView)findViewById(R.id.listViewResultsOneTeamList)).setOnItemLongClickListener(new ActivityResultsOneTeamList.ListLongClickHandler());

            RefreshListView(T_Global.ActualIDLeague, IDTeam);

            // From here on, user selections in the spinner trigger refreshes.
            onCreateStatus = false;
        }
        catch(Exception e)
        {
            Toast.makeText(T_Global.ApplicationContext, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    //endregion

    private AdapterView.OnItemSelectedListener spinnerResultsOneTeamListTeamNameOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        // Maps the selected spinner text back to a team id, because the spinner's adapter holds
        // only names.
        public void onItemSelected(AdapterView<?> aParent, View aView, int aPosition, long aID) {
            if (!onCreateStatus) {
                String sTeamName = aParent.getItemAtPosition(aPosition).toString();
                // "All" is recognised by comparing the text with the same string resource that
                // SpinnerFillItemsWithTeamNamesFromDB puts first.
                if (sTeamName.equals(T_Global.ApplicationContext.getString(R.string.textItemAll))) {
                    IDTeam = -1;
                }
                else {
                    // The team is looked up by name within the current league. ActivityTeamEdit
                    // blocks a duplicate name when a team is inserted or renamed.
                    IDTeam = T_Global.DB.DB_Table_Teams_GetRecord(T_Global.ActualIDLeague, sTeamName).getID();
                }
                // The list is always rebuilt for the current league, with or without the team
                // filter.
                RefreshListView(T_Global.ActualIDLeague, IDTeam);
            }
        }
        public void onNothingSelected(AdapterView<?> aParent) {}
    };

    //region [ onClick ]
    public  void onClick_linearLayoutListViewResultsOneTeamList(View view){
        // A tap outside any row clears the chosen result, so the popup offers only the export.
        IDResult = -1;
        ShowPopupMenu(findViewById(R.id.listViewResultsOneTeamList));
    }

    /**
     * The floating button also clears the chosen result, so Edit stays hidden in its popup.
     */
    public  void onClick_floatingActionButtonResultsOneTeamList(View view){
        IDResult = -1;
        ShowPopupMenu(findViewById(R.id.floatingActionButtonResultsOneTeamList));
    }
    //endregion

    //region [ public ]
    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        // Marks this screen as the current action again when control returns from another
        // activity.
        T_Global.ActualAction = T_Global.TAction.actResultsOneTeamList;
        switch(aRequestCode) {
            // ResultEdit is started with this request code in ResultEdit().
            case T_Global.ID_ActivityResultEdit:
                // Only a confirmed edit refreshes the list; a cancelled one leaves the cursor as
                // it was.
                if (aResultCode == RESULT_OK) {
                    RefreshListView(T_Global.ActualIDLeague, IDTeam);
                }
                break;
        }
    }

    /**
     * Builds the WHERE clause from the ids and swaps the adapter's cursor; for league 3 and team 7
     * the clause is "(IDLeague=3) AND (IDTeamHome=7 OR IDTeamAway=7)", ordered by Round, and team
     * -1 drops the team part.
     */
    public void RefreshListView(long aIDLeague, long aIDTeam) {
        if (aIDTeam == -1) {
            cursorResultsOneTeamList = T_Global.DB.DB_Table_Results_List_Cursor("IDLeague=" + String.valueOf(aIDLeague), "Round", false);
        }
        else {
            cursorResultsOneTeamList = T_Global.DB.DB_Table_Results_List_Cursor("(IDLeague=" + String.valueOf(aIDLeague) + ") AND (IDTeamHome=" + String.valueOf(aIDTeam) + " OR IDTeamAway=" + String.valueOf(aIDTeam) + ")", "Round", false);
        }
        // changeCursor on a CursorAdapter closes the cursor it replaces, so the previous query
        // does not stay open.
        ResultsOneTeamListAdapter.changeCursor(cursorResultsOneTeamList);

        // The "no item" panel is shown exactly when the query returned no rows.
        if (cursorResultsOneTeamList.getCount() > 0) {
            ((RelativeLayout)findViewById(R.id.relativeLayoutResultsOneTeamListNoItem)).setVisibility(View.GONE);
        }
        else {
            ((RelativeLayout)findViewById(R.id.relativeLayoutResultsOneTeamListNoItem)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Anchors a popup to the given view; the same menu serves the row long click, the empty-area
     * tap and the floating button.
     */
    public void ShowPopupMenu(View aView) {
        PopupMenu mPopupMenu = new PopupMenu(this, aView);
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.popupMenuResultsOneTeamListEdit:
                        ResultEdit();
                        break;
                    case R.id.popupMenuResultsOneTeamListExportToCSV:
                        ResultsOneTeamListExportToCSVFileAndSendByEmail();
                        break;
                }
                // Returning true marks the menu click as handled for every item.
                return true;
            }
        });

        mPopupMenu.inflate(R.menu.popupmenu_resultsoneteam_list);

        // Counts the rows of the cursor currently shown, i.e. the last one set by RefreshListView
        // or onCreate.
        int ListViewCount = cursorResultsOneTeamList.getCount();

        MenuItem mPopupMenuItemEdit = mPopupMenu.getMenu().findItem(R.id.popupMenuResultsOneTeamListEdit);
        // Edit is offered only when the list has rows and a row was chosen; with IDResult -1 only
        // the export remains.
        mPopupMenuItemEdit.setVisible(ListViewCount > 0 && IDResult != -1);

        mPopupMenu.show();
    }
    //endregion

    //region [ private ]
    private void ResultEdit() {
        // The record is read only to pass its round to the edit screen along with its id.
        T_Result Item = T_Global.DB.DB_Table_Results_GetRecord(IDResult);

        Intent ActivityResultEdit = new Intent(this, ActivityResultEdit.class);
        ActivityResultEdit.putExtra("aID", IDResult);
        ActivityResultEdit.putExtra("aRound", Item.getRound());
        // The request code is the one onActivityResult matches to refresh the list.
        startActivityForResult(ActivityResultEdit, T_Global.ID_ActivityResultEdit);
    }

    /**
     * Static so any screen can fill a spinner with the current league's team names sorted by Name,
     * optionally headed by "All", and then select the name of aIDTeam, or "All" when aIDTeam is
     * -1.
     */
    public static void SpinnerFillItemsWithTeamNamesFromDB(Spinner aSpinner, long aIDLayout, boolean aWithAllItem, long aIDTeam) {
        List<String> SpinnerTeamData = new ArrayList<String>();
        if (aWithAllItem) {
            SpinnerTeamData.add(T_Global.ApplicationContext.getString(R.string.textItemAll));
        }

        Cursor curs;
        curs = T_Global.DB.DB_Table_Teams_List_Cursor("IDLeague=" + String.valueOf(T_Global.ActualIDLeague), "Name", false);
        // With no teams in the league moveToFirst is false and the list holds only "All", if that
        // item was asked for.
        if (curs.moveToFirst()) {
            do {
                SpinnerTeamData.add(curs.getString(curs.getColumnIndex("Name")));
            } while(curs.moveToNext());
        }
        curs.close();

        // The layout id arrives as a long and is cast back to the int resource id the adapter
        // expects.
        ArrayAdapter<String> SpinnerTeamAdapter = new ArrayAdapter<String>(T_Global.ApplicationContext, (int) aIDLayout, SpinnerTeamData);
        SpinnerTeamAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        aSpinner.setAdapter(SpinnerTeamAdapter);
        if (aIDTeam == -1) {
            T_Global.SpinnerSetItemByStringValue(aSpinner, T_Global.ApplicationContext.getString(R.string.textItemAll));
        }
        else {
            // Selection goes by the team's name, so the spinner must contain that name for the
            // team to be shown as selected.
            T_Team TeamItem = T_Global.DB.DB_Table_Teams_GetRecord(aIDTeam);
            T_Global.SpinnerSetItemByStringValue(aSpinner, TeamItem.getName());
        }
    }
    //endregion


    //region [ Class ListClickHandler ]
    public class ListClickHandler implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, final View view, int position, final long pID) {
            // pID is the row's _id from the cursor adapter.
            IDResult = pID;
            // A plain click opens the edit screen for the clicked row directly, without the popup.
            ResultEdit();
        }
    }
    //endregion

    //region [ Class ListLongClickHandler ]
    public class ListLongClickHandler implements AdapterView.OnItemLongClickListener {
        /**
         * A long click remembers the row and opens the popup at it, where Edit is then visible.
         */
        public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, final long pID) {
            IDResult = pID;
            ShowPopupMenu(view);
            // Returning true consumes the long press, so the plain click handler does not also
            // fire.
            return true;
        }
    }
    //endregion

    //region [ ResultsList export to CSV ]
    private String ConvertResultsOneTeamRowToExportString(Cursor aCursor) {
        // Builds one CSV line with four semicolon-separated fields: home team name, away team
        // name, home result text and away result text.
        String RowString;
        // Only the row's _id is read from the cursor; the full record and both team names are
        // loaded from the database by id.
        long ItemID = aCursor.getLong(aCursor.getColumnIndex("_id"));
        T_Result ResultItem = T_Global.DB.DB_Table_Results_GetRecord(ItemID);

        RowString = T_Global.DB.DB_Table_Teams_GetRecord(ResultItem.getIDTeamHome()).getName() + ";";
        RowString += T_Global.DB.DB_Table_Teams_GetRecord(ResultItem.getIDTeamAway()).getName() + ";";
        RowString += T_Global.GetTextHomeResultString(ResultItem.getScoreHome(), ResultItem.getScoreAway(), ResultItem.getScoreInOvertimeHome(), ResultItem.getScoreInOvertimeAway(), ResultItem.getScoreOfPenaltyShotHome(), ResultItem.getScoreOfPenaltyShotAway()) + ";";
        RowString += T_Global.GetTextAwayResultString(ResultItem.getScoreHome(), ResultItem.getScoreAway(), ResultItem.getScoreInOvertimeHome(), ResultItem.getScoreInOvertimeAway(), ResultItem.getScoreOfPenaltyShotHome(), ResultItem.getScoreOfPenaltyShotAway());

        return RowString;
    }

    /**
     * Export is refused with a toast unless the application is registered; otherwise a dialog asks
     * for the recipient address.
     */
    private void ResultsOneTeamListExportToCSVFileAndSendByEmail() {
        if (!T_Global.ApplicationIsRegistered) {
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgResultsOneTeamListExportToCSVFileIsAvailableInRegisteredVersion), Toast.LENGTH_LONG).show();
        } else {
            final EditText DlgInputEditText;
            DlgInputEditText = new EditText(this);
            // The address field starts with the registration email and can be changed before
            // confirming.
            DlgInputEditText.setText(T_Global.ApplicationRegistrationEmailActual);

            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.dlgResultsOneTeamListExportToCSVFileEmailAdress))
                    .setView(DlgInputEditText)
                    .setPositiveButton(getString(R.string.buttonOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // With an empty address nothing is exported and the dialog simply
                            // closes.
                            if (!DlgInputEditText.getText().toString().equals("")) {
                                FileOutputStream FFOS;
                                try {
                                    String TeamName;
                                    // The team name, or the "All" text, goes into both the file
                                    // name and the email subject.
                                    if (IDTeam == -1) {
                                        TeamName = T_Global.ApplicationContext.getString(R.string.textItemAll);
                                    }
                                    else {
                                        T_Team TeamItem = T_Global.DB.DB_Table_Teams_GetRecord(IDTeam);
                                        TeamName = TeamItem.getName();
                                    }

                                    // Export all results of the league or only those of the selected team
                                    Cursor ListCursor;
                                    if (IDTeam == -1) {
                                        ListCursor = T_Global.DB.DB_Table_Results_List_Cursor("IDLeague=" + String.valueOf(T_Global.ActualIDLeague), "Round", false);
                                    }
                                    else {
                                        ListCursor = T_Global.DB.DB_Table_Results_List_Cursor("(IDLeague=" + String.valueOf(T_Global.ActualIDLeague) + ") AND (IDTeamHome=" + String.valueOf(IDTeam) + " OR IDTeamAway=" + String.valueOf(IDTeam) + ")", "Round", false);
                                    }

                                    // With no matching results a toast is shown instead of writing
                                    // an empty file.
                                    if (ListCursor.getCount() > 0) {
                                        // The header row comes from a string resource; each row,
                                        // header included, ends with the platform line separator.
                                        String ListString = getString(R.string.msgResultsOneTeamListExportToCSVFileFirstRow) + System.getProperty("line.separator");

                                        if (ListCursor.moveToFirst()) {
                                            do {

                                                // Rows are written in the cursor's order, which is
                                                // by Round, matching the on-screen list.
                                                ListString += ConvertResultsOneTeamRowToExportString(ListCursor) + System.getProperty("line.separator");
                                            } while (ListCursor.moveToNext());
                                        }

                                        // Write to file
                                        String FileName = String.format(T_Global.ApplicationContext.getString(R.string.msgResultsOneTeamListExportToCSVFileName), TeamName, T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getName());
                                        // The file is first written to the application's data path
                                        // under a name formatted from the team and league names.
                                        final File NewFile = new File(T_Global.ApplicationDataPath, FileName);
                                        FFOS = new FileOutputStream(NewFile);
                                        // The text is encoded as Cp1250, the Windows Central
                                        // European code page, not as UTF-8.
                                        FFOS.write(ListString.getBytes("Cp1250"));
                                        FFOS.close();

                                        // Copy file to external cache directory
                                        File internalStorageDir = T_Global.ApplicationContext.getExternalCacheDir();
                                        // If getExternalCacheDir returns null, toString throws and
                                        // the catch below reports it as a toast.
                                        String DestPath = internalStorageDir.toString();
                                        File SourceFile = new File(T_Global.ApplicationDataPath, FileName);
                                        File DestFile = new File(DestPath, FileName);
                                        // The email is offered only when the copy into the cache
                                        // succeeds; on failure nothing further happens and no
                                        // message is shown.
                                        if (T_Global.CopyFile(SourceFile, DestFile)) {
                                            // Send by Email
                                            Intent EmailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                                            EmailIntent.setType("text/plain");
                                            EmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{DlgInputEditText.getText().toString()});
                                            EmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format(getString(R.string.msgResultsOneTeamListExportToCSVFileEmailSubject), TeamName, T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getName()));
                                            EmailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.msgResultsOneTeamListExportToCSVFileEmailContent));
                                            ArrayList<Uri> Uris = new ArrayList<Uri>();
                                            // The authority string must match the one the
                                            // FileProvider is declared with, otherwise
                                            // getUriForFile throws and the catch shows a toast.
                                            Uris.add(FileProvider.getUriForFile(T_Global.ApplicationContext, "gallerix.sportstables.provider", new File(DestPath, FileName)));
                                            EmailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, Uris);

                                            // Starts the send activity, which lets the user pick
                                            // an app to send the file with.
                                            startActivity(EmailIntent);
                                        }
                                    }
                                    else {
                                        Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgResultsListExportToCSVFileNoResultsToExport), Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    // Any failure while querying, writing, copying or sharing is
                                    // reported as a short toast with the exception text.
                                    Toast.makeText(T_Global.ApplicationContext, e.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.buttonCancel),
                            new DialogInterface.OnClickListener() {
                                // Cancel does nothing beyond the dialog closing itself.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                    .show();
        }
    }
    //endregion

}
