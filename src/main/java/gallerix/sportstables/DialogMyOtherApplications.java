package gallerix.sportstables;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class DialogMyOtherApplications
 {
  private Dialog                  DialogInstance;
  private AppCompatActivity       ParentActivity;
  /**
   * Set by each showDialog call and read only by CloseDialog.
   */
  private boolean                 ExecuteActivityMainMenuExitApplication2;


  /**
   * aCancelText labels the only button that closes the dialog.
   */
  public void showDialog(AppCompatActivity aParentActivity,boolean aExecuteActivityMainMenuDialogOtherApplicationsRemainingDialog,int aExecuteActivityMainMenuDialogOtherApplicationsRemainingDialogCount,boolean aExecuteActivityMainMenuExitApplication2,String aCancelText,boolean aOK)
   {
     this.ExecuteActivityMainMenuExitApplication2=aExecuteActivityMainMenuExitApplication2;

     this.ParentActivity=aParentActivity;

     DialogInstance=new Dialog(ParentActivity);

     DialogInstance.requestWindowFeature(Window.FEATURE_NO_TITLE);
     // Back presses and taps outside do not close it, so the cancel button is the only way out.
     DialogInstance.setCancelable(false);
     DialogInstance.setContentView(R.layout.dialog_my_other_applications);

     ((Button) DialogInstance.findViewById(R.id.buttonMyOtherApplicationsCancel)).setText(aCancelText);

     // The remaining-count line is shown only when requested; for example a count of 2 is put into
     // the string resource as "2".
     if(aExecuteActivityMainMenuDialogOtherApplicationsRemainingDialog)
      {
        ((TextView) DialogInstance.findViewById(R.id.textViewDialogMyOtherApplicationsRemainingDialogShow)).setVisibility(View.VISIBLE);
        ((TextView) DialogInstance.findViewById(R.id.textViewDialogMyOtherApplicationsRemainingDialogShow)).setText(String.format(T_Global.ApplicationContext.getString(R.string.textViewDialogMyOtherApplicationsRemainingDialogShow),String.valueOf(aExecuteActivityMainMenuDialogOtherApplicationsRemainingDialogCount)));
      }
     else
      ((TextView) DialogInstance.findViewById(R.id.textViewDialogMyOtherApplicationsRemainingDialogShow)).setVisibility(View.GONE);

     ((Button) DialogInstance.findViewById(R.id.buttonMyOtherApplicationsCancel)).setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
         {
           CloseDialog(v);
         }
      });

     ((TableRow) DialogInstance.findViewById(R.id.tableRowDialogMyOtherApplicationsApplicationQRCodeReaderAndGenerator)).setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
         {
           OpenGooglePlayWithQRCodeReaderAndGenerator(v);
         }
      });

     ((TableRow) DialogInstance.findViewById(R.id.tableRowDialogMyOtherApplicationsApplicationFuelTitle)).setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
         {
           OpenGooglePlayWithFuel(v);
         }
      });

     DialogInstance.show();
   }


  public void OpenGooglePlayWithQRCodeReaderAndGenerator(View view)
   {
     try
      {
        Intent intentOpenGooglePlay=new Intent(Intent.ACTION_VIEW);
        intentOpenGooglePlay.setData(Uri.parse("market://details?id="+T_Global.const_GoolePlayIDGallerixQRCodeReaderAndGenerator));
        ParentActivity.startActivity(intentOpenGooglePlay);
      }

     catch(final Exception e)
      {
        Toast.makeText(T_Global.ApplicationContext,e.toString(),Toast.LENGTH_LONG).show();
      }
   }


  public void OpenGooglePlayWithFuel(View view)
   {
     try
      {
        Intent intentOpenGooglePlay=new Intent(Intent.ACTION_VIEW);
        // Same as the method above, but with the package id held in const_GoolePlayIDGallerixFuel.
        intentOpenGooglePlay.setData(Uri.parse("market://details?id="+T_Global.const_GoolePlayIDGallerixFuel));
        ParentActivity.startActivity(intentOpenGooglePlay);
      }

     catch(final Exception e)
      {
        Toast.makeText(T_Global.ApplicationContext,e.toString(),Toast.LENGTH_LONG).show();
      }
   }


  public void CloseDialog(View view)
   {
     // The dialog is dismissed before the optional exit call, so it never stays on screen while
     // the exit runs.
     DialogInstance.dismiss();

     // Only when showDialog was given true does closing also call the main menu's exit routine.
     if(ExecuteActivityMainMenuExitApplication2)
      {
        ((ActivityMainMenu) ParentActivity).ExitApplication2(true);
      }
   }
 }
