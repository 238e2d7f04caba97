/*
 * Drives the results screens under Robolectric and checks what they show and store: the per-round
 * results list, the result editor and the one-team results list. Each test starts the app through
 * the shared base class and seeds teams, league rules and results, either through the screens or
 * straight into the database. It then opens a screen and compares its rows, toasts, dialogs and
 * popup items with literal expectations. Row expectations list the fields named by LIST_ROW or
 * ONE_TEAM_ROW joined with "|", so a row string changes whenever the order of those ids changes.
 * Database record counts confirm that an edit replaces a record and that a delete removes it.
 */
package gallerix.sportstables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 8, 9 and 10: the results of a round, result entry and one team's results. */
public class ResultsTest extends AppTestBase {

    /**
     * Text views of one results-list row, in the order the expected row strings give them: home
     * team, home score, away score, away team.
     */
    static final int[] LIST_ROW = {R.id.textViewResultsListTeamHomeName, R.id.textViewResultsListScoreHome,
            R.id.textViewResultsListScoreAway, R.id.textViewResultsListTeamAwayName};
    /**
     * The same for a one-team row, which begins with the round label, as in "Round
     * 2|Lions|2|1|Tigers".
     */
    static final int[] ONE_TEAM_ROW = {R.id.textViewResultsOneTeamListRound, R.id.textViewResultsOneTeamListTeamHomeName,
            R.id.textViewResultsOneTeamListScoreHome, R.id.textViewResultsOneTeamListScoreAway,
            R.id.textViewResultsOneTeamListTeamAwayName};

    /**
     * Looks up the team by name in the current league and returns its database id, so direct
     * results can be stored for teams that were added through the screens.
     */
    static long id(String team) {
        return T_Global.DB.DB_Table_Teams_GetRecord(T_Global.ActualIDLeague, team).getID();
    }

    /**
     * Reads every adapter entry in display order, including the "(choose a team)" placeholder at
     * position 0, so a test can compare a spinner's whole team list at once.
     */
    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) items.add(spinner.getItemAtPosition(i).toString());
        return items;
    }

    /** The spinners' item layouts, given by number in the code, show the selected team. */
    static void assertShowsSelection(Spinner... spinners) {
        for (Spinner spinner : spinners) {
            int at = spinner.getSelectedItemPosition();
            // Passing null as the recycled view makes the adapter build a new view, so the check
            // covers the item layout itself. assertEquals compares Object with Object here, so the
            // selected item must equal the shown String.
            assertEquals(spinner.getSelectedItem(), ((TextView) spinner.getAdapter().getView(at, null, spinner)).getText().toString());
            // The drop-down view is checked separately because the spinner uses a different layout
            // for its open list.
            assertEquals(spinner.getSelectedItem(), ((TextView) spinner.getAdapter().getDropDownView(at, null, spinner)).getText().toString());
        }
    }

    private static ListView listOf(ActivityResultsList list) {
        return list.findViewById(R.id.listViewResultsList);
    }

    @Test
    public void resultsOfARoundAreListedAddedAndEdited() {
        ActivityMainMenu mainMenu = startApp();
        addTeams(mainMenu, "Lions", "Tigers", "Bears");
        ActivityResultsList list = resultsList(mainMenu);
        // With no results the list starts at round 1 and shows the no-item layout.
        assertEquals("1", text(list, R.id.editTextResultsListRound));
        assertTrue(visible(list, R.id.relativeLayoutResultsListNoItem));

        ActivityResultEdit edit = add(list);
        fill(edit, "Lions", "Tigers", "2", "1");
        returned(edit);
        assertEquals(Arrays.asList("Lions|2|1|Tigers"), rows(listOf(list), LIST_ROW));
        assertFalse(visible(list, R.id.relativeLayoutResultsListNoItem));

        // Round 2 holds nothing, so the list empties and the no-item layout returns; going down
        // again restores round 1 and its row.
        click(list, R.id.buttonResultsListRoundUp);
        assertEquals("2", text(list, R.id.editTextResultsListRound));
        assertEquals(0, listOf(list).getCount());
        assertTrue(visible(list, R.id.relativeLayoutResultsListNoItem));
        click(list, R.id.buttonResultsListRoundDown);
        assertEquals("1", text(list, R.id.editTextResultsListRound));

        // Clicking a row opens the editor in edit mode, titled "Edit result".
        clickRow(listOf(list), 0);
        edit = opened(list, ActivityResultEdit.class);
        assertEquals("Edit result", text(edit, R.id.fragmentToolbarTextViewAction));
        // Null team arguments leave both teams as they are, so only the scores change, from 2:1 to
        // 2:3.
        fill(edit, null, null, "2", "3");
        returned(edit);
        assertEquals(Arrays.asList("Lions|2|3|Tigers"), rows(listOf(list), LIST_ROW));
        // Still one record: saving an edit updates the existing result and does not add a new one.
        assertEquals(1, T_Global.DB.DB_Table_Results_GetRecordCount());
    }

    @Test
    public void resultTextsMarkOvertimeAndPenaltyWinnersRoundByRound() {
        ActivityMainMenu mainMenu = startApp();
        long mine = T_Global.ActualIDLeague;
        // The last two flags switch on overtime and penalty scores, as
        // overtimeAndPenaltyRowsFollowTheLeague shows for the editor.
        leagueRules(3, 1, 0, 2, 1, true, true);
        long[] t = teams(mine, "Lions", "Tigers", "Bears", "Wolves");
        // After the team ids come the round, the home and away scores, then optional overtime
        // home/away and penalty home/away scores.
        result(mine, t[0], t[1], 1, 2, 1);
        // Round 1, 1:1 in regular time and 1:2 after overtime: the row shows the overtime score
        // and marks the winner with "*", giving "Bears|1|2*|Wolves".
        result(mine, t[2], t[3], 1, 1, 1, 1, 2);
        // 0:0, still 0:0 after overtime, 3:4 on penalties: the row shows the overtime score with
        // one goal added for the shootout winner and marked "+", giving "Lions|0|1+|Bears".
        result(mine, t[0], t[2], 2, 0, 0, 0, 0, 3, 4);
        // 3:3 after overtime and 5:4 on penalties gives "Tigers|4+|3|Wolves" by the same rule.
        result(mine, t[1], t[3], 2, 2, 2, 3, 3, 5, 4);
        result(mine, t[3], t[0], 3, 1, 1);
        ActivityResultsList list = resultsList(mainMenu);
        // The list opens at round 3, the highest round that has a result in this data.
        assertEquals("3", text(list, R.id.editTextResultsListRound));
        assertEquals(Arrays.asList("Wolves|1|1|Lions"), rows(listOf(list), LIST_ROW));
        click(list, R.id.buttonResultsListRoundDown);
        assertEquals(Arrays.asList("Lions|0|1+|Bears", "Tigers|4+|3|Wolves"), rows(listOf(list), LIST_ROW));

        // A long press on the round field opens a popup with first-round and last-round items.
        list.findViewById(R.id.editTextResultsListRound).performLongClick();
        choose(R.id.popupMenuRoundFirst);
        assertEquals("1", text(list, R.id.editTextResultsListRound));
        assertEquals(Arrays.asList("Lions|2|1|Tigers", "Bears|1|2*|Wolves"), rows(listOf(list), LIST_ROW));
        click(list, R.id.buttonResultsListRoundDown);
        // Round 1 is the floor, so going down from it keeps 1.
        assertEquals("1", text(list, R.id.editTextResultsListRound));
        list.findViewById(R.id.editTextResultsListRound).performLongClick();
        choose(R.id.popupMenuRoundLast);
        assertEquals("3", text(list, R.id.editTextResultsListRound));

        // An empty round is refused with a toast and leaves the list empty; going up from that
        // invalid text lands on round 1.
        type(list, R.id.editTextResultsListRound, "");
        assertToast(R.string.msgResultsListRoundIsNotNumber);
        assertTrue(visible(list, R.id.relativeLayoutResultsListNoItem));
        click(list, R.id.buttonResultsListRoundUp);
        assertEquals("1", text(list, R.id.editTextResultsListRound));
    }

    @Test
    public void popupOffersRowItemsForASelectedResultOpensItsTeamsAndDeletes() {
        ActivityMainMenu mainMenu = startApp();
        long mine = T_Global.ActualIDLeague;
        long[] t = teams(mine, "Lions", "Tigers", "Bears", "Wolves");
        result(mine, t[0], t[1], 1, 2, 1);
        result(mine, t[2], t[3], 1, 0, 0);
        result(mine, t[1], t[2], 2, 1, 3);
        // The list opens at round 2, where Tigers against Bears is the only row.
        ActivityResultsList list = resultsList(mainMenu);
        int[] rowItems = {R.id.popupMenuResultsListEdit, R.id.popupMenuResultsListDelete,
                R.id.popupMenuResultsListOneTeamListHome, R.id.popupMenuResultsListOneTeamListAway};
        // With no row selected the action popup offers only the list-wide items; the four row
        // items appear once a long press has selected a row.
        click(list, R.id.floatingActionButtonResultsList);
        assertTrue(offered(R.id.popupMenuResultsListAdd) && offered(R.id.popupMenuResultsListDeleteAllRoundsAll)
                && offered(R.id.popupMenuResultsListDeleteAll) && offered(R.id.popupMenuResultsListExportToCSV));
        for (int item : rowItems) assertFalse(offered(item));
        longClickRow(listOf(list), 0);
        for (int item : rowItems) assertTrue(offered(item));
        String[][] teamAndRows = {{"Tigers", "Round 1|Lions|2|1|Tigers", "Round 2|Tigers|1|3|Bears"},
                {"Bears", "Round 1|Bears|0|0|Wolves", "Round 2|Tigers|1|3|Bears"}};
        for (String[] expected : teamAndRows) {
            // The first entry reuses the long press above; every later entry long-presses the row
            // again before choosing.
            if (expected != teamAndRows[0]) longClickRow(listOf(list), 0);
            // The home item opens the one-team list for the row's home team and the away item for
            // its away team; each lists that team's results from every round, in round order.
            choose(expected == teamAndRows[0] ? R.id.popupMenuResultsListOneTeamListHome : R.id.popupMenuResultsListOneTeamListAway);
            ActivityResultsOneTeamList oneTeam = opened(list, ActivityResultsOneTeamList.class);
            assertEquals(expected[0], ((Spinner) oneTeam.findViewById(R.id.spinnerResultsOneTeamListTeamName)).getSelectedItem());
            assertEquals(Arrays.asList(expected[1], expected[2]), rows(oneTeam.findViewById(R.id.listViewResultsOneTeamList), ONE_TEAM_ROW));
            oneTeam.onBackPressed();
            returned(oneTeam);
        }

        click(list, R.id.floatingActionButtonResultsList);
        choose(R.id.popupMenuResultsListDeleteAll);
        // Delete-all covers only the shown round: the dialog names round 2, and afterwards the two
        // round-1 results remain.
        assertEquals("Delete all results of round 2?", shadowOf(dialog()).getMessage().toString());
        confirm();
        assertToast(R.string.msgResultsListAllResultsDeleted);
        assertTrue(visible(list, R.id.relativeLayoutResultsListNoItem));
        assertEquals(2, T_Global.DB.DB_Table_Results_GetRecordCount());
        click(list, R.id.floatingActionButtonResultsList);
        // An empty round no longer offers delete-all or CSV export.
        assertFalse(offered(R.id.popupMenuResultsListDeleteAll) || offered(R.id.popupMenuResultsListExportToCSV));

        // Row 0 of round 1 is Lions against Tigers, so after deleting it only Bears against Wolves
        // remains.
        click(list, R.id.buttonResultsListRoundDown);
        longClickRow(listOf(list), 0);
        choose(R.id.popupMenuResultsListDelete);
        assertEquals("Delete this result of round 1?", shadowOf(dialog()).getMessage().toString());
        confirm();
        assertToast(R.string.msgResultsListResultDeleted);
        assertEquals(Arrays.asList("Bears|0|0|Wolves"), rows(listOf(list), LIST_ROW));
        click(list, R.id.floatingActionButtonResultsList);
        // The all-rounds delete empties the results table.
        choose(R.id.popupMenuResultsListDeleteAllRoundsAll);
        confirm();
        assertToast(R.string.msgResultsListAllResultsAllRoundsDeleted);
        assertEquals(0, T_Global.DB.DB_Table_Results_GetRecordCount());
    }

    @Test
    public void addIsRefusedUnderTwoTeamsAndAtTheSharewareLimit() {
        ActivityMainMenu mainMenu = startApp();
        long mine = T_Global.ActualIDLeague;
        // Creates a second league with no teams, used at the end of the test.
        league("Empty");
        long[] t = teams(mine, "Lions", "Tigers", "Bears", "Wolves");
        // One result in each of rounds 1 to 4; together with the one added through the editor
        // below, the league holds five.
        for (int round = 1; round <= 4; round++) result(mine, t[0], t[1], round, 1, 0);
        ActivityResultsList list = resultsList(mainMenu);
        ActivityResultEdit edit = add(list);
        fill(edit, "Bears", "Wolves", "1", "0");
        returned(edit);
        click(list, R.id.floatingActionButtonResultsList);
        choose(R.id.popupMenuResultsListAdd);
        // With five results and no registration, Add shows the shareware-limit toast naming 5 and
        // starts no editor.
        assertToast(R.string.msgResultsListMoreThenShareware, "5");
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        // Once registered, the same Add opens the editor.
        T_Global.ApplicationIsRegistered = true;
        edit = add(list);
        click(edit, R.id.buttonResultEditCancel);
        returned(edit);

        // In the league with no teams, Add is refused with the too-few-teams toast and again
        // starts no editor.
        pick(leagueSpinner(list), "Empty");
        assertTrue(visible(list, R.id.relativeLayoutResultsListNoItem));
        click(list, R.id.floatingActionButtonResultsList);
        choose(R.id.popupMenuResultsListAdd);
        assertToast(R.string.msgResultsListAddResultTeamsLow);
        assertNull(shadowOf(list).getNextStartedActivityForResult());
    }

    @Test
    public void aResultIsEnteredWithPreviewAndSavedInTheRoundOfTheList() {
        ActivityMainMenu mainMenu = startApp();
        addTeams(mainMenu, "Lions", "Tigers", "Bears");
        ActivityResultsList list = resultsList(mainMenu);
        // The list is moved to round 2 before adding, and the editor takes its round from the
        // list.
        click(list, R.id.buttonResultsListRoundUp);
        ActivityResultEdit edit = add(list);
        assertEquals("New result", text(edit, R.id.fragmentToolbarTextViewAction));
        assertEquals("2", text(edit, R.id.textViewResultEditResultRoundValue));
        Spinner home = edit.findViewById(R.id.spinnerResultEditTeamHomeName);
        // After the placeholder the teams appear sorted by name, not in the order they were added.
        assertEquals(Arrays.asList("(choose a team)", "Bears", "Lions", "Tigers"), items(home));
        pick(home, "Lions");
        // A team picked on one side is left out of the other side's list.
        assertEquals(Arrays.asList("(choose a team)", "Bears", "Tigers"), items(edit.findViewById(R.id.spinnerResultEditTeamAwayName)));
        pick(edit.findViewById(R.id.spinnerResultEditTeamAwayName), "Tigers");
        type(edit, R.id.editTextResultEditScoreHome, "3");
        type(edit, R.id.editTextResultEditScoreAway, "1");
        // The preview row updates from the spinners and score fields before OK is pressed.
        assertEquals("Lions 3 1 Tigers", text(edit, R.id.textViewResultEditResultTeamHomeName) + " "
                + text(edit, R.id.textViewResultEditResultTeamHomeResult) + " "
                + text(edit, R.id.textViewResultEditResultTeamAwayResult) + " " + text(edit, R.id.textViewResultEditResultTeamAwayName));
        click(edit, R.id.buttonResultEditOK);
        returned(edit);
        // The saved record is read back by the list row's item id; overtime and penalty scores
        // that were never entered are stored as -1.
        T_Result saved = T_Global.DB.DB_Table_Results_GetRecord(listOf(list).getItemIdAtPosition(0));
        assertEquals(Arrays.asList(2L, 3L, 1L, -1L, -1L), Arrays.asList(saved.getRound(), saved.getScoreHome(),
                saved.getScoreAway(), saved.getScoreInOvertimeHome(), saved.getScoreOfPenaltyShotAway()));
    }

    @Test
    public void teamSpinnersLeaveOutTeamsOfTheRoundAndTheOtherSide() {
        ActivityMainMenu mainMenu = startApp();
        long mine = T_Global.ActualIDLeague;
        long[] t = teams(mine, "Lions", "Tigers", "Bears", "Wolves");
        result(mine, t[0], t[1], 1, 2, 1);
        ActivityResultsList list = resultsList(mainMenu);
        ActivityResultEdit edit = add(list);
        Spinner home = edit.findViewById(R.id.spinnerResultEditTeamHomeName);
        Spinner away = edit.findViewById(R.id.spinnerResultEditTeamAwayName);
        // Lions and Tigers already play in round 1, so a new round-1 result offers only Bears and
        // Wolves.
        assertEquals(Arrays.asList("(choose a team)", "Bears", "Wolves"), items(home));
        assertShowsSelection(home, away);
        pick(home, "Bears");
        // Each pick removes that team from the other spinner, and assertShowsSelection then checks
        // the item views against the changed lists.
        assertEquals(Arrays.asList("(choose a team)", "Wolves"), items(away));
        pick(away, "Wolves");
        assertEquals(Arrays.asList("(choose a team)", "Bears"), items(home));
        assertShowsSelection(home, away);
        click(edit, R.id.buttonResultEditCancel);
        returned(edit);

        clickRow(listOf(list), 0);
        edit = opened(list, ActivityResultEdit.class);
        // Editing keeps the result's own teams: home offers Lions plus the free teams but not the
        // away side Tigers, and away offers the reverse.
        assertEquals(Arrays.asList("(choose a team)", "Bears", "Lions", "Wolves"), items(edit.findViewById(R.id.spinnerResultEditTeamHomeName)));
        assertEquals(Arrays.asList("(choose a team)", "Bears", "Tigers", "Wolves"), items(edit.findViewById(R.id.spinnerResultEditTeamAwayName)));
    }

    @Test
    public void overtimeAndPenaltyRowsFollowTheLeague() {
        ActivityMainMenu mainMenu = startApp();
        long mine = T_Global.ActualIDLeague;
        teams(mine, "Lions", "Tigers");
        ActivityResultsList list = resultsList(mainMenu);
        // Overtime and penalty flag pairs; a league with penalties but no overtime is not covered.
        boolean[][] options = {{false, false}, {true, false}, {true, true}};
        for (boolean[] option : options) {
            leagueRules(3, 1, 0, 2, 1, option[0], option[1]);
            // A new editor is opened for each setting, and each score table and its title show
            // only when the matching flag is set.
            ActivityResultEdit edit = add(list);
            assertEquals(option[0], visible(edit, R.id.tableLayoutResultEditOvertimeScore));
            assertEquals(option[0], visible(edit, R.id.tableLayoutResultEditOvertimeScoreTitle));
            assertEquals(option[1], visible(edit, R.id.tableLayoutResultEditPenaltyShotsScore));
            assertEquals(option[1], visible(edit, R.id.tableLayoutResultEditPenaltyShotsScoreTitle));
            click(edit, R.id.buttonResultEditCancel);
            returned(edit);
        }
    }

    @Test
    public void okShowsEachValidationMessageUntilTheResultIsComplete() {
        ActivityMainMenu mainMenu = startApp();
        long mine = T_Global.ActualIDLeague;
        leagueRules(3, 1, 0, 2, 1, true, false);
        teams(mine, "Lions", "Tigers");
        ActivityResultsList list = resultsList(mainMenu);
        ActivityResultEdit edit = add(list);
        // The messages come in a fixed order: home team, away team, home score, away score,
        // overtime home, overtime away; each fill adds the next missing value and keeps the
        // earlier ones.
        fill(edit, null, null);
        assertToast(R.string.msgResultEditTeamHomeNameIsEmpty);
        fill(edit, "Lions", null);
        assertToast(R.string.msgResultEditTeamAwayNameIsEmpty);
        fill(edit, null, "Tigers");
        assertToast(R.string.msgResultEditScoreHomeIsNotNumber);
        fill(edit, null, null, "1");
        assertToast(R.string.msgResultEditScoreAwayIsNotNumber);
        fill(edit, null, null, "1", "1");
        assertToast(R.string.msgResultEditOvertimeScoreHomeIsNotNumber);
        fill(edit, null, null, "1", "1", "2");
        assertToast(R.string.msgResultEditOvertimeScoreAwayIsNotNumber);
        // Until every value is valid the editor stays open and nothing is written.
        assertFalse(edit.isFinishing());
        assertEquals(0, T_Global.DB.DB_Table_Results_GetRecordCount());
        fill(edit, null, null, "1", "1", "2", "1");
        returned(edit);
        // An overtime score of 2:1 makes the home side the overtime winner, shown as "2*".
        assertEquals(Arrays.asList("Lions|2*|1|Tigers"), rows(listOf(list), LIST_ROW));
    }

    @Test
    public void oneTeamsResultsListAllOrOneTeamAndEditARow() {
        ActivityMainMenu mainMenu = startApp();
        long mine = T_Global.ActualIDLeague;
        addTeams(mainMenu, "Lions", "Tigers", "Bears", "Wolves");
        // The teams were added through the screens, so their ids are looked up by name before
        // results are stored directly.
        long lions = id("Lions"), tigers = id("Tigers"), bears = id("Bears");
        result(mine, lions, tigers, 2, 2, 1);
        result(mine, tigers, bears, 1, 0, 0);
        result(mine, bears, lions, 3, 1, 0);
        click(mainMenu, R.id.buttonMainMenuResultOneTeamList);
        ActivityResultsOneTeamList oneTeam = opened(mainMenu, ActivityResultsOneTeamList.class);
        Spinner team = oneTeam.findViewById(R.id.spinnerResultsOneTeamListTeamName);
        ListView list = oneTeam.findViewById(R.id.listViewResultsOneTeamList);
        assertEquals("All", team.getSelectedItem());
        // Opened from the main menu, the one-team list starts on "All" and shows every result in
        // round order, not in the order they were stored.
        assertEquals(Arrays.asList("Round 1|Tigers|0|0|Bears", "Round 2|Lions|2|1|Tigers", "Round 3|Bears|1|0|Lions"), rows(list, ONE_TEAM_ROW));
        pick(team, "Wolves");
        // Wolves has no result, so the list empties and the no-item layout shows.
        assertEquals(0, list.getCount());
        assertTrue(visible(oneTeam, R.id.relativeLayoutResultsOneTeamListNoItem));
        pick(team, "Tigers");
        assertFalse(visible(oneTeam, R.id.relativeLayoutResultsOneTeamListNoItem));

        // Row 1 of Tigers' list is the round-2 result, so the editor shows round 2.
        clickRow(list, 1);
        ActivityResultEdit edit = opened(oneTeam, ActivityResultEdit.class);
        assertEquals("2", text(edit, R.id.textViewResultEditResultRoundValue));
        fill(edit, null, null, "2", "3");
        returned(edit);
        // Back on the one-team list, the rows reload with the new score and the Tigers filter
        // stays in place.
        assertEquals(Arrays.asList("Round 1|Tigers|0|0|Bears", "Round 2|Lions|2|3|Tigers"), rows(list, ONE_TEAM_ROW));
    }
}
