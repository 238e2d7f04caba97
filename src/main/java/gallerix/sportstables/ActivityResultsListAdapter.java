/*
 * Supplies the results list's row views, drawing each row from the database rather than from
 * cursor columns. newView inflates the activity layout, takes out its row subtree and fills it.
 * bindView reads only _id from the cursor, loads the result and both team names through
 * T_Global.DB, and formats the scores with the same helpers the CSV export uses.
 */
package gallerix.sportstables;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

public class ActivityResultsListAdapter extends CursorAdapter
{
    public ActivityResultsListAdapter(Context context, Cursor cursor, int flags)
    {
        super (context, cursor, flags);
    }

    //用于为每个 ListView 项目提供新的不可见项目布局
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // The row template is part of activity_results_list itself, so the whole activity layout
        // is inflated and only its row subtree is kept.
        View ResultListItemView = LayoutInflater.from(context).inflate (R.layout.activity_results_list,parent,false);
        ResultListItemView = ResultListItemView.findViewById (R.id.relativeLayoutResultsListInvisible);
        // A list row must have no parent, so the subtree is taken out of the inflated layout.
        ((ViewGroup) ResultListItemView.getParent()).removeView(ResultListItemView);
        // Fills the detached row from the cursor's current position before it is returned.
        bindView(ResultListItemView, context, cursor);
        return ResultListItemView;
    }

    //使用布局和包含的表列值填充项目管理器
    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        //从光标读取记录 ID
        long IDRecord = cursor.getLong (cursor.getColumnIndex("_id"));

        //使项目布局可见
        view.findViewById(R.id.relativeLayoutResultsListInvisible).setVisibility(View.VISIBLE);

        //按记录 ID 读取比赛结果
        T_Result RecordResult =T_Global.DB.DB_Table_Results_GetRecord (IDRecord);

        //值对于可见项目
        ((TextView)view.findViewById(R.id.textViewResultsListTeamHomeName)).setText(T_Global.DB.DB_Table_Teams_GetRecord (RecordResult.getIDTeamHome()).getName());

        ((TextView)view.findViewById(R.id.textViewResultsListTeamAwayName)).setText(T_Global.DB.DB_Table_Teams_GetRecord (RecordResult.getIDTeamAway()).getName());

        ((TextView)view.findViewById(R.id.textViewResultsListScoreHome)).setText(T_Global.GetTextHomeResultString (RecordResult.getScoreHome(),RecordResult.getScoreAway(),RecordResult.getScoreInOvertimeHome(),RecordResult.getScoreInOvertimeAway(),RecordResult.getScoreOfPenaltyShotHome(),RecordResult.getScoreOfPenaltyShotAway()));

        ((TextView)view.findViewById(R.id.textViewResultsListScoreAway)).setText(T_Global.GetTextAwayResultString (RecordResult.getScoreHome(),RecordResult.getScoreAway(),RecordResult.getScoreInOvertimeHome(),RecordResult.getScoreInOvertimeAway(),RecordResult.getScoreOfPenaltyShotHome(),RecordResult.getScoreOfPenaltyShotAway()));
    }
}
