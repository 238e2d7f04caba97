/*
 * Walks one app start through every screen the main menu reaches, checking that each opens with
 * its expected title or content and hands control back to the main menu. Teams, results, table,
 * one-team results, leagues, backup, league edit, settings and About are opened in turn. The data
 * entered on the earlier screens, two teams and one result, is what the later lists count, so the
 * steps must keep this order.
 */
package gallerix.sportstables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

/** The app starts from its launcher and every screen opens, with the extras its callers pass. */
public class ScreensTest extends AppTestBase {

    @Test
    public void everyScreenOpensFromTheMainMenu() {
        ActivityMainMenu mainMenu = startApp();
        assertEquals("Main menu", text(mainMenu, R.id.fragmentToolbarTextViewAction));
        assertEquals("My league", ((Spinner) mainMenu.findViewById(R.id.fragmentToolbarSpinnerLeagueName)).getSelectedItem());
        // A fresh start shows the main menu on the default league "My league", which is the only
        // league.
        assertEquals("1", text(mainMenu, R.id.textViewMainMenuSummaryLeaguesValue));

        ActivityTeamsList teams = teamsList(mainMenu);
        ActivityTeamEdit team = newTeam(teams);
        assertEquals("New team", text(team, R.id.fragmentToolbarTextViewAction));
        type(team, R.id.textInputEditTextTeamEditName, "Lions");
        click(team, R.id.buttonTeamEditOK);
        returned(team);
        // The second team is added through the shared helper, so the list holds two teams.
        addTeam(teams, "Tigers", "");
        assertEquals(2, ((ListView) teams.findViewById(R.id.listViewTeamsList)).getCount());
        teams.onBackPressed();
        returned(teams);

        ActivityResultsList results = resultsList(mainMenu);
        ActivityResultEdit result = add(results);
        fill(result, "Lions", "Tigers", "2", "1");
        returned(result);
        assertEquals(1, ((ListView) results.findViewById(R.id.listViewResultsList)).getCount());
        results.onBackPressed();
        returned(results);

        click(mainMenu, R.id.buttonMainMenuTableList);
        ActivityTableList table = opened(mainMenu, ActivityTableList.class);
        // With two teams and one result stored, the table list holds three rows.
        assertEquals(3, ((ListView) table.findViewById(R.id.listViewTableList)).getCount());
        table.onBackPressed();
        returned(table);

        click(mainMenu, R.id.buttonMainMenuResultOneTeamList);
        ActivityResultsOneTeamList oneTeam = opened(mainMenu, ActivityResultsOneTeamList.class);
        assertEquals(1, ((ListView) oneTeam.findViewById(R.id.listViewResultsOneTeamList)).getCount());
        oneTeam.onBackPressed();
        returned(oneTeam);

        ActivityLeaguesList leagues = leaguesList(mainMenu);
        assertEquals(1, ((ListView) leagues.findViewById(R.id.listViewLeaguesList)).getCount());
        // Registration is switched on before the backup item is chosen from the leagues popup.
        T_Global.ApplicationIsRegistered = true;
        click(leagues, R.id.floatingActionButtonLeaguesList);
        choose(R.id.popupMenuLeaguesListBackup);
        ActivityLeaguesBackup backup = opened(leagues, ActivityLeaguesBackup.class);
        // The backup screen names the league that is currently selected.
        assertEquals("Back up the league My league", text(backup, R.id.textViewLeaguesBackupBackupDataFileTitle));
        backup.onBackPressed();
        returned(backup);
        click(leagues, R.id.floatingActionButtonLeaguesList);
        choose(R.id.popupMenuLeaguesListAdd);
        ActivityLeagueEdit league = opened(leagues, ActivityLeagueEdit.class);
        assertEquals("New league", text(league, R.id.fragmentToolbarTextViewAction));
        click(league, R.id.buttonLeagueEditCancel);
        returned(league);
        leagues.onBackPressed();
        returned(leagues);

        click(mainMenu, R.id.buttonMainMenuSettings);
        ActivitySettings settings = opened(mainMenu, ActivitySettings.class);
        assertNotNull(settings.findViewById(R.id.spinnerSettingsApplicationStyle));
        click(settings, R.id.buttonSettingsApplicationCancel);
        returned(settings);

        click(mainMenu, R.id.buttonMainMenuAboutApplication);
        ActivityAbout about = opened(mainMenu, ActivityAbout.class);
        assertEquals("Sports Tables 1.0", text(about, R.id.textViewAboutTitle));
        click(about, R.id.buttonAboutOK);
        returned(about);
        // After About closes, the main menu is the current screen again.
        assertEquals("Main menu", text(mainMenu, R.id.fragmentToolbarTextViewAction));
    }
}
