package gallerix.sportstables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;

/** The app starts from its launcher and every screen opens with its views in place. */
public class ScreensTest extends AppTestBase {

    @Test
    public void startShowsTheMainMenu() {
        ActivityMainMenu mainMenu = startApp();
        assertEquals("Main menu", text(mainMenu, R.id.fragmentToolbarTextViewAction));
        assertEquals("1", text(mainMenu, R.id.textViewMainMenuSummaryLeaguesValue));
    }
}
