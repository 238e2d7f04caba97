/*
 * Stores leagues, teams and match results in an SQLite database on Android and turns them into
 * per-team standings. The constructor opens the database through the nested helper, which creates
 * or upgrades the three tables. The open session is kept in static fields that every data method
 * uses. Each table has count, exists, get, insert, update, delete and cursor methods, and the
 * count, exists and get methods build a WHERE clause and pass it to that table's list-cursor
 * method. The import and export methods move one league with its teams and results to and from a
 * semicolon-separated text, and the import runs inside one transaction. GetResultTable sums one
 * team's results over a round range into outcome counters, goals and points.
 */
package gallerix.sportstables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

/**
 * Each instance writes the helper and the session into static fields, so every T_DB object shares
 * the session opened by the most recent construction.
 */
public class T_DB
{
//  These are the table and field names  
    public static final String DB_Table_Leagues 										= "T_Leagues";
    /**
     * Each table's key is named _id and declared INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
     * assigns ids that are not reused after deletes; _id is also the column name Android's cursor
     * adapters look for.
     */
    public static final String DB_Table_Leagues_Column_ID 								= "_id";
    public static final String DB_Table_Leagues_Column_Name 							= "Name";
    public static final String DB_Table_Leagues_Column_Detail 							= "Detail";
    public static final String DB_Table_Leagues_Column_PointsForWin						= "PointsForWin";
    public static final String DB_Table_Leagues_Column_PointsForDraw 					= "PointsForDraw";
    public static final String DB_Table_Leagues_Column_PointsForLoss 					= "PointsForLoss";
    /**
     * The two possibility flags are stored as INTEGER; the get methods turn them back into
     * booleans by testing value > 0, so any positive number counts as true.
     */
    public static final String DB_Table_Leagues_Column_PossibilityOfOvertime			= "PossibilityOfOvertime";
    /**
     * The constant names say overtime or penalty while the stored column names say only overtime;
     * GetResultTable uses these points for penalty outcomes too. Changing a column string would
     * not reach databases already created with it, since onCreate runs only for a new file and
     * onUpgrade only for an older version.
     */
    public static final String DB_Table_Leagues_Column_PointsForWinInOvertimeOrPenalty 	= "PointsForWinInOvertime";
    public static final String DB_Table_Leagues_Column_PointsForLossInOvertimeOrPenalty = "PointsForLossInOvertime";
    public static final String DB_Table_Leagues_Column_PossibilityOfPenaltyShot			= "PossibilityOfPenaltyShot";
  
    public static final String DB_Table_Teams 											= "T_Teams";
    public static final String DB_Table_Teams_Column_ID 								= "_id";
    /**
     * Links a team to a league by id only; no foreign key is declared, so deleting a league does
     * not remove its teams by itself.
     */
    public static final String DB_Table_Teams_Column_IDLeague 							= "IDLeague";
    public static final String DB_Table_Teams_Column_Name 								= "Name";
    public static final String DB_Table_Teams_Column_Detail 							= "Detail";
  
    public static final String DB_Table_Results 										= "T_Results";
    public static final String DB_Table_Results_Column_ID 								= "_id";
    public static final String DB_Table_Results_Column_IDLeague 						= "IDLeague";
    /**
     * Home and away team ids refer to T_Teams._id, which is unique across all leagues, so a team
     * id alone picks out one team's matches.
     */
    public static final String DB_Table_Results_Column_IDTeamHome 						= "IDTeamHome";
    public static final String DB_Table_Results_Column_IDTeamAway 						= "IDTeamAway";
    public static final String DB_Table_Results_Column_Round							= "Round";
    public static final String DB_Table_Results_Column_ScoreHome						= "ScoreHome";
    public static final String DB_Table_Results_Column_ScoreAway						= "ScoreAway";
    /**
     * GetResultTable treats -1 in the overtime and penalty score columns as no score and keeps
     * such matches out of its overtime and penalty branches.
     */
    public static final String DB_Table_Results_Column_ScoreInOvertimeHome				= "ScoreInOvertimeHome";
    public static final String DB_Table_Results_Column_ScoreInOvertimeAway				= "ScoreInOvertimeAway";
    public static final String DB_Table_Results_Column_ScoreInPenaltyShotHome			= "ScoreInPenaltyShotHome";
    public static final String DB_Table_Results_Column_ScoreInPenaltyShotAway			= "ScoreInPenaltyShotAway";
    public static final String DB_Table_Results_Column_Detail							= "Detail";
  
    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade on existing installs, so each new
     * version needs a matching case there, while onCreate must already contain the final schema.
     */
    public static final int 	DB_Version 	= 3;
    public static final String DB_Name 	= "SportsTables.DB";
    
    /**
     * Filled by the constructor with the directory that holds the database file; it stays empty
     * until a T_DB has been built.
     */
    public static String DB_Path 	= "";
    
    /**
     * The one writable connection that every query, insert, update, delete and transaction in this
     * class goes through; set by the constructor.
     */
    public static SQLiteDatabase DBSession;
    /**
     * Keeps the helper that owns the connection reachable; T_Global.DB, used by the import, is a
     * reference to a T_DB object, not to this helper.
     */
    public static DBHelper DB;
    
    
    
    
    
    /**
     * Lets SQLiteOpenHelper decide, from the version stored in the file, whether to build the
     * schema from scratch or upgrade it when the database is first opened.
     */
    public static class DBHelper extends SQLiteOpenHelper 
    {
        public DBHelper(Context context) 
        {
            // A null cursor factory selects the default cursors; the file name and schema version
            // come from the constants above.
            super(context, DB_Name, null, DB_Version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {
        	// Runs only when the database file does not exist yet and builds all three tables at
        	// the current version, Detail columns included, so a fresh install does not pass
        	// through onUpgrade.
        	db.execSQL("CREATE TABLE " + DB_Table_Leagues 	+ " (" 
        									+ DB_Table_Leagues_Column_ID 								+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
        									+ DB_Table_Leagues_Column_Name 								+ " VARCHAR, "
        									+ DB_Table_Leagues_Column_PointsForWin 						+ " INTEGER, "
        									+ DB_Table_Leagues_Column_PointsForDraw 					+ " INTEGER, "
        									+ DB_Table_Leagues_Column_PointsForLoss 					+ " INTEGER, "
        									+ DB_Table_Leagues_Column_PossibilityOfOvertime 			+ " INTEGER, "
        									+ DB_Table_Leagues_Column_PointsForWinInOvertimeOrPenalty 	+ " INTEGER, "
        									+ DB_Table_Leagues_Column_PointsForLossInOvertimeOrPenalty 	+ " INTEGER, "
        									+ DB_Table_Leagues_Column_PossibilityOfPenaltyShot 			+ " INTEGER, "
        									+ DB_Table_Leagues_Column_Detail 							+ " VARCHAR"
        	                             	+ " )");
        	// The schema puts no unique constraint on a team name within a league; the import
        	// avoids duplicates with its own existence check before inserting.
        	db.execSQL("CREATE TABLE " + DB_Table_Teams 	+ " (" 
        									+ DB_Table_Teams_Column_ID 			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
        									+ DB_Table_Teams_Column_IDLeague 	+ " INTEGER, "
        									+ DB_Table_Teams_Column_Name 		+ " VARCHAR, "
        									+ DB_Table_Teams_Column_Detail 		+ " VARCHAR"
        	                             	+ " )");
        	// Results store league and team ids, not names; names are looked up through the teams
        	// table when needed, as the export does.
        	db.execSQL("CREATE TABLE " + DB_Table_Results 		+ " (" 
        									+ DB_Table_Results_Column_ID 						+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
        									+ DB_Table_Results_Column_IDLeague 					+ " INTEGER, "
        									+ DB_Table_Results_Column_IDTeamHome 				+ " INTEGER, "
        									+ DB_Table_Results_Column_IDTeamAway 				+ " INTEGER, "
        									+ DB_Table_Results_Column_Round 					+ " INTEGER, "
        									+ DB_Table_Results_Column_ScoreHome 				+ " INTEGER, "
        									+ DB_Table_Results_Column_ScoreAway 				+ " INTEGER, "
        									+ DB_Table_Results_Column_ScoreInOvertimeHome 		+ " INTEGER, "
        									+ DB_Table_Results_Column_ScoreInOvertimeAway 		+ " INTEGER, "
        									+ DB_Table_Results_Column_ScoreInPenaltyShotHome	+ " INTEGER, "
        									+ DB_Table_Results_Column_ScoreInPenaltyShotAway	+ " INTEGER, "
        									+ DB_Table_Results_Column_Detail 					+ " VARCHAR"
        	                             	+ " )");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
        	// Applies each step between the old and new version in order, once. For example, going
        	// from 1 to 3 runs case 2, which adds Detail to leagues and teams, and then case 3,
        	// which adds Detail to results; going from 2 to 3 runs only case 3.
        	for (int V = oldVersion + 1; V <= newVersion; V++)
        	{
        		switch(V)
        		{
        		case 2:
        			db.execSQL("ALTER TABLE " + DB_Table_Leagues 	+ " ADD COLUMN " + DB_Table_Leagues_Column_Detail + " VARCHAR");
        			db.execSQL("ALTER TABLE " + DB_Table_Teams 		+ " ADD COLUMN " + DB_Table_Teams_Column_Detail + " VARCHAR");
        			break;
        		// There is no break here because this is the last case; a case added below it
        		// would otherwise run right after this one for the same V.
        		case 3:
        			db.execSQL("ALTER TABLE " + DB_Table_Results 	+ " ADD COLUMN " + DB_Table_Results_Column_Detail + " VARCHAR");
        		}
        	}
        }
     }
    
    
    
    
    
    /**
     * Opening the writable database here is what triggers onCreate or onUpgrade, so the schema is
     * ready before any other method of this class runs.
     */
    public T_DB(Context context)
    {
    	DB					= new DBHelper(context);
  	  	DBSession  			= DB.getWritableDatabase();
  	  	// getDatabasePath gives the full path of the database file; its parent is the directory,
  	  	// and that directory is what DB_Path keeps.
  	  	DB_Path 			= context.getDatabasePath(DB_Name).getParent().toString();
    }
    
   
    
    

   	/**
   	 * The counts and existence checks read only the row count, so the cursor is closed here.
   	 */
   	private int DB_Cursor_GetCountAndClose(Cursor T_Cursor)
   	{
   		int T_Count = T_Cursor.getCount();
   		T_Cursor.close();
   		return T_Count;
   	}

   	/******************** Table Leagues ********************/
    
    public int DB_Table_Leagues_GetRecordCount()
    {
   		// With no WHERE clause the cursor covers every league row, so the count is the size of the
   		// table.
   		Cursor T_Cursor = DB_Table_Leagues_List_Cursor(null, null, false);
   		return DB_Cursor_GetCountAndClose(T_Cursor);
    }

    public boolean DB_Table_Leagues_ExistRecord(long idLeague) 
    {
   		// The id is a number, so it is concatenated straight into the clause; an id with no row
   		// gives a count of 0 and so false.
   		Cursor T_Cursor = DB_Table_Leagues_List_Cursor(DB_Table_Leagues_Column_ID + "=" + String.valueOf(idLeague), null, false);
   		return (DB_Cursor_GetCountAndClose(T_Cursor) > 0);
    }

    public boolean DB_Table_Leagues_ExistRecord(String leagueName) 
    {
   		// sqlEscapeString wraps the name in single quotes and doubles any quote inside it, so
   		// Men's Cup becomes 'Men''s Cup' and still matches the stored value exactly; the
   		// comparison is case-sensitive.
   		Cursor T_Cursor = DB_Table_Leagues_List_Cursor(DB_Table_Leagues_Column_Name + "=" + DatabaseUtils.sqlEscapeString(leagueName), null, false);
   		return (DB_Cursor_GetCountAndClose(T_Cursor) > 0);
    }

    /**
     * Looks a league up by its name and returns null if no row matches or if setValues rejects the
     * values read; when several leagues share the name, only the first row returned is used.
     */
    public T_League DB_Table_Leagues_GetRecord(String leagueName) 
    {
   		T_League T_Object = new T_League();
   		T_League T_ObjectReturn = null;
   		Cursor T_Cursor = DB_Table_Leagues_List_Cursor(DB_Table_Leagues_Column_Name + "=" + DatabaseUtils.sqlEscapeString(leagueName), null, false);
   		// moveToFirst is false on an empty result, so the object is never filled and null is
   		// returned.
   		if (T_Cursor.moveToFirst())
   			if (T_Object.setValues(	T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_ID)), 
    								T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_Name)),
    								T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_Detail)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForWin)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForDraw)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForLoss)),
    								(T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PossibilityOfOvertime)) > 0),
    								(T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PossibilityOfPenaltyShot)) > 0),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForWinInOvertimeOrPenalty)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForLossInOvertimeOrPenalty))))
   				T_ObjectReturn = T_Object;
   		// The cursor is closed on both paths, whether or not a row was found.
   		T_Cursor.close();
   		return T_ObjectReturn;
    }

    /**
     * Same read as the lookup by name but by _id, which is unique, so at most one row can match.
     */
    public T_League DB_Table_Leagues_GetRecord(long idLeague) 
    {
   		T_League T_Object = new T_League();
   		T_League T_ObjectReturn = null;
   		Cursor T_Cursor = DB_Table_Leagues_List_Cursor(DB_Table_Leagues_Column_ID + "=" + String.valueOf(idLeague), null, false);
   		if (T_Cursor.moveToFirst())
   			if (T_Object.setValues(	T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_ID)), 
    								T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_Name)),
    								T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_Detail)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForWin)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForDraw)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForLoss)),
    								(T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PossibilityOfOvertime)) > 0),
    								(T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PossibilityOfPenaltyShot)) > 0),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForWinInOvertimeOrPenalty)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForLossInOvertimeOrPenalty))))
   				T_ObjectReturn = T_Object;
   		T_Cursor.close();
   		return T_ObjectReturn;
    }

   	/**
   	 * Writes every league column except _id, which SQLite assigns; the new id is also stored back
   	 * into the passed object.
   	 */
   	public long DB_Table_Leagues_InsertRecord(T_League T_Object) 
   	{
   		ContentValues T_ContentValues = new ContentValues();
   		T_ContentValues.put(DB_Table_Leagues_Column_Name, T_Object.getName());
   		T_ContentValues.put(DB_Table_Leagues_Column_Detail, T_Object.getDetail());
   		T_ContentValues.put(DB_Table_Leagues_Column_PointsForWin, T_Object.getPointsForWin());
   		T_ContentValues.put(DB_Table_Leagues_Column_PointsForDraw, T_Object.getPointsForDraw());
   		T_ContentValues.put(DB_Table_Leagues_Column_PointsForLoss, T_Object.getPointsForLoss());
   		T_ContentValues.put(DB_Table_Leagues_Column_PossibilityOfOvertime, T_Object.getPossibilityOfOvertime());
   		T_ContentValues.put(DB_Table_Leagues_Column_PossibilityOfPenaltyShot, T_Object.getPossibilityOfPenaltyShot());
   		T_ContentValues.put(DB_Table_Leagues_Column_PointsForWinInOvertimeOrPenalty, T_Object.getPointsForWinInOvertimeOrPenalty());
   		T_ContentValues.put(DB_Table_Leagues_Column_PointsForLossInOvertimeOrPenalty, T_Object.getPointsForLossInOvertimeOrPenalty());

   		// SQLiteDatabase.insert returns -1 when the row cannot be written, and that -1 is then set
   		// as the object's id as well.
   		long T_ID_NEW = DBSession.insert(DB_Table_Leagues, null , T_ContentValues);
   		T_Object.setID(T_ID_NEW);
   		return T_ID_NEW;
   	}

   	/**
   	 * Overwrites every stored column of the row whose _id equals the object's id and returns the
   	 * number of rows changed: 1 on success, 0 if no row has that id.
   	 */
   	public int DB_Table_Leagues_UpdateRecord(T_League T_Object) 
   	{
   		ContentValues T_ContentValues = new ContentValues();
   		T_ContentValues.put(DB_Table_Leagues_Column_Name, T_Object.getName());
   		T_ContentValues.put(DB_Table_Leagues_Column_Detail, T_Object.getDetail());
   		T_ContentValues.put(DB_Table_Leagues_Column_PointsForWin, T_Object.getPointsForWin());
   		T_ContentValues.put(DB_Table_Leagues_Column_PointsForDraw, T_Object.getPointsForDraw());
   		T_ContentValues.put(DB_Table_Leagues_Column_PointsForLoss, T_Object.getPointsForLoss());
   		T_ContentValues.put(DB_Table_Leagues_Column_PossibilityOfOvertime, T_Object.getPossibilityOfOvertime());
   		T_ContentValues.put(DB_Table_Leagues_Column_PossibilityOfPenaltyShot, T_Object.getPossibilityOfPenaltyShot());
   		T_ContentValues.put(DB_Table_Leagues_Column_PointsForWinInOvertimeOrPenalty, T_Object.getPointsForWinInOvertimeOrPenalty());
   		T_ContentValues.put(DB_Table_Leagues_Column_PointsForLossInOvertimeOrPenalty, T_Object.getPointsForLossInOvertimeOrPenalty());
   		
   		// The id is passed as a bound argument rather than pasted into the clause.
   		return DBSession.update (DB_Table_Leagues, T_ContentValues, DB_Table_Leagues_Column_ID + " = ?", new String[] {T_Object.getID_AsString()});
   	}

   	/**
   	 * Removes only the league row; its teams and results keep their IDLeague and must be removed
   	 * with the team and result delete methods, as the import does.
   	 */
   	public void DB_Table_Leagues_DeleteRecord(long id) 
   	{
   		DBSession.delete(DB_Table_Leagues, DB_Table_Leagues_Column_ID + "= ?", new String[] { String.valueOf(id) });
   	}

   	/**
   	 * Clears the leagues table only; teams and results are untouched.
   	 */
   	public void DB_Table_Leagues_DeleteRecordsAll() 
   	{
   		DBSession.delete(DB_Table_Leagues, null, null);
   	}

   	/**
   	 * Every count, exists and get method for leagues comes through here. The WHERE clause is raw
   	 * SQL built by the caller, so any text value in it must be escaped first; the caller owns the
   	 * returned cursor and must close it.
   	 */
   	public Cursor DB_Table_Leagues_List_Cursor(String where_Clause, String order_By, boolean DESC) 
   	{
   		String[] T_Columns = new String[] { DB_Table_Leagues_Column_ID,
    										DB_Table_Leagues_Column_Name,
    										DB_Table_Leagues_Column_Detail,
    										DB_Table_Leagues_Column_PointsForWin,
    										DB_Table_Leagues_Column_PointsForDraw,
    										DB_Table_Leagues_Column_PointsForLoss,
    										DB_Table_Leagues_Column_PossibilityOfOvertime,
    										DB_Table_Leagues_Column_PossibilityOfPenaltyShot,
    										DB_Table_Leagues_Column_PointsForWinInOvertimeOrPenalty,
    										DB_Table_Leagues_Column_PointsForLossInOvertimeOrPenalty};

   		// The sort column and the direction chosen by DESC are joined into one ORDER BY string, so
   		// Name with DESC true gives Name DESC.
   		return DBSession.query(	DB_Table_Leagues, 
   											T_Columns, 
   											where_Clause, 
   											null, 
   											null, 
   											null,
   		                              		order_By  + (DESC ? " DESC" : " ASC" ));
   	}

    /**
     * Replaces the league named FileName with the league, teams and results found in
     * FileStringContent, the text that DB_Table_Leagues_ExportToFile produces. The text holds
     * three sections, each starting with a line containing the table name and then a header line.
     * Everything runs in one transaction, so any exception, such as a number that does not parse,
     * undoes all changes and returns false.
     */
    public boolean DB_Table_Leagues_ImportFromFileString(String FileName, String FileStringContent)
    {
    	boolean DB_ImportedOK = false;
    	try
    	{
    		// The transaction is opened on the shared static session, and the deletes and inserts
    		// below go through that same session, so they all belong to it.
    		T_Global.DB.DBSessionBeginTransaction();
    		
    	  	String 		T_TableNameT_Leagues = "";
    	  	String 		T_TableNameT_Teams = "";
    	  	String 		T_TableNameT_Results = "";
    	  	String[] 	T_Lines;
    			
    		// Splits on the current platform's line separator, the same one the export writes, so
    		// each element is one marker line, header line or data row.
    		T_Lines = T_Global.getStringLinesFromString(FileStringContent, System.getProperty("line.separator"));
    		
    		//  If the league already exists delete it.
    		if (T_Global.DB.DB_Table_Leagues_ExistRecord(FileName))
    		{
    			// Teams and results are deleted before the league row because each of these lines
    			// looks the league up by name again to get its id; removing the league first would
    			// make the later lookups return null.
    			T_Global.DB.DB_Table_Teams_DeleteRecordsWithIDLeague(T_Global.DB.DB_Table_Leagues_GetRecord(FileName).getID());
    			T_Global.DB.DB_Table_Results_DeleteRecordsWithIDLeague(T_Global.DB.DB_Table_Leagues_GetRecord(FileName).getID());
    			T_Global.DB.DB_Table_Leagues_DeleteRecord(T_Global.DB.DB_Table_Leagues_GetRecord(FileName).getID());
    		}
    		
    		// The section markers are the table names themselves; a line counts as a marker when
    		// it contains this text.
    		T_TableNameT_Leagues = DB_Table_Leagues;
    		T_TableNameT_Teams = DB_Table_Teams;
    		T_TableNameT_Results = DB_Table_Results;
    	
    		// Scans from the top for the leagues marker line; if none is found, j ends at the line
    		// count, no league is inserted and only the deletion above takes effect.
    		int j = 0;
    		while (j < T_Lines.length)
    		{
    			if (T_Lines[j].contains(T_TableNameT_Leagues))
    				break;
    			j++;
    		}
    		
    		T_League 	T_Object_League = null;
    		long		L_ID_League = -1;
    		String[] 	T_Fields;

    		if (j < T_Lines.length)    	            		
    		{
    			// The two increments step over the marker line and the header line, leaving j on
    			// the league data row.
    			j++;
    			j++;
	   			// Field order follows the export header: 0 _id, 1 Name, 2 PointsForWin, 3
	   			// PointsForDraw, 4 PointsForLoss, 5 PossibilityOfOvertime, 6
	   			// PointsForWinInOvertime, 7 PointsForLossInOvertime, 8 PossibilityOfPenaltyShot, 9
	   			// Detail. The stored _id and Name are not used; the league gets a new id and
	   			// FileName as its name.
	   			T_Fields  = T_Lines[j].split(";");
	   			
	    		// String.split drops trailing empty strings, so a row whose Detail is empty ends
	    		// with a semicolon and splits into 9 fields, while a row with a Detail splits into
	    		// 10; nine fields therefore means an empty Detail.
	    		if (T_Fields.length == 9)
	       		{
	   				// The values are passed as text in the order win, draw, loss, overtime flag,
	   				// penalty flag, overtime-win points and overtime-loss points, the same order
	   				// setValues takes, which is why indices 8, 6 and 7 appear out of file order.
	   				T_Object_League = new T_League(	FileName, 
	    												"", 
	    												T_Fields[2], 
	    												T_Fields[3], 
	    												T_Fields[4],
	    												T_Fields[5],
	    												T_Fields[8],
	    												T_Fields[6],
	    												T_Fields[7]);
	       		}
	    		// Ten fields means a Detail is present; the export's end-of-line marker in it is
	    		// turned back into real line breaks.
	    		if (T_Fields.length == 10)
	       		{
	   				T_Object_League = new T_League(	FileName, 
	   												T_Fields[9].replace(T_Global.StringReplaceForImportExportEndOfLine, "\n"), 
	    												T_Fields[2], 
	    												T_Fields[3], 
	    												T_Fields[4],
	    												T_Fields[5],
	    												T_Fields[8],
	    												T_Fields[6],
	    												T_Fields[7]);
	       		}
	    		
	    		//  If it is not exists, insert it.
	    		if (DB_Table_Leagues_ExistRecord(T_Object_League.getName())==false)
	    			L_ID_League = DB_Table_Leagues_InsertRecord(T_Object_League);
    		}
    		else
    			L_ID_League = -1;
    		
    		// Teams and results are read only when a league row was inserted; otherwise the rest
    		// of the text is skipped.
    		if (L_ID_League != -1)
    		{
        		// The search for the teams marker continues from the league row, so the sections
        		// must appear in the order leagues, teams, results.
        		while (j < T_Lines.length)
        		{
        			if (T_Lines[j].contains(T_TableNameT_Teams))
        				break;
        			j++;
        		}
        		
        		if (j < T_Lines.length)    	            		
        		{
        			j++;
        			j++;
    	            // Reads team rows until the results marker line; the fields are 0 _id, 1
    	            // IDLeague, 2 Name and 3 Detail, and the ids in the file are replaced by the
    	            // new league id.
    	            while (j < T_Lines.length)
    	            {
    	            	if (T_Lines[j].contains(T_TableNameT_Results))
    	            		break;
    	            	
    		            T_Fields = T_Lines[j].split(";");
    		            T_Team T_Object_Team = null;
    		            
    		    		// Three fields is a team with an empty Detail, because split drops the
    		    		// trailing empty string; four fields carries a Detail.
    		    		if (T_Fields.length == 3)
    		    		{
    		                T_Object_Team = new T_Team(	L_ID_League, 
    		                							T_Fields[2],
    		                							"");
    		    		}
    		    		if (T_Fields.length == 4)
    		    		{
    		    			T_Object_Team = new T_Team(	L_ID_League, 
    		                							T_Fields[2],
    		                							T_Fields[3].replace(T_Global.StringReplaceForImportExportEndOfLine, "\n"));
    		    		}
   		            	
    		            // A name already present in this league is skipped, so repeated team rows
    		            // in the text produce one team.
    		            if (DB_Table_Teams_ExistRecord(L_ID_League, T_Object_Team.getName())==false)
    		           		DB_Table_Teams_InsertRecord(T_Object_Team);
    		            j++;
    	            }
        		}
    		
    			// If the teams section was missing, this finds the results marker from the current
    			// position; after the team loop j is already on the marker and this loop ends at
    			// once.
    			while (j < T_Lines.length)
    			{
    				if (T_Lines[j].contains(T_TableNameT_Results))
    					break;
    				j++;
    			}
    			
    			//  Skip the table name line and the header line.
    			j++;
    			j++;
    			// Result rows run to the end of the text. Teams are resolved by the names in
    			// fields 4 and 6 within the new league, because the ids in fields 3 and 5 belong
    			// to the database that wrote the file.
    			while (j < T_Lines.length)
    			{
    				T_Fields = T_Lines[j].split(";");
    				
    	            T_Result T_Object_Result = null;
    	            
    	    		// Fourteen fields is a result whose empty Detail was dropped by split; fields
    	    		// 7 to 13 are the round, then the regular, overtime and penalty scores, home
    	    		// before away.
    	    		if (T_Fields.length == 14)
    	    		{
    	                T_Object_Result = new T_Result(	L_ID_League, 
    	                								T_Global.DB.DB_Table_Teams_GetRecord(L_ID_League, T_Fields[4]).getID(),
    	                								T_Global.DB.DB_Table_Teams_GetRecord(L_ID_League, T_Fields[6]).getID(),
    	                								Long.parseLong(T_Fields[7]),
    	                								Integer.parseInt(T_Fields[8]),
    	                								Integer.parseInt(T_Fields[9]),
    	                								Integer.parseInt(T_Fields[10]),
    	                								Integer.parseInt(T_Fields[11]),
    	                								Integer.parseInt(T_Fields[12]),
    	                								Integer.parseInt(T_Fields[13]),
        	                							"");
    	    		}
    	    		// The export replaced line breaks in Detail with this marker so that each
    	    		// row stays on one line. This restores them, as for leagues and teams.
    	    		if (T_Fields.length == 15)
    	    		{
    	                T_Object_Result = new T_Result(	L_ID_League, 
    	                								T_Global.DB.DB_Table_Teams_GetRecord(L_ID_League, T_Fields[4]).getID(),
    	                								T_Global.DB.DB_Table_Teams_GetRecord(L_ID_League, T_Fields[6]).getID(),
    	                								Long.parseLong(T_Fields[7]),
    	                								Integer.parseInt(T_Fields[8]),
    	                								Integer.parseInt(T_Fields[9]),
    	                								Integer.parseInt(T_Fields[10]),
    	                								Integer.parseInt(T_Fields[11]),
    	                								Integer.parseInt(T_Fields[12]),
    	                								Integer.parseInt(T_Fields[13]),
        	                							T_Fields[14].replace(T_Global.StringReplaceForImportExportEndOfLine, "\n"));
    	    		}
    	
    		        // A result with the same league, home team, away team and round is inserted
    		        // only once, so a repeated row is skipped.
    		        if (DB_Table_Results_ExistRecord(T_Object_Result.getIDLeague(), T_Object_Result.getIDTeamHome(), T_Object_Result.getIDTeamAway(), T_Object_Result.getRound()) == false)
    		           	DB_Table_Results_InsertRecord(T_Object_Result);
    			       	
    		       	j++;
    			}
    		}

    		// Marks the transaction successful and ends it, which makes the deletes and inserts
    		// take effect together.
    		T_Global.DB.DBSessionCommitTransaction();
		  
    		DB_ImportedOK = true;
    	}
    	catch (Exception T_Exception)
    	{
    		// Ending the transaction without marking it successful makes SQLite roll back
    		// everything done since it began, including the delete of the old league.
    		T_Global.DB.DBSessionRollbackTransaction();
    		
    		DB_ImportedOK = false;
    		
    		// The exception text is shown to the user; the caller only sees false.
    		Toast.makeText(T_Global.ApplicationContext, T_Exception.toString(), Toast.LENGTH_LONG).show();		
    	}
 	
    	return DB_ImportedOK;
	}

   	/**
   	 * Builds the text that the import reads for one league: for each of the three tables a line
   	 * with the table name, a header line, then its rows with fields separated by semicolons and
   	 * each line ended by the platform line separator. Line breaks inside Detail are replaced by
   	 * T_Global's marker so every row stays on one line.
   	 */
   	public String DB_Table_Leagues_ExportToFile(long ID_League) 
   	{
   	  	String T_TableName = DB_Table_Leagues;
   	  	String T_FileContent = "";
   	  			
   	  	// The table-name line is the marker the import searches for with contains, so it must stay
   	  	// the first line of each section.
   	  	T_FileContent = T_FileContent + T_TableName + System.getProperty("line.separator");
   	  	// The header order is the field order the import indexes into, so the two must change
   	  	// together. The two possibility flags are written with getString, so they appear as the
   	  	// stored numbers, such as 1 or 0.
   	  	T_FileContent = T_FileContent + 	"_id;Name;PointsForWin;PointsForDraw;PointsForLoss;PossibilityOfOvertime;PointsForWinInOvertime;PointsForLossInOvertime;PossibilityOfPenaltyShot;Detail" + System.getProperty("line.separator");

//  Read rows from DB.
   		Cursor T_Cursor = T_Global.DB.DB_Table_Leagues_List_Cursor("_id=" + ID_League, null, false);  		
   		// Rows are selected by _id, so this block writes at most one league row.
   		if (T_Cursor.moveToFirst())
   		{ 
   			do
   			{ 
  				T_FileContent = T_FileContent + T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_ID)) + ";" +
   											T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_Name)) + ";" +
   											T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForWin)) + ";" +
   											T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForDraw)) + ";" +
   											T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForLoss)) + ";" +
   											T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PossibilityOfOvertime)) + ";" +
   											T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForWinInOvertimeOrPenalty)) + ";" +
   											T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PointsForLossInOvertimeOrPenalty)) + ";" +
   											T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_PossibilityOfPenaltyShot)) + ";" +
   											String.valueOf(T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Leagues_Column_Detail))).replace("\n", T_Global.StringReplaceForImportExportEndOfLine) +
   											System.getProperty("line.separator");
   			} while (T_Cursor.moveToNext());
   		} 

   	  	T_Cursor.close();
   	  	// The same cursor variable is reused for the next section once the previous cursor has
   	  	// been closed.
   	  	T_TableName = DB_Table_Teams;
	  	T_FileContent = T_FileContent + T_TableName + System.getProperty("line.separator");
	  	T_FileContent = T_FileContent + "_id;IDLeague;Name;Detail" + System.getProperty("line.separator");

	  	// Team rows are written as _id;IDLeague;Name;Detail, and the import reads the name from
	  	// index 2.
	  	T_Cursor = T_Global.DB.DB_Table_Teams_List_Cursor("IDLeague=" + ID_League, null, false);
   	  	if (T_Cursor.moveToFirst())
   		{ 
   			do
   			{ 
  				T_FileContent = T_FileContent + 	T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Teams_Column_ID)) + ";" +
   											T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Teams_Column_IDLeague)) + ";" +
   											T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Teams_Column_Name)) + ";" +
   											String.valueOf(T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Teams_Column_Detail))).replace("\n", T_Global.StringReplaceForImportExportEndOfLine) +
  											System.getProperty("line.separator");
   			} while (T_Cursor.moveToNext());
   		} 

   	  	T_Cursor.close();
   	  	T_TableName = DB_Table_Results;
	  	T_FileContent = T_FileContent + T_TableName + System.getProperty("line.separator");
	  	// Result rows carry each team's name next to its id because the import matches teams by
	  	// name in the new league; with the league name at index 2 a full row has 15 fields.
	  	T_FileContent = T_FileContent + 	"_id;IDLeague;Name;IDTeamHome;NameTeamHome;IDTeamAway;NameTeamAway;Round;ScoreHome;ScoreAway;ScoreInOvertimeHome;ScoreInOvertimeAway;ScoreInPenaltyShotHome;ScoreInPenaltyShotAway;Detail" + System.getProperty("line.separator");

	  	T_Cursor = T_Global.DB.DB_Table_Results_List_Cursor("IDLeague=" + ID_League, null, false);
   	  	if (T_Cursor.moveToFirst())
   		{ 
   			do
   			{ 
  				// Each row looks up the league and both teams again to get the names that the
  				// import matches on.
  				T_FileContent = T_FileContent +   T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Results_Column_ID)) + ";" +
  										      	  T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Results_Column_IDLeague)) + ";" + DB_Table_Leagues_GetRecord(ID_League).getName() + ";" +
  										      	  T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Results_Column_IDTeamHome)) + ";" + DB_Table_Teams_GetRecord(T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Results_Column_IDTeamHome))).getName() + ";" + 
  										      	  T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Results_Column_IDTeamAway)) + ";" + DB_Table_Teams_GetRecord(T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Results_Column_IDTeamAway))).getName() + ";" + 
  										      	  T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_Round)) + ";" +
  										      	  T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreHome)) + ";" +
  										      	  T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreAway)) + ";" +
  										      	  T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInOvertimeHome)) + ";" +
  										      	  T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInOvertimeAway)) + ";" +
  										      	  T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInPenaltyShotHome)) + ";" +
  										      	  T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInPenaltyShotAway)) + ";" +
  										      	  String.valueOf(T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Results_Column_Detail))).replace("\n", T_Global.StringReplaceForImportExportEndOfLine) +  
  										      	  System.getProperty("line.separator");
   			} while (T_Cursor.moveToNext());
   		} 
   	  	T_Cursor.close();
	  	return T_FileContent;
   	}
   
   	
   	
   	
   	
   	/******************** Table Teams ********************/
    
    public int DB_Table_Teams_GetRecordCount()
    {
   		Cursor T_Cursor = DB_Table_Teams_List_Cursor(null, null, false);
   		return DB_Cursor_GetCountAndClose(T_Cursor);
    }

    /**
     * Counts teams in one league, or in all leagues when idLeague is -1, which leaves the WHERE
     * clause null.
     */
    public int DB_Table_Teams_GetRecordCount(long idLeague)
    {
   		String T_WhereClause = null;
   		if (idLeague != -1)  
   			T_WhereClause = DB_Table_Teams_Column_IDLeague + "=" + String.valueOf(idLeague);
   		Cursor T_Cursor = DB_Table_Teams_List_Cursor(T_WhereClause, null, false);
   		return DB_Cursor_GetCountAndClose(T_Cursor);
    }

    /**
     * Team names are matched within one league only, so the same name may exist in different
     * leagues.
     */
    public boolean DB_Table_Teams_ExistRecord(long idLeague, String teamName) 
    {
   		Cursor T_Cursor = DB_Table_Teams_List_Cursor(DB_Table_Teams_Column_IDLeague + "=" + String.valueOf(idLeague) + " AND " + 
   													DB_Table_Teams_Column_Name + "=" + DatabaseUtils.sqlEscapeString(teamName), null, false);
   		return (DB_Cursor_GetCountAndClose(T_Cursor) > 0);
    }

    /**
     * Returns the team with this id, or null when no row has it or setValues rejects the row.
     */
    public T_Team DB_Table_Teams_GetRecord(long idTeam) 
    {
   		T_Team T_Object = new T_Team();
   		T_Team T_ObjectReturn = null;
   		
   		String T_WhereClause = DB_Table_Teams_Column_ID + "=" + String.valueOf(idTeam);
   		
   		Cursor T_Cursor = DB_Table_Teams_List_Cursor(T_WhereClause, null, false);
   		if (T_Cursor.moveToFirst())
   			if (T_Object.setValues(	T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Teams_Column_ID)), 
    								T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Teams_Column_IDLeague)),
    								T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Teams_Column_Name)),
    								T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Teams_Column_Detail))))
  				T_ObjectReturn = T_Object;
   		T_Cursor.close();
   		return T_ObjectReturn;
    }

    /**
     * Finds a team by league and exact, escaped name; the import uses it to turn team names from a
     * file into the ids of the new rows.
     */
    public T_Team DB_Table_Teams_GetRecord(long idLeague, String teamName) 
    {
   		T_Team T_Object = new T_Team();
   		T_Team T_ObjectReturn = null;
   		
   		String T_WhereClause = DB_Table_Teams_Column_IDLeague + "=" + String.valueOf(idLeague) + " AND " +
   								DB_Table_Teams_Column_Name + "=" + DatabaseUtils.sqlEscapeString(teamName);
   		
   		Cursor T_Cursor = DB_Table_Teams_List_Cursor(T_WhereClause, null, false);
   		if (T_Cursor.moveToFirst())
   			if (T_Object.setValues(	T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Teams_Column_ID)), 
    								T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Teams_Column_IDLeague)),
    								T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Teams_Column_Name)),
    								T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Teams_Column_Detail))))
    			T_ObjectReturn = T_Object;
    
   		T_Cursor.close();
   		return T_ObjectReturn;
    }

   	/**
   	 * Writes league id, name and Detail; SQLite assigns _id, which is returned and stored into the
   	 * object, or -1 if the insert failed.
   	 */
   	public long DB_Table_Teams_InsertRecord(T_Team T_Object) 
   	{
   		long T_ID_NEW = -1;
   		
   		ContentValues T_ContentValues = new ContentValues();
   		T_ContentValues.put(DB_Table_Teams_Column_IDLeague, T_Object.getIDLeague());
   		T_ContentValues.put(DB_Table_Teams_Column_Name, T_Object.getName());
   		T_ContentValues.put(DB_Table_Teams_Column_Detail, T_Object.getDetail());

   		T_ID_NEW = DBSession.insert(DB_Table_Teams, null , T_ContentValues);
   		T_Object.setID(T_ID_NEW);
   		return T_ID_NEW;
   	}

   	/**
   	 * All three columns are rewritten, so a changed IDLeague in the object moves the team to that
   	 * league.
   	 */
   	public int DB_Table_Teams_UpdateRecord(T_Team T_Object) 
   	{
   		ContentValues T_ContentValues = new ContentValues();
   		T_ContentValues.put(DB_Table_Teams_Column_IDLeague, T_Object.getIDLeague());
   		T_ContentValues.put(DB_Table_Teams_Column_Name, T_Object.getName());
   		T_ContentValues.put(DB_Table_Teams_Column_Detail, T_Object.getDetail());
   		
   		return DBSession.update (DB_Table_Teams, T_ContentValues, DB_Table_Teams_Column_ID + " = ?", new String[] {T_Object.getID_AsString()});
   	}

   	public void DB_Table_Teams_DeleteRecord(long id) 
   	{
   		DBSession.delete(DB_Table_Teams, DB_Table_Teams_Column_ID + "= ?", new String[] { String.valueOf(id) });
   	}

   	/**
   	 * Deletes every team of one league; results that refer to those teams stay until deleted
   	 * separately.
   	 */
   	public void DB_Table_Teams_DeleteRecordsWithIDLeague(long id) 
   	{
   		DBSession.delete(DB_Table_Teams, DB_Table_Teams_Column_IDLeague + "= ?", new String[] { String.valueOf(id) });
   	}

   	public void DB_Table_Teams_DeleteRecordsAll() 
   	{
   		DBSession.delete(DB_Table_Teams, null, null);
   	}

   	/**
   	 * Every team read passes through this query with the four team columns; the caller closes the
   	 * cursor.
   	 */
   	public Cursor DB_Table_Teams_List_Cursor(String where_Clause, String order_By, boolean DESC) 
   	{
   		String[] T_Columns = new String[] { DB_Table_Teams_Column_ID, 
    									DB_Table_Teams_Column_IDLeague,
    									DB_Table_Teams_Column_Name,
    									DB_Table_Teams_Column_Detail};

   		return DBSession.query(DB_Table_Teams, T_Columns, where_Clause, null, null, null,
   		                              order_By  + (DESC ? " DESC" : " ASC" ));
   	}
   
   
   
   	   	
   	/******************** Table Results ********************/
    
    public int DB_Table_Results_GetRecordCount()
    {
   		Cursor T_Cursor = DB_Table_Results_List_Cursor(null, null, false);
   		return DB_Cursor_GetCountAndClose(T_Cursor);
    }

    public int DB_Table_Results_GetRecordCount(long ID_League, long ID_Round, long ID_Team)
    {
//  	Return the amount of the results for one or more specific league/round/team.
   		String T_WhereClause = "1=1";
   		
   		// Each filter is used only when its argument is not -1, and starting from 1=1 lets every
   		// filter be added with AND. For example league 4, round -1 and team 7 give 1=1 AND
   		// IDLeague=4 AND (IDTeamHome=7 OR IDTeamAway=7).
   		if (ID_League != -1)
   			T_WhereClause = T_WhereClause + " AND " + DB_Table_Results_Column_IDLeague + "=" + String.valueOf(ID_League); 
    	
   		if (ID_Round != -1)
   			T_WhereClause = T_WhereClause + " AND " + DB_Table_Results_Column_Round + "=" + String.valueOf(ID_Round);
    		
   		if (ID_Team != -1)
   			T_WhereClause = T_WhereClause + " AND " + "(" + DB_Table_Results_Column_IDTeamHome  + "=" + String.valueOf(ID_Team) + " OR " + DB_Table_Results_Column_IDTeamAway  + "=" + String.valueOf(ID_Team) + ")";

   		Cursor T_Cursor = DB_Table_Results_List_Cursor(T_WhereClause, null, false);
   		return DB_Cursor_GetCountAndClose(T_Cursor);
    }

    public boolean DB_Table_Results_ExistRecord(long ID_League, long ID_HomeTeam, long ID_AwayTeam, long round) 
    {
//  	Return true if there is a result for playing home/away for this round.
   		String T_WhereClause = DB_Table_Results_Column_IDLeague + "=" + String.valueOf(ID_League) + " AND " + 
   								DB_Table_Results_Column_IDTeamHome + "='" + String.valueOf(ID_HomeTeam) + "' AND " + 
   								DB_Table_Results_Column_IDTeamAway + "='" + String.valueOf(ID_AwayTeam) + "' AND " + 
   								DB_Table_Results_Column_Round + "='" + String.valueOf(round) + "'";
   		// The ids are written as quoted text, but the columns have INTEGER affinity, so SQLite
   		// converts '5' to 5 before comparing and the match works as with bare numbers.
   		Cursor T_Cursor = DB_Table_Results_List_Cursor(T_WhereClause, null, false);
   		return (DB_Cursor_GetCountAndClose(T_Cursor) > 0);
    }

    /**
     * Returns the result with this id, or null when no row has it or setValues rejects the row.
     */
    public T_Result DB_Table_Results_GetRecord(long ID_Result) 
    {
//  	Return a record from Results table.
   		T_Result T_Object = new T_Result();
   		T_Result T_ObjectReturn = null;
   		Cursor T_Cursor = DB_Table_Results_List_Cursor(DB_Table_Results_Column_ID + "=" + String.valueOf(ID_Result), null, false);
   		if (T_Cursor.moveToFirst())
   			if (T_Object.setValues(	T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Results_Column_ID)), 
																			T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Results_Column_IDLeague)),
    								T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Results_Column_IDTeamHome)),
    								T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Results_Column_IDTeamAway)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_Round)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreHome)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreAway)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInOvertimeHome)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInOvertimeAway)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInPenaltyShotHome)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInPenaltyShotAway)),
    								T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Results_Column_Detail))))
   				T_ObjectReturn = T_Object;
   		T_Cursor.close();
   		return T_ObjectReturn;
    }

    /**
     * Uses the same clause as DB_Table_Results_ExistRecord but returns the first matching row as
     * an object, or null.
     */
    public T_Result DB_Table_Results_GetRecord(long ID_League, long ID_HomeTeam, long ID_AwayTeam, long round) 
    {
//  	Return the result for playing home/away for this round.
   		T_Result T_Object = new T_Result();
   		T_Result T_ObjectReturn = null;
   		
   		String T_WhereClause = DB_Table_Results_Column_IDLeague + "=" + String.valueOf(ID_League) + " AND " + 
								DB_Table_Results_Column_IDTeamHome + "='" + String.valueOf(ID_HomeTeam) + "' AND " + 
								DB_Table_Results_Column_IDTeamAway + "='" + String.valueOf(ID_AwayTeam) + "' AND " + 
								DB_Table_Results_Column_Round + "='" + String.valueOf(round) + "'";
   		
   		Cursor T_Cursor = DB_Table_Results_List_Cursor(T_WhereClause, null, false);
   		if (T_Cursor.moveToFirst())
   			if (T_Object.setValues(	T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Results_Column_ID)), 
								    T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Results_Column_IDLeague)),
    								T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Results_Column_IDTeamHome)),
    								T_Cursor.getLong(T_Cursor.getColumnIndex(DB_Table_Results_Column_IDTeamAway)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_Round)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreHome)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreAway)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInOvertimeHome)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInOvertimeAway)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInPenaltyShotHome)),
    								T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInPenaltyShotAway)),
    								T_Cursor.getString(T_Cursor.getColumnIndex(DB_Table_Results_Column_Detail))))
    			T_ObjectReturn = T_Object;
    
   		T_Cursor.close();
   		return T_ObjectReturn;
    }

    /**
     * An aggregate query returns exactly one row, so moveToFirst succeeds even for a league with
     * no results; the value in that row is then NULL rather than a round number.
     */
    public long DB_Table_Results_GetRoundFirst(long ID_League) 
   	{
//  	Return the first round of this league.
  		String 			T_SQLite = "SELECT MIN(" + DB_Table_Results_Column_Round + ") " + 
  										"FROM " 		+ DB_Table_Results + " " +
  										"WHERE " 	+ DB_Table_Results_Column_IDLeague + "=" + String.valueOf(ID_League);

  		Cursor T_Cursor = DBSession.rawQuery(T_SQLite, null);
   		T_Cursor.moveToFirst();
  		long T_Round_First = T_Cursor.getLong(0);
  		T_Cursor.close();
  		return T_Round_First;
   	}

    /**
     * MAX over the same rows as DB_Table_Results_GetRoundFirst; together the two give the span of
     * rounds recorded for the league.
     */
    public long DB_Table_Results_GetRoundLast(long ID_League) 
   	{
//  	Return the last round of this league.
  		String T_SQLite = "SELECT MAX(" + DB_Table_Results_Column_Round + ") " + 
  									"FROM " 	+ DB_Table_Results + " " +
  									"WHERE " 	+ DB_Table_Results_Column_IDLeague + "=" + String.valueOf(ID_League);

  		Cursor T_Cursor = DBSession.rawQuery(T_SQLite, null);
   		T_Cursor.moveToFirst();
  		long T_Round_Last = T_Cursor.getLong(0);
  		T_Cursor.close();
  		return T_Round_Last;
   	}

   	/**
   	 * Writes every result column except _id; the returned id, or -1 on failure, is also set on the
   	 * object.
   	 */
   	public long DB_Table_Results_InsertRecord(T_Result T_Object) 
   	{
//  	Insert a new record in Results table.
   		ContentValues T_ContentValues = new ContentValues();
   		T_ContentValues.put(DB_Table_Results_Column_IDLeague, T_Object.getIDLeague());
   		T_ContentValues.put(DB_Table_Results_Column_IDTeamHome, T_Object.getIDTeamHome());
   		T_ContentValues.put(DB_Table_Results_Column_IDTeamAway, T_Object.getIDTeamAway());
   		T_ContentValues.put(DB_Table_Results_Column_Round, T_Object.getRound());
   		T_ContentValues.put(DB_Table_Results_Column_ScoreHome, T_Object.getScoreHome());
   		T_ContentValues.put(DB_Table_Results_Column_ScoreAway, T_Object.getScoreAway());
   		T_ContentValues.put(DB_Table_Results_Column_ScoreInOvertimeHome, T_Object.getScoreInOvertimeHome());
   		T_ContentValues.put(DB_Table_Results_Column_ScoreInOvertimeAway, T_Object.getScoreInOvertimeAway());
   		T_ContentValues.put(DB_Table_Results_Column_ScoreInPenaltyShotHome, T_Object.getScoreOfPenaltyShotHome());
   		T_ContentValues.put(DB_Table_Results_Column_ScoreInPenaltyShotAway, T_Object.getScoreOfPenaltyShotAway());
   		T_ContentValues.put(DB_Table_Results_Column_Detail, T_Object.getDetail());

   		long T_ID_NEW = DBSession.insert(DB_Table_Results, null, T_ContentValues);
   		T_Object.setID(T_ID_NEW);
   		return T_ID_NEW;
   	}

   	/**
   	 * Rewrites every column of the row matching the object's id, including league, teams and
   	 * round, and returns the number of rows changed.
   	 */
   	public int DB_Table_Results_UpdateRecord(T_Result T_Object) 
   	{
//  	Update a record in Results table.
   		ContentValues T_ContentValues = new ContentValues();
   		T_ContentValues.put(DB_Table_Results_Column_IDLeague, T_Object.getIDLeague());
   		T_ContentValues.put(DB_Table_Results_Column_IDTeamHome, T_Object.getIDTeamHome());
   		T_ContentValues.put(DB_Table_Results_Column_IDTeamAway, T_Object.getIDTeamAway());
   		T_ContentValues.put(DB_Table_Results_Column_Round, T_Object.getRound());
   		T_ContentValues.put(DB_Table_Results_Column_ScoreHome, T_Object.getScoreHome());
   		T_ContentValues.put(DB_Table_Results_Column_ScoreAway, T_Object.getScoreAway());
   		T_ContentValues.put(DB_Table_Results_Column_ScoreInOvertimeHome, T_Object.getScoreInOvertimeHome());
   		T_ContentValues.put(DB_Table_Results_Column_ScoreInOvertimeAway, T_Object.getScoreInOvertimeAway());
   		T_ContentValues.put(DB_Table_Results_Column_ScoreInPenaltyShotHome, T_Object.getScoreOfPenaltyShotHome());
   		T_ContentValues.put(DB_Table_Results_Column_ScoreInPenaltyShotAway, T_Object.getScoreOfPenaltyShotAway());
   		T_ContentValues.put(DB_Table_Results_Column_Detail, T_Object.getDetail());

   		return DBSession.update(DB_Table_Results, T_ContentValues, DB_Table_Results_Column_ID + " = ?", new String[] {T_Object.getID_AsString()});
   	}

   	public void DB_Table_Results_DeleteRecord(long ID_Result) 
   	{
//  	Delete a record in Results table by ID value.
   		DBSession.delete(DB_Table_Results, DB_Table_Results_Column_ID + "= ?", new String[] { String.valueOf(ID_Result) });
   	}

   	public void DB_Table_Results_DeleteRecords(long ID_League) 
   	{
//  	Delete all records in Results table for this league.
  		DBSession.delete(DB_Table_Results, DB_Table_Results_Column_IDLeague + "= ?", new String[] { String.valueOf(ID_League) });
   	}

   	public void DB_Table_Results_DeleteRecordsWithIDLeague(long ID_League) 
   	{
//  	Delete all records in Results table for this league.
  		DBSession.delete(DB_Table_Results, DB_Table_Results_Column_IDLeague + "= ?", new String[] { String.valueOf(ID_League) });
   	}

   	/**
   	 * Both values are bound as arguments, so only the rows of this round in this league are
   	 * removed.
   	 */
   	public void DB_Table_Results_DeleteRecordsWithIDLeagueAndRound(long ID_League, long Round) 
   	{
//  	Delete all records in Results table for this round of this league.
  		DBSession.delete(DB_Table_Results, DB_Table_Results_Column_IDLeague + "= ? AND " + DB_Table_Results_Column_Round + "= ?", new String[] { String.valueOf(ID_League), String.valueOf(Round) });
   	}

   	/**
   	 * The parentheses keep the OR inside the league test; without them the clause would also match
   	 * the team's away games in every league.
   	 */
   	public void DB_Table_Results_DeleteRecordsWithIDLeagueAndIDTeam(long ID_League, long ID_Team) 
   	{
//  	Delete all records in Results table for this team of this league.
  		DBSession.delete(DB_Table_Results, DB_Table_Results_Column_IDLeague + "= ? AND (" + DB_Table_Results_Column_IDTeamHome + "= ? OR " + DB_Table_Results_Column_IDTeamAway + "= ?)", new String[] { String.valueOf(ID_League), String.valueOf(ID_Team), String.valueOf(ID_Team) });
   	}

   	public void DB_Table_Results_DeleteRecordsAll() 
   	{
//  	Delete all records in Results table for all leagues.
  		DBSession.delete(DB_Table_Results, null, null);
   	}

   	/**
   	 * Every result read in this class, including those in GetResultTable, goes through this query;
   	 * the caller closes the cursor.
   	 */
   	public Cursor DB_Table_Results_List_Cursor(String where_Clause, String order_By, boolean DESC) 
   	{
//  	Get a cursor for all records or one specific record in Results table.
   		String[] T_Columns = new String[] { DB_Table_Results_Column_ID, 
    									DB_Table_Results_Column_IDLeague,
    									DB_Table_Results_Column_IDTeamHome,
    									DB_Table_Results_Column_IDTeamAway,
    									DB_Table_Results_Column_Round,
    									DB_Table_Results_Column_ScoreHome,
    									DB_Table_Results_Column_ScoreAway,
    									DB_Table_Results_Column_ScoreInOvertimeHome,
    									DB_Table_Results_Column_ScoreInOvertimeAway,
    									DB_Table_Results_Column_ScoreInPenaltyShotHome,
    									DB_Table_Results_Column_ScoreInPenaltyShotAway,
    									DB_Table_Results_Column_Detail};

   		return DBSession.query(DB_Table_Results, T_Columns, where_Clause, null, null, null,
   		                              order_By  + (DESC ? " DESC" : " ASC" ));
   	}
     	

    /**
     * Builds one standing row for a team over rounds roundFrom to roundTo inclusive. Home results
     * are read when the type is home or home-and-away, away results when it is away or
     * home-and-away. Each match lands in at most one outcome counter, goals are added from the
     * team's side, and points are computed at the end from the counters and the point values
     * passed in.
     */
    public T_Global.TResultTableRow GetResultTable(	long idTeam, 
    										long roundFrom,
    										long roundTo,
    										T_Global.TResultTableType resultTableType,
    										int PointsForWin,
    										int PointsForDraw,
    										int PointsForLoss,
    										int PointsForWinInOvertime,
    										int PointsForLossInOvertime)
    {
//  	Return the standing for a team. Play home, play away or both.
    	T_Global.TResultTableRow T_Standing = new T_Global.TResultTableRow();
    	
    	// Every counter starts at 0, so the side that is not read keeps zeros and adds nothing to
    	// Matches or Points.
    	T_Standing.IDTeam 						= idTeam;
//  	Total Points for the team.
    	T_Standing.Points 						= 0;
    	
//      Matches of the team playing home.
    	T_Standing.HomeWon 						= 0;
    	T_Standing.HomeWonInOvertime 			= 0;
    	T_Standing.HomeWonInPenaltyShot 		= 0;
    	T_Standing.HomeDrawn 					= 0;
    	T_Standing.HomeLost 					= 0;
    	T_Standing.HomeLostInOvertime			= 0;
    	T_Standing.HomeLostInPenaltyShot 		= 0;
    	T_Standing.HomeScoreFor 				= 0;
    	T_Standing.HomeScoreAgainst 			= 0;

//  	Matches of the team playing away.
    	T_Standing.AwayWon 						= 0;
    	T_Standing.AwayWonInOvertime 			= 0;
    	T_Standing.AwayWonInPenaltyShot 		= 0;
    	T_Standing.AwayDrawn 					= 0;
    	T_Standing.AwayLost 					= 0;
    	T_Standing.AwayLostInOvertime			= 0;
    	T_Standing.AwayLostInPenaltyShot 		= 0;
    	T_Standing.AwayScoreFor 				= 0;
    	T_Standing.AwayScoreAgainst 			= 0;
    	
//  	If playing home or both..
    	if (resultTableType == T_Global.TResultTableType.resultTableHomeAway || resultTableType == T_Global.TResultTableType.resultTableHome) 
    	{
    		// Filters by team and round only, since team ids are unique across the whole table;
    		// both round bounds are inclusive.
    		Cursor T_Cursor = DB_Table_Results_List_Cursor(	DB_Table_Results_Column_IDTeamHome + "=" + String.valueOf(idTeam) +
    														" AND " + DB_Table_Results_Column_Round + ">=" + roundFrom +
    														" AND " + DB_Table_Results_Column_Round + "<=" + roundTo, 
    														null, 
    														false);
    		if (T_Cursor.moveToFirst())
    		{ 
    			do
    			{ 
    				// Regular, overtime and penalty scores for both sides; overtime and penalty
    				// values of -1 keep the match out of the overtime and penalty branches.
    				int SH = T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreHome));
    				int SOH = T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInOvertimeHome));
    				int SSH = T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInPenaltyShotHome));
    				int SA = T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreAway));
    				int SOA = T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInOvertimeAway));
    				int SSA = T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInPenaltyShotAway));
    				
    				// The branches are tried in order and the first that fits is taken. A level
    				// regular score counts as a draw only when the league allows neither overtime
    				// nor penalties. Otherwise an overtime winner is looked for, then, with equal
    				// overtime scores and penalties allowed, a shootout winner. A level match that
    				// fits none of these, such as one with -1 overtime scores, adds to no counter
    				// and is left out of Matches.
    				if (SH > SA) 
       				{ 
    					T_Standing.HomeWon++;
    					T_Standing.HomeScoreFor += SH;
    					T_Standing.HomeScoreAgainst += SA; 
       				} 
    				else 
    					if (SH < SA) 
               			{ 
                       		T_Standing.HomeLost++;
                       		T_Standing.HomeScoreFor += SH;
                       		T_Standing.HomeScoreAgainst += SA; 
               			} 
    					else 
    						if (SH == SA && 
    								DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfOvertime() == false && 
    								DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfPenaltyShot() == false)
    						{ 
                               	// The tests in this chain read the overtime and penalty flags from
                               	// the league whose id is T_Global.ActualIDLeague, fetched again
                               	// for each test, and not from a parameter.
                               	T_Standing.HomeDrawn++;
                               	T_Standing.HomeScoreFor += SH;
                               	T_Standing.HomeScoreAgainst += SA; 
          					} 
    						else 
        						if (SH == SA && 
        								DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfOvertime() && 
        								SOH != -1 && SOA != -1 &&        								
        								SOH > SOA)
        						{ 
                               		// For an overtime result the overtime scores, not the regular
                               		// ones, go into goals: 2-2 after regular time and 3-2 in
                               		// overtime adds 1 to HomeWonInOvertime, 3 to ScoreFor and 2 to
                               		// ScoreAgainst.
                               		T_Standing.HomeWonInOvertime++;
                               		T_Standing.HomeScoreFor += SOH;
                               		T_Standing.HomeScoreAgainst += SOA; 
        						} 
    							else 
                					if (SH == SA && 
                							DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfOvertime() && 
                    				SOH != -1 && SOA != -1 &&     							
                							SOH < SOA)
                					{ 
                						T_Standing.HomeLostInOvertime++;
                						T_Standing.HomeScoreFor += SOH;
                						T_Standing.HomeScoreAgainst += SOA; 
              						} 
    								else 
                    					if (SH == SA && 
                    							DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfOvertime() && 
                    							DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfPenaltyShot() && 
                    							SOH != -1 && SOA != -1 && 
                    							SSH != -1 && SSA != -1 && 
                    							SOH == SOA && 
                    							SSH > SSA)
                    					{ 
        									// A shootout win adds one goal to the winner's
        									// overtime score: with 1-1 after overtime and 4-3 on
        									// penalties, ScoreFor grows by 2 and ScoreAgainst by
        									// 1. The shootout scores themselves are not added.
        									T_Standing.HomeWonInPenaltyShot++;
        									T_Standing.HomeScoreFor += SOH + 1;
        									T_Standing.HomeScoreAgainst += SOA; 
       									} 
    									else 
                        					if (SH == SA && 
                        							DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfOvertime() && 
                        							DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfPenaltyShot() && 
                        							SOH != -1 && SOA != -1 && 
                        							SSH != -1 && SSA != -1 && 
                        							SOH == SOA && 
                        							SSH < SSA)
                        					{ 
            									// The mirror case puts the extra goal in
            									// ScoreAgainst, so 1-1 after overtime and 3-4 on
            									// penalties adds 1 for and 2 against.
            									T_Standing.HomeLostInPenaltyShot++;
            									T_Standing.HomeScoreFor += SOH;
            									T_Standing.HomeScoreAgainst += SOA + 1; 
        									} 
    			} while (T_Cursor.moveToNext());
    		} 
    		T_Cursor.close();
    	}

//  	If playing away or both..
    	if (resultTableType == T_Global.TResultTableType.resultTableHomeAway || resultTableType == T_Global.TResultTableType.resultTableAway) 
       	{ 
    		// Same reading as the home block, but for matches in which the team is the away side.
    		Cursor T_Cursor = 
            		DB_Table_Results_List_Cursor(	DB_Table_Results_Column_IDTeamAway + "=" + String.valueOf(idTeam) +
            										" AND " + DB_Table_Results_Column_Round + ">=" + roundFrom +
            										" AND " + DB_Table_Results_Column_Round + "<=" + roundTo, 
            										null, 
                                              		false);
            if (T_Cursor.moveToFirst())
            { 
            	do
            	{ 
    				int SH = T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreHome));
    				int SOH = T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInOvertimeHome));
    				int SSH = T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInPenaltyShotHome));
    				int SA = T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreAway));
    				int SOA = T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInOvertimeAway));
    				int SSA = T_Cursor.getInt(T_Cursor.getColumnIndex(DB_Table_Results_Column_ScoreInPenaltyShotAway));
            			
            		// Outcomes are mirrored because this team is the away side: SH greater than SA
            		// is a loss, and goals for come from the away columns. The branch order and
            		// the -1 rules match the home block.
            		if (SH > SA)
                    { 
						T_Standing.AwayLost++;
						T_Standing.AwayScoreFor += SA;
						T_Standing.AwayScoreAgainst += SH; 
                    } 
            		else 
            			if (SH < SA)
            			{ 
                            T_Standing.AwayWon++;
                            T_Standing.AwayScoreFor += SA;
                            T_Standing.AwayScoreAgainst += SH; 
                        } 
            			else 
    						if (SH == SA && 
    								DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfOvertime() == false && 
    								DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfPenaltyShot() == false)
            				{ 
                            	T_Standing.AwayDrawn++;
                            	T_Standing.AwayScoreFor += SA;
                            	T_Standing.AwayScoreAgainst += SH; 
            				} 
            				else 
                				if (SH == SA && 
                						DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfOvertime() && 
        								SOH != -1 && SOA != -1 && 
                						SOH > SOA)
                				{ 
                					// The home side leading in overtime means the away team lost
                					// in overtime, so ScoreFor takes SOA and ScoreAgainst takes
                					// SOH.
                					T_Standing.AwayLostInOvertime++;
                					T_Standing.AwayScoreFor += SOA;
                					T_Standing.AwayScoreAgainst += SOH; 
              					} 
                				else 
                    				if (SH == SA && 
                    						DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfOvertime() && 
            								SOH != -1 && SOA != -1 && 
                    						SOH < SOA)
                    				{ 
                    					T_Standing.AwayWonInOvertime++;
                     					T_Standing.AwayScoreFor += SOA;
                    					T_Standing.AwayScoreAgainst += SOH; 
                    				} 
                    				else 
                        				if (SH == SA && 
                        						DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfOvertime() && 
                        						DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfPenaltyShot() && 
                        						SOH != -1 && SOA != -1 && 
                        						SSH != -1 && SSA != -1 && 
                        						SOH == SOA && 
                        						SSH > SSA)
                        				{ 
                        					// The shootout goal goes to the home side and so lands
                        					// in ScoreAgainst: 2-2 after overtime and 5-4 on
                        					// penalties adds 2 for and 3 against.
                        					T_Standing.AwayLostInPenaltyShot++;
                    						T_Standing.AwayScoreFor += SOA;
                    						T_Standing.AwayScoreAgainst += SOH + 1; 
                       					} 
                        				else
                            				if (SH == SA && 
                            						DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfOvertime() && 
                            						DB_Table_Leagues_GetRecord(T_Global.ActualIDLeague).getPossibilityOfPenaltyShot() && 
                            						SOH != -1 && SOA != -1 && 
                							SSH != -1 && SSA != -1 && 
                							SOH == SOA && 
                							SSH < SSA)
                            				{ 
                            					// The away side won the shootout, so it gets the
                            					// extra goal in ScoreFor.
                            					T_Standing.AwayWonInPenaltyShot++;
                      							T_Standing.AwayScoreFor += SOA + 1;
	                						    T_Standing.AwayScoreAgainst += SOH; 
                  		                    } 
            	} while (T_Cursor.moveToNext());
            } 
            T_Cursor.close();
       	} 

//  	Total All Matches.      	
   		T_Standing.Matches 		= 	T_Standing.HomeWon + T_Standing.HomeDrawn + T_Standing.HomeLost + T_Standing.HomeWonInOvertime + T_Standing.HomeLostInOvertime + T_Standing.HomeWonInPenaltyShot + T_Standing.HomeLostInPenaltyShot + 
									T_Standing.AwayWon + T_Standing.AwayDrawn + T_Standing.AwayLost + T_Standing.AwayWonInOvertime + T_Standing.AwayLostInOvertime + T_Standing.AwayWonInPenaltyShot + T_Standing.AwayLostInPenaltyShot;
   		
//  	Now Calculate the Points.
        if (resultTableType == T_Global.TResultTableType.resultTableHomeAway || resultTableType == T_Global.TResultTableType.resultTableHome) 
        	T_Standing.Points +=	(T_Standing.HomeWon * PointsForWin) + 
        							(T_Standing.HomeDrawn * PointsForDraw) + 
        							(T_Standing.HomeLost * PointsForLoss) + 
        							(T_Standing.HomeWonInOvertime * PointsForWinInOvertime) + 
        							(T_Standing.HomeLostInOvertime * PointsForLossInOvertime) + 
        							(T_Standing.HomeWonInPenaltyShot * PointsForWinInOvertime) + 
        							(T_Standing.HomeLostInPenaltyShot * PointsForLossInOvertime);
        
        // Penalty wins and losses earn the overtime win and loss points, since only those two
        // extra values are passed in. With 3 for a win, 1 for a draw, 0 for a loss, 2 for an
        // overtime win and 1 for an overtime loss, 2 away wins, 1 overtime loss and 1 penalty win
        // give 6 + 1 + 2 = 9.
        if (resultTableType == T_Global.TResultTableType.resultTableHomeAway || resultTableType == T_Global.TResultTableType.resultTableAway) 
        	T_Standing.Points +=	(T_Standing.AwayWon * PointsForWin) + 
        							(T_Standing.AwayDrawn * PointsForDraw) + 
        							(T_Standing.AwayLost * PointsForLoss) + 
        							(T_Standing.AwayWonInOvertime * PointsForWinInOvertime) + 
        							(T_Standing.AwayLostInOvertime * PointsForLossInOvertime) + 
        							(T_Standing.AwayWonInPenaltyShot * PointsForWinInOvertime) + 
        							(T_Standing.AwayLostInPenaltyShot * PointsForLossInOvertime);

        return T_Standing;
     }
     
   	/**
   	 * Starts a transaction on the shared session; every write made through this class until a
   	 * commit or rollback belongs to it, so each begin is paired with one of the two methods below.
   	 */
   	public void DBSessionBeginTransaction()
   	{
   		DBSession.beginTransaction();
   	}

   	/**
   	 * Ends the transaction without marking it successful, which rolls back all changes made since
   	 * the begin.
   	 */
   	public void DBSessionRollbackTransaction()
   	{
   		DBSession.endTransaction();
   	}

   	/**
   	 * Marks the transaction successful and ends it. If the marking throws, the error is shown to
   	 * the user and the transaction is ended unmarked, so its changes are rolled back.
   	 */
   	public void DBSessionCommitTransaction()
   	{
 		try 
 		{
 		    DBSession.setTransactionSuccessful();
 		} 
 		catch (Exception E)
 		{
 			Toast.makeText(T_Global.ApplicationContext, E.toString(), Toast.LENGTH_SHORT).show();		
 		} 
 		finally 
 		{
 			// A finally block runs on both paths, so the session does not stay inside an open
 			// transaction after a commit attempt.
 			DBSession.endTransaction();
 		}
     }
     
     /**
      * Closes the shared connection; the static DBSession still refers to the closed session until
      * a new T_DB is constructed.
      */
     public void DBSessionClose()
     {
    	 DBSession.close();
     }
}
