/*
 * Shows a two-tab settings screen, Application and Registration, and writes its choices into
 * shared static state on T_Global. onCreate themes and colors every control from T_Global.NewStyle
 * while a style change is being previewed (StyleIsNowRefreshing), otherwise from ActualStyle, then
 * fills the controls from the globals and snapshots the current values into the Last* fields.
 * Picking a new style in the spinner sets NewStyle, raises the refreshing flag and calls
 * recreate(), so onCreate runs again and renders the preview. The OK button copies the spinner and
 * switches into the globals, and Back restores LastStyle. On the Registration tab, typing a key
 * that matches the entered email registers the app, saves the email and key to a file and
 * collapses the new-registration form.
 */
package gallerix.sportstables;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import java.io.File;

public class ActivitySettings extends AppCompatActivity {

    /**
     * Last spinner position that was accepted. It starts at -1, which no real position equals, so
     * the first callback always gets past the inequality check in onItemSelected.
     */
    private int cmbSettingsApplicationStyleSelectedItem = -1;
    /**
     * The first onItemSelected after the activity is created only records the baseline position
     * and never triggers a recreate. It is true again in every recreated instance, so each preview
     * rebuild swallows its own first callback.
     */
    private boolean cmbSettingsApplicationStyleFirstTime = true;
    /**
     * Style labels from resources. Indexes 0 to 4 are used for stOrange, stOrangeBackground,
     * stBlue, stGrey and stGreen in onCreate, so the array order has to follow those cases.
     */
    String[] arr_SettingsApplicationStylesItems;
    /**
     * Set only by the positive button of the "show other applications again" dialog. It is read
     * only by the OK handler, so Cancel or Back discard it.
     */
    private boolean SettingsApplicationShowOtherApplicationsBeforeQuitAgain = false;
    /**
     * Chooses between the new-registration button row and the new-registration form in
     * EnableControls. Back collapses the form first instead of leaving the screen.
     */
    private boolean ShowNewRegistration = false;
    /**
     * Tag of the selected tab, kept current by the tab listener. onBackPressed uses it to decide
     * whether Back only closes the registration form.
     */
    private String TabActualName;

    //++++++++++++++++++++++++++++++++++++++++++++++++++
    public static ActivitySettings instance = null;

    //------------------------------------------------------------------------------------------
        @Override
        protected void onCreate(Bundle vBundle) {
        try {
            super.onCreate(vBundle);

            instance = this;    // Register instance of this Activity

            // Later callbacks use this context for every Toast and getString call, so it must be
            // set before any of them can run.
            T_Global.ApplicationContext = getApplicationContext();
            T_Global.ActualAction = T_Global.TAction.actSettings;

            //Set theme
            if (T_Global.StyleIsNowRefreshing) instance.setTheme(T_Global.GetStyleResIdFromStyle(T_Global.NewStyle));
            else instance.setTheme(T_Global.GetStyleResIdFromStyle(T_Global.ActualStyle));
            // setTheme above has to come before setContentView, because views take their theme at
            // inflation time.
            setContentView(R.layout.activity_settings);

            // Needs the inflated layout, because it calls findViewById. ShowNewRegistration is
            // false here, so this hides the form and shows the button. After a recreate the form
            // is collapsed again.
            EnableControls();

            // Both branches color the same controls. One uses NewStyle during a preview and the
            // other uses ActualStyle, so a newly themed control has to be added to both.
            if (T_Global.StyleIsNowRefreshing) {
                //Set windows control's colors
                findViewById(R.id.fragmentToolbarViewLine).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.NewStyle));
                ((TableLayout) findViewById(R.id.tableLayoutSettingsApplication)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.NewStyle));
                ((LinearLayout) findViewById(R.id.linearLayoutSettingsRegistrationActualRegistration)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.NewStyle));
                ((LinearLayout) findViewById(R.id.linearLayoutSettingsRegistrationNewRegistration)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.NewStyle));
                findViewById(R.id.viewLineSettingsRegistrationActualRegistrationTitle).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.NewStyle));
                findViewById(R.id.viewLineSettingsRegistrationNewRegistrationTitle).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.NewStyle));
                ((TextInputEditText) findViewById(R.id.textInputEditTextSettingsRegistrationRegistrationNewRegistrationEmail)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colTextColor, T_Global.NewStyle));
                ((TextInputEditText) findViewById(R.id.textInputEditTextSettingsRegistrationNewRegistrationKey)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colTextColor, T_Global.NewStyle));
            }
            else {
                //Set windows control's colors
                findViewById(R.id.fragmentToolbarViewLine).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));
                ((TableLayout) findViewById(R.id.tableLayoutSettingsApplication)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
                ((LinearLayout) findViewById(R.id.linearLayoutSettingsRegistrationActualRegistration)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
                ((LinearLayout) findViewById(R.id.linearLayoutSettingsRegistrationNewRegistration)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
                findViewById(R.id.viewLineSettingsRegistrationActualRegistrationTitle).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));
                findViewById(R.id.viewLineSettingsRegistrationNewRegistrationTitle).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));
                ((TextInputEditText) findViewById(R.id.textInputEditTextSettingsRegistrationRegistrationNewRegistrationEmail)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colTextColor, T_Global.ActualStyle));
                ((TextInputEditText) findViewById(R.id.textInputEditTextSettingsRegistrationNewRegistrationKey)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colTextColor, T_Global.ActualStyle));
            }

            ((TextView) findViewById(R.id.fragmentToolbarTextViewAction)).setText(getString(R.string.textViewActionSettings));
            ((TextView) findViewById(R.id.textViewSettingsApplicationShowOtherApplicationsBeforeQuitAgain)).
                    setText(String.format(T_Global.ApplicationContext.getString(R.string.textViewSettingsApplicationShowOtherApplicationsBeforeQuitAgain),
                    String.valueOf(T_Global.DefaultApplicationDialogMyOtherApplicationsRemainingShow)));

            //Get skin items from resources
            arr_SettingsApplicationStylesItems = getResources().getStringArray(R.array.SettingsApplicationStyleItems);

            //Create adapter
            ArrayAdapter<String> myAdapter =
                    new ArrayAdapter<String>(T_Global.ApplicationContext, R.layout.spinner_big_left, arr_SettingsApplicationStylesItems);

            //set the spinners adapter to the previously created one.
            myAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            ((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).setAdapter(myAdapter);

            //Load tabs
            TabHost tabHost = findViewById(R.id.tabHostSettings);
            // A TabHost found by id has to be set up before addTab, or adding tabs fails.
            tabHost.setup();

            // create the tabs and specify a tag, a label and a content
            TabHost.TabSpec spec = tabHost.newTabSpec("tabSettingsApplication").setIndicator(getString(R.string.tabSettingsApplication)).setContent(R.id.tabSettingsApplication);
            // The string given to newTabSpec is the tag that onTabChanged later reports and that
            // TabActualName stores.
            tabHost.addTab(spec);
            spec = tabHost.newTabSpec("tabSettingsRegistration").setIndicator(getString(R.string.tabSettingsRegistration)).setContent(R.id.tabSettingsRegistration);
            tabHost.addTab(spec);
            // Matches the first tab, which TabHost shows by default, until the extra or the
            // listener says otherwise.
            TabActualName = "tabSettingsApplication";

            // Read parameter
            Bundle bundle = getIntent().getExtras();
            // The extra is compared with the localized label of the registration tab, not with its
            // tag. Only that label moves the view to tab index 1, and any other value keeps the
            // first tab.
            if (bundle != null) {
                String val_TabToSelect = bundle.getString("aTabToSelect");
                if (val_TabToSelect.equals(T_Global.ApplicationContext.getString(R.string.tabSettingsRegistration))) {
                    tabHost.setCurrentTab(1);
                    TabActualName = "tabSettingsRegistration";
                }
            }

            //refresh actual tab color and actual size
            if (T_Global.StyleIsNowRefreshing) {
                // The application context is themed as well as the activity, so views built later
                // from T_Global.ApplicationContext match the chosen style.
                T_Global.ApplicationContext.setTheme(T_Global.GetStyleResIdFromStyle(T_Global.NewStyle));
                // Passes the text color twice, once for selected and once for unselected tabs, so
                // both look the same, with size 8.
                T_Global.setTabColorAndSize(tabHost, T_Global.GetColorFromStyle(T_Global.TColorType.colTextColor, T_Global.NewStyle), T_Global.GetColorFromStyle(T_Global.TColorType.colTextColor, T_Global.NewStyle), 8);
                ((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colApplicationBackground, T_Global.NewStyle));
            }
            else {
                T_Global.ApplicationContext.setTheme(T_Global.GetStyleResIdFromStyle(T_Global.ActualStyle));
                T_Global.setTabColorAndSize(tabHost, T_Global.GetColorFromStyle(T_Global.TColorType.colTextColor, T_Global.ActualStyle), T_Global.GetColorFromStyle(T_Global.TColorType.colTextColor, T_Global.ActualStyle), 8);
                ((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colApplicationBackground, T_Global.ActualStyle));
            }

            //Remember the name of the selected tab
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                // vName is the tag given to newTabSpec, which is "tabSettingsApplication" or
                // "tabSettingsRegistration".
                public void onTabChanged(String vName) {
                    TabActualName = vName;
                }
            });

            //Actual registration
            if (T_Global.ApplicationIsRegistered && T_Global.RegistrationKeyIsValid(
                    T_Global.ApplicationRegistrationEmailActual, T_Global.ApplicationRegistrationKey))
            {
                ((TextView) findViewById(R.id.textViewSettingsRegistrationActualRegistration))
                        .setText(String.format(T_Global.ApplicationContext.getString(R.string.textViewSettingsRegistrationActualRegistrationRegistered),
                                T_Global.ApplicationRegistrationEmailActual,
                                T_Global.MyConvertLongToDateTimeString(T_Global.DecodeDateFromRegistrationKey(T_Global.ApplicationRegistrationKey),
                                        T_Global.ApplicationContext.getString(R.string.FormatDate), null),
                                String.valueOf(T_Global.Shareware_MaxLeagues),
                                String.valueOf(T_Global.Shareware_MaxTeams),
                                String.valueOf(T_Global.Shareware_MaxResults)));
            }
            else
            {
                ((TextView) findViewById(R.id.textViewSettingsRegistrationActualRegistration))
                        .setText(String.format(T_Global.ApplicationContext.getString(R.string.textViewSettingsRegistrationActualRegistrationNotRegistered),
                                String.valueOf(T_Global.Shareware_MaxLeagues),
                                String.valueOf(T_Global.Shareware_MaxTeams),
                                String.valueOf(T_Global.Shareware_MaxResults)));
            }

            // Snapshot taken on every onCreate. ActualStyle is not changed on this screen, so
            // after preview recreates LastStyle still holds the style from before the screen
            // opened. onBackPressed restores from it.
            T_Global.LastStyle = T_Global.ActualStyle;
            T_Global.LastMainMenuButtonsVisible = T_Global.ActualMainMenuButtonsVisible;
            T_Global.LastMainMenuSummaryVisible = T_Global.ActualMainMenuSummaryVisible;
            T_Global.LastFloatingButtonInLists = T_Global.ActualFloatingButtonInLists;

            // During a preview the spinner shows NewStyle. For example, with NewStyle stBlue, item
            // 2 is selected, and the baseline callback then records position 2.
            if (T_Global.StyleIsNowRefreshing) {
                //Set correct item to Spinner
                switch (T_Global.NewStyle) {
                    case stOrange:
                        T_Global.SpinnerSetItemByStringValue((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle), arr_SettingsApplicationStylesItems[0]);
                        break;
                    case stOrangeBackground:
                        T_Global.SpinnerSetItemByStringValue((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle), arr_SettingsApplicationStylesItems[1]);
                        break;
                    case stBlue:
                        T_Global.SpinnerSetItemByStringValue((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle), arr_SettingsApplicationStylesItems[2]);
                        break;
                    case stGrey:
                        T_Global.SpinnerSetItemByStringValue((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle), arr_SettingsApplicationStylesItems[3]);
                        break;
                    case stGreen:
                        T_Global.SpinnerSetItemByStringValue((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle), arr_SettingsApplicationStylesItems[4]);
                        break;
                }
            }
            else {
                //Default style if none is set
                if (T_Global.ActualStyle == null) {
                    // A switch on a null enum throws NullPointerException, so a missing style is
                    // replaced with stOrange before the switch below.
                    T_Global.ActualStyle = T_Global.TStyle.stOrange;
                }
                //Set correct item to Spinner
                switch (T_Global.ActualStyle) {
                    case stOrange:
                        T_Global.SpinnerSetItemByStringValue((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle), arr_SettingsApplicationStylesItems[0]);
                        break;
                    case stOrangeBackground:
                        T_Global.SpinnerSetItemByStringValue((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle), arr_SettingsApplicationStylesItems[1]);
                        break;
                    case stBlue:
                        T_Global.SpinnerSetItemByStringValue((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle), arr_SettingsApplicationStylesItems[2]);
                        break;
                    case stGrey:
                        T_Global.SpinnerSetItemByStringValue((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle), arr_SettingsApplicationStylesItems[3]);
                        break;
                    case stGreen:
                        T_Global.SpinnerSetItemByStringValue((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle), arr_SettingsApplicationStylesItems[4]);
                        break;
                }
            }
            ((EditText) findViewById(R.id.textInputEditTextSettingsRegistrationRegistrationNewRegistrationEmail)).setText(T_Global.ApplicationRegistrationEmailNew);
            ((Switch) findViewById(R.id.switchSettingsApplicationButtonsInMainMenu)).setChecked(T_Global.ActualMainMenuButtonsVisible);
            ((Switch) findViewById(R.id.switchSettingsApplicationSummaryInMainMenu)).setChecked(T_Global.ActualMainMenuSummaryVisible);
            ((Switch) findViewById(R.id.switchSettingsApplicationFloatingButtonInLists)).setChecked(T_Global.ActualFloatingButtonInLists);

            //Set event to cmbSettingsApplicationStyle
            ((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // aPosition is the selected position in the spinner. A call only proceeds when
                // it differs from the last accepted or baseline position.
                public void onItemSelected(AdapterView<?> aParentView, View aSubView, int aPosition, long aID) {
                    //If user changed item
                    if (cmbSettingsApplicationStyleSelectedItem != aPosition) {
                        // Here the spinner first reports the position set above, so it is stored
                        // as the baseline without building a preview.
                        if (cmbSettingsApplicationStyleFirstTime) {
                            cmbSettingsApplicationStyleFirstTime = false;
                            cmbSettingsApplicationStyleSelectedItem = aPosition;

                            return;
                        }

                        // Each branch compares the selected label with a localized style name, and
                        // at most one matches. Orange and blue need no registration. Orange
                        // background, grey and green are refused when the app is unregistered.
                        if (((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).getSelectedItem().toString().equals(getString(R.string.SettingsApplicationStyleOrange))) {
                            T_Global.NewStyle = T_Global.TStyle.stOrange;
                        }
                        if (((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).getSelectedItem().toString().equals(getString(R.string.SettingsApplicationStyleOrangeBackground))) {
                            // For example, an unregistered user on position 0 picks orange
                            // background at position 1. A toast appears, the spinner goes back to
                            // 0, and NewStyle, the refreshing flag and the activity stay
                            // unchanged.
                            if (!T_Global.ApplicationIsRegistered) {
                                Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgSettingsApplicationChangeSkinApplicationIsNotRegistered), Toast.LENGTH_LONG).show();
                                ((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).setSelection(cmbSettingsApplicationStyleSelectedItem);
                                // setSelection back to the stored position fires this listener
                                // again with aPosition equal to
                                // cmbSettingsApplicationStyleSelectedItem. The outer check then
                                // skips it, so rejecting a choice never triggers a recreate.
                                return;
                            }
                            else
                            {
                                T_Global.NewStyle = T_Global.TStyle.stOrangeBackground;
                            }
                        }
                        if (((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).getSelectedItem().toString().equals(getString(R.string.SettingsApplicationStyleBlue))) {
                            T_Global.NewStyle = T_Global.TStyle.stBlue;
                        }
                        if (((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).getSelectedItem().toString().equals(getString(R.string.SettingsApplicationStyleGrey))) {
                            // Refused in the same way as orange background above.
                            if (!T_Global.ApplicationIsRegistered) {
                                Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgSettingsApplicationChangeSkinApplicationIsNotRegistered), Toast.LENGTH_LONG).show();
                                ((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).setSelection(cmbSettingsApplicationStyleSelectedItem);
                                return;
                            }
                            else
                            {
                                T_Global.NewStyle = T_Global.TStyle.stGrey;
                            }
                        }
                        if (((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).getSelectedItem().toString().equals(getString(R.string.SettingsApplicationStyleGreen))) {
                            // Refused in the same way as orange background above.
                            if (!T_Global.ApplicationIsRegistered) {
                                Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgSettingsApplicationChangeSkinApplicationIsNotRegistered), Toast.LENGTH_LONG).show();
                                ((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).setSelection(cmbSettingsApplicationStyleSelectedItem);
                                return;
                            }
                            else
                            {
                                T_Global.NewStyle = T_Global.TStyle.stGreen;
                            }
                        }

                        // The flag tells the recreated onCreate to theme from NewStyle. recreate()
                        // builds a new instance, so every field of this class, including the
                        // baseline position and the first-time flag, starts over.
                        T_Global.StyleIsNowRefreshing = true;
                        recreate();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> aParentView) {
                }
            });

            //Add listener to edSettingsRegistrationRegistrationNewRegistrationEmail
            ((EditText) findViewById(R.id.textInputEditTextSettingsRegistrationRegistrationNewRegistrationEmail)).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    T_Global.ApplicationRegistrationEmailNew = ((EditText) findViewById(R.id.textInputEditTextSettingsRegistrationRegistrationNewRegistrationEmail)).getText().toString();
                }
            });
            //Add listener to edSettingsRegistrationNewRegistrationKey
            ((EditText) findViewById(R.id.textInputEditTextSettingsRegistrationNewRegistrationKey)).addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every keystroke in the key field, so registration succeeds as soon
                    // as the typed key becomes valid, with no confirm button.
                    onTextChanged_edSettingsRegistrationNewRegistrationKey(s.toString());
                }
            });

        } catch (Exception ex) {
            // Any exception during setup becomes a long Toast with the exception text. The
            // activity stays open with whatever was built before the failure.
            Toast.makeText(T_Global.ApplicationContext, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    //------------------------------------------------------------------------------------------
    public void EnableControls() {
        // The button row and the form are always in opposite states, so exactly one of them is
        // visible.
        if (ShowNewRegistration) {
            ((LinearLayout) findViewById(R.id.linearLayoutSettingsRegistrationNewRegistrationButton)).setVisibility(LinearLayout.GONE);
            ((LinearLayout) findViewById(R.id.linearLayoutSettingsRegistrationNewRegistration)).setVisibility(LinearLayout.VISIBLE);
        }
        else {
            ((LinearLayout) findViewById(R.id.linearLayoutSettingsRegistrationNewRegistrationButton)).setVisibility(LinearLayout.VISIBLE);
            ((LinearLayout) findViewById(R.id.linearLayoutSettingsRegistrationNewRegistration)).setVisibility(LinearLayout.GONE);
        }
    }

    //------------------------------------------------------------------------------------------
    public void onClick_buttonSettingsApplicationOK(View vView) {

        // Derives NewStyle again from the spinner label, the same way the spinner listener does
        // but without the registration check. If no label matches, NewStyle keeps its previous
        // value.
        if (((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).getSelectedItem().toString().equals(getString(R.string.SettingsApplicationStyleOrange)))
            T_Global.NewStyle = T_Global.TStyle.stOrange;
        if (((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).getSelectedItem().toString().equals(getString(R.string.SettingsApplicationStyleOrangeBackground)))
            T_Global.NewStyle = T_Global.TStyle.stOrangeBackground;
        if (((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).getSelectedItem().toString().equals(getString(R.string.SettingsApplicationStyleBlue)))
            T_Global.NewStyle = T_Global.TStyle.stBlue;
        if (((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).getSelectedItem().toString().equals(getString(R.string.SettingsApplicationStyleGrey)))
            T_Global.NewStyle = T_Global.TStyle.stGrey;
        if (((Spinner) findViewById(R.id.spinnerSettingsApplicationStyle)).getSelectedItem().toString().equals(getString(R.string.SettingsApplicationStyleGreen)))
            T_Global.NewStyle = T_Global.TStyle.stGreen;

        // The switches take effect only through OK. Cancel and Back leave the Actual values as
        // they were when the screen opened.
        T_Global.ActualMainMenuButtonsVisible = ((Switch) findViewById(R.id.switchSettingsApplicationButtonsInMainMenu)).isChecked();
        T_Global.ActualMainMenuSummaryVisible = ((Switch) findViewById(R.id.switchSettingsApplicationSummaryInMainMenu)).isChecked();
        T_Global.ActualFloatingButtonInLists = ((Switch) findViewById(R.id.switchSettingsApplicationFloatingButtonInLists)).isChecked();

        // The same default count is passed into the label text in onCreate and into the dialog
        // and toast text.
        if (SettingsApplicationShowOtherApplicationsBeforeQuitAgain)
            //Show the other applications dialog again before quitting
            T_Global.ApplicationDialogMyOtherApplicationsRemainingShow = T_Global.DefaultApplicationDialogMyOtherApplicationsRemainingShow;

        // Tells the calling activity that settings were accepted. Cancel and Back report
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    //------------------------------------------------------------------------------------------
    public void onClick_buttonSettingsApplicationCancel(View vView) {
        // Re-enables the toolbar button before closing, as onBackPressed does on its closing path.
        T_Global.FragmentToolbarButtonEnabled = true;
        setResult(RESULT_CANCELED);    // Call result canceled.
        finish();
    }

    //------------------------------------------------------------------------------------------
    public void onClick_buttonSettingsApplicationGeneralShowOtherApplicationsBeforeQuitAgain(View vView) {

        //Show dialog to user
        AlertDialog.Builder myDialog = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so only its two buttons close it. Cancel does nothing,
        // and OK only sets the flag, which takes effect when the settings OK button is pressed.
        myDialog
                .setTitle(T_Global.ApplicationContext.getString(R.string.dlgSettingsApplicationShowOtherApplicationsBeforeQuitAgainTitle))
                .setMessage(String.format(T_Global.ApplicationContext.getString(R.string.dlgSettingsApplicationShowOtherApplicationsBeforeQuitAgainMessage), String.valueOf(T_Global.DefaultApplicationDialogMyOtherApplicationsRemainingShow)))
                .setPositiveButton(T_Global.ApplicationContext.getString(R.string.buttonOK), new DialogInterface.OnClickListener() {

                    // Sets the flag and shows the restored count in a toast. The count itself is
                    // not written until onClick_buttonSettingsApplicationOK runs.
                    public void onClick(DialogInterface vDialog, int vWhich) {

                        //Now the dialog should be displayed
                        SettingsApplicationShowOtherApplicationsBeforeQuitAgain = true;

                        Toast.makeText(T_Global.ApplicationContext, String.format(
                                T_Global.ApplicationContext.getString(R.string.msgSettingsApplicationShowOtherApplicationsBeforeQuitAgainRestored),
                                String.valueOf(T_Global.DefaultApplicationDialogMyOtherApplicationsRemainingShow)),
                                Toast.LENGTH_LONG).show();
                    }
                })
                .setNegativeButton(getString(R.string.buttonCancel), null)
                .setCancelable(false)
                .show();
    }

    //------------------------------------------------------------------------------------------
    public void onClick_buttonSettingsRegistrationNewRegitration(View vView) {
        // Swaps the button row for the email and key form.
        ShowNewRegistration = true;
        EnableControls();
    }

    //------------------------------------------------------------------------------------------
    public void onClick_buttonSettingsRegistrationNewRegistrationGetKey(View vView) {
        String myMessage;

        // Checks the global copy of the email, not the field. The empty check runs first, then
        // EmailIsValid, and each failure shows its own toast and stops before any intent is built.
        if (T_Global.ApplicationRegistrationEmailNew.equals("")) {
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgSettingsRegistrationGetRegistrationKeyApplicationRegistrationEmailNewIsEmpty), Toast.LENGTH_LONG).show();
            return;
        }
        if (!T_Global.EmailIsValid(T_Global.ApplicationRegistrationEmailNew)) {
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgSettingsRegistrationGetRegistrationKeyApplicationRegistrationEmailNewIsNotValid), Toast.LENGTH_LONG).show();
            return;
        }

        //Prepare share intent
        Intent mySendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        mySendIntent.setType("text/plain");

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        mySendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.msgSettingsRegistrationGetRegistrationKeyEmailAdress)});
        mySendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.msgSettingsRegistrationGetRegistrationKeyEmailSubject));

        //Add Message to intent
        myMessage = String.format(getString(R.string.msgSettingsRegistrationGetRegistrationKeyEmailContent), T_Global.ApplicationRegistrationEmailNew);

        mySendIntent.putExtra(Intent.EXTRA_TEXT, myMessage);

        //Start share intent
        startActivity(mySendIntent);
    }

    //------------------------------------------------------------------------------------------
    public void onTextChanged_edSettingsRegistrationNewRegistrationKey(String vText) {

        //Test if registration key is valid
        if (T_Global.RegistrationKeyIsValid(
                ((EditText) findViewById(R.id.textInputEditTextSettingsRegistrationRegistrationNewRegistrationEmail)).getText().toString(),
                vText)) {
            // hide soft inputs
            InputMethodManager aInputMethodManager = (InputMethodManager) T_Global.ApplicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the key field's window token, because hideSoftInputFromWindow needs the token
            // of a window that currently has input focus.
            aInputMethodManager.hideSoftInputFromWindow(((TextInputEditText)
                    findViewById(R.id.textInputEditTextSettingsRegistrationNewRegistrationKey)).getWindowToken(), 0);

            //Set values and save to file "SportsTables.registrationKey"
            T_Global.ApplicationIsRegistered = true;
            // The email becomes the actual registration from the field itself.
            // ApplicationRegistrationEmailNew stays as it is.
            T_Global.ApplicationRegistrationEmailActual =
                    ((EditText) findViewById(R.id.textInputEditTextSettingsRegistrationRegistrationNewRegistrationEmail)).getText().toString();
            T_Global.ApplicationRegistrationKey =
                    ((EditText) findViewById(R.id.textInputEditTextSettingsRegistrationNewRegistrationKey)).getText().toString();

            //----------------------------------
            //Save additional file with email and key
            T_Global.SaveApplicationRegistrationEmailAndKey(new File(T_Global.ApplicationDataPath, T_Global.const_FileNameRegistrationKey).toString());

            //Print message
            ((TextView) findViewById(R.id.textViewSettingsRegistrationActualRegistration))
                    .setText(String.format(T_Global.ApplicationContext.getString(R.string.textViewSettingsRegistrationActualRegistrationRegistered),
                            T_Global.ApplicationRegistrationEmailActual,
                            T_Global.MyConvertLongToDateTimeString(T_Global.DecodeDateFromRegistrationKey(T_Global.ApplicationRegistrationKey),
                                    T_Global.ApplicationContext.getString(R.string.FormatDate), null),
                            String.valueOf(T_Global.Shareware_MaxLeagues),
                            String.valueOf(T_Global.Shareware_MaxTeams),
                            String.valueOf(T_Global.Shareware_MaxResults)));
            ((TextInputEditText)
                    findViewById(R.id.textInputEditTextSettingsRegistrationNewRegistrationKey)).setText("");
            // Clearing the key field just above re-enters this method through the key watcher with
            // an empty key before the toast is shown.
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgSettingsRegistrationKeyOK), Toast.LENGTH_LONG).show();
            // Collapses the form after a successful registration, just as Back does.
            ShowNewRegistration = false;
            EnableControls();
        }
    }

    //------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // On the registration tab with the form open, Back only closes the form and the screen
        // stays open.
        if (TabActualName.equals("tabSettingsRegistration") && ShowNewRegistration) {
            ShowNewRegistration = false;
            EnableControls();
        }
        else if (T_Global.ApplicationIniFileExists) {//If application is not starting, leave settings
            //Reset to last style
            T_Global.SetStyle(T_Global.ApplicationContext, T_Global.LastStyle);
            T_Global.FragmentToolbarButtonEnabled = true;
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
