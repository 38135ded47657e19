/*
 * Runs a speedway racing game on top of LawmanGame: reads configuration, texts and the stadium,
 * league, team and rider scripts into static lists, then starts either the intro or a networked
 * autostart. The constructor reads Config.scr, OnPreInitialize reads DebugConf.scr and the texts,
 * and OnInitialize loads stadiums, leagues, teams and then riders, because building a rider looks
 * up its team profile and blends AI values between a best and a worst rider. RefreshACData stores
 * offset copies of the physics settings, and CheckACData later compares them with the live
 * settings to raise a cheating flag. OnDestroy saves config, profile and input before it tears
 * down the league or game type.
 */
import java.util.ArrayList;
import java.util.Random;

public class SpeedwayGame extends LawmanGame
{
	static boolean EDITOR = true;

    //------------------------------------------------------------------------
    public static final String m_StadiumsSCR = "Data/Stadiums/Stadiums.scr";

    // BEST PLAYER TIMES
    public static final String _BEST_TIMES_FILENAME = "BestPlayerTimes.scr";
    
    //------------------------------------------------------------------------
    // SINGLETON
    public static SpeedwayGame GetSingleton()
    {
        // The inherited singleton is cast, so it must hold a SpeedwayGame or the call throws
        // ClassCastException; a null singleton is returned as null.
        return (SpeedwayGame)sm_cSingleton;
    }

    //------------------------------------------------------------------------
    // PROFILES
    private static final String m_RiderProfilesSCR     = "playersNew.scr"; 
    private static final String m_TeamProfilesSCR      = "teamsNew.scr";
    private static final String m_LeagueProfilesSCR    = "leaguesNew.scr";
    private static final String m_BestWorstRiderProfilesSCR      = "BestWorstRider.scr";

	//
	// TEMPORARY SELECTED PROFILES
	//
	static TeamProfile ms_oSelectedTeamProfile = null;
	static TeamProfile ms_oSelectedOpponentTeamProfile = null;

    // PLAYER PROFILE

    static PlayerProfile ms_oPlayerProfile;

    //------------------------------------------------------------------------

    static boolean ms_bSettingNetPlayer = false; // wrap-up, will be deleted


    //------------------------------------------------------------------------
    // a = true  - on career start the TEAMS would be sorted according to their skill
    // a = false - on career start the TEAMS would be sorted according to their points from previous games
    static boolean ms_bCareerFromZero = true;

    //------------------------------------------------------------------------
    // MODULE

    static Module ms_oActiveModule;
    /**
     * Used by OnInputKey, which casts this module to ISuperModule to forward ESC.
     */
    public static Module GetActiveModule() { return ms_oActiveModule; }

    // INPUT
	public static SpeedwayInput m_oInput;

    /**
     * Written to the crash log by OnInitialize.
     */
    static String m_sGameVersion = "1.00";

    static int ms_nClientID;

    static java.util.Vector m_cSlotPlayers = null;
    static java.util.Vector m_cSlotPlayersAI = null;

    static boolean m_bMenuON = true;
    static boolean m_bMenuEditor = false;
    static boolean m_bShowFPS = false;
    static boolean m_bDebug = false;
    static int nFirstLevel = 0;
    static boolean m_bRecordingEnabled = false;
    static int m_nDifficulty = 1; // default = 1 (normal)
    static boolean m_bForceMultiplayer = false;
    static boolean m_bForceDemo = false;
    /**
     * Percentage, so the default of 10 means a 10 in 100 chance.
     */
    static int m_nBonusProbalibity = 10; // 10(def), 100(test) // [%]
    static int m_nStartGPPoints = 0;
    static boolean m_bUnlockUltraFromAnyLevel = false;
    static int m_nDemoType = 0;

    //------------------------------------------------------------------------
    // NOCD
    final static boolean _NOCD = true;

    //------------------------------------------------------------------------
    // CONSTANTS

    // GAME PHASE (view/menu)
    static SpeedwayGame game = null;
    static final int _ACTIVE_LOGO        = 0;
    static final int _ACTIVE_MENU        = 1;
    static final int _ACTIVE_GAME_MODULE = 2;
    static final int _ACTIVE_INTRO       = 3;
    /**
     * These five values are the phases stored in activeMenu.
     */
    static final int _ACTIVE_OUTRO       = 4;

    // PHASE
    int activeMenu = _ACTIVE_LOGO;

    //------------------------------------------------------------------------
    // MISC
    static Random m_Random = new Random();
    public boolean m_bExitDirectToMainMenu = false;

    //------------------------------------------------------------------------
    // DIFICULTY

	static final int SM_ARCADE     = 0;
	static final int SM_SIMULATION = 1;

	/**
	 * IsAraceMode returns true only when this equals SM_ARCADE; the default is simulation.
	 */
	static int ms_nSimMode = SM_SIMULATION;
	
	static boolean ms_bInjuries = true;


	static int ms_nCameraMode        = CameraManager.CM_FOLLOW_PLAYER;
	static boolean ms_bShowPresentation = true;
	
	
	//------------------------------------------------------------------------
	// [ANTYCHEAT]
	
	static public boolean ms_bPlayerIsCheating = false;
	// ukryte stale:
	static final float ACDATA_CHECK_INTERVAL = 2.0f;
	/**
	 * Whole number, drawn once per run by flooring a random float between 100 and 1000. It is
	 * added to every stored setting copy and to every live value in the checks, so the offset
	 * cancels out of each comparison.
	 */
	static public float m_fAC_Value = (float)Math.floor(GameObject.RandomFloat(100.0f,1000.0f)); 
	public float m_fMaxRPM_AC = 0.0f;
	public float m_fMassFrame_AC = 0.0f;
	public float m_fMassWheel_AC = 0.0f;
	public float m_fThrottleDifferentialBonusMax_AC = 0.0f;
	public float m_fMaxSteerAngle_AC = 0.0f;
	public float m_fSteerSpeed_AC = 0.0f;
	public float m_fPower_AC = 0.0f;
	public float m_fFrictionMul_AC = 0.0f;
	public float m_fTrackFrictionBoost_AC = 0.0f;
	public float m_fTrackFrictionStadium_AC = 0.0f;
	public float m_fFrictionStatic_AC = 0.0f;
	public float m_fFrictionDynamic_AC = 0.0f;
	public float m_fFrictionWheelRPMMul_AC = 0.0f;
	public float m_fFrictionThrottleMul_AC = 0.0f;
	public float m_fWheelieBoostMul_AC = 0.0f;
	public float m_fWheelieTurnMul_AC = 0.0f;
	public float m_fWheelieTime_AC = 0.0f;
	public float m_fPlayerMaxSpeedMul_AC = 0.0f;
	public float m_fSlideBoostLooseMul_AC = 0.0f;
	public float m_fSlideBoostGainMul_AC = 0.0f;
	public float m_fSlideBoostThreshold_AC = 0.0f;
	public float m_fSlideBoostEffectMul_AC = 0.0f;
	public float m_fSlideBoostEffectTimeMul_AC = 0.0f;
	public float m_fSlideBoostEffectLooseMul_AC = 0.0f;
	public float m_fStartThrottleMiddle_AC = 0.0f;
	public float m_fStartThrottleOverMul_AC = 0.0f; 
	public float m_fClutchThrottleUpMulKeyboard_AC = 0.0f;
	public float m_fClutchThrottleDownMulKeyboard_AC = 0.0f;
	
	/**
	 * Must run after SpeedwaySettings has loaded its values, which OnInitialize does by calling
	 * SpeedwaySettings.GetInstance() first. Each field receives the live setting plus m_fAC_Value,
	 * so with a power of 50 and an offset of 400 the stored power is 450. Calling this again takes
	 * a new baseline, so a setting changed before that call is no longer seen as a change.
	 */
	public void RefreshACData() {
		// check if player cheats!
		 
		m_fMaxRPM_AC = SpeedwaySettings.m_fMaxRPM + m_fAC_Value;
		m_fMassFrame_AC = SpeedwaySettings.m_fMassFrame + m_fAC_Value;
		m_fMassWheel_AC = SpeedwaySettings.m_fMassWheel + m_fAC_Value;
		m_fThrottleDifferentialBonusMax_AC = SpeedwaySettings.m_fThrottleDifferentialBonusMax + m_fAC_Value;
		m_fMaxSteerAngle_AC = SpeedwaySettings.fMaxSteerAngle + m_fAC_Value;
		
		m_fSteerSpeed_AC = SpeedwaySettings.fSteerSpeed + m_fAC_Value;
		m_fPower_AC = SpeedwaySettings.m_fPower + m_fAC_Value;
		m_fFrictionMul_AC = SpeedwaySettings.m_fFrictionMul + m_fAC_Value;
		m_fTrackFrictionBoost_AC = SpeedwaySettings.m_fTrackFrictionBoost + m_fAC_Value;
		m_fTrackFrictionStadium_AC = SpeedwaySettings.m_fTrackFrictionStadium + m_fAC_Value;
		
		m_fFrictionStatic_AC = SpeedwaySettings.m_fFrictionStatic + m_fAC_Value;
		m_fFrictionDynamic_AC = SpeedwaySettings.m_fFrictionDynamic + m_fAC_Value;
		m_fFrictionWheelRPMMul_AC = SpeedwaySettings.m_fFrictionWheelRPMMul + m_fAC_Value;
		m_fFrictionThrottleMul_AC = SpeedwaySettings.m_fFrictionThrottleMul + m_fAC_Value;
		m_fWheelieBoostMul_AC = SpeedwaySettings.m_fWheelieBoostMul + m_fAC_Value;
		
		m_fWheelieTurnMul_AC = SpeedwaySettings.m_fWheelieTurnMul + m_fAC_Value;
		m_fWheelieTime_AC = SpeedwaySettings.m_fWheelieTime + m_fAC_Value;
		m_fPlayerMaxSpeedMul_AC = SpeedwaySettings.m_fPlayerMaxSpeedMul + m_fAC_Value;
		m_fSlideBoostLooseMul_AC = SpeedwaySettings.m_fSlideBoostLooseMul + m_fAC_Value;
		m_fSlideBoostGainMul_AC = SpeedwaySettings.m_fSlideBoostGainMul + m_fAC_Value;
		
		m_fSlideBoostThreshold_AC = SpeedwaySettings.m_fSlideBoostThreshold + m_fAC_Value;
		m_fSlideBoostEffectMul_AC = SpeedwaySettings.m_fSlideBoostEffectMul + m_fAC_Value;
		m_fSlideBoostEffectTimeMul_AC = SpeedwaySettings.m_fSlideBoostEffectTimeMul + m_fAC_Value;
		m_fSlideBoostEffectLooseMul_AC = SpeedwaySettings.m_fSlideBoostEffectLooseMul + m_fAC_Value;
		m_fStartThrottleMiddle_AC = SpeedwaySettings.m_fStartThrottleMiddle + m_fAC_Value;
		
		m_fStartThrottleOverMul_AC = SpeedwaySettings.m_fStartThrottleOverMul + m_fAC_Value; 
		m_fClutchThrottleUpMulKeyboard_AC = SpeedwaySettings.m_fClutchThrottleUpMulKeyboard + m_fAC_Value;
		m_fClutchThrottleDownMulKeyboard_AC = SpeedwaySettings.m_fClutchThrottleDownMulKeyboard + m_fAC_Value;
		

	}
	
	/**
	 * Compares each stored copy with the live setting plus the same offset. Most settings are
	 * flagged when the live value has risen above its copy; mass, slide-boost threshold,
	 * slide-boost effect loss, start throttle and clutch multipliers are flagged when the live
	 * value has fallen below it. Example: power stored as 450 with an offset of 400; after
	 * ChangeSetting adds 1 the live side is 451, so check 6 fires.
	 */
	public void CheckACData() {
		int iWhat = -1;
		if (m_fMaxRPM_AC < SpeedwaySettings.m_fMaxRPM + m_fAC_Value) iWhat = 0; 
		if (m_fMassFrame_AC > SpeedwaySettings.m_fMassFrame + m_fAC_Value) iWhat = 1; 
		if (m_fMassWheel_AC > SpeedwaySettings.m_fMassWheel + m_fAC_Value) iWhat = 2; 
		if (m_fThrottleDifferentialBonusMax_AC < SpeedwaySettings.m_fThrottleDifferentialBonusMax + m_fAC_Value) iWhat = 3; 
		if (m_fMaxSteerAngle_AC < SpeedwaySettings.fMaxSteerAngle + m_fAC_Value) iWhat = 4; 
		
		if (m_fSteerSpeed_AC < SpeedwaySettings.fSteerSpeed + m_fAC_Value) iWhat = 5; 
		if (m_fPower_AC < SpeedwaySettings.m_fPower + m_fAC_Value) iWhat = 6; 
		if (m_fFrictionMul_AC < SpeedwaySettings.m_fFrictionMul + m_fAC_Value) iWhat = 7; 
		if (m_fTrackFrictionBoost_AC < SpeedwaySettings.m_fTrackFrictionBoost + m_fAC_Value) iWhat = 8; 
		if (m_fTrackFrictionStadium_AC < SpeedwaySettings.m_fTrackFrictionStadium + m_fAC_Value) iWhat = 9; 
		
		if (m_fFrictionStatic_AC < SpeedwaySettings.m_fFrictionStatic + m_fAC_Value) iWhat = 10; 
		if (m_fFrictionDynamic_AC < SpeedwaySettings.m_fFrictionDynamic + m_fAC_Value) iWhat = 11; 
		if (m_fFrictionWheelRPMMul_AC < SpeedwaySettings.m_fFrictionWheelRPMMul + m_fAC_Value) iWhat = 12; 
		if (m_fFrictionThrottleMul_AC < SpeedwaySettings.m_fFrictionThrottleMul + m_fAC_Value) iWhat = 13; 
		if (m_fWheelieBoostMul_AC < SpeedwaySettings.m_fWheelieBoostMul + m_fAC_Value) iWhat = 14; 
		
		if (m_fWheelieTurnMul_AC < SpeedwaySettings.m_fWheelieTurnMul + m_fAC_Value) iWhat = 15; 
		if (m_fWheelieTime_AC < SpeedwaySettings.m_fWheelieTime + m_fAC_Value) iWhat = 16; 
		if (m_fPlayerMaxSpeedMul_AC < SpeedwaySettings.m_fPlayerMaxSpeedMul + m_fAC_Value) iWhat = 17; 
		if (m_fSlideBoostLooseMul_AC < SpeedwaySettings.m_fSlideBoostLooseMul + m_fAC_Value) iWhat = 18; 
		if (m_fSlideBoostGainMul_AC < SpeedwaySettings.m_fSlideBoostGainMul + m_fAC_Value) iWhat = 19; 
		
		if (m_fSlideBoostThreshold_AC > SpeedwaySettings.m_fSlideBoostThreshold + m_fAC_Value) iWhat = 20; 
		if (m_fSlideBoostEffectMul_AC < SpeedwaySettings.m_fSlideBoostEffectMul + m_fAC_Value) iWhat = 21; 
		if (m_fSlideBoostEffectTimeMul_AC < SpeedwaySettings.m_fSlideBoostEffectTimeMul + m_fAC_Value) iWhat = 22; 
		if (m_fSlideBoostEffectLooseMul_AC > SpeedwaySettings.m_fSlideBoostEffectLooseMul + m_fAC_Value) iWhat = 23; 
		if (m_fStartThrottleMiddle_AC > SpeedwaySettings.m_fStartThrottleMiddle + m_fAC_Value) iWhat = 24; 
		
		if (m_fStartThrottleOverMul_AC > SpeedwaySettings.m_fStartThrottleOverMul + m_fAC_Value) iWhat = 25; 
		if (m_fClutchThrottleUpMulKeyboard_AC > SpeedwaySettings.m_fClutchThrottleUpMulKeyboard + m_fAC_Value) iWhat = 26; 
		if (m_fClutchThrottleDownMulKeyboard_AC > SpeedwaySettings.m_fClutchThrottleDownMulKeyboard + m_fAC_Value) iWhat = 27; 
		
		// iWhat holds the highest index whose check failed, because each later match overwrites
		// the earlier ones.
		if (iWhat > -1) {
			
			// Logs only on the first detection; the flag is never cleared in this class, so later
			// detections stay silent.
			if (!ms_bPlayerIsCheating)
				LogR("$$!$$ - PLAYER IS CHEATING (sgame, id: "+iWhat+")!!!!!!!!!!!!!!!!!!!!!!!!!!\n");
			
			ms_bPlayerIsCheating = true;
		}
		
	}
	
	//------------------------------------------------------------------------
	

	
    // CONSTRUCTOR
    SpeedwayGame()
    {
    	// Runs before any instance method, so the Mode read here from Config.scr can still be
    	// replaced by a Mode entry in DebugConf.scr during OnPreInitialize.
    	LoadConfig();
    }

    // OVERLOADINGS
    public void OnDestroy()
    {
    	// The current m_sMode, including any value taken from DebugConf.scr, is written back to
    	// Config.scr.
    	SaveConfig();
    	// The profile and the input settings are saved only when a player profile exists.
    	if ( ms_oPlayerProfile != null )
    	{
    		Saver.SaveProfile(ms_oPlayerProfile.m_sNick);
    		if ( m_oInput!=null )
    			m_oInput.Save();
    	}
    	
        super.OnDestroy();

        // Destroys only one of the two: the League when one exists, otherwise the current GameType
        // instance, if any.
        if ( League.IsInstance() )
        	League.DestroyInstance();
        else if ( GameType.GetInstance() != null )
        	GameType.GetInstance().Destroy();
    }

    public void OnPreInitialize( String[] aParams )
    {
        // Runs before the launch parameters are read and before the base pre-initialisation; a
        // missing file only leaves the field defaults in place.
        LoadDebugConfig( );
        if ( aParams!=null )
        	ReadExecuteParams(aParams);
        super.OnPreInitialize(aParams);

        // The title on the next line is read from this text table, so it must load first.
        if( !Text.FromFile( "Data\\texts.scr" ) )
        {
            CrashLogError( "Missing or corrupt file: texts.scr!!!!" );
        }
        SetGameName( Text.Get("&SGP3_Title&") );
        game = this;
		bCanShowObjectNames = true;
        TimersDefaultFrozen( false );
        SpriteClearColor(0,0,0);
        SpriteClearScreen(true);
        // Debug is switched on for the loading phase; OnInitialize switches it off again.
        SetDebug(true);
        SText.FromFile("texts.scr"   );
		SetCheckClientCRC(false);
    }
    
	public void OnInputKey( int nKeyCode_, boolean bKeyState_, char nAsciiCode_ )
	{
		switch( nKeyCode_ )
		{
			// Key code 1 is handled only on key press and never reaches the base class. The active
			// module must implement ISuperModule, or the cast throws.
			case 1: // ESC
	            if ( bKeyState_ )
	            {
	            	LogR("SpeedwayGame: ESC");
	        	    //
	                // Send escape key event to either Module or GUIs
	                //
	                if (ms_oActiveModule != null) ((ISuperModule) ms_oActiveModule).OnEscape();
	            }
				break;
 			// Every other key goes to the base class unchanged.
 			default:
 				super.OnInputKey(nKeyCode_, bKeyState_, nAsciiCode_);
 			break;
		}
	}

    RandomTrackPlayer m_RTPlayer = null;


    //called at loading.. if we mess with it, then everything except from the loading bar is not initialized :)
    //------------------------------------------------------------------------
    //
    // OnInitialize
    //

    public void OnInitialize()
    {
    	//
        // These are needed by all modules (for profilez)
		//
        LoadStadiums();

        //
        // load all driver/team/league profiles
        //
        LoadLeagueProfiles();
        // Leagues and stadiums are loaded just before this. Teams must be in place before riders,
        // because LoadRiderProfiles creates eight riders per team and reads each team's skin and
        // skill.
        LoadTeamProfiles();
        LoadRiderProfiles();

        // Writes the bit value of each game type to the log for reference.
        LogR("GT_TRAINING: 1\nGT_SINGLE_RACE: 2\nGT_TOURNAMENT: 4\nGT_REPLAY: 8\nGT_LEAGUE: 16\n");

        TrackPathManager.GetSingleton();

        //
        // Random Track Player
        //
        m_RTPlayer = new RandomTrackPlayer();
        m_RTPlayer.Init();

        // Must follow the profile loading above, which the base initialisation may rely on.
        OnSuperInitialize();

        SpeedwaySession.ClearCurrentClassification();

        // Create and add paths
        //

        if ( !FSFile._exists("out/Profiles")) FSFile._mkdir("out/Profiles");
        // Each folder is created if it is missing and then registered as a file source.
        FSFile._add_source("out/Profiles",true,true,true);

        if ( !FSFile._exists("out/Replays")) FSFile._mkdir("out/Replays");
        FSFile._add_source("out/Replays",true,true,true);

        // [DEBUG MODE]
        //
        SetDebug( false );
        SetAssertion( false );
        RegisterKeyRequest();

        // LOAD SOUNDS //
        SetDefaultSoundRanges(1000,4000);
        LoadSoundTemplates("Data/Sounds/Sounds.ini");

        if (m_sMode!=null) Saver.LoadMode(m_sMode);
        
        
        CrashLogInfo("  ***   Game version "+m_sGameVersion+"   *** \n");

		SpeedwaySettings.GetInstance();
		
		// Takes the anti-cheat baseline right after the settings are created, so the stored copies
		// match the loaded values.
		RefreshACData();

        // The intro runs only for a local session with no save game to load. Otherwise an
        // autostart routine is scheduled by name for the end of the frame, and the menu is created
        // at once.
        if
        (
        	!m_bCreateServer && !m_bJoinServer && !m_bDedicatedServer
        	&& (m_sSaveGameToLoad == null)
        )
        {
            // IF NOT NETWORKED SESSION
            // launch the intro
            //
			sm_cIntroModule = (IntroModule) CreateObject("IntroModule");
        	sm_cIntroModule.Activate();
			sm_cIntroModule.StartIntro();
        }
		else
		{
			// A session that joins a server, or that only loads a save game, takes the client
			// path; creating a server or running a dedicated one takes a server path.
			if ( !m_bCreateServer && !m_bDedicatedServer )
			{
				//
				// autostart single
				//
				CallOnFrameEnd("AutostartClient");
			}
			else if (m_bInternetServer)
			{
				CallOnFrameEnd("AutostartServerInternet");
			}
			else
			{
				//
				// autostart server
				//
				CallOnFrameEnd("AutostartServer");
			}
			
			// Called directly here; in the intro path it is left for later, after the intro.
			AfterIntroFinished();
			
		}
    }
    
    /**
     * Creates the menu and then activates the GUI module, in that order.
     */
    public void AfterIntroFinished()
    {
    	CreateMenu();
    	GUIModule.GetInstance().Activate();    	
    }
    
    /**
     * Activates the GUI module and deactivates the menu module, if one exists.
     */
    void ActivateMenuLevel()
    {
    	GUIModule.GetInstance().Activate();
    	if ( sm_cMenuModule != null ) sm_cMenuModule.Deactivate();
    }


    void OnLoadingProgress( float fProgress )
    {
        // Progress is passed on only when a loading bar singleton exists; otherwise it is dropped.
        if (LoadingBar.ms_oSingleton != null)
        {
            LoadingBar.ms_oSingleton.OnLoadingProgress(fProgress);
        }
    }

    void LoadDebugConfig()
    {
    	ParseKeyword root = GameObject.ParseFile("DebugConf.scr");
    	// With no DebugConf.scr the error is logged and every debug field keeps its default.
    	if (root==null) { CrashLogError("Problem z plikiem debugconf.scr"); return;}
    	LogR("# Reading DebugConf.scr");
    	// Every keyword is checked against each known name; unknown keywords are skipped, and a
    	// name that appears twice ends with the value of the last one.
    	for ( ParseKeyword key=root; key!=null; key=key.GetNext() )
    	{
    		if (key.Equals("MenuOn"))
    		{
    			m_bMenuON = (key.GetIParam(0)==1);
    		}
        	if (key.Equals("FirstLevel"))
        	{
        		nFirstLevel = key.GetIParam(0);
        	}
        	if (key.Equals("MenuEditor"))
        	{
        		m_bMenuEditor = (key.GetIParam(0)==1);
        	}
        	if (key.Equals("ShowFPS"))
        	{
        		m_bShowFPS = (key.GetIParam(0)==1);
        	}
        	if (key.Equals("Debug"))
        	{
        		m_bDebug = (key.GetIParam(0)==1);
        		// Copies the flag into the engine-wide Game._bDbg as well.
        		Game._bDbg = m_bDebug;
        	}
        	if (key.Equals("Difficulty"))
        	{
        		m_nDifficulty = key.GetIParam(0);
        	}
        	if (key.Equals("Multiplayer"))
        	{
        		 // The mere presence of this keyword turns the option on; its parameters are
        		 // ignored. The same holds for Demo below.
        		 m_bForceMultiplayer = true;
        	}
        	if (key.Equals("Demo"))
        	{
        		 m_bForceDemo = true;
        	}
        	if (key.Equals("RecordingEnabled"))
        	{
        		m_bRecordingEnabled = (key.GetIParam(0)==1);
        	}
        	else if (key.Equals("Mode"))
        	{
        		// Overrides the Mode read from Config.scr by the constructor.
        		m_sMode = key.GetSParam(0);
        	}
    		if (key.Equals("DemoType"))
    		{
    			m_nDemoType = key.GetIParam(0);
    		}
    	}
    }

    void PlayOutro( Module cModule ){ }

    void PlayCS()
    {
    	// Plays the bonus sound through the 3D sound call.
    	PlaySound3D("Data/Sounds/bonus.wav");
    }

    // [GENERATOR LICZB]
    static float GetRandom()
    {
    	return m_Random.nextFloat();
    }
	
	static int GetRandom( int excludeMaxInt )
	{
		// Returns 0 to excludeMaxInt-1 by rounding. Example: for 5, nextFloat times 4 lies in
		// [0,4), so the result is 0 to 4; 0 and 4 each come from half-width intervals.
		return ( Math.round( GetRandom() * (excludeMaxInt-1) ) );
	}
	
	static int GetRandom( int includedMinInt, int includedMaxInt )
	{
        // Both ends are included: for 3 and 7 the inner call gets 5, returns 0 to 4, and the
        // result is 3 to 7.
        return ( includedMinInt + GetRandom ( includedMaxInt - includedMinInt + 1 ));
	}
	
	static float GetRandom( float left, float right )
	{
		float t = m_Random.nextFloat();
		// Linear blend: with 2 and 6 and a draw of 0.25 the result is 3; the right end is never
		// reached.
		return ( left + t * (right - left) );
	}
	
	static float GetRandom( float fMax )
	{
		// Returns a value from 0 up to, but not including, fMax.
		return ( fMax * m_Random.nextFloat() );
	}
    
    // [CREDITS]
    // later PUT THIS TO Module class ?!?!!
    MovingCredits credits = null;
    /**
     * Any credits already running are ended and deleted first, so only one MovingCredits object
     * exists at a time.
     */
    void MakeCredits( Module cModule )
    {
    	if (credits != null) { DeleteCredits(); }
    	credits = (MovingCredits)cModule.CreateObject("MovingCredits");
    	credits.Init("Data/Credits.scr",cModule);
    	credits.Start();
    }
    /**
     * Requires credits to be non-null; only MakeCredits guards this call.
     */
    void DeleteCredits()
    {
    	credits.End();
    	credits.delete();
    	credits = null;
    }
    
     
    //======================================
    //
    //      PROFILES MANAGEMENT
    //	- The sole storage of all RiderProfiles.
    // 	- Keeps them sorted by their follofing:
    // 		m_iTeamIndex - index of team
    // 		m_iLocalIndex - index within the team
    //
    //======================================

    public static final ArrayList m_RiderProfiles = new ArrayList();
    /**
     * Both are read from BestWorstRider.scr and serve as the two ends when rider AI values are
     * blended.
     */
    public static RiderProfile m_BestRiderProfile = null;
    public static RiderProfile m_WorstRiderProfile = null;

    /**
     * Needs team profiles already loaded: with no teams it adds no riders, and each rider reads
     * its team's skin and skill.
     */
    private void LoadRiderProfiles()
	{
    	// Must run before the loop, which reads both best and worst AI values.
    	LoadBestWorstRiderProfile();
		m_RiderProfiles.clear();
		
		//
        // open script and read the values
        //
        ParseKeyword key = ParseFile(m_RiderProfilesSCR);
		
		int i, k, j;
		
		//Klucz (ParseKeyword) zawiera wszystkie zaladowane wartoœci oddzielone znakiem nowej linii
		for ( ParseKeyword itr = key; itr != null; itr = itr.GetNext() )
		{
			// Each Player entry creates eight riders for every team from the same keyword data, so
			// 2 entries and 10 teams give 160 profiles, added in team order and then slot order.
			if ( itr.Equals("Player") )
			{
				//Wywolywany dla kazdego nowego riderprofile
				for( i = 0; i < GetTeamProfilesNum(); i++ )
				{
					for( k = 0; k < 8; k++ )
					{
						//itr zawiera wszystkie wartosci zawodnika
						RiderProfile rp = new RiderProfile(itr);
						
						// One-based rank across all teams: team 2 (zero-based) slot k=2 gets
						// 2*8+2+1 = 19. The same number serves as the sound index and as the key
						// for the name texts.
						rp.m_iRankIndex  = i*8+k+1;
						// Local skill is set to 1 and the three strategy probabilities to 0.33
						// each before the AI values are blended below.
						rp.m_fLocalSkill = 1.0f;

						for ( int s = 0; s < 3; s++ ) rp.m_fStrategyRideProb[s] = 0.33f;
						
						rp.m_iLocalIndex= k+1;
						rp.m_iTeamIndex = i;
						rp.m_TeamProfile = GetTeamProfile(i);
						// The team's skin is only a default and can be changed per rider.
						rp.m_sSkin = rp.m_TeamProfile.m_sSkin; // domyslnie to samo co team
						
						rp.m_iWavIndex = rp.m_iRankIndex;
						rp.m_sName = SText.Get("&PlayerName"+rp.RankToString()+"&");
						rp.m_sSurname = SText.Get("&PlayerSurname"+rp.RankToString()+"&");

						m_RiderProfiles.add( rp );
						
						//
						// Interpolate AIS according to skills
						//
						float fSkillMul = rp.GetLocalSkill() * rp.m_TeamProfile.GetSkill();
						
						RiderProfile best = m_BestRiderProfile;
						RiderProfile worst = m_WorstRiderProfile;
						for( j = 0; j < RiderProfile.AIS_NUM; j++ )
						{
							// Blends linearly between the two ends: worst 10, best 20 and a skill
							// product of 0.5 give 15. The result is also stored as the initial
							// value for later resets.
							rp.m_fAIS[j] = worst.m_fAIS[j] + fSkillMul * (best.m_fAIS[j] - worst.m_fAIS[j]);
							rp.m_fInitAIS[j] = rp.m_fAIS[j];
						}
						
                    }
                }
            }
        }
    }

    /**
     * Works like the parameterless loader, but reads the given file, sets every rider of team i to
     * rank i+1, and sets neither a sound index nor name texts.
     */
    void LoadRiderProfiles( String sFile_ )
	{
    	LoadBestWorstRiderProfile();
		m_RiderProfiles.clear();

		//
        // open script and read the values
        //
        ParseKeyword key = ParseFile( sFile_ );
		
		int i, k, j;

		for ( ParseKeyword itr = key; itr != null; itr = itr.GetNext() )
		{
			if ( itr.Equals("Player") )
			{
				for( i = 0; i < GetTeamProfilesNum(); i++ )
				{
					for( k = 0; k < 8; k++ )
					{
						RiderProfile rp = new RiderProfile(itr);
						
						rp.m_iRankIndex  = i+1;
						rp.m_fLocalSkill = 1.0f;

						for ( int s = 0; s < 3; s++ ) rp.m_fStrategyRideProb[s] = 0.33f;

						rp.m_iLocalIndex= k+1;
						rp.m_iTeamIndex = i;
						rp.m_TeamProfile = GetTeamProfile(i);
						rp.m_sSkin = rp.m_TeamProfile.m_sSkin; // domyslnie to samo co team

						m_RiderProfiles.add( rp );
						
						//
						// Interpolate AIS according to skills
						//
						float fSkillMul = rp.GetLocalSkill() * rp.m_TeamProfile.GetSkill();

						RiderProfile best = m_BestRiderProfile;
						RiderProfile worst = m_WorstRiderProfile;
						for( j = 0; j < RiderProfile.AIS_NUM; j++ )
						{
							rp.m_fAIS[j] = worst.m_fAIS[j] + fSkillMul * (best.m_fAIS[j] - worst.m_fAIS[j]);
							rp.m_fInitAIS[j] = rp.m_fAIS[j];
						}
						
                    }
                }
            }
        }
    }

    /**
     * The first Player entry becomes the best rider and every later one replaces the worst, so
     * with three entries the third is the worst. Entries are read from the start of the file.
     */
    void LoadBestWorstRiderProfile()
	{
		//
        // open script and read the values
        //
        ParseKeyword key = ParseFile( m_BestWorstRiderProfilesSCR );
		
		int k = 0;

		for ( ParseKeyword itr = key; itr != null; itr = itr.GetNext() )
		{
			if ( itr.Equals("Player") )
			{
				if ( k==0 ) m_BestRiderProfile = new RiderProfile(itr);
				else m_WorstRiderProfile = new RiderProfile(itr);
				k++;
			}
		}
	}
	
	/**
	 * Index is zero-based into the team-then-slot order, whereas m_iRankIndex starts at 1. Any
	 * index out of range returns null.
	 */
	public static RiderProfile GetRiderProfile( int rank_num_ )
	{
		if ( rank_num_<m_RiderProfiles.size() && rank_num_>=0 )
			return (RiderProfile)m_RiderProfiles.get( rank_num_ );
		else
			return null;
	}

	public static int GetRiderProfilesNum() { return m_RiderProfiles.size(); }

	/**
	 * Does nothing when no player profile exists.
	 */
	public static void ResetPlayerProfile() { if ( ms_oPlayerProfile != null ) ms_oPlayerProfile.Reset(); }
	
	public static void ResetAllRiderProfiles() {
		for ( int i=0; i < GetRiderProfilesNum(); i++ )
			((RiderProfile)m_RiderProfiles.get(i)).Reset();
	}
	
	//======================================================
	//
	//			TEAM PROFILES MANAGEMENT
	//
	//======================================================
	
	public static final ArrayList m_TeamProfiles = new ArrayList();
	
    /**
     * Every Team keyword becomes one profile; the list position is the team index that riders
     * store.
     */
    void LoadTeamProfiles()
	{
		m_TeamProfiles.clear();
		
		//
        // open script and read the values
        //
        ParseKeyword key = ParseFile( m_TeamProfilesSCR );
		
		for ( ParseKeyword itr = key; itr != null; itr = itr.GetNext() )
		{
			if ( itr.Equals("Team") )
			{
				m_TeamProfiles.add( new TeamProfile(itr) );
			}
		}
	}

    /**
     * Returns null for an index out of range, and LoadRiderProfiles reads the skin from the result
     * without checking it.
     */
    public static TeamProfile GetTeamProfile( int index_ )
	{
		if ( index_<m_TeamProfiles.size() && index_>=0 )
			return (TeamProfile)m_TeamProfiles.get( index_ );
		else
			return null;
	}

	public static int GetTeamProfilesNum() { return m_TeamProfiles.size(); }

	public static void ResetAllTeamProfiles() {
		for ( int i=0; i < GetTeamProfilesNum(); i++ )
			((TeamProfile)m_TeamProfiles.get(i)).Reset();
	}
	
	//======================================================
	//
	//			LEAGUE PROFILES MANAGEMENT
	//
	//======================================================
	
	public static final ArrayList m_LeagueProfiles = new ArrayList();
	
    /**
     * Clears the list first, so calling it again replaces the profiles instead of adding to them.
     */
    void LoadLeagueProfiles()
	{
		m_LeagueProfiles.clear();
		
		//
        // open script and read the values
        //
        ParseKeyword key = ParseFile( m_LeagueProfilesSCR );
		
		for ( ParseKeyword itr = key; itr != null; itr = itr.GetNext() )
		{
			if ( itr.Equals("League") )
			{
				m_LeagueProfiles.add( new LeagueProfile(itr) );
			}
		}
	}

    public static LeagueProfile GetLeagueProfile( int index_ )
	{
		if ( index_<m_LeagueProfiles.size() && index_>=0 )
			return (LeagueProfile)m_LeagueProfiles.get( index_ );
		else
			return null;
	}

	public static int GetLeagueProfilesNum() { return m_LeagueProfiles.size(); }
	
	//======================================================
	//
	//			STADIUM PROFILES MANAGEMENT
	//
	//======================================================
	
	public static final ArrayList m_Stadiums = new ArrayList();
	
	/**
	 * Only StadiumName keywords are used, and each stadium records its list position so that
	 * GetStadium(s.m_nIndex) returns s.
	 */
	private void LoadStadiums()
	{
		m_Stadiums.clear();
		
		//
        // open script and read the values
        //
        ParseKeyword key = ParseFile( m_StadiumsSCR );
		
		for ( ParseKeyword itr = key; itr != null; itr = itr.GetNext() )
		{
			if ( itr.Equals("StadiumName") )
			{
                Stadium s = new Stadium(itr);
                s.m_nIndex = m_Stadiums.size();
				m_Stadiums.add( s );
			}
		}
	}
	
	/**
	 * Same as the parameterless loader, but reads the given script file.
	 */
	void LoadStadiums(String sFile_)
	{
		m_Stadiums.clear();
		
		//
        // open script and read the values
        //
        ParseKeyword key = ParseFile( sFile_ );
		
		for ( ParseKeyword itr = key; itr != null; itr = itr.GetNext() )
		{
			if ( itr.Equals("StadiumName") )
			{
                Stadium s = new Stadium(itr);
                s.m_nIndex = m_Stadiums.size();
				m_Stadiums.add( s );
			}
		}
	}
	
    public static Stadium GetStadium( int i_ )
	{
		// Returns null for negative or too-large indexes.
		return i_ < m_Stadiums.size() && i_ >= 0
			? (Stadium)m_Stadiums.get( i_ ) : null;
	}

	public static int GetStadiumsNum() { return m_Stadiums.size(); }
	
	//======================================================

	public static SpeedwayModule LoadSpeedwayModule( String module_ )
	{
		// The loaded module is cast to SpeedwayModule; a null result passes through as null.
		return (SpeedwayModule)sm_cSingleton.LoadModule( module_ );
	}

    //-----------------------------------------------------------------------------------
    static public Stadium GetStadiumByName( String Name )
    {
        // Matches the name case-sensitively and returns the first match, or null.
        for (int i=0; i<m_Stadiums.size(); i++)
            if (((Stadium)m_Stadiums.get(i)).m_sName.equals(Name))
                return (Stadium)m_Stadiums.get(i);
        return null;
    }
    
    static public Stadium GetStadiumByPath(String sPath_)
    {
        // Matches map paths ignoring case; the first match wins.
        for (int i=0; i<m_Stadiums.size(); i++)
            if ( ((Stadium)m_Stadiums.get(i)).m_sMapPath.equalsIgnoreCase(sPath_) )
                return (Stadium)m_Stadiums.get(i);
        return null;
    }
    
    static public Stadium GetStadiumByPathNet(String sPath_)
    {
        // Same search over the network map path.
        for (int i=0; i<m_Stadiums.size(); i++)
            if (((Stadium)m_Stadiums.get(i)).m_sMapPathNet.equalsIgnoreCase(sPath_))
                return (Stadium)m_Stadiums.get(i);
        return null;
    }
    
    //##########################################
    // NASTY MISC!
    
    //
    // LEAGUE
    //
    GarageModule m_GarageModule = null;

    /**
     * Requires a player profile with a team. The garage art follows the team's start league: 0
     * picks "_A_", 1 picks "_B_", any other value "_C_", so league 2 shows garage_C_sharp.
     */
    public void EnterLeagueGarage()
    {
        GUIModule.GetInstance().HideAllGUIs();
        GUIModule.GetInstance().GetGUI( GUIModule.GUI_BACKGROUND ).ForceHide(); // common background

        String strVer = "_C_";

        if( ms_oPlayerProfile.m_oProfile.m_TeamProfile.m_iStartLeague == 1 )
            strVer = "_B_";
        else if( ms_oPlayerProfile.m_oProfile.m_TeamProfile.m_iStartLeague == 0 )
            strVer = "_A_";

        GUIModule.ms_oLoadingBar.SetStadium( "garage"+strVer+"sharp", "garage"+strVer+"blurred" );
        GUIModule.ms_oLoadingBar.ShowTeams( false );
        GUIModule.ms_oLoadingBar.ForceShow();

		// Any race module is deleted before the garage map loads.
		if ( GameType.m_oSpeedwayModule != null )
			{ GameType.m_oSpeedwayModule.delete(); GameType.m_oSpeedwayModule = null; }

        m_GarageModule = (GarageModule)LoadModule( "data/stadiums/garage/map/garage.map" );

        // When loading fails the error is logged and the method returns before the GUI changes or
        // the league setup below.
        if (m_GarageModule==null)
        {
            CrashLogError("LeagueGarage - NO MODULE!!!");
            return;
        }

        GUIModule.ms_oLoadingBar.Hide();

        m_GarageModule.Activate();
        // The garage module is active and the GUI module inactive until ExitLeagueGarage reverses
        // this.
        GUIModule.GetInstance().Deactivate();

        League.GetInstance().SetGarageModule( m_GarageModule );
        // The league type, matching GT_LEAGUE in the log line written at start-up.
        GameType.ms_GameType = GameType.GT_LEAGUE;
    }

    /**
     * Requires an earlier successful EnterLeagueGarage, since m_GarageModule is used without a
     * null check.
     */
    public void ExitLeagueGarage( boolean bGotoMainMenu )
    {
        m_GarageModule.Deactivate();
        m_GarageModule.delete();
        m_GarageModule = null;

        GUIModule.GetInstance().Activate();
        if ( bGotoMainMenu ) GUIModule.GetInstance().ShowGUI( GUIModule.GUI_MAIN ); // main menu
    }

    /**
     * Deletes the garage and destroys the league, reloads the auto-save, then starts the next
     * tournament on the League instance that exists after the load. The log lines trace each
     * stage.
     */
    public void RollbackTournament()
    {
    	LogR("$$!$$ - Rollback - A\n");
		m_GarageModule.Deactivate();
        m_GarageModule.delete();
        m_GarageModule = null;
    	LogR("$$!$$ - Rollback - B\n");
		League.DestroyInstance();
        GUIModule.GetInstance().Activate();
    	LogR("$$!$$ - Rollback - C\n");
		Saver.LoadGame( Saver.AUTO_SAVE );
    	LogR("$$!$$ - Rollback - D\n");
		League.GetInstance().NextTournament();
    }

    // Optymalizacja
    public void InitFonts()
    {
        // Creates the shared font set, loads it and binds it to the current module.
        Module.fonts = new SpeedwayFonts();
        Module.fonts.LoadFonts();
        Module.fonts.Init(GetModule());
    }

    //=========================================
    //  RELOAD SETTINGS
    //=========================================
    public static void ReloadSettings()
    {
        // The anti-cheat copies are not changed here; CheckACData still compares against the last
        // RefreshACData values.
        SpeedwaySettings.Reload();
    }

    private static final String CONFIG_FILE = "Config.scr";
    static String m_sMode;

    /**
     * Only Mode is read; if several Mode entries exist, the last one wins.
     */
    private void LoadConfig()
    {
    	ParseKeyword key = ParseFile( CONFIG_FILE );

    	for ( ParseKeyword itr = key; itr != null; itr = itr.GetNext() )
    	{
            if ( itr.Equals("Mode")  )
				m_sMode = itr.GetSParam(0);
        }
    }

    /**
     * Rewrites the whole file with an include line and then either the Mode entry or, when no mode
     * is set, a line that starts with two backslashes.
     */
    private void SaveConfig()
    {
    	try
    	{
			java.io.BufferedWriter w = new java.io.BufferedWriter( new java.io.FileWriter(CONFIG_FILE) );
			// The inner finally closes the writer even when a write fails; the IOException then
			// reaches the outer handler.
			try
			{
				w.write( "!include(\"Config.def\")" );
				w.newLine();
				w.newLine();
				if (m_sMode!=null)
				{
					w.write( "Mode(\""+m_sMode+"\")" ); w.newLine();
				}
				else
				{
					w.write( "\\\\Mode(\"\")" ); w.newLine();
				}
				w.newLine();
			}
			finally
			{
				w.close();
			}
		}
		catch (java.io.IOException e)
		{
			// Write errors are only logged, so shutdown goes on.
			CrashLogError( "Exception: "+e.getMessage() ); return;
		}
    }
    
        //====================================================
	//
	//	      	  TESTOWANIE SKRYPTOW
	//
	//====================================================

	void _SetAI( boolean ai )
	{
		// true makes the player's rider computer-controlled by clearing its human flag.
		ms_oPlayerProfile.m_oProfile.m_bIsHuman = !ai;
	}

	void SetupAudience( int p )
	{
		GameType.GetInstance().m_AudienceManager.SetupAudience(p);
	}

	void SetAudienceMood( float m )
	{
		GameType.GetInstance().m_AudienceManager.SetAudienceMood( m );
	}

	void SetPodiumLight( boolean set )
	{
		LightObject light = (LightObject)Module.GetObjectByName("PODIUM_LIGHT");
		if ( light != null )
		{
			light.EnableDynLight( set );
			if ( set ) light.Enable(); else light.Disable();
		}
	}

	void BackToLobby()
	{
		((GameSingleRaceNet)GameType.GetInstance()).BackToLobby();
	}
	void MakeAllUnready()
	{
		SpeedwaySession.MakeAllUnready();
	}

	boolean FindPlayerByNick( String nick )
	{
		 // True when the session finds a player with this nick.
		 if ( SpeedwaySession.FindPlayerByNick(nick) != null ) return true;
		 return false;
	}

	String DialogTest()
	{
		// Returns the WriteDir string value from a registry key, read through
		// GameObject.RegKeyReadString.
		return GameObject.RegKeyReadString( "SOFTWARE\\Techland\\SGP3", "WriteDir" );
	}

	String ProfName()
	{
		return ms_oPlayerProfile.m_oProfile.GetNames();
	}

	void ExcludeAI()
	{
		GameObject[] o = GameObject.GetObjectsOfClass( "MotorAI" );
		// Acts only on the first MotorAI object found, and does nothing when there is none.
		if ( o.length > 0 )
		{
			MotorAI ai = (MotorAI)o[0];
			ai.SetExcluded(1);
			ai.Fall();
		}
	}

	boolean FindFile( String file )
	{
		String[] files = null;
		files = FSFile._search("data",file,false);
		// Returns true whenever the search under data gives a non-null array.
		if ( files == null ) return false;
		return true;
	}

	static boolean IsAraceMode()
	{
		if ( ms_nSimMode == SM_ARCADE ) return true;
		return false;
	}

	static boolean IsInjuryOn()
	{
		return ms_bInjuries;
	}
	
	
	void WinCup( int CupId )
	{
		// CupId must be a valid index into m_bCupsWon.
		League.GetInstance().m_bCupsWon[CupId] = true;
	}

	void LooseCup( int CupId )
	{
		League.GetInstance().m_bCupsWon[CupId] = false;
	}

	void AddTeamPoints( int points )
	{
		// Adds to the points of the team of the league's player rider; a negative value subtracts.
		League.GetInstance().GetPlayerRider().m_Team.m_iPoints += points;
	}
	
	void PowerDOF( float power )
	{
		// Sets the renderer's depth-of-field strength; the next method sets its distance.
		Renderer.SetVarFloat("fDOFpower", power );
	}
	
	void DistDOF( float dist )
	{
		Renderer.SetVarFloat("fDOFdistance", dist );
	}
	
	void EnableAudienceSounds( boolean set )
	{
		GameType.GetInstance().m_AudienceManager.EnableSounds(set);
	}
	
	void NextRandomTrack()
	{
		// Moves to the next random track, using the random track player's own controlling module.
		m_RTPlayer.NextRandomTrack(m_RTPlayer.m_ControllingModule);
	}
	
	void ChangeSetting()
	{
		// Raises live power by 1 without a new baseline, so the next CheckACData reports check 6
		// unless RefreshACData runs first.
		SpeedwaySettings.m_fPower += 1f;
	}
	
}
