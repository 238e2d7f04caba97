/*
 * Resolves the launcher activity from the package manager instead of naming it, so whatever the
 * manifest marks as launcher is what starts. Lets queued main-thread work finish, reads the main
 * screen's views and prints them. Then renders the window into a bitmap and writes it as PNG. The
 * steps must run in this order, since the printed values and the picture depend on the screen
 * being fully set up first.
 */
package gallerix.sportstables;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: launches the manifest's launcher activity as Android
 * would, prints what the main screen shows and saves a picture of it as target/main-menu.png.
 * Not part of the test run; README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent only carries a class name, so the class is loaded and narrowed to
        // Activity; asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and becoming visible, so its
        // views are laid out and have a size.
        Activity screen = Robolectric.buildActivity(type, launcher).setup().get();
        // Runs tasks posted to the main looper, so values filled in by posted work are on screen
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen:  " + text(screen, R.id.fragmentToolbarTextViewAction));
        System.out.println("League:  " + ((Spinner) screen.findViewById(R.id.fragmentToolbarSpinnerLeagueName)).getSelectedItem());
        System.out.println("Leagues: " + text(screen, R.id.textViewMainMenuSummaryLeaguesValue));
        System.out.println("Teams:   " + text(screen, R.id.textViewMainMenuSummaryTeamsValue));
        System.out.println("Results: " + text(screen, R.id.textViewMainMenuSummaryResultsValue));

        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero, which is why the activity must be set up first.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and the stream fails if the
        // target folder does not exist.
        File file = new File("target/main-menu.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
        AppTestBase.cancelAboutTimer(ActivityMainMenu.instance);
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the view with this id is not a TextView, and
        // NullPointerException if the screen has no such view.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
