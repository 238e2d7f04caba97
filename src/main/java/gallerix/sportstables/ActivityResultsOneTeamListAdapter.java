/*
 * Binds each result row of a cursor to a list item view for the one-team results list. newView
 * inflates the activity's layout, detaches the row container stored in it and fills it through
 * bindView. bindView reads only the row's _id and loads the result and both team names from the
 * database to fill the round, team and score text views.
 */
package gallerix.sportstables;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

public class ActivityResultsOneTeamListAdapter extends CursorAdapter {

    /**
     * The flags are passed straight to CursorAdapter; the activity passes 0.
     */
    public ActivityResultsOneTeamListAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The row template lives inside the activity layout, so the whole layout is inflated and
        // only the row container is kept.
        View ViewTmp = LayoutInflater.from(context).inflate(R.layout.activity_resultsoneteam_list, parent, false);
        View newView = ViewTmp.findViewById(R.id.relativeLayoutResultsOneTeamListInvisible);
        // A list row must have no parent, so the container is taken out of the inflated layout.
        ((ViewGroup) newView.getParent()).removeView(newView);

        // The detached container is filled at once, so a new view is returned already showing the
        // current row.
        bindView(newView, context, cursor);

        return newView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        long ItemID = cursor.getLong(cursor.getColumnIndex("_id"));
        // The view passed in is the container itself, and findViewById also matches a view by its
        // own id, so this yields that same view.
        final View ListItemView = view.findViewById(R.id.relativeLayoutResultsOneTeamListInvisible);

        // Forces the row visible whatever visibility the container has in the layout it is taken
        // from.
        ListItemView.setVisibility(View.VISIBLE);

        T_Result ResultItem = T_Global.DB.DB_Table_Results_GetRecord(ItemID);

        TextView textView = view.findViewById(R.id.textViewResultsOneTeamListRound);
        // The round is inserted into a format string resource, so the label text around the number
        // comes from resources.
        textView.setText(String.format(T_Global.ApplicationContext.getString(R.string.textViewResultsOneTeamListRound), ResultItem.getRound_AsString()));

        textView = view.findViewById(R.id.textViewResultsOneTeamListTeamHomeName);
        textView.setText(T_Global.DB.DB_Table_Teams_GetRecord(ResultItem.getIDTeamHome()).getName());

        textView = view.findViewById(R.id.textViewResultsOneTeamListTeamAwayName);
        textView.setText(T_Global.DB.DB_Table_Teams_GetRecord(ResultItem.getIDTeamAway()).getName());

        textView = view.findViewById(R.id.textViewResultsOneTeamListScoreHome);
        textView.setText(T_Global.GetTextHomeResultString(ResultItem.getScoreHome(), ResultItem.getScoreAway(), ResultItem.getScoreInOvertimeHome(), ResultItem.getScoreInOvertimeAway(), ResultItem.getScoreOfPenaltyShotHome(), ResultItem.getScoreOfPenaltyShotAway()));

        textView = view.findViewById(R.id.textViewResultsOneTeamListScoreAway);
        textView.setText(T_Global.GetTextAwayResultString(ResultItem.getScoreHome(), ResultItem.getScoreAway(), ResultItem.getScoreInOvertimeHome(), ResultItem.getScoreInOvertimeAway(), ResultItem.getScoreOfPenaltyShotHome(), ResultItem.getScoreOfPenaltyShotAway()));

    }
}
