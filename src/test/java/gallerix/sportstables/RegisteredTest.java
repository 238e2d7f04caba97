/*
 * Checks the jobs kept for a registered app, switching it on and off through
 * T_Global.ApplicationIsRegistered: the CSV exports sent by e-mail, the league backup to the phone
 * or by e-mail, and the import of a backup. league() builds the shared data through the screens:
 * four teams and three results in the default league. export() and sent() drive the address dialog
 * and check the e-mail intent and its attached copy. kept() reads a league back by names and
 * values, so an imported league compares equal to the one backed up even though its ids differ.
 * The backup folder and the external cache are read in Cp1250, the same charset the damaged-backup
 * test uses to rewrite its file.
 */
package gallerix.sportstables;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The registered jobs: the league backup and import (job 12) and the CSV exports by e-mail of the
 * teams, a round's results, one team's results and the table (jobs 6, 8, 10, 11).
 */
public class RegisteredTest extends AppTestBase {

    /**
     * Charset name used both to read the written files and to rewrite the damaged backup, so text
     * such as Žilina round-trips unchanged.
     */
    private static final String CP1250 = "Cp1250";
    /**
     * Typed into the address dialogs; sent() checks it is the one and only recipient.
     */
    private static final String ADDRESS = "fan@example.com";

    /**
     * FileProvider keeps the roots it read in a static cache, which would still hold the external
     * cache folder of the first test run in this JVM.
     */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Reflection on a private static field of the library; getDeclaredField throws if the
        // field is not there, which fails every test at setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Needed because the field is private.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void whileUnregisteredEachScreenRefusesItsRegisteredJob() {
        ActivityMainMenu mainMenu = league();

        ActivityTeamsList teams = teamsList(mainMenu);
        // The floating button opens the popup whose export item is then chosen.
        click(teams, R.id.floatingActionButtonTeamsList);
        // refuses() requires exactly one toast with this message, no dialog and no started screen.
        refuses(teams, () -> choose(R.id.popupMenuTeamsListExportToCSV), R.string.msgTeamsListExportToCSVFileIsAvailableInRegisteredVersion);
        teams.onBackPressed();
        returned(teams);

        ActivityResultsList results = resultsList(mainMenu);
        click(results, R.id.floatingActionButtonResultsList);
        refuses(results, () -> choose(R.id.popupMenuResultsListExportToCSV), R.string.msgResultsListExportToCSVFileIsAvailableInRegisteredVersion);
        results.onBackPressed();
        returned(results);

        click(mainMenu, R.id.buttonMainMenuResultOneTeamList);
        ActivityResultsOneTeamList oneTeam = opened(mainMenu, ActivityResultsOneTeamList.class);
        click(oneTeam, R.id.floatingActionButtonResultsOneTeamList);
        refuses(oneTeam, () -> choose(R.id.popupMenuResultsOneTeamListExportToCSV), R.string.msgResultsOneTeamListExportToCSVFileIsAvailableInRegisteredVersion);
        oneTeam.onBackPressed();
        returned(oneTeam);

        click(mainMenu, R.id.buttonMainMenuTableList);
        ActivityTableList table = opened(mainMenu, ActivityTableList.class);
        // The table screen opens its popup from a click on the table layout rather than a floating
        // button.
        click(table, R.id.linearLayoutTableListHorizontalScrollView);
        refuses(table, () -> choose(R.id.popupMenuTableListExportToCSV), R.string.msgTableListExportToCSVFileIsAvailableInRegisteredVersion);
        table.onBackPressed();
        returned(table);

        ActivityLeaguesList leagues = leaguesList(mainMenu);
        click(leagues, R.id.floatingActionButtonLeaguesList);
        refuses(leagues, () -> choose(R.id.popupMenuLeaguesListBackup), R.string.msgLeaguesListImportFileIsAvailableInRegisteredVersion);
        // Checks the queue of screens started for a result as well, which is how the backup screen
        // would be opened.
        assertNull(shadowOf(leagues).getNextStartedActivityForResult());

        // The backup screen checks again: registration may have been lost while it was open.
        T_Global.ApplicationIsRegistered = true;
        ActivityLeaguesBackup backup = backupScreen(leagues);
        T_Global.ApplicationIsRegistered = false;
        refuses(backup, () -> click(backup, R.id.buttonLeaguesBackupBackupDataFilesToPhone), R.string.msgLeaguesBackupBackupFilesIsAvailableOnlyInRegisteredVersion);
        refuses(backup, () -> click(backup, R.id.buttonLeaguesBackupBackupDataFilesToEmail), R.string.msgLeaguesBackupBackupFilesIsAvailableOnlyInRegisteredVersion);
        // Neither refused button may have written a file into the backup folder.
        assertEquals(0, new File(T_Global.ApplicationDataBackupPath).list().length);
    }

    @Test
    public void teamsGoByEmailAsCsv() throws IOException {
        ActivityMainMenu mainMenu = league();
        T_Global.ApplicationIsRegistered = true;
        ActivityTeamsList teams = teamsList(mainMenu);

        String csv = export(teams, R.id.floatingActionButtonTeamsList, R.id.popupMenuTeamsListExportToCSV, "Teams of the league My league");
        // Header, then the teams sorted by name, with Žilina after Tigers.
        assertEquals(lines("Team", "Bears", "Lions", "Tigers", "Žilina"), csv);
    }

    @Test
    public void resultsOfTheRoundGoByEmailAsCsv() throws IOException {
        ActivityMainMenu mainMenu = league();
        T_Global.ApplicationIsRegistered = true;
        ActivityResultsList results = resultsList(mainMenu);
        // The round typed into the list selects which results the export holds.
        type(results, R.id.editTextResultsListRound, "1");

        String csv = export(results, R.id.floatingActionButtonResultsList, R.id.popupMenuResultsListExportToCSV, "Results of the league My league, round 1");
        // Only round 1's two results, in the order they were entered.
        assertEquals(lines("Home;Away;Home score;Away score", "Lions;Tigers;2;1", "Žilina;Bears;0;2"), csv);
    }

    @Test
    public void oneTeamsResultsGoByEmailAsCsv() throws IOException {
        ActivityMainMenu mainMenu = league();
        T_Global.ApplicationIsRegistered = true;
        click(mainMenu, R.id.buttonMainMenuResultOneTeamList);
        ActivityResultsOneTeamList oneTeam = opened(mainMenu, ActivityResultsOneTeamList.class);
        pick((Spinner) oneTeam.findViewById(R.id.spinnerResultsOneTeamListTeamName), "Lions");

        String csv = export(oneTeam, R.id.floatingActionButtonResultsOneTeamList, R.id.popupMenuResultsOneTeamListExportToCSV, "Results of Lions in the league My league");
        // Lions's results from both rounds, at home and away.
        assertEquals(lines("Home;Away;Home score;Away score", "Lions;Tigers;2;1", "Bears;Lions;1;3"), csv);
    }

    @Test
    public void tableGoesByEmailAsCsv() throws IOException {
        ActivityMainMenu mainMenu = league();
        T_Global.ApplicationIsRegistered = true;
        click(mainMenu, R.id.buttonMainMenuTableList);
        ActivityTableList table = opened(mainMenu, ActivityTableList.class);

        // Worked check: at 3 points a win, Lions won 2:1 and 3:1 for 6 points and 5:2 scores, and
        // Bears won 2:0 and lost 1:3 for 3 points and 3:3, so they rank first and second.
        String csv = export(table, R.id.linearLayoutTableListHorizontalScrollView, R.id.popupMenuTableListExportToCSV, "Table of the league My league");
        assertEquals(lines("Rank;Team;Matches;Points;Won;Won in overtime;Won by penalty shots;Drawn;Lost;Lost in overtime;Lost by penalty shots;Scores for;Scores against",
                "1.;Lions;2;6;2;0;0;0;0;0;0;5;2",
                "2.;Bears;2;3;1;0;0;0;1;0;0;3;3",
                "3.;Tigers;1;0;0;0;0;0;1;0;0;1;2",
                "4.;Žilina;1;0;0;0;0;0;1;0;0;0;2"), csv);
    }

    @Test
    public void backupToThePhoneWritesTheLeagueListsItAndDeletesIt() throws IOException {
        ActivityMainMenu mainMenu = league();
        T_Global.ApplicationIsRegistered = true;
        ActivityLeaguesBackup backup = backupScreen(leaguesList(mainMenu));
        ListView files = (ListView) backup.findViewById(R.id.listViewLeaguesBackupLoadFileFromBackupFileNames);
        assertEquals(0, files.getCount());

        click(backup, R.id.buttonLeaguesBackupBackupDataFilesToPhone);
        // The confirmation dialog names the backup folder; confirm() closes it before the file is
        // read.
        assertEquals("Backup done", shadowOf(dialog()).getTitle());
        assertEquals("The league was backed up into the folder " + T_Global.ApplicationDataBackupPath + ".", shadowOf(dialog()).getMessage());
        confirm();
        File file = backupFile();
        // Prefix, league name, then eight digits, a dash and six digits before .txt.
        assertTrue(file.getName(), file.getName().matches("SportsTablesLeagueDBBackup_My league_\\d{8}-\\d{6}\\.txt"));
        // Each table's name, its column header and its rows with ids; -1 fills the overtime and
        // penalty scores of results entered without them, and each multi-line detail stays on one
        // row of the file.
        assertEquals(lines("T_Leagues",
                "_id;Name;PointsForWin;PointsForDraw;PointsForLoss;PossibilityOfOvertime;PointsForWinInOvertime;PointsForLossInOvertime;PossibilityOfPenaltyShot;Detail",
                "1;My league;3;1;0;0;2;1;0;",
                "T_Teams",
                "_id;IDLeague;Name;Detail",
                "1;1;Lions;Founded 1900x1908Red shirts",
                "2;1;Tigers;",
                "3;1;Bears;",
                "4;1;Žilina;",
                "T_Results",
                "_id;IDLeague;Name;IDTeamHome;NameTeamHome;IDTeamAway;NameTeamAway;Round;ScoreHome;ScoreAway;ScoreInOvertimeHome;ScoreInOvertimeAway;ScoreInPenaltyShotHome;ScoreInPenaltyShotAway;Detail",
                "1;1;My league;1;Lions;2;Tigers;1;2;1;-1;-1;-1;-1;Rainyx1908day",
                "2;1;My league;4;Žilina;3;Bears;1;0;2;-1;-1;-1;-1;",
                "3;1;My league;3;Bears;1;Lions;2;1;3;-1;-1;-1;-1;"), read(file));
        // After the dialog closes the list must show the new file.
        assertEquals(1, files.getCount());
        // The list shows each file name without its common prefix.
        assertEquals(file.getName().substring("SportsTablesLeagueDBBackup_".length()), files.getItemAtPosition(0));

        // A long click opens the row's popup, which also offers loading, before deleting is
        // chosen.
        longClickRow(files, 0);
        assertTrue(offered(R.id.popupMenuLeaguesBackupLoadFileFromBackup));
        choose(R.id.popupMenuLeaguesBackupDeleteFileFromBackup);
        assertEquals("Delete the file " + file.getName() + "?", shadowOf(dialog()).getMessage());
        confirm();
        assertToast(R.string.msgLeaguesImportFileDeleteFileFromBackupFileDeleted);
        // Deleting removes the file itself, not just the list entry.
        assertFalse(file.exists());
        assertEquals(0, files.getCount());
    }

    @Test
    public void backupWritesResultsFromBeforeTheirDetailColumn() throws IOException {
        startApp();
        ActivityMainMenu mainMenu = restartOnADatabaseOfVersionOne();
        T_Global.ApplicationIsRegistered = true;
        click(backupScreen(leaguesList(mainMenu)), R.id.buttonLeaguesBackupBackupDataFilesToPhone);
        confirm();
        // Results from a version-one database have no Detail value, so the last field of the row
        // is written as the text null.
        assertTrue(read(backupFile()).contains("1;1;My league;1;Lions;2;Tigers;1;2;1;-1;-1;-1;-1;null"));
    }

    @Test
    public void backupByEmailSendsACopyOfTheLeague() throws IOException {
        ActivityMainMenu mainMenu = league();
        T_Global.ApplicationIsRegistered = true;
        ActivityLeaguesBackup backup = backupScreen(leaguesList(mainMenu));
        click(backup, R.id.buttonLeaguesBackupBackupDataFilesToPhone);
        confirm();
        String onThePhone = read(backupFile());

        // Clears the earlier starts so that the empty-address attempt below can be checked for
        // sending nothing.
        shadowOf(backup).clearNextStartedActivities();
        click(backup, R.id.buttonLeaguesBackupBackupDataFilesToEmail);
        // An empty address must send nothing.
        answer("");
        confirm();
        assertNull(shadowOf(backup).getNextStartedActivity());
        click(backup, R.id.buttonLeaguesBackupBackupDataFilesToEmail);
        answer(ADDRESS);
        confirm();
        // The file sent must hold the same text as the backup just written to the phone.
        assertEquals(onThePhone, sent(backup, ADDRESS, "Backup of the league My league"));
    }

    @Test
    public void importBringsTheBackedUpLeagueBackUnderTheConfirmedName() throws IOException {
        ActivityMainMenu mainMenu = league();
        T_Global.ApplicationIsRegistered = true;
        ActivityLeaguesList leagues = leaguesList(mainMenu);
        ListView leagueRows = (ListView) leagues.findViewById(R.id.listViewLeaguesList);
        clickRow(leagueRows, 0);
        ActivityLeagueEdit edit = opened(leagues, ActivityLeagueEdit.class);
        // Both checkboxes are toggled so the backed-up league differs from a fresh default one in
        // its overtime and penalty settings.
        edit.findViewById(R.id.checkBoxLeagueEditPossibilityOfOvertime).performClick();
        edit.findViewById(R.id.checkBoxLeagueEditPossibilityOfPenaltyShot).performClick();
        type(edit, R.id.textInputEditTextLeagueEditDetail, "Top\nflight");
        click(edit, R.id.buttonLeagueEditOK);
        returned(edit);
        List<String> backedUp = kept("My league");
        // Detail, then points for win, draw and loss 3, 1 and 0, overtime 1 with 2 and 1 points,
        // and penalty shots 1; the trailing bar comes from query().
        assertEquals("Top\nflight|3|1|0|1|2|1|1|", backedUp.get(0));

        ActivityLeaguesBackup backup = backupScreen(leagues);
        click(backup, R.id.buttonLeaguesBackupBackupDataFilesToPhone);
        confirm();
        backup.onBackPressed();
        returned(backup);

        // The user deletes the league; the app puts an empty default league of that name back.
        longClickRow(leagueRows, 0);
        choose(R.id.popupMenuLeaguesListDelete);
        confirm();
        List<String> afterDelete = kept("My league");
        // Only the league's own row is left: the recreated league has no teams and no results.
        assertEquals(1, afterDelete.size());

        backup = backupScreen(leagues);
        ListView files = (ListView) backup.findViewById(R.id.listViewLeaguesBackupLoadFileFromBackupFileNames);
        clickRow(files, 0);
        AlertDialog askedName = dialog();
        // The name dialog is filled in with the name stored in the backup.
        assertEquals("My league", ((EditText) shadowOf(askedName).getView()).getText().toString());
        answer("");
        confirm();
        // An empty name keeps the same dialog open and imports nothing.
        assertSame(askedName, dialog());
        assertEquals(afterDelete, kept("My league"));

        clickRow(files, 0);
        confirm();
        // A second dialog asks before a league of the same name is replaced.
        assertEquals("Import the file " + backupFile().getName() + " as the league My league? A league of that name is replaced.", shadowOf(dialog()).getMessage());
        confirm();
        assertToast(R.string.msgLeaguesImportFileLoadFileFromBackupFileImported);
        returned(backup);
        assertEquals(backedUp, kept("My league"));
        // The import replaced the league, so there is still one league row.
        assertEquals(1, leagueRows.getCount());

        backup = backupScreen(leagues);
        clickRow((ListView) backup.findViewById(R.id.listViewLeaguesBackupLoadFileFromBackupFileNames), 0);
        answer("Copy");
        // The first confirm accepts the new name and the second the import; no league is named
        // Copy yet, but the same two dialogs are passed.
        confirm();
        confirm();
        returned(backup);
        assertEquals(backedUp, kept("Copy"));
        assertEquals(backedUp, kept("My league"));
        // Importing under a new name adds a second league with the same content.
        assertEquals(2, leagueRows.getCount());

        // Back in the main menu the current league is one of the imported ones, with its teams.
        leagues.onBackPressed();
        returned(leagues);
        ActivityTeamsList teams = teamsList(mainMenu);
        // The current league must be one holding the four imported teams.
        assertEquals(4, ((ListView) teams.findViewById(R.id.listViewTeamsList)).getCount());
    }

    @Test
    public void aDamagedBackupIsRefusedAndLeavesTheDatabaseAsItWas() throws IOException {
        ActivityMainMenu mainMenu = league();
        T_Global.ApplicationIsRegistered = true;
        ActivityLeaguesBackup backup = backupScreen(leaguesList(mainMenu));
        click(backup, R.id.buttonLeaguesBackupBackupDataFilesToPhone);
        confirm();
        // The file breaks off inside its last result.
        File file = backupFile();
        String text = read(file);
        // Rewritten in Cp1250, the charset read() uses, so only the cut changes the file and not
        // its characters.
        Files.write(file.toPath(), text.substring(0, text.length() - 12).getBytes(CP1250));
        List<String> before = kept("My league");

        clickRow((ListView) backup.findViewById(R.id.listViewLeaguesBackupLoadFileFromBackupFileNames), 0);
        confirm();
        // The name dialog and then the import dialog are confirmed, as for a whole file.
        confirm();
        assertToast(R.string.msgLeaguesImportFileLoadFileFromBackupFileNotImported);
        // A refused import leaves the backup screen open.
        assertFalse(backup.isFinishing());
        assertEquals(before, kept("My league"));
        // No partial league is left behind: still one league, with its data unchanged.
        assertEquals(1, T_Global.DB.DB_Table_Leagues_GetRecordCount());
    }

    // ------------------------------------------------------------------------------------------
    // Helpers

    /**
     * Starts the app and enters, through the screens, four teams (Lions with a two-line detail)
     * and three results in two rounds into the default league.
     */
    private ActivityMainMenu league() {
        ActivityMainMenu mainMenu = startApp();
        ActivityTeamsList teams = teamsList(mainMenu);
        // The two-line detail is what the backup test expects to stay on one row.
        addTeam(teams, "Lions", "Founded 1900\nRed shirts");
        for (String name : new String[] {"Tigers", "Bears", "Žilina"}) addTeam(teams, name, "");
        teams.onBackPressed();
        returned(teams);

        ActivityResultsList results = resultsList(mainMenu);
        result(results, "1", "Lions", "Tigers", "2", "1", "Rainy\nday");
        result(results, "1", "Žilina", "Bears", "0", "2", "");
        result(results, "2", "Bears", "Lions", "1", "3", "");
        results.onBackPressed();
        returned(results);
        return mainMenu;
    }

    private void result(ActivityResultsList results, String round, String home, String away, String scoreHome, String scoreAway, String detail) {
        // The round is typed into the list before adding, and the test relies on the new result
        // taking that round.
        type(results, R.id.editTextResultsListRound, round);
        ActivityResultEdit result = add(results);
        type(result, R.id.textInputEditTextResultEditDetail, detail);
        // Teams, scores and closing the edit screen are done by fill(); returned() then hands
        // control back to the list.
        fill(result, home, away, scoreHome, scoreAway);
        returned(result);
    }

    private ActivityLeaguesBackup backupScreen(ActivityLeaguesList leagues) {
        // Opens the leagues popup with the floating button and picks its backup item.
        click(leagues, R.id.floatingActionButtonLeaguesList);
        choose(R.id.popupMenuLeaguesListBackup);
        return opened(leagues, ActivityLeaguesBackup.class);
    }

    /** The action must be refused with this message alone: no dialog, nothing started. */
    private static void refuses(Activity screen, Runnable action, int messageId) {
        // Toasts and started screens are cleared so the counts reflect this action only.
        ShadowToast.reset();
        shadowOf(screen).clearNextStartedActivities();
        action.run();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(screen.getString(messageId), toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Opens the popup with the view {@code openerId} and picks the export: an empty address sends
     * nothing, a typed one gets the file. Returns the text of the file sent.
     */
    private String export(Activity screen, int openerId, int itemId, String subject) throws IOException {
        // Clears earlier starts so the assertion after the empty address sees only this attempt.
        shadowOf(screen).clearNextStartedActivities();
        click(screen, openerId);
        choose(itemId);
        // First round: an empty address is confirmed and must send nothing; the second round types
        // the real address.
        answer("");
        confirm();
        assertNull(shadowOf(screen).getNextStartedActivity());
        click(screen, openerId);
        choose(itemId);
        answer(ADDRESS);
        confirm();
        return sent(screen, ADDRESS, subject);
    }

    /** The e-mail the screen started, checked for address, subject and a shared copy in the external cache. */
    private static String sent(Activity screen, String address, String subject) throws IOException {
        // Takes the oldest started screen left in the queue, which export() and the backup test
        // cleared beforehand.
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertNotNull("nothing was sent; last toast: " + toast(), sent);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertArrayEquals(new String[] {address}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(subject, sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // Exactly one attachment is expected.
        ArrayList<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        Uri uri = uris.get(0);
        // The copy's name is taken from the URI's last path segment and looked up in the screen's
        // external cache folder.
        File copy = new File(screen.getExternalCacheDir(), uri.getLastPathSegment());
        // Names such as My league hold spaces, so the expected URI encodes the file name.
        assertEquals("content://gallerix.sportstables.provider/external_cache/" + Uri.encode(copy.getName()), uri.toString());
        assertTrue(copy + " is not in the external cache", copy.isFile());
        return read(copy);
    }

    private static File backupFile() {
        // listFiles() returns null if the backup folder is missing, which fails here with an
        // exception; otherwise exactly one file must be there.
        File[] files = new File(T_Global.ApplicationDataBackupPath).listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), CP1250);
    }

    private static String lines(String... rows) {
        StringBuilder text = new StringBuilder();
        // Every row, the last included, ends with the platform's line separator, so expected texts
        // must match the app's line endings exactly.
        for (String row : rows) text.append(row).append(System.lineSeparator());
        return text.toString();
    }

    /** The league's settings, then its teams, then its results, by names and values without IDs. */
    private static List<String> kept(String league) {
        // Ids are left out and teams and results are ordered by names and round, so two leagues
        // with the same data give equal lists whatever their ids.
        List<String> rows = new ArrayList<>();
        query(rows, "SELECT Detail, PointsForWin, PointsForDraw, PointsForLoss, PossibilityOfOvertime, PointsForWinInOvertime,"
                + " PointsForLossInOvertime, PossibilityOfPenaltyShot FROM T_Leagues WHERE Name = ?", league);
        query(rows, "SELECT t.Name, t.Detail FROM T_Teams t JOIN T_Leagues l ON l._id = t.IDLeague WHERE l.Name = ? ORDER BY t.Name", league);
        query(rows, "SELECT h.Name, a.Name, r.Round, r.ScoreHome, r.ScoreAway, r.ScoreInOvertimeHome, r.ScoreInOvertimeAway,"
                + " r.ScoreInPenaltyShotHome, r.ScoreInPenaltyShotAway, r.Detail FROM T_Results r JOIN T_Leagues l ON l._id = r.IDLeague"
                + " JOIN T_Teams h ON h._id = r.IDTeamHome JOIN T_Teams a ON a._id = r.IDTeamAway WHERE l.Name = ? ORDER BY r.Round, h.Name", league);
        return rows;
    }

    private static void query(List<String> rows, String sql, String league) {
        // Each query binds the league name to its single placeholder; the cursor is closed when
        // the loop ends or throws.
        try (Cursor cursor = T_DB.DBSession.rawQuery(sql, new String[] {league})) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                // Every column is followed by a bar, so a row ends with one; a NULL column comes
                // back as null and is appended as the text null.
                for (int i = 0; i < cursor.getColumnCount(); i++) row.append(cursor.getString(i)).append('|');
                rows.add(row.toString());
            }
        }
    }
}
