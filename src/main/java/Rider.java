import Util.Timer;

import java.util.ArrayList;

public class Rider {

	boolean bUseNewPhysics = false;
	
	int m_iDefectCount = 0;
	boolean m_bHasJustDefected = false;
	int m_iGarageTime = 5; ///< Game was paused by this number - after this, we go to game

	
	// types of rider
	public static final byte PLAYER_HUMAN = 0;
	public static final byte PLAYER_CPU = 1;
	public static final byte PLAYER_CLIENT = 2;
	public static final byte PLAYER_SERVER = 3;
	public static final byte PLAYER_CPU_NET = 4;
	
    // the mode of riders list
	public static final boolean MODE_RACE = false;   ///< standard load
	public static final boolean MODE_REPLAY = true;  ///< loading only human players
	
	
	/**
	 * This class was used for storing player's results during the GP
	 * positions, points...
	 **/
	public static class Classification
	{        
	    byte m_iPosition; ///< position
	    byte m_iPoints; ///< total points
	    byte[] m_tPoints = new byte[11]; ///< points from each GP (if points are negative, then we use exclusion)
	    
	    /**
	     * -1 marks a GP with no result, so unplayed entries print as -1.
	     */
	    Classification()
	    {
	        // init points
	        for(int i=0; i<m_tPoints.length; i++)
	            m_tPoints[i] = -1;
	    }
	    
	    /**
	     * add points after a race
	     * @param nGPIdx_ the index of the GP
	     * @param nPoints_ the points per this race
	     **/
	    void AddPoints(byte nGPIdx_, byte nPoints_)
	    {
	        m_iPoints += nPoints_; // sum points
	        m_tPoints[nGPIdx_] = nPoints_; // remember points we got for current race
	    }

	    
	    /**
	     * @return points player has actually had during big tournament  (including negtive points for eclusion)
	     **/
	    String PointsToString()
	    {
	    	// For example, 12 points after two GPs print as "   12  (5, 7, -1, ... -1)".
	    	String str = new String( new StringBuffer("   ").append(m_iPoints).append("  (").toString() );
	    	for(int i=0; i<m_tPoints.length-1; i++)
	    	{
	    		str = new StringBuffer(str).append(m_tPoints[i]).append(", ").toString();
	    	}
	    	str = new StringBuffer(str).append(m_tPoints[m_tPoints.length-1]).append(")").toString();
	    	return str;
	    }
	    
	}; // class Classification
	
	
	/**
	 * Referes what player has achieved after a single tournament (totally)
	 **/
	public static class Tournament
	{
	    byte[] m_tPositions = new byte[20]; ///< positions we got after each race _of_this_tournament
	    String[] m_tPoints = new String[20]; ///< points

	    
	    byte m_iPoints; ///< total points
	    byte m_iRaceNum; ///< num of races made totally
	    byte m_nStartIdx; ///< start index - rotating
	    byte m_nTraining; ///< the level of training group
	    byte m_nPosition; ///< the position of player in this tournament
	    
	    int m_iPointsGainedAsReserve = 0; ///< points gained as injured reserve 
	    
	    Tournament()
	    {
	    	for(int i=0; i<m_tPoints.length; i++)
	        	m_tPoints[i] = "-"; // put no punctation as default
	    }
	    
	    /**
	     * A negative nPts_ records an exclusion mark instead of points: -8 is tape, -32 is defect,
	     * and any other negative is the rest. The position is stored either way. At most 20
	     * results fit between Resets, since m_iRaceNum indexes 20-entry arrays.
	     */
	    void Results(byte nPos_, byte nPts_)
	    {
	    	GameObject.LogR( new StringBuffer(" pos ").append(nPos_).append( " race_num ").append(m_iRaceNum).append("\n").toString() );
	    	if(nPts_ > -1) // normal player
	    	{
	    		// sum points
	    		m_iPoints += nPts_; // sum points
	    		m_tPoints[m_iRaceNum] = new StringBuffer().append(nPts_).toString(); // remember points we got for current race
	    	}
	    	else
	    	{ // player has been disqualified!
	    		if(-nPts_ == VirtualReferee.EX_TAPE) // tape fault
	    			m_tPoints[m_iRaceNum] = Text.Get("&ExclusionShort_Tape&");
	    		else
	    		if(-nPts_ == 32) // defect
	    			m_tPoints[m_iRaceNum] = Text.Get("&ExclusionShort_Defect&");
	    		else
	    			m_tPoints[m_iRaceNum] = Text.Get("&ExclusionShort_Rest&");
	    	}
	    	
	    	m_tPositions[m_iRaceNum] = nPos_;
	    	
	    	m_iRaceNum++;
	    }
	    
	    
	    /**
	     * @returns the number of races the player spent in particular position (by way of example, how many times the player was 2nd)
	     */
	    int GetPosNum(int nPos_)
	    {
	    	int n=0; // number of races in this position
	    	for(int i=0; i<m_iRaceNum; i++)
	    	{
	    		// Exclusions keep their position, so they are filtered out by comparing the stored
	    		// mark text.
	    		if(m_tPositions[i] == nPos_)
	    			if(!m_tPoints[i].equals(Text.Get("&ExclusionShort_Tape&")))
	    				if(!m_tPoints[i].equals(Text.Get("&ExclusionShort_Rest&")))
		    				if(!m_tPoints[i].equals(Text.Get("&ExclusionShort_Defect&")))
		    					n++;
	    	}
	    	return n;
	    }
	    
	    
	    /**
	     * @return points player has actually had during big tournament
	     **/
	    String PointsToString()
	    {
	    	String str = new String("(");
	    	// The first five entries are always printed, with unraced ones shown as "-". For
	    	// example, 3 races scoring 3,2,1 print (3,2,1,-,-). Past five races all of them are
	    	// printed, and reserve points follow on a new line as +N.
	    	for(int i=0; i<4; i++)
	    	{
	    		str = new StringBuffer(str).append(m_tPoints[i]).append(",").toString();
	    	}
	    	if(m_iRaceNum-1 > 4)
	    	{
	    		for(int i=4; i<m_iRaceNum-1; i++)
	    		{
	    			str = new StringBuffer(str).append(m_tPoints[i]).append(",").toString();
	    		}
	    		str = new StringBuffer(str).append(m_tPoints[m_iRaceNum-1]).toString();
	    	}
	    	else
	    		str = new StringBuffer(str).append(m_tPoints[4]).toString();
	    	
	    	str = new StringBuffer(str).append(")").toString();
	    	
	    	if(m_iPointsGainedAsReserve > 0)
	    		str = new StringBuffer(str).append("\n+").append(m_iPointsGainedAsReserve).toString();
	    	
	    	return str;
	    }
	    
	    /**
	     * Only the per-race arrays and the race count are cleared. m_iPoints and the reserve
	     * points keep their values.
	     */
	    void Reset()
	    {
	    	for(int i=0; i<m_tPoints.length; i++)
	        {
	        	m_tPoints[i] = "-"; // put no punctation as default
	        	m_tPositions[i] = 0;
	        }
	    	m_iRaceNum = 0; // the number of races we finished out of all possible races
	    }
	    
	}; // class Tournament
	
	
	// - - - - - - 
    // rider results
    public Tournament m_Tournament = new Tournament(); // single tournament statistic data
    GPStats m_GP = new GPStats(); // these are on-line results for rider after each race player has completed during GP
    public Classification m_Race = new Classification(); // these are on-line results for rider after each race player has completed during 1 tournament action
    Parts m_oParts;
    float m_fCash;
    
    
 // rider exclusion info
    public static final int EOK = 0;
    public static final int EDOUBLE = 1;
    public static final int EEXCLUSION = 2;
    public static final int ECRASH = 3;
    public static final int ECRASHFENCE = 4;
    public static final int EFALSTART = 5;
    public static final int ETRACKOUT = 6; 

    int m_iRaceInfo = EOK;
    
    
    // each rider has its 'profile' - the constant data for rider
    final byte m_bPlayer; //< what kind of player we are?
    public final RiderProfile m_Profile; //< unique, constant data of the rider, names, preference, abilities, appearance
    
    
	MotorBase m_Motor = null; ///< our physical rider
    
	
	/**
	 * @return the replay of this rider
	 */
	Replay GetReplay() { return m_oReplay; }
	Replay m_oReplay; ///< place, where player keeps replay data for the rider > ONLY vital data required for replaying the rider are stored please
	
	
	CommentRider m_oCommentObject;
    
	boolean m_bIsFinished = false; //< did the rider cross the finish line and completed the distance/number of laps
	boolean m_bIsStarted = false; //< is rider ready and allowed to ride?
	boolean m_bIsReplay = false;   //< if we are currently racing or replay mode
	boolean m_bSaveReplay = false; ///< is there need to save this rider's replay upon saving results
	boolean m_bIsPaused;
	
    public byte m_iStartBox; ///< where did it start (1st, 2nd, 3rd)
    private StartBox m_oStartBox; //< actual box where the rider started (usually multiply of m_iStartBox)
    public int m_iHelmetColorIndex = 0; ///< color index of the start box, morph
    public int m_iRestore_HelmetColorIndex = -1; ///< color index of the start box, morph
    
    boolean m_bIsReserve = false; ///< this rider is on reserve, we won't use this flag
    boolean m_bWasReserve = false; ///< if has already been marked as reserve during this tournament!
    
    boolean m_bIsGoldenReserve = false; ///< if is currently a golden reserve (transient state)
    boolean m_bWasGoldenReserve = false; ///< if is currently a golden reserve
	
    boolean m_bIsSwapReserve = false; ///< if is marked as a player to be swamped with a golden reserve 
    boolean m_bWasSwapReserve = false; ///< if was a player to be swamped with a golden reserve 
	
	
	public byte m_iLapNum = -1; ///< num of th lap in the race
	int m_iStartIndex = 0; ///< the index of start we got on game start, dependent on start box
		
	Team m_Team = null; ///< if team-like game, this is the pointer to the team we belong to
	
	boolean m_bIsInjured = false; ///< is the player injured
	int m_iInjuryTours = 0;
	
	private int m_iExcluded; ///< flag of sb excluded the rider during the race: >0 means player quit/crashed, 0 means he completed the race or is still racing
	public int GetExcluded() { return m_iExcluded; }
	public boolean IsExcluded()
	{
		// Values 2 and 16 do not count as excluded under this mask, yet IsOutOfTrack does treat
		// them as out of track.
		if((m_iExcluded & 13) > 0) return true;
		return false;
	}
	/**
	 * Requires a non-null m_Motor. Auto control mode AC_OUT_OF_TRACK also counts as out of track,
	 * whatever the exclusion value.
	 */
	public boolean IsOutOfTrack()
	{
		if( (m_iExcluded == VirtualReferee.EX_OUT_OF_TRACK) || (m_iExcluded == VirtualReferee.EX_OVERLAPPED) 
		|| (m_Motor.m_iAutoControlMode == MotorBase.AC_OUT_OF_TRACK)
		) return true;
		return false;
	}
	/**
	 * The relay replicates only on a change of value. A positive value also flags results to be
	 * sent, as if the rider had just crossed the finish line. Zero or a negative value only
	 * replicates.
	 */
	void SetExcluded(int excluded_) 
	{ 
		GameObject.CrashLogInfo("Rider.SetExcluded("+excluded_+")\n");
		
		m_iExcluded = excluded_;
		if(m_oNetRelay != null)
		if(m_oNetRelay.m_nExcluded != excluded_)
		{
			m_oNetRelay.m_nExcluded = excluded_; // store it later on to replicate at once to the clients
			m_oNetRelay.ReplicateExcluded();
		}
		
		if(excluded_<=0)
			return;
		
		if(m_oNetRelay != null)
		{
			m_oNetRelay.m_nExcluded = excluded_; // store it later on to replicate at once to the clients
			m_oNetRelay.m_bResults = true; // add results, because we are finished now! this results 'are treated' as just before the crossed the finish line
		}
	}
	
	
	public float m_fDistToGo = 10000.0f;///< distance to the finish line (to notice that we are 200m from finish line)
	public float m_fBestLapTime = -1.0f; ///< our time for best lap
	public float m_fCurrentTime = 0.0f; ///< our running time from last lap
	public float m_fLastLapTime = -1.0f; ///< our time from last lap
	public float m_fTotalTime = 0.0f; ///< our running total time race
	public float[] m_tLapTimes; ///< list of our times for subsequent laps
	float m_fTopSpeed;
	float m_fCurveTopSpeed;
	RaceManager m_RaceManager;
	protected NetRelay m_oNetRelay;
             
    /**
     * Construction (by NetRider)
     **/    
    public Rider(NetRelay oNetRelay_, byte nStartBox_) 
    {
    	m_oNetRelay = oNetRelay_;
        m_bPlayer = PLAYER_CLIENT; // when moved to replay, player goes from net ai to replay rider
        m_Profile = oNetRelay_.GetRiderProfile(); // take his profile from net relay
        m_iStartBox = nStartBox_;
        m_oCommentObject = new CommentRider(this); // create comentator info mark
    }
    
    
    /**
     * Construct
     **/    
    public Rider(NetRelay oNetRelay_, byte nStartBox_, byte nType_)
    {
    	m_oNetRelay = oNetRelay_; 
        m_bPlayer = nType_;
        m_Profile = oNetRelay_.GetRiderProfile(); // take his profile from net relay
        m_iStartBox = nStartBox_;
        m_oCommentObject = new CommentRider(this); // create comentator info mark
    }
    
    
    /**
     * Construction
     **/
    public Rider(RiderProfile profile_, byte start_box_idx_, byte type_)
    {
        m_Profile = profile_;
    	m_bPlayer = type_;
        m_iStartBox = start_box_idx_;
        m_iHelmetColorIndex = start_box_idx_;
        m_oCommentObject = new CommentRider(this); // create comentator info mark
    }
    
    
    /**
     * Construction (by Game loading)
     **/    
    public Rider(RiderProfile profile_, byte start_box_idx_)
    {
        m_Profile = profile_;
    	// The human flag in the profile alone decides between human and CPU.
    	m_bPlayer = (profile_.m_bIsHuman)?(PLAYER_HUMAN):(PLAYER_CPU); // automatically set the player rider based on its profile!
        m_iStartBox = start_box_idx_;
        m_iHelmetColorIndex = start_box_idx_;
        m_oCommentObject = new CommentRider(this); // create comentator info mark
    }
    
    
    /**
     * Construction (by Champs and Speedway)
     **/    
    public Rider(RiderProfile profile_)
    {
        m_Profile = profile_;
    	m_bPlayer = (profile_.m_bIsHuman)?(PLAYER_HUMAN):(PLAYER_CPU); // automatically set the player rider based on its profile!
        m_oCommentObject = new CommentRider(this); // create comentator info mark
    }
    
    
    
    /**
     * Initialise rider without physics
     * @param position_ initial pos
     * @param direction_ initial dir
     */
    void Init(Vector position_, Vector direction_)
    {
    	Timer t = new Timer();
    	m_bHasJustDefected = false;
        GameObject.LogR( new StringBuffer("[RIDER]:Init(): ").append((m_Motor != null)?("Motor"):("NoMotor")).append("\n").toString() );
        if(m_bIsReplay == true)
        {
        	// let's use the ME
        	GameObject.LogR( "[RIDER]:Set(): MotorReplay2\n" );
        	m_Motor = (MotorReplay2)m_RaceManager.CreateObjectNoInit("MotorReplay2");
        }
        else
        { 
        	// let's just decide if to use direck control or AI control
        	if(m_bPlayer == PLAYER_HUMAN)
        	{
        		GameObject.LogR( "[RIDER]:Set(): MotorPlayer\n" );
        		m_Motor = m_RaceManager.MotorCreate("MotorPlayer"); // we are playing
        	}
        	else
        	if(m_bPlayer == PLAYER_CLIENT)
        	{ // creating a NETWORK rider for CPU
        		if(m_oNetRelay.AmIOwner())
        		{
        			GameObject.LogR( "[RIDER]:Set(): MotorServer\n" );
        			m_Motor = m_RaceManager.MotorCreate("MotorPlayer"); // we are playing
        		}
        		else
        		{
        			GameObject.LogR( "[RIDER]:Set(): MotorDummy\n" );
            		m_Motor = (MotorDummy)m_RaceManager.CreateObjectNoInit("MotorDummy"); // we are a client impersonating the cpu
                }
        		m_oNetRelay.SetMotor(m_Motor); 
        	}
        	else
        	{
        		GameObject.LogR( "[RIDER]:Set(): MotorAI\n" );
            	// CPU rider
        		m_Motor = m_RaceManager.MotorCreate("MotorAI");  // we are pretending
        		if(m_oNetRelay!=null)
        			m_oNetRelay.SetMotor(m_Motor); // this rider has netrelay - pass it to the motor!
        	}
        }
        

        Game.LogR( new StringBuffer("%% Time3 Create ").append( t.Elapsed() ).append("\n").toString());
        t.Reset();
        
        
        if(GameObject.IsNetGame())
        {
        	// full physics only for the player
        	if(m_Motor instanceof MotorAI)
        		bUseNewPhysics = false;
        	else
        		bUseNewPhysics = true;
        	

        }
        else
        	bUseNewPhysics = false;
        
        // New physics runs only in net games and only for non-AI motors. The two branches call
        // m_Motor.Init(this) in a different order relative to InitObject, and only the new-physics
        // branch builds the ODE body and mass. Keep each branch's order intact.
        if(bUseNewPhysics)
        {

	        m_Motor.m_Rider = Rider.this;
	    	// init motorbase
	    	// init physics params into mass
	    	// init spring parameters
	        m_Motor.Init(this);
	        
	        // after init is turned off
	        SetPause(true);
	        
	        m_Motor.m_bEnableOnStart = true;
	
	        m_Motor.ODESingle_SetMass(m_Motor.m_fMassFrame);
	        
	        m_Motor.m_eVolumeType = new EASPVolumeType(EASPVolumeType.BOX);


	        m_Motor.LoadMesh("ode_frame2.msh");
	        // The team skin is set here, and the profile skin set further down replaces it.
	        m_Motor.SetSkin(m_Profile.m_TeamProfile.m_sSkin);

	        Game.LogR( new StringBuffer("%% Time3 LoadMesh ").append( t.Elapsed() ).append("\n").toString());
	        t.Reset();
	        
	        m_Motor.FromUpForwardPos(Vector.Up, direction_, position_);
	        
	        m_Motor.InitObject(); // init motor afterwards
	        
	        Game.LogR( new StringBuffer("%% Time3 Init ").append( t.Elapsed() ).append("\n").toString());
	        t.Reset();
	        
	        m_Motor.ODE_SetAutoDisableVels(0f,0f,0f);
	        
	        // This reads vInitialPos before it is assigned from position_ further down.
	        m_Motor.SetPositionWorld(  m_Motor.vInitialPos.AddStatic( Vector.GiveTemp(80, 0,0) ) );
	        m_Motor.SetDir(Vector.Left);
	        
	        m_Motor.bodyFrame = m_Motor.ODE_GetBody(0);
	        m_Motor.m_Owner = m_Motor;
	        
	        m_Motor.ODE_EnableNoCollisionsMode(false);
	        m_Motor.ODEWalk_ForceNoGravity(false);
	        
	        // these setings will be okay for solid surface
	        m_Motor.ODE_SetContactParamsMu(2, 0, 0);    
	        m_Motor.ODE_SetContactParamsMu(0, 0, 0);     
	        
	        // set params for AI motor
	        m_Motor.vInitialDir = direction_;
	        m_Motor.vInitialPos = position_;
	        
	        // set it
	        m_Motor.SetSkin(m_Profile.m_sSkin);
	        
	        Game.LogR( new StringBuffer("%% Time3 SetSkin ").append( t.Elapsed() ).append("\n").toString());
	        t.Reset();
       
	        // average
	        m_Motor.m_fTrackFrictionStadium = GameType.m_oStadium.m_fTrackFrictionGeneral;
	        
        }
        else
        {
			// set pause
			SetPause(true);
		    
	        m_Motor.m_Rider = Rider.this;
	        
	        m_Motor.FromUpForwardPos(Vector.Up, direction_, position_); // so far, so good...
	        m_Motor.ODE_SetContactParamsMu(2, 0, 0);    
	        m_Motor.ODE_SetContactParamsMu(0, 0, 0);  
	        m_Motor.InitObject(); // init motor
	        m_Motor.ActivateOnModule();
	        
	        // set params for AI motor
	        m_Motor.vInitialDir = direction_;
	        m_Motor.vInitialPos = position_;
	        
	        // init individual skills and behaviour
	        m_Motor.Init(this);
	        
	        m_Motor.SetSkin(m_Profile.m_sSkin);
	        m_Motor.m_fTrackFrictionStadium = GameType.m_oStadium.m_fTrackFrictionGeneral;
        }
        
        // A replay keeps the race state it recorded (times, laps, exclusion, classification). Only
        // live racing resets it here.
        if(!m_bIsReplay)
        { 
	        m_fCurrentTime = 0.0f;
	        m_fTotalTime = 0.0f; ///< our running total time race
	        m_iLapNum = -1;
	        m_bIsStarted = false;
	        m_bIsFinished = false;
	        m_fDistToGo = 10000.0f;
	        m_iExcluded = 0;
	        m_Race = new Classification(); // these are on-line results for rider after each race player has completed during 1 tournament action
	        m_oCommentObject = new CommentRider(this); // create comentator info mark
	        
	        if(m_oNetRelay != null)
	        {
	        	m_oNetRelay.m_nExcluded = 0; // store it later on to replicate at once to the clients
	        }
	        
        }
        
    }
    
    
    /**
     * Restart the rider with physics 
     * - bodies have been already created
     * @param position_ initial pos
     * @param direction_ initial dir
     */
    private void Restart(Vector position_, Vector direction_)
    {
        // set params for AI motor
        m_Motor.vInitialDir = direction_;
        m_Motor.vInitialPos = position_;

        Restart();
    }
    
    
    /**
     * @param position_ initial pos of the rider
     * @param direction_ initial dir
     * Set rider in this pos and dir - used in restarts, pauses, loading, initing
     **/
    public void Set(Vector position_, Vector direction_)
    {
        // re-init motor parameters
        if(m_Motor != null)
            Restart(position_, direction_);
        else
            Init(position_, direction_);
    
        // Reallocated on every Set, so earlier lap times are lost. Four entries bound the laps
        // NextLap can store.
        m_tLapTimes = new float[4];
    }
    
    
    /**
     * Call when riders body fly isn't correct and we have to restart it
     */
    public void Restart()
    {	
        // Best and last lap times are not reset here, only the running race state.
        m_oCommentObject = new CommentRider(this); // create comentator info mark
        m_Race = new Classification(); // these are on-line results for rider after each race player has completed during 1 tournament action
        m_fCurrentTime = 0.0f;
        m_fTotalTime = 0.0f;
        m_iLapNum = -1;
        m_bIsStarted = false;
        m_bIsFinished = false;
        m_fDistToGo = 10000.0f;
        m_iExcluded = 0;
        m_fTopSpeed = 0.0f;
        m_fCurveTopSpeed = 0.0f;
        
        m_Motor.Reset(true);
        SetPause(true);
    }
    
    
    /**
     * Set him in the start box already assigned to this rider
     **/
    public void SetOnStartBox()
    {
    	if(m_oStartBox == null)
    		GameObject.CrashLogError("[RIDER]: don't have start box!");
    	
    	Game.LogR( new StringBuffer("Rider:SetInStartBox(").append(m_oStartBox.m_iIndex).append
    			(") ").append(m_Profile.GetNames()).append("\n").toString() );
        Set(m_oStartBox.m_Position, m_oStartBox.m_Direction); // actual setup
        
        m_Motor.SetHelmetColor(m_iHelmetColorIndex);
        
        if(m_oNetRelay != null)
        	m_oNetRelay.m_nStartBox = m_oStartBox.m_iIndex; // store index of the start box we've started race from!
    }
    
    static int profS = 0;
    public static final float TIME_DONT_REMEMBER = 1E06F;
    static final float RACE_FINISHED = 777.0F;
    
    /**
     * @param sb_ the box this rider is supposed to start with
     * Set him in this box
     **/
    public void SetOnStartBox(StartBox sb_)
    {
    	// The same profile entry is ended twice, so prof2 covers both Set and the helmet color
    	// change.
    	profS = GameObject.ProfileAdd("BeingPerformanceX1", "SetOnStartBox");
    	GameObject.ProfileBegin(profS);
    	
    	Timer t = new Timer();
    	Game.LogR( new StringBuffer("Rider:SetOnStartBox(").append(sb_.m_iIndex).append
    			(") ").append(m_Profile.GetNames()).append("\n").toString() );
    			
    	m_oStartBox = sb_;
        if(!Game.IsNetGame())
        {
        	Set(m_oStartBox.m_Position, m_oStartBox.m_Direction); // actual setup
        }
        else
        {
        	Vector vTemp = new Vector();
        	vTemp.Set(m_oStartBox.m_Position);
        	// Net games place the rider 120 units back along the speedway direction from the box
        	// position.
        	vTemp.Add( GameType.m_oSpeedwayModule.m_vSM_Dir.MulStatic(-120.0f) );
        	Set(vTemp, m_oStartBox.m_Direction); // actual setup
        }
        
        float fTime = GameObject.ProfileEnd(profS);
        GameObject.CrashLogInfo("SetOnStartBox prof1 - " + fTime + "\n");
        m_Motor.SetHelmetColor(m_iHelmetColorIndex);
        fTime = GameObject.ProfileEnd(profS);
        GameObject.CrashLogInfo("SetOnStartBox prof2 - " + fTime + "\n");

        if(m_oNetRelay != null)
        	m_oNetRelay.m_nStartBox = m_oStartBox.m_iIndex; // store index of the start box we've started race from!
    }
    
    
    /**
     * @return the index of the startbox this rider will be located in during the start of next race
     **/
    public int GetStartBoxIndex()
    {
    	// Offline this returns the helmet color index, which the RiderProfile constructors taking
    	// a start box set equal to that box index.
    	if(Game.IsNetGame())
    	{
	    	if(m_oStartBox != null)
	    		return m_oStartBox.m_iIndex;
	    	else
	    		return m_iStartBox;
    	}
    	else
    		return m_iHelmetColorIndex;
    }
    
    
    /**
     * @return the index of the startbox this rider will be located in during the start of next race
     **/
    public int GetStartBoxIndexOld()
    {
    	if(m_oStartBox != null)
    		return m_oStartBox.m_iIndex;
    	else
    		return m_iStartBox;
    }
    
    
    /**
     * @return the helmet color index
     **/
    public int GetHelmetColorIndex()
    {
    	return m_iHelmetColorIndex;
    }
    
    
    /**
     * @return skill from 0.0f - 1.0f for start
     **/
    public float GetTotalSkill()
    {
    	return GetLocalSkill() * m_Profile.m_TeamProfile.GetSkill();
    }
    
    
    /**
     * @return skill from 0.0f - 1.0f
     **/
    public float GetLocalSkill()
    {
    	return m_Profile.GetLocalSkill();
    }
    
    
    public String GetTeamName()
    {
    	return m_Profile.m_TeamProfile.m_sName;
    }
    
    
    public String GetTeamSkinName()
    {
    	return m_Profile.m_TeamProfile.m_sSkin;
    }
    
    
    /**
     * Start!
     **/
    public void Start()
    {
        m_bIsReplay = false;
        m_bIsPaused = false;
        m_Motor.Pause(false);
        m_bIsStarted = true;
    }
    

    /**
     * @return number of currently ridden lap
     **/
    public byte GetLapNumber()
    {
        // Once the lap count reaches GT_LAPNUMBER this reports 3, so finished riders show a fixed
        // lap number.
        return (m_iLapNum < RaceManager.GT_LAPNUMBER)? (m_iLapNum) : ((byte)3);
    }
    
    /**
     * @return formatted description 'hh:mm'ss"cc' of the time of this lap
     **/
    public String GetLapTime()
    {
        // Output reads minutes'seconds"hundredths. The minutes part is dropped under one minute.
        // For example, 75.437 gives 1'15"43, and 9.5 gives 09"50.
        int minuts = (int)m_fCurrentTime;
        int seconds = minuts % 60;
        int miliseconds = (int)((m_fCurrentTime-minuts)*100.0f);        
        minuts /= 60;
        
        return new StringBuffer
                ( (minuts>0)?( new StringBuffer().append(minuts).append('\'').toString() ):("") )
                .append( (seconds>9)?(""):("0") ).append(seconds).append('"')
                .append( (miliseconds>9)?(""):("0") ).append(miliseconds)
                .toString() ;
    }
    
    /**
     * @return formatted description 'hh:mm'ss"cc' of the time of all race driven
     */
    public String GetRaceTime()
    {
        // Same format as GetLapTime, applied to the whole race time.
        int minuts = (int)m_fTotalTime;
        int seconds = minuts % 60;
        int miliseconds = (int)((m_fTotalTime-minuts)*100.0f);        
        minuts /= 60;
        
        return new StringBuffer
        (  (minuts>0)?( new StringBuffer().append(minuts).append('\'').toString() ):("") )
        .append( (seconds>9)?(""):("0") ).append(seconds).append('"')
        .append( (miliseconds>9)?(""):("0") ).append(miliseconds)
        .toString() ;
    }
    
    /**
     * @return speed of the rider at the given moment
     **/
    public float GetSpeed()
    {
    	// no motor!
    	if(m_Motor == null)
    		return 0.0f;
    	
    	if(m_bIsReplay)
    	{
    		// Every branch scales velocity by 0.036 and the display multiplier, so the source
    		// decides the reading. A replay uses the recorded frame velocity, and a dummy uses the
    		// relay's net velocity (0 with no relay). In net games the local physics speed is also
    		// divided by the net slowdown multiplier.
    		return 0.036f*m_oReplay.GetActiveFrame().m_fVelocity*SpeedwaySettings.m_fDisplaySpeedMul;
    	}
    	else
	    if(m_Motor instanceof MotorDummy) 
	    {
        	if(m_oNetRelay != null) 
        		return m_oNetRelay.m_fNetVelocity * 0.036f*SpeedwaySettings.m_fDisplaySpeedMul;
        	else
        		return 0.0f;
	    }
    	else
    	{
    		if(!GameObject.IsNetGame())
    			return 0.036f*m_Motor.GetFrameLinearVel() * SpeedwaySettings.m_fDisplaySpeedMul;
    		else
    			return 0.036f*m_Motor.GetFrameLinearVel() * SpeedwaySettings.m_fDisplaySpeedMul / SpeedwaySettings.m_fNetSlowdownMul;
    	}
    }
    
    /**
     * @return a casted rider, for replay manipulation
     **/
    public MotorReplay2 GetMotorReplay()
    {
        return (MotorReplay2)m_Motor;
    }
    
    
    /**
     * @return position of the rider at the given moment
     **/
    public Vector GetPosition()
    {
        return m_Motor.GetPositionVectorVolatile();
    }
    
    
    /**
     * @return direction of the rider at the given moment
     **/
    public Vector GetDirection()
    {
        return m_Motor.GetForwardVectorVolatile();
    }
    
    
    /**
     * @return where does the rider point at the given moment
     **/
    public Vector GetUp()
    {        
        return m_Motor.GetUpVectorVolatile();
    }
    
    
    /**
     * @return the value of last hit time in player, used for tape-fault check
     * riders that haven't been hit get 1 mln instead, so they are ranked far forward
     **/
    public float GetLastHitTime()
    {
    	// A zero hit time means never hit. Such riders get TIME_DONT_REMEMBER so they sort behind
    	// every real hit time.
    	return m_Motor.GetLastHitTime() == 0.f ? TIME_DONT_REMEMBER : m_Motor.GetLastHitTime();
    }
    
    
    /**
     * @return track progress for single lap
     **/
    public float GetTrackProgress()
    {
    	// Near the start/finish line the motor's progress wraps between 0 and 1, so m_fDistToGo
    	// decides instead. For example, 10 to go gives 0.95 + 0.05/10 = 0.955, under 1 to go gives
    	// 1, -10 gives 0.05 - 0.005 = 0.045, and between -1 and 0 gives 0. With the default 10000,
    	// progress comes out about 0.950005.
    	float progress = m_Motor.GetTrackProgress();
    	if(progress < 0.05f || progress > 0.95f)
        {
    		if(m_fDistToGo >= 0.0f)
    		{
    			if(m_fDistToGo >= 1.0f)
    				progress = 0.95f + (0.05f / m_fDistToGo);
    			else
    				progress = 1;
    		}
    		else
    		{
    			if(m_fDistToGo <= -1.0f)
    				progress = 0.05f + (0.05f / m_fDistToGo);
    			else
    				progress = 0;
    		}
    	}
        
        return progress;
    }
    
    /**
     * @return track progress for whole track - multiplied by lap number
     **/
    public float GetRaceProgress()
    {
        // Unstarted riders rank at 0, finished riders at 777, and riders still racing at lap + lap
        // progress. So finished riders sort above anyone still racing, provided the lap count
        // stays well under 777.
        if(m_bIsStarted == false)
            return 0;
        if(m_bIsFinished == false)
            return GetTrackProgress() + (float)m_iLapNum;
        else
            return RACE_FINISHED;
        
    }

    public float GetRaceProgress2()
    {
        if(m_bIsStarted == false)
            return 0;
        if(m_bIsFinished == false)
            return m_Motor.GetTrackProgress() + (float)m_iLapNum;
        else
            return RACE_FINISHED;
        
    }

    
    /**
     * @return current position in race regarding other active riders
     * @warning you cannot access this function during module constructor, coz these riders are not present then! 
     **/
    public int GetRacePos()
    {
    	// Negative results are error codes: -2 means no race manager and -3 means no rider list.
    	if(m_RaceManager == null) return -2;
    	if(m_RaceManager.m_oRiders == null) return -3;
        return m_RaceManager.m_oRiders.GetRiderPosition(this);
    }
    
    /**
     * Sets the value of min speed after which we consider the rider won't use smooth fall.
     **/
    public void SetHitSpeedToFall(float fSpeed)
    {
    	if(m_Motor != null)
    		m_Motor.SetHitSpeedToFall(fSpeed);
    }
    
    /**
     * Pauses or resumes the rider
     **/
    public void SetPause(boolean pause_)
    {
    	m_bIsPaused = pause_;
    	if(m_Motor != null)
    		m_Motor.Pause(pause_);
    }
    
    
    public void OnFrame(float time_)
    {
        // Time accrues only while started, unfinished and unpaused. Top speeds are tracked on
        // every frame, kept apart for curves and straights. This requires a non-null m_Motor.
        if(m_bIsStarted && !m_bIsFinished && !m_bIsPaused)
        {
            m_fCurrentTime += time_;
            m_fTotalTime += time_;
        }
        
        float speed = GetSpeed();
        
        // top speed
        if(m_Motor.IsOnCurve())
        { // curve top speed
	        if(m_fCurveTopSpeed < speed)
	        	m_fCurveTopSpeed = speed;
        }
        else
        { // top speed
	        if(m_fTopSpeed < speed)
	        	m_fTopSpeed = speed;
        }
    }
    
    
    /**
     * Finish race for this rider without any effort.
     **/
    public void ForceFinishRace()
    {
    	// Finished or excluded riders are left alone. After a race break the bike takes auto
    	// control mode AC_FORCED_FINISHED_RACE instead of AC_FINISHED_RACE.
    	if(!m_bIsFinished && m_iExcluded == 0)
        {
	        m_bIsFinished = true;
    		if(m_RaceManager.m_bRaceBreaked)
    		{ // there was a crash during this race! riders don't ride!
    			m_Motor.SetAutoControl(true, MotorBase.AC_FORCED_FINISHED_RACE);
    		}
    		else
    			m_Motor.SetAutoControl(true, MotorBase.AC_FINISHED_RACE);						
        }
    }
    
    
    /**
     * Will add up the lap num, and if
     * the m_iLapNum is bigger than the num of laps to be completed, it will set the finish flag
     */
    public boolean NextLap()
    {
        if(m_bIsFinished) // double check
            return false;
     
        // Crossing while left of the track (negative width position) neither counts the lap nor
        // resets the part sum. Returning true means the rider is still racing.
        if(m_Motor.m_fCurrentTrackWidthPos < 0)
        {// went too far to the left outside of the track
            return true;
        }

        // the lap counts only if all track parts were passed
        if(m_iLapNum > -1)
        if(m_Motor.m_iTrackPartSum != 28)
        {
        	m_Motor.m_iTrackPartSum = 0; // rewind
        	return true;
        }
        
        m_Motor.m_iTrackPartSum = 0; // rewind
        
        
        GameObject.CrashLogInfo("Rider.NextLap++() " + m_Profile.GetNames() + " ,LapNum: " + m_iLapNum 
        		+ " ,TackPartSum: " +  m_Motor.m_iTrackPartSum + "\n" );
        
        m_iLapNum++; // add lap, we are on good track
 
        // Reaching the lap count marks the rider finished and hands the bike to auto control mode
        // AC_FINISHED_RACE, the same mode ForceFinishRace uses for an unbroken race.
        if(m_iLapNum == RaceManager.GT_LAPNUMBER)
        {
            m_bIsFinished = true;
            m_Motor.SetAutoControl(true, MotorBase.AC_FINISHED_RACE);
            
            if(m_oNetRelay != null)
            	m_oNetRelay.ReplicateFinished(); // replicate that the rider has finished!!!
            	
        }
        
        // Lap times are stored only from lap 1 on, at index lap-1 of m_tLapTimes. That array is
        // reallocated with 4 entries by Set, so the lap count must stay at 4 or below. On the
        // finishing lap m_fCurrentTime is not cleared, so it keeps showing the final lap time.
        if(m_iLapNum > 0)
        {
            m_fLastLapTime = m_fCurrentTime;
            m_fBestLapTime = (m_fBestLapTime < 0)?(m_fLastLapTime):((m_fLastLapTime<m_fBestLapTime)?(m_fLastLapTime):(m_fBestLapTime));
            m_tLapTimes[m_iLapNum - 1] = m_fCurrentTime;
            
            // reset the time to 0 for the new lap
            if(m_bIsFinished == false)
            {
                m_fCurrentTime = 0.0f;
            }
        }

        // NextLap returns false only once the rider has finished, whether on this call or earlier.
        if(m_bIsFinished)
            return false;
        
        return true;
    }
    
    
    /**
     * @return the profile and the race time of the rider
     */
    public String RaceInfo()
    {
        String s = "";
        if(m_Motor instanceof MotorDummy)
            s = "MotorDummy";
        else
        if(m_Motor instanceof MotorPlayer)
            s = "MotorPlayer";
        else
        if(m_Motor instanceof MotorAI)
            s = "MotorAI";
        else
        if(m_Motor instanceof MotorReplay2)
            s = "MotorReplay2";
        
        return new StringBuffer().append(m_Profile).append(" - ").append(GetRaceTime()).toString();
    }
    
    public MotorBase GetMotor()
    {
        return m_Motor;
    }
    
    
    /**
     * destroy the motor
     */
    public void DestroyMotor()
    {
    	// m_Motor is nulled afterwards, so repeated calls do nothing.
    	if(m_Motor != null)
    	{
    		m_RaceManager.MotorDestroy(m_Motor);
    		m_Motor = null;
    	}

    }
    
    /**
     * delete the rider
     */
    public void Delete()
    {
    	if(m_Motor != null)
    	{
	    	m_RaceManager.MotorDestroy(m_Motor);
	    	m_Motor = null;
    	}
    }
    
    /**
     * @return if this is purely inserted player or also player controlled net player
     **/
    public boolean IsHuman()
    {
    	// A net rider owned on this machine counts as human only while its client id is 0 or more.
    	if(m_bPlayer == PLAYER_HUMAN)
    		return true;
    	else
    	if(m_oNetRelay != null)
    	{
    		if(m_oNetRelay.AmIOwner())
    		{
    			if(m_oNetRelay.m_nClientID >=0)
    				return true; // let's play if the net player is actually connected!
    		}
    	}
    	
    	return false;
    }
    
    /**
     * @return if this rider is first in the GP
     **/
    public boolean IsLeader()
    {
    	if(m_GP.m_iPosition == 1)
    		return true;
    	
    	return false;
    }
    
    public boolean IsInvincible()
    {
    	Game.LogR( new StringBuffer("Is ").append(m_Profile.GetNames()).append(" invincible?\n").toString() );
    	for(int i=0; i<m_Tournament.m_iRaceNum; i++)
    	{
    		Game.LogR( new StringBuffer().append(i).append(".: ").append(m_Tournament.m_tPoints[i]).append("\n").toString() );
    		// True only when every race so far scored exactly "3". With no races yet it returns
    		// true.
    		if(!m_Tournament.m_tPoints[i].equals("3"))
    		{
    			Game.LogR( new StringBuffer().append(i).append(". not 3: ").append(m_Profile.GetNames()).append("\n").toString());
    			return false;
    		}
    	}
    	return true;
    }
    
    
    /**
     * Passes the motors of all other riders to this rider's motor
     * @param riders_ - the array of riders containing all the riders in the game
     */
    public void SetRiders(ArrayList riders_)
    {
      ArrayList enemies = new ArrayList();

      for (int i = 0; i < riders_.size(); ++i)
      {
        // Compared by reference, so only this rider is left out. Every other rider's motor must
        // already exist.
        if (this == riders_.get(i)) continue;
        Rider rider = (Rider)riders_.get(i);
        enemies.add(rider.m_Motor);
      }

      m_Motor.Init(enemies);
    }

    
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // riders replay
     
    
    /**
     * Start to play the recorded replay
     **/
    void StartReplay()
    {
        // Replay playback needs a MotorReplay2. Any other motor is destroyed and m_Motor nulled,
        // so SetOnStartBox reaches Init through Set. m_bIsReplay must already be true at that
        // point: that is what makes Init build a MotorReplay2 and keep the race results, so do not
        // move that assignment below the call. This path needs m_oStartBox from an earlier
        // SetOnStartBox(StartBox).
        GameObject.LogR( new StringBuffer("[RIDER]:StartReplay(), ").append(m_oReplay.GetSize()).append("frames\n").toString());
        if(!(m_Motor instanceof MotorReplay2))
        {
            m_RaceManager.MotorDestroy(m_Motor);
            m_Motor = null;
            m_bIsReplay = true;
        	SetOnStartBox();
        }
        else
        	m_bIsReplay = true;
        
        m_oReplay.StartPlay();
        m_bIsPaused = false;
    }
    
    /**
     * Stop to play the recorded replay
     **/
    void StopReplay()
    {
        GameObject.LogR( "[RIDER]:StopReplay()\n");
        m_bIsReplay = false;
    }
    
    
    
    static class PartsStats 
    {
    	
    	public float m_fPartUsageEveryRun = 0.01f; // 1% of use every 1 race

    	// parts INFLUENCED stats    	
    	public float m_fPower = 90000.0f; 
    	public float m_fMaxRPM = 140.0f; 
    	public float m_fFrictionDynamic = 1.0f; 
    	public float m_fFrictionChangeRate = 5.0f; 
    	public float m_fSteerMul = 1.0f; 
    	public float m_fDefectRisk = 0.00f; 
    	public float m_fCondition = 1.0f; // 0.5 = 50%, 0.1 = 10%, 0.0 = 0%
    	
    	public float m_fMinPartConditionInfluence = 0.8f; // 0.5 = 50% influence from item parts, 0.1 = 10% influence from item parts


    	/**
    	 * A null parts set leaves all defaults as they are. Each present part multiplies its stats
    	 * by its parameter and by a condition factor. A missing engine, frame, rack or cam zeroes
    	 * the power, and a zero stays zero through the later multiplications. Slot 4 feeds only
    	 * the condition average and the defect loop below.
    	 */
    	private PartsStats(Parts oParts_)
        {
    		Game.LogR("new PartsStats\n");
    		
    		if(oParts_ == null) return;
    		
    		float fOld = 0.0f;  // #DEBUG
    		
    		Part p = null;
    			
    		// PART INFLUENCES
    		p = oParts_.GetSelected(0); // engine
        	if(p!=null)
        	{
    		    Game.LogR("ENGINE INFLUENCE:\n");
    		    fOld = m_fPower;
        		m_fPower *= p.GetParam("&ItemParam_Power&");
        		m_fPower *= PartConditionInfluence( p.GetCondition() );
        		Game.LogR( new StringBuffer("m_fPower ").append(fOld).append(" (").append(p.GetParam("&ItemParam_Power&")).append(") [ ").append(p.GetCondition()).append(" ] ").append(m_fPower).append("\n").toString() );
        		fOld = m_fMaxRPM;
        		m_fMaxRPM *= p.GetParam("&ItemParam_Speed&");
        		m_fMaxRPM *= PartConditionInfluence( p.GetCondition() );
        		Game.LogR( new StringBuffer("m_fMaxRPM ").append(fOld).append(" (").append(p.GetParam("&ItemParam_Speed&")).append(") [ ").append(p.GetCondition()).append(" ] ").append(m_fMaxRPM).append("\n").toString() );
        		
        		// The engine's own defect risk depends on its tuning level: fully tuned, tuned, or
        		// plain parameter.
        		if(p.IsFullyTuned())
        			m_fDefectRisk += p.m_oItem.GetParamTun2("&ItemParam_DefectRisk&");
        		else
        		if(p.IsTuned())
        			m_fDefectRisk += p.m_oItem.GetParamTun("&ItemParam_DefectRisk&");
        		else
        			m_fDefectRisk += p.m_oItem.GetParam("&ItemParam_DefectRisk&");
        	}
        	else
        	{
	    		Game.LogR("Parts - Player has no ENGINE!");
	    		m_fPower = 0.0f;
	    		m_fMaxRPM = 0.0f;
        	}
        	
        	p = oParts_.GetSelected(1); // frame
        	if(p!=null)
        	{
    		    Game.LogR("FRAME INFLUENCE:\n");
    		    fOld = m_fPower;
        		m_fPower *= p.GetParam("&ItemParam_Accel&");
        		m_fPower *= PartConditionInfluence( p.GetCondition() );
        		Game.LogR( new StringBuffer("m_fPower ").append(fOld).append(" (").append(p.GetParam("&ItemParam_Accel&")).append(") [ ").append(p.GetCondition()).append(" ] ").append(m_fPower).append("\n").toString() );
        	}
        	else
        	{
	    		Game.LogR("Parts - Player has no FRAME!");
	    		m_fPower = 0.0f;
        	}
        	
        	p = oParts_.GetSelected(2); // front wheel
        	if(p!=null)
        	{
    		    Game.LogR("FRONT WHEEL INFLUENCE:\n");
    		    fOld = m_fFrictionDynamic;
        		m_fFrictionDynamic *= p.GetParam("&ItemParam_Traction&");
        		m_fFrictionDynamic *= PartConditionInfluence( p.GetCondition() );
        		Game.LogR( new StringBuffer("m_fFrictionDynamic ").append(fOld).append(" (").append(p.GetParam("&ItemParam_Traction&")).append(") [ ").append(p.GetCondition()).append(" ] ").append(m_fFrictionDynamic).append("\n").toString() );
        		
        		fOld = m_fFrictionChangeRate;
        		m_fFrictionChangeRate *= p.GetParam("&ItemParam_Traction&"); // condition doesn't influence the change rate
        		Game.LogR( new StringBuffer("m_fFrictionDynamicRate ").append(fOld).append(" (").append(p.GetParam("&ItemParam_Traction&")).append(") [ ").append(p.GetCondition()).append(" ] ").append(m_fFrictionChangeRate).append("\n").toString() );
        		
        		fOld = m_fSteerMul;
        		m_fSteerMul *= p.GetParam("&ItemParam_Agility&");
        		m_fSteerMul *= PartConditionInfluence( p.GetCondition() );
        		Game.LogR( new StringBuffer("m_fSteerMul ").append(fOld).append(" (").append(p.GetParam("&ItemParam_Agility&")).append(") [ ").append(p.GetCondition()).append(" ] ").append(m_fSteerMul).append("\n").toString() );
        		
        	}
        	else
        	{
	    		Game.LogR("Parts - Player has no FRONT WHEEL!");
	    		m_fSteerMul = 0.0f;
	    		m_fFrictionDynamic = 0.0f;
        	}
        	
        	
        	
        	p = oParts_.GetSelected(3); // rear wheel
    		if(p!=null)
        	{
    		    Game.LogR("REAR WHEEL INFLUENCE:\n");
    		    fOld = m_fFrictionDynamic;
    		    m_fFrictionDynamic *= p.GetParam("&ItemParam_Traction&");
    		    m_fFrictionDynamic *= PartConditionInfluence( p.GetCondition() );
        		Game.LogR( new StringBuffer("m_fFrictionDynamic ").append(fOld).append(" (").append(p.GetParam("&ItemParam_Traction&")).append(") [ ").append(p.GetCondition()).append(" ] ").append(m_fFrictionDynamic).append("\n").toString() );
        		
        		fOld = m_fFrictionChangeRate;
        		m_fFrictionChangeRate *= p.GetParam("&ItemParam_Traction&"); // condition doesn't influence the change rate
        		Game.LogR( new StringBuffer("m_fFrictionDynamicRate ").append(fOld).append(" (").append(p.GetParam("&ItemParam_Traction&")).append(") [ ").append(p.GetCondition()).append(" ] ").append(m_fFrictionChangeRate).append("\n").toString() );
        	}
        	else
        	{
	    		Game.LogR("Parts - Player has no REAR WHEEL!");
	    		m_fFrictionDynamic = 0.0f;
        	}
        	
        	p = oParts_.GetSelected(5); // oil check
        	if(p!=null)
        	{
        		m_fDefectRisk += p.m_oItem.GetParam("&ItemParam_DefectRisk&");
        	}
        	
    		p = oParts_.GetSelected(6); // rack
        	if(p!=null)
        	{
    		    Game.LogR("RACK INFLUENCE:");
    		    fOld = m_fPower;
        		m_fPower *= p.GetParam("&ItemParam_Power&");
        		m_fPower *= PartConditionInfluence( p.GetCondition() );
        		Game.LogR( new StringBuffer("m_fPower ").append(fOld).append(" (").append(p.GetParam("&ItemParam_Power&")).append(") [ ").append(p.GetCondition()).append(" ] ").append(m_fPower).toString() );
        		
        		fOld = m_fMaxRPM;
        		m_fMaxRPM *= p.GetParam("&ItemParam_Speed&");
        		m_fMaxRPM *= PartConditionInfluence( p.GetCondition() );
        		Game.LogR( new StringBuffer("m_fMaxRPM ").append(fOld).append(" (").append(p.GetParam("&ItemParam_Speed&")).append(") [ ").append(p.GetCondition()).append(" ] ").append(m_fMaxRPM).toString() );
        		
        		m_fDefectRisk += p.m_oItem.GetParam("&ItemParam_DefectRisk&");
        	}
        	else
        	{
	    		Game.LogR("Parts - Player has no RACK!");
	    		m_fPower = 0.0f;
	    		m_fMaxRPM = 0.0f;
        	}
    		
        	
        	p = oParts_.GetSelected(7); // CAMs
        	if(p!=null)
        	{
    		    Game.LogR("CAM INFLUENCE:");
    		    fOld = m_fPower;
        		m_fPower *= p.GetParam("&ItemParam_Power&"); 
        		m_fPower *= PartConditionInfluence( p.GetCondition() );
        		Game.LogR( new StringBuffer("m_fPower ").append(fOld).append(" (").append(p.GetParam("&ItemParam_Power&")).append(") [ ").append(p.GetCondition()).append(" ] ").append(m_fPower).toString() );
        		
        		fOld = m_fMaxRPM;
        		m_fMaxRPM *= p.GetParam("&ItemParam_Speed&");
        		m_fMaxRPM *= PartConditionInfluence( p.GetCondition() );
        		Game.LogR( new StringBuffer("m_fMaxRPM ").append(fOld).append(" (").append(p.GetParam("&ItemParam_Speed&")).append(") [ ").append(p.GetCondition()).append(" ] ").append(m_fMaxRPM).toString() );
        		
        		m_fDefectRisk += p.m_oItem.GetParam("&ItemParam_DefectRisk&");
        	}
        	else
        	{
	    		Game.LogR("Parts - Player has no CAM!");
	    		m_fPower = 0.0f;
	    		m_fMaxRPM = 0.0f;
        	}
        	
        	
        	// CALC GAENERAL COND!
        	float fCum = 0.0f;
        	for(int i=0; i<Parts.TYPE_NUM; i++)
        	{
        		p = oParts_.GetSelected(i);
        		if(p!=null)
        			fCum += p.GetCondition();
        	}
        	// The sum is always divided by 8, so an empty slot counts as condition 0. For example,
        	// seven parts at 1.0 plus one empty slot average 0.875.
        	fCum /= Parts.TYPE_NUM;
        	m_fCondition = fCum;
        	
        	
        	// CALC DEFECT!
    		// DEFECT RISK
        	for(int i=0; i<Parts.TYPE_NUM; i++)
        	{
        		p = oParts_.GetSelected(i);
        		if(p!=null)
        		{
        			// Each part that can defect adds one eighth of its chance on top of the slot
        			// risks added above. The total is then clamped to 0..1.
        			if(  p.CanDefect()  )
        				m_fDefectRisk += p.GetDefectChance() / 8.0f;
        		}
        	}
        	
        	if( m_fDefectRisk > 1.0f )
        		m_fDefectRisk = 1.0f;
        	else
        	if( m_fDefectRisk < 0.0f )
        		m_fDefectRisk = 0.0f;
        	
        }
    	
    	// when condition of part is changed, we first check how does it influence the part parameters
    	private float PartConditionInfluence(float fCondition)
    	{
    		// Maps condition 0..1 onto 0.8..1.0 and clamps outside that. For example, condition
    		// 0.5 gives 0.8 + 0.5*0.2 = 0.9, and condition 0 still keeps 80% of the part's effect.
    		float fInf = m_fMinPartConditionInfluence + fCondition*(1.0f-m_fMinPartConditionInfluence);

    		// lowest condition
    		if(fInf<m_fMinPartConditionInfluence)
    			fInf = m_fMinPartConditionInfluence;
    		// highest condition
    		if(fInf>1.0f)
    			fInf = 1.0f;
    			
    		return fInf;
    	}
    	
    	float GetAccel()
    	{
    		// 80000 to 120000
    		float fVal =  (m_fPower-80000) / 40000.0f;
    		if(fVal < 0.0f) fVal = 0.0f;
    		if(fVal > 1.0f) fVal = 1.0f;
    		return (fVal);
    	}

    	float GetAdhesion()
    	{
    		// For example, friction 1.05 gives 0.5.
    		float fVal =  (m_fFrictionDynamic - 0.8f) / 0.5f; // 0.8 to 1.3
    		if(fVal < 0.0f) fVal = 0.0f;
    		if(fVal > 1.0f) fVal = 1.0f;
    		return (fVal);
    	}

    	float GetControllability()
    	{
    		// For example, a steer multiplier of 1.0 gives 0.5.
    		float fVal =  (m_fSteerMul - 0.8f) / 0.4f; // 0.8 to 1.2
    		if(fVal < 0.0f) fVal = 0.0f;
    		if(fVal > 1.0f) fVal = 1.0f;
    		return (fVal);
    	}

    	float GetTopSpeed()
    	{
    		// For example, the default 140 gives 0.5.
    		float fVal =  (m_fMaxRPM - 135.0f) / 10.0f; // 135 to 145
    		if(fVal < 0.0f) fVal = 0.0f;
    		if(fVal > 1.0f) fVal = 1.0f;
    		return (fVal);
    	}
		
    	float GetDefectRisk()
    	{  // 1.0
    		float fVal = m_fDefectRisk;
    		if(fVal < 0.0f) fVal = 0.0f;
    		if(fVal > 1.0f) fVal = 1.0f;
    		return (fVal);
    	}
 		
    	float GetCondition()
    	{  // 1.0
    		float fVal = m_fCondition;
    		if(fVal < 0.0f) fVal = 0.0f;
    		if(fVal > 1.0f) fVal = 1.0f;
    		return (fVal);
    	}
 		
    }; // - - - - - - - -
    
    
 // - - - - - - - - -
 // parts - nonphysical
    
    /**
     * @return part statistica computed upon a given set of parts
     **/
    PartsStats CalcPartsStats(Parts oParts_)
    {
    	return new PartsStats(oParts_);
    }
    
    
    /**
     * @return part statistica computed upon a given set of parts
     **/
    PartsStats CalcPartsStats()
    {
    	return new PartsStats(m_oParts);
    }
    
    
    /**
     * @param type the type of the part
     * @return the currently selected part of the given type
     **/
    Part GetCurrentPart(int type)
    {
    	return m_oParts.GetSelected(type);
    }
    
    /**
     * @return true if player has all motor parts selected
     **/
    boolean HasSelectedMotorAllParts()
    {
    	for(int i=0; i<Parts.TYPE_NUM; i++)
    	{
    		if(m_oParts.GetSelected(i) == null)
    			return false;
    	}
    	return true;
    }
    
    /**
     * @return true if player has any motor part selected
     **/
    boolean HasSelectedMotorAnyPart()
    {
    	for(int i=0; i<Parts.TYPE_NUM; i++)
    	{
    		if(m_oParts.GetSelected(i) != null)
    			return true;
    	}
    	return false;
    }
    
    
    /**
     * @return if by given part sets to use, we can clame player is ready totally
     **/
    public boolean IsReadyForTournament()
    {
    	// Ready requires all 8 slots filled and an average condition strictly above 0.8. An
    	// average of exactly 0.8 is not ready.
    	boolean bAllParts = true;
    	for(int i=0; i<Parts.TYPE_NUM; i++)
    	{
    		if(m_oParts.GetSelected(i) == null)
    		{
    			bAllParts = false;
    			break;
    		}
    	}
    	
    	if(bAllParts == false)
    		return false;
    	
    	if(bAllParts)
    	{
        	// if the average is over 80 - we can clame as ready
        	// 80% of parts' avarage condition
        	float fCum = 0.0f;
        	for(int i=0; i<Parts.TYPE_NUM; i++)
        	{
        		Part p = m_oParts.GetSelected(i);
        		if(p != null)
        			fCum += p.GetCondition();
        	}
        	fCum /= Parts.TYPE_NUM;
        	if(fCum > 0.8f) // avereage must be 80+%
           		return true;
        	else
        		return false; // unused
    	}
    	else
    		return false; // unused
    	
    }
    
    
    /**
     * @return the value of throttle, over which (throttle up) the clutch start to engage
     **/
    public float GetThrottleGate()
    {
    	Part p = GetCurrentPart(4);
    	return (p!=null)?(p.m_oItem.GetParam("&ItemParam_GoodRPM&")):(0.5f);
    }
    
    
    /**
     * @return value of throttle we have to go over to overclock the clunch
     **/
    public float GetOverThrottleValue()
    {
    	// For example, with no part in slot 4 the gate is 0.5, giving 1 -
    	// 0.5*m_fStartThrottleOverMul.
    	return 1.0f - SpeedwaySettings.m_fStartThrottleOverMul*GetThrottleGate();
    }
    
    
    /**
     * @return number saying How strong the clutch boost is when gate is closing the clutch
     **/
    public float GetClutchBoostMul()
    {
    	Part p = GetCurrentPart(4);
    	return (p!=null)?(p.m_oItem.GetParam("&ItemParam_BoostMul&")):(1.0f);
    }
    
    /**
     * @return time left to game start
     **/
    int GetGarageTime()
    {
    	return m_iGarageTime;    	
    }
    
    /**
     * @return chance for defect in this fly
     **/
    float GetDefectChance()
    {
		// DEFECT RISK
		float fCumulative = 0.0f;
		
		// let's roll the dice and see if it is gonna be broken at the race
    	Part p = GetCurrentPart(0);
		if(p!=null)
		{
			if(p.IsFullyTuned())
				fCumulative += p.m_oItem.GetParamTun2("&ItemParam_DefectRisk&");
			else
			if(p.IsTuned())
				fCumulative += p.m_oItem.GetParamTun("&ItemParam_DefectRisk&");
			else
				fCumulative += p.m_oItem.GetParam("&ItemParam_DefectRisk&");
		}
		p = GetCurrentPart(6);
		if(p!=null)
			fCumulative += p.m_oItem.GetParam("&ItemParam_DefectRisk&");
		Game.LogR( new StringBuffer("$$!$$ - RACK - fCum = ").append(fCumulative).append("\n").toString() );
		p = GetCurrentPart(5); // oil
		if(p!=null)
			fCumulative += p.m_oItem.GetParam("&ItemParam_DefectRisk&");
		Game.LogR( new StringBuffer("$$!$$ - OIL - fCum = ").append(fCumulative).append("\n").toString() );
		p = GetCurrentPart(7); // cam
		if(p!=null)
			fCumulative += p.m_oItem.GetParam("&ItemParam_DefectRisk&");
		Game.LogR( new StringBuffer("$$!$$ - CAM - fCum = ").append(fCumulative).append("\n").toString() );
		
		for(int i=0; i<Parts.TYPE_NUM; i++)
		{
			p = GetCurrentPart(i);
			if(p!=null)
			{
				if(p.CanDefect())
				{
					fCumulative += p.GetDefectChance() / 8.0f;
					Game.LogR( new StringBuffer("$$!$$ - PART ").append(p.GetName()).append(" - fCum = ").append(fCumulative).append("\n").toString() );
				}
			}
		}
		if( fCumulative > 1.0f )
			fCumulative = 1.0f;
		else
		if( fCumulative < 0.0f )
			fCumulative = 0.0f;
		Game.LogR( new StringBuffer("$$!$$ - FINAL - fCum = ").append(fCumulative).append("\n").toString() );
		
		return fCumulative;
    }
    
    Vector m_vInjuryFall = new Vector(); ///< where the rider kissed the pavement, where blood was spilled, were persistetns are placed
    Vector m_vInjuryAlongTrack = new Vector(); ///< fall vectors
    Vector m_vInjuryPerpToTrack = new Vector(); ///< fall vectors
    
    void Injure()
    {
    	m_bIsInjured = true;
    	// The fall point lies 100 units along the perpendicular to the track, on the ground height
    	// of the start point. Only one injured rider is kept on the race manager, so a later
    	// injury replaces it.
    	m_iInjuryTours = 1+Game.RandomInt(3); // from 1 to 3
    	
    	m_RaceManager.m_InjuredRider = this;
    	m_Motor.actorRider.GetPosition(m_vInjuryFall);
    	m_Motor.GetTrackAlongVector(m_vInjuryAlongTrack);
    	m_Motor.GetTrackPerpVector(m_vInjuryPerpToTrack);
    	m_vInjuryFall.Add( m_vInjuryPerpToTrack.MulStatic(100f) );
    	m_vInjuryFall.fY = m_Motor.m_SM.GetSMPoint_Start().fY; // to be on the ground
    	Game.LogR("$$!$$ - INJURY!!!\n");
    }
    
    
    boolean IsInjured()
    {
    	return m_bIsInjured;
    }
}
