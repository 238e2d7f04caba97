/*
 * Drives the standings screen from the main menu and checks what it shows. Results are entered
 * either through the results screens or through base-class helpers. Each check compares list rows
 * as single-spaced text: a rank, the team name and eleven numbers. The rows are read back after
 * changing the round fields, the home/away filter or the league rules, and each change is expected
 * to redraw the list immediately.
 */
package gallerix.sportstables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 11: the table (standings) over a round range, home+away, home or away. */
public class TableTest extends AppTestBase {

    private ActivityTableList table(ActivityMainMenu mainMenu) {
        click(mainMenu, R.id.buttonMainMenuTableList);
        return opened(mainMenu, ActivityTableList.class);
    }

    private static ListView listOf(ActivityTableList table) {
        return table.findViewById(R.id.listViewTableList);
    }

    /** The rows after the header, their runs of spaces made single. */
    static List<String> rows(ActivityTableList table) {
        ListView list = listOf(table);
        // Position 0 must be the header string; the data rows therefore start at position 1.
        assertEquals(T_Global.ApplicationContext.getString(R.string.listViewTableListItemValuesTitle), list.getItemAtPosition(0));
        List<String> rows = new ArrayList<>();
        // Trimming and collapsing runs of spaces lets padded columns compare as plain
        // single-spaced text.
        for (int i = 1; i < list.getCount(); i++) rows.add(list.getItemAtPosition(i).toString().trim().replaceAll(" +", " "));
        return rows;
    }

    /** The team names in the order of the table. */
    static List<String> ranking(ActivityTableList table) {
        List<String> names = new ArrayList<>();
        // The lazy name group followed by exactly eleven anchored integer columns, which may be
        // negative, keeps names with spaces whole; for example "4. Red Sox 2 1 0 0 0 1 1 0 0 2 4"
        // gives "Red Sox". A row that does not match is returned unchanged.
        for (String row : rows(table)) names.add(row.replaceAll("^\\d+\\. (.*?)( -?\\d+){11}$", "$1"));
        return names;
    }

    @Test
    public void tableRanksTheTeamsAndARowOpensItsTeam() {
        ActivityMainMenu mainMenu = startApp();
        addTeams(mainMenu, "Lions", "Tigers", "Red Sox", "Bears");
        ActivityResultsList results = resultsList(mainMenu);
        String[][] entered = {{"Lions", "Tigers", "2", "0"}, {"Red Sox", "Bears", "1", "1"}, {"Tigers", "Red Sox", "3", "1"}};
        for (String[] r : entered) {
            // Stepping the round up before the third result puts the first two results in round 1
            // and the third in round 2, so the last-round field shows 2.
            if (r == entered[2]) click(results, R.id.buttonResultsListRoundUp);
            ActivityResultEdit edit = add(results);
            fill(edit, r[0], r[1], r[2], r[3]);
            returned(edit);
        }
        results.onBackPressed();
        returned(results);

        ActivityTableList table = table(mainMenu);
        assertEquals("1", text(table, R.id.editTextTableListFirstRound));
        assertEquals("2", text(table, R.id.editTextTableListLastRound));
        // Lions and Tigers both have 3 points, but Lions' scores of 2-0 beat Tigers' 3-3, so Lions
        // rank first. Bears and Red Sox both have 1 point, and Bears' 1-1 ranks ahead of Red Sox's
        // 2-4.
        assertEquals(Arrays.asList("1. Lions 1 3 1 0 0 0 0 0 0 2 0", "2. Tigers 2 3 1 0 0 0 1 0 0 3 3",
                "3. Bears 1 1 0 0 0 1 0 0 0 1 1", "4. Red Sox 2 1 0 0 0 1 1 0 0 2 4"), rows(table));

        ListView list = listOf(table);
        clickRow(list, 1);
        clickRow(list, 4);
        // After row 1 and then row 4 are clicked, only the last-clicked row keeps the highlight,
        // and row 1 goes back to transparent.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) row(list, 1).getBackground()).getColor());
        assertEquals(T_Global.GetColorFromStyle(T_Global.TColorType.colApplicationBackground, T_Global.ActualStyle),
                ((ColorDrawable) row(list, 4).getBackground()).getColor());
        // The team-edit menu entry acts on the highlighted row, which is row 4, Red Sox.
        click(table, R.id.linearLayoutTableListHorizontalScrollView);
        choose(R.id.popupMenuTableListTeamEdit);
        ActivityTeamEdit team = opened(table, ActivityTeamEdit.class);
        assertEquals("Red Sox", text(team, R.id.textInputEditTextTeamEditName));
        type(team, R.id.textInputEditTextTeamEditName, "Boston Red Sox");
        click(team, R.id.buttonTeamEditOK);
        returned(team);
        // The new name appears in the same row without reopening the table, so returning from the
        // team editor redraws it.
        assertEquals("4. Boston Red Sox 2 1 0 0 0 1 1 0 0 2 4", rows(table).get(3));

        longClickRow(list, 2);
        choose(R.id.popupMenuTableListOneTeamList);
        ActivityResultsOneTeamList oneTeam = opened(table, ActivityResultsOneTeamList.class);
        assertEquals("Tigers", ((Spinner) oneTeam.findViewById(R.id.spinnerResultsOneTeamListTeamName)).getSelectedItem());
        // The count matches Tigers' two entered results.
        assertEquals(2, ((ListView) oneTeam.findViewById(R.id.listViewResultsOneTeamList)).getCount());
    }

    @Test
    public void countsAndPointsFollowTheLeagueRulesHomeAndAway() {
        ActivityMainMenu mainMenu = startApp();
        long mine = T_Global.ActualIDLeague;
        leagueRules(5, 3, 1, 4, 2, true, true);
        long[] t = teams(mine, "Lions", "Tigers", "Bears", "Wolves");
        result(mine, t[0], t[1], 1, 2, 1);
        result(mine, t[2], t[3], 1, 1, 2);
        result(mine, t[0], t[2], 2, 1, 1, 2, 1);
        result(mine, t[1], t[3], 2, 0, 0, 0, 1);
        result(mine, t[0], t[3], 3, 2, 2, 2, 2, 4, 3);
        result(mine, t[1], t[2], 3, 2, 2, 2, 2, 2, 3);
        ActivityTableList table = table(mainMenu);
        assertEquals(Arrays.asList("1. Lions 3 13 1 1 1 0 0 0 0 7 4", "2. Wolves 3 11 1 1 0 0 0 0 1 5 4",
                "3. Bears 3 7 0 0 1 0 1 1 0 5 6", "4. Tigers 3 5 0 0 0 0 1 1 1 3 6"), rows(table));

        click(table, R.id.radioButtonListTableListFilterTypeOfTableHome);
        assertEquals(Arrays.asList("Lions", "Tigers", "Bears", "Wolves"), ranking(table));
        assertEquals("2. Tigers 2 4 0 0 0 0 0 1 1 2 4", rows(table).get(1));
        click(table, R.id.radioButtonListTableListFilterTypeOfTableAway);
        assertEquals(Arrays.asList("Wolves", "Bears", "Tigers", "Lions"), ranking(table));
        assertEquals("2. Bears 2 6 0 0 1 0 0 1 0 4 4", rows(table).get(1));

        // The rules are changed while the table stays open; clicking the home+away filter
        // recalculates the table from the current rules. Lions and Wolves then tie on 11 points
        // with the same difference of +1, and Lions' 5 scores put them ahead of Wolves' 4. Bears
        // lead Tigers the same way, 4 scores to 3.
        leagueRules(5, 3, 1, 4, 2, false, false);
        click(table, R.id.radioButtonListTableListFilterTypeOfTableHomeAway);
        assertEquals(Arrays.asList("1. Lions 3 11 1 0 0 2 0 0 0 5 4", "2. Wolves 3 11 1 0 0 2 0 0 0 4 3",
                "3. Bears 3 7 0 0 0 2 1 0 0 4 5", "4. Tigers 3 7 0 0 0 2 1 0 0 3 4"), rows(table));
    }

    @Test
    public void orderAndRoundFieldsRedrawTheTable() {
        ActivityMainMenu mainMenu = startApp();
        long mine = T_Global.ActualIDLeague;
        long[] t = teams(mine, "Ants", "Bees", "Cats", "Dogs");
        result(mine, t[0], t[1], 1, 1, 0);
        result(mine, t[2], t[3], 1, 3, 2);
        result(mine, t[1], t[2], 2, 6, 0);
        result(mine, t[3], t[0], 2, 1, 0);
        result(mine, t[0], t[2], 3, 1, 0);
        // The default rules apply. Over all rounds Ants have 6 points and 2-1 scores, Bees 3
        // points and 6-1, Dogs 3 and 3-3, Cats 3 and 3-8.
        ActivityTableList table = table(mainMenu);
        // Points first, though Bees have the better score difference.
        assertEquals(Arrays.asList("Ants", "Bees", "Dogs", "Cats"), ranking(table));
        // With round 1 only, Ants and Cats both win by one, at 1-0 and 3-2. Dogs (2-3) and Bees
        // (0-1) both lose by one.
        type(table, R.id.editTextTableListLastRound, "1");
        // Equal points and difference: more scores for first.
        assertEquals(Arrays.asList("Cats", "Ants", "Dogs", "Bees"), ranking(table));
        // Over rounds 1 to 2 every team has 3 points, so the ranking follows the differences: Bees
        // +5, Dogs 0 with 3 scores, Ants 0 with 1, Cats -5.
        click(table, R.id.buttonTableListLastRoundUp);
        assertEquals("2", text(table, R.id.editTextTableListLastRound));
        // Equal points: the better difference first.
        assertEquals(Arrays.asList("Bees", "Dogs", "Ants", "Cats"), ranking(table));
        table.findViewById(R.id.editTextTableListLastRound).performLongClick();
        // The menu entry sets the field to the highest round that has results, which is 3 here.
        choose(R.id.popupMenuRoundLast);
        assertEquals("3", text(table, R.id.editTextTableListLastRound));
        table.findViewById(R.id.editTextTableListFirstRound).performLongClick();
        choose(R.id.popupMenuRoundLast);
        // Only round 3 is counted now, so Ants' single 1-0 win is their whole row.
        assertEquals("1. Ants 1 3 1 0 0 0 0 0 0 1 0", rows(table).get(0));
        click(table, R.id.buttonTableListFirstRoundDown);
        assertEquals("2", text(table, R.id.editTextTableListFirstRound));
        // Rounds 2 to 3 give Bees 6-0 and Dogs 1-0 as winners, ahead of Ants at 1-1 and Cats at
        // 0-7.
        assertEquals(Arrays.asList("Bees", "Dogs", "Ants", "Cats"), ranking(table));
        click(table, R.id.buttonTableListLastRoundDown);
        click(table, R.id.buttonTableListFirstRoundUp);
        // The first round now lies past the last; the fields accept this without correcting it.
        assertEquals("3", text(table, R.id.editTextTableListFirstRound));
        table.findViewById(R.id.editTextTableListLastRound).performLongClick();
        // This entry sets the field to the lowest round, not to the value of the first-round
        // field, so the last round drops to 1.
        choose(R.id.popupMenuRoundFirst);
        assertEquals("1", text(table, R.id.editTextTableListLastRound));

        click(table, R.id.relativeLayoutListTableListFilter);
        choose(R.id.popupMenuTableListRoundFirstAndLast);
        assertEquals("1", text(table, R.id.editTextTableListFirstRound));
        assertEquals("3", text(table, R.id.editTextTableListLastRound));
        assertEquals(Arrays.asList("Ants", "Bees", "Dogs", "Cats"), ranking(table));
        // A round field holds no more digits than a round number can have.
        type(table, R.id.editTextTableListLastRound, "12345678901");
        // The field keeps nine of the eleven digits. Round 123456789 still covers all three
        // rounds, so the ranking is unchanged.
        assertEquals("123456789", text(table, R.id.editTextTableListLastRound));
        assertEquals(Arrays.asList("Ants", "Bees", "Dogs", "Cats"), ranking(table));
        type(table, R.id.editTextTableListFirstRound, "");
        // An empty round field raises the toast, but every team stays listed with all eleven
        // values at zero.
        assertToast(R.string.msgTableListRoundFirstLastIsNotNumber);
        for (String row : rows(table)) assertTrue(row, row.endsWith(" 0 0 0 0 0 0 0 0 0 0 0"));
    }
}
