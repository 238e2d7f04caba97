/*
 * Walks the app's start and its main-menu navigation through the screens, asserting after each
 * step the current league id in T_Global, the league spinner's selection and the three summary
 * counts. The tests share state through T_Global and the database, so each step's assertions
 * depend on the steps before it. Helpers from AppTestBase drive the screens, and summary() reads
 * the menu's counts for comparison as strings.
 */
package gallerix.sportstables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Jobs 1, 2 and 3: start, toolbar, main menu buttons and popup menu. */
public class MainMenuTest extends AppTestBase {

    @Test
    public void startAddsTheDefaultLeagueAndShowsTheCounts() {
        ActivityMainMenu menu = startApp();
        assertToast(R.string.constantDefaultLeagueAddedToDB);
        assertEquals("My league", leagueSpinner(menu).getSelectedItem());
        // The current league id in T_Global must be the database id of the league the spinner
        // shows.
        assertEquals(T_Global.DB.DB_Table_Leagues_GetRecord("My league").getID(), T_Global.ActualIDLeague);
        // Counts in the order leagues, teams, results: the default league alone, with no teams or
        // results.
        assertEquals(Arrays.asList("1", "0", "0"), summary(menu));

        // The returned id is what the test later compares with T_Global.ActualIDLeague.
        long cup = league("Cup");
        teams(cup, "Lions", "Tigers");
        // A restart makes the menu read the leagues and counts again, picking up the league and
        // teams added straight into the database.
        menu = restart();
        assertEquals(Arrays.asList("2", "2", "0"), summary(menu));
        // Without SportsTables.ini the first league by name becomes current.
        assertEquals(2, leagueSpinner(menu).getCount());
        assertEquals("Cup", leagueSpinner(menu).getSelectedItem());
        assertEquals(cup, T_Global.ActualIDLeague);
    }

    @Test
    public void startUpgradesADatabaseOfVersionOne() {
        // The first start creates the database that is then replaced by one of version one.
        startApp();
        ActivityMainMenu menu = restartOnADatabaseOfVersionOne();
        assertEquals(Arrays.asList("1", "2", "1"), summary(menu));
        // After the upgrade the open database must report the current schema version.
        assertEquals(T_DB.DB_Version, T_DB.DBSession.getVersion());
    }

    @Test
    public void toolbarSwitchesTheLeagueAndTheLogoOpensTheMenuOrClosesTheScreen() {
        ActivityMainMenu menu = startApp();
        long cup = league("Cup");
        teams(cup, "Lions", "Tigers");

        ActivityTeamsList teams = teamsList(menu);
        // The list starts on the default league, which has no teams; picking Cup must refill it
        // with Cup's two teams.
        assertEquals(0, ((ListView) teams.findViewById(R.id.listViewTeamsList)).getCount());
        pick(leagueSpinner(teams), "Cup");
        assertEquals(cup, T_Global.ActualIDLeague);
        assertEquals(2, ((ListView) teams.findViewById(R.id.listViewTeamsList)).getCount());
        logo(teams);
        assertTrue(teams.isFinishing());
        returned(teams);
        // The league picked on the sub-screen must still be selected after coming back to the
        // menu.
        assertEquals("Cup", leagueSpinner(menu).getSelectedItem());
        assertEquals(Arrays.asList("2", "2", "0"), summary(menu));

        // Each item of the logo's menu opens its screen, whose logo closes it again.
        int[] items = {R.id.mainMenuItemTableList, R.id.mainMenuItemResultsList, R.id.mainMenuItemTeamsList,
                R.id.mainMenuItemLeaguesList, R.id.mainMenuItemSettings};
        // This list must stay in the same order as items, since the loop pairs them by index.
        List<Class<? extends Activity>> screens = Arrays.asList(ActivityTableList.class, ActivityResultsList.class,
                ActivityTeamsList.class, ActivityLeaguesList.class, ActivitySettings.class);
        for (int i = 0; i < items.length; i++) {
            logo(menu);
            choose(items[i]);
            Activity screen = opened(menu, screens.get(i));
            logo(screen);
            // The screen's class name is the failure message, so a failure names the screen whose
            // logo did not close it.
            assertTrue(screens.get(i).getSimpleName(), screen.isFinishing());
            returned(screen);
            // Every return must put the current action back to the main menu.
            assertEquals(T_Global.TAction.actMainMenu, T_Global.ActualAction);
        }
        logo(menu);
        choose(R.id.mainMenuItemAboutApplication);
        ActivityAbout about = opened(menu, ActivityAbout.class);
        // The About screen closes through its OK button, not through the logo.
        click(about, R.id.buttonAboutOK);
        returned(about);

        // Picking in the menu's own spinner must also move the current league.
        pick(leagueSpinner(menu), "My league");
        assertEquals(T_Global.DB.DB_Table_Leagues_GetRecord("My league").getID(), T_Global.ActualIDLeague);
        assertNoExceptionToast();
    }

    @Test
    public void returningFromTheTeamsListRestoresTheMainMenu() {
        ActivityMainMenu menu = startApp();
        ActivityTeamsList teams = teamsList(menu);
        assertTrue(teams.findViewById(R.id.floatingActionButtonTeamsList).isShown());
        addTeam(teams, "Lions", "");
        teams.onBackPressed();
        returned(teams);

        assertEquals(Arrays.asList("1", "1", "0"), summary(menu));
        logo(menu);
        // In the main menu the logo must open the popup instead of closing the screen.
        assertFalse(menu.isFinishing());
        assertTrue(offered(R.id.mainMenuItemTeamsList));
    }

    @Test
    public void tablesResultsAndOneTeamRefuseUnderTwoTeams() {
        ActivityMainMenu menu = startApp();
        // The current league gets one team, one short of what each of the three screens below
        // needs.
        teams(T_Global.ActualIDLeague, "Lions");
        int[] buttons = {R.id.buttonMainMenuTableList, R.id.buttonMainMenuResultsList, R.id.buttonMainMenuResultOneTeamList};
        int[] messages = {R.string.msgMainMenuButtonTableListNot2TeamsAdded, R.string.msgMainMenuButtonResultsListNot2TeamsAdded,
                R.string.msgMainMenuButtonResultsOneTeamListNot2TeamsAdded};
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            // Each button must show its own message, and must neither start a screen nor leave the
            // main menu.
            assertToast(messages[i]);
            assertNull(shadowOf(menu).getNextStartedActivity());
            assertEquals(T_Global.TAction.actMainMenu, T_Global.ActualAction);
        }
        logo(menu);
        // The popup's results item is refused the same way and starts nothing either.
        choose(R.id.mainMenuItemResultsList);
        assertNull(shadowOf(menu).getNextStartedActivity());
        logo(menu);
        // A refused item still stays in the popup.
        assertTrue(offered(R.id.mainMenuItemTableList));
    }

    // ---- helpers

    static List<String> summary(ActivityMainMenu menu) {
        // Order leagues, teams, results, matching the expected lists in the tests above.
        return Arrays.asList(text(menu, R.id.textViewMainMenuSummaryLeaguesValue),
                text(menu, R.id.textViewMainMenuSummaryTeamsValue), text(menu, R.id.textViewMainMenuSummaryResultsValue));
    }
}
