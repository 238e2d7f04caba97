/*
 * Creates a new league or edits an existing one, and saves it through T_Global.DB. onCreate reads
 * the "aID" extra: -1 fills the form with defaults from string resources, and any other value
 * loads that league record into the form. EnableControls shows the overtime or penalty points
 * fields only while the overtime box is checked; it runs once after the form is filled and again
 * on every click of that box. OK checks the name, hands every field to League.setValues as text,
 * rejects a name another league already has, then inserts or updates. Finally it selects the
 * league by name in the main menu's toolbar spinner and returns RESULT_OK; cancel returns
 * RESULT_CANCELED.
 */
package gallerix.sportstables;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ActivityLeagueEdit extends AppCompatActivity {
    /**
     * Set in onCreate; EnableControls reads the overtime check box through it.
     */
    public static ActivityLeagueEdit instance;
    /**
     * Record id from the "aID" extra; -1 marks a new league, and OK uses it to choose between
     * insert and update.
     */
    private long ID;
    /**
     * Starts as an empty league. In edit mode it is replaced by the stored record, and OK
     * overwrites its values through setValues before saving.
     */
    private T_League League;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            instance = this;
            T_Global.ApplicationContext = getApplicationContext();

            setTheme(T_Global.GetStyleResIdFromStyle(T_Global.ActualStyle));
            setContentView(R.layout.activity_league_edit);

            findViewById(R.id.viewLine).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));

            ((TableLayout)findViewById(R.id.tableLayoutLeagueEditTitle)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((LinearLayout)findViewById(R.id.linearLayoutLeagueEdit1)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((LinearLayout)findViewById(R.id.linearLayoutLeagueEdit2)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((TextInputEditText)findViewById(R.id.textInputEditTextLeagueEditName)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));
            ((TextInputEditText)findViewById(R.id.textInputEditTextLeagueEditPointsForWin)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));
            ((TextInputEditText)findViewById(R.id.textInputEditTextLeagueEditPointsForDraw)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));
            ((TextInputEditText)findViewById(R.id.textInputEditTextLeagueEditPointsForLoss)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));
            ((TextInputEditText)findViewById(R.id.textInputEditTextLeagueEditPointsForWinInOvertimeOrPenalty)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));
            ((TextInputEditText)findViewById(R.id.textInputEditTextLeagueEditPointsForLossInOvertimeOrPenalty)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));
            ((TextInputEditText)findViewById(R.id.textInputEditTextLeagueEditDetail)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));


            ((CheckBox)findViewById(R.id.checkBoxLeagueEditPossibilityOfOvertime)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-evaluates field visibility each time the overtime box is toggled.
                    EnableControls();
                }
            });

            League = new T_League();
            // getExtras() is null when the activity was started without extras; the resulting
            // exception is caught below and shown as a toast.
            ID = getIntent().getExtras().getLong("aID");
            if (ID == -1) {
                // New league: every field starts from a string resource. The check boxes parse
                // theirs with Boolean.valueOf, so only the text "true" in any letter case checks
                // them and anything else leaves them unchecked.
                T_Global.ActualAction = T_Global.TAction.actLeagueNew;
                ((TextView)findViewById(R.id.fragmentToolbarTextViewAction)).setText(getString(R.string.textViewActionLeagueNew));

                ((EditText)findViewById(R.id.textInputEditTextLeagueEditName)).setText("");
                ((EditText)findViewById(R.id.textInputEditTextLeagueEditDetail)).setText("");
                ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForWin)).setText(T_Global.ApplicationContext.getString(R.string.constantDefaultNewLeaguePointsForWin));
                ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForDraw)).setText(T_Global.ApplicationContext.getString(R.string.constantDefaultNewLeaguePointsForDraw));
                ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForLoss)).setText(T_Global.ApplicationContext.getString(R.string.constantDefaultNewLeaguePointsForLoss));

                ((CheckBox)findViewById(R.id.checkBoxLeagueEditPossibilityOfOvertime)).setChecked(Boolean.valueOf(T_Global.ApplicationContext.getString(R.string.constantDefaultNewLeaguePossibilityOfOvertime)));
                ((CheckBox)findViewById(R.id.checkBoxLeagueEditPossibilityOfPenaltyShot)).setChecked(Boolean.valueOf(T_Global.ApplicationContext.getString(R.string.constantDefaultNewLeaguePossibilityOfPenaltyShot)));
                ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForWinInOvertimeOrPenalty)).setText(T_Global.ApplicationContext.getString(R.string.constantDefaultNewLeaguePointsForWinInOvertimeOrPenalty));
                ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForLossInOvertimeOrPenalty)).setText(T_Global.ApplicationContext.getString(R.string.constantDefaultNewLeaguePointsForLossInOvertimeOrPenalty));
            } else {
                T_Global.ActualAction = T_Global.TAction.actLeagueEdit;
                ((TextView)findViewById(R.id.fragmentToolbarTextViewAction)).setText(getString(R.string.textViewActionLeagueEdit));

                // Edit mode loads the stored record; its number fields are shown through their
                // _AsString getters, so the form holds text just as in new mode.
                League = T_Global.DB.DB_Table_Leagues_GetRecord(ID);

                ((EditText)findViewById(R.id.textInputEditTextLeagueEditName)).setText(League.getName());
                ((EditText)findViewById(R.id.textInputEditTextLeagueEditDetail)).setText(League.getDetail());
                ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForWin)).setText(League.getPointsForWin_AsString());
                ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForDraw)).setText(League.getPointsForDraw_AsString());
                ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForLoss)).setText(League.getPointsForLoss_AsString());

                ((CheckBox)findViewById(R.id.checkBoxLeagueEditPossibilityOfOvertime)).setChecked(League.getPossibilityOfOvertime());
                ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForWinInOvertimeOrPenalty)).setText(League.getPointsForWinInOvertimeOrPenalty_AsString());
                ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForLossInOvertimeOrPenalty)).setText(League.getPointsForLossInOvertimeOrPenalty_AsString());
                ((CheckBox)findViewById(R.id.checkBoxLeagueEditPossibilityOfPenaltyShot)).setChecked(League.getPossibilityOfPenaltyShot());
            }

            // Runs after the check boxes are set from defaults or the record, so the overtime
            // fields' visibility matches the loaded state.
            EnableControls();
        } catch (Exception ex) {
            // Any setup failure leaves the activity open with whatever was filled so far and shows
            // the exception text.
            Toast.makeText(T_Global.ApplicationContext, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }




    /**
     * Checks run in this order: empty name, name length, values accepted by setValues, then name
     * uniqueness. The first failure returns and leaves the screen open with nothing saved.
     */
    public void onClick_buttonLeagueEditOK(View view) {
        if (((EditText)findViewById(R.id.textInputEditTextLeagueEditName)).getText().toString().equals("")) {
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgLeagueEditEditTextNameIsEmpty), Toast.LENGTH_SHORT).show();
            return;
        }

        // Only names longer than the limit are rejected: if T_Global.MaxLengthOfLeagueName were
        // 30, a 31-character name fails and a 30-character one passes.
        if (((EditText)findViewById(R.id.textInputEditTextLeagueEditName)).getText().toString().length() > T_Global.MaxLengthOfLeagueName) {
            Toast.makeText(T_Global.ApplicationContext, String.format(T_Global.ApplicationContext.getString(R.string.msgLeagueEditEditTextNameIsTooLong), Integer.toString(T_Global.MaxLengthOfLeagueName)), Toast.LENGTH_LONG).show();
            return;
        }


        // Check box states are passed as "true" or "false" text, alongside the raw field texts.
        // Hidden overtime fields still send their contents. When setValues returns false, nothing
        // is saved and the activity stays open.
        if (League.setValues(ID, ((EditText)findViewById(R.id.textInputEditTextLeagueEditName)).getText().toString(),
                               ((EditText)findViewById(R.id.textInputEditTextLeagueEditDetail)).getText().toString(),
                               ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForWin)).getText().toString(),
                               ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForDraw)).getText().toString(),
                               ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForLoss)).getText().toString(),
                               String.valueOf(((CheckBox)findViewById(R.id.checkBoxLeagueEditPossibilityOfOvertime)).isChecked()),
                               String.valueOf(((CheckBox)findViewById(R.id.checkBoxLeagueEditPossibilityOfPenaltyShot)).isChecked()),
                               ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForWinInOvertimeOrPenalty)).getText().toString(),
                               ((EditText)findViewById(R.id.textInputEditTextLeagueEditPointsForLossInOvertimeOrPenalty)).getText().toString())) {
            if (ID == -1) {
                // A new league's name must not be taken.
                if (T_Global.DB.DB_Table_Leagues_ExistRecord(League.getName())) {
                    // Duplicate name: shows a short toast and keeps the form open for correction.
                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgLeagueEditLeagueExists), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The new record's id from the insert becomes the globally current league.
                T_Global.ActualIDLeague = T_Global.DB.DB_Table_Leagues_InsertRecord(League);
            } else {
                // A renamed league's name must not be another league's.
                if (!T_Global.DB.DB_Table_Leagues_GetRecord(ID).getName().equals(League.getName()) && T_Global.DB.DB_Table_Leagues_ExistRecord(League.getName())) {
                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgLeagueEditLeagueExists), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Edit mode writes the modified League over the record with the same ID.
                T_Global.DB.DB_Table_Leagues_UpdateRecord(League);
            }

            // Reaches into the main menu through its static instance, so that activity must have
            // been created before this one.
            Spinner spLeagueName = ActivityMainMenu.instance.findViewById(R.id.fragmentToolbarSpinnerLeagueName);
            // The spinner entry is found by the name typed in the form, so after a rename the main
            // menu points at the new name.
            T_Global.SpinnerSetItemByStringValue(spLeagueName, ((EditText)findViewById(R.id.textInputEditTextLeagueEditName)).getText().toString());

            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Leaves without touching the database or the shared league selection.
     */
    public void onClick_buttonLeagueEditCancel(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * GONE takes the overtime and penalty points inputs out of the layout when the overtime box is
     * unchecked. Their text is kept and still read on OK.
     */
    public void EnableControls() {

        if (((CheckBox)instance.findViewById(R.id.checkBoxLeagueEditPossibilityOfOvertime)).isChecked() == true) {
            ((TextInputLayout)findViewById(R.id.textInputLayoutLeagueEditPointsForWinInOvertimeOrPenalty)).setVisibility(View.VISIBLE);
            ((TextInputLayout)findViewById(R.id.textInputLayoutLeagueEditPointsForLossInOvertimeOrPenalty)).setVisibility(View.VISIBLE);
        } else {
            ((TextInputLayout)findViewById(R.id.textInputLayoutLeagueEditPointsForWinInOvertimeOrPenalty)).setVisibility(View.GONE);
            ((TextInputLayout)findViewById(R.id.textInputLayoutLeagueEditPointsForLossInOvertimeOrPenalty)).setVisibility(View.GONE);
        }
    }

}
