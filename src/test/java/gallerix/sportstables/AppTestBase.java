package gallerix.sportstables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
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
import java.util.HashMap;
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
        try {
            Field field = ActivityMainMenu.class.getDeclaredField("TimerAbout");
            field.setAccessible(true);
            Timer timer = (Timer) field.get(mainMenu);
            if (timer != null) timer.cancel();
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
}
