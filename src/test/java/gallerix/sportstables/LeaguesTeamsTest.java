/*
 * Drives the leagues list, the league editor, the teams list and the team editor through their
 * screens as a user would, with the AppTestBase helpers: a click or a popup choice starts a
 * screen, opened builds it, typing and OK finish it, and returned hands its result back so the
 * list below refreshes. Data the screens only need to show is put straight into the database with
 * league, teams and result. Checks compare each shown row as a "name|count|count" string and read
 * counts from the database. The mainMenu field is set by startApp or by the private leaguesList(),
 * and it must be set before a test goes back to the main menu and reads its spinner.
 */
package gallerix.sportstables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Jobs 4-7: the leagues list, league edit/new, the teams list and team edit/new. */
public class LeaguesTeamsTest extends AppTestBase {

    /**
     * The main menu of the running test; JUnit 4 makes a new test object for each test, so it
     * never carries over from one test to the next.
     */
    private ActivityMainMenu mainMenu;

    // ---------------------------------------------------------------- the jobs

    @Test
    public void leaguesListAddsEditsAndDeletesALeague() {
        // Starts the app and keeps its main menu in mainMenu before opening the leagues list.
        ActivityLeaguesList leagues = leaguesList();
        click(leagues, R.id.floatingActionButtonLeaguesList);
        choose(R.id.popupMenuLeaguesListAdd);
        // The Add item starts the league editor for a result; opened checks that screen's class
        // and builds it.
        ActivityLeagueEdit edit = opened(leagues, ActivityLeagueEdit.class);
        type(edit, R.id.textInputEditTextLeagueEditName, "Cup");
        click(edit, R.id.buttonLeagueEditOK);
        // OK finished the editor; returned fails if it did not, and hands the result to the
        // leagues list, which lists the new league.
        returned(edit);
        // Rows are expected in name order: "Cup" before "My league" here, and "My league" before
        // "Winter cup" after the rename.
        assertEquals(Arrays.asList("Cup|Teams: 0|Results: 0", "My league|Teams: 0|Results: 0"), leagueRows(leagues));

        // The row is looked up by name because its position changes as leagues are added and
        // renamed; a plain click opens the editor on that league.
        clickRow(leagueList(leagues), leagueRow(leagues, "Cup"));
        edit = opened(leagues, ActivityLeagueEdit.class);
        assertEquals("Edit league", text(edit, R.id.fragmentToolbarTextViewAction));
        assertEquals("Cup", text(edit, R.id.textInputEditTextLeagueEditName));
        type(edit, R.id.textInputEditTextLeagueEditName, "Winter cup");
        click(edit, R.id.buttonLeagueEditOK);
        returned(edit);
        assertEquals(Arrays.asList("My league|Teams: 0|Results: 0", "Winter cup|Teams: 0|Results: 0"), leagueRows(leagues));

        // A long press selects the row, so the popup that follows offers the actions for one
        // league.
        longClickRow(leagueList(leagues), leagueRow(leagues, "Winter cup"));
        choose(R.id.popupMenuLeaguesListDelete);
        assertEquals("Delete the league Winter cup with its teams and results?", shadowOf(dialog()).getMessage().toString());
        confirm();
        assertToast(R.string.msgLeaguesListLeagueDeleted);
        assertEquals(Arrays.asList("My league|Teams: 0|Results: 0"), leagueRows(leagues));
        // The league must be gone from the database too, not only from the list.
        assertFalse(T_Global.DB.DB_Table_Leagues_ExistRecord("Winter cup"));
    }

    @Test
    public void newLeagueStoresPointsAndOptionsAndBecomesCurrent() {
        ActivityLeaguesList leagues = leaguesList();
        click(leagues, R.id.floatingActionButtonLeaguesList);
        choose(R.id.popupMenuLeaguesListAdd);
        ActivityLeagueEdit edit = opened(leagues, ActivityLeagueEdit.class);
        // The same editor shows "New league" when opened from Add, and "Edit league" when opened
        // from a row.
        assertEquals("New league", text(edit, R.id.fragmentToolbarTextViewAction));
        type(edit, R.id.textInputEditTextLeagueEditName, "Hockey");
        type(edit, R.id.textInputEditTextLeagueEditPointsForWin, "4");
        type(edit, R.id.textInputEditTextLeagueEditPointsForDraw, "2");
        type(edit, R.id.textInputEditTextLeagueEditPointsForLoss, "1");
        click(edit, R.id.checkBoxLeagueEditPossibilityOfOvertime);
        // Clicked without idle; the type call on the next line idles the main looper, so the
        // click's pending work runs before the points are typed.
        edit.findViewById(R.id.checkBoxLeagueEditPossibilityOfPenaltyShot).performClick();
        type(edit, R.id.textInputEditTextLeagueEditPointsForWinInOvertimeOrPenalty, "3");
        type(edit, R.id.textInputEditTextLeagueEditPointsForLossInOvertimeOrPenalty, "0");
        type(edit, R.id.textInputEditTextLeagueEditDetail, "NHL");
        click(edit, R.id.buttonLeagueEditOK);
        returned(edit);

        T_League hockey = T_Global.DB.DB_Table_Leagues_GetRecord("Hockey");
        // All eight stored values are joined into one string, so a failure shows every value at
        // once.
        assertEquals("NHL 4 2 1 true true 3 0", hockey.getDetail() + " " + hockey.getPointsForWin() + " " + hockey.getPointsForDraw()
                + " " + hockey.getPointsForLoss() + " " + hockey.getPossibilityOfOvertime() + " " + hockey.getPossibilityOfPenaltyShot()
                + " " + hockey.getPointsForWinInOvertimeOrPenalty() + " " + hockey.getPointsForLossInOvertimeOrPenalty());
        assertEquals(Arrays.asList("Hockey|Teams: 0|Results: 0", "My league|Teams: 0|Results: 0"), leagueRows(leagues));
        // Going back from the leagues list returns to the main menu, which must now show the new
        // league as the current one.
        leagues.onBackPressed();
        returned(leagues);
        assertEquals(hockey.getID(), T_Global.ActualIDLeague);
        assertEquals("Hockey", leagueSpinner(mainMenu).getSelectedItem());
    }

    @Test
    public void teamsListAddsEditsAndDeletesATeam() {
        mainMenu = startApp();
        ActivityTeamsList teams = teamsList(mainMenu);
        // With no team yet, the no-item panel is shown instead of rows.
        assertEquals(View.VISIBLE, teams.findViewById(R.id.relativeLayoutTeamsListNoItem).getVisibility());
        // A click on the list area opens the popup without a selected team, so none of the items
        // that need a team or a list of teams is offered.
        click(teams, R.id.linearLayoutListViewTeamsList);
        for (int item : new int[] {R.id.popupMenuTeamsListEdit, R.id.popupMenuTeamsListDelete, R.id.popupMenuTeamsListDeleteAll,
                R.id.popupMenuTeamsListOneTeamList, R.id.popupMenuTeamsListExportToCSV}) assertFalse(offered(item));
        addTeam(teams, "Lions", "");
        addTeam(teams, "Tigers", "");
        // Once rows exist, the no-item panel is gone.
        assertEquals(View.GONE, teams.findViewById(R.id.relativeLayoutTeamsListNoItem).getVisibility());
        assertEquals(Arrays.asList("Lions|Results: 0", "Tigers|Results: 0"), teamRows(teams));

        clickRow(teamList(teams), teamRow(teams, "Lions"));
        ActivityTeamEdit edit = opened(teams, ActivityTeamEdit.class);
        assertEquals("Edit team", text(edit, R.id.fragmentToolbarTextViewAction));
        type(edit, R.id.textInputEditTextTeamEditName, "Bears");
        click(edit, R.id.buttonTeamEditOK);
        returned(edit);
        assertEquals(Arrays.asList("Bears|Results: 0", "Tigers|Results: 0"), teamRows(teams));

        // A long press on Tigers selects it, so Delete in the popup applies to that team.
        longClickRow(teamList(teams), teamRow(teams, "Tigers"));
        choose(R.id.popupMenuTeamsListDelete);
        assertEquals("Delete the team Tigers with its results?", shadowOf(dialog()).getMessage().toString());
        confirm();
        assertToast(R.string.msgTeamsListTeamDeleted);
        assertEquals(Arrays.asList("Bears|Results: 0"), teamRows(teams));
        // This counts teams over all leagues; only Bears is left.
        assertEquals(1, T_Global.DB.DB_Table_Teams_GetRecordCount());
    }

    @Test
    public void newTeamIsStoredInTheCurrentLeague() {
        mainMenu = startApp();
        // Cup is inserted straight into the database after the main menu has started.
        long cup = league("Cup");
        // The test goes through the leagues list and back before it picks Cup; pick fails if the
        // spinner does not offer it.
        ActivityLeaguesList leagues = leaguesList(mainMenu);
        leagues.onBackPressed();
        returned(leagues);
        pick(leagueSpinner(mainMenu), "Cup");
        // The pick changes the current league through the spinner's selection callback, which pick
        // lets run by idling.
        assertEquals(cup, T_Global.ActualIDLeague);
        ActivityTeamsList teams = teamsList(mainMenu);
        ActivityTeamEdit edit = newTeam(teams);
        assertEquals("New team", text(edit, R.id.fragmentToolbarTextViewAction));
        type(edit, R.id.textInputEditTextTeamEditName, "Lions");
        type(edit, R.id.textInputEditTextTeamEditDetail, "from Leeds");
        click(edit, R.id.buttonTeamEditOK);
        returned(edit);
        // The team is read back by Cup's id and its name, which shows it was stored in Cup and not
        // in the default league.
        T_Team lions = T_Global.DB.DB_Table_Teams_GetRecord(cup, "Lions");
        assertEquals("from Leeds", lions.getDetail());
        assertEquals(1, T_Global.DB.DB_Table_Teams_GetRecordCount());
        assertEquals(Arrays.asList("Lions|Results: 0"), teamRows(teams));
    }

    // ---------------------------------------------------------------- leagues list rules

    @Test
    public void leagueRowsCountTeamsAndResultsAndThePopupFollowsTheSelection() {
        mainMenu = startApp();
        long mine = T_Global.ActualIDLeague;
        long[] t = teams(mine, "Lions", "Tigers", "Bears");
        // Two results between Lions and Tigers, so My league counts three teams and two results
        // while Cup counts none.
        result(mine, t[0], t[1], 1, 2, 1);
        result(mine, t[1], t[0], 2, 2, 1);
        league("Cup");
        ActivityLeaguesList leagues = leaguesList(mainMenu);
        assertEquals(Arrays.asList("Cup|Teams: 0|Results: 0", "My league|Teams: 3|Results: 2"), leagueRows(leagues));

        // Items that act on one league, offered only while a row is selected.
        int[] perLeague = {R.id.popupMenuLeaguesListEdit, R.id.popupMenuLeaguesListDelete, R.id.popupMenuLeaguesListOpenAndTeamsList,
                R.id.popupMenuLeaguesListOpenAndResultsList, R.id.popupMenuLeaguesListOpenAndTableList};
        // Without a selected row the popup offers only Add, Delete all and Backup.
        click(leagues, R.id.floatingActionButtonLeaguesList);
        for (int item : perLeague) assertFalse(offered(item));
        assertTrue(offered(R.id.popupMenuLeaguesListAdd) && offered(R.id.popupMenuLeaguesListDeleteAll) && offered(R.id.popupMenuLeaguesListBackup));
        click(leagues, R.id.linearLayoutListViewLeaguesList);
        for (int item : perLeague) assertFalse(offered(item));
        // After a long press on Cup, all five per-league items appear.
        longClickRow(leagueList(leagues), leagueRow(leagues, "Cup"));
        for (int item : perLeague) assertTrue(offered(item));
        assertTrue(offered(R.id.popupMenuLeaguesListAdd) && offered(R.id.popupMenuLeaguesListDeleteAll));

        // two leagues: the shareware limit refuses a third one
        click(leagues, R.id.floatingActionButtonLeaguesList);
        choose(R.id.popupMenuLeaguesListAdd);
        // The toast text is the string resource formatted with "2", the number of leagues allowed.
        assertToast(R.string.msgLeagueListMoreThenShareware, "2");
        // The refused Add starts no editor.
        assertNull(shadowOf(leagues).getNextStartedActivityForResult());
    }

    @Test
    public void deletingLeaguesTakesTheirTeamsAndResultsAndKeepsADefaultLeague() {
        mainMenu = startApp();
        long mine = T_Global.ActualIDLeague, cup = league("Cup");
        long[] m = teams(mine, "Lions", "Tigers"), c = teams(cup, "Bears", "Wolves");
        result(mine, m[0], m[1], 1, 2, 1);
        result(cup, c[0], c[1], 1, 2, 1);
        ActivityLeaguesList leagues = leaguesList(mainMenu);

        longClickRow(leagueList(leagues), leagueRow(leagues, "My league"));
        choose(R.id.popupMenuLeaguesListDelete);
        // The negative button cancels, so both leagues stay.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, T_Global.DB.DB_Table_Leagues_GetRecordCount());
        longClickRow(leagueList(leagues), leagueRow(leagues, "My league"));
        choose(R.id.popupMenuLeaguesListDelete);
        confirm();
        assertEquals(Arrays.asList("Cup|Teams: 2|Results: 1"), leagueRows(leagues));
        // Two teams and one result are left overall: Cup's, so My league's two teams and its
        // result went with it.
        assertEquals("2 1", T_Global.DB.DB_Table_Teams_GetRecordCount() + " " + T_Global.DB.DB_Table_Results_GetRecordCount());
        // the current league is gone: the main menu takes the one left
        leagues.onBackPressed();
        returned(leagues);
        assertEquals("Cup", leagueSpinner(mainMenu).getSelectedItem());
        assertEquals(cup, T_Global.ActualIDLeague);

        // Hockey gets two teams and a result straight in the database; a new leagues list is
        // opened because the previous one has finished.
        long hockey = league("Hockey");
        long[] h = teams(hockey, "Owls", "Hawks");
        result(hockey, h[0], h[1], 1, 2, 1);
        leagues = leaguesList(mainMenu);
        click(leagues, R.id.floatingActionButtonLeaguesList);
        choose(R.id.popupMenuLeaguesListDeleteAll);
        assertEquals("Delete all leagues with their teams and results?", shadowOf(dialog()).getMessage().toString());
        confirm();
        assertToast(R.string.msgLeaguesListAllLeaguesDeleted);
        assertEquals(Arrays.asList("My league|Teams: 0|Results: 0"), leagueRows(leagues));
        // One league with no teams and no results: deleting all leaves a single league in place.
        assertEquals("1 0 0", T_Global.DB.DB_Table_Leagues_GetRecordCount() + " " + T_Global.DB.DB_Table_Teams_GetRecordCount() + " "
                + T_Global.DB.DB_Table_Results_GetRecordCount());

        // deleting the last league adds the default one again, as the current league
        long before = T_Global.ActualIDLeague;
        // Deleting the only league brings the default league back under a new id, announced by a
        // toast, and it becomes the current league.
        longClickRow(leagueList(leagues), leagueRow(leagues, "My league"));
        choose(R.id.popupMenuLeaguesListDelete);
        confirm();
        assertEquals(T_Global.ApplicationContext.getString(R.string.constantDefaultLeagueAddedToDB), toast());
        assertEquals(Arrays.asList("My league|Teams: 0|Results: 0"), leagueRows(leagues));
        assertEquals(T_Global.DB.DB_Table_Leagues_GetRecord("My league").getID(), T_Global.ActualIDLeague);
        assertTrue(T_Global.ActualIDLeague != before);
        leagues.onBackPressed();
        returned(leagues);
        assertEquals("My league", leagueSpinner(mainMenu).getSelectedItem());
        // The main menu's summary counts one league.
        assertEquals("1", text(mainMenu, R.id.textViewMainMenuSummaryLeaguesValue));
    }

    @Test
    public void aLeaguesTeamsResultsAndTableOpenFromTheList() {
        mainMenu = startApp();
        long mine = T_Global.ActualIDLeague, cup = league("Cup");
        teams(mine, "Lions");
        teams(cup, "Bears", "Wolves");
        ActivityLeaguesList leagues = leaguesList(mainMenu);

        // My league has one team, so both the table and the results list refuse it with a toast
        // and start no screen.
        longClickRow(leagueList(leagues), leagueRow(leagues, "My league"));
        choose(R.id.popupMenuLeaguesListOpenAndTableList);
        assertToast(R.string.msgMainMenuButtonTableListNot2TeamsAdded);
        longClickRow(leagueList(leagues), leagueRow(leagues, "My league"));
        choose(R.id.popupMenuLeaguesListOpenAndResultsList);
        assertToast(R.string.msgMainMenuButtonResultsListNot2TeamsAdded);
        assertNull(shadowOf(leagues).getNextStartedActivityForResult());

        longClickRow(leagueList(leagues), leagueRow(leagues, "Cup"));
        // Cup has two teams; its teams list opens with them and adds the new team to Cup.
        choose(R.id.popupMenuLeaguesListOpenAndTeamsList);
        ActivityTeamsList teams = opened(leagues, ActivityTeamsList.class);
        assertEquals(Arrays.asList("Bears|Results: 0", "Wolves|Results: 0"), teamRows(teams));
        addTeam(teams, "Owls", "");
        teams.onBackPressed();
        returned(teams);
        // Cup now counts three teams and My league still one.
        assertEquals(Arrays.asList("Cup|Teams: 3|Results: 0", "My league|Teams: 1|Results: 0"), leagueRows(leagues));

        longClickRow(leagueList(leagues), leagueRow(leagues, "Cup"));
        choose(R.id.popupMenuLeaguesListOpenAndResultsList);
        // Cup now has enough teams for its results list to open; going back returns to the leagues
        // list.
        ActivityResultsList results = opened(leagues, ActivityResultsList.class);
        results.onBackPressed();
        returned(results);
        longClickRow(leagueList(leagues), leagueRow(leagues, "Cup"));
        choose(R.id.popupMenuLeaguesListOpenAndTableList);
        ActivityTableList table = opened(leagues, ActivityTableList.class);
        // Opening a league's table makes that league the current one.
        assertEquals(cup, T_Global.ActualIDLeague);
        assertEquals(4, ((ListView) table.findViewById(R.id.listViewTableList)).getCount());
    }

    // ---------------------------------------------------------------- league edit rules

    @Test
    public void leagueEditRefusesBadNamesAndShowsOvertimePointsOnlyWithOvertime() {
        ActivityLeaguesList leagues = leaguesList();
        click(leagues, R.id.floatingActionButtonLeaguesList);
        choose(R.id.popupMenuLeaguesListAdd);
        ActivityLeagueEdit edit = opened(leagues, ActivityLeagueEdit.class);
        // The overtime points are hidden until the overtime box is checked; each click toggles it.
        assertEquals(View.GONE, edit.findViewById(R.id.textInputLayoutLeagueEditPointsForWinInOvertimeOrPenalty).getVisibility());
        click(edit, R.id.checkBoxLeagueEditPossibilityOfOvertime);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.textInputLayoutLeagueEditPointsForWinInOvertimeOrPenalty).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.textInputLayoutLeagueEditPointsForLossInOvertimeOrPenalty).getVisibility());
        click(edit, R.id.checkBoxLeagueEditPossibilityOfOvertime);
        assertEquals(View.GONE, edit.findViewById(R.id.textInputLayoutLeagueEditPointsForLossInOvertimeOrPenalty).getVisibility());

        // OK with an empty name is refused with a toast.
        click(edit, R.id.buttonLeagueEditOK);
        assertToast(R.string.msgLeagueEditEditTextNameIsEmpty);
        // "Sixteen letters!" has 16 characters, one more than the 15 in the toast; "Fifteen
        // letters" below has exactly 15 and is accepted.
        type(edit, R.id.textInputEditTextLeagueEditName, "Sixteen letters!");
        click(edit, R.id.buttonLeagueEditOK);
        assertToast(R.string.msgLeagueEditEditTextNameIsTooLong, "15");
        // A name already used by another league is refused.
        type(edit, R.id.textInputEditTextLeagueEditName, "My league");
        click(edit, R.id.buttonLeagueEditOK);
        assertToast(R.string.msgLeagueEditLeagueExists);
        // After a refusal the editor stays open and no league is added.
        assertFalse(edit.isFinishing());
        assertEquals(1, T_Global.DB.DB_Table_Leagues_GetRecordCount());
        type(edit, R.id.textInputEditTextLeagueEditName, "Fifteen letters");
        click(edit, R.id.buttonLeagueEditOK);
        returned(edit);
        assertTrue(T_Global.DB.DB_Table_Leagues_ExistRecord("Fifteen letters"));

        // an edit keeps its own name, and a league with overtime shows the overtime points
        T_League mine = T_Global.DB.DB_Table_Leagues_GetRecord("My league");
        // Overtime is set straight in the database, so the editor opens with the overtime points
        // shown.
        mine.setPossibilityOfOvertime(true);
        T_Global.DB.DB_Table_Leagues_UpdateRecord(mine);
        clickRow(leagueList(leagues), leagueRow(leagues, "My league"));
        edit = opened(leagues, ActivityLeagueEdit.class);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.textInputLayoutLeagueEditPointsForWinInOvertimeOrPenalty).getVisibility());
        // Saving My league under its own name is not refused as a duplicate.
        type(edit, R.id.textInputEditTextLeagueEditPointsForWin, "2");
        click(edit, R.id.buttonLeagueEditOK);
        returned(edit);
        assertEquals(2, T_Global.DB.DB_Table_Leagues_GetRecord("My league").getPointsForWin());
        // Still two leagues: saving an edit changes the league and adds none.
        assertEquals(2, T_Global.DB.DB_Table_Leagues_GetRecordCount());
    }

    // ---------------------------------------------------------------- teams list rules

    @Test
    public void teamsListPopupLimitAndOneTeamsResults() {
        mainMenu = startApp();
        long mine = T_Global.ActualIDLeague;
        // Five teams fill the limit, so Add is refused with the toast formatted with "5".
        long[] t = teams(mine, "Lions", "Tigers", "Bears", "Owls", "Wolves");
        result(mine, t[0], t[1], 1, 2, 1);
        result(mine, t[2], t[0], 2, 2, 1);
        ActivityTeamsList teams = teamsList(mainMenu);
        click(teams, R.id.floatingActionButtonTeamsList);
        // Without a selected row only the items for the whole list are offered.
        assertTrue(offered(R.id.popupMenuTeamsListDeleteAll) && offered(R.id.popupMenuTeamsListExportToCSV));
        assertFalse(offered(R.id.popupMenuTeamsListEdit) || offered(R.id.popupMenuTeamsListDelete) || offered(R.id.popupMenuTeamsListOneTeamList));
        choose(R.id.popupMenuTeamsListAdd);
        assertToast(R.string.msgTeamsListMoreThenShareware, "5");
        assertNull(shadowOf(teams).getNextStartedActivityForResult());

        // A long press on Tigers offers the per-team items; the one-team list opens with Tigers
        // selected.
        longClickRow(teamList(teams), teamRow(teams, "Tigers"));
        assertTrue(offered(R.id.popupMenuTeamsListEdit) && offered(R.id.popupMenuTeamsListDelete) && offered(R.id.popupMenuTeamsListOneTeamList));
        choose(R.id.popupMenuTeamsListOneTeamList);
        ActivityResultsOneTeamList oneTeam = opened(teams, ActivityResultsOneTeamList.class);
        assertEquals("Tigers", ((Spinner) oneTeam.findViewById(R.id.spinnerResultsOneTeamListTeamName)).getSelectedItem());
        // Tigers played only in the first result; the second one is Bears against Lions.
        assertEquals(1, ((ListView) oneTeam.findViewById(R.id.listViewResultsOneTeamList)).getCount());
    }

    @Test
    public void deletingTeamsTakesTheirResultsAndLeavesOtherLeagues() {
        mainMenu = startApp();
        long mine = T_Global.ActualIDLeague, cup = league("Cup");
        long[] m = teams(mine, "Lions", "Tigers", "Bears"), c = teams(cup, "Owls", "Wolves");
        result(mine, m[0], m[1], 1, 2, 1);
        result(mine, m[2], m[0], 2, 2, 1);
        result(mine, m[1], m[2], 3, 2, 1);
        result(cup, c[0], c[1], 1, 2, 1);
        ActivityTeamsList teams = teamsList(mainMenu);
        // Each team plays in two of the three results.
        assertEquals(Arrays.asList("Bears|Results: 2", "Lions|Results: 2", "Tigers|Results: 2"), teamRows(teams));

        // Deleting Lions takes the first two results, leaving only Tigers against Bears: one
        // result for each.
        longClickRow(teamList(teams), teamRow(teams, "Lions"));
        choose(R.id.popupMenuTeamsListDelete);
        confirm();
        assertEquals(Arrays.asList("Bears|Results: 1", "Tigers|Results: 1"), teamRows(teams));
        assertEquals(1, T_Global.DB.DB_Table_Results_GetRecordCount(mine, -1, -1));

        click(teams, R.id.floatingActionButtonTeamsList);
        // Delete all empties the current league, and the no-item panel shows again.
        choose(R.id.popupMenuTeamsListDeleteAll);
        confirm();
        assertToast(R.string.msgTeamsListAllTeamsDeleted);
        assertEquals(0, teamList(teams).getCount());
        assertEquals(View.VISIBLE, teams.findViewById(R.id.relativeLayoutTeamsListNoItem).getVisibility());
        assertEquals(0, T_Global.DB.DB_Table_Teams_GetRecordCount(mine));
        assertEquals(0, T_Global.DB.DB_Table_Results_GetRecordCount(mine, -1, -1));
        // the other league keeps its teams and results
        assertEquals(2, T_Global.DB.DB_Table_Teams_GetRecordCount(cup));
        assertEquals(1, T_Global.DB.DB_Table_Results_GetRecordCount(cup, -1, -1));
    }

    // ---------------------------------------------------------------- team edit rules

    @Test
    public void teamEditRefusesBadNames() {
        mainMenu = startApp();
        long cup = league("Cup");
        // Lions is put in Cup and Tigers in the current league.
        teams(cup, "Lions");
        teams(T_Global.ActualIDLeague, "Tigers");
        ActivityTeamsList teams = teamsList(mainMenu);
        ActivityTeamEdit edit = newTeam(teams);
        // OK with an empty name is refused with a toast.
        click(edit, R.id.buttonTeamEditOK);
        assertToast(R.string.msgTeamEditEditTextNameIsEmpty);
        // "Twenty-one characters" has 21 characters, one over the 20 in the toast.
        type(edit, R.id.textInputEditTextTeamEditName, "Twenty-one characters");
        click(edit, R.id.buttonTeamEditOK);
        assertToast(R.string.msgTeamEditEditTextNameIsTooLong, "20");
        // Tigers is already a team of the current league, so the name is refused and the editor
        // stays open.
        type(edit, R.id.textInputEditTextTeamEditName, "Tigers");
        click(edit, R.id.buttonTeamEditOK);
        assertToast(R.string.msgTeamEditTeamExists);
        assertFalse(edit.isFinishing());
        assertEquals(2, T_Global.DB.DB_Table_Teams_GetRecordCount());
        // a name used only in another league is free here
        type(edit, R.id.textInputEditTextTeamEditName, "Lions");
        click(edit, R.id.buttonTeamEditOK);
        returned(edit);
        assertEquals(Arrays.asList("Lions|Results: 0", "Tigers|Results: 0"), teamRows(teams));

        clickRow(teamList(teams), teamRow(teams, "Tigers"));
        edit = opened(teams, ActivityTeamEdit.class);
        // "Twenty characters!!!" has exactly 20 characters and is accepted.
        type(edit, R.id.textInputEditTextTeamEditName, "Twenty characters!!!");
        click(edit, R.id.buttonTeamEditOK);
        returned(edit);
        assertEquals(Arrays.asList("Lions|Results: 0", "Twenty characters!!!|Results: 0"), teamRows(teams));
    }

    // ---------------------------------------------------------------- helpers

    private ActivityLeaguesList leaguesList() {
        // Stores the started main menu in mainMenu, so the test can later go back to it.
        mainMenu = startApp();
        return leaguesList(mainMenu);
    }

    private static ListView leagueList(Activity leagues) {
        return (ListView) leagues.findViewById(R.id.listViewLeaguesList);
    }

    private static ListView teamList(Activity teams) {
        return (ListView) teams.findViewById(R.id.listViewTeamsList);
    }

    private static List<String> leagueRows(Activity leagues) {
        // One "name|Teams: n|Results: n" string for each league row.
        return rows(leagueList(leagues), R.id.textViewLeaguesListLeagueName, R.id.textViewLeaguesListTeamsCount, R.id.textViewLeaguesListResultsCount);
    }

    private static List<String> teamRows(Activity teams) {
        // One "name|Results: n" string for each team row.
        return rows(teamList(teams), R.id.textViewTeamsListTeamName, R.id.textViewTeamsListTeamResultsCount);
    }

    private static int leagueRow(Activity leagues, String name) {
        return position(leagueList(leagues), R.id.textViewLeaguesListLeagueName, name);
    }

    private static int teamRow(Activity teams, String name) {
        return position(teamList(teams), R.id.textViewTeamsListTeamName, name);
    }

    /** The position of the shown row with this name. */
    private static int position(ListView list, int nameId, String name) {
        // Idles first so the list is laid out; only rows currently shown are searched, and
        // getPositionForView turns the child index into the adapter position, which differs when
        // the list is scrolled.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(nameId)).getText().toString().equals(name)) return list.getPositionForView(row);
        }
        // Fails the test when no shown row has this name.
        throw new AssertionError(name + " is not listed");
    }
}
