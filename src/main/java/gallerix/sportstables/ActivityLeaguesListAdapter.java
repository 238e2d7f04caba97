/*
 * Turns each row of the league cursor into a list item showing the league's name, its team count
 * and its result count. newView inflates a layout, cuts the row block out of it and binds it.
 * bindView looks the league up by the cursor's _id and fills the three text views from formatted
 * strings and database counts.
 */
package gallerix.sportstables;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

public class ActivityLeaguesListAdapter extends CursorAdapter {

    public ActivityLeaguesListAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater         = LayoutInflater.from(context);
        // The parent is passed only for layout parameters, and attachToRoot false keeps the
        // inflated tree unattached.
        View v                          = inflater.inflate(R.layout.activity_leagues_list, parent, false);
        View vInvisibleLayout           = v.findViewById(R.id.relativeLayoutLeaguesListInvisible);
        // A list row must have no parent, so the block is taken out of the inflated layout.
        ((ViewGroup) vInvisibleLayout.getParent()).removeView(vInvisibleLayout);
        bindView(vInvisibleLayout, context, cursor);
        return vInvisibleLayout;
    }

    /**
     * The row view is the relativeLayoutLeaguesListInvisible block itself, and findViewById
     * matches a view's own id, so the visibility call shows the row. Each bind runs one record
     * lookup and two count queries for its league.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // ID riadku
        long vIDLeague = cursor.getLong(cursor.getColumnIndex("_id"));

        // aktualne viditelny riadok
        view.findViewById(R.id.relativeLayoutLeaguesListInvisible).setVisibility(View.VISIBLE);
        // ziska ligu z databazy
        T_League actLeague                      = T_Global.DB.DB_Table_Leagues_GetRecord(vIDLeague);

        // -------------- nastavim text zaznamu -------------- \\

        ((TextView)view.findViewById(R.id.textViewLeaguesListLeagueName)).setText(actLeague.getName());
        ((TextView)view.findViewById(R.id.textViewLeaguesListTeamsCount)).setText(String.format(T_Global.ApplicationContext.getString(R.string.textViewLeaguesListLeagueTeamsCount), String.valueOf(T_Global.DB.DB_Table_Teams_GetRecordCount(actLeague.getID()))));
        ((TextView)view.findViewById(R.id.textViewLeaguesListResultsCount)).setText(String.format(T_Global.ApplicationContext.getString(R.string.textViewLeaguesLisLeagueResultsCount), String.valueOf(T_Global.DB.DB_Table_Results_GetRecordCount(actLeague.getID(), -1L, -1L))));


    } // end bindView



} // end class: ActivityLeaguesListAdapter
