package gallerix.sportstables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 8, 9 and 10: the results of a round, result entry and one team's results. */
public class ResultsTest extends AppTestBase {

    static final int[] SCORES = {R.id.editTextResultEditScoreHome, R.id.editTextResultEditScoreAway,
            R.id.editTextResultEditOvertimeScoreHome, R.id.editTextResultEditOvertimeScoreAway,
            R.id.editTextResultEditPenaltyShotsScoreHome, R.id.editTextResultEditPenaltyShotsScoreAway};
    static final int[] LIST_ROW = {R.id.textViewResultsListTeamHomeName, R.id.textViewResultsListScoreHome,
            R.id.textViewResultsListScoreAway, R.id.textViewResultsListTeamAwayName};
    static final int[] ONE_TEAM_ROW = {R.id.textViewResultsOneTeamListRound, R.id.textViewResultsOneTeamListTeamHomeName,
            R.id.textViewResultsOneTeamListScoreHome, R.id.textViewResultsOneTeamListScoreAway,
            R.id.textViewResultsOneTeamListTeamAwayName};

    /** Adds teams to the current league through the teams screens, as a user would. */
    static void addTeams(AppTestBase test, ActivityMainMenu mainMenu, String... names) {
        click(mainMenu, R.id.buttonMainMenuTeamsList);
        ActivityTeamsList teams = test.opened(mainMenu, ActivityTeamsList.class);
        for (String name : names) {
            click(teams, R.id.floatingActionButtonTeamsList);
            choose(R.id.popupMenuTeamsListAdd);
            ActivityTeamEdit team = test.opened(teams, ActivityTeamEdit.class);
            type(team, R.id.textInputEditTextTeamEditName, name);
            click(team, R.id.buttonTeamEditOK);
            test.returned(team);
        }
        teams.onBackPressed();
        test.returned(teams);
    }

    /** Teams of the current league, straight into the database; returns their ids. */
    static long[] teams(String... names) {
        long[] ids = new long[names.length];
        for (int i = 0; i < names.length; i++) {
            ids[i] = T_Global.DB.DB_Table_Teams_InsertRecord(new T_Team(T_Global.ActualIDLeague, names[i], ""));
        }
        return ids;
    }

    static long id(String team) {
        return T_Global.DB.DB_Table_Teams_GetRecord(T_Global.ActualIDLeague, team).getID();
    }

    /** A result straight into the database: home, away, round, then scores (-1 for none). */
    static void result(long home, long away, int round, int... s) {
        int[] v = {-1, -1, -1, -1, -1, -1};
        System.arraycopy(s, 0, v, 0, s.length);
        T_Global.DB.DB_Table_Results_InsertRecord(new T_Result(T_Global.ActualIDLeague, home, away, round,
                v[0], v[1], v[2], v[3], v[4], v[5], ""));
    }

    static void league(boolean overtime, boolean penalty) {
        T_League league = T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague);
        league.setPossibilityOfOvertime(overtime);
        league.setPossibilityOfPenaltyShot(penalty);
        T_Global.DB.DB_Table_Leagues_UpdateRecord(league);
    }

    /** Picks the teams, types the scores (home, away, overtime..., penalty...) and presses OK. */
    static void fill(ActivityResultEdit edit, String home, String away, String... scores) {
        if (home != null) pick(edit.findViewById(R.id.spinnerResultEditTeamHomeName), home);
        if (away != null) pick(edit.findViewById(R.id.spinnerResultEditTeamAwayName), away);
        for (int i = 0; i < scores.length; i++) type(edit, SCORES[i], scores[i]);
        click(edit, R.id.buttonResultEditOK);
    }

    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) items.add(spinner.getItemAtPosition(i).toString());
        return items;
    }

    /** The texts each row of the list shows, the given views of a row joined by spaces. */
    static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : ids) text.append(text.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
            rows.add(text.toString());
        }
        return rows;
    }

    /** The spinners' item layouts, given by number in the code, show the selected team. */
    static void assertShowsSelection(Spinner... spinners) {
        for (Spinner spinner : spinners) {
            int at = spinner.getSelectedItemPosition();
            assertEquals(spinner.getSelectedItem(), ((TextView) spinner.getAdapter().getView(at, null, spinner)).getText().toString());
            assertEquals(spinner.getSelectedItem(), ((TextView) spinner.getAdapter().getDropDownView(at, null, spinner)).getText().toString());
        }
    }

    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull(row);
        return row;
    }

    static void clickRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    static void longClickRow(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private ActivityResultsList resultsList(ActivityMainMenu mainMenu) {
        click(mainMenu, R.id.buttonMainMenuResultsList);
        return opened(mainMenu, ActivityResultsList.class);
    }

    private ActivityResultEdit add(ActivityResultsList list) {
        click(list, R.id.floatingActionButtonResultsList);
        choose(R.id.popupMenuResultsListAdd);
        return opened(list, ActivityResultEdit.class);
    }

    private static ListView listOf(ActivityResultsList list) {
        return list.findViewById(R.id.listViewResultsList);
    }

    @Test
    public void resultsOfARoundAreListedAddedAndEdited() {
        ActivityMainMenu mainMenu = startApp();
        addTeams(this, mainMenu, "Lions", "Tigers", "Bears");
        ActivityResultsList list = resultsList(mainMenu);
        assertEquals("1", text(list, R.id.editTextResultsListRound));
        assertTrue(shown(list, R.id.relativeLayoutResultsListNoItem));

        ActivityResultEdit edit = add(list);
        fill(edit, "Lions", "Tigers", "2", "1");
        returned(edit);
        assertEquals(Arrays.asList("Lions 2 1 Tigers"), rows(listOf(list), LIST_ROW));
        assertFalse(shown(list, R.id.relativeLayoutResultsListNoItem));

        click(list, R.id.buttonResultsListRoundUp);
        assertEquals("2", text(list, R.id.editTextResultsListRound));
        assertEquals(0, listOf(list).getCount());
        assertTrue(shown(list, R.id.relativeLayoutResultsListNoItem));
        click(list, R.id.buttonResultsListRoundDown);
        assertEquals("1", text(list, R.id.editTextResultsListRound));

        clickRow(listOf(list), 0);
        edit = opened(list, ActivityResultEdit.class);
        assertEquals("Edit result", text(edit, R.id.fragmentToolbarTextViewAction));
        fill(edit, null, null, "2", "3");
        returned(edit);
        assertEquals(Arrays.asList("Lions 2 3 Tigers"), rows(listOf(list), LIST_ROW));
        assertEquals(1, T_Global.DB.DB_Table_Results_GetRecordCount());
    }

    @Test
    public void resultTextsMarkOvertimeAndPenaltyWinnersRoundByRound() {
        ActivityMainMenu mainMenu = startApp();
        league(true, true);
        long[] t = teams("Lions", "Tigers", "Bears", "Wolves");
        result(t[0], t[1], 1, 2, 1);
        result(t[2], t[3], 1, 1, 1, 1, 2);
        result(t[0], t[2], 2, 0, 0, 0, 0, 3, 4);
        result(t[1], t[3], 2, 2, 2, 3, 3, 5, 4);
        result(t[3], t[0], 3, 1, 1);
        ActivityResultsList list = resultsList(mainMenu);
        assertEquals("3", text(list, R.id.editTextResultsListRound));
        assertEquals(Arrays.asList("Wolves 1 1 Lions"), rows(listOf(list), LIST_ROW));
        click(list, R.id.buttonResultsListRoundDown);
        assertEquals(Arrays.asList("Lions 0 1+ Bears", "Tigers 4+ 3 Wolves"), rows(listOf(list), LIST_ROW));

        list.findViewById(R.id.editTextResultsListRound).performLongClick();
        choose(R.id.popupMenuRoundFirst);
        assertEquals("1", text(list, R.id.editTextResultsListRound));
        assertEquals(Arrays.asList("Lions 2 1 Tigers", "Bears 1 2* Wolves"), rows(listOf(list), LIST_ROW));
        click(list, R.id.buttonResultsListRoundDown);
        assertEquals("1", text(list, R.id.editTextResultsListRound));
        list.findViewById(R.id.editTextResultsListRound).performLongClick();
        choose(R.id.popupMenuRoundLast);
        assertEquals("3", text(list, R.id.editTextResultsListRound));

        type(list, R.id.editTextResultsListRound, "");
        assertToast(R.string.msgResultsListRoundIsNotNumber);
        assertTrue(shown(list, R.id.relativeLayoutResultsListNoItem));
        click(list, R.id.buttonResultsListRoundUp);
        assertEquals("1", text(list, R.id.editTextResultsListRound));
    }

    @Test
    public void popupOffersRowItemsForASelectedResultOpensItsTeamsAndDeletes() {
        ActivityMainMenu mainMenu = startApp();
        long[] t = teams("Lions", "Tigers", "Bears", "Wolves");
        result(t[0], t[1], 1, 2, 1);
        result(t[2], t[3], 1, 0, 0);
        result(t[1], t[2], 2, 1, 3);
        ActivityResultsList list = resultsList(mainMenu);
        int[] rowItems = {R.id.popupMenuResultsListEdit, R.id.popupMenuResultsListDelete,
                R.id.popupMenuResultsListOneTeamListHome, R.id.popupMenuResultsListOneTeamListAway};
        click(list, R.id.floatingActionButtonResultsList);
        assertTrue(offered(R.id.popupMenuResultsListAdd) && offered(R.id.popupMenuResultsListDeleteAllRoundsAll)
                && offered(R.id.popupMenuResultsListDeleteAll) && offered(R.id.popupMenuResultsListExportToCSV));
        for (int item : rowItems) assertFalse(offered(item));
        longClickRow(listOf(list), 0);
        for (int item : rowItems) assertTrue(offered(item));
        String[][] teamAndRows = {{"Tigers", "Round 1 Lions 2 1 Tigers", "Round 2 Tigers 1 3 Bears"},
                {"Bears", "Round 1 Bears 0 0 Wolves", "Round 2 Tigers 1 3 Bears"}};
        for (String[] expected : teamAndRows) {
            if (expected != teamAndRows[0]) longClickRow(listOf(list), 0);
            choose(expected == teamAndRows[0] ? R.id.popupMenuResultsListOneTeamListHome : R.id.popupMenuResultsListOneTeamListAway);
            ActivityResultsOneTeamList oneTeam = opened(list, ActivityResultsOneTeamList.class);
            assertEquals(expected[0], ((Spinner) oneTeam.findViewById(R.id.spinnerResultsOneTeamListTeamName)).getSelectedItem());
            assertEquals(Arrays.asList(expected[1], expected[2]), rows(oneTeam.findViewById(R.id.listViewResultsOneTeamList), ONE_TEAM_ROW));
            oneTeam.onBackPressed();
            returned(oneTeam);
        }

        click(list, R.id.floatingActionButtonResultsList);
        choose(R.id.popupMenuResultsListDeleteAll);
        assertEquals("Delete all results of round 2?", shadowOf(dialog()).getMessage().toString());
        confirm();
        assertToast(R.string.msgResultsListAllResultsDeleted);
        assertTrue(shown(list, R.id.relativeLayoutResultsListNoItem));
        assertEquals(2, T_Global.DB.DB_Table_Results_GetRecordCount());
        click(list, R.id.floatingActionButtonResultsList);
        assertFalse(offered(R.id.popupMenuResultsListDeleteAll) || offered(R.id.popupMenuResultsListExportToCSV));

        click(list, R.id.buttonResultsListRoundDown);
        longClickRow(listOf(list), 0);
        choose(R.id.popupMenuResultsListDelete);
        assertEquals("Delete this result of round 1?", shadowOf(dialog()).getMessage().toString());
        confirm();
        assertToast(R.string.msgResultsListResultDeleted);
        assertEquals(Arrays.asList("Bears 0 0 Wolves"), rows(listOf(list), LIST_ROW));
        click(list, R.id.floatingActionButtonResultsList);
        choose(R.id.popupMenuResultsListDeleteAllRoundsAll);
        confirm();
        assertToast(R.string.msgResultsListAllResultsAllRoundsDeleted);
        assertEquals(0, T_Global.DB.DB_Table_Results_GetRecordCount());
    }

    @Test
    public void addIsRefusedUnderTwoTeamsAndAtTheSharewareLimit() {
        ActivityMainMenu mainMenu = startApp();
        T_Global.DB.DB_Table_Leagues_InsertRecord(new T_League(-1, "Empty", "", 3, 1, 0, false, false, 2, 1));
        long[] t = teams("Lions", "Tigers", "Bears", "Wolves");
        for (int round = 1; round <= 4; round++) result(t[0], t[1], round, 1, 0);
        ActivityResultsList list = resultsList(mainMenu);
        ActivityResultEdit edit = add(list);
        fill(edit, "Bears", "Wolves", "1", "0");
        returned(edit);
        click(list, R.id.floatingActionButtonResultsList);
        choose(R.id.popupMenuResultsListAdd);
        assertToast(R.string.msgResultsListMoreThenShareware, "5");
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        T_Global.ApplicationIsRegistered = true;
        edit = add(list);
        click(edit, R.id.buttonResultEditCancel);
        returned(edit);

        pick(list.findViewById(R.id.fragmentToolbarSpinnerLeagueName), "Empty");
        assertTrue(shown(list, R.id.relativeLayoutResultsListNoItem));
        click(list, R.id.floatingActionButtonResultsList);
        choose(R.id.popupMenuResultsListAdd);
        assertToast(R.string.msgResultsListAddResultTeamsLow);
        assertNull(shadowOf(list).getNextStartedActivityForResult());
    }

    @Test
    public void aResultIsEnteredWithPreviewAndSavedInTheRoundOfTheList() {
        ActivityMainMenu mainMenu = startApp();
        addTeams(this, mainMenu, "Lions", "Tigers", "Bears");
        ActivityResultsList list = resultsList(mainMenu);
        click(list, R.id.buttonResultsListRoundUp);
        ActivityResultEdit edit = add(list);
        assertEquals("New result", text(edit, R.id.fragmentToolbarTextViewAction));
        assertEquals("2", text(edit, R.id.textViewResultEditResultRoundValue));
        Spinner home = edit.findViewById(R.id.spinnerResultEditTeamHomeName);
        assertEquals(Arrays.asList("(choose a team)", "Bears", "Lions", "Tigers"), items(home));
        pick(home, "Lions");
        assertEquals(Arrays.asList("(choose a team)", "Bears", "Tigers"), items(edit.findViewById(R.id.spinnerResultEditTeamAwayName)));
        pick(edit.findViewById(R.id.spinnerResultEditTeamAwayName), "Tigers");
        type(edit, R.id.editTextResultEditScoreHome, "3");
        type(edit, R.id.editTextResultEditScoreAway, "1");
        assertEquals("Lions 3 1 Tigers", text(edit, R.id.textViewResultEditResultTeamHomeName) + " "
                + text(edit, R.id.textViewResultEditResultTeamHomeResult) + " "
                + text(edit, R.id.textViewResultEditResultTeamAwayResult) + " " + text(edit, R.id.textViewResultEditResultTeamAwayName));
        click(edit, R.id.buttonResultEditOK);
        returned(edit);
        T_Result saved = T_Global.DB.DB_Table_Results_GetRecord(listOf(list).getItemIdAtPosition(0));
        assertEquals(Arrays.asList(2L, 3L, 1L, -1L, -1L), Arrays.asList(saved.getRound(), saved.getScoreHome(),
                saved.getScoreAway(), saved.getScoreInOvertimeHome(), saved.getScoreOfPenaltyShotAway()));
    }

    @Test
    public void teamSpinnersLeaveOutTeamsOfTheRoundAndTheOtherSide() {
        ActivityMainMenu mainMenu = startApp();
        long[] t = teams("Lions", "Tigers", "Bears", "Wolves");
        result(t[0], t[1], 1, 2, 1);
        ActivityResultsList list = resultsList(mainMenu);
        ActivityResultEdit edit = add(list);
        Spinner home = edit.findViewById(R.id.spinnerResultEditTeamHomeName);
        Spinner away = edit.findViewById(R.id.spinnerResultEditTeamAwayName);
        assertEquals(Arrays.asList("(choose a team)", "Bears", "Wolves"), items(home));
        assertShowsSelection(home, away);
        pick(home, "Bears");
        assertEquals(Arrays.asList("(choose a team)", "Wolves"), items(away));
        pick(away, "Wolves");
        assertEquals(Arrays.asList("(choose a team)", "Bears"), items(home));
        assertShowsSelection(home, away);
        click(edit, R.id.buttonResultEditCancel);
        returned(edit);

        clickRow(listOf(list), 0);
        edit = opened(list, ActivityResultEdit.class);
        assertEquals(Arrays.asList("(choose a team)", "Bears", "Lions", "Wolves"), items(edit.findViewById(R.id.spinnerResultEditTeamHomeName)));
        assertEquals(Arrays.asList("(choose a team)", "Bears", "Tigers", "Wolves"), items(edit.findViewById(R.id.spinnerResultEditTeamAwayName)));
    }

    @Test
    public void overtimeAndPenaltyRowsFollowTheLeague() {
        ActivityMainMenu mainMenu = startApp();
        teams("Lions", "Tigers");
        ActivityResultsList list = resultsList(mainMenu);
        boolean[][] options = {{false, false}, {true, false}, {true, true}};
        for (boolean[] option : options) {
            league(option[0], option[1]);
            ActivityResultEdit edit = add(list);
            assertEquals(option[0], shown(edit, R.id.tableLayoutResultEditOvertimeScore));
            assertEquals(option[0], shown(edit, R.id.tableLayoutResultEditOvertimeScoreTitle));
            assertEquals(option[1], shown(edit, R.id.tableLayoutResultEditPenaltyShotsScore));
            assertEquals(option[1], shown(edit, R.id.tableLayoutResultEditPenaltyShotsScoreTitle));
            click(edit, R.id.buttonResultEditCancel);
            returned(edit);
        }
    }

    @Test
    public void okShowsEachValidationMessageUntilTheResultIsComplete() {
        ActivityMainMenu mainMenu = startApp();
        league(true, false);
        teams("Lions", "Tigers");
        ActivityResultsList list = resultsList(mainMenu);
        ActivityResultEdit edit = add(list);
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
        assertFalse(edit.isFinishing());
        assertEquals(0, T_Global.DB.DB_Table_Results_GetRecordCount());
        fill(edit, null, null, "1", "1", "2", "1");
        returned(edit);
        assertEquals(Arrays.asList("Lions 2* 1 Tigers"), rows(listOf(list), LIST_ROW));
    }

    @Test
    public void oneTeamsResultsListAllOrOneTeamAndEditARow() {
        ActivityMainMenu mainMenu = startApp();
        addTeams(this, mainMenu, "Lions", "Tigers", "Bears", "Wolves");
        long lions = id("Lions"), tigers = id("Tigers"), bears = id("Bears");
        result(lions, tigers, 2, 2, 1);
        result(tigers, bears, 1, 0, 0);
        result(bears, lions, 3, 1, 0);
        click(mainMenu, R.id.buttonMainMenuResultOneTeamList);
        ActivityResultsOneTeamList oneTeam = opened(mainMenu, ActivityResultsOneTeamList.class);
        Spinner team = oneTeam.findViewById(R.id.spinnerResultsOneTeamListTeamName);
        ListView list = oneTeam.findViewById(R.id.listViewResultsOneTeamList);
        assertEquals("All", team.getSelectedItem());
        assertEquals(Arrays.asList("Round 1 Tigers 0 0 Bears", "Round 2 Lions 2 1 Tigers", "Round 3 Bears 1 0 Lions"), rows(list, ONE_TEAM_ROW));
        pick(team, "Wolves");
        assertEquals(0, list.getCount());
        assertTrue(shown(oneTeam, R.id.relativeLayoutResultsOneTeamListNoItem));
        pick(team, "Tigers");
        assertFalse(shown(oneTeam, R.id.relativeLayoutResultsOneTeamListNoItem));

        clickRow(list, 1);
        ActivityResultEdit edit = opened(oneTeam, ActivityResultEdit.class);
        assertEquals("2", text(edit, R.id.textViewResultEditResultRoundValue));
        fill(edit, null, null, "2", "3");
        returned(edit);
        assertEquals(Arrays.asList("Round 1 Tigers 0 0 Bears", "Round 2 Lions 2 3 Tigers"), rows(list, ONE_TEAM_ROW));
    }
}
