/*
 * Shows the application's about screen and lets the user leave it, open a dialog of other
 * applications, or jump to the registration tab of the settings. onCreate applies the colours of
 * T_Global.ActualStyle, fills the title with the app name, version name, version code and
 * T_DB.DB_Version, and shows the shareware panel only while the application is unregistered. While
 * the screen is open it sets the shared flags T_Global.ActivityAboutVisible and
 * T_Global.ActualAction. OK and back clear the visible flag and put back T_Global.LastAction. Any
 * exception during setup is shown as a long toast instead of being thrown.
 */
package gallerix.sportstables;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityAbout extends AppCompatActivity {
    /**
     * Set to the newest created instance in onCreate; the other-applications dialog is opened with
     * it as its owner.
     */
    public static ActivityAbout instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The application context is stored globally before any string lookup or toast below,
            // since all of them go through T_Global.ApplicationContext.
            instance = this;
            T_Global.ApplicationContext = getApplicationContext();

            T_Global.ActualAction = T_Global.TAction.actAboutApplication;
            // The theme must be applied before setContentView, because views take their theme when
            // the layout is inflated.
            setTheme(T_Global.GetStyleResIdFromStyle(T_Global.ActualStyle));
            setContentView(R.layout.activity_about);

            ((TextView)findViewById(R.id.textViewAboutTitle)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colTextColor, T_Global.ActualStyle));
            ((TextView)findViewById(R.id.textViewAboutTitle)).setTextColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((LinearLayout)findViewById(R.id.linearLayoutAboutMain)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            ((LinearLayout)findViewById(R.id.linearLayoutAboutShareware)).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colControlLayoutBackground, T_Global.ActualStyle));
            // All three separator lines share the line colour of the current style.
            findViewById(R.id.viewLineAbout1).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));
            findViewById(R.id.viewLineAbout2).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));
            findViewById(R.id.viewLineAbout3).setBackgroundColor(T_Global.GetColorFromStyle(T_Global.TColorType.colLine, T_Global.ActualStyle));

            ((TextView)findViewById(R.id.textViewAboutTitle)).setText(String.format(T_Global.ApplicationContext.getString(R.string.AboutTitle), T_Global.ApplicationContext.getString(R.string.app_name), BuildConfig.VERSION_NAME));
            ((TextView)findViewById(R.id.textViewAboutTitleVersionCode)).setText(String.format(T_Global.ApplicationContext.getString(R.string.AboutTitleVersionCode), BuildConfig.VERSION_CODE, T_DB.DB_Version));
            ((TextView)findViewById(R.id.textViewAboutText)).setMovementMethod(LinkMovementMethod.getInstance());

            // Stays true until OK, back or the shareware link clears it, so other code can tell
            // the about screen is showing.
            T_Global.ActivityAboutVisible = true;

            // A registered application hides the shareware panel completely (GONE takes no layout
            // space); otherwise the panel is shown.
            if (T_Global.ApplicationIsRegistered == true) {
                findViewById(R.id.linearLayoutAboutShareware).setVisibility(View.GONE);
            } else {
                findViewById(R.id.linearLayoutAboutShareware).setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            Toast.makeText(T_Global.ApplicationContext, ex.toString(), Toast.LENGTH_LONG).show();
        }
    }


    public void onClick_buttonAboutMyOtherApplications(View view) {
        DialogMyOtherApplications dialogMyOtherApplications = new DialogMyOtherApplications();
        // Opens the dialog on top of this activity; only the cancel caption comes from a string
        // resource here.
        dialogMyOtherApplications.showDialog(ActivityAbout.instance, false, 0, false, T_Global.ApplicationContext.getString(R.string.buttonCancel), true);
    }

    public void onClick_buttonAboutOK(View view) {
        T_Global.ActivityAboutVisible = false;
        // Restores the action that was current before this screen replaced it in onCreate.
        T_Global.ActualAction = T_Global.LastAction;
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Closes the about screen and starts the settings screen, passing the registration tab's
     * localized title under "aTabToSelect" as the tab to show.
     */
    public void onClick_textViewAboutShareware(View view) {
        T_Global.ActivityAboutVisible = false;
        setResult(RESULT_OK);
        finish();

        Intent intent = new Intent(T_Global.ApplicationContext, ActivitySettings.class);
        intent.putExtra("aTabToSelect", T_Global.ApplicationContext.getString(R.string.tabSettingsRegistration));
        startActivityForResult(intent, 14);
    }


    @Override
    public void onBackPressed() {
        // Back behaves like OK: it clears the flag, restores the previous action and returns
        // RESULT_OK.
        T_Global.ActivityAboutVisible = false;
        T_Global.ActualAction = T_Global.LastAction;
        setResult(RESULT_OK);
        finish();
    }


}
