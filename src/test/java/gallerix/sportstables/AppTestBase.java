package gallerix.sportstables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Runs the app from its start screen as a user would: screens open through the intents the app
 * starts, and their results go back to the screen that opened them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private final Map<Activity, IntentForResult> openedBy = new HashMap<>();
    private final Map<Activity, Activity> parents = new HashMap<>();

    @Before
    public void resetApplicationState() {
        // T_Global keeps the application state in static fields, which outlive a test.
        T_Global.ApplicationInitialized = false;
        T_Global.ActualIDLeague = -1;
        T_Global.ActualStyle = T_Global.TStyle.stOrange;
        T_Global.NewStyle = T_Global.TStyle.stOrange;
        T_Global.LastStyle = null;
        T_Global.StyleIsNowRefreshing = false;
        T_Global.ApplicationIsRegistered = false;
        T_Global.ApplicationRated = false;
        T_Global.ApplicationDialogMyOtherApplicationsRemainingShow = T_Global.DefaultApplicationDialogMyOtherApplicationsRemainingShow;
        T_Global.ApplicationRegistrationEmailActual = "";
        T_Global.ApplicationRegistrationEmailNew = "";
        T_Global.ApplicationRegistrationKey = "";
        T_Global.ActivityAboutVisible = false;
        T_Global.ActualMainMenuButtonsVisible = true;
        T_Global.ActualMainMenuSummaryVisible = true;
        T_Global.ActualFloatingButtonInLists = true;
        T_Global.ActualAction = null;
        T_Global.LastAction = null;
    }

    @After
    public void stopAboutTimer() {
        cancelAboutTimer(ActivityMainMenu.instance);
        ActivityMainMenu.instance = null;
    }

    /** Cancels the main menu's About timer, which would otherwise fire in a later test. */
    static void cancelAboutTimer(ActivityMainMenu mainMenu) {
        Timer timer = aboutTimer(mainMenu);
        if (timer != null) timer.cancel();
    }

    /** The main menu's About timer, null when none was started. */
    static Timer aboutTimer(ActivityMainMenu mainMenu) {
        try {
            Field field = ActivityMainMenu.class.getDeclaredField("TimerAbout");
            field.setAccessible(true);
            return (Timer) field.get(mainMenu);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the application from the launcher activity of the manifest. */
    protected ActivityMainMenu startApp() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("gallerix.sportstables");
        assertEquals(ActivityMainMenu.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(ActivityMainMenu.class, launcher).setup();
        idle();
        assertNoExceptionToast();
        return ActivityMainMenu.instance;
    }

    /** Starts the app again on the database as version 1 left it: no Detail columns, two teams and a result. */
    protected ActivityMainMenu restartOnADatabaseOfVersionOne() {
        long[] ids = teams(T_Global.ActualIDLeague, "Lions", "Tigers");
        result(T_Global.ActualIDLeague, ids[0], ids[1], 1, 2, 1);
        for (String table : new String[] {T_DB.DB_Table_Leagues, T_DB.DB_Table_Teams, T_DB.DB_Table_Results})
            T_DB.DBSession.execSQL("ALTER TABLE " + table + " DROP COLUMN Detail");
        T_DB.DBSession.setVersion(1);
        return restart();
    }

    /** Ends the process as Android would (the database file and SportsTables.ini stay) and starts the app again. */
    protected ActivityMainMenu restart() {
        if (T_DB.DBSession.isOpen()) T_DB.DBSession.close();
        cancelAboutTimer(ActivityMainMenu.instance);
        resetApplicationState();
        return startApp();
    }

    /** Runs an action that ends in System.exit(0), which is stopped before it ends the test JVM. */
    static void exits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            action.run();
            fail("the app did not end");
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (!(cause instanceof SecurityException) && cause.getCause() != null) cause = cause.getCause();
            assertEquals("exit 0", cause.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The screen that the given one started for a result, created and shown. As on Android, the
     * screen below stops while it is covered: its window is not laid out until it returns.
     */
    protected <T extends Activity> T opened(Activity parent, Class<T> type) {
        IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertNotNull("no screen was opened", started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        WindowManagerGlobal.getInstance().setStoppedState(parent.getActivityToken(), true);
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        idle();
        assertNoExceptionToast();
        openedBy.put(screen, started);
        parents.put(screen, parent);
        return screen;
    }

    /** Hands the result of a finished screen back to the screen that opened it. */
    protected void returned(Activity screen) {
        assertTrue("the screen is still open", screen.isFinishing());
        WindowManagerGlobal.getInstance().setStoppedState(parents.get(screen).getActivityToken(), false);
        shadowOf(parents.get(screen)).receiveResult(openedBy.get(screen).intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        assertNoExceptionToast();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Selects the item with this text in a spinner, as a user's pick would. */
    static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    static PopupMenu popup() {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("no popup menu", popup);
        return popup;
    }

    static boolean offered(int itemId) {
        return popup().getMenu().findItem(itemId).isVisible();
    }

    /** Picks an item of the popup menu shown last. */
    static void choose(int itemId) {
        PopupMenu popup = popup();
        MenuItem item = popup.getMenu().findItem(itemId);
        assertTrue("the menu does not offer this item", item.isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
    }

    static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Types into the field of the dialog shown last (the dialogs that ask for a name or address). */
    static void answer(String text) {
        ((EditText) shadowOf(dialog()).getView()).setText(text);
    }

    static void press(int whichButton) {
        dialog().getButton(whichButton).performClick();
        idle();
    }

    static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void assertToast(int stringId, Object... args) {
        String expected = String.format(T_Global.ApplicationContext.getString(stringId), args);
        assertTrue("no toast: " + expected + ", last: " + toast(), ShadowToast.showedToast(expected));
    }

    static String textOf(Toast toast) {
        try {
            Field field = ShadowToast.class.getDeclaredField("text");
            field.setAccessible(true);
            return (String) field.get(Shadow.extract(toast));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app catches its exceptions and shows their text in a toast. */
    static void assertNoExceptionToast() {
        for (Toast shown : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            String text = textOf(shown);
            assertFalse("exception shown: " + text, text != null && text.contains("Exception"));
        }
    }

    static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The league spinner in the screen's toolbar. */
    static Spinner leagueSpinner(Activity screen) {
        return screen.findViewById(R.id.fragmentToolbarSpinnerLeagueName);
    }

    /** Taps the logo in the screen's toolbar. */
    static void logo(Activity screen) {
        click(screen, R.id.fragmentToolbarImageLogoView);
    }

    /** The texts the list shows, one "a|b|c" string a row of the given views; every row must be laid out. */
    static List<String> rows(ListView list, int... ids) {
        idle();
        assertEquals("rows laid out", list.getCount(), list.getChildCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) row.append(row.length() > 0 ? "|" : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    /** The view the list shows for the row at this position. */
    static View row(ListView list, int position) {
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " is not shown", row);
        return row;
    }

    static void clickRow(ListView list, int position) {
        assertTrue(list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position)));
        idle();
    }

    /** A long press on the row, as AbsListView handles it (performLongPress is not public). */
    static void longClickRow(ListView list, int position) {
        View row = row(list, position);
        try {
            Method longPress = AbsListView.class.getDeclaredMethod("performLongPress", View.class, int.class, long.class);
            longPress.setAccessible(true);
            assertTrue((Boolean) longPress.invoke(list, row, position, list.getItemIdAtPosition(position)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The teams list, opened by the main menu's button. */
    protected ActivityTeamsList teamsList(ActivityMainMenu mainMenu) {
        click(mainMenu, R.id.buttonMainMenuTeamsList);
        return opened(mainMenu, ActivityTeamsList.class);
    }

    /** The leagues list, opened by the main menu's button. */
    protected ActivityLeaguesList leaguesList(ActivityMainMenu mainMenu) {
        click(mainMenu, R.id.buttonMainMenuLeaguesList);
        return opened(mainMenu, ActivityLeaguesList.class);
    }

    /** The results list, opened by the main menu's button. */
    protected ActivityResultsList resultsList(ActivityMainMenu mainMenu) {
        click(mainMenu, R.id.buttonMainMenuResultsList);
        return opened(mainMenu, ActivityResultsList.class);
    }

    /** The result editor for a new result, opened from the results list's menu. */
    protected ActivityResultEdit add(ActivityResultsList list) {
        click(list, R.id.floatingActionButtonResultsList);
        choose(R.id.popupMenuResultsListAdd);
        return opened(list, ActivityResultEdit.class);
    }

    /** The team editor for a new team, opened from the teams list's menu. */
    protected ActivityTeamEdit newTeam(ActivityTeamsList teams) {
        click(teams, R.id.floatingActionButtonTeamsList);
        choose(R.id.popupMenuTeamsListAdd);
        return opened(teams, ActivityTeamEdit.class);
    }

    /** Adds teams to the current league through the screens: the teams list from the main menu, then back. */
    protected void addTeams(ActivityMainMenu mainMenu, String... names) {
        ActivityTeamsList teams = teamsList(mainMenu);
        for (String name : names) addTeam(teams, name, "");
        teams.onBackPressed();
        returned(teams);
    }

    /** Adds a team from the teams list through its popup menu and the team screen. */
    protected void addTeam(ActivityTeamsList teams, String name, String detail) {
        ActivityTeamEdit edit = newTeam(teams);
        type(edit, R.id.textInputEditTextTeamEditName, name);
        type(edit, R.id.textInputEditTextTeamEditDetail, detail);
        click(edit, R.id.buttonTeamEditOK);
        returned(edit);
    }

    private static final int[] SCORES = {R.id.editTextResultEditScoreHome, R.id.editTextResultEditScoreAway,
            R.id.editTextResultEditOvertimeScoreHome, R.id.editTextResultEditOvertimeScoreAway,
            R.id.editTextResultEditPenaltyShotsScoreHome, R.id.editTextResultEditPenaltyShotsScoreAway};

    /** Picks the teams (null: as they are), types the scores (home, away, overtime..., penalty...) and presses OK. */
    static void fill(ActivityResultEdit edit, String home, String away, String... scores) {
        if (home != null) pick(edit.findViewById(R.id.spinnerResultEditTeamHomeName), home);
        if (away != null) pick(edit.findViewById(R.id.spinnerResultEditTeamAwayName), away);
        for (int i = 0; i < scores.length; i++) type(edit, SCORES[i], scores[i]);
        click(edit, R.id.buttonResultEditOK);
    }

    // ---- straight into the database

    /** A league with the default league's points and options; returns its id. */
    static long league(String name) {
        return T_Global.DB.DB_Table_Leagues_InsertRecord(new T_League(-1, name, "", 3, 1, 0, false, false, 2, 1));
    }

    /** Sets the current league's points (win, draw, loss, win and loss in overtime or by penalty shots) and options; its detail becomes empty. */
    static void leagueRules(int win, int draw, int loss, int winOvertime, int lossOvertime, boolean overtime, boolean penalty) {
        T_League league = T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague);
        league.setValues(league.getID(), league.getName(), "", win, draw, loss, overtime, penalty, winOvertime, lossOvertime);
        T_Global.DB.DB_Table_Leagues_UpdateRecord(league);
    }

    /** Teams of the league; returns their ids. */
    static long[] teams(long league, String... names) {
        long[] ids = new long[names.length];
        for (int i = 0; i < names.length; i++) ids[i] = T_Global.DB.DB_Table_Teams_InsertRecord(new T_Team(league, names[i], ""));
        return ids;
    }

    /** A result: home, away, round, then the scores (home, away, overtime..., penalty...; -1 for none). */
    static void result(long league, long home, long away, int round, int... scores) {
        int[] v = {-1, -1, -1, -1, -1, -1};
        System.arraycopy(scores, 0, v, 0, scores.length);
        T_Global.DB.DB_Table_Results_InsertRecord(new T_Result(league, home, away, round, v[0], v[1], v[2], v[3], v[4], v[5], ""));
    }
}
