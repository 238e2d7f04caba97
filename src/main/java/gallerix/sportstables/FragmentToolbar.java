/*
 * Builds the toolbar shown at the top of each screen: a colored line, a logo that opens the main
 * popup menu or closes the screen, and a spinner for choosing the current league. The shared
 * T_Global.ActualAction decides whether the spinner is hidden or disabled. A spinner selection
 * goes through CustomOnItemSelectedListener, which looks the league up by its shown name and
 * passes the league's id to spinnerLeagueNameChangeItem. That static method stores the id in
 * T_Global.ActualIDLeague and tells the activity of the current action, through that activity's
 * static instance field, to reload its data. The first selection event of each fragment is
 * skipped, so the initial fill of the spinner triggers no reload.
 */
package gallerix.sportstables;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * In this fragment is the toolbar
 *    logo
 *    spinner
 */
public class FragmentToolbar extends Fragment {

    /**
     * Holds the most recently created toolbar fragment, set in onCreate, so code without a
     * reference can reach it; each new screen that creates a toolbar replaces it.
     */
    public static FragmentToolbar instance;



    /****************************************
     **** EVENT SECTION *********************
     ****************************************/

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Assigned before the view is built, so instance already points at this fragment when
        // onCreateView and the listeners run.
        instance = this;
    }

    /**
     * inflate the fragment grid
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View cLayout = inflater.inflate(R.layout.fragment_toolbar, container, false);

        // fill the horizontal line
        View cViewLine = cLayout.findViewById(R.id.fragmentToolbarViewLine);
        cViewLine.setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine,T_Global.ActualStyle));

        // add the listener to the spinner
        Spinner SpinnerLeagueName = cLayout.findViewById(R.id.fragmentToolbarSpinnerLeagueName);
        // The listener is attached before the spinner is filled further down, so the selection
        // event that follows that fill reaches it and is swallowed by spinnerLeagueNameFirstTime.
        SpinnerLeagueName.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        // add the CLICK event for image view
        cLayout.findViewById(R.id.fragmentToolbarImageLogoView).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {onClick_imageLogo(v);}
            });

        // if Leagues list, League edit/new or Settings, the spinner is invisible
        if (T_Global.ActualAction == T_Global.TAction.actLeaguesList || T_Global.ActualAction == T_Global.TAction.actLeagueEdit ||
            T_Global.ActualAction == T_Global.TAction.actLeagueNew || T_Global.ActualAction == T_Global.TAction.actSettings)
            {   ((Spinner)cLayout.findViewById(R.id.fragmentToolbarSpinnerLeagueName)).setVisibility(View.GONE); }

        // if Leagues list, Team edit/new, Result edit/new or Settings, the spinner is disabled
        if (T_Global.ActualAction == T_Global.TAction.actLeaguesList || T_Global.ActualAction == T_Global.TAction.actTeamEdit ||
            T_Global.ActualAction == T_Global.TAction.actTeamNew || T_Global.ActualAction == T_Global.TAction.actResultEdit ||
            T_Global.ActualAction == T_Global.TAction.actResultNew || T_Global.ActualAction == T_Global.TAction.actSettings)
            {   ((Spinner)cLayout.findViewById(R.id.fragmentToolbarSpinnerLeagueName)).setEnabled(false); }

        // At the first run maybe the application is not initialized yet
        if (T_Global.ApplicationInitialized == true)
            T_Global.SpinnerFillItemsWithLeagueNamesFromDB(((Spinner)cLayout.findViewById(R.id.fragmentToolbarSpinnerLeagueName)),T_Global.ActualIDLeague);

        // The spinner's hidden and disabled states are set once, from the action in force when the
        // view is created. Leagues list and Settings appear in both checks, so on those screens
        // the spinner is both hidden and disabled. While T_Global.ApplicationInitialized is false,
        // the spinner is returned unfilled.
        return cLayout;
    }

    // logo click: in the main menu shows the popup menu, otherwise closes the activity
    public void onClick_imageLogo(View v) {
        // check the action if is the MainMenu
        if (T_Global.ActualAction == T_Global.TAction.actMainMenu)
            ShowMainMenu(v);
        else getActivity().finish();
    }

    /**
     * Makes pIDLeague the current league for the whole application and refreshes the screen of the
     * current action; the listener passes -1 when the spinner has no selected item. Each check
     * compares a different constant with the single ActualAction, so at most one branch runs. That
     * branch calls through its activity's static instance, which must be set while that action is
     * in force.
     */
    public static void spinnerLeagueNameChangeItem(long pIDLeague){

        // Stored before any refresh, because the branches below read T_Global.ActualIDLeague
        // rather than the parameter.
        T_Global.ActualIDLeague = pIDLeague;

        // some action want to refresh their lists with new IDLeague
        if (T_Global.ActualAction == T_Global.TAction.actMainMenu)
            ActivityMainMenu.instance.SetDatasetValuesForMainMenuSummary();
        if (T_Global.ActualAction == T_Global.TAction.actTeamsList)
            ActivityTeamsList.instance.RefreshListView(T_Global.ActualIDLeague);
        // The results list keeps its own Round; only the league id changes.
        if (T_Global.ActualAction == T_Global.TAction.actResultsList)
            ActivityResultsList.instance.RefreshListView(T_Global.ActualIDLeague, ActivityResultsList.instance.Round);
        if (T_Global.ActualAction == T_Global.TAction.actResultsOneTeamList){
            // The team selection is reset to -1 before the team spinner is refilled and the list
            // is reloaded, so the list is asked for team -1 rather than a team picked earlier.
            ActivityResultsOneTeamList.instance.IDTeam = -1;
            ActivityResultsOneTeamList.SpinnerFillItemsWithTeamNamesFromDB((Spinner)ActivityResultsOneTeamList.instance.findViewById(R.id.spinnerResultsOneTeamListTeamName),
                    R.layout.support_simple_spinner_dropdown_item, true, -1);
            ActivityResultsOneTeamList.instance.RefreshListView(T_Global.ActualIDLeague, ActivityResultsOneTeamList.instance.IDTeam);
        }
        if (T_Global.ActualAction == T_Global.TAction.actTableList) {
            // The table keeps its own first and last round and its table type; only the league id
            // changes.
            ActivityTableList.instance.RefreshListView(
                    T_Global.ActualIDLeague,
                    ActivityTableList.instance.RoundFirst,
                    ActivityTableList.instance.RoundLast,
                    ActivityTableList.instance.TypeOfResultTable);
        }
        // The backup screen shows the league name inside its title. The format string is filled
        // with the name of the record read for the new id.
        if (T_Global.ActualAction == T_Global.TAction.actLeguesBackup) {
            ((TextView)ActivityLeaguesBackup.instance.findViewById(R.id.textViewLeaguesBackupBackupDataFileTitle))
                    .setText(String.format(
                            T_Global.ApplicationContext.getString(R.string.textViewLeaguesBackupBackupDataFileTitle),
                            T_Global.DB.DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getName()));
        }
    }


    /**
     * SHOW MENU OF THE ACTIONS
     * This menu work as a main menu of the application
     */
    public void ShowMainMenu(View anchorView){
        // some menu anchor
        PopupMenu popup = new PopupMenu(T_Global.ApplicationContext, anchorView);

        // set event listener method
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each menu item maps to one action passed to ActivityMainMenu.instance.SetAction,
                // so that instance must exist. onClick_imageLogo opens this menu only while
                // ActualAction is actMainMenu. Every path returns true, so an id with no case is
                // also reported as handled.
                switch (item.getItemId()) {
                    case R.id.mainMenuItemLeaguesList:
                        ActivityMainMenu.instance.SetAction(T_Global.TAction.actLeaguesList);
                        return true;
                    case R.id.mainMenuItemTeamsList:
                        ActivityMainMenu.instance.SetAction(T_Global.TAction.actTeamsList);
                        return true;
                    case R.id.mainMenuItemResultsList:
                        ActivityMainMenu.instance.SetAction(T_Global.TAction.actResultsList);
                        return true;
                    case R.id.mainMenuItemTableList:
                        ActivityMainMenu.instance.SetAction(T_Global.TAction.actTableList);
                        return true;
                    case R.id.mainMenuItemSettings:
                        ActivityMainMenu.instance.SetAction(T_Global.TAction.actSettings);
                        return true;
                    case R.id.mainMenuItemAboutApplication:
                        ActivityMainMenu.instance.SetAction(T_Global.TAction.actAboutApplication);
                        return true;
                    case R.id.mainMenuItemQuit:
                        ActivityMainMenu.instance.SetAction(T_Global.TAction.actQuit);
                        return true;
                }
                return true;
            }
        });

        // inflate with menu resource
        popup.inflate(R.menu.menu_main);
        // show the Menu
        popup.show();
        //// END SHOW MENU OF THE ACTIONS
    }


    /****************************************
     **** SPINNER SECTION *******************
     ****************************************/

    private boolean spinnerLeagueNameFirstTime = true;
    /**
     * Listener of the league name spinner in the toolbar
     */
    public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Recolors the shown item, then passes on the selected league, except on the first call
         * for this fragment. The child at index 0 is the view showing the current selection; it
         * can be null before the spinner has laid out, hence the check. On the team, result and
         * league edit and new screens the text takes colTextColor; on every other screen it takes
         * colEditableControls.
         */
        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {

            // change the color of the text
            try{
                if (parent.getChildAt(0) != null){
                    if (T_Global.ActualAction == T_Global.TAction.actResultNew || T_Global.ActualAction == T_Global.TAction.actResultEdit ||
                            T_Global.ActualAction == T_Global.TAction.actTeamNew || T_Global.ActualAction == T_Global.TAction.actTeamEdit ||
                            T_Global.ActualAction == T_Global.TAction.actLeagueNew || T_Global.ActualAction == T_Global.TAction.actLeagueEdit)
                    {
                        ((TextView) parent.getChildAt(0)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colTextColor, T_Global.ActualStyle));
                    } else {
                        ((TextView) parent.getChildAt(0)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colEditableControls, T_Global.ActualStyle));
                    }
                }
            }catch (Exception ex){
                // Any failure while recoloring, such as the child not being a TextView, is shown
                // as a long toast, and the league change below still runs.
                Toast.makeText(T_Global.ApplicationContext, ex.toString(), Toast.LENGTH_LONG).show();
            }

            // get the T_League record accordingly to the IDLeague
            if (spinnerLeagueNameFirstTime == false) {

                Spinner Sp = getActivity().findViewById(R.id.fragmentToolbarSpinnerLeagueName);
                if (Sp.getSelectedItem() != null) {
                    // The league is found by the text of the selected item, not by pos or id, so
                    // the result depends on DB_Table_Leagues_GetRecord resolving that name.
                    T_League League = T_Global.DB.DB_Table_Leagues_GetRecord(((Spinner) getView().findViewById(R.id.fragmentToolbarSpinnerLeagueName)).getSelectedItem().toString());
                    spinnerLeagueNameChangeItem(League.getID());
                } else {
                    // With no selected item, -1 is passed as the league id.
                    spinnerLeagueNameChangeItem(-1);
                }
            }

            // Cleared after the first call whatever its outcome, so every later selection goes
            // through the lookup.
            spinnerLeagueNameFirstTime = false;
        }

        /**
         * When the selection is cleared, T_Global.ActualIDLeague keeps its previous value.
         */
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

}
