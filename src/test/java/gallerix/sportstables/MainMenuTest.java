package gallerix.sportstables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

/** Jobs 1, 2 and 3: start, toolbar, main menu buttons and popup menu. */
public class MainMenuTest extends AppTestBase {

    @Test
    public void startAddsTheDefaultLeagueAndShowsTheCounts() {
        ActivityMainMenu menu = startApp();
        assertToast(R.string.constantDefaultLeagueAddedToDB);
        assertEquals("My league", leagues(menu).getSelectedItem());
        assertEquals(T_Global.DB.DB_Table_Leagues_GetRecord("My league").getID(), T_Global.ActualIDLeague);
        assertEquals(Arrays.asList("1", "0", "0"), summary(menu));

        long cup = addLeague("Cup");
        addTeams(cup, "Lions", "Tigers");
        menu = restart(this);
        assertEquals(Arrays.asList("2", "2", "0"), summary(menu));
        // Without SportsTables.ini the first league by name becomes current.
        assertEquals(2, leagues(menu).getCount());
        assertEquals("Cup", leagues(menu).getSelectedItem());
        assertEquals(cup, T_Global.ActualIDLeague);
    }

    @Test
    public void toolbarSwitchesTheLeagueAndTheLogoOpensTheMenuOrClosesTheScreen() {
        ActivityMainMenu menu = startApp();
        long cup = addLeague("Cup");
        addTeams(cup, "Lions", "Tigers");

        click(menu, R.id.buttonMainMenuTeamsList);
        ActivityTeamsList teams = opened(menu, ActivityTeamsList.class);
        assertEquals(0, ((ListView) teams.findViewById(R.id.listViewTeamsList)).getCount());
        pick(leagues(teams), "Cup");
        assertEquals(cup, T_Global.ActualIDLeague);
        assertEquals(2, ((ListView) teams.findViewById(R.id.listViewTeamsList)).getCount());
        logo(teams);
        assertTrue(teams.isFinishing());
        returned(teams);
        assertEquals("Cup", leagues(menu).getSelectedItem());
        assertEquals(Arrays.asList("2", "2", "0"), summary(menu));

        // Each item of the logo's menu opens its screen, whose logo closes it again.
        int[] items = {R.id.mainMenuItemTableList, R.id.mainMenuItemResultsList, R.id.mainMenuItemTeamsList,
                R.id.mainMenuItemLeaguesList, R.id.mainMenuItemSettings};
        List<Class<? extends Activity>> screens = Arrays.asList(ActivityTableList.class, ActivityResultsList.class,
                ActivityTeamsList.class, ActivityLeaguesList.class, ActivitySettings.class);
        for (int i = 0; i < items.length; i++) {
            logo(menu);
            choose(items[i]);
            Activity screen = opened(menu, screens.get(i));
            logo(screen);
            assertTrue(screens.get(i).getSimpleName(), screen.isFinishing());
            returned(screen);
            assertEquals(T_Global.TAction.actMainMenu, T_Global.ActualAction);
        }
        logo(menu);
        choose(R.id.mainMenuItemAboutApplication);
        ActivityAbout about = opened(menu, ActivityAbout.class);
        click(about, R.id.buttonAboutOK);
        returned(about);

        pick(leagues(menu), "My league");
        assertEquals(T_Global.DB.DB_Table_Leagues_GetRecord("My league").getID(), T_Global.ActualIDLeague);
        assertNoExceptionToast();
    }

    @Test
    public void returningFromTheTeamsListRestoresTheMainMenu() {
        ActivityMainMenu menu = startApp();
        click(menu, R.id.buttonMainMenuTeamsList);
        ActivityTeamsList teams = opened(menu, ActivityTeamsList.class);
        assertTrue(teams.findViewById(R.id.floatingActionButtonTeamsList).isShown());
        click(teams, R.id.floatingActionButtonTeamsList);
        choose(R.id.popupMenuTeamsListAdd);
        ActivityTeamEdit team = opened(teams, ActivityTeamEdit.class);
        type(team, R.id.textInputEditTextTeamEditName, "Lions");
        click(team, R.id.buttonTeamEditOK);
        returned(team);
        teams.onBackPressed();
        returned(teams);

        assertEquals(Arrays.asList("1", "1", "0"), summary(menu));
        logo(menu);
        assertFalse(menu.isFinishing());
        assertTrue(offered(R.id.mainMenuItemTeamsList));
    }

    @Test
    public void tablesResultsAndOneTeamRefuseUnderTwoTeams() {
        ActivityMainMenu menu = startApp();
        addTeams(T_Global.ActualIDLeague, "Lions");
        int[] buttons = {R.id.buttonMainMenuTableList, R.id.buttonMainMenuResultsList, R.id.buttonMainMenuResultOneTeamList};
        int[] messages = {R.string.msgMainMenuButtonTableListNot2TeamsAdded, R.string.msgMainMenuButtonResultsListNot2TeamsAdded,
                R.string.msgMainMenuButtonResultsOneTeamListNot2TeamsAdded};
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            assertToast(messages[i]);
            assertNull(shadowOf(menu).getNextStartedActivity());
            assertEquals(T_Global.TAction.actMainMenu, T_Global.ActualAction);
        }
        logo(menu);
        choose(R.id.mainMenuItemResultsList);
        assertNull(shadowOf(menu).getNextStartedActivity());
        logo(menu);
        assertTrue(offered(R.id.mainMenuItemTableList));
    }

    // ---- helpers shared with SettingsAboutQuitTest

    static Spinner leagues(Activity screen) {
        return screen.findViewById(R.id.fragmentToolbarSpinnerLeagueName);
    }

    static List<String> summary(ActivityMainMenu menu) {
        return Arrays.asList(text(menu, R.id.textViewMainMenuSummaryLeaguesValue),
                text(menu, R.id.textViewMainMenuSummaryTeamsValue), text(menu, R.id.textViewMainMenuSummaryResultsValue));
    }

    static void logo(Activity screen) {
        click(screen, R.id.fragmentToolbarImageLogoView);
    }

    static long addLeague(String name) {
        T_League league = T_Global.DB.DB_Table_Leagues_GetRecord("My league");
        league.setName(name);
        return T_Global.DB.DB_Table_Leagues_InsertRecord(league);
    }

    static void addTeams(long league, String... names) {
        for (String name : names) T_Global.DB.DB_Table_Teams_InsertRecord(new T_Team(league, name, ""));
    }

    /** Ends the process as Android would (the database file and SportsTables.ini stay) and starts the app again. */
    static ActivityMainMenu restart(AppTestBase test) {
        if (T_DB.DBSession.isOpen()) T_DB.DBSession.close();
        cancelAboutTimer(ActivityMainMenu.instance);
        test.resetApplicationState();
        return test.startApp();
    }

    static boolean visible(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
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
}
