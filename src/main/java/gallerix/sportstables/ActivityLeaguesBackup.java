/*
 * Lets the user back up the current league to a text file, either in the app's backup folder or as
 * an email attachment, and restore or delete backups kept in that folder. onCreate styles the
 * screen, wires the list handlers and fills the list with the backup files found in
 * ApplicationDataBackupPath, shown without their fixed prefix. A tap starts the import dialogs for
 * a row. A long press stores the rebuilt file name in FileNameSelected and opens a popup menu
 * whose actions read that field. A successful import ends the activity with RESULT_OK, while
 * saving to the phone or deleting a file refreshes the list in place.
 */
package gallerix.sportstables;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Reads the database, current league ID, style and folder paths from T_Global, so these are
 * expected to be set before the activity starts. It writes back ApplicationContext, ActualAction
 * and, after an import, possibly ActualIDLeague.
 */
public class ActivityLeaguesBackup extends AppCompatActivity {

    /**
     * Holds the most recently created instance. The import dialogs use it as their context, so it
     * has to refer to the activity that is on screen.
     */
    public static ActivityLeaguesBackup instance = null;

    //Load file from backup
    String FileNameSelected;

    //Variables for ListView
        //Load file from backup
    ArrayList<String> listViewLeaguesBackupLoadFileFromBackupFilesNamesArrayList = new ArrayList<String>();
    /**
     * The adapter wraps the list field by reference. The refresh method therefore changes that
     * same list in place and then notifies the adapter, rather than building a new list.
     */
    ArrayAdapter<String> listViewLeaguesBackupLoadFileFromBackupFilesNamesArrayAdapter;
    //Variables for ListView


    //Functions
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup runs inside one try, so a failure at any step shows the exception text as a
        // toast and leaves the screen only partly set up, rather than crashing.
        try {
            super.onCreate(savedInstanceState);
            //Load root Layout
            instance = this;

            // Stored first because every toast and many getString calls below go through
            // T_Global.ApplicationContext.
            T_Global.ApplicationContext = getApplicationContext();
            T_Global.ActualAction = T_Global.TAction.actLeguesBackup;

            // The theme has to be applied before setContentView, or the inflated views would not
            // pick up the chosen style.
            setTheme(T_Global.GetStyleResIdFromStyle(T_Global.ActualStyle));

            setContentView(R.layout.activity_leagues_backup);

            //Set color backgrounds for all frames
                //Backup data file
            ((LinearLayout) findViewById(R.id.linearLayoutLeaguesBackupDataFile)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            findViewById(R.id.viewLineLeaguesBackupBackupDataFileTitle).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));
            findViewById(R.id.viewLineLeaguesBackupBackupDataFileDataFilesFolder1).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));
            findViewById(R.id.viewLineLeaguesBackupBackupDataFileDataFilesFolder2).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));

                //Load file from backup
            ((LinearLayout) findViewById(R.id.linearLayoutLeaguesBackupLoadFileFromBackup)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            findViewById(R.id.viewLineLeaguesBackupLoadFileFromBackupTitle).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));
            findViewById(R.id.viewLineLeaguesBackupLoadFileFromBackupFilesFolderValue).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));

            //Set color backgrounds for all frames

            //Set text for textViewAction
            ((TextView) findViewById(R.id.fragmentToolbarTextViewAction)).setText(getString(R.string.textViewActionLeaguesBackup));

            //Add event handlers for ListViews
                //ListView Load file from backup
            ((ListView) findViewById(R.id.listViewLeaguesBackupLoadFileFromBackupFileNames)).setOnItemClickListener(new ActivityLeaguesBackup.ListClickHandler_listViewLeaguesBackupLoadFileFromBackupFromPathDownloadsFileNames());
            ((ListView) findViewById(R.id.listViewLeaguesBackupLoadFileFromBackupFileNames)).setOnItemLongClickListener(new ActivityLeaguesBackup.ListLongClickHandler_listViewLeaguesBackupLoadFileFromBackupFromPathDownloadsFileNames());

            //Set TextViews text
                //For all Titles set textViewTitle value
            ((TextView) findViewById(R.id.textViewLeaguesBackupBackupDataFileTitle)).setText(String.format(T_Global.ApplicationContext.getString(R.string.textViewLeaguesBackupBackupDataFileTitle), T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getName()));

                //Folder values
            ((TextView) findViewById(R.id.textViewLeaguesBackupBackupDataFileDataFilesFolderValue)).setText(T_Global.ApplicationDataPath);
            ((TextView) findViewById(R.id.textViewLeaguesBackupLoadFileFromBackupFilesFolderValue)).setText(T_Global.ApplicationDataBackupPath);

            //Fill listview with data from backup path
                //Load file from backup
            listViewLeaguesBackupLoadFileFromBackupFilesNamesArrayAdapter = new ArrayAdapter<String>(ActivityLeaguesBackup.this, R.layout.listview_item, R.id.listViewItem, listViewLeaguesBackupLoadFileFromBackupFilesNamesArrayList);
            ((ListView) findViewById(R.id.listViewLeaguesBackupLoadFileFromBackupFileNames)).setAdapter(listViewLeaguesBackupLoadFileFromBackupFilesNamesArrayAdapter);
            // This has to come after the adapter is created, because the refresh calls
            // notifyDataSetChanged on the adapter field and would fail while it is still null.
            ListViewLeaguesBackupLoadFileFromBackupFileNamesRefreshListView();

        } catch (Exception E) {
            Toast.makeText(T_Global.ApplicationContext, E.toString(), Toast.LENGTH_LONG).show();
        }
    }

    //ListView
    //Leagues Backup + Load file from backup
    public void ListViewLeaguesBackupLoadFileFromBackupFileNamesRefreshListView() {
        try {
            // Passes true to clear the old entries and false for the placeholder, so an empty
            // backup folder leaves the list empty instead of showing the no-file row.
            LeaguesBackupRefreshListViewLoadFileFromBackupFilesNames(true, false, T_Global.ApplicationDataBackupPath, listViewLeaguesBackupLoadFileFromBackupFilesNamesArrayList);
        } catch (Exception E) {
            Toast.makeText(T_Global.ApplicationContext, E.toString(), Toast.LENGTH_LONG).show();
        }
    }
    //Large handlers for listViewLeaguesBackupLoadFileFromBackup
    //Click handler - imports the selected backup file
    public class ListClickHandler_listViewLeaguesBackupLoadFileFromBackupFromPathDownloadsFileNames implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // Skips a row whose text equals the no-file placeholder, because no file stands behind
            // that row.
            if (!listViewLeaguesBackupLoadFileFromBackupFilesNamesArrayList.get(position).equals(T_Global.ApplicationContext.getString(R.string.textViewLeaguesBackupLoadFileFromBackupNoFile))) {
                try {
                    // Puts the prefix and underscore back onto the shown name, reversing the cut
                    // made when the list was filled. The result is the real file name in the
                    // backup folder.
                    FileNameSelected = T_Global.const_FileNameDBBackupLeague + "_" + listViewLeaguesBackupLoadFileFromBackupFilesNamesArrayList.get(position);

                    // Exceptions thrown by the import, such as a file name with too few
                    // underscores to suggest a league name, end up in this catch.
                    ImportFileFromBackup(T_Global.ApplicationDataBackupPath, FileNameSelected);
                } catch (Exception E) {
                    Toast.makeText(T_Global.ApplicationContext, E.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    //LongClick handler - shows popup menu for the selected backup file
    public class ListLongClickHandler_listViewLeaguesBackupLoadFileFromBackupFromPathDownloadsFileNames implements ListView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
            if (!listViewLeaguesBackupLoadFileFromBackupFilesNamesArrayList.get(position).equals(T_Global.ApplicationContext.getString(R.string.textViewLeaguesBackupLoadFileFromBackupNoFile))) {
                // Kept in a field because the popup menu listener runs later and reads
                // FileNameSelected instead of the row position.
                FileNameSelected = T_Global.const_FileNameDBBackupLeague + "_" + listViewLeaguesBackupLoadFileFromBackupFilesNamesArrayList.get(position);
                ShowPopupMenu(view);
            }

            // Returning true consumes the long press, so the ordinary item click does not also
            // start an import for the same touch.
            return true;
        }
    }
    //ListView

    //Backup data file
    public void onClick_buttonLeaguesBackupBackupDataFilesToEmail(View v) {
        // Exports the league that is current in T_Global, not one picked from the list.
        ExportFileAndSendByEmail(T_Global.ActualIDLeague);
    }

    public void onClick_buttonLeaguesBackupBackupDataFilesToPhone(View v){
        ExportFileAndSaveToPhone(T_Global.ActualIDLeague);
    }

    @Override
    public void onBackPressed() {
        // Sets the result before finishing, so the calling activity receives RESULT_OK on every
        // back press.
        setResult(RESULT_OK);
        finish();
    }

    //Functions for listviews refresh
    //Load file from backup
    public void LeaguesBackupRefreshListViewLoadFileFromBackupFilesNames(boolean aRefreshCollectionList, boolean aShowNoBackupFileMessage, String aFolderName, ArrayList<String> aListViewArray) {
        File[] allFiles;
        try {
            aFolderName = aFolderName + "/";

            File f = new File(aFolderName + "/");

            // With aRefreshCollectionList false, the names found are appended to whatever the list
            // already holds, so a repeated scan would list files twice.
            if (aRefreshCollectionList) {
                aListViewArray.clear();
            }

            // listFiles gives null when the path is not a readable directory. The check below then
            // skips the loop, and the list stays as cleared.
            allFiles = f.listFiles();

            if (allFiles != null) {
                for (File file : f.listFiles()) {
                    // Only plain files are considered, so subfolders of the backup path are never
                    // listed.
                    if (file.isFile()) {
                        // const_FileNameDBBackupLeague is 26 characters long, so substring(27)
                        // drops the prefix and the underscore after it. For example,
                        // "SportsTablesLeagueDBBackup_Premier_<date>.txt" is listed as
                        // "Premier_<date>.txt". The click handlers add
                        // "SportsTablesLeagueDBBackup_" back to rebuild the real file name.
                        if (file.getName().length() > 26 && file.getName().substring(0, 26).equals(T_Global.const_FileNameDBBackupLeague)) {
                            // A name of exactly 27 characters passes the length test and is listed
                            // as an empty string.
                            aListViewArray.add(file.getName().substring(27));
                        }
                    }
                }
            }

            //Show message if no files in data or error
            if ((aShowNoBackupFileMessage) && (aListViewArray.size() == 0)) {
                // The placeholder is added only when the caller asks for it and the scan found
                // nothing.
                aListViewArray.add(getString(R.string.textViewLeaguesBackupLoadFileFromBackupNoFile));
            }

            // Needed because the list was changed in place; without it the ListView would keep
            // showing the old rows.
            listViewLeaguesBackupLoadFileFromBackupFilesNamesArrayAdapter.notifyDataSetChanged();
        } catch (Exception E) {
            Toast.makeText(T_Global.ApplicationContext, E.toString(), Toast.LENGTH_LONG).show();
        }
    }

    //Functions for popupmenu
    public void ShowPopupMenu(View v) {
        // Anchored to the long-pressed row, so the menu opens next to the backup file it acts on.
        PopupMenu popupMenu = new PopupMenu(this, v);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Both actions use FileNameSelected as set by the long press that opened this
                // menu.
                switch (item.getItemId()) {
                    case R.id.popupMenuLeaguesBackupLoadFileFromBackup:
                        try {
                            ImportFileFromBackup(T_Global.ApplicationDataBackupPath, FileNameSelected);
                        } catch (Exception E) {
                            Toast.makeText(T_Global.ApplicationContext, E.toString(), Toast.LENGTH_LONG).show();
                        }
                        break;

                    case R.id.popupMenuLeaguesBackupDeleteFileFromBackup:

                        try {
                            DeleteFileFromBackup(T_Global.ApplicationDataBackupPath, FileNameSelected);
                        } catch (Exception E) {
                            Toast.makeText(T_Global.ApplicationContext, E.toString(), Toast.LENGTH_LONG).show();
                        }

                        break;
                }

                // Returns true for every item, including any id not handled above.
                return true;
            }
        });
        // The menu is inflated after the listener is set and then shown.
        popupMenu.inflate(R.menu.popupmenu_leagues_backup_loadfilefrombackup);
        popupMenu.show();
    }

    //Functions for actions for data file
    public void ImportFileFromBackup(String aFilePath, final String aFileName) {
        //League name is the part between the first and second underscore of the file name
        String suggestedLeagueName = aFileName.substring(aFileName.indexOf("_") + 1, aFileName.indexOf("_", aFileName.indexOf("_") + 1));

        // Worked example: for "SportsTablesLeagueDBBackup_Premier_<stamp>.txt" the first
        // underscore ends the prefix, the second ends the name, so "Premier" is suggested. A
        // league name that itself contains an underscore is cut at it. A name with a single
        // underscore makes the second indexOf return -1, so substring throws to the caller's
        // catch.
        final EditText DlgInputEditText = new EditText(T_Global.ApplicationContext);
        DlgInputEditText.setText(suggestedLeagueName);

        // Uses the static instance as the dialog context. The typed name is only a suggestion and
        // can be changed before import.
        new AlertDialog.Builder(ActivityLeaguesBackup.instance)
                .setTitle(T_Global.ApplicationContext.getString(R.string.dlgLeaguesBackupLoadFileFromBackupTitle))
                .setMessage(getString(R.string.dlgLeaguesBackupLoadFileFromBackupLeagueName))
                .setView(DlgInputEditText)
                .setPositiveButton(getString(R.string.buttonOK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // An empty name closes the dialog without any message or import.
                        if (!DlgInputEditText.getText().toString().equals("")) {
                            final String NewLeagueName = DlgInputEditText.getText().toString();

                            new AlertDialog.Builder(ActivityLeaguesBackup.instance)
                                    .setTitle(T_Global.ApplicationContext.getString(R.string.dlgLeaguesBackupLoadFileFromBackupTitle))
                                    .setMessage(String.format(T_Global.ApplicationContext.getString(R.string.dlgLeaguesBackupLoadFileFromBackupMessage), aFileName, NewLeagueName))
                                    .setPositiveButton(T_Global.ApplicationContext.getString(R.string.buttonOK), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            try {
                                                // Reads the whole file as one string from the backup
                                                // folder path plus the selected name.
                                                String stringFromFile = T_Global.getStringFromFile(aFilePath + File.separator + aFileName);

                                                // A false result only shows a toast and keeps the
                                                // activity open, so the user can try another file.
                                                if(T_Global.DB.DB_Table_Leagues_ImportFromFileString(NewLeagueName, stringFromFile)){
                                                    // A replaced current league stays current under its new ID.
                                                    if (!T_Global.DB.DB_Table_Leagues_ExistRecord(T_Global.ActualIDLeague)) T_Global.ActualIDLeague = T_Global.DB.DB_Table_Leagues_GetRecord(NewLeagueName).getID();
                                                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgLeaguesImportFileLoadFileFromBackupFileImported), Toast.LENGTH_SHORT).show();

                                                    // RESULT_OK is set before finish so the caller knows
                                                    // data changed and can reload it.
                                                    setResult(RESULT_OK);

                                                    finish();
                                                }else{
                                                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgLeaguesImportFileLoadFileFromBackupFileNotImported), Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (Exception E) {
                                                Toast.makeText(T_Global.ApplicationContext, E.toString(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .setNegativeButton(T_Global.ApplicationContext.getString(R.string.buttonCancel), null)
                                    .show();
                        }
                    }
                })
                .setNegativeButton(T_Global.ApplicationContext.getString(R.string.buttonCancel), null)
                .show();
    }

    private void ExportFileAndSendByEmail(long aIDLeague) {
        // Unregistered apps only get a toast; no file is written and no dialog opens.
        if (!T_Global.ApplicationIsRegistered) {
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgLeaguesBackupBackupFilesIsAvailableOnlyInRegisteredVersion), Toast.LENGTH_LONG).show();
        } else {
            final EditText DlgInputEditText = new EditText(this);
            // The address box is prefilled with the registration email and can be edited. An empty
            // address makes OK do nothing.
            DlgInputEditText.setText(T_Global.ApplicationRegistrationEmailActual);

            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.dlgLeaguesBackupBackupFilesToEmailEmailAdress))
                    .setView(DlgInputEditText)
                    .setPositiveButton(getString(R.string.buttonOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (!DlgInputEditText.getText().toString().equals("")) {
                                try {
                                    // An empty export string means nothing was produced. The code
                                    // then skips writing and sending, with no message.
                                    String exportedText = T_Global.DB.DB_Table_Leagues_ExportToFile(aIDLeague);

                                    String ExportFileName;

                                    if (!exportedText.equals("")) {
                                        // Name format is prefix, underscore, league name,
                                        // underscore, timestamp, then extension. This matches what
                                        // the list and the import name-suggestion code expect.
                                        ExportFileName = T_Global.const_FileNameDBBackupLeague + "_" + T_Global.DB.DB_Table_Leagues_GetRecord(aIDLeague).getName() + "_" + T_Global.MyConvertLongToDateTimeString(new Date().getTime(), T_Global.ApplicationContext.getString(R.string.FormatDateForFileName), null) + T_Global.const_FileNameExtensionDBBackupLeague;

                                        // Written to ApplicationDataPath, not the backup folder,
                                        // so this file does not appear in the backup list.
                                        File myFile = new File(T_Global.ApplicationDataPath, ExportFileName);

                                        FileOutputStream fOut = new FileOutputStream(myFile);

                                        // The text is encoded as Cp1250 rather than the platform
                                        // default before being written.
                                        byte[] buffer = exportedText.getBytes("Cp1250");
                                        fOut.write(buffer);

                                        fOut.close();

                                        // The attachment is taken from a copy in the external
                                        // cache folder, not from the file written above.
                                        String ExportFilesPath = T_Global.ApplicationContext.getExternalCacheDir().toString();

                                        File inFile = new File(T_Global.ApplicationDataPath, ExportFileName);
                                        File outFile = new File(ExportFilesPath, ExportFileName);

                                        // If the copy fails, no email is started and no message is
                                        // shown.
                                        if (T_Global.CopyFile(inFile, outFile)) {
                                            //Set send intent and params
                                            Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                            sendIntent.setType("text/plain");
                                            sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{DlgInputEditText.getText().toString()});
                                            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format(getString(R.string.dlgLeaguesBackupBackupFilesToEmailEmailSubject), T_Global.DB.DB_Table_Leagues_GetRecord(aIDLeague).getName()));
                                            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(getString(R.string.dlgLeaguesBackupBackupFilesToEmailEmailContent), T_Global.DB.DB_Table_Leagues_GetRecord(aIDLeague).getName(), T_Global.ApplicationDataBackupPath));

                                            ArrayList<Uri> files = new ArrayList<Uri>();

                                            // The authority string has to match the FileProvider
                                            // declared for the app, or getUriForFile throws and
                                            // the catch shows it.
                                            files.add(FileProvider.getUriForFile(T_Global.ApplicationContext, "gallerix.sportstables.provider", new File(ExportFilesPath, ExportFileName)));

                                            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);

                                            // Sends the prepared intent directly, so the system
                                            // decides which app handles the multi-item send.
                                            startActivity(sendIntent);
                                        }
                                    }
                                } catch (Exception E) {
                                    Toast.makeText(T_Global.ApplicationContext, E.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.buttonCancel), new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog.
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    })
                    .show();
        }
    }

    private void ExportFileAndSaveToPhone(long aIDLeague) {
        // Same registration gate as the email export.
        if (!T_Global.ApplicationIsRegistered) {
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgLeaguesBackupBackupFilesIsAvailableOnlyInRegisteredVersion), Toast.LENGTH_LONG).show();
        } else {
            try {
                String exportedText = T_Global.DB.DB_Table_Leagues_ExportToFile(aIDLeague);

                String ExportFileName;

                //If exported file not empty
                if (!exportedText.equals("")) {
                    ExportFileName = T_Global.const_FileNameDBBackupLeague + "_" + T_Global.DB.DB_Table_Leagues_GetRecord(aIDLeague).getName() + "_" + T_Global.MyConvertLongToDateTimeString(new Date().getTime(), T_Global.ApplicationContext.getString(R.string.FormatDateForFileName), null) + T_Global.const_FileNameExtensionDBBackupLeague;

                    // Saved in the backup folder, so the refresh at the end of this method shows
                    // the new file in the list.
                    File myFile = new File(T_Global.ApplicationDataBackupPath, ExportFileName);

                    FileOutputStream fOut = new FileOutputStream(myFile);

                    byte[] buffer = exportedText.getBytes("Cp1250");
                    fOut.write(buffer);

                    fOut.close();


                    //Show message for successfull backup to phone
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.dlgLeaguesBackupBackupFilesToPhoneBackupSuccessfulTitle))
                            .setMessage(String.format(getString(R.string.dlgLeaguesBackupBackupFilesToPhoneBackupSuccessfulMessage), T_Global.ApplicationDataBackupPath))
                            .setPositiveButton(getString(R.string.buttonOK), null)
                            .show();
                } else {
                    // An empty export gets a failure toast instead of the success dialog.
                    Toast.makeText(T_Global.ApplicationContext, getString(R.string.msgSettingsBackupFilesToPhoneBackupNotSuccessfulMessage), Toast.LENGTH_LONG).show();
                }

                // The refresh runs after both outcomes, keeping the list in step with the folder.
                ListViewLeaguesBackupLoadFileFromBackupFileNamesRefreshListView();
            } catch (Exception E) {
                Toast.makeText(T_Global.ApplicationContext, E.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks for confirmation first. On OK it deletes the file if it exists, reports success or
     * failure by toast and refreshes the list. A missing file produces no message but still
     * triggers the refresh.
     */
    public void DeleteFileFromBackup(final String aFilePath, final String aFileName) {
        new AlertDialog.Builder(this)
                .setTitle(T_Global.ApplicationContext.getString(R.string.dlgLeaguesBackupDeleteFileFromBackupTitle))
                .setMessage(String.format(getString(R.string.dlgLeaguesImportFileDeleteFileFromBackupText), aFileName))
                .setPositiveButton(getString(R.string.buttonOK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            File f = new File(aFilePath + File.separator + aFileName);
                            // If the file is already gone, no toast is shown and the code goes
                            // straight to the refresh.
                            if (f.exists()) {
                                if (f.delete()) {
                                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgLeaguesImportFileDeleteFileFromBackupFileDeleted), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgLeaguesImportFileDeleteFileFromBackupFileNotDeleted), Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Refreshes after any delete attempt so the list matches what is now
                            // in the folder.
                            ListViewLeaguesBackupLoadFileFromBackupFileNamesRefreshListView();
                        } catch (Exception E) {
                            Toast.makeText(T_Global.ApplicationContext, E.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(T_Global.ApplicationContext.getString(R.string.buttonCancel), null)
                .show();
    }
    //Functions for actions for data file
}
