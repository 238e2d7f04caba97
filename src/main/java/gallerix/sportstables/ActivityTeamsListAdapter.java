/*
 * Turns each row of the teams cursor into a list row showing the team name and that team's result
 * count. newView lifts a hidden row container out of the activity layout and detaches it so it can
 * be a list row, and bindView fills it. bindView loads the team record by the cursor's _id from
 * T_Global.DB.
 */
package gallerix.sportstables;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

public class ActivityTeamsListAdapter extends CursorAdapter
 {
  public ActivityTeamsListAdapter(Context context,Cursor cursor,int flags)
   {
     super(context,cursor,flags);
   }

  @Override
  public View newView(Context context,Cursor cursor,ViewGroup parent)
   {
     LayoutInflater inflater;
     inflater=LayoutInflater.from(context);

     // The whole activity layout is inflated only to take the row container out of it.
     View layoutActivityTeamsList=inflater.inflate(R.layout.activity_teams_list,parent,false);

     View TeamsListItemView=layoutActivityTeamsList.findViewById(R.id.relativeLayoutTeamsListInvisible);
     // A list row must have no parent, so the container is taken out of the inflated layout.
     ((ViewGroup) TeamsListItemView.getParent()).removeView(TeamsListItemView);

     bindView(TeamsListItemView,context,cursor);

     return TeamsListItemView;
   }

  @Override
  public void bindView(View view,Context context,Cursor cursor)
   {
     // The _id column holds the team id, which is used to load the full record.
     long TeamID=cursor.getLong(cursor.getColumnIndex("_id"));

     RelativeLayout relativeLayoutTeamsListInvisible=view.findViewById(R.id.relativeLayoutTeamsListInvisible);
     // The container sits hidden in the layout it came from, so it is made visible for the row.
     relativeLayoutTeamsListInvisible.setVisibility(View.VISIBLE);

     T_Team Team=T_Global.DB.DB_Table_Teams_GetRecord(TeamID);

     TextView textViewTeamsListTeamName;
     textViewTeamsListTeamName=view.findViewById(R.id.textViewTeamsListTeamName);
     textViewTeamsListTeamName.setText(Team.getName());

     TextView textViewTeamsListTeamResultsCount;
     textViewTeamsListTeamResultsCount=view.findViewById(R.id.textViewTeamsListTeamResultsCount);
     // The count query receives -1, -1 and the team id, and the number is put into the formatted
     // string resource.
     textViewTeamsListTeamResultsCount.setText(String.format(T_Global.ApplicationContext.getString(R.string.textViewTeamsListTeamResultsCount),String.valueOf(T_Global.DB.DB_Table_Results_GetRecordCount(-1,-1,Team.getID()))));
   }
 }
