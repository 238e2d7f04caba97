/*
 * Runs the app's main menu screen. On creation it loads the registration data and settings files
 * from the application data path, and recreates itself when the saved style differs from the
 * current one. It then fills the league spinner and shows the summary counts. Menu buttons all go
 * through SetAction, which records the previous action in T_Global.LastAction and starts the
 * chosen screen for a result; onActivityResult refreshes the menu when that screen returns. State
 * is shared through T_Global's static fields. Quitting runs a chain: a rating dialog, a dialog of
 * other applications, then saving, closing the database session and ending the process.
 */
package gallerix.sportstables;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityMainMenu extends AppCompatActivity {

    /**
     * Points at the most recently created menu; the About intent and the other-applications dialog
     * use it as their context.
     */
    public static ActivityMainMenu instance = null;

    private long         DateTimeBackButtonPressed; // For Button Back tracking (between 2 consecutive presses) when exiting application
    private static Timer TimerAbout; // static: a recreated main menu cancels the timer of the one it replaces

    @Override protected void onCreate(Bundle savedInstanceState) {
        try
        {
            super.onCreate(savedInstanceState);
            instance = ActivityMainMenu.this;
            T_Global.ApplicationContext = getApplicationContext();
            T_Global.ActualAction = T_Global.TAction.actMainMenu;
            // The theme is set before setContentView so the layout inflates with the chosen
            // style's colours.
            setTheme(T_Global.GetStyleResIdFromStyle(T_Global.ActualStyle));
            setContentView(R.layout.activity_main_menu);
            // Runs only while ApplicationInitialized is false, so a menu recreated for a style
            // change skips it.
            if (!T_Global.ApplicationInitialized) T_Global.Initialize(instance);

            // Set texts
            ((TextView) findViewById(R.id.fragmentToolbarTextViewAction)).setText(getString(R.string.textViewActionMainMenu));

            // Set background color
            ((TableLayout) findViewById(R.id.tableLayoutMainMenuButons)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((TableLayout) findViewById(R.id.tableLayoutMainMenuSummaryTitle)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((TableLayout) findViewById(R.id.tableLayoutMainMenuSummary)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            findViewById(R.id.viewLineMainMenuSummaryTitle).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));

            // Creation continues in two stages so that ActivityMainMenuCreate1 can stop early
            // after calling recreate.
            ActivityMainMenuCreate1();
        }
        catch (Exception e)
        {
            // Any exception during creation is shown as a long toast and not rethrown, so the
            // screen keeps whatever steps had completed.
            Toast.makeText(T_Global.ApplicationContext, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Loads the registration email and key, then the settings, each only if its file exists. If
     * the settings change the style, it sets the new style and recreates without running
     * ActivityMainMenuCreate2. Example: ActualStyle is A and the file holds B, so it recreates; on
     * the second pass ActualStyle is already B, the styles match and creation goes on, so it
     * cannot loop.
     */
    public void ActivityMainMenuCreate1() {
        try {
            if (T_Global.ApplicationRegistrationKeyFileExists) {
                T_Global.LoadApplicationRegistrationEmailAndKey((new File(T_Global.ApplicationDataPath, T_Global.const_FileNameRegistrationKey)).toString());
            }
            if (T_Global.ApplicationIniFileExists) {
                T_Global.LoadApplicationSettings((new File(T_Global.ApplicationDataPath, T_Global.const_FileNameSettings)).toString());
                if (T_Global.ActualStyle != T_Global.NewStyle) {
                    T_Global.StyleIsNowRefreshing = true;
                    T_Global.ActualStyle = T_Global.NewStyle;
                    recreate();
                    return;
                }
            }
            ActivityMainMenuCreate2();
        }
        catch (Exception e) {
            Toast.makeText(T_Global.ApplicationContext, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Finishes the menu after settings are known, and is also rerun after Settings returns OK
     * without a style change. Registration is re-checked on every run.
     */
    public void ActivityMainMenuCreate2() {
        try
        {
            this.SetAction(T_Global.TAction.actMainMenu);
            T_Global.ApplicationIsRegistered = T_Global.RegistrationKeyIsValid(T_Global.ApplicationRegistrationEmailActual, T_Global.ApplicationRegistrationKey);
            // The repeating About timer is started only for an unregistered application.
            if (!T_Global.ApplicationIsRegistered) CreateTimerAbout();
            // An empty leagues table gets a default league, so the spinner filled next has at
            // least one item.
            if (T_Global.DB.DB_Table_Leagues_GetRecordCount()==0) T_Global.AddDefaultLeagueToDB();

            T_Global.SpinnerFillItemsWithLeagueNamesFromDB((Spinner)findViewById(R.id.fragmentToolbarSpinnerLeagueName), T_Global.ActualIDLeague);
            // An ActualIDLeague of -1 is replaced by the ID of the league whose name is selected
            // in the spinner.
            if (T_Global.ActualIDLeague==-1) T_Global.ActualIDLeague=T_Global.DB.DB_Table_Leagues_GetRecord(((Spinner) findViewById(R.id.fragmentToolbarSpinnerLeagueName)).getSelectedItem().toString()).getID();

            SetMainMenuButtonsVisible(T_Global.ActualMainMenuButtonsVisible);
            SetMainMenuSummaryVisible(T_Global.ActualMainMenuSummaryVisible);
            SetDatasetValuesForMainMenuSummary();
            // Cleared at the end of creation, so later results do not see a style change as still
            // pending.
            T_Global.StyleIsNowRefreshing = false;
        }
        catch (Exception e)
        {
            Toast.makeText(T_Global.ApplicationContext, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override public void onBackPressed() {
        // Quits only on a second press within BackButtonToExitInterval of the previous one.
        // Example: with an interval of 2000, a press at t=5000 and another at t=6500 gives
        // 5000+2000 > 6500, so the app exits. The field starts at 0, so the first press only shows
        // the hint.
        if (DateTimeBackButtonPressed + T_Global.BackButtonToExitInterval > System.currentTimeMillis())
            ExitApplication(true);
        else
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgMainMenuButtonBackQuit), Toast.LENGTH_SHORT).show();
        // Updated on every press, so each press opens a new window for the next one.
        DateTimeBackButtonPressed = System.currentTimeMillis();
    }
    /**
     * Cancels any earlier timer so only one runs. The task's first run and its period both use
     * Shareware_AboutTimerDelay. The run method executes on the Timer's background thread and
     * calls StartActivityForResultAbout from there.
     */
    public void CreateTimerAbout() {
        if (TimerAbout!=null) TimerAbout.cancel();
        TimerAbout=new Timer();
        TimerAbout.schedule(new TimerTask() {
            @Override public void run() {
                StartActivityForResultAbout();
            }
        },T_Global.Shareware_AboutTimerDelay,T_Global.Shareware_AboutTimerDelay);
    }
    /**
     * The flag is kept in T_Global so ActivityMainMenuCreate2 and SetAction can re-apply it after
     * a recreate. GONE also removes the table's layout space.
     */
    public void SetMainMenuButtonsVisible(boolean aMainMenuButtonsVisible) {
        T_Global.ActualMainMenuButtonsVisible = aMainMenuButtonsVisible;
        if (aMainMenuButtonsVisible)
             findViewById(R.id.tableLayoutMainMenuButons).setVisibility(View.VISIBLE);
        else findViewById(R.id.tableLayoutMainMenuButons).setVisibility(View.GONE);
    }
    /**
     * Same pattern as the buttons table, for the summary scroll view.
     */
    public void SetMainMenuSummaryVisible(boolean aMainMenuSummaryVisible) {
        T_Global.ActualMainMenuSummaryVisible = aMainMenuSummaryVisible;
        if (aMainMenuSummaryVisible)
             ((ScrollView)findViewById(R.id.scrollViewMainMenuSummary)).setVisibility(View.VISIBLE);
        else ((ScrollView)findViewById(R.id.scrollViewMainMenuSummary)).setVisibility(View.GONE);
    }
    /**
     * Uses the no-argument record counters, unlike the league-filtered teams count that SetAction
     * checks.
     */
    public void SetDatasetValuesForMainMenuSummary() {
        ((TextView) findViewById(R.id.textViewMainMenuSummaryLeaguesValue)).setText(String.valueOf(T_Global.DB.DB_Table_Leagues_GetRecordCount()));
        ((TextView) findViewById(R.id.textViewMainMenuSummaryTeamsValue)).setText(String.valueOf(T_Global.DB.DB_Table_Teams_GetRecordCount()));
        ((TextView) findViewById(R.id.textViewMainMenuSummaryResultsValue)).setText(String.valueOf(T_Global.DB.DB_Table_Results_GetRecordCount()));
    }

    protected void StartActivityForResultAbout() {
        // Opens About only when unregistered, not already shown, and not while Settings is the
        // current action. Setting ActivityAboutVisible to true stops later timer ticks from
        // stacking more About screens while it stays true.
        if (T_Global.ApplicationIsRegistered==false&&T_Global.ActivityAboutVisible==false&&T_Global.ActualAction!= T_Global.TAction.actSettings) {
            T_Global.ActivityAboutVisible=true;
            // About's OK and back return ActualAction to LastAction: the screen shown below it.
            T_Global.LastAction=T_Global.ActualAction;
            startActivityForResult(new Intent(instance, ActivityAbout.class), T_Global.ID_ActivityAbout);
        }
    }

    /**
     * Saves the current action as LastAction, then runs the new one. When a list screen cannot
     * open, ActualAction is put back to the saved value. Example: on the main menu, with one team
     * in the current league, pressing the table list shows a toast and ActualAction returns to
     * actMainMenu.
     */
    public void SetAction(T_Global.TAction aAction) {
        T_Global.LastAction = T_Global.ActualAction;
        T_Global.ActualAction = aAction;
        switch (T_Global.ActualAction) {
            case actMainMenu:
                SetMainMenuButtonsVisible(T_Global.ActualMainMenuButtonsVisible);
                SetMainMenuSummaryVisible(T_Global.ActualMainMenuSummaryVisible);
                SetDatasetValuesForMainMenuSummary();
                break;
            case actTableList:
                // The table and results screens need at least two teams in the current league.
                if (T_Global.DB.DB_Table_Teams_GetRecordCount(T_Global.ActualIDLeague) < 2) {
                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgMainMenuButtonTableListNot2TeamsAdded), Toast.LENGTH_SHORT).show();
                    T_Global.ActualAction = T_Global.LastAction;
                } else {
                    startActivityForResult(new Intent(T_Global.ApplicationContext, ActivityTableList.class), T_Global.ID_ActivityTableList);
                }
                break;
            case actResultsList:
                if (T_Global.DB.DB_Table_Teams_GetRecordCount(T_Global.ActualIDLeague) < 2) {
                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgMainMenuButtonResultsListNot2TeamsAdded), Toast.LENGTH_SHORT).show();
                    T_Global.ActualAction = T_Global.LastAction;
                } else {
                    startActivityForResult(new Intent(T_Global.ApplicationContext, ActivityResultsList.class), T_Global.ID_ActivityResultsList);
                }
                break;
            case actResultsOneTeamList:
                if (T_Global.DB.DB_Table_Teams_GetRecordCount(T_Global.ActualIDLeague) < 2) {
                    Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgMainMenuButtonResultsOneTeamListNot2TeamsAdded), Toast.LENGTH_SHORT).show();
                    T_Global.ActualAction = T_Global.LastAction;
                } else {
                    Intent intent = new Intent(T_Global.ApplicationContext, ActivityResultsOneTeamList.class);
                    // The extra is put as a long, so the receiving screen must read it with a long
                    // getter to get -1.
                    intent.putExtra("aID", (long) -1);
                    startActivityForResult(intent, T_Global.ID_ActivityResultsOneTeamList);
                }
                break;
            case actTeamsList:
                startActivityForResult(new Intent(T_Global.ApplicationContext, ActivityTeamsList.class), T_Global.ID_ActivityTeamsList);
                break;
            case actLeaguesList:
                startActivityForResult(new Intent(T_Global.ApplicationContext, ActivityLeaguesList.class), T_Global.ID_ActivityLeaguesList);
                break;
            case actSettings:
                // Cleared before Settings opens, so onActivityResult sets it again only if that
                // visit changes the style.
                T_Global.StyleIsNowRefreshing = false;
                startActivityForResult(new Intent(T_Global.ApplicationContext, ActivitySettings.class), T_Global.ID_ActivitySettings);
                break;
            case actAboutApplication:
                startActivityForResult(new Intent(T_Global.ApplicationContext, ActivityAbout.class), T_Global.ID_ActivityAbout);
                break;
            case actQuit:
                // Quit saves data, the same as a double press of Back.
                ExitApplication(true);
                break;
        }
    }

    /**
     * Each button handler maps one click to one action handled by SetAction.
     */
    public void onClick_buttonMainMenuTableList(View view) { SetAction(T_Global.TAction.actTableList); }
    public void onClick_buttonMainMenuResultsList(View view) { SetAction(T_Global.TAction.actResultsList); }
    public void onClick_buttonMainMenuResultOneTeamList(View view) { SetAction(T_Global.TAction.actResultsOneTeamList); }
    public void onClick_buttonMainMenuTeamsList(View view) { SetAction(T_Global.TAction.actTeamsList); }
    public void onClick_buttonMainMenuLeaguesList(View view) { SetAction(T_Global.TAction.actLeaguesList); }
    public void onClick_buttonMainMenuSettings(View view) { SetAction(T_Global.TAction.actSettings); }
    public void onClick_buttonMainMenuAboutApplication(View view) { SetAction(T_Global.TAction.actAboutApplication); }
    public void onClick_buttonMainMenuQuit(View view) { SetAction(T_Global.TAction.actQuit); }

    /**
     * The request code picks the branch. For the list screens the result code is ignored and the
     * menu is always refreshed.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try
        {
            switch (requestCode) {
                case T_Global.ID_ActivityTableList:
                case T_Global.ID_ActivityResultsList:
                case T_Global.ID_ActivityResultsOneTeamList:
                case T_Global.ID_ActivityTeamsList:
                case T_Global.ID_ActivityLeaguesList:
                    // The league list or the current league may have changed, so the spinner is
                    // refilled before the main menu is redrawn.
                    T_Global.SpinnerFillItemsWithLeagueNamesFromDB((Spinner)findViewById(R.id.fragmentToolbarSpinnerLeagueName), T_Global.ActualIDLeague);
                    // Going back to actMainMenu also redraws the summary counts after the child
                    // screen's edits.
                    SetAction(T_Global.TAction.actMainMenu);
                    break;
                case T_Global.ID_ActivitySettings:
                    // On OK, a changed NewStyle becomes the current style, and the settings are
                    // saved. The menu is then recreated when the style changed, or
                    // ActivityMainMenuCreate2 is rerun otherwise. Example: switching from style A
                    // to B saves the settings and recreates the menu with B's theme.
                    if (resultCode == Activity.RESULT_OK) {
                        if (T_Global.ActualStyle!=T_Global.NewStyle) {
                            T_Global.StyleIsNowRefreshing = true;
                            T_Global.ActualStyle = T_Global.NewStyle;
                        }
                        Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgSavingData), Toast.LENGTH_SHORT).show();
                        T_Global.SaveApplicationSettings((new File(T_Global.ApplicationDataPath, T_Global.const_FileNameSettings)).toString());
                        if (T_Global.StyleIsNowRefreshing)
                             recreate();
                        else ActivityMainMenuCreate2();
                    }
                    // Cancel returns to the menu without saving settings.
                    if (resultCode == Activity.RESULT_CANCELED) SetAction(T_Global.TAction.actMainMenu);
                    break;
                case T_Global.ID_ActivityAbout:
                    // Returning from About, whether opened by the timer or the button, redraws the
                    // menu as the current action.
                    SetAction(T_Global.TAction.actMainMenu);
                    break;
            }
        }
        catch (Exception e)
        {
            // Errors while handling a returned screen are shown as a toast and the menu stays as
            // it is.
            Toast.makeText(T_Global.ApplicationContext, e.toString(), Toast.LENGTH_LONG).show();
        }
    }


    public void ExitApplication(final boolean aSaveData) {
        // The rating dialog appears only while ApplicationRated is false. It cannot be cancelled,
        // so both of its buttons lead on to ExitApplication1.
        if (T_Global.ApplicationRated==false)
             new AlertDialog.Builder(ActivityMainMenu.this).setTitle(T_Global.ApplicationContext.getString(R.string.dlgMainMenuRatingTitle)).setMessage(T_Global.ApplicationContext.getString(R.string.dlgMainMenuRatingMessage)).setPositiveButton(T_Global.ApplicationContext.getString(R.string.dlgMainMenuRatingButtonNow), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Set before the store page is opened, so the flag holds even if launching
                        // it fails and the catch shows a toast.
                        T_Global.ApplicationRated=true;
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Builds a market URI for the app's store page from its package
                            // identifier constant.
                            intent.setData(Uri.parse("market://details?id=" + T_Global.const_GoolePlayIDGallerixSportsTables));
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(T_Global.ApplicationContext, e.toString(), Toast.LENGTH_LONG).show();
                        }
                        ExitApplication1(aSaveData);
                    }
                }).setNegativeButton(T_Global.ApplicationContext.getString(R.string.dlgMainMenuRatingButtonNotNow), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        ExitApplication1(aSaveData);
                    }
                }).setCancelable(false).show();
        else ExitApplication1(aSaveData);
    }

    public void ExitApplication1(boolean aSaveData) {
        // While the counter is 1 or more, it is decremented and the other-applications dialog is
        // shown instead of exiting directly. Example: a counter of 2 shows the dialog with 1
        // remaining, the next quit leaves 0, and after that quitting goes straight to
        // ExitApplication2.
        if (T_Global.ApplicationDialogMyOtherApplicationsRemainingShow>=1) {
            T_Global.ApplicationDialogMyOtherApplicationsRemainingShow--;
		    new DialogMyOtherApplications().showDialog(ActivityMainMenu.instance, true, T_Global.ApplicationDialogMyOtherApplicationsRemainingShow, true, T_Global.ApplicationContext.getString(R.string.buttonQuit), false);
        } else {
            ExitApplication2(aSaveData);
        }
	}

    public void ExitApplication2(boolean aSaveData) {
        // Settings are written before the database session is closed and the activity finishes.
        if (aSaveData) {
            Toast.makeText(T_Global.ApplicationContext, T_Global.ApplicationContext.getString(R.string.msgSavingData), Toast.LENGTH_SHORT).show();
            T_Global.SaveApplicationSettings((new File(T_Global.ApplicationDataPath, T_Global.const_FileNameSettings)).toString());
        }
        T_Global.DB.DBSessionClose();

        finish();
        // Ends the whole process after finish, so T_Global's static state does not carry over to
        // the next launch.
        System.exit(0);
    }
}
