/*
 * Shows the current league's results one round at a time and lets the user add, edit, delete and
 * export them. The round number lives in an EditText. Its TextWatcher parses the text into the
 * Round field and requeries the list, so the round buttons and the round popup only set text and
 * let that watcher do the refresh. Clicks and long clicks store the chosen row's id in IDResult,
 * which the popup menu and SetAction read. SetAction records the action in T_Global and starts the
 * editor or a one-team list, and onActivityResult refreshes the list on return. Deletions ask for
 * confirmation first, and CSV export writes the round to a file and hands it to a share intent as
 * an attachment.
 */
package gallerix.sportstables;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class ActivityResultsList extends AppCompatActivity
{
    /**
     * Cursor currently bound to the adapter; RefreshListView replaces it on every round change or
     * data change.
     */
    private Cursor cursorResultsList;
    private ActivityResultsListAdapter ResultsListAdapter;
    /**
     * Static reference to the screen, assigned in onCreate each time the activity is created, so
     * it points at the most recent instance.
     */
    public static ActivityResultsList instance;

    /**
     * Row id of the result the popup and SetAction act on. -1 means no row is selected, which
     * hides the row-specific popup items.
     */
    public long IDResult =-1;
    /**
     * Round being shown, kept in step with the round field by the TextWatcher. It is -1 while the
     * field holds no valid number, and it is used by the count, delete, export and editor calls.
     */
    public long Round =1;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        try
        {
            // The superclass must run before any window or view work in this method.
            super.onCreate(savedInstanceState);
            instance = this;
            // Stored globally so toasts and string lookups elsewhere can use the application
            // context instead of this activity.
            T_Global.ApplicationContext = getApplicationContext();
            //设置当前操作
            T_Global.ActualAction = T_Global.TAction.actResultsList;
            //使用外观样式
            setTheme(T_Global.GetStyleResIdFromStyle(T_Global.ActualStyle));
            // The theme set just above must be in place before this call, because views take their
            // styling when the layout is inflated.
            setContentView(R.layout.activity_results_list);
            //设置布局背景颜色
            ((RelativeLayout) findViewById(R.id.relativeLayoutResultsListRound)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((RelativeLayout) findViewById(R.id.relativeLayoutResultsListNoItem)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            //浮动按钮透明度
            ((FloatingActionButton) findViewById(R.id.floatingActionButtonResultsList)).setAlpha(0.65f);
            //设置操作名称
            ((TextView) findViewById(R.id.fragmentToolbarTextViewAction)).setText(getString(R.string.textViewActionResultList));
            //显示或隐藏 FAB
            if (T_Global.ActualFloatingButtonInLists)
            {
                ((FloatingActionButton) findViewById(R.id.floatingActionButtonResultsList)).show();
            }
            else
            {
                ((FloatingActionButton) findViewById(R.id.floatingActionButtonResultsList)).hide();
            }
            //设置为最后一轮 (round 1 while the league has no results)
            Round =Math.max (1, T_Global.DB.DB_Table_Results_GetRoundLast (T_Global.ActualIDLeague));
            ((EditText) findViewById(R.id.editTextResultsListRound)).setText(String.valueOf(Round));
            //设置编辑事件
            ((EditText) findViewById(R.id.editTextResultsListRound)).addTextChangedListener(TextWatcher_editTextResultsListRound);
            //设置编辑长时间点击事件
            ((EditText) findViewById(R.id.editTextResultsListRound)).setOnLongClickListener(OnLongClickListener_editTextResultsListRound);
            // This cursor over the whole league only seeds the adapter; RefreshListView at the end
            // of onCreate replaces it with the round-filtered query.
            cursorResultsList =T_Global.DB.DB_Table_Results_List_Cursor ("IDLeague=" +String.valueOf(T_Global.ActualIDLeague),"_id", false);
            ResultsListAdapter =  new ActivityResultsListAdapter(this, cursorResultsList,0);
            ((ListView) findViewById(R.id.listViewResultsList)).setAdapter (ResultsListAdapter);
            //使用点击和长点击处理程序
            ((ListView) findViewById(R.id.listViewResultsList)).setOnItemClickListener (new ListClickHandler());
            ((ListView) findViewById(R.id.listViewResultsList)).setOnItemLongClickListener (new ListLongClickHandler());
            // Required because the round text was set before the TextWatcher was attached, so that
            // setText did not trigger a refresh.
            RefreshListView (T_Global.ActualIDLeague,Round);
        }
        catch (Exception e)
        {
            // Any failure during setup is shown as a toast with the exception text instead of
            // ending the activity.
            Toast.makeText(T_Global.ApplicationContext, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public class ListClickHandler implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick (AdapterView<?> listView, View view, int position, long id)
        {
            // For a CursorAdapter the item id is the row's _id column, so this is the result's
            // record id.
            IDResult = id;
            // A short tap goes straight to the editor without the popup menu.
            ResultEdit();
        }
    }

    public class ListLongClickHandler implements AdapterView.OnItemLongClickListener
    {
        @Override
        public boolean onItemLongClick (AdapterView<?> listView, View view, int position, long id)
        {
            IDResult = id;
            ShowPopupMenu (view);
            // Returning true consumes the long click, so the short-click handler does not also
            // open the editor.
            return true;
        }
    }

    public void onClick_linearLayoutListViewResultsList (View view)
    {
        // No row is tied to this click, so clearing the selection leaves only the round-wide items
        // in the menu that opens next.
        IDResult =-1;
        ShowPopupMenu (findViewById(R.id.listViewResultsList));
    }

    public void onClick_floatingActionButtonResultsList (View view)
    {
        // Same as the empty-area click: the menu opens with no row selected and is anchored to the
        // button.
        IDResult =-1;
        ShowPopupMenu (findViewById(R.id.floatingActionButtonResultsList));
    }

    public void onClick_buttonResultsListRoundDown (View view)
    {
        // isDigitsOnly returns true for an empty string, so the separate isEmpty test is needed
        // before parsing. Example: "5" becomes "4"; "1", "" or "x" all become "1", so this button
        // never sets a round below 1. The new text fires the TextWatcher, which updates Round and
        // refreshes the list.
        if ((TextUtils.isDigitsOnly(((EditText) findViewById (R.id.editTextResultsListRound)).getText().toString())) &&
                (!TextUtils.isEmpty(((EditText) findViewById (R.id.editTextResultsListRound)).getText().toString())) &&
                (Integer.parseInt(((EditText) findViewById(R.id.editTextResultsListRound)).getText().toString()) >1))
        {
            ((EditText) findViewById (R.id.editTextResultsListRound)).setText(String.valueOf(Integer.parseInt(((EditText) findViewById(R.id.editTextResultsListRound)).getText().toString()) - 1));
        }
        else
        {
            ((EditText) findViewById (R.id.editTextResultsListRound)).setText("1");
        }
    }

    public void onClick_buttonResultsListRoundUp (View view)
    {
        // Example: "7" becomes "8"; an empty or non-digit field is reset to "1". There is no upper
        // bound here.
        if ((TextUtils.isDigitsOnly(((EditText) findViewById (R.id.editTextResultsListRound)).getText().toString())) &&
                (!TextUtils.isEmpty(((EditText) findViewById (R.id.editTextResultsListRound)).getText().toString())))
        {
            ((EditText) findViewById (R.id.editTextResultsListRound)).setText(String.valueOf(Integer.parseInt(((EditText) findViewById(R.id.editTextResultsListRound)).getText().toString()) + 1));
        }
        else
        {
            ((EditText) findViewById (R.id.editTextResultsListRound)).setText("1");
        }
    }

    /**
     * Runs on every edit of the round field, whether typed by the user or set by the buttons and
     * round menu.
     */
    TextWatcher TextWatcher_editTextResultsListRound = new TextWatcher ()
    {
        @Override
        public void beforeTextChanged (CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged (CharSequence s, int start, int before, int count)
        {
            // Same empty-string guard as the round buttons, because isDigitsOnly accepts "".
            if ((TextUtils.isDigitsOnly(((EditText) findViewById(R.id.editTextResultsListRound)).getText().toString())) &&
                (!TextUtils.isEmpty(((EditText) findViewById(R.id.editTextResultsListRound)).getText().toString())))
            {
                Round = Integer.parseInt(((EditText) findViewById(R.id.editTextResultsListRound)).getText().toString());
            }
            else
            {
                // -1 marks an invalid entry. The toast tells the user, and the refresh below still
                // runs, querying round -1.
                Round = -1;
                Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgResultsListRoundIsNotNumber), Toast.LENGTH_SHORT).show();
            }
            // Both branches refresh, so the list always follows the current text of the field.
            RefreshListView (T_Global.ActualIDLeague,Round);
        }

        @Override
        public void afterTextChanged (Editable s)
        {
        }
    };

    View.OnLongClickListener OnLongClickListener_editTextResultsListRound = new View.OnLongClickListener ()
    {
        @Override
        public boolean onLongClick(View v)
        {
            // Returning true consumes the long press, so the field's own long-press handling does
            // not also run.
            ShowPopupMenuRound (v);
            return true;
        }
    };

    /**
     * SetAction changed ActualAction before starting the child screen, so it is restored here.
     * Request codes match SetAction: the editor refreshes only on RESULT_OK, while the one-team
     * list always refreshes.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        T_Global.ActualAction = T_Global.TAction.actResultsList;
        // Example: returning from the editor with RESULT_CANCELED leaves the list untouched, while
        // any return from a one-team list requeries the round.
        if (((requestCode == T_Global.ID_ActivityResultEdit) && (resultCode == RESULT_OK)) || (requestCode == T_Global.ID_ActivityResultsOneTeamList))
        {
            RefreshListView (T_Global.ActualIDLeague,Round);
        }
    }

    /**
     * Builds a league-and-round filter and swaps the adapter's cursor; changeCursor also closes
     * the old one. It then shows the no-item layout when the round has no rows.
     */
    public void RefreshListView (long aIDLeague, long aRound)
    {
        cursorResultsList =T_Global.DB.DB_Table_Results_List_Cursor ("IDLeague=" +String.valueOf(aIDLeague) +" AND Round=" +String.valueOf(aRound),"_id", false);
        ResultsListAdapter.changeCursor (cursorResultsList);
        // Any rows hide the placeholder; zero rows show it in place of the list.
        if (cursorResultsList.getCount() >0)
        {
            ((RelativeLayout) findViewById(R.id.relativeLayoutResultsListNoItem)).setVisibility(View.GONE);
        }
        else
        {
            ((RelativeLayout) findViewById(R.id.relativeLayoutResultsListNoItem)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the current action in LastAction, then starts the activity for the new one. Editor
     * launches use ID_ActivityResultEdit and team lists ID_ActivityResultsOneTeamList, as
     * onActivityResult expects.
     */
    public void SetAction (T_Global.TAction aActionNew)
    {
        Intent intent;

        //保存上一个操作功能
        T_Global.LastAction = T_Global.ActualAction;
        //设置新功能
        T_Global.ActualAction = aActionNew;
        // actResultsList only records the action; every other case starts a child screen for a
        // result.
        switch (T_Global.ActualAction)
        {
            //活动结果列表
            case actResultsList:
                break;
            //活动结果新
            case actResultNew:
                // -1 is the same value this class uses for "no row selected"; it is sent as the ID
                // when creating a result.
                intent = new Intent (T_Global.ApplicationContext, ActivityResultEdit.class);
                //发送 ID 记录数据
                intent.putExtra("aID", -1L);
                // Round is sent in both editor cases next to the ID.
                intent.putExtra("aRound", Round);
                //启动活动并等待结果
                startActivityForResult(intent,T_Global.ID_ActivityResultEdit);
                break;
            //活动结果编辑
            case actResultEdit:
                intent = new Intent (T_Global.ApplicationContext, ActivityResultEdit.class);
                //发送 ID 记录数据
                intent.putExtra("aID", IDResult);
                intent.putExtra("aRound", Round);
                //启动活动并等待结果
                startActivityForResult(intent,T_Global.ID_ActivityResultEdit);
                break;
            //活动结果一组列表首页
            case actResultsOneTeamListHome:
                // The team ID is read from the selected result's record, so IDResult must name an
                // existing row. The popup offers this item only when IDResult is not -1 and the
                // round has results.
                intent = new Intent (this, ActivityResultsOneTeamList.class);
                //发送 ID 记录数据
                intent.putExtra("aID", T_Global.DB.DB_Table_Results_GetRecord(IDResult).getIDTeamHome());
                //启动活动并等待结果
                startActivityForResult(intent,T_Global.ID_ActivityResultsOneTeamList);
                break;
            //活动结果一组列表出去
            case actResultsOneTeamListAway:
                // Same as the home case but passes the away team's ID from the same record.
                intent = new Intent (this, ActivityResultsOneTeamList.class);
                //发送 ID 记录数据
                intent.putExtra("aID", T_Global.DB.DB_Table_Results_GetRecord(IDResult).getIDTeamAway());
                //启动活动并等待结果
                startActivityForResult(intent,T_Global.ID_ActivityResultsOneTeamList);
                break;
        }
    }

    /**
     * Shortcut menu for the round field. First and Last ask the database for the league's first or
     * last round, and a value of 0 or less falls back to "1". Setting the text triggers the
     * TextWatcher, which updates Round and refreshes the list.
     */
    public void ShowPopupMenuRound (View view)
    {
        //初始化彈出菜單
        PopupMenu popup = new PopupMenu (ActivityResultsList.this, view);
        //为彈出菜單引入布局
        popup.getMenuInflater().inflate (R.menu.popupmenu_round, popup.getMenu());
        //設置彈出式選單項目
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                switch (item.getItemId())
                {
                    //結果列表彈出菜單第一輪
                    case R.id.popupMenuRoundFirst:
                        // Example: if the league's results start at round 3, the field becomes
                        // "3"; with no results the query gives 0 or less and the field becomes
                        // "1".
                        if (T_Global.DB.DB_Table_Results_GetRoundFirst (T_Global.ActualIDLeague) >0)
                        {
                            //設置為第一輪
                            ((EditText) findViewById(R.id.editTextResultsListRound)).setText(String.valueOf(T_Global.DB.DB_Table_Results_GetRoundFirst(T_Global.ActualIDLeague)));
                        }
                        else
                        {
                            ((EditText) findViewById (R.id.editTextResultsListRound)).setText("1");
                        }
                        break;
                    //結果列表彈出菜單最後一輪
                    case R.id.popupMenuRoundLast:
                        if (T_Global.DB.DB_Table_Results_GetRoundLast (T_Global.ActualIDLeague) >0)
                        {
                            //設置為最後一輪
                            ((EditText) findViewById(R.id.editTextResultsListRound)).setText(String.valueOf(T_Global.DB.DB_Table_Results_GetRoundLast(T_Global.ActualIDLeague)));
                        }
                        else
                        {
                            ((EditText) findViewById (R.id.editTextResultsListRound)).setText("1");
                        }
                        break;
                }
                return true;
            }
        });
        //顯示彈出菜單
        popup.show();
    }

    /**
     * Builds the results menu and hides items that need results or a selected row. Visibility
     * depends on IDResult, so callers set it before calling this method. Add and delete-all-rounds
     * are not changed here and keep the visibility from the menu resource.
     */
    public void ShowPopupMenu (View view)
    {
        //初始化彈出菜單
        PopupMenu popup = new PopupMenu (ActivityResultsList.this, view);
        //為彈出菜單引入布局
        popup.getMenuInflater().inflate (R.menu.popupmenu_results_list, popup.getMenu());
        //設置彈出式選單項目
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            @Override 
            public boolean onMenuItemClick(MenuItem item)
            {
                switch (item.getItemId()) 
                {
                    //結果列表彈出菜單新增
                    case R.id.popupMenuResultsListAdd:
                        ResultNew();
                        break;
                    //結果列表彈出菜單編輯
                    case R.id.popupMenuResultsListEdit:
                        ResultEdit();
                        break;
                    //結果列表彈出菜單一隊列表首頁
                    case R.id.popupMenuResultsListOneTeamListHome:
                        ResultsOneTeamListShowHome();
                        break;
                    //結果列表彈出菜單一隊列表外出
                    case R.id.popupMenuResultsListOneTeamListAway:
                        ResultsOneTeamListShowAway();
                        break;
                    //結果列表彈出菜單刪除
                    case R.id.popupMenuResultsListDelete:
                        ResultDelete();
                        break;
                    //結果列表彈出菜單刪除本輪全部
                    case R.id.popupMenuResultsListDeleteAll:
                        ResultsDeleteAllForThisRound();
                        break;
                    //結果列表彈出菜單刪除所有輪次全部
                    case R.id.popupMenuResultsListDeleteAllRoundsAll:
                        ResultsDeleteAllRoundsAll();
                        break;
                    //結果列表彈出菜單導出到 CSV
                    case R.id.popupMenuResultsListExportToCSV:
                        ResultsListExportToCSVFileAndSendByEmail();
                        break;
                }
                return true;
            }
        });
        //判斷是否存在記錄進行編輯
        int Count =T_Global.DB.DB_Table_Results_GetRecordCount (T_Global.ActualIDLeague,Round,-1);
        //僅在選擇結果時顯示編輯
        MenuItem pm = popup.getMenu().findItem(R.id.popupMenuResultsListEdit);
        // Example: with three results in the round and the menu opened from the button, Count is 3
        // and IDResult is -1. Edit, Home, Away and Delete are hidden, while Delete round and
        // Export stay visible.
        pm.setVisible((Count >0) && (IDResult !=-1));
        //結果列表彈出菜單主隊列表可見性
        pm= popup.getMenu().findItem(R.id.popupMenuResultsListOneTeamListHome);
        pm.setVisible((Count >0) && (IDResult !=-1));
        //結果列表彈出菜單客隊列表可見性
        pm = popup.getMenu().findItem (R.id.popupMenuResultsListOneTeamListAway);
        pm.setVisible ((Count >0) && (IDResult !=-1));
        //結果列表彈出菜單刪除可見性
        pm =popup.getMenu().findItem(R.id.popupMenuResultsListDelete);
        pm.setVisible((Count >0) && (IDResult !=-1));
        //結果列表彈出菜單刪除本輪全部可見性
        pm =popup.getMenu().findItem(R.id.popupMenuResultsListDeleteAll);
        // Round-wide actions need only results in the current round, not a selected row.
        pm.setVisible(Count >0);
        //導出 CSV 文件的結果列表彈出菜單可見性
        pm =popup.getMenu().findItem (R.id.popupMenuResultsListExportToCSV);
        pm.setVisible(Count >0);
        //顯示彈出菜單
        popup.show();
    }

    /**
     * A result needs two distinct teams, so a league with fewer than two teams is refused before
     * any limit check.
     */
    private void ResultNew()
    {
        //檢測是否至少有 2 支球隊
        if (T_Global.DB.DB_Table_Teams_GetRecordCount (T_Global.ActualIDLeague) <2)
        {
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgResultsListAddResultTeamsLow), Toast.LENGTH_SHORT).show();
        }
        else
        {
            //未註冊版本限制結果數量
            if (!T_Global.ApplicationIsRegistered && T_Global.ApplicationMoreThenSharewareMaxResults (T_Global.ActualIDLeague))
            {
                // The message format receives the shareware result limit as text.
                Toast.makeText(T_Global.ApplicationContext, String.format (T_Global.ApplicationContext.getString(R.string.msgResultsListMoreThenShareware), Integer.toString (T_Global.Shareware_MaxResults)), Toast.LENGTH_LONG).show();
            }
            else
            {
                // Reached only when both checks pass; it opens the editor with ID -1.
                SetAction (T_Global.TAction.actResultNew);
            }
        }
    }

    private void ResultEdit ()
    {
        //設置 ActualAction 作為 actResultEdit
        SetAction (T_Global.TAction.actResultEdit);
    }

    /**
     * Deletion runs only on OK; Cancel passes a null listener, so the dialog just closes. The row
     * deleted is whatever IDResult holds when OK is pressed, and the message shows the current
     * round.
     */
    private void ResultDelete ()
    {
        new AlertDialog.Builder (this)
            .setMessage (String.format (T_Global.ApplicationContext.getString(R.string.dlgResultsListDeleteResult), String.valueOf(Round)))
            .setPositiveButton (getString(R.string.buttonOK), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    T_Global.DB.DB_Table_Results_DeleteRecord (IDResult);
                    //显示消息
                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgResultsListResultDeleted), Toast.LENGTH_SHORT).show();
                    //刷新列表视图
                    RefreshListView (T_Global.ActualIDLeague,Round);
                }
            })
            .setNegativeButton (getString(R.string.buttonCancel),null)
            .show();
    }

    /**
     * Deletes every result of the current league in the current Round after confirmation, then
     * requeries that round.
     */
    private void ResultsDeleteAllForThisRound ()
    {
        new AlertDialog.Builder (this)
            .setMessage(String.format (T_Global.ApplicationContext.getString(R.string.dlgResultsListDeleteAllResults), String.valueOf(Round)))
            .setPositiveButton (getString(R.string.buttonOK), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    //刪除當前聯盟本輪的所有結果
                    T_Global.DB.DB_Table_Results_DeleteRecordsWithIDLeagueAndRound (T_Global.ActualIDLeague,Round);
                    //顯示消息
                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgResultsListAllResultsDeleted), Toast.LENGTH_SHORT).show();
                    //刷新列表視圖
                    RefreshListView (T_Global.ActualIDLeague,Round);
                }
            })
            .setNegativeButton (getString(R.string.buttonCancel),null)
            .show();
    }

    /**
     * Deletes the league's results in every round, not only the one shown, then requeries the
     * current round.
     */
    private void ResultsDeleteAllRoundsAll ()
    {
        new AlertDialog.Builder (this)
            .setMessage(T_Global.ApplicationContext.getString(R.string.dlgResultsListDeleteAllResultsAllRounds))
            .setPositiveButton (getString(R.string.buttonOK), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    //刪除當前聯盟的所有結果
                    T_Global.DB.DB_Table_Results_DeleteRecords (T_Global.ActualIDLeague);
                    //顯示消息
                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgResultsListAllResultsAllRoundsDeleted), Toast.LENGTH_SHORT).show();
                    //刷新列表視圖
                    RefreshListView (T_Global.ActualIDLeague,Round);
                }
            })
            .setNegativeButton (getString(R.string.buttonCancel),null)
            .show();
    }

    private void ResultsOneTeamListShowHome ()
    {
        //為此設置 ActualAction - 結果列表的一組列表主頁
        SetAction (T_Global.TAction.actResultsOneTeamListHome);
    }

    private void ResultsOneTeamListShowAway ()
    {
        //為此設置 ActualAction - 結果列表的一組列表客場
        SetAction (T_Global.TAction.actResultsOneTeamListAway);
    }

    /**
     * Builds one CSV line in the form home team;away team;home score text;away score text, with
     * four fields separated by semicolons. The caller adds the line separator.
     */
    private String ConvertResultsRowToExportString (Cursor cursor)
    {
        String ExportString;

        //從光標讀取記錄 ID
        long IDRecord = cursor.getLong (cursor.getColumnIndex("_id"));

        // Only _id is read from the cursor; the full record is loaded again by id.
        T_Result RecordResult =T_Global.DB.DB_Table_Results_GetRecord (IDRecord);

        // Team names are looked up by the IDs stored in the result; the home name comes first.
        ExportString =T_Global.DB.DB_Table_Teams_GetRecord (RecordResult.getIDTeamHome()).getName() +";";
        ExportString =ExportString +T_Global.DB.DB_Table_Teams_GetRecord (RecordResult.getIDTeamAway()).getName() +";";

        // All six score values (regular, overtime and penalty shots for both sides) go to the
        // helper, which turns them into the home score text.
        ExportString =ExportString +T_Global.GetTextHomeResultString (
                                        RecordResult.getScoreHome(),
                                        RecordResult.getScoreAway(),
                                        RecordResult.getScoreInOvertimeHome(),
                                        RecordResult.getScoreInOvertimeAway(),
                                        RecordResult.getScoreOfPenaltyShotHome(),
                                        RecordResult.getScoreOfPenaltyShotAway()) +";";
        // No semicolon follows the last field; the line ends here.
        ExportString =ExportString +T_Global.GetTextAwayResultString (
                                        RecordResult.getScoreHome(),
                                        RecordResult.getScoreAway(),
                                        RecordResult.getScoreInOvertimeHome(),
                                        RecordResult.getScoreInOvertimeAway(),
                                        RecordResult.getScoreOfPenaltyShotHome(),
                                        RecordResult.getScoreOfPenaltyShotAway());
        return ExportString;
    }

    /**
     * Registered versions only. The method asks for a recipient address, writes the current
     * round's results as a CSV file, copies it to the external cache folder and shares it through
     * a FileProvider URI. An empty address does nothing.
     */
    private void ResultsListExportToCSVFileAndSendByEmail()
    {
        //判斷是否正在註冊版本
        if (!T_Global.ApplicationIsRegistered)
        {
            //顯示消息：- 此功能僅適用於已註冊的版本！
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgResultsListExportToCSVFileIsAvailableInRegisteredVersion), Toast.LENGTH_LONG).show();
        }
        else
        {
            //詢問電子郵件地址
            EditText DlgInputEditText = new EditText(this);
            // The address field starts with the registration email so the user can accept it
            // unchanged.
            DlgInputEditText.setText(T_Global.ApplicationRegistrationEmailActual);
            new AlertDialog.Builder(this).setMessage (getString(R.string.dlgResultsListExportToCSVFileEmailAdress))
                .setView(DlgInputEditText)
                .setPositiveButton (getString(R.string.buttonOK), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //判斷電子郵件地址字段是否為空
                        if (!DlgInputEditText.getText().toString().equals(""))
                        {
                            try
                            {
                                //本輪結果列表遊標
                                Cursor cursorResultsList = T_Global.DB.DB_Table_Results_List_Cursor("IDLeague=" + String.valueOf(T_Global.ActualIDLeague) + " AND Round=" + String.valueOf (Round),"_id", false);
                                // Nothing is written or sent when the round has no results.
                                if (cursorResultsList.getCount() > 0)
                                {
                                    //數據字符串行
                                    String csvData = getString(R.string.msgResultsListExportToCSVFileFirstRow) + System.getProperty("line.separator");
                                    //檢查游標上的第一項
                                    if (cursorResultsList.moveToFirst())
                                    {
                                        // moveToFirst succeeded, so the do/while visits every row
                                        // once, including the first.
                                        do
                                        {
                                            //將當前記錄轉換为字符串表示，適用於 csv 文件
                                            csvData = csvData + ConvertResultsRowToExportString(cursorResultsList) + System.getProperty("line.separator");
                                        }
                                        while (cursorResultsList.moveToNext()); //下一條記錄
                                    }
                                    //"*.csv"文件名稱
                                    String FileName = String.format (T_Global.ApplicationContext.getString(R.string.msgResultsListExportToCSVFileName),
                                                                        T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getName(),
                                                                        String.valueOf (Round));
                                    //創建文件"*.csv"在應用程序文件夾中
                                    File csvFile = new File(T_Global.ApplicationDataPath, FileName);
                                    // The file is written to the app's data folder first; the copy
                                    // placed in the cache folder is the one that is shared.
                                    FileOutputStream csvFileFOS = new FileOutputStream(csvFile);
                                    // The text is encoded with the Cp1250 charset rather than the
                                    // platform default.
                                    csvFileFOS.write(csvData.getBytes("Cp1250"));
                                    csvFileFOS.close();
                                    String ApplicationDataCachePath = T_Global.ApplicationContext.getExternalCacheDir().toString();
                                    //復制"*.csv"文件從應用程序文件夾到緩存文件夾
                                    if (T_Global.CopyFile (new File(T_Global.ApplicationDataPath, FileName), new File(ApplicationDataCachePath, FileName)))
                                    {
                                        // ACTION_SEND_MULTIPLE carries the attachment as a list of
                                        // URIs, here holding the single CSV file.
                                        Intent ShareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                        ShareIntent.setType("text/plain");
                                        //通過電子郵件收件人地址
                                        ShareIntent.putExtra (Intent.EXTRA_EMAIL, new String[]{DlgInputEditText.getText().toString()});
                                        //發送主題與標題
                                        ShareIntent.putExtra (Intent.EXTRA_SUBJECT, String.format (getString(R.string.msgResultsListExportToCSVFileEmailSubject),
                                                                                                    T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getName(),
                                                                                                    String.valueOf (Round)));
                                        //發送文字與信件內容
                                        ShareIntent.putExtra (Intent.EXTRA_TEXT, getString(R.string.msgResultsListExportToCSVFileEmailContent));
                                        ArrayList<Uri> ListURI = new ArrayList<>();
                                        // The authority must match a FileProvider the app
                                        // declares, and the file must lie in a path that provider
                                        // exposes.
                                        ListURI.add(FileProvider.getUriForFile(T_Global.ApplicationContext, "gallerix.sportstables.provider", new File(ApplicationDataCachePath, FileName)));
                                        ShareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ListURI); //添加文件
                                        // Sent only when the copy succeeded; if CopyFile returns
                                        // false, the file is written but nothing is shared.
                                        startActivity (ShareIntent);
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                // Any failure in the query, the file writing or the sharing is
                                // shown as a toast with the exception text.
                                Toast.makeText(T_Global.ApplicationContext, e.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .setNegativeButton (getString(R.string.buttonCancel),null)
                .show();
        }
    }
}
