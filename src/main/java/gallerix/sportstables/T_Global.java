package gallerix.sportstables;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/*
    Member variables that are accessible anywhere (they are public and static).
 */

public class T_Global
{
    private static final String RegistrationStringOffsetEmail = "gallerix.sportstables";
    // Offsets subtracted from each character of the encoded expiry date in a registration key.
    private static final int[] RegistrationStringOffsetDate = {0, 0, 0, 0, 0, 0, 0, 0};

    public static final String const_ApplicationID = "gallerix.sportstables";
    public static final String const_GoolePlayIDGallerixSportsTables = "gallerix.sportstables";
    public static final String const_GoolePlayIDGallerixFuel = "gallerix.fuel";
    public static final String const_GoolePlayIDGallerixQRCodeReaderAndGenerator = "gallerix.qrcodereaderandgenerator";

    public static final boolean ApplicationTesting = false;
    public static final int DefaultApplicationDialogMyOtherApplicationsRemainingShow = 10;

    public static final int Shareware_MaxLeagues = 2;
    public static final int Shareware_MaxTeams = 5;
    public static final int Shareware_MaxResults = 5;
    public static final int Shareware_AboutTimerDelay = 60000;

    public static final int WRITE_EXTERNAL_STORAGE_PERMISSION_ResultCode = 1;
    public static final int READ_PHONE_STATE_PERMISSION_ResultCode = 2;

    public static final String StringReplaceForImportExportEndOfLine = "x1908";
    public static final int MaxLengthOfTeamName = 20;
    public static final int MaxLengthOfLeagueName = 15;
    // ID of activities:
    public static final int ID_ActivityMainMenu = 0;
    public static final int ID_ActivityTableList = 1;
    public static final int ID_ActivityResultsList = 2;
    public static final int ID_ActivityResultEdit = 3;
    public static final int ID_ActivityResultsOneTeamList = 4;
    public static final int ID_ActivityTeamsList = 5;
    public static final int ID_ActivityTeamEdit = 6;
    public static final int ID_ActivityLeaguesList = 7;
    public static final int ID_ActivityLeagueEdit = 8;
    public static final int ID_ActivityLeaguesBackup = 9;
    public static final int ID_ActivitySettings = 13;
    public static final int ID_ActivityAbout = 14;

    public static final int BackButtonToExitInterval = 3000;

    // File names:
    public static final String const_FileNameDB = "SportsTables.DB";
    public static final String const_FileNameRegistrationKey = "SportsTables.registrationKey";
    public static final String const_FileNameSettings = "SportsTables.ini";
    public static final String const_FileNameDBBackupLeague = "SportsTablesLeagueDBBackup";
    public static final String const_FileNameExtensionDBBackupLeague = ".txt";

    public static T_Global instance;

    // Application data:
    public static T_DB DB;
    public static Context ApplicationContext;
    public static String ApplicationDataPath;
    public static String ApplicationDataBackupPath;
    public static String ApplicationDBPath;
    public static boolean ApplicationRegistrationKeyFileExists;
    public static boolean ApplicationIniFileExists;
    public static boolean ApplicationInitialized = false;
    public static String ApplicationRegistrationEmailActual = "";
    public static String ApplicationRegistrationEmailNew = "";
    public static String ApplicationRegistrationKey = "";
    public static boolean ApplicationIsRegistered = false;
    public static boolean ApplicationRated = false;
    public static int ApplicationDialogMyOtherApplicationsRemainingShow = DefaultApplicationDialogMyOtherApplicationsRemainingShow;
    public static long ActualIDLeague = -1;
    public static boolean FragmentToolbarButtonEnabled = true;
    public static boolean ActivityAboutVisible = false;

    public static boolean StyleIsNowRefreshing = false;
    public static TStyle NewStyle = TStyle.stOrange;
    public static TStyle ActualStyle = TStyle.stOrange;
    public static TStyle LastStyle;

    public static boolean ActualMainMenuButtonsVisible = true;
    public static boolean LastMainMenuButtonsVisible = true;
    public static boolean ActualMainMenuSummaryVisible = true;
    public static boolean LastMainMenuSummaryVisible = true;
    public static boolean ActualFloatingButtonInLists = true;
    public static boolean LastFloatingButtonInLists = true;

    public static TAction LastAction;
    public static TAction ActualAction;

    public enum TResultTableType {
        resultTableHomeAway,
        resultTableHome,
        resultTableAway,
    }
    public static class TResultTableRow {
        long IDTeam;
        int HomeWon;
        int HomeWonInOvertime;
        int HomeWonInPenaltyShot;
        int HomeDrawn;
        int HomeLost;
        int HomeLostInOvertime;
        int HomeLostInPenaltyShot;
        int HomeScoreFor;
        int HomeScoreAgainst;
        int AwayWon;
        int AwayWonInOvertime;
        int AwayWonInPenaltyShot;
        int AwayDrawn;
        int AwayLost;
        int AwayLostInOvertime;
        int AwayLostInPenaltyShot;
        int AwayScoreFor;
        int AwayScoreAgainst;
        int Points;
        int Matches;
    }
    public enum TAction {
        actMainMenu,
        actTableList,
        actResultNew,
        actResultEdit,
        actResultsList,
        actResultsOneTeamList,
        actResultsOneTeamListHome,
        actResultsOneTeamListAway,
        actTeamNew,
        actTeamEdit,
        actTeamsList,
        actLeagueNew,
        actLeagueEdit,
        actLeaguesList,
        actLeguesBackup,
        actSettings,
        actAboutApplication,
        actQuit
    }

    public enum TStyle {
        stOrange,
        stOrangeBackground,
        stBlue,
        stGrey,
        stGreen
    }

    public enum TColorType {
        colTextColor,
        colEditableControls,
        colLine,
        colControlLayoutBackground,
        colApplicationBackground,
    }

    public T_Global() {
        instance = this;
    }

    /**
     * Method initializes all static variables and methods of this class.
     *
     * @param  context application context
     * @return always false
     */
    public static boolean Initialize(Context context) {
        boolean ret = false;

        try {
            ApplicationContext = context.getApplicationContext();
            ApplicationDataPath = ApplicationContext.getFilesDir().getPath();
            ApplicationDataBackupPath = GetPathBackups();
            ApplicationRegistrationKeyFileExists = (new File(ApplicationDataPath, const_FileNameRegistrationKey)).exists();
            ApplicationDBPath = (ApplicationDataPath.substring(0, ApplicationDataPath.lastIndexOf("/"))) + "/databases";
            ApplicationIniFileExists = (new File(ApplicationDataPath, const_FileNameSettings)).exists();
            ApplicationIsRegistered = false;

            DB = new T_DB(ApplicationContext);
            ApplicationDBPath = T_DB.DB_Path;

            ActualMainMenuButtonsVisible = true;
            LastMainMenuButtonsVisible = true;

            ApplicationInitialized = true;

        } catch (Exception e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }

        return ret;
    }

    /**
     * Method checks whether given email is in the correct format or not.
     *
     * @param  email given email for checking
     * @return true  if the given email is in the correct format
     *         false if the given email is not in the correct format
     */
    public static boolean EmailIsValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Method converts given long value to string with proper format.
     *
     * @param  DateTime         long value to be converted to string in proper format
     * @param  format           format in which given long value is to be converted to string
     * @param  ErrorMessage     message for error handling
     * @return null if occurs exception or converted string to be returned
     */
    public static String MyConvertLongToDateTimeString(long DateTime, String format, String ErrorMessage) {
        String ret = null;

        if (ErrorMessage == null) {
            ErrorMessage = ApplicationContext.getString(R.string.Error_MyConvertLongToDateTimeString);
        }

        try {
            SimpleDateFormat objSDF = new SimpleDateFormat(format);
            Date objRet = new Date(DateTime);
            ret = objSDF.format(objRet);
        } catch (Exception e) {
            Toast.makeText(ApplicationContext, ErrorMessage, Toast.LENGTH_SHORT).show();
        }

        return ret;
    }

    /**
     * Method converts given string date to long value based on given format.
     *
     * @param  strDateTime       string datetime to be converted to long
     * @param  format            format in which given string datetime is to be converted to long value
     * @param  ErrorMessage      message for error handling
     * @return -1 is returned if occurs exception, otherwise converted value to long value is returned
     */
    public static Long MyConvertStringToDateTimeLong(String strDateTime, String format, String ErrorMessage) {
        Long ret = -1L;

        if (ErrorMessage == null) {
            ErrorMessage = ApplicationContext.getString(R.string.Error_MyConvertStringToDateTimeLong);
        }

        try {
            SimpleDateFormat SDF = new SimpleDateFormat(format);
            Date objRet = SDF.parse(strDateTime);
            ret = objRet.getTime();
        } catch (ParseException e) {
            Toast.makeText(ApplicationContext, ErrorMessage, Toast.LENGTH_SHORT).show();
        }

        return ret;
    }

    /**
     * Method determines whether total count of leagues reaches shareware limit.
     *
     * @return true if total simple count of leagues in current opened data base reaches shareware limit
     *         false if total simple count of leagues in current opened data base is below the shareware limit
     */
    public static boolean ApplicationMoreThenSharewareMaxLeagues() {
        if (DB.DB_Table_Leagues_GetRecordCount() >= Shareware_MaxLeagues) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method determines whether count of teams in given league reaches shareware limit.
     *
     * @param IDLeague specific ID league
     * @return true if count of team in specific given league reaches shareware limit
     *         false if count of team in specific given league is below the shareware limit
     */
    public static boolean ApplicationMoreThenSharewareMaxTeams(long IDLeague) {
        if (DB.DB_Table_Teams_GetRecordCount(IDLeague) >= Shareware_MaxTeams) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method determines whether count of results in given league reaches shareware limit.
     *
     * @param IDReason specific ID league
     * @return true if count of results in specific given league reaches shareware limit
     *         false if count of results in specific given league is below the shareware limit
     */
    public static boolean ApplicationMoreThenSharewareMaxResults(long IDReason) {
        if (DB.DB_Table_Results_GetRecordCount(IDReason, -1, -1) >= Shareware_MaxResults) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method copies content of the source file to the destination file.
     *
     * @param source file to be copied
     * @param dest   file to which content is to be written
     * @return true if the file was copied, false if an exception occurred
     */
    public static boolean CopyFile(File source, File dest) {
        boolean ret = false;

        try {
            InputStream input = new FileInputStream(source);
            OutputStream output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) > 0) {
                output.write(buf, 0, len);
            }
            input.close();
            output.close();
            ret = true;
        } catch (Exception e) {
            Toast.makeText(ApplicationContext, e.toString(), Toast.LENGTH_SHORT).show();
        }

        return ret;
    }

    /**
     * Method returns string of content in given file. If error occurs an exception is thrown.
     *
     * @param filePath     file from which characters are to be read.
     * @return string of content in given file.
     */
    public static String getStringFromFile (String filePath) throws Exception {
        File fl = new File(filePath);

        FileInputStream fin = new FileInputStream(fl);
        // The backups are written in Cp1250, so they are read in it.
        BufferedReader reader = new BufferedReader(new InputStreamReader(fin, "Cp1250"));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append(System.getProperty("line.separator"));
        }
        reader.close();
        fin.close();

        return sb.toString();
    }

    /**
     * Method returns array of string obtained from the given StringToSplit and based on given Separator
     *
     * @param StringToSplit     string from which substring is to be returned
     * @param Separator         separator after which string is to be splited.
     * @return array of string
     */
    public static String[] getStringLinesFromString(String StringToSplit, String Separator) {
        return StringToSplit.split(Separator);
    }

    /**
     * Method returns string path of all backups application files (db).
     *
     * @return empty string is returned if occurs exception in the method,
     *         otherwise string path of all backups application files (db) is returned.
     */
    public static String GetPathBackups() {
        String ret = "";

        try {
            ret = ApplicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString();
        } catch (Exception e) {
            Toast.makeText(ApplicationContext, e.toString(), Toast.LENGTH_LONG).show();
        }

        return ret;
    }

    /**
     * Method returns the date decoded from the given registration key string as long value.
     *
     * @param RegistrationKey         registration key string in which date is encoded after the "&" char
     * @return decoded date from the given registration key string is returned if everything goes correct,
     *         otherwise null is returned.
     */
    public static Long DecodeDateFromRegistrationKey(String RegistrationKey) {
        try {
            if ((RegistrationKey.indexOf("&") > 0) && (RegistrationKey.substring(RegistrationKey.indexOf("&") + 1).length() == 8)) {
                String tmpRegistrationKeyDate = RegistrationKey.substring(RegistrationKey.indexOf("&") + 1);

                String tmpDate = "";
                tmpDate += String.valueOf(tmpRegistrationKeyDate.charAt(0) - RegistrationStringOffsetDate[0]);
                tmpDate += String.valueOf(tmpRegistrationKeyDate.charAt(1) - RegistrationStringOffsetDate[1]);
                tmpDate += ".";
                tmpDate += String.valueOf(tmpRegistrationKeyDate.charAt(2) - RegistrationStringOffsetDate[2]);
                tmpDate += String.valueOf(tmpRegistrationKeyDate.charAt(3) - RegistrationStringOffsetDate[3]);
                tmpDate += ".";
                tmpDate += String.valueOf(tmpRegistrationKeyDate.charAt(4) - RegistrationStringOffsetDate[4]);
                tmpDate += String.valueOf(tmpRegistrationKeyDate.charAt(5) - RegistrationStringOffsetDate[5]);
                tmpDate += String.valueOf(tmpRegistrationKeyDate.charAt(6) - RegistrationStringOffsetDate[6]);
                tmpDate += String.valueOf(tmpRegistrationKeyDate.charAt(7) - RegistrationStringOffsetDate[7]);

                return MyConvertStringToDateTimeLong(tmpDate, ApplicationContext.getString(R.string.FormatDate), null);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Method returns true if the given registration key matches the given email and is not expired,
     * otherwise method returns false.
     *
     * @param Email         email for which registration key is to be checked
     * @param RegistrationKey         given registration key to be checked for being valid
     * @return true if the given registration key is valid,
     *         otherwise method returns false.
     */
    public static boolean RegistrationKeyIsValid(String Email, String RegistrationKey) {
        try {
            if ((!Email.isEmpty()) && (!RegistrationKey.isEmpty()) && (RegistrationKey.length() >= 2) && (RegistrationKey.substring(0,2).toUpperCase().equals("V1")) && (RegistrationKey.indexOf("&") > 0)) {
                Long tmpExpirationDate = DecodeDateFromRegistrationKey(RegistrationKey);

                if (tmpExpirationDate != null) {
                    String tmpRegistrationKeyChecksum = RegistrationKey.substring(2, RegistrationKey.indexOf("&"));

                    byte[] tmpBytes = (RegistrationStringOffsetEmail + Email).getBytes();
                    Checksum tmpChecksum = new CRC32();
                    tmpChecksum.update(tmpBytes, 0, tmpBytes.length);

                    if ((tmpRegistrationKeyChecksum.equals(String.valueOf(tmpChecksum.getValue()))) && (tmpExpirationDate >= (new Date()).getTime())) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Toast.makeText(ApplicationContext, e.toString(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Method returns false if loading of application registration email and key goes wrong,
     * otherwise true is returned.
     *
     * @param FilePath     file path string where application registration email and key are stored
     * @return false if loading of application registration email and key goes wrong,
     *         otherwise true is returned.
     */
    public static boolean LoadApplicationRegistrationEmailAndKey(String FilePath) {
        boolean ret = false;

        try {
            Properties prop = new Properties();
            File file = new File(FilePath);
            prop.load(new FileInputStream(file));

            ApplicationRegistrationEmailActual = prop.getProperty("RegistrationEmailActual", "");
            ApplicationRegistrationEmailNew = prop.getProperty("RegistrationEmailNew", "");
            ApplicationRegistrationKey = prop.getProperty("RegistrationKey", "");
            ret = true;
        } catch (Exception e) {
            Toast.makeText(ApplicationContext, e.toString(), Toast.LENGTH_LONG).show();
        }

        return ret;
    }

    /**
     * Method returns false if loading of application settings goes wrong, otherwise true is returned.
     *
     * @param FilePath     file path string where application settings  are stored
     * @return false if loading of application settings goes wrong, otherwise true is returned.
     */
    public static boolean LoadApplicationSettings(String FilePath) {
        boolean ret = false;

        try {
            Properties prop = new Properties();
            File file = new File(FilePath);
            prop.load(new FileInputStream(file));

            if (ApplicationRegistrationKey.isEmpty()) {
                ApplicationRegistrationKey = prop.getProperty("RegistrationKey", "");
            }
            if (ApplicationRegistrationEmailActual.isEmpty() && ApplicationRegistrationEmailNew.isEmpty()) {
                ApplicationRegistrationEmailNew = prop.getProperty("EmailForExport", "");
            }

            ApplicationRated = Boolean.valueOf(prop.getProperty("ApplicationRated", String.valueOf(false)));
            ApplicationDialogMyOtherApplicationsRemainingShow = Integer.valueOf(prop.getProperty("ApplicationDialogMyOtherApplicationsRemainingShow", String.valueOf(DefaultApplicationDialogMyOtherApplicationsRemainingShow)));

            if (DB.DB_Table_Leagues_ExistRecord(prop.getProperty("Selected Table","")) == true) {
                ActualIDLeague = DB.DB_Table_Leagues_GetRecord(prop.getProperty("Selected Table","")).getID();
            } else {
                ActualIDLeague = -1;
            }

            switch (prop.getProperty("Style","stOrange")) {
                case "stOrange":
                    NewStyle = TStyle.stOrange;
                    SetStyle(ApplicationContext, TStyle.stOrange);
                    break;
                case "stOrangeBackground":
                    NewStyle = TStyle.stOrangeBackground;
                    SetStyle(ApplicationContext, TStyle.stOrangeBackground);
                    break;
                case "stBlue":
                    NewStyle = TStyle.stBlue;
                    SetStyle(ApplicationContext, TStyle.stBlue);
                    break;
                case "stGrey":
                    NewStyle = TStyle.stGrey;
                    SetStyle(ApplicationContext, TStyle.stGrey);
                    break;
                case "stGreen":
                    NewStyle = TStyle.stGreen;
                    SetStyle(ApplicationContext, TStyle.stGreen);
                    break;
            }

            ActualMainMenuButtonsVisible = Boolean.valueOf(prop.getProperty("MainMenuButtonsVisible", String.valueOf(true)));
            ActualMainMenuSummaryVisible = Boolean.valueOf(prop.getProperty("MainMenuSummaryVisible", String.valueOf(true)));
            ActualFloatingButtonInLists = Boolean.valueOf(prop.getProperty("FloatingButtonInLists", String.valueOf(true)));

            ret = true;
        } catch (Exception e) {
            Toast.makeText(ApplicationContext, e.toString(), Toast.LENGTH_SHORT).show();
        }

        return ret;
    }

    /**
     * Method returns false if saving of application registration email and key are in defined file goes wrong,
     * otherwise true is returned.
     *
     * @param FilePath     file path string where application registration email and key are to be stored
     * @return false if saving of application registration email and key goes wrong,
     *         otherwise true is returned.
     */
    public static boolean SaveApplicationRegistrationEmailAndKey(String FilePath) {
        boolean ret = false;

        try {
            Properties prop = new Properties();

            if (ApplicationRegistrationEmailActual != null) {
                prop.setProperty("RegistrationEmailActual", ApplicationRegistrationEmailActual);
            }
            if (ApplicationRegistrationEmailNew != null) {
                prop.setProperty("RegistrationEmailNew", ApplicationRegistrationEmailNew);
            }
            if (ApplicationRegistrationKey != null) {
                prop.setProperty("RegistrationKey", ApplicationRegistrationKey);
            }

            File file = new File(FilePath);
            OutputStream out = new FileOutputStream(file);
            prop.store(out, "");
            ApplicationRegistrationKeyFileExists = true;

            ret = true;
        } catch (Exception e) {
            Toast.makeText(ApplicationContext, e.toString(), Toast.LENGTH_LONG).show();
        }

        return ret;
    }

    /**
     * Method returns false if saving of application settings in defined file goes wrong,
     * otherwise true is returned.
     *
     * @param FilePath     file path string where application settings are to be stored
     * @return false if saving of application settings goes wrong,
     *         otherwise true is returned.
     */
    public static boolean SaveApplicationSettings(String FilePath) {
        boolean ret = false;

        try {
            Properties prop = new Properties();

            if (ApplicationRegistrationKey != null) {
                prop.setProperty("RegistrationKey", ApplicationRegistrationKey);
            }
            prop.setProperty("ApplicationRated", String.valueOf(ApplicationRated));
            prop.setProperty("ApplicationDialogMyOtherApplicationsRemainingShow", String.valueOf(ApplicationDialogMyOtherApplicationsRemainingShow));

            if (ActualIDLeague != -1) {
                prop.setProperty("Selected Table", T_Global.DB.DB_Table_Leagues_GetRecord(ActualIDLeague).getName());
            }

            prop.setProperty("Style", ActualStyle.toString());

            prop.setProperty("MainMenuButtonsVisible", String.valueOf(ActualMainMenuButtonsVisible));
            prop.setProperty("MainMenuSummaryVisible", String.valueOf(ActualMainMenuSummaryVisible));
            prop.setProperty("FloatingButtonInLists", String.valueOf(ActualFloatingButtonInLists));

            File file = new File(FilePath);
            OutputStream out = new FileOutputStream(file);
            prop.store(out, "");
            ApplicationIniFileExists = true;

            ret = true;
        } catch (Exception e) {
            Toast.makeText(ApplicationContext, e.toString(), Toast.LENGTH_SHORT).show();
        }

        return ret;
    }

    /**
     * Method returns string formatted to size where all missing spaces at the right are filled with the given char.
     *
     * @param SourceString string which size to be filled with the given char to its right side
     * @param Size         desired size of the string to fill up with given char to its right side
     * @param CharToFill   char to fill up to right side of the string till desired size is reached
     * @return string formatted to size where all missing spaces at the right are filled with the given char.
     */
    public static String FillStringWithRightChar(String SourceString, int Size, String CharToFill) {
        String ret = SourceString;

        for (int i = SourceString.length(); i < Size; i++) {
            ret += CharToFill;
        }

        return ret;
    }

    /**
     * Method returns colour of given colour type for given style.
     *
     * @param ColorType type of colour to be returned
     * @param Style     style for which colour is to be returned
     * @return colour for given colour type and style, -1 if none is found
     */
    public static int GetColorFromStyle(TColorType ColorType, TStyle Style) {
        int ret = -1;

        if ((ApplicationContext != null) && (Style != null)) {
            switch (Style) {
                case stOrange:
                    switch (ColorType) {
                        case colTextColor:
                        case colLine:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Orange_ApplicationControls);
                            break;
                        case colEditableControls:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Orange_ApplicationEditableControls);
                            break;
                        case colControlLayoutBackground:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Orange_ContainerBackground);
                            break;
                        case colApplicationBackground:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Orange_ApplicationBackground);
                            break;
                    }
                    break;
                case stOrangeBackground:
                    switch (ColorType) {
                        case colTextColor:
                        case colLine:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_OrangeBackground_ApplicationControls);
                            break;
                        case colEditableControls:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_OrangeBackground_ApplicationEditableControls);
                            break;
                        case colControlLayoutBackground:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_OrangeBackground_ContainerBackground);
                            break;
                        case colApplicationBackground:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_OrangeBackground_ApplicationBackground);
                            break;
                    }
                    break;
                case stBlue:
                    switch (ColorType) {
                        case colTextColor:
                        case colLine:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Blue_ApplicationControls);
                            break;
                        case colEditableControls:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Blue_ApplicationEditableControls);
                            break;
                        case colControlLayoutBackground:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Blue_ContainerBackground);
                            break;
                        case colApplicationBackground:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Blue_ApplicationBackground);
                            break;
                    }
                    break;
                case stGrey:
                    switch (ColorType) {
                        case colTextColor:
                        case colLine:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Grey_ApplicationControls);
                            break;
                        case colEditableControls:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Grey_ApplicationEditableControls);
                            break;
                        case colControlLayoutBackground:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Grey_ContainerBackground);
                            break;
                        case colApplicationBackground:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Grey_ApplicationBackground);
                            break;
                    }
                    break;
                case stGreen:
                    switch (ColorType) {
                        case colTextColor:
                        case colLine:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Green_ApplicationControls);
                            break;
                        case colEditableControls:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Green_ApplicationEditableControls);
                            break;
                        case colControlLayoutBackground:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Green_ContainerBackground);
                            break;
                        case colApplicationBackground:
                            ret = ContextCompat.getColor(ApplicationContext, R.color.color_Style_Green_ApplicationBackground);
                            break;
                    }
                    break;
            }
        }

        return ret;
    }

    /**
     * Method returns R.style.AppTheme_xyz (where xyz is specific colour scheme) for given style.
     *
     * @param Style    style for which is to be returned R.style.
     * @return R.style.AppTheme_xyz is returned (where xyz is specific colour scheme) for given style,
     *         if no style for given style value is found, -1 is returned.
     */
    public static int GetStyleResIdFromStyle(TStyle Style) {
        int ret = R.style.AppTheme_Gallerix_Orange;

        if (Style != null) {
            switch (Style) {
                case stOrange:
                    ret = R.style.AppTheme_Gallerix_Orange;
                    break;
                case stOrangeBackground:
                    ret = R.style.AppTheme_Gallerix_OrangeBackground;
                    break;
                case stBlue:
                    ret = R.style.AppTheme_Gallerix_Blue;
                    break;
                case stGrey:
                    ret = R.style.AppTheme_Gallerix_Grey;
                    break;
                case stGreen:
                    ret = R.style.AppTheme_Gallerix_Green;
                    break;
                default:
                    ret = -1;
                    break;
            }
        }

        return ret;
    }

    /**
     * Method set given style to specified application context.
     *
     * @param context application context, for which style is to be set
     * @param Style   style to be set to specified application context
     */
    public static void SetStyle(Context context, TStyle Style) {
        context.setTheme(GetStyleResIdFromStyle(Style));
    }

    /**
     * Method is setting given various setting to all tabs of given tabhost
     *
     * @param tabhost               tabhost tabs for which are to be changed properties
     * @param NormalTextColor       text color for unfocused tabs
     * @param FocusedTextColor      text color for focused tab
     * @param TextSize              text size to be set for all tabs
     */
    public static void setTabColorAndSize(TabHost tabhost, int NormalTextColor, int FocusedTextColor, int TextSize) {
        try {
            for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
                TextView tv = tabhost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                if (tv != null) {
                    tv.setTextColor(NormalTextColor);
                    tv.setTextSize(TextSize);
                }
                TextView tv2 = tabhost.getCurrentTabView().findViewById(android.R.id.title);
                if (tv2 != null) {
                    tv2.setTextColor(FocusedTextColor);
                    tv2.setTextSize(TextSize);
                }
            }
        } catch (ClassCastException e) {
            Toast.makeText(ApplicationContext, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method sets to spinner given item acording to its given string value of its item
     *
     * @param spinner              spinner for which item is to be set
     * @param StringValueForItem   string value of item to be set for given spinner
     */
    public static void SpinnerSetItemByStringValue(Spinner spinner, String StringValueForItem) {
        if (StringValueForItem != null) {
            SpinnerAdapter adapter_items = spinner.getAdapter();
            spinner.setAdapter(adapter_items);
            for (int i = 0; i < adapter_items.getCount(); i++) {
                if (adapter_items.getItem(i).toString().equals(StringValueForItem)) {
                    spinner.setSelection(i);
                    return;
                }
            }
        }
    }


    /**
     * Method adds default team leaugue to database and sets it as the actual league.
     *
     * return  true if new team leaugue is added to database,
     *         false if no new league is added to database (already is).
     */
    public static boolean AddDefaultLeagueToDB() {
        if (T_Global.DB.DB_Table_Leagues_GetRecordCount() == 0) {
            T_Global.DB.DB_Table_Leagues_InsertRecord(new T_League(
                    -1L
                    , ApplicationContext.getString(R.string.constantDefaultNewLeagueName)
                    , ""
                    , ApplicationContext.getString(R.string.constantDefaultNewLeaguePointsForWin)
                    , ApplicationContext.getString(R.string.constantDefaultNewLeaguePointsForDraw)
                    , ApplicationContext.getString(R.string.constantDefaultNewLeaguePointsForLoss)
                    , ApplicationContext.getString(R.string.constantDefaultNewLeaguePossibilityOfOvertime)
                    , ApplicationContext.getString(R.string.constantDefaultNewLeaguePossibilityOfPenaltyShot)
                    , ApplicationContext.getString(R.string.constantDefaultNewLeaguePointsForWinInOvertimeOrPenalty)
                    , ApplicationContext.getString(R.string.constantDefaultNewLeaguePointsForLossInOvertimeOrPenalty)
            ));

            T_Global.ActualIDLeague = T_Global.DB.DB_Table_Leagues_GetRecord(ApplicationContext.getString(R.string.constantDefaultNewLeagueName)).getID();
            Toast.makeText(ApplicationContext, ApplicationContext.getString(R.string.constantDefaultLeagueAddedToDB), Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Method for given values of home and away side of the match
     * returns the text of the home side result.
     *
     * @param  ScoreHome              score of the home side in regular time, -1 if none
     * @param  ScoreAway              score of the away side in regular time, -1 if none
     * @param  OvertimeScoreHome      score of the home side after overtime, -1 if none
     * @param  OvertimeScoreAway      score of the away side after overtime, -1 if none
     * @param  PenaltyShotsScoreHome  penalty shots scored by the home side, -1 if none
     * @param  PenaltyShotsScoreAway  penalty shots scored by the away side, -1 if none
     *
     * @return text of the home side result, empty string if none applies
     */
    public static String GetTextHomeResultString(long ScoreHome, long ScoreAway, long OvertimeScoreHome, long OvertimeScoreAway, long PenaltyShotsScoreHome, long PenaltyShotsScoreAway) {
        String ret = "";

        if ((ScoreHome != -1) && (ScoreAway != -1) && (ScoreHome == ScoreAway) && (OvertimeScoreHome != -1) && (OvertimeScoreAway != -1) && (OvertimeScoreHome == OvertimeScoreAway) && (PenaltyShotsScoreHome != -1) && (PenaltyShotsScoreAway != -1) && (PenaltyShotsScoreHome > PenaltyShotsScoreAway)) {
            ret = String.valueOf(OvertimeScoreHome + 1) + ApplicationContext.getString(R.string.charResultWinnerInPenaltyShot);
        } else if ((ScoreHome != -1) && (ScoreAway != -1) && (ScoreHome == ScoreAway) && (OvertimeScoreHome != -1) && (OvertimeScoreAway != -1) && (OvertimeScoreHome == OvertimeScoreAway) && (PenaltyShotsScoreHome != -1) && (PenaltyShotsScoreAway != -1) && (PenaltyShotsScoreHome == PenaltyShotsScoreAway)) {
            ret = String.valueOf(OvertimeScoreHome) + ApplicationContext.getString(R.string.charResultWinnerInPenaltyShot);
        } else if ((ScoreHome != -1) && (ScoreAway != -1) && (ScoreHome == ScoreAway) && (OvertimeScoreHome != -1) && (OvertimeScoreAway != -1) && (OvertimeScoreHome == OvertimeScoreAway) && (PenaltyShotsScoreHome != -1) && (PenaltyShotsScoreAway != -1) && (PenaltyShotsScoreHome < PenaltyShotsScoreAway)) {
            ret = String.valueOf(OvertimeScoreHome);
        } else if ((ScoreHome != -1) && (ScoreAway != -1) && (ScoreHome == ScoreAway) && (OvertimeScoreHome != -1) && (OvertimeScoreAway != -1) && (OvertimeScoreHome >= OvertimeScoreAway)) {
            ret = String.valueOf(OvertimeScoreHome) + ApplicationContext.getString(R.string.charResultWinnerInOvertime);
        } else if ((ScoreHome == ScoreAway) && (OvertimeScoreHome != -1) && (OvertimeScoreAway != -1) && (OvertimeScoreHome < OvertimeScoreAway)) {
            ret = String.valueOf(OvertimeScoreHome);
        } else if ((ScoreHome != -1) && (ScoreAway != -1)) {
            ret = String.valueOf(ScoreHome);
        }

        return ret;
    }

    /**
     * Method for given values of home and away side of the match
     * returns the text of the away side result.
     *
     * @param  ScoreHome              score of the home side in regular time, -1 if none
     * @param  ScoreAway              score of the away side in regular time, -1 if none
     * @param  OvertimeScoreHome      score of the home side after overtime, -1 if none
     * @param  OvertimeScoreAway      score of the away side after overtime, -1 if none
     * @param  PenaltyShotsScoreHome  penalty shots scored by the home side, -1 if none
     * @param  PenaltyShotsScoreAway  penalty shots scored by the away side, -1 if none
     *
     * @return text of the away side result, empty string if none applies
     */
    public static String GetTextAwayResultString(long ScoreHome, long ScoreAway, long OvertimeScoreHome, long OvertimeScoreAway, long PenaltyShotsScoreHome, long PenaltyShotsScoreAway) {
        String ret = "";

        if ((ScoreHome != -1) && (ScoreAway != -1) && (ScoreHome == ScoreAway) && (OvertimeScoreHome != -1) && (OvertimeScoreAway != -1) && (OvertimeScoreHome == OvertimeScoreAway) && (PenaltyShotsScoreHome != -1) && (PenaltyShotsScoreAway != -1) && (PenaltyShotsScoreAway > PenaltyShotsScoreHome)) {
            ret = String.valueOf(OvertimeScoreAway + 1) + ApplicationContext.getString(R.string.charResultWinnerInPenaltyShot);
        } else if ((ScoreHome != -1) && (ScoreAway != -1) && (ScoreHome == ScoreAway) && (OvertimeScoreHome != -1) && (OvertimeScoreAway != -1) && (OvertimeScoreHome == OvertimeScoreAway) && (PenaltyShotsScoreHome != -1) && (PenaltyShotsScoreAway != -1) && (PenaltyShotsScoreAway == PenaltyShotsScoreHome)) {
            ret = String.valueOf(OvertimeScoreAway) + ApplicationContext.getString(R.string.charResultWinnerInPenaltyShot);
        } else if ((ScoreHome != -1) && (ScoreAway != -1) && (ScoreHome == ScoreAway) && (OvertimeScoreHome != -1) && (OvertimeScoreAway != -1) && (OvertimeScoreHome == OvertimeScoreAway) && (PenaltyShotsScoreHome != -1) && (PenaltyShotsScoreAway != -1) && (PenaltyShotsScoreAway < PenaltyShotsScoreHome)) {
            ret = String.valueOf(OvertimeScoreAway);
        } else if ((ScoreHome != -1) && (ScoreAway != -1) && (ScoreHome == ScoreAway) && (OvertimeScoreHome != -1) && (OvertimeScoreAway != -1) && (OvertimeScoreAway >= OvertimeScoreHome)) {
            ret = String.valueOf(OvertimeScoreAway) + ApplicationContext.getString(R.string.charResultWinnerInOvertime);
        } else if ((ScoreHome != -1) && (ScoreAway != -1) && (ScoreHome == ScoreAway) && (OvertimeScoreHome != -1) && (OvertimeScoreAway != -1) && (OvertimeScoreAway < OvertimeScoreHome)) {
            ret = String.valueOf(OvertimeScoreAway);
        } else if ((ScoreHome != -1) && (ScoreAway != -1)) {
            ret = String.valueOf(ScoreAway);
        }

        return ret;
    }

    /**
     * Method fills items of given spinner with each league name which is defined in database.
     * If given LeagueID value is not -1 selection on spinner is set on it item with the name of
     * the given LeagueID, otherwise method does nothing related to selection of spinner.
     *
     * @param  spinner         spinner which items are to be filled with each league name of
     *                         the number of leagues in database
     * @param  LeagueID        league id to be set as selected in spinner,
     *                         if it has value -1 then no selection in spinner is set related to given league id
     */
    public static void SpinnerFillItemsWithLeagueNamesFromDB(Spinner spinner, long LeagueID) {
        List<String> spinnerArray =  new ArrayList<String>();

        Cursor crs_list = T_Global.DB.DB_Table_Leagues_List_Cursor(null, "Name", false);
        if (crs_list.moveToFirst()) {
            do {
                spinnerArray.add(crs_list.getString(crs_list.getColumnIndex("Name")));
            } while (crs_list.moveToNext());
        }
        crs_list.close();

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(ApplicationContext, R.layout.spinner_normal_right  , spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);

        if(LeagueID != -1) {
            if (T_Global.DB.DB_Table_Leagues_ExistRecord(LeagueID)) {
                SpinnerSetItemByStringValue(spinner, T_Global.DB.DB_Table_Leagues_GetRecord(LeagueID).getName());
            } else {
                spinner.setSelection(0);
            }
        }
    }


}
