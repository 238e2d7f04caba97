/*
 * Checks the settings screen, the About screen and the quit sequence under Robolectric, including
 * the intents they start for the store and e-mail. Settings changes are previewed by recreating
 * the settings screen, take effect only on OK, and are read back from SportsTables.ini after a
 * simulated restart. Several tests follow what happens to shared T_Global fields, such as the
 * current and new style, the registration flags, the current action and the count of quits that
 * still show the other-applications dialog. Because a recreated settings screen is not the
 * instance its opener started, its result is delivered by hand through returnedTo.
 */
package gallerix.sportstables;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.Timer;

/** Jobs 13, 14, 15 and 16: settings, about, quit, and the store links and e-mails they start. */
public class SettingsAboutQuitTest extends AppTestBase {

    @Test
    public void settingsPreviewBlueAndOkSavesItForTheMainMenuAndTheNextStart() {
        startApp();
        league("Cup");
        // The restart shows the main menu again after two leagues exist, so that the league choice
        // made next can be checked after the later restart.
        ActivityMainMenu menu = restart();
        pick(leagueSpinner(menu), "My league");
        // A registration key is stored in memory only to check that it survives a restart without
        // registering the app.
        T_Global.ApplicationRegistrationKey = "V1-not-valid";
        click(menu, R.id.buttonMainMenuSettings);
        ActivitySettings settings = opened(menu, ActivitySettings.class);
        assertEquals("Orange", style(settings).getSelectedItem());

        pick(style(settings), "Blue");
        // A style preview replaces the settings instance, so the test continues with the new one;
        // the applied style stays orange until OK.
        assertNotSame("the preview recreates the screen", settings, ActivitySettings.instance);
        settings = ActivitySettings.instance;
        assertEquals("Blue", style(settings).getSelectedItem());
        assertEquals(T_Global.TStyle.stOrange, T_Global.ActualStyle);
        for (int id : SWITCHES) ((Switch) settings.findViewById(id)).setChecked(false);
        // Keeps the old main menu's About timer so the test can later prove that it was stopped.
        Timer timer = aboutTimer(ActivityMainMenu.instance);
        click(settings, R.id.buttonSettingsApplicationOK);
        returnedTo(menu, settings);

        assertToast(R.string.msgSavingData);
        // OK applies the previewed style and the switches, and the main menu is recreated with
        // blue backgrounds and with its buttons and summary hidden.
        assertEquals(T_Global.TStyle.stBlue, T_Global.ActualStyle);
        assertNotSame("the main menu is recreated in the new style", menu, ActivityMainMenu.instance);
        menu = ActivityMainMenu.instance;
        assertEquals(blue(), ((ColorDrawable) menu.findViewById(R.id.tableLayoutMainMenuButons).getBackground()).getColor());
        assertFalse(visible(menu, R.id.tableLayoutMainMenuButons));
        assertFalse(visible(menu, R.id.scrollViewMainMenuSummary));
        assertNotSame(timer, aboutTimer(ActivityMainMenu.instance));
        // Timer.schedule throws IllegalStateException once the timer has been cancelled or its
        // thread has ended, so reaching the throw means the old timer is still live.
        try {
            timer.schedule(new java.util.TimerTask() { public void run() { } }, 60000);
            throw new AssertionError("the old main menu's About timer still runs");
        } catch (IllegalStateException cancelled) { }

        logo(menu);
        choose(R.id.mainMenuItemTeamsList);
        ActivityTeamsList teams = opened(menu, ActivityTeamsList.class);
        // The floating-button switch was turned off, so list screens hide their floating action
        // button.
        assertFalse(teams.findViewById(R.id.floatingActionButtonTeamsList).isShown());
        teams.onBackPressed();
        returned(teams);

        // After the restart the style, the league choice, the switches and the stored key come
        // back from saved data, while the app stays unregistered.
        menu = restart();
        assertEquals(T_Global.TStyle.stBlue, T_Global.ActualStyle);
        assertEquals(blue(), ((ColorDrawable) menu.findViewById(R.id.tableLayoutMainMenuButons).getBackground()).getColor());
        assertEquals("My league", leagueSpinner(menu).getSelectedItem());
        assertFalse(visible(menu, R.id.tableLayoutMainMenuButons));
        assertFalse(visible(menu, R.id.scrollViewMainMenuSummary));
        assertFalse(T_Global.ActualFloatingButtonInLists);
        assertEquals("V1-not-valid", T_Global.ApplicationRegistrationKey);
        assertFalse(T_Global.ApplicationIsRegistered);

        logo(menu);
        choose(R.id.mainMenuItemSettings);
        settings = opened(menu, ActivitySettings.class);
        // All switches were saved as off; they are turned back on to check the opposite direction.
        for (int id : SWITCHES) {
            assertFalse(((Switch) settings.findViewById(id)).isChecked());
            ((Switch) settings.findViewById(id)).setChecked(true);
        }
        click(settings, R.id.buttonSettingsApplicationOK);
        returned(settings);
        // With the style unchanged, OK does not recreate the main menu, but it still shows the
        // buttons and summary again.
        assertSame(menu, ActivityMainMenu.instance);
        assertTrue(visible(menu, R.id.tableLayoutMainMenuButons));
        assertTrue(visible(menu, R.id.scrollViewMainMenuSummary));
        assertEquals("true", ini().getProperty("FloatingButtonInLists"));
    }

    @Test
    public void settingsRefuseTheOtherStylesUnregisteredAndCancelAndBackSaveNothing() {
        ActivityMainMenu menu = startApp();
        click(menu, R.id.buttonMainMenuSettings);
        ActivitySettings settings = opened(menu, ActivitySettings.class);
        // While unregistered only Orange and Blue are accepted; any other style shows a toast,
        // keeps Orange selected and leaves both the screen and NewStyle untouched.
        for (String refused : new String[] {"Orange background", "Grey", "Green"}) {
            pick(style(settings), refused);
            assertToast(R.string.msgSettingsApplicationChangeSkinApplicationIsNotRegistered);
            assertSame(settings, ActivitySettings.instance);
            assertEquals("Orange", style(settings).getSelectedItem());
            assertEquals(T_Global.TStyle.stOrange, T_Global.NewStyle);
        }
        // Before SportsTables.ini exists (first start) back does not leave settings.
        settings.onBackPressed();
        assertFalse(settings.isFinishing());

        ((Switch) settings.findViewById(R.id.switchSettingsApplicationButtonsInMainMenu)).setChecked(false);
        pick(style(settings), "Blue");
        settings = ActivitySettings.instance;
        // Cancel after a preview discards both the style and the switch change, and no ini file is
        // written.
        click(settings, R.id.buttonSettingsApplicationCancel);
        returnedTo(menu, settings);
        assertSame(menu, ActivityMainMenu.instance);
        assertEquals(T_Global.TStyle.stOrange, T_Global.ActualStyle);
        assertTrue(visible(menu, R.id.tableLayoutMainMenuButons));
        assertFalse(new File(T_Global.ApplicationDataPath, "SportsTables.ini").exists());

        click(menu, R.id.buttonMainMenuSettings);
        settings = opened(menu, ActivitySettings.class);
        // OK creates the ini file, after which Back leaves settings and, like Cancel, discards the
        // pending changes.
        click(settings, R.id.buttonSettingsApplicationOK);
        returned(settings);
        click(menu, R.id.buttonMainMenuSettings);
        settings = opened(menu, ActivitySettings.class);
        ((Switch) settings.findViewById(R.id.switchSettingsApplicationSummaryInMainMenu)).setChecked(false);
        pick(style(settings), "Blue");
        settings = ActivitySettings.instance;
        settings.onBackPressed();
        returnedTo(menu, settings);
        assertEquals(T_Global.TStyle.stOrange, T_Global.ActualStyle);
        assertTrue(visible(menu, R.id.scrollViewMainMenuSummary));
        // The saved file still holds the orange style and the visible summary.
        assertEquals("stOrange", ini().getProperty("Style"));
        assertEquals("true", ini().getProperty("MainMenuSummaryVisible"));

        T_Global.ApplicationIsRegistered = true;
        click(menu, R.id.buttonMainMenuSettings);
        settings = opened(menu, ActivitySettings.class);
        // Once registered, Green is accepted as the new style.
        pick(style(settings), "Green");
        assertEquals(T_Global.TStyle.stGreen, T_Global.NewStyle);
        assertEquals("Green", style(ActivitySettings.instance).getSelectedItem());
    }

    @Test
    public void settingsRestoreTheOtherApplicationsCountOnlyOnOk() {
        ActivityMainMenu menu = startApp();
        // Starting from zero shows whether the restore sticks on Cancel and on OK.
        T_Global.ApplicationDialogMyOtherApplicationsRemainingShow = 0;
        for (boolean ok : new boolean[] {false, true}) {
            click(menu, R.id.buttonMainMenuSettings);
            ActivitySettings settings = opened(menu, ActivitySettings.class);
            assertEquals("Show my other applications again at the next 10 quits",
                    text(settings, R.id.textViewSettingsApplicationShowOtherApplicationsBeforeQuitAgain));
            click(settings, R.id.buttonSettingsApplicationGeneralShowOtherApplicationsBeforeQuitAgain);
            confirm();
            // The restore resets the count to 10 on the screen at once, but only OK keeps it in
            // T_Global and the ini file.
            assertToast(R.string.msgSettingsApplicationShowOtherApplicationsBeforeQuitAgainRestored, "10");
            click(settings, ok ? R.id.buttonSettingsApplicationOK : R.id.buttonSettingsApplicationCancel);
            returned(settings);
            assertEquals(ok ? 10 : 0, T_Global.ApplicationDialogMyOtherApplicationsRemainingShow);
        }
        assertEquals("10", ini().getProperty("ApplicationDialogMyOtherApplicationsRemainingShow"));
    }

    @Test
    public void registrationTabAsksForAKeyByEmailAndRefusesAWrongKey() {
        ActivityMainMenu menu = startApp();
        click(menu, R.id.buttonMainMenuSettings);
        ActivitySettings settings = opened(menu, ActivitySettings.class);
        // Clears intents started so far, so the checks below see only the e-mail intent.
        shadowOf(settings).clearNextStartedActivities();
        ((TabHost) settings.findViewById(R.id.tabHostSettings)).setCurrentTab(1);
        // The new-registration panel stays hidden until its button is pressed.
        assertFalse(visible(settings, R.id.linearLayoutSettingsRegistrationNewRegistration));
        click(settings, R.id.buttonSettingsRegistrationNewRegitration);
        assertTrue(visible(settings, R.id.linearLayoutSettingsRegistrationNewRegistration));

        click(settings, R.id.buttonSettingsRegistrationNewRegistrationGetKey);
        assertToast(R.string.msgSettingsRegistrationGetRegistrationKeyApplicationRegistrationEmailNewIsEmpty);
        type(settings, R.id.textInputEditTextSettingsRegistrationRegistrationNewRegistrationEmail, "fan@example");
        click(settings, R.id.buttonSettingsRegistrationNewRegistrationGetKey);
        // An empty address and a refused address each show their own toast, and no mail intent is
        // started.
        assertToast(R.string.msgSettingsRegistrationGetRegistrationKeyApplicationRegistrationEmailNewIsNotValid);
        assertNull(shadowOf(settings).getNextStartedActivity());

        type(settings, R.id.textInputEditTextSettingsRegistrationRegistrationNewRegistrationEmail, "fan@example.org");
        click(settings, R.id.buttonSettingsRegistrationNewRegistrationGetKey);
        // A valid address starts a multi-send mail intent carrying the recipient, subject and body
        // text.
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertArrayEquals(new String[] {"registration@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Registration key request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Please send me a registration key for the e-mail address fan@example.org.", mail.getStringExtra(Intent.EXTRA_TEXT));

        // Typing keys that are not accepted leaves the app unregistered and writes no key file.
        for (String key : new String[] {"V1123&31122099", "X10&31122099", "V1"}) {
            type(settings, R.id.textInputEditTextSettingsRegistrationNewRegistrationKey, key);
            assertFalse(T_Global.ApplicationIsRegistered);
        }
        assertFalse(new File(T_Global.ApplicationDataPath, "SportsTables.registrationKey").exists());
        assertTrue(text(settings, R.id.textViewSettingsRegistrationActualRegistration).startsWith("Not registered."));

        // Back first closes the new-registration panel and keeps the screen open.
        settings.onBackPressed();
        assertFalse(visible(settings, R.id.linearLayoutSettingsRegistrationNewRegistration));
        assertFalse(settings.isFinishing());
        click(settings, R.id.buttonSettingsApplicationCancel);
        returned(settings);
        assertFalse(T_Global.ApplicationIsRegistered);
    }

    @Test
    public void aboutShowsVersionSharewareAndOtherApplicationsWithTheirStoreLinks() {
        ActivityMainMenu menu = startApp();
        click(menu, R.id.buttonMainMenuAboutApplication);
        ActivityAbout about = opened(menu, ActivityAbout.class);
        assertEquals("Sports Tables 1.0", text(about, R.id.textViewAboutTitle));
        // Shows the version code and the database version next to the title; the shareware panel
        // appears while unregistered.
        assertEquals("Version code 62, database version 3", text(about, R.id.textViewAboutTitleVersionCode));
        assertTrue(visible(about, R.id.linearLayoutAboutShareware));

        click(about, R.id.buttonAboutMyOtherApplications);
        Dialog others = ShadowDialog.getLatestDialog();
        assertTrue(others.isShowing());
        // Opened from About, the other-applications dialog hides its remaining-quits text.
        assertFalse(others.findViewById(R.id.textViewDialogMyOtherApplicationsRemainingDialogShow).isShown());
        assertStoreLinks(others, about);
        others.findViewById(R.id.buttonMyOtherApplicationsCancel).performClick();
        // Cancel closes only the dialog and leaves About open.
        assertFalse(others.isShowing());
        assertFalse(about.isFinishing());
        click(about, R.id.buttonAboutOK);
        returned(about);
        // Closing About clears its visible flag and sets the current action back to the main menu.
        assertFalse(T_Global.ActivityAboutVisible);
        assertEquals(T_Global.TAction.actMainMenu, T_Global.ActualAction);

        T_Global.ApplicationIsRegistered = true;
        click(menu, R.id.buttonMainMenuAboutApplication);
        about = opened(menu, ActivityAbout.class);
        // When registered, About hides the shareware panel.
        assertFalse(visible(about, R.id.linearLayoutAboutShareware));
        about.onBackPressed();
        returned(about);
    }

    @Test
    public void aboutSharewareTextOpensSettingsOnTheRegistrationTab() {
        ActivityMainMenu menu = startApp();
        click(menu, R.id.buttonMainMenuAboutApplication);
        ActivityAbout about = opened(menu, ActivityAbout.class);
        click(about, R.id.textViewAboutShareware);
        // Clicking the shareware text closes About and opens settings directly on the registration
        // tab.
        assertTrue(about.isFinishing());
        ActivitySettings settings = opened(about, ActivitySettings.class);
        assertEquals("tabSettingsRegistration", ((TabHost) settings.findViewById(R.id.tabHostSettings)).getCurrentTabTag());
        click(settings, R.id.buttonSettingsRegistrationNewRegitration);
        assertTrue(visible(settings, R.id.linearLayoutSettingsRegistrationNewRegistration));
    }

    @Test
    public void aboutTimerOpensAboutOnceAndNotOverSettingsAndRestoresTheScreenBelow() throws Exception {
        ActivityMainMenu menu = startApp();
        // While unregistered the main menu keeps an About timer.
        assertNotNull("the About timer runs while unregistered", aboutTimer(ActivityMainMenu.instance));
        menu.StartActivityForResultAbout();
        ActivityAbout about = opened(menu, ActivityAbout.class);
        // A second request while About is showing starts nothing.
        menu.StartActivityForResultAbout();
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
        click(about, R.id.buttonAboutOK);
        returned(about);

        click(menu, R.id.buttonMainMenuSettings);
        ActivitySettings settings = opened(menu, ActivitySettings.class);
        // No About is started over the settings screen either.
        menu.StartActivityForResultAbout();
        assertNull(shadowOf(menu).getNextStartedActivityForResult());
        click(settings, R.id.buttonSettingsApplicationCancel);
        returned(settings);

        // Over another screen: after About that screen is current again, and its logo closes it.
        ActivityTeamsList teams = teamsList(menu);
        menu.StartActivityForResultAbout();
        about = opened(menu, ActivityAbout.class);
        click(about, R.id.buttonAboutOK);
        // After About closes over the teams list, the current action goes back to the teams list
        // and not to the main menu.
        assertEquals(T_Global.TAction.actTeamsList, T_Global.ActualAction);
        logo(teams);
        assertTrue(teams.isFinishing());
        returned(teams);
        returned(about);
        assertEquals(T_Global.TAction.actMainMenu, T_Global.ActualAction);
    }

    @Test
    public void backTwiceWithinThreeSecondsQuitsAfterTheRatingAndOtherApplicationsDialogs() throws Exception {
        ActivityMainMenu menu = startApp();
        menu.onBackPressed();
        assertToast(R.string.msgMainMenuButtonBackQuit);
        // The three-second window has passed, so the next Back counts as a first press again and
        // opens no dialog.
        Thread.sleep(3100); // the app reads the real clock
        menu.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A second Back inside the window starts the quit, which first asks for a rating.
        menu.onBackPressed();
        idle();
        assertEquals("Rate the application", shadowOf(dialog()).getTitle().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        // Declining leaves the app unrated and starts no store intent.
        assertFalse(T_Global.ApplicationRated);
        assertNull(shadowOf(menu).getNextStartedActivity());

        Dialog others = ShadowDialog.getLatestDialog();
        assertTrue(others.isShowing());
        // Each quit that shows the dialog lowers the remaining count, here to 9, and the cancel
        // button reads "Quit".
        assertEquals("This list shows 9 more times when you quit.",
                ((TextView) others.findViewById(R.id.textViewDialogMyOtherApplicationsRemainingDialogShow)).getText().toString());
        assertEquals("Quit", ((TextView) others.findViewById(R.id.buttonMyOtherApplicationsCancel)).getText().toString());
        exits(() -> others.findViewById(R.id.buttonMyOtherApplicationsCancel).performClick());
        assertTrue(menu.isFinishing());
        // Quitting finishes the main menu, closes the database session and saves the count and the
        // rating flag.
        assertFalse(T_DB.DBSession.isOpen());
        assertEquals("9", ini().getProperty("ApplicationDialogMyOtherApplicationsRemainingShow"));
        assertEquals("false", ini().getProperty("ApplicationRated"));
    }

    @Test
    public void quitRatesInTheStoreCountsDownAndThenEndsAtOnce() {
        ActivityMainMenu menu = startApp();
        T_Global.ApplicationDialogMyOtherApplicationsRemainingShow = 1;
        click(menu, R.id.buttonMainMenuQuit);
        // Accepting the rating marks the app rated and opens its store page.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(T_Global.ApplicationRated);
        assertEquals("market://details?id=gallerix.sportstables", shadowOf(menu).getNextStartedActivity().getDataString());
        Dialog others = ShadowDialog.getLatestDialog();
        // The count drops from 1 to 0 on this quit.
        assertEquals("This list shows 0 more times when you quit.",
                ((TextView) others.findViewById(R.id.textViewDialogMyOtherApplicationsRemainingDialogShow)).getText().toString());
        assertStoreLinks(others, menu);
        exits(() -> others.findViewById(R.id.buttonMyOtherApplicationsCancel).performClick());

        menu = restart();
        assertTrue(T_Global.ApplicationRated);
        assertEquals(0, T_Global.ApplicationDialogMyOtherApplicationsRemainingShow);
        // Keeps the latest dialogs so the test can show that the next quit creates none.
        Dialog rating = ShadowAlertDialog.getLatestAlertDialog();
        logo(menu);
        exits(() -> choose(R.id.mainMenuItemQuit));
        // Rated and with a count of 0, the quit ends at once with no rating or other-applications
        // dialog.
        assertSame(rating, ShadowAlertDialog.getLatestAlertDialog());
        assertSame(others, ShadowDialog.getLatestDialog());
        assertTrue(menu.isFinishing());
        assertFalse(T_DB.DBSession.isOpen());
    }

    // ---- helpers

    private static final int[] SWITCHES = {R.id.switchSettingsApplicationButtonsInMainMenu,
            R.id.switchSettingsApplicationSummaryInMainMenu, R.id.switchSettingsApplicationFloatingButtonInLists};

    private static Spinner style(Activity settings) {
        return settings.findViewById(R.id.spinnerSettingsApplicationStyle);
    }

    private static int blue() {
        // The control-layout background colour of the blue style, for comparing with the main
        // menu's button table.
        return T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.TStyle.stBlue);
    }

    private static Properties ini() {
        Properties ini = new Properties();
        // Reads the saved settings file; a missing or unreadable file fails the test as an
        // assertion error.
        try (FileInputStream in = new FileInputStream(new File(T_Global.ApplicationDataPath, "SportsTables.ini"))) {
            ini.load(in);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return ini;
    }

    /** The store links of the other-applications dialog, started from the screen that shows it. */
    private static void assertStoreLinks(Dialog others, Activity host) {
        others.findViewById(R.id.tableRowDialogMyOtherApplicationsApplicationQRCodeReaderAndGenerator).performClick();
        // Each row starts a view intent from the screen hosting the dialog, so the intents are
        // read from that screen.
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=gallerix.qrcodereaderandgenerator", store.getDataString());
        others.findViewById(R.id.tableRowDialogMyOtherApplicationsApplicationFuelTitle).performClick();
        assertEquals("market://details?id=gallerix.fuel", shadowOf(host).getNextStartedActivity().getDataString());
    }

    /** Hands the result of a settings screen that recreated itself (style preview) to its opener. */
    private static void returnedTo(Activity opener, Activity screen) {
        // The screen must already be finishing, or its result would not be final.
        assertTrue("the screen is still open", screen.isFinishing());
        // Passes the screen's own starting intent, result code and result data to the opener, as
        // the framework would for the instance the opener started.
        shadowOf(opener).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        // Fails if handling the result showed the app's exception toast.
        assertNoExceptionToast();
    }
}
