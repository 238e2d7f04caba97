/*
 * Holds one match result: its id, the league id, the home and away team ids and the round. It also
 * holds the regular, overtime and penalty scores of each side and a free-text detail. Every
 * numeric field has a typed setter that always returns true and a String setter that parses the
 * text. The String setters use Long.parseLong for ids and round and Integer.parseInt for scores;
 * when parsing fails they show a toast and return false. The two setValues overloads join all
 * setters with && in field order, so a failed parse stops the remaining assignments. Both
 * non-empty constructors take typed values and delegate to setValues, ignoring its result.
 */
package gallerix.sportstables;

import android.widget.Toast;

public class T_Result {

    /**
     * The constructor that takes no id stores -1 here.
     */
    private long id;                                // PK
    private long IDLeague;                          // ID of the league
    private long IDTeamHome;                        // ID team of the "HOME"
    private long IDTeamAway;                        // ID team of the "AWAY"
    /**
     * Stored as long, so a round given as text is parsed with Long.parseLong and may exceed the
     * int range.
     */
    private long Round;                             // Round (1,2,3,4...)

    private int ScoreHome;                          // Score of the "HOME" team
    private int ScoreAway;                          // Score of the "AWAY" team
    private int ScoreInOvertimeHome;                // Score in overtime of the "HOME" team
    private int ScoreInOvertimeAway;                // Score in overtime of the "AWAY" team

    private int ScoreOfPenaltyShotHome;             // Score of the penalty shot of the "HOME" team
    private int ScoreOfPenaltyShotAway;             // Score of the penalty shot of the "AWAY" team

    private String Detail;                          // Additional detail


    /**
    ******************************************
    **   GETTERS
    ******************************************
     */
    public long getID(){
        return this.id;
    }
    public String getID_AsString(){ return String.valueOf(this.id); }

    public long getIDLeague() {
        return IDLeague;
    }
    public String getIDLeague_AsString(){ return String.valueOf(IDLeague); }

    public long getIDTeamHome() {
        return IDTeamHome;
    }
    public String getIDTeamHome_AsString(){ return String.valueOf(IDTeamHome); }

    public long getIDTeamAway() { return IDTeamAway; }
    public String getIDTeamAway_AsString(){ return String.valueOf(IDTeamAway); }

    public long getRound() { return Round; }
    public String getRound_AsString(){ return String.valueOf(Round); }

    /**
     * The int score is widened to long on return. Its _AsString form is decimal text, for example
     * 2 gives "2", which setScoreHome(String) reads back.
     */
    public long getScoreHome() { return ScoreHome; }
    public String getScoreHome_AsString(){ return String.valueOf(ScoreHome); }

    public long getScoreAway() { return ScoreAway; }
    public String getScoreAway_AsString(){ return String.valueOf(ScoreAway); }

    public long getScoreInOvertimeHome() { return ScoreInOvertimeHome; }
    public String getScoreInOvertimeHome_AsString(){ return String.valueOf(ScoreInOvertimeHome); }

    public long getScoreInOvertimeAway() { return ScoreInOvertimeAway; }
    public String getScoreInOvertimeAway_AsString(){ return String.valueOf(ScoreInOvertimeAway); }

    public long getScoreOfPenaltyShotHome() { return ScoreOfPenaltyShotHome; }
    public String getScoreOfPenaltyShotHome_AsString(){ return String.valueOf(ScoreOfPenaltyShotHome); }

    public long getScoreOfPenaltyShotAway() { return ScoreOfPenaltyShotAway; }
    public String getScoreOfPenaltyShotAway_AsString(){ return String.valueOf(ScoreOfPenaltyShotAway); }

    public String getDetail() {
        return Detail;
    }

    /**
     ******************************************
     **   SETTERS
     ******************************************
     */
    public boolean setID(long id){
        // Typed setters cannot fail; the true result only lets them take part in the && chains of
        // setValues.
        this.id = id;
        return true;
    }
    public boolean setID(String id){
        boolean Result = false;
        try{
            // Long.parseLong("15") gives 15; text that is not a whole decimal number, or null,
            // throws NumberFormatException and reaches the catch.
            this.id = Long.parseLong(id);
            Result = true;
        }catch (Exception ex){
            // The exception text is shown as a short toast through T_Global.ApplicationContext,
            // the id keeps its previous value and false is returned.
            Toast.makeText(T_Global.ApplicationContext,ex.toString(),Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setIDLeague(long IDLeague) {
        this.IDLeague = IDLeague;
        return true;
    }
    public boolean setIDLeague(String IDLeague){
        boolean Result = false;
        try{
            // Same parse and failure rule as setID(String), applied to the league id.
            this.IDLeague = Long.parseLong(IDLeague);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext, ex.toString(), Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setIDTeamHome(long IDTeamHome) {
        this.IDTeamHome = IDTeamHome;
        return true;
    }
    public boolean setIDTeamHome(String IDTeamHome){
        boolean Result = false;
        try{
            // Team ids follow the same rule; a failed parse keeps the previous team id.
            this.IDTeamHome = Long.parseLong(IDTeamHome);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext, ex.toString(), Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setIDTeamAway(long IDTeamAway) {
        this.IDTeamAway = IDTeamAway;
        return true;
    }
    public boolean setIDTeamAway(String IDTeamAway){
        boolean Result = false;
        try{
            this.IDTeamAway = Long.parseLong(IDTeamAway);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext, ex.toString(), Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setRound(long Round) {
        this.Round = Round;
        return true;
    }
    public boolean setRound(String Round){
        boolean Result = false;
        try{
            // For example "3" gives round 3, and "3a" returns false with the round unchanged.
            this.Round = Long.parseLong(Round);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext, ex.toString(), Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setScoreHome(int ScoreHome) {
        this.ScoreHome = ScoreHome;
        return true;
    }
    public boolean setScoreHome(String ScoreHome){
        boolean Result = false;
        try{
            // Scores are parsed as int, so "3000000000" fails here with a toast even though the
            // same text would succeed as a round.
            this.ScoreHome = Integer.parseInt(ScoreHome);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext, ex.toString(), Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setScoreAway(int ScoreAway) {
        this.ScoreAway = ScoreAway;
        return true;
    }
    public boolean setScoreAway(String ScoreAway){
        boolean Result = false;
        try{
            this.ScoreAway = Integer.parseInt(ScoreAway);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext, ex.toString(), Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setScoreInOvertimeHome(int ScoreInOvertimeHome) {
        this.ScoreInOvertimeHome = ScoreInOvertimeHome;
        return true;
    }
    public boolean setScoreInOvertimeHome(String ScoreInOvertimeHome){
        boolean Result = false;
        try{
            // Overtime scores use the same int parse and failure handling as the regular scores.
            this.ScoreInOvertimeHome = Integer.parseInt(ScoreInOvertimeHome);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext, ex.toString(), Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setScoreInOvertimeAway(int ScoreInOvertimeAway) {
        this.ScoreInOvertimeAway = ScoreInOvertimeAway;
        return true;
    }
    public boolean setScoreInOvertimeAway(String ScoreInOvertimeAway){
        boolean Result = false;
        try{
            this.ScoreInOvertimeAway = Integer.parseInt(ScoreInOvertimeAway);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext, ex.toString(), Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setScoreOfPenaltyShotHome(int ScoreOfPenaltyShotHome) {
        this.ScoreOfPenaltyShotHome = ScoreOfPenaltyShotHome;
        return true;
    }
    public boolean setScoreOfPenaltyShotHome(String ScoreOfPenaltyShotHome){
        boolean Result = false;
        try{
            // Penalty scores use the same int parse; a failure keeps the previous value and
            // returns false.
            this.ScoreOfPenaltyShotHome = Integer.parseInt(ScoreOfPenaltyShotHome);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext, ex.toString(), Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    public boolean setScoreOfPenaltyShotAway(int ScoreOfPenaltyShotAway) {
        this.ScoreOfPenaltyShotAway = ScoreOfPenaltyShotAway;
        return true;
    }
    public boolean setScoreOfPenaltyShotAway(String ScoreOfPenaltyShotAway){
        boolean Result = false;
        try{
            this.ScoreOfPenaltyShotAway = Integer.parseInt(ScoreOfPenaltyShotAway);
            Result = true;
        }catch (Exception ex){
            Toast.makeText(T_Global.ApplicationContext, ex.toString(), Toast.LENGTH_SHORT).show();
        }
        return Result;
    }

    /**
     * Detail is plain text with no parse, so it cannot fail, and null is stored as given.
     */
    public boolean setDetail(String Detail){
        this.Detail = Detail;
        return true;
    }

    /**
     ******************************************
     **   CONSTRUCTORS
     ******************************************
     */
    public T_Result(){
    }

    // constructor for creating a new record with AUTOINCREMENT ID
    public T_Result(long IDLeague, long IDTeamHome, long IDTeamAway, long Round,
             int ScoreHome, int ScoreAway,
             int ScoreInOvertimeHome, int ScoreInOvertimeAway,
             int ScoreOfPenaltyShotHome, int ScoreOfPenaltyShotAway, String Detail){

        // The id is fixed at -1. Dropping the setValues result changes nothing here, because every
        // typed setter returns true.
        setValues(-1, IDLeague, IDTeamHome, IDTeamAway, Round,
                  ScoreHome, ScoreAway,
                  ScoreInOvertimeHome, ScoreInOvertimeAway,
                  ScoreOfPenaltyShotHome, ScoreOfPenaltyShotAway, Detail);
    }

    public T_Result(long id, long IDLeague, long IDTeamHome, long IDTeamAway, long Round,
             int ScoreHome, int ScoreAway,
             int ScoreInOvertimeHome, int ScoreInOvertimeAway,
             int ScoreOfPenaltyShotHome, int ScoreOfPenaltyShotAway, String Detail){

        // Same as above, but the id is taken from the caller.
        setValues(id, IDLeague, IDTeamHome, IDTeamAway, Round,
                  ScoreHome, ScoreAway,
                  ScoreInOvertimeHome, ScoreInOvertimeAway,
                  ScoreOfPenaltyShotHome, ScoreOfPenaltyShotAway, Detail);
    }

    /******************************************
     *******************************************
     **   SETVALUES
     *******************************************
     ******************************************/
    public Boolean setValues(long id, long IDLeague, long IDTeamHome, long IDTeamAway, long Round,
                         int ScoreHome, int Score2, int ScoreInOvertimeHome, int ScoreInOvertimeAway,
                         int ScoreOfPenaltyShotHome, int ScoreOfPenaltyShotAway, String Detail){
        // Returns the primitive && result boxed as Boolean; with typed arguments every setter
        // returns true, so the result is always true. The parameter Score2 feeds setScoreAway.
        return
                setID(id) &&
                setIDLeague(IDLeague) &&
                setIDTeamHome(IDTeamHome) &&
                setIDTeamAway(IDTeamAway) &&
                setRound(Round) &&
                setScoreHome(ScoreHome) &&
                setScoreAway(Score2) &&
                setScoreInOvertimeHome(ScoreInOvertimeHome) &&
                setScoreInOvertimeAway(ScoreInOvertimeAway) &&
                setScoreOfPenaltyShotHome(ScoreOfPenaltyShotHome) &&
                setScoreOfPenaltyShotAway(ScoreOfPenaltyShotAway) &&
                setDetail(Detail);
    }

    public Boolean setValues(String id, String IDLeague, String IDTeamHome, String IDTeamAway, String Round,
                             String ScoreHome, String Score2, String ScoreInOvertimeHome, String ScoreInOvertimeAway,
                             String ScoreOfPenaltyShotHome, String ScoreOfPenaltyShotAway, String Detail){
        // Each text is parsed in field order and && stops at the first failure. For example, with
        // Round "2", ScoreHome "1" and Score2 "x", the id through ScoreHome are stored and the
        // away parse shows a toast. The overtime scores, penalty scores and Detail then keep their
        // old values, and false is returned. Detail comes last in the chain, so it is stored only
        // when every parse succeeds.
        return
                setID(id) &&
                setIDLeague(IDLeague) &&
                setIDTeamHome(IDTeamHome) &&
                setIDTeamAway(IDTeamAway) &&
                setRound(Round) &&
                setScoreHome(ScoreHome) &&
                setScoreAway(Score2) &&
                setScoreInOvertimeHome(ScoreInOvertimeHome) &&
                setScoreInOvertimeAway(ScoreInOvertimeAway) &&
                setScoreOfPenaltyShotHome(ScoreOfPenaltyShotHome) &&
                setScoreOfPenaltyShotAway(ScoreOfPenaltyShotAway) &&
                setDetail(Detail);
    }
}
