/*
 * Holds one team record: its own ID, the ID of the league it belongs to, a name and a detail text,
 * and gives the IDs back as strings too. The string setters parse text into the long IDs. On
 * failure they show a short toast with the exception text and return false. setValues chains the
 * setters.
 */
package gallerix.sportstables;

import android.widget.Toast;

public class T_Team 
{
private long ID;
private long IDLeague;
private String Name;
private String Detail;

public long getID()
{
return ID;
}

public String getID_AsString()
{
return String.valueOf(this.ID);
}

public long getIDLeague()
{
return IDLeague;
}

public String getIDLeague_AsString()
{
return String.valueOf(this.IDLeague);
}

public String getName()
{
return Name;
}

public String getDetail()
{
return Detail;
}

public boolean setID(long aID)
{
this.ID=aID;
return true;
}

/**
 * On bad input such as "12a", parseLong throws, the ID keeps its previous value and false is
 * returned.
 */
public boolean setID(String aID)
{
boolean RetValue=false;
try
{
this.ID=Long.parseLong(aID);
RetValue=true;
}
catch(Exception ex)
{
Toast.makeText(T_Global.ApplicationContext,ex.toString(),Toast.LENGTH_SHORT).show();
}
return RetValue;
}

public boolean setIDLeague(long aIDLeague)
{
this.IDLeague=aIDLeague;
return true;
}

public boolean setIDLeague(String aIDLeague)
{
boolean RetValue=false;
try
{
this.IDLeague=Long.parseLong(aIDLeague);
RetValue=true;
}
catch(Exception ex)
{
Toast.makeText(T_Global.ApplicationContext,ex.toString(),Toast.LENGTH_SHORT).show();
}
return RetValue;
}

public boolean setName(String aName)
{
this.Name=aName;
return true;
}

public boolean setDetail(String aDetail)
{
this.Detail=aDetail;
return true;
}

public T_Team()
{
}

public T_Team(long aIDLeague, String aName, String aDetail)
{
// This constructor sets the ID to -1.
setValues(-1L, aIDLeague,aName,aDetail);
}

public T_Team(long aID, long aIDLeague, String aName, String aDetail)
{
setValues(aID, aIDLeague,aName,aDetail);
}

public Boolean setValues(long aID, long aIDLeague, String aName, String aDetail)
{
return (setID(aID)&&setIDLeague(aIDLeague)&&setName(aName)&&setDetail(aDetail));
}

/**
 * && stops at the first false, so if aID fails to parse, league, name and detail stay unchanged.
 */
public Boolean setValues(String aID, String aIDLeague, String aName, String aDetail)
{
return (setID(aID)&&setIDLeague(aIDLeague)&&setName(aName)&&setDetail(aDetail));
}

}
