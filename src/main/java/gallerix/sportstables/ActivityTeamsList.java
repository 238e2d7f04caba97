/*
 * Shows the teams of the league in T_Global.ActualIDLeague as a list and sends every add, edit,
 * delete, per-team results and CSV export request through one popup menu. A click or long click on
 * a row stores that row's id in IDTeam. A click on the empty area or the floating button sets
 * IDTeam to -1, so the row-specific menu entries stay hidden. SetAction records the action in
 * T_Global and starts the edit or results screen for a result, and onActivityResult then reloads
 * the list through RefreshListView. Deletes run only after a confirmation dialog and end with the
 * same refresh.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * onCreate stores the current object in the public static instance field, so the most recently
 * created list screen can be reached from static context.
 */
public class ActivityTeamsList extends AppCompatActivity
{
 // --------------------------------------------------------------------------------------------------------------------------------------
  private Cursor                                 cursorTeamsList;
 // --------------------------------------------------------------------------------------------------------------------------------------
  private ActivityTeamsListAdapter               TeamsListAdapter;
 // --------------------------------------------------------------------------------------------------------------------------------------
  public long                                    IDTeam;
 // --------------------------------------------------------------------------------------------------------------------------------------
  public static ActivityTeamsList                instance=null;
 // --------------------------------------------------------------------------------------------------------------------------------------


 // --------------------------------------------------------------------------------------------------------------------------------------
  @Override
  protected void onCreate(Bundle savedInstanceState)
   {
     // All setup steps share one try block, so an exception is shown as a long toast while the
     // activity stays open with whatever views were already prepared.
     try
      {
        super.onCreate(savedInstanceState);

        // Assigned before anything else, so the static reference is set even if a later step
        // throws.
        instance=this;

        // Toasts here and string lookups in the adapter use this application context rather than
        // the activity.
        T_Global.ApplicationContext=getApplicationContext();
        // Marks the list as the current action; SetAction later copies this value to LastAction
        // before switching.
        T_Global.ActualAction=T_Global.TAction.actTeamsList;

        // Set current style
        this.setTheme(T_Global.GetStyleResIdFromStyle(T_Global.ActualStyle));

        // Inflated only after setTheme so the views pick up the chosen style; every findViewById
        // below depends on this layout being set.
        setContentView(R.layout.activity_teams_list);

        ((RelativeLayout) findViewById(R.id.relativeLayoutTeamsListNoItem)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
        ((FloatingActionButton) findViewById(R.id.floatingActionButtonTeamsList)).setAlpha(0.65f);
        ((TextView) findViewById(R.id.fragmentToolbarTextViewAction)).setText(getString(R.string.textViewActionTeamList));

        // The global list setting decides visibility; the button keeps its 0.65 alpha either way.
        if(T_Global.ActualFloatingButtonInLists)
         ((FloatingActionButton) findViewById(R.id.floatingActionButtonTeamsList)).show();
        else
         ((FloatingActionButton) findViewById(R.id.floatingActionButtonTeamsList)).hide();

        // The filter is built by concatenation, for example league id 3 gives "IDLeague=3", and
        // rows are sorted by the Name column.
        cursorTeamsList=T_Global.DB.DB_Table_Teams_List_Cursor("IDLeague="+String.valueOf(T_Global.ActualIDLeague),"Name",false);

        // Flags 0 registers no content observer and no auto-requery, so the list changes only when
        // RefreshListView calls changeCursor.
        TeamsListAdapter=new ActivityTeamsListAdapter(this,cursorTeamsList,0);

        ((ListView) findViewById(R.id.listViewTeamsList)).setAdapter(TeamsListAdapter);

        ((ListView) findViewById(R.id.listViewTeamsList)).setOnItemClickListener(new ListClickHandler());
        ((ListView) findViewById(R.id.listViewTeamsList)).setOnItemLongClickListener(new ListLongClickHandler());

        // Queries again right away, replacing the cursor opened above, and sets the visibility of
        // the no-items placeholder.
        RefreshListView(T_Global.ActualIDLeague);
      }

     catch(final Exception e)
      {
        // The exception text goes to the user as a toast; nothing is rethrown.
        Toast.makeText(T_Global.ApplicationContext,e.toString(),Toast.LENGTH_LONG).show();
      }

   }


  /**
   * A plain click on a row goes straight to the edit screen for that team, without the menu.
   */
  public class ListClickHandler implements ListView.OnItemClickListener
   {
     @Override
     public void onItemClick(AdapterView<?> adapterView,View view,int position,long id)
      {
        // For a CursorAdapter the id argument is the row's _id column, so IDTeam holds the team's
        // database id, not its list position.
        IDTeam=id;

        TeamEdit();
      }
   }


  /**
   * A long click opens the popup menu for the pressed row instead of editing.
   */
  public class ListLongClickHandler implements ListView.OnItemLongClickListener
   {
     @Override
     public boolean onItemLongClick(AdapterView<?> adapterView,View view,int position,long id)
      {
        IDTeam=id;

        // The menu is anchored to the pressed row, and because IDTeam now holds a real id the
        // Edit, Delete and per-team results entries are shown.
        ShowPopupMenu(view);

        // consume the long click
        return true;
      }
   }


  public void onClick_linearLayoutListViewTeamsList(View view)
   {
     // -1 means no team is selected, which makes ShowPopupMenu hide Edit, Delete and the per-team
     // results entry.
     IDTeam=-1;
     // The whole list view serves as the anchor because no single row was chosen.
     ShowPopupMenu(findViewById(R.id.listViewTeamsList));
   }


  public void onClick_floatingActionButtonTeamsList(View view)
   {
     // Same as the empty-area click: no team is selected, so only the league-wide entries can
     // appear.
     IDTeam=-1;
     ShowPopupMenu(findViewById(R.id.floatingActionButtonTeamsList));
   }


  @Override
  protected void onActivityResult(int requestCode,int resultCode,Intent data)
   {
     // Returning from a child screen restores the list as the current action, replacing whatever
     // SetAction set before launching it.
     T_Global.ActualAction=T_Global.TAction.actTeamsList;

     // ID_ActivityTeamEdit is the request code for new and edit team. After that screen the list always reloads;
     // after any other request it reloads only on RESULT_OK.
     if((requestCode==T_Global.ID_ActivityTeamEdit) || (resultCode==RESULT_OK))
      {
        // Edit returns go through this line whatever the result code, for example a cancelled
        // new-team screen. The results screen started with code 5 reloads only on RESULT_OK.
        RefreshListView(T_Global.ActualIDLeague);
      }
   }


  /**
   * Re-queries the teams of the given league, gives the new cursor to the adapter and shows the
   * placeholder only for an empty result; for example 0 rows makes it VISIBLE and 3 rows makes it
   * GONE.
   */
  public void RefreshListView(long aIDLeague)
   {
     cursorTeamsList=T_Global.DB.DB_Table_Teams_List_Cursor("IDLeague="+String.valueOf(aIDLeague),"Name",false);

     // changeCursor closes the previously held cursor, so repeated refreshes keep just one cursor
     // open.
     TeamsListAdapter.changeCursor(cursorTeamsList);

     if(cursorTeamsList.getCount()>0)
      ((RelativeLayout) findViewById(R.id.relativeLayoutTeamsListNoItem)).setVisibility(View.GONE);
     else
      ((RelativeLayout) findViewById(R.id.relativeLayoutTeamsListNoItem)).setVisibility(View.VISIBLE);
   }


  // --------------------------------------------------------------------------------------------------------------------------------------
  // ACTIONS
  // --------------------------------------------------------------------------------------------------------------------------------------
  public void SetAction(T_Global.TAction aAction)
   {
     // The previous action is saved before the new one replaces it.
     T_Global.LastAction=T_Global.ActualAction;
     T_Global.ActualAction=aAction;

     // Only the three cases below start a screen; any other action only updates the two globals.
     switch(T_Global.ActualAction)
      {
        case actTeamNew:

          Intent intentNewTeam=new Intent(this,ActivityTeamEdit.class);
          // -1L is passed as a long, the same type as IDTeam in the edit case, so both paths put a
          // long under "aID".
          intentNewTeam.putExtra("aID",-1L);
          // New and edit share one request code, and onActivityResult reloads after that code
          // regardless of the result.
          startActivityForResult(intentNewTeam,T_Global.ID_ActivityTeamEdit);

          break;

        case actTeamEdit:

          Intent intentEditTeam=new Intent(this,ActivityTeamEdit.class);
          // Passes the id chosen by the last click or long click.
          intentEditTeam.putExtra("aID",IDTeam);
          startActivityForResult(intentEditTeam,T_Global.ID_ActivityTeamEdit);

          break;

        case actResultsOneTeamList:

          Intent intentResultsOneTeamList=new Intent(this,ActivityResultsOneTeamList.class);
          intentResultsOneTeamList.putExtra("aID",IDTeam);
          // Request code 5 is not the edit code, so onActivityResult reloads after this screen
          // only when it returns RESULT_OK.
          startActivityForResult(intentResultsOneTeamList,5);

          break;
      }
   }
  // --------------------------------------------------------------------------------------------------------------------------------------


  // --------------------------------------------------------------------------------------------------------------------------------------
  // POPUP MENU
  // --------------------------------------------------------------------------------------------------------------------------------------
  public void ShowPopupMenu(View v)
   {
     // The menu anchors to the given view, and the listener below maps each menu item id to one
     // action method.
     PopupMenu popupMenu=new PopupMenu(this,v);

     popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
      {
        @Override public boolean onMenuItemClick(MenuItem item)
         {
           switch(item.getItemId())
            {
              case R.id.popupMenuTeamsListAdd:

                TeamNew();

                break;

              case R.id.popupMenuTeamsListEdit:

                TeamEdit();

                break;

              case R.id.popupMenuTeamsListDelete:

                TeamDelete();

                break;

              case R.id.popupMenuTeamsListDeleteAll:

                TeamsDeleteAll();

                break;

              case R.id.popupMenuTeamsListOneTeamList:

                ResultsOneTeamListShow();

                break;

              case R.id.popupMenuTeamsListExportToCSV:

                TeamListExportToCSVFileAndSendByEmail();

                break;
            }

           // Every click is reported as handled, including ids that match no case.
           return(true);
         }
      });

     // Must run before the findItem calls below, which need the inflated items.
     popupMenu.inflate(R.menu.popupmenu_teams_list);

     int TeamsCount;

     // The count is read from the database each time the menu opens, so visibility reflects
     // deletions made since the list was loaded.
     TeamsCount=T_Global.DB.DB_Table_Teams_GetRecordCount(T_Global.ActualIDLeague);
     // Row-specific items need at least one team and a selected one. With 4 teams and IDTeam -1
     // only Add, Delete all and Export show; with 0 teams only Add remains, since Add is never
     // hidden.
     popupMenu.getMenu().findItem(R.id.popupMenuTeamsListEdit).setVisible((TeamsCount>0) && (IDTeam!=-1));
     popupMenu.getMenu().findItem(R.id.popupMenuTeamsListDelete).setVisible((TeamsCount>0) && (IDTeam!=-1));
     popupMenu.getMenu().findItem(R.id.popupMenuTeamsListDeleteAll).setVisible(TeamsCount>0);
     popupMenu.getMenu().findItem(R.id.popupMenuTeamsListOneTeamList).setVisible((TeamsCount>0) && (IDTeam!=-1));
     popupMenu.getMenu().findItem(R.id.popupMenuTeamsListExportToCSV).setVisible(TeamsCount>0);

     // Item clicks arrive in the listener above after this returns.
     popupMenu.show();
   }
  // --------------------------------------------------------------------------------------------------------------------------------------


  // --------------------------------------------------------------------------------------------------------------------------------------
  // TEAM - NEW
  // --------------------------------------------------------------------------------------------------------------------------------------
  private void TeamNew()
   {
     // An unregistered install is checked against the team limit for this league; when over it, a
     // toast shows Shareware_MaxTeams and no edit screen opens.
     if(!T_Global.ApplicationIsRegistered && T_Global.ApplicationMoreThenSharewareMaxTeams(T_Global.ActualIDLeague))
      Toast.makeText(T_Global.ApplicationContext,String.format(T_Global.ApplicationContext.getString(R.string.msgTeamsListMoreThenShareware),Integer.toString(T_Global.Shareware_MaxTeams)),Toast.LENGTH_LONG).show();
     else
      SetAction(T_Global.TAction.actTeamNew);
   }
  // --------------------------------------------------------------------------------------------------------------------------------------


  // --------------------------------------------------------------------------------------------------------------------------------------
  // TEAM - EDIT
  // --------------------------------------------------------------------------------------------------------------------------------------
  private void TeamEdit()
   {
     // Uses whatever IDTeam holds at this moment, set by the click that led here.
     SetAction(T_Global.TAction.actTeamEdit);
   }
  // --------------------------------------------------------------------------------------------------------------------------------------


  // --------------------------------------------------------------------------------------------------------------------------------------
  // TEAM - DELETE
  // --------------------------------------------------------------------------------------------------------------------------------------
  private void TeamDelete()
   {
     // The record is read before the dialog is built so the team's name can be put into the
     // question.
     T_Team Team=T_Global.DB.DB_Table_Teams_GetRecord(IDTeam);

     new AlertDialog.Builder(this)
      .setMessage(String.format(T_Global.ApplicationContext.getString(R.string.dlgTeamsListDeleteTeam),Team.getName()))
      .setPositiveButton(getString(R.string.buttonOK),
       new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog,int which)
           {
             // Delete all results with this team
             T_Global.DB.DB_Table_Results_DeleteRecordsWithIDLeagueAndIDTeam(T_Global.ActualIDLeague,IDTeam);
             // Delete team record
             T_Global.DB.DB_Table_Teams_DeleteRecord(IDTeam);
             // The toast and refresh follow the two deletes, so the list and placeholder show the
             // state after removal.
             Toast.makeText(T_Global.ApplicationContext,T_Global.ApplicationContext.getString(R.string.msgTeamsListTeamDeleted),Toast.LENGTH_SHORT).show();
             // If this was the last team, the refresh makes the no-items placeholder visible.
             RefreshListView(T_Global.ActualIDLeague);
           }
        })
      .setNegativeButton(getString(R.string.buttonCancel),null)
      .show();
   }
  // --------------------------------------------------------------------------------------------------------------------------------------


  // --------------------------------------------------------------------------------------------------------------------------------------
  // TEAMS - DELETE ALL
  // --------------------------------------------------------------------------------------------------------------------------------------
  private void TeamsDeleteAll()
   {
     // Deletes every team and result of the current league after confirmation, using no selected
     // team.
     new AlertDialog.Builder(this)
      .setMessage(T_Global.ApplicationContext.getString(R.string.dlgTeamsListDeleteAllTeams))
      .setPositiveButton(getString(R.string.buttonOK),
       new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog,int which)
           {
             // Delete all results of this league
             T_Global.DB.DB_Table_Results_DeleteRecordsWithIDLeague(T_Global.ActualIDLeague);
             // Delete all teams of this league
             T_Global.DB.DB_Table_Teams_DeleteRecordsWithIDLeague(T_Global.ActualIDLeague);
             // The list is then empty, so the refresh below shows the placeholder.
             Toast.makeText(T_Global.ApplicationContext,T_Global.ApplicationContext.getString(R.string.msgTeamsListAllTeamsDeleted),Toast.LENGTH_SHORT).show();
             RefreshListView(T_Global.ActualIDLeague);
           }
        })
      .setNegativeButton(getString(R.string.buttonCancel),null)
      .show();
   }
  // --------------------------------------------------------------------------------------------------------------------------------------


  // --------------------------------------------------------------------------------------------------------------------------------------
  // RESULTS - ONE TEAM LIST
  // --------------------------------------------------------------------------------------------------------------------------------------
  private void ResultsOneTeamListShow()
   {
     // Opens the results screen for the team in IDTeam through SetAction.
     SetAction(T_Global.TAction.actResultsOneTeamList);
   }
  // --------------------------------------------------------------------------------------------------------------------------------------


  // --------------------------------------------------------------------------------------------------------------------------------------
  // TEAMS - EXPORT TO CSV FILE AND SEND BY EMAIL
  // --------------------------------------------------------------------------------------------------------------------------------------
  private void TeamListExportToCSVFileAndSendByEmail()
   {
     // Export works only when registered; otherwise a toast explains this and nothing is written.
     if(!T_Global.ApplicationIsRegistered)
      Toast.makeText(T_Global.ApplicationContext,T_Global.ApplicationContext.getString(R.string.msgTeamsListExportToCSVFileIsAvailableInRegisteredVersion),Toast.LENGTH_LONG).show();
     else
      {
        // New input EditText to edit e-mail address
        final EditText DlgInputEditText=new EditText(this);
        // The field is prefilled with the stored registration e-mail and can be edited before
        // sending.
        DlgInputEditText.setText(T_Global.ApplicationRegistrationEmailActual);

        new AlertDialog.Builder(this)
         .setMessage(getString(R.string.dlgTeamsListExportToCSVFileEmailAdress))
         .setView(DlgInputEditText)
         .setPositiveButton(getString(R.string.buttonOK),
          new DialogInterface.OnClickListener()
           {
             @Override
             public void onClick(DialogInterface dialog,int which)
              {
                // An empty address does nothing: the dialog closes with no file and no message.
                if(!DlgInputEditText.getText().toString().equals(""))
                 {
                   // A failure in the query, the write, the copy or the share call ends in a short
                   // toast with the exception text.
                   try
                    {
                      // Open cursor with all team records in this league
                      Cursor CursorTeams=T_Global.DB.DB_Table_Teams_List_Cursor("IDLeague="+String.valueOf(T_Global.ActualIDLeague),"Name",false);

                      // With no teams no file is written and no mail is started.
                      if(CursorTeams.getCount()>0)
                       {
                         // Fill CSV file content
                         String CSVFileContent=getString(R.string.msgTeamsListExportToCSVFileFirstRow);
                         // A header line comes first, then one team name per line, each ended with
                         // the platform line separator; for example 2 teams give 3 lines.
                         CSVFileContent+=System.getProperty("line.separator");

                         if(CursorTeams.moveToFirst())
                          {
                            do
                             {
                               // Names are written as they are, in the cursor's Name order.
                               CSVFileContent+=CursorTeams.getString(CursorTeams.getColumnIndex("Name"));
                               CSVFileContent+=System.getProperty("line.separator");
                             }
                            while(CursorTeams.moveToNext());
                          }

                         // Make CSV file name
                         String FileName=String.format(T_Global.ApplicationContext.getString(R.string.msgTeamsListExportToCSVFileName),T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getName());

                         // Make path of the CSV file in application data folder
                         File FilePathAndName=new File(T_Global.ApplicationDataPath,FileName);

                         // Create the CSV file in application data folder
                         FileOutputStream FileOutputStream=new FileOutputStream(FilePathAndName);
                         // The text is encoded with the Cp1250 charset rather than the platform
                         // default, so the file has the same bytes on every device.
                         FileOutputStream.write(CSVFileContent.getBytes("Cp1250"));
                         // The file is written in the data folder first and copied to the external
                         // cache below; only the cached copy is attached.
                         FileOutputStream.close();

                         // Get the directory for the user's public cache directory (Context.getExternalCacheDir())
                         String ExternalCacheDirPath=T_Global.ApplicationContext.getExternalCacheDir().toString();

                         // Copy this new CSV file from the application data folder to the external cache folder
                         if(T_Global.CopyFile(new File(T_Global.ApplicationDataPath,FileName),new File(ExternalCacheDirPath,FileName)))
                          {
                            // Send CSV file as an email attachment
                            Intent SendIntent=new Intent(Intent.ACTION_SEND_MULTIPLE);

                            // The MIME type describes the attachment as plain text for the
                            // receiving mail app.
                            SendIntent.setType("text/plain");
                            // EXTRA_EMAIL expects a string array, so the single address is wrapped
                            // in one.
                            SendIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{DlgInputEditText.getText().toString()});
                            // The league record is read again here so its name can go into the
                            // subject, just as it went into the file name.
                            SendIntent.putExtra(Intent.EXTRA_SUBJECT,String.format(getString(R.string.msgTeamsListExportToCSVFileEmailSubject),T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getName()));
                            SendIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.msgTeamsListExportToCSVFileEmailContent));

                            ArrayList<Uri> FileUris=new ArrayList<Uri>();

                            // FileProvider.getUriForFile throws for a file outside the provider's
                            // configured paths, and that exception lands in the catch below.
                            Uri fileUri=FileProvider.getUriForFile(T_Global.ApplicationContext,"gallerix.sportstables.provider",new File(ExternalCacheDirPath,FileName));

                            FileUris.add(fileUri);

                            // ACTION_SEND_MULTIPLE reads EXTRA_STREAM as a list of URIs, so the
                            // single file is still passed as a list.
                            SendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,FileUris);

                            // Runs only when CopyFile reports success; a failed copy ends
                            // silently, with no toast.
                            startActivity(SendIntent);
                          }
                       }
                    }
                   catch(Exception e)
                    {
                      // The short toast is the only report of the failure; the dialog has already
                      // closed.
                      Toast.makeText(T_Global.ApplicationContext,e.toString(),Toast.LENGTH_SHORT).show();
                    }
                 }
              }
           })
         .setNegativeButton(getString(R.string.buttonCancel),new DialogInterface.OnClickListener()
          {
            // Cancel only dismisses the dialog.
            @Override public void onClick(DialogInterface dialog,int which)
             {
             }
          })
         .show();
      }
   }
  // --------------------------------------------------------------------------------------------------------------------------------------

 }
