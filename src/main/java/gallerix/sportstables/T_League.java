/*
 * Holds one league record: its id, name and detail, plus the scoring rules. These rules are the
 * points for a win, draw and loss, whether overtime and penalty shots can happen, and the points
 * for winning or losing in them. Each field has a typed setter that always returns true; each
 * non-text field also has a setter that parses a String and, when parsing fails, shows a toast and
 * returns false. The setValues overloads call every setter in a fixed order joined by &&, so the
 * first failure stops the rest. Each constructor other than the empty one delegates to setValues
 * and ignores its result, and the _AsString getters give the decimal text that the String setters
 * read back.
 */
package gallerix.sportstables;

import android.widget.Toast;

/**
 * Fields change only through the setters, so an object made with the empty constructor holds 0,
 * false and null until they are called.
 */
public class T_League {

    /**
     * The constructor that takes no id stores -1 here; the other constructors take the value from
     * the caller.
     */
    private long id;                                // PK
    private String Name;                            // name of competition
    private String Detail;                          // more details
    private int PointsForWin;                       // points for win
    private int PointsForDraw;                      // points for draw
    private int PointsForLoss;                      // points for loss

    private boolean PossibilityOfOvertime;                          // possibility of overtime (TRUE/FALSE)
    private boolean PossibilityOfPenaltyShot;                       // possibility in case of draw in overtime to have penalties shot

    private int PointsForWinInOvertimeOrPenalty;   // points for win in overtime or penalty shots
    private int PointsForLossInOvertimeOrPenalty;  // points for loss in overtime or penalty shots


    /******************************************
    *******************************************
     **   GETTERS
    *******************************************
    ******************************************/
    public long getID(){
        return this.id;
    }
    /**
     * Decimal text of the id; for example 12 gives "12" and -1 gives "-1", and setID(String)
     * parses it back to the same value.
     */
    public String getID_AsString() { return String.valueOf(this.id);}

    public String getName(){
        return this.Name;
    }
    public String getDetail(){
        return this.Detail;
    }

    public int getPointsForWin(){
        return this.PointsForWin;
    }
    /**
     * String.valueOf gives plain decimal text with a leading minus for negatives, for example 3
     * gives "3"; each _AsString getter below produces the same form.
     */
    public String getPointsForWin_AsString(){
        return String.valueOf(this.PointsForWin);
    }

    public int getPointsForDraw(){
        return this.PointsForDraw;
    }
    public String getPointsForDraw_AsString(){
        return String.valueOf(this.PointsForDraw);
    }

    public int getPointsForLoss(){
        return this.PointsForLoss;
    }
    public String getPointsForLoss_AsString(){
        return String.valueOf(this.PointsForLoss);
    }

    /**
     * The booleans have no _AsString form; their String setters accept "1" or "true" in any letter
     * case.
     */
    public boolean getPossibilityOfOvertime(){
        return this.PossibilityOfOvertime;
    }

    public boolean getPossibilityOfPenaltyShot(){
        return this.PossibilityOfPenaltyShot;
    }

    public int getPointsForWinInOvertimeOrPenalty() {
        return PointsForWinInOvertimeOrPenalty;
    }
    public String getPointsForWinInOvertimeOrPenalty_AsString(){
        return String.valueOf(this.PointsForWinInOvertimeOrPenalty);
    }

    public int getPointsForLossInOvertimeOrPenalty(){
        return this.PointsForLossInOvertimeOrPenalty;
    }
    public String getPointsForLossInOvertimeOrPenalty_AsString(){
        return String.valueOf(this.PointsForLossInOvertimeOrPenalty);
    }


    /******************************************
    *******************************************
    **   SETTERS
    *******************************************
    ******************************************/

    public boolean setID(long id){
        // Typed setters cannot fail; they return true only so that they fit the && chains in
        // setValues.
        this.id = id;
        return true;
    }
    public boolean setID(String id){
        boolean Result = false;
        try{
            // Long.parseLong accepts an optional sign and decimal digits, so "42" gives 42. "4.2",
            // "abc", a value beyond the long range or null each throws NumberFormatException,
            // which the catch handles.
            this.id = Long.parseLong(id);
            Result = true;
        }catch (Exception ex){
            // On failure the exception text is shown as a short toast through
            // T_Global.ApplicationContext, the id keeps its previous value and false is returned;
            // nothing is rethrown.
            Toast.makeText(T_Global.ApplicationContext,ex.toString(),Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setName(String Name){
        this.Name = Name;
        return true;
    }

    public boolean setDetail(String Detail){
        this.Detail = Detail;
        return true;
    }

    public boolean setPointsForWin(int PointsForWin){
        this.PointsForWin = PointsForWin;
        return true;
    }
    public boolean setPointsForWin(String PointsForWin){
        boolean Result = false;
        try{
            // Integer.parseInt limits the value to the int range, so "3000000000" fails here even
            // though setID would accept it.
            this.PointsForWin = Integer.parseInt(PointsForWin);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext,ex.toString(),Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setPointsForDraw(int PointsForDraw){
        this.PointsForDraw = PointsForDraw;
        return true;
    }
    public boolean setPointsForDraw(String PointsForDraw){
        boolean Result = false;
        try{
            // Same parse and failure rule as setPointsForWin(String): "1" gives 1, while "one"
            // returns false and keeps the old value.
            this.PointsForDraw = Integer.parseInt(PointsForDraw);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext,ex.toString(),Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setPointsForLoss(int PointsForLoss){
        this.PointsForLoss = PointsForLoss;
        return true;
    }
    public boolean setPointsForLoss(String PointsForLoss){
        boolean Result = false;
        try{
            // Same rule again; a negative text such as "-1" parses and is stored as given.
            this.PointsForLoss = Integer.parseInt(PointsForLoss);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext,ex.toString(),Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setPossibilityOfOvertime(boolean PossibilityOfOvertime){
        this.PossibilityOfOvertime = PossibilityOfOvertime;
        return true;
    }
    public boolean setPossibilityOfOvertime(String PossibilityOfOvertime) {
        // Gives true for "1" or for "true" in any letter case, such as "True". Every other text,
        // for example "0", "yes" or " true" with a leading space, gives false. It always returns
        // true, so it never stops setValues. A null argument throws NullPointerException from
        // equals, which is not caught.
        this.PossibilityOfOvertime = ((PossibilityOfOvertime.equals("1") || (PossibilityOfOvertime.toUpperCase().equals("TRUE")) ? true : false));
        return true;
    }

    public boolean setPossibilityOfPenaltyShot(boolean PossibilityOfPenaltyShot){
        this.PossibilityOfPenaltyShot = PossibilityOfPenaltyShot;
        return true;
    }
    public boolean setPossibilityOfPenaltyShot(String PossibilityOfPenaltyShot) {
        // Same rule as setPossibilityOfOvertime(String): "1" or "TRUE" in any case gives true, and
        // anything else gives false.
        this.PossibilityOfPenaltyShot = ((PossibilityOfPenaltyShot.equals("1") || (PossibilityOfPenaltyShot.toUpperCase().equals("TRUE")) ? true : false));
        return true;
    }

    public boolean setPointsForWinInOvertimeOrPenalty(int PointsForWinInOvertimeOrPenalty){
        this.PointsForWinInOvertimeOrPenalty = PointsForWinInOvertimeOrPenalty;
        return true;
    }
    public boolean setPointsForWinInOvertimeOrPenalty(String PointsForWinInOvertimeOrPenalty){
        boolean Result = false;
        try{
            // Parsed as int with the same failure handling: the toast is shown, the old value is
            // kept and false is returned.
            this.PointsForWinInOvertimeOrPenalty = Integer.parseInt(PointsForWinInOvertimeOrPenalty);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext,ex.toString(),Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setPointsForLossInOvertimeOrPenalty(int PointsForLossInOvertimeOrPenalty){
        this.PointsForLossInOvertimeOrPenalty = PointsForLossInOvertimeOrPenalty;
        return true;
    }
    public boolean setPointsForLossInOvertimeOrPenalty(String PointsForLossInOvertimeOrPenalty){
        boolean Result = false;
        try{
            // Last setter in each setValues chain, so it runs only when every earlier setter
            // returned true.
            this.PointsForLossInOvertimeOrPenalty = Integer.parseInt(PointsForLossInOvertimeOrPenalty);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext,ex.toString(),Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    /******************************************
     *******************************************
     **   CONSTRUCTORS
     *******************************************
     ******************************************/
    public T_League(){
    }

    // constructor for creating a new record with AUTOINCREMENT ID
    public T_League(String Name, String Detail, String PointsForWin, String PointsForDraw, String PointsForLoss,
             String PossibilityOfOvertime, String PossibilityOfPenaltyShot, String PointsForWinInOvertimeOrPenalty, String PointsForLossInOvertimeOrPenalty){

            // The id is fixed at -1 here. The result of setValues is dropped, so a bad number text
            // leaves that field and every later one at 0 or false, and the toast is the only sign
            // of it.
            setValues(-1, Name, Detail,
                      PointsForWin, PointsForDraw, PointsForLoss,
                      PossibilityOfOvertime, PossibilityOfPenaltyShot,
                      PointsForWinInOvertimeOrPenalty, PointsForLossInOvertimeOrPenalty);
    }

    public T_League(long id, String Name, String Detail, String PointsForWin, String PointsForDraw, String PointsForLoss,
             String PossibilityOfOvertime, String PossibilityOfPenaltyShot, String PointsForWinInOvertimeOrPenalty, String PointsForLossInOvertimeOrPenalty){

        // The id is numeric, so parsing starts with PointsForWin; Name and Detail are always
        // stored.
        setValues(id, Name, Detail,
                  PointsForWin, PointsForDraw, PointsForLoss,
                  PossibilityOfOvertime, PossibilityOfPenaltyShot,
                  PointsForWinInOvertimeOrPenalty, PointsForLossInOvertimeOrPenalty);
    }

    public T_League(String id, String Name, String Detail, String PointsForWin, String PointsForDraw, String PointsForLoss,
             String PossibilityOfOvertime, String PossibilityOfPenaltyShot, String PointsForWinInOvertimeOrPenalty, String PointsForLossInOvertimeOrPenalty){

        // The id text is parsed first; if it fails, setValues stops at once and every field keeps
        // its default of 0, false or null.
        setValues(id, Name, Detail,
                  PointsForWin, PointsForDraw, PointsForLoss,
                  PossibilityOfOvertime, PossibilityOfPenaltyShot,
                  PointsForWinInOvertimeOrPenalty, PointsForLossInOvertimeOrPenalty);
    }

    public T_League(long id, String Name, String Detail, int PointsForWin, int PointsForDraw, int PointsForLoss,
             boolean PossibilityOfOvertime, boolean PossibilityOfPenaltyShot,
             int PointsForWinInOvertimeOrPenalty, int PointsForLossInOvertimeOrPenalty){

        // All arguments are already typed, so every setter runs and the object is fully set.
        setValues(
                id, Name, Detail,
                PointsForWin, PointsForDraw, PointsForLoss,
                PossibilityOfOvertime, PossibilityOfPenaltyShot,
                PointsForWinInOvertimeOrPenalty, PointsForLossInOvertimeOrPenalty);
    }


    /******************************************
     *******************************************
     **   SETVALUES
     *******************************************
     ******************************************/
    public boolean setValues(long id, String Name, String Detail, String PointsForWin, String PointsForDraw, String PointsForLoss,
                             String PossibilityOfOvertime, String PossibilityOfPenaltyShot,
                             String PointsForWinInOvertimeOrPenalty, String PointsForLossInOvertimeOrPenalty){


        // Setters run left to right and && stops at the first false. For example, take
        // PointsForWin "3", PointsForDraw "x" and PointsForLoss "0". The id, Name, Detail and
        // PointsForWin are stored, and the draw parse fails with a toast. PointsForLoss and every
        // later field keep their old values, and false is returned.
        return setID(id) &&
               setName(Name) &&
               setDetail(Detail) &&
               setPointsForWin(PointsForWin) &&
               setPointsForDraw(PointsForDraw) &&
               setPointsForLoss(PointsForLoss) &&
               setPossibilityOfOvertime(PossibilityOfOvertime) &&
               setPossibilityOfPenaltyShot(PossibilityOfPenaltyShot) &&
               setPointsForWinInOvertimeOrPenalty(PointsForWinInOvertimeOrPenalty) &&
               setPointsForLossInOvertimeOrPenalty(PointsForLossInOvertimeOrPenalty);
    }

        public boolean setValues(String id, String Name, String Detail, String PointsForWin, String PointsForDraw, String PointsForLoss,
                             String PossibilityOfOvertime, String PossibilityOfPenaltyShot,
                             String PointsForWinInOvertimeOrPenalty, String PointsForLossInOvertimeOrPenalty){


        // Same chain, but the id is parsed too, so a bad id text stops it before Name is set.
        return setID(id) &&
                setName(Name) &&
                setDetail(Detail) &&
                setPointsForWin(PointsForWin) &&
                setPointsForDraw(PointsForDraw) &&
                setPointsForLoss(PointsForLoss) &&
                setPossibilityOfOvertime(PossibilityOfOvertime) &&
                setPossibilityOfPenaltyShot(PossibilityOfPenaltyShot) &&
                setPointsForWinInOvertimeOrPenalty(PointsForWinInOvertimeOrPenalty) &&
                setPointsForLossInOvertimeOrPenalty(PointsForLossInOvertimeOrPenalty);
    }

    public boolean setValues(final long id, String Name, String Detail, int PointsForWin, int PointsForDraw, int PointsForLoss,
                             boolean PossibilityOfOvertime, boolean PossibilityOfPenaltyShot,
                             int PointsForWinInOvertimeOrPenalty, int PointsForLossInOvertimeOrPenalty){

        // Every typed setter returns true, so this overload always sets all fields and returns
        // true.
        return  setID(id) &&
                setName(Name) &&
                setDetail(Detail) &&
                setPointsForWin(PointsForWin) &&
                setPointsForDraw(PointsForDraw) &&
                setPointsForLoss(PointsForLoss) &&
                setPossibilityOfOvertime(PossibilityOfOvertime) &&
                setPossibilityOfPenaltyShot(PossibilityOfPenaltyShot) &&
                setPointsForWinInOvertimeOrPenalty(PointsForWinInOvertimeOrPenalty) &&
                setPointsForLossInOvertimeOrPenalty(PointsForLossInOvertimeOrPenalty);
    }
}
