/*
 * Lets the user enter a new match result, or change a stored one, for the current league and a
 * given round, and then saves it. onCreate reads the record ID and the round from the intent,
 * styles the views, and shows or hides the overtime and penalty sections according to the league.
 * It then fills the fields and both team spinners, where an ID of -1 means a new result. While the
 * user types, one shared TextWatcher rebuilds the home and away result texts, and picking a team
 * in one spinner refills the other so the chosen team is left out of the opponent list. The OK
 * handler checks the input in a fixed order, writes it into Result and inserts or updates it;
 * Cancel only closes.
 */
package gallerix.sportstables;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate sets up the state fields below before any listener can do work; the watcher, the
 * spinner listeners and the OK handler only read or refresh that state afterwards.
 */
public class ActivityResultEdit extends AppCompatActivity
{
    /**
     * Points at the most recently created instance of this activity; onCreate sets it and nothing
     * in this class clears it.
     */
    public static ActivityResultEdit instance;

    /**
     * Stored record of the active league; its overtime and penalty flags decide which optional
     * scores the OK handler demands.
     */
    private T_League        Table;
    /**
     * The result being edited, or a fresh T_Result for a new one; the spinner filter compares team
     * IDs against it, so it must be assigned before the spinners are filled.
     */
    private T_Result        Result;
    /**
     * Record ID from the intent; -1 selects new-result mode in onCreate and an insert rather than
     * an update on OK.
     */
    private long            ID;
    /**
     * Round number from the intent; it is shown in the header, used to filter out teams that
     * already have a result in this round, and saved with the result.
     */
    private long            Round;
    /**
     * While true, the next home-spinner selection callback is ignored. It starts true so that the
     * callback caused by the fill in onCreate is skipped.
     */
    private boolean         spinnerResultEditTeamHomeNameFirstTime = true;
    /**
     * Same role as the home flag, for the away spinner.
     */
    private boolean         spinnerResultEditTeamAwayNameFirstTime = true;
    /**
     * True only while onCreate fills the fields, so the score watcher ignores the setText calls
     * made there.
     */
    private boolean         onCreateStatus;

    /**
     * Setup order matters: the theme is set before the layout, the listeners are attached before
     * the fields are filled, and Round and Result are set before
     * SpinnerFillItemsWithTeamNamesFromDB, which reads both. Any exception is caught at the end
     * and shown as a toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Bundle      extras;

        try
        {
            super.onCreate(savedInstanceState);

            instance = this;

            // Stored globally first, because the toasts, string lookups and spinner adapters in
            // this class all go through T_Global.ApplicationContext.
            T_Global.ApplicationContext = getApplicationContext();

            // Android applies a theme only to views inflated after setTheme, so this call must
            // come before setContentView.
            setTheme(T_Global.GetStyleResIdFromStyle(T_Global.ActualStyle));

            // Template einfügen und so weiter
            setContentView(R.layout.activity_result_edit);

            // Raised before any field is touched; the setText calls below would otherwise run the
            // score watcher.
            onCreateStatus = true;

            // Farben der Komponenten einsetzen
            findViewById(R.id.viewLineAbout1).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));
            findViewById(R.id.viewLineAbout2).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));

            ((TableLayout)findViewById(R.id.tableLayoutResultEditResultTitle)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((TableLayout)findViewById(R.id.tableLayoutResultEditResult)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));

            ((TableLayout)findViewById(R.id.tableLayoutResultEditTitle)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((TableLayout)findViewById(R.id.tableLayoutResultEditTeams)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));

            ((TableLayout)findViewById(R.id.tableLayoutResultEditScoreTitle)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((TableLayout)findViewById(R.id.tableLayoutResultEditScore)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));

            ((TableLayout)findViewById(R.id.tableLayoutResultEditOvertimeScoreTitle)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((TableLayout)findViewById(R.id.tableLayoutResultEditOvertimeScore)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));

            ((TableLayout)findViewById(R.id.tableLayoutResultEditPenaltyShotsScoreTitle)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((TableLayout)findViewById(R.id.tableLayoutResultEditPenaltyShotsScore)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));

            ((LinearLayout)findViewById(R.id.linearLayoutResultEditDetail)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((EditText)findViewById(R.id.editTextResultEditScoreHome)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));
            ((EditText)findViewById(R.id.editTextResultEditScoreAway)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));
            ((EditText)findViewById(R.id.editTextResultEditOvertimeScoreHome)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));
            ((EditText)findViewById(R.id.editTextResultEditOvertimeScoreAway)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));
            ((EditText)findViewById(R.id.editTextResultEditPenaltyShotsScoreHome)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));
            ((EditText)findViewById(R.id.editTextResultEditPenaltyShotsScoreAway)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));
            ((TextInputEditText)findViewById(R.id.textInputEditTextResultEditDetail)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));

            ((Spinner)findViewById(R.id.spinnerResultEditTeamHomeName)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colApplicationBackground, T_Global.ActualStyle));
            ((Spinner)findViewById(R.id.spinnerResultEditTeamAwayName)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colApplicationBackground, T_Global.ActualStyle));


            // Overtime and penalty inputs appear only when the league allows them, and GONE
            // removes them from the layout entirely. The OK handler checks the same two flags
            // through Table.
            if (T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfOvertime())
            {
                ((TableLayout) findViewById(R.id.tableLayoutResultEditOvertimeScoreTitle)).setVisibility(View.VISIBLE);
                ((TableLayout) findViewById(R.id.tableLayoutResultEditOvertimeScore)).setVisibility(View.VISIBLE);
            }
            else
            {
                ((TableLayout) findViewById(R.id.tableLayoutResultEditOvertimeScoreTitle)).setVisibility(View.GONE);
                ((TableLayout) findViewById(R.id.tableLayoutResultEditOvertimeScore)).setVisibility(View.GONE);
            }
            if (T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfPenaltyShot())
            {
                ((TableLayout) findViewById(R.id.tableLayoutResultEditPenaltyShotsScoreTitle)).setVisibility(View.VISIBLE);
                ((TableLayout) findViewById(R.id.tableLayoutResultEditPenaltyShotsScore)).setVisibility(View.VISIBLE);
            }
            else
            {
                ((TableLayout) findViewById(R.id.tableLayoutResultEditPenaltyShotsScoreTitle)).setVisibility(View.GONE);
                ((TableLayout) findViewById(R.id.tableLayoutResultEditPenaltyShotsScore)).setVisibility(View.GONE);
            }

            // TextWatcher setzen
            ((EditText) findViewById(R.id.editTextResultEditScoreHome)).requestFocus();
            ((EditText) findViewById(R.id.editTextResultEditScoreHome)).addTextChangedListener(EditTextWatcher_EditsScores);
            ((EditText) findViewById(R.id.editTextResultEditScoreAway)).addTextChangedListener(EditTextWatcher_EditsScores);
            ((EditText) findViewById(R.id.editTextResultEditOvertimeScoreHome)).addTextChangedListener(EditTextWatcher_EditsScores);
            ((EditText) findViewById(R.id.editTextResultEditOvertimeScoreAway)).addTextChangedListener(EditTextWatcher_EditsScores);
            ((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreHome)).addTextChangedListener(EditTextWatcher_EditsScores);
            ((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreAway)).addTextChangedListener(EditTextWatcher_EditsScores);

            // ItemSelectedListener für die Spinner-Komponenten setzen
            ((Spinner) findViewById(R.id.spinnerResultEditTeamHomeName)).setOnItemSelectedListener(new spinnerResultEditTeamHomeNameOnItemSelectedListener());
            ((Spinner) findViewById(R.id.spinnerResultEditTeamAwayName)).setOnItemSelectedListener(new spinnerResultEditTeamAwayNameOnItemSelectedListener());

            // Objekte initialisieren
            Table = new T_League();
            // Replaces the blank league object with the stored record of the active league.
            Table = T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague);
            // A blank result for new mode; edit mode overwrites it below.
            Result = new T_Result();

            // Übergabeparameter auslesen
            extras = getIntent().getExtras();
            // When the intent carries no extras, getExtras returns null and this line throws; the
            // catch at the end turns that into a toast.
            ID = extras.getLong("aID");
            Round = extras.getLong("aRound");

            // Eingegebene Runde hinschreiben
            ((TextView) findViewById(R.id.textViewResultEditResultRoundValue)).setText(String.valueOf(Round));

            if (ID == -1)
            {
                // Records in T_Global that a new result is being entered.
                T_Global.ActualAction = T_Global.TAction.actResultNew;
                ((TextView)findViewById(R.id.fragmentToolbarTextViewAction)).setText(getString(R.string.textViewActionResultNew));

                // Textfelder "initialisieren"
                ((TextView) findViewById(R.id.textViewResultEditResultTeamHomeName)).setText(T_Global.ApplicationContext.getString(R.string.spinnerResultEditTeamItemEmpty));
                ((TextView) findViewById(R.id.textViewResultEditResultTeamAwayName)).setText(T_Global.ApplicationContext.getString(R.string.spinnerResultEditTeamItemEmpty));
                ((TextView) findViewById(R.id.textViewResultEditResultTeamHomeResult)).setText("");
                ((TextView) findViewById(R.id.textViewResultEditResultTeamAwayResult)).setText("");
                ((EditText) findViewById(R.id.editTextResultEditScoreHome)).setText("");
                ((EditText) findViewById(R.id.editTextResultEditScoreAway)).setText("");
                ((EditText) findViewById(R.id.editTextResultEditOvertimeScoreHome)).setText("");
                ((EditText) findViewById(R.id.editTextResultEditOvertimeScoreAway)).setText("");
                ((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreHome)).setText("");
                ((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreAway)).setText("");
                ((EditText) findViewById(R.id.textInputEditTextResultEditDetail)).setText("");

                // Spinner befüllen
                SpinnerFillItemsWithTeamNamesFromDB((Spinner) findViewById(R.id.spinnerResultEditTeamHomeName), R.layout.spinner_dropdown_item, "", true, T_Global.ApplicationContext.getString(R.string.spinnerResultEditTeamItemEmpty));
                // With no teams chosen yet, neither spinner excludes a name and both preselect the
                // empty placeholder entry.
                SpinnerFillItemsWithTeamNamesFromDB((Spinner) findViewById(R.id.spinnerResultEditTeamAwayName), R.layout.spinner_big_left, "", true, T_Global.ApplicationContext.getString(R.string.spinnerResultEditTeamItemEmpty));
            }
            else
            {
                // Records in T_Global that an existing result is being edited; the fields below
                // are filled from the stored record.
                T_Global.ActualAction = T_Global.TAction.actResultEdit;
                ((TextView)findViewById(R.id.fragmentToolbarTextViewAction)).setText(getString(R.string.textViewActionResultEdit));

                // Loads the stored result; its team IDs drive the names, the preview texts and the
                // spinner filter below.
                Result = T_Global.DB.DB_Table_Results_GetRecord(ID);

                ((TextView) findViewById(R.id.textViewResultEditResultTeamHomeName)).setText(T_Global.DB.DB_Table_Teams_GetRecord(Result.getIDTeamHome()).getName());
                ((TextView) findViewById(R.id.textViewResultEditResultTeamAwayName)).setText(T_Global.DB.DB_Table_Teams_GetRecord(Result.getIDTeamAway()).getName());

                ((TextView) findViewById(R.id.textViewResultEditResultTeamHomeResult)).setText(T_Global.GetTextHomeResultString(Result.getScoreHome(), Result.getScoreAway(), Result.getScoreInOvertimeHome(), Result.getScoreInOvertimeAway(), Result.getScoreOfPenaltyShotHome(), Result.getScoreOfPenaltyShotAway()));
                ((TextView) findViewById(R.id.textViewResultEditResultTeamAwayResult)).setText(T_Global.GetTextAwayResultString(Result.getScoreHome(), Result.getScoreAway(), Result.getScoreInOvertimeHome(), Result.getScoreInOvertimeAway(), Result.getScoreOfPenaltyShotHome(), Result.getScoreOfPenaltyShotAway()));

                ((EditText) findViewById(R.id.editTextResultEditScoreHome)).setText(Result.getScoreHome_AsString());
                ((EditText) findViewById(R.id.editTextResultEditScoreAway)).setText(Result.getScoreAway_AsString());

                // A stored overtime or penalty score of -1 stands for a value that was never
                // entered, so it becomes an empty field rather than the text -1.
                if (Result.getScoreInOvertimeHome() == -1)
                    ((EditText) findViewById(R.id.editTextResultEditOvertimeScoreHome)).setText("");
                else
                    ((EditText) findViewById(R.id.editTextResultEditOvertimeScoreHome)).setText(Result.getScoreInOvertimeHome_AsString());

                if (Result.getScoreInOvertimeAway() == -1)
                    ((EditText) findViewById(R.id.editTextResultEditOvertimeScoreAway)).setText("");
                else
                    ((EditText) findViewById(R.id.editTextResultEditOvertimeScoreAway)).setText(Result.getScoreInOvertimeAway_AsString());

                if (Result.getScoreOfPenaltyShotHome() == -1)
                    ((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreHome)).setText("");
                else
                    ((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreHome)).setText(Result.getScoreOfPenaltyShotHome_AsString());

                if (Result.getScoreOfPenaltyShotAway() == -1)
                    ((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreAway)).setText("");
                else
                    ((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreAway)).setText(Result.getScoreOfPenaltyShotAway_AsString());

                ((EditText) findViewById(R.id.textInputEditTextResultEditDetail)).setText(Result.getDetail());

                // Spinner befüllen
                SpinnerFillItemsWithTeamNamesFromDB((Spinner) findViewById(R.id.spinnerResultEditTeamHomeName), R.layout.spinner_dropdown_item, T_Global.DB.DB_Table_Teams_GetRecord(Result.getIDTeamAway()).getName(), true, T_Global.DB.DB_Table_Teams_GetRecord(Result.getIDTeamHome()).getName());
                // Each spinner excludes the opponent's name and preselects its own team. For home
                // A against away C, the home list lacks C and shows A, and the away list lacks A
                // and shows C.
                SpinnerFillItemsWithTeamNamesFromDB((Spinner) findViewById(R.id.spinnerResultEditTeamAwayName), R.layout.spinner_big_left, T_Global.DB.DB_Table_Teams_GetRecord(Result.getIDTeamHome()).getName(), true, T_Global.DB.DB_Table_Teams_GetRecord(Result.getIDTeamAway()).getName());
            }

            // From here on, edits to any score field refresh the preview texts.
            onCreateStatus = false;
        }
        catch (Exception e)
        {
            // If setup fails part way, the screen stays open as far as it got and onCreateStatus
            // stays true, so the score watcher keeps ignoring input.
            Toast.makeText(T_Global.ApplicationContext, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One watcher is shared by all six score fields; whichever field changes, it rereads every
     * field and rebuilds both result texts from scratch.
     */
    TextWatcher EditTextWatcher_EditsScores = new TextWatcher()
    {
        // Unused; TextWatcher requires it.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        // Only this callback does work; the text has already changed when it runs, so reading the
        // fields gives the new values.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Each holds one field as an int, with -1 for an empty field, the same marker stored
            // results use for unentered scores. Non-empty text goes straight to Integer.parseInt,
            // so it has to be a plain int value: "3" gives 3 and "" gives -1.
            int     inttScoreHome;
            int     inttScoreAway;
            int     inttOvertimeScoreHome;
            int     inttOvertimeScoreAway;
            int     inttPenaltyShotsScoreHome;
            int     inttPenaltyShotsScoreAway;

            // Nur, wenn nicht während der onCreate-Prozedur
            if (! onCreateStatus)
            {
                // Einlesen der Eingabewerte
                inttScoreHome = ((EditText) findViewById(R.id.editTextResultEditScoreHome)).getText().toString().equals("") ? -1 : Integer.parseInt(((EditText) findViewById(R.id.editTextResultEditScoreHome)).getText().toString());
                inttScoreAway = ((EditText) findViewById(R.id.editTextResultEditScoreAway)).getText().toString().equals("") ? -1 : Integer.parseInt(((EditText) findViewById(R.id.editTextResultEditScoreAway)).getText().toString());
                inttOvertimeScoreHome = ((EditText) findViewById(R.id.editTextResultEditOvertimeScoreHome)).getText().toString().equals("") ? -1 : Integer.parseInt(((EditText) findViewById(R.id.editTextResultEditOvertimeScoreHome)).getText().toString());
                inttOvertimeScoreAway = ((EditText) findViewById(R.id.editTextResultEditOvertimeScoreAway)).getText().toString().equals("") ? -1 : Integer.parseInt(((EditText) findViewById(R.id.editTextResultEditOvertimeScoreAway)).getText().toString());
                inttPenaltyShotsScoreHome = ((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreHome)).getText().toString().equals("") ? -1 : Integer.parseInt(((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreHome)).getText().toString());
                inttPenaltyShotsScoreAway = ((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreAway)).getText().toString().equals("") ? -1 : Integer.parseInt(((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreAway)).getText().toString());


                // Und Anzeigen
                ((TextView) findViewById(R.id.textViewResultEditResultTeamHomeResult)).setText(T_Global.GetTextHomeResultString(inttScoreHome, inttScoreAway, inttOvertimeScoreHome, inttOvertimeScoreAway, inttPenaltyShotsScoreHome, inttPenaltyShotsScoreAway));
                ((TextView) findViewById(R.id.textViewResultEditResultTeamAwayResult)).setText(T_Global.GetTextAwayResultString(inttScoreHome, inttScoreAway, inttOvertimeScoreHome, inttOvertimeScoreAway, inttPenaltyShotsScoreHome, inttPenaltyShotsScoreAway));
            }
        }

        // Unused; TextWatcher requires it.
        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * Checks the input in a fixed order and stops at the first failure with a toast, leaving the
     * screen open. The order is: home team, away team, the regular home and away scores (non-empty
     * digits), the overtime scores only when the league allows overtime and both regular texts are
     * equal, and then the penalty scores when the league allows them. The team checks look up the
     * selected name within the current league and refuse a null record or an ID of -1. The tie
     * test compares texts, so "2" against "02" counts as no tie.
     */
    public void onClick_buttonResultEditOK(View v)
    {
        // Es muss ein Mannschaftsname ausgesucht sein.
        if (T_Global.DB.DB_Table_Teams_GetRecord(T_Global.ActualIDLeague, ((Spinner) findViewById(R.id.spinnerResultEditTeamHomeName)).getSelectedItem().toString()) == null || T_Global.DB.DB_Table_Teams_GetRecord(T_Global.ActualIDLeague, ((Spinner) findViewById(R.id.spinnerResultEditTeamHomeName)).getSelectedItem().toString()).getID() == -1)
        {
            // Fehlermeldung anzeigen
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgResultEditTeamHomeNameIsEmpty), Toast.LENGTH_SHORT).show();
        }
        else if (T_Global.DB.DB_Table_Teams_GetRecord(T_Global.ActualIDLeague, ((Spinner) findViewById(R.id.spinnerResultEditTeamAwayName)).getSelectedItem().toString()) == null || T_Global.DB.DB_Table_Teams_GetRecord(T_Global.ActualIDLeague, ((Spinner) findViewById(R.id.spinnerResultEditTeamAwayName)).getSelectedItem().toString()).getID() == -1)
        {
            // Fehlermeldung anzeigen
            Toast.makeText(T_Global.ApplicationContext,  T_Global.ApplicationContext.getString(R.string.msgResultEditTeamAwayNameIsEmpty), Toast.LENGTH_SHORT).show();
        }

        // Es muss in beiden Scorefeldern eine Zahl stehen.
        else if (((EditText) findViewById(R.id.editTextResultEditScoreHome)).getText().toString().equals("") || TextUtils.isDigitsOnly(((EditText) findViewById(R.id.editTextResultEditScoreHome)).getText()) == false)
        {
            // Fehlermeldung anzeigen
            Toast.makeText(T_Global.ApplicationContext,  T_Global.ApplicationContext.getString(R.string.msgResultEditScoreHomeIsNotNumber), Toast.LENGTH_SHORT).show();
        }
        else if (((EditText) findViewById(R.id.editTextResultEditScoreAway)).getText().toString().equals("") || TextUtils.isDigitsOnly(((EditText) findViewById(R.id.editTextResultEditScoreAway)).getText()) == false)
        {
            // Fehlermeldung anzeigen
            Toast.makeText(T_Global.ApplicationContext,  T_Global.ApplicationContext.getString(R.string.msgResultEditScoreAwayIsNotNumber), Toast.LENGTH_SHORT).show();
        }

        // Wenn nach regulärer Spielzeit unentschieden steht, muss die Verlängerung erfasst werden
        else if (Table.getPossibilityOfOvertime() && ((EditText) findViewById(R.id.editTextResultEditScoreHome)).getText().toString().equals(((EditText) findViewById(R.id.editTextResultEditScoreAway)).getText().toString()) && (((EditText) findViewById(R.id.editTextResultEditOvertimeScoreHome)).getText().toString().equals("") || TextUtils.isDigitsOnly(((EditText) findViewById(R.id.editTextResultEditOvertimeScoreHome)).getText()) == false))
        {
            // Fehlermeldung anzeigen
            Toast.makeText(T_Global.ApplicationContext,  T_Global.ApplicationContext.getString(R.string.msgResultEditOvertimeScoreHomeIsNotNumber), Toast.LENGTH_SHORT).show();
        }
        else if (Table.getPossibilityOfOvertime() && ((EditText) findViewById(R.id.editTextResultEditScoreHome)).getText().toString().equals(((EditText) findViewById(R.id.editTextResultEditScoreAway)).getText().toString()) && (((EditText) findViewById(R.id.editTextResultEditOvertimeScoreAway)).getText().toString().equals("") || TextUtils.isDigitsOnly(((EditText) findViewById(R.id.editTextResultEditOvertimeScoreAway)).getText()) == false))
        {
            // Fehlermeldung anzeigen
            Toast.makeText(T_Global.ApplicationContext,  T_Global.ApplicationContext.getString(R.string.msgResultEditOvertimeScoreAwayIsNotNumber), Toast.LENGTH_SHORT).show();
        }

        // Beim Elfmeterschiessen müssen Zahlen eingetragen sein.
        else if (Table.getPossibilityOfPenaltyShot() && TextUtils.isDigitsOnly(((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreHome)).getText()) == false)
        {
            // Fehlermeldung anzeigen
            Toast.makeText(T_Global.ApplicationContext,  T_Global.ApplicationContext.getString(R.string.msgResultEditPenaltyShotsHomeIsNotNumber), Toast.LENGTH_SHORT).show();
        }
        else if (Table.getPossibilityOfPenaltyShot() && TextUtils.isDigitsOnly(((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreAway)).getText()) == false)
        {
            // Fehlermeldung anzeigen
            Toast.makeText(T_Global.ApplicationContext,  T_Global.ApplicationContext.getString(R.string.msgResultEditPenaltyShotsAwayIsNotNumber), Toast.LENGTH_SHORT).show();
        }

        else
        {
            // Reached only after every check has passed. The penalty fields are checked only with
            // isDigitsOnly, which accepts an empty string, so they may still be empty here.
            String strOvertimeScoreHome;
            String strOvertimeScoreAway;
            String strPenaltyShotsScoreHome;
            String strPenaltyShotsScoreAway;

            // Empty optional scores become the text "-1", the marker onCreate turns back into
            // empty fields; with no overtime entered, both overtime values are "-1".
            strOvertimeScoreHome = ((EditText) findViewById(R.id.editTextResultEditOvertimeScoreHome)).getText().toString().equals("") ? "-1" : ((EditText) findViewById(R.id.editTextResultEditOvertimeScoreHome)).getText().toString();
            strOvertimeScoreAway = ((EditText) findViewById(R.id.editTextResultEditOvertimeScoreAway)).getText().toString().equals("") ? "-1" : ((EditText) findViewById(R.id.editTextResultEditOvertimeScoreAway)).getText().toString();
            strPenaltyShotsScoreHome = ((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreHome)).getText().toString().equals("") ? "-1" : ((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreHome)).getText().toString();
            strPenaltyShotsScoreAway = ((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreAway)).getText().toString().equals("") ? "-1" : ((EditText) findViewById(R.id.editTextResultEditPenaltyShotsScoreAway)).getText().toString();

            // Werte im Objekt hinterlegen
            if (Result.setValues(String.valueOf(ID),
                                 String.valueOf(T_Global.ActualIDLeague),
                                 T_Global.DB.DB_Table_Teams_GetRecord(T_Global.ActualIDLeague, ((Spinner) findViewById(R.id.spinnerResultEditTeamHomeName)).getSelectedItem().toString()).getID_AsString(),
                                 T_Global.DB.DB_Table_Teams_GetRecord(T_Global.ActualIDLeague, ((Spinner) findViewById(R.id.spinnerResultEditTeamAwayName)).getSelectedItem().toString()).getID_AsString(),
                                 String.valueOf(Round),
                                 ((EditText) findViewById(R.id.editTextResultEditScoreHome)).getText().toString(),
                                 ((EditText) findViewById(R.id.editTextResultEditScoreAway)).getText().toString(),
                                 strOvertimeScoreHome,
                                 strOvertimeScoreAway,
                                 strPenaltyShotsScoreHome,
                                 strPenaltyShotsScoreAway,
                                 ((EditText) findViewById(R.id.textInputEditTextResultEditDetail)).getText().toString()))
            {
                // Record in die Datenbank speichern
                if (ID == -1)
                {
                    // ID -1 means the record does not exist yet, so it is inserted; otherwise the
                    // stored record with that ID is updated.
                    T_Global.DB.DB_Table_Results_InsertRecord(Result);
                }
                else
                {
                    T_Global.DB.DB_Table_Results_UpdateRecord(Result);
                }
            }

            // Reached whether or not setValues accepted the values, so the caller receives
            // RESULT_OK in both cases.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Field edits are simply dropped, because nothing was written to Result or the database.
     */
    public void onClick_buttonResultEditCancel(View v)
    {
        // Nichts tun, ausser mit einem Flag RESULT_CANCELED das Activity beenden.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Rebuilds a team spinner for the current league. It puts an optional placeholder first, then
     * each team name that is not strExludeName and that either has no result yet in Round or
     * belongs to Result. Because it reads Round and Result, both must be set first. Setting a new
     * adapter resets the spinner, so the wanted entry is selected by name at the end.
     */
    public void SpinnerFillItemsWithTeamNamesFromDB(Spinner dpSpinnerToFill, long LayoutIDForItems, String strExludeName, boolean addEmptyItem, String strSelectItemName)
    {
        Cursor  cur;
        List<String> lstStrings;

        lstStrings = new ArrayList<String>();

        // When requested, the placeholder is the first entry, at position 0.
        if (addEmptyItem == true) lstStrings.add(T_Global.ApplicationContext.getString(R.string.spinnerResultEditTeamItemEmpty));

        // Liste aus der Datenbank füllen
        cur = T_Global.DB.DB_Table_Teams_List_Cursor("IDLeague=" + String.valueOf(T_Global.ActualIDLeague), "Name", false);
        // An empty cursor skips the loop, leaving only the placeholder, if one was added.
        if (cur.moveToFirst())
        {
            // Example: teams A, B and C in round 3, editing A against C while B already has a
            // round 3 result. For the home spinner with strExludeName C, A passes because it
            // belongs to Result, B fails because its count is 1 and it is not in Result, and C is
            // excluded by name, giving [placeholder, A].
            do
            {
                // Damit die Mannschaft gegen sich selbst nicht in die Liste geschrieben wird.
                if (! cur.getString(cur.getColumnIndex("Name")).equals(strExludeName))
                {
                    // Nur Teams, die in dieser Runde noch kein Resultat haben, oder die Teams des aktuellen Resultats aufnehmen.
                    if (T_Global.DB.DB_Table_Results_GetRecordCount(T_Global.ActualIDLeague, Round, cur.getInt(cur.getColumnIndex("_id"))) == 0 || cur.getInt(cur.getColumnIndex("_id")) == Result.getIDTeamHome() || cur.getInt(cur.getColumnIndex("_id")) == Result.getIDTeamAway())
                    {
                        lstStrings.add(cur.getString(cur.getColumnIndex("Name")));
                    }
                }
            }
            while (cur.moveToNext());
        }
        // Closed before the adapter is built, since only the names copied into lstStrings are
        // needed afterwards.
        cur.close();

        // The item layout id arrives as a long and is narrowed to the int resource id that
        // ArrayAdapter takes; the dropdown rows use spinner_dropdown_item whatever item layout is
        // passed.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(T_Global.ApplicationContext, (int) LayoutIDForItems, lstStrings);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        dpSpinnerToFill.setAdapter(dataAdapter);

        // The callers pass the current or stored team name, so a refill keeps the existing choice
        // where that name is still in the list.
        T_Global.SpinnerSetItemByStringValue(dpSpinnerToFill, strSelectItemName);
    }

    /**
     * Keeps the away spinner consistent with the home choice.
     */
    public class spinnerResultEditTeamHomeNameOnItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            // Den ersten Aufruf nach dem Befüllen des Spinners überspringen.
            if (! spinnerResultEditTeamHomeNameFirstTime)
            {
                // Raised before the refill so that the selection callback the refill causes in the
                // away spinner is ignored; otherwise that callback would refill this home spinner
                // in return.
                spinnerResultEditTeamAwayNameFirstTime = true;

                // Spinner neu initialisieren.
                SpinnerFillItemsWithTeamNamesFromDB((Spinner) findViewById(R.id.spinnerResultEditTeamAwayName), R.layout.spinner_normal_right, ((Spinner) findViewById(R.id.spinnerResultEditTeamHomeName)).getSelectedItem().toString(), true, ((Spinner) findViewById(R.id.spinnerResultEditTeamAwayName)).getSelectedItem().toString());

                // Textkomponente mit Teamnamen befüllen
                ((TextView) findViewById(R.id.textViewResultEditResultTeamHomeName)).setText(((Spinner) findViewById(R.id.spinnerResultEditTeamHomeName)).getSelectedItem().toString());
            }

            // Cleared on every call, so only the single callback right after a fill is skipped.
            spinnerResultEditTeamHomeNameFirstTime = false;
        }

        /**
         * Nothing to update when the selection becomes empty.
         */
        @Override
        public void onNothingSelected(AdapterView<?> adapterView)
        {

        }
    }

    /**
     * Keeps the home spinner consistent with the away choice, mirroring the home listener.
     */
    public class spinnerResultEditTeamAwayNameOnItemSelectedListener implements AdapterView.OnItemSelectedListener
    {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
        {
            // Den ersten Aufruf nach dem Befüllen des Spinners überspringen.
            if (! spinnerResultEditTeamAwayNameFirstTime)
            {
                // Raised before the refill so that the home spinner's callback caused by the
                // refill is ignored and does not refill the away spinner in return.
                spinnerResultEditTeamHomeNameFirstTime = true;

                // Spinner neu initialisieren.
                SpinnerFillItemsWithTeamNamesFromDB((Spinner) findViewById(R.id.spinnerResultEditTeamHomeName), R.layout.support_simple_spinner_dropdown_item, ((Spinner) findViewById(R.id.spinnerResultEditTeamAwayName)).getSelectedItem().toString(), true, ((Spinner) findViewById(R.id.spinnerResultEditTeamHomeName)).getSelectedItem().toString());

                // Textkomponente mit Teamnamen befüllen
                ((TextView) findViewById(R.id.textViewResultEditResultTeamAwayName)).setText(((Spinner) findViewById(R.id.spinnerResultEditTeamAwayName)).getSelectedItem().toString());
            }

            // Cleared on every call, so only the single callback right after a fill is skipped.
            spinnerResultEditTeamAwayNameFirstTime = false;
        }

        /**
         * Nothing to update when the selection becomes empty.
         */
        @Override
        public void onNothingSelected(AdapterView<?> adapterView)
        {

        }
    }
}
