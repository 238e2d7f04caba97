/*
 * Lets the user create a new team or edit an existing one in the current league. The "aID" extra
 * selects the mode: -1 starts with empty fields, any other id loads that team into the name and
 * detail fields. OK checks that the name is not empty and not over the length limit, stores the
 * values through setValues, refuses a name another team of the league already has, then inserts or
 * updates and returns RESULT_OK. Cancel returns RESULT_CANCELED without saving.
 */
package gallerix.sportstables;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

public class ActivityTeamEdit extends AppCompatActivity {

    public static ActivityTeamEdit  instance;

    /**
     * Holds the values being saved; for an edit it is replaced by the record read from the
     * database.
     */
    private T_Team        Team;
    /**
     * The team id from the "aID" extra; -1 means a new team, and it is passed to setValues so an
     * update keeps the same id.
     */
    private long ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            instance = this;

            // Stored globally because the toasts below read strings through this shared context.
            T_Global.ApplicationContext = getApplicationContext();
            // The theme must be set before setContentView so the inflated views use it.
            setTheme(T_Global.GetStyleResIdFromStyle(T_Global.ActualStyle));
            setContentView(R.layout.activity_team_edit);

            TableLayout tableLayout = findViewById(R.id.tableLayoutTeamEditTitle);
            tableLayout.setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));

            LinearLayout linearLayout = findViewById(R.id.linearLayoutTeamEdit1);
            linearLayout.setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));

            linearLayout = findViewById(R.id.linearLayoutTeamEdit2);
            linearLayout.setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));

            TextInputEditText textInputEditText = findViewById(R.id.textInputEditTextTeamEditName);
            textInputEditText.setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));

            textInputEditText = findViewById(R.id.textInputEditTextTeamEditDetail);
            textInputEditText.setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));

            View view = findViewById(R.id.viewLine);
            view.setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));


            Team = new T_Team();
            // If the extras are missing the call throws and the catch shows the exception as a
            // toast.
            ID = getIntent().getExtras().getLong("aID");
            TextView textView;
            // The toolbar title and the global action follow the mode chosen by ID.
            if (ID == -1) {
                T_Global.ActualAction = T_Global.TAction.actTeamNew;
                textView = findViewById(R.id.fragmentToolbarTextViewAction);
                textView.setText(getString(R.string.textViewActionTeamNew));
                ((EditText)findViewById(R.id.textInputEditTextTeamEditName)).setText("");
                ((EditText)findViewById(R.id.textInputEditTextTeamEditDetail)).setText("");
            }
            else {
                T_Global.ActualAction = T_Global.TAction.actTeamEdit;
                textView = findViewById(R.id.fragmentToolbarTextViewAction);
                textView.setText(getString(R.string.textViewActionTeamEdit));
                Team = T_Global.DB.DB_Table_Teams_GetRecord(ID);
                ((EditText)findViewById(R.id.textInputEditTextTeamEditName)).setText(Team.getName());
                ((EditText)findViewById(R.id.textInputEditTextTeamEditDetail)).setText(Team.getDetail());
            }
        }
        catch(Exception e)
        {
            Toast.makeText(T_Global.ApplicationContext, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Validation runs in order and stops at the first failure, leaving the screen open so the user
     * can correct the input.
     */
    public void onClick_buttonTeamEditOK(View view) {

        // Only an exactly empty name is rejected here; a name of spaces passes this check.
        if (((EditText)findViewById(R.id.textInputEditTextTeamEditName)).getText().toString().equals("")) {
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgTeamEditEditTextNameIsEmpty), Toast.LENGTH_SHORT).show();
        }
        else if (((EditText)findViewById(R.id.textInputEditTextTeamEditName)).getText().toString().length() > T_Global.MaxLengthOfTeamName) {
            Toast.makeText(T_Global.ApplicationContext, String.format(T_Global.ApplicationContext.getString(R.string.msgTeamEditEditTextNameIsTooLong), Integer.toString(T_Global.MaxLengthOfTeamName)), Toast.LENGTH_LONG).show();
        }
        else if (Team.setValues(ID, T_Global.ActualIDLeague, ((EditText)findViewById(R.id.textInputEditTextTeamEditName)).getText().toString(), ((EditText)findViewById(R.id.textInputEditTextTeamEditDetail)).getText().toString())) {
            // A new team is inserted only if no team of the current league already has that name.
            if (ID == -1) {
                // Field Name
                if (T_Global.DB.DB_Table_Teams_ExistRecord(T_Global.ActualIDLeague, Team.getName())) {
                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgTeamEditTeamExists), Toast.LENGTH_SHORT).show();
                    // Returning here keeps the screen open without a result, so the caller does
                    // not refresh.
                    return;
                }
                else {
                    T_Global.DB.DB_Table_Teams_InsertRecord(Team);
                }
            }
            else {
                // A renamed team's name must not be another team's in the league.
                if (!T_Global.DB.DB_Table_Teams_GetRecord(ID).getName().equals(Team.getName()) && T_Global.DB.DB_Table_Teams_ExistRecord(T_Global.ActualIDLeague, Team.getName())) {
                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgTeamEditTeamExists), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The update writes the values stored in Team by setValues, under the original ID.
                T_Global.DB.DB_Table_Teams_UpdateRecord(Team);
            }
            // RESULT_OK tells the calling screen that a record was inserted or updated.
            this.setResult(RESULT_OK);
            finish();
        }
    }

    public void onClick_buttonTeamEditCancel(View view) {
        // RESULT_CANCELED lets the caller skip any refresh, as nothing was saved.
        this.setResult(RESULT_CANCELED);
        finish();
    }
}
