/*
 * Runs one speedway heat from setup to results. An Init method picks the race type and rider
 * lists, and RaceCreate connects the camera manager, commentator, virtual referee, replay
 * recorder, starter man and grid girls before choosing the first State. OnFrame calls the current
 * State's Execute each frame. States hand over through SetState, which runs the old state's Exit
 * before the new state's Enter. The usual flow is presentation, before start, wait for start, tape
 * up, race and results; the wait-for-restart, rescue and restart states loop back to before start,
 * and a replay state can be entered after a race. The outer methods and the inner state classes
 * all read and change the same fields, mainly m_oRiders, m_oAllRiders, m_iRidersOnFinish,
 * m_CameraRider and the excluded and out-of-track lists.
 */
import Util.Lotto;
import Util.Timer;

import java.util.ArrayList;

/**
 * Both New factories create the object through the caller's CreateObject. OnCreate finds the start
 * boxes, start machine, lights and labels, and stores the camera manager. RaceCreate and
 * InitReplay then use these objects.
 */
public class RaceManager extends GameObject 
{
	////////////////
	//	CONSTANTS //
	////////////////

	public static int GT_LAPNUMBER = 4;
	/**
	 * Set once when the class loads, from the starting GT_LAPNUMBER (4 - 1 = 3, so
	 * END_RACE_IF_CRASH_ON is 3.5). GT_LAPNUMBER is not final, so changing it later moves neither
	 * derived constant, while RaceExecute's half-way and last-lap checks read GT_LAPNUMBER
	 * directly.
	 */
	public static final int RACE_LAST_LAP = GT_LAPNUMBER - 1;
	// postep wyscigu, po ktorym upadek konczy wyscig zamiast go przerywac
	public static final float END_RACE_IF_CRASH_ON = GT_LAPNUMBER - 0.5f;

	/**
	 * Race type codes kept in m_iRaceType. They are separate from the GameType.GT_* values tested
	 * against GameType.ms_GameType in RaceCreate.
	 */
	public static final int GT_TRAINING = 1;
	public static final int GT_SINGLE_RACE = 2;
	public static final int GT_GP_RACE = 3;
	public static final int GT_GP_TRAINING = 4;
	public static final int GT_REPLAY = 5;

	// ROZNE TYPY WYNIKOW WYSWIETLANYCH W OKNIE WYNIKOW WYSCIGU
	static final String RACE_POINTS = Text.Get("&RaceResults_Points&");
	/**
	 * Resolved through Text.Get when the class loads. They fill the points and status columns of
	 * the result rows.
	 */
	static final String RACE_EXCLUDED = Text.Get("&RaceResults_Excluded&");
	static final String RACE_DEFECTED = Text.Get("&RaceResults_Defected&");

	/**
	 * Contract for every race phase: Enter runs once when the state becomes current, Execute runs
	 * every frame from OnFrame or FrameReplay, and Exit runs once when SetState replaces it.
	 */
	private interface State
	{
		void Enter();

		void Execute();

		void Exit();
	}

	///////////////////////
	//	PUBLIC ATTRIBUTES //
	///////////////////////

	//flaga ustawiana na true przy restarcie wyscigu
	boolean m_bRestart = false;
	/**
	 * Set only by the two-argument New factory; stays null when the one-argument factory is used.
	 */
	GameType m_oMyGame = null;

	//////////////////////////
	//		PRIVATE ATTRIBUTES //
	//////////////////////////

	//Obiekt zarzadzajacy audycja komentatora
	Commentator m_Commentator = null;

	//Obiekt zarzadzajace odtwarzaniem replaya
	ReplayManager m_ReplayMgr = null;

	//Obiekt zajmujacy sie wirtualnym sedzia.
	VirtualReferee m_VirtualReferee = null;

	//Manager kamer
	CameraManager m_CameraManager = null;

	/**
	 * Looked up by the name STARTER_MAN in RaceCreate. Every user checks it for null, so a stadium
	 * without that object still races.
	 */
	StarterMan m_StarterMan = null;

	//Panie z kwiatami
	GridGirls m_GridGirls = null;

	//Kamera do debugowania
	FreeCamera m_oCamera = null;
	//Obiekt jezdzca ktory jest umieszczony w kadrze, jako glowny
	public Rider m_CameraRider;

	/**
	 * Found by name in InitStartMachine. The tape is raised and lowered through it during the
	 * start and restart states, and every use checks it for null.
	 */
	public StartMachine m_oStartMachine;

	//stan
	private State m_RaceState;  

	/**
	 * Exit of the old state always runs before the field changes, and Enter of the new one runs
	 * after. An Enter may call SetState again, as StateRestart does when no riders remain. In that
	 * case the inner call exits the state that just entered, and the last state set stays current.
	 * Passing null exits the current state and leaves none, so OnFrame then returns at once.
	 */
	void SetState(State state_)
	{
        if (m_RaceState != null) 
            m_RaceState.Exit();

        // Assigned before Enter, so an Enter that checks m_RaceState or calls SetState sees the
        // new state as current.
        m_RaceState = state_;

        if (m_RaceState != null) 
	        m_RaceState.Enter();
    }

	/////////////////////////
	//	PRIVATE ATTRIBUTES //
	/////////////////////////

	//Boksy startowe
	private StartBox m_StartBoxes[] = new StartBox[4];

	//polozenie maszyny startowej
	public Vector m_StartMachinePos;
	/**
	 * Together with m_StartMachinePos, this vector defines the plane of the start/finish line in
	 * the lap check of RaceExecute and RaceExecuteNet.
	 */
	private Vector m_StartMachineFor;
	/**
	 * Read from the start machine but used only in the load log.
	 */
	private Vector m_StartMachineLeft;

	//GUI
	private RacePresentation m_oRacePre;
	/**
	 * Taken from the GUI module in RaceCreate and taken again in StateReplay.Enter. RaceExecute
	 * and several states call it without a null check, so RaceCreate must run before racing
	 * states.
	 */
	public RaceStats m_oRaceStats;

	//Liczba sekund pozostala do wyswietlenia okna wynikow
	private float m_fShowResultDelay;

	//wyscig zostal przerwany
	public boolean m_bRaceBreaked; 

	//Etykietki do wyswietlania komunikatow
	public UIStatic m_DebugLabel = null;
	/**
	 * Created and hidden in InitUI and deleted in OnDestroy. Nothing in the race states shows it.
	 */
	public UIStatic m_InfoLabel = null;
	/**
	 * Reset to an empty string at the start of each race frame and by RaceDelete. StateReplay
	 * writes the camera rider's name and replay info into it.
	 */
	private String	m_oDebugPositions = "";

	//Pomocnicza lista jezdcow wybranych do wyscigu
	protected RaceRiders m_oRiders;

	//Lista wszystkich zawodnikow wystartujacych w wyscigu
	protected RaceRiders m_oAllRiders;

	//Lista jezdcow
	private ArrayList m_cRiders;

	//Lista jezdcow wykluczonych....
	private ArrayList m_cRidersExcluded = new ArrayList();

	//Lista jezdcow, ktorzy wypadli z toru
	private ArrayList m_cRidersOutOfTrack = new ArrayList();

	/**
	 * Seconds added every race frame by both execute methods. The only reset is in the
	 * dedicated-server timeout branch of RaceExecuteNet.
	 */
	public float m_fTotalRaceTime = 0f;
	/**
	 * A limit in minutes. RaceExecuteNet compares 60 times this value with m_fTotalRaceTime, so 5
	 * gives a limit of 300 seconds on a dedicated server.
	 */
	public int m_iMaxRaceTime = NetServerInfo._MAX_RACETIME_DEF;
	public int m_iTotalRaceNum = 0;

	//w przypadku zawodow reprezentuje domowy team
	Team m_TeamHome = null;

	//w przypadku zawodow reprezentuje goscinny team
	Team m_TeamVisitor = null;

	//Flaga ustawiana na true po zaplanowaniu wywolania RescueRider
	boolean m_bRescueStateCalled = false;

	///////////////////////////
	//	PUBLIC SPRING METHODS // 
	///////////////////////////

	public static RaceManager New(GameObject obj_)
	{
		// A Game creator is only logged. The object is still created and returned.
		if (obj_ instanceof Game)
			LogR("RaceManager can not be created by Game\n");

		// The cast assumes CreateObject returns an object of this class for the name
		// "RaceManager".
		return ((RaceManager)(obj_.CreateObject("RaceManager")));
	}

	public static RaceManager New(GameObject obj_, GameType game_)
	{
		if (obj_ instanceof Game)
			LogR("RaceManager can not be created by Game\n");

		// Same as the one-argument factory, but it also records the game type on the new manager.
		RaceManager mgr_ = (RaceManager)(obj_.CreateObject("RaceManager"));
		mgr_.m_oMyGame = game_;
		return mgr_;
	}

	/**
	 * Inner state classes call this to pass the manager itself, because inside them a plain this
	 * would be the state object, as in StateRestart's referee re-init.
	 */
	private RaceManager GetThis() 
	{
		return this ;
	}

    /**
     * Scene setup that does not depend on the riders. The start boxes, camera, start machine,
     * labels and start lights are prepared before any Init method chooses a race.
     */
    public void OnCreate()
	{
		super.OnCreate();

        LogR("[RaceManager]:OnCreate()\n");
        // Both replay flags start cleared, so OnActionCamera and SetCameraOn act as in a live race
        // until StateReplay sets m_bPlayReplay.
        m_bPlayReplay = false;
        m_bSaveReplay = false;		

		LoadStartBoxes();      
        InitCamera();        
        InitStartMachine();

		InitUI();
        InitStartLights();
		
		// Only a tournament game supplies home and visitor teams. Outside one both stay null, so
		// AddHomePoints, AddVisitorPoints and GPRaceResults need a GameTournament.
		if (GameType.GetInstance() instanceof GameTournament)
		{		 
			GameTournament tour = (GameTournament) GameType.GetInstance();
			m_TeamHome = tour.m_TeamHome;
			m_TeamVisitor = tour.m_TeamVisitor;
		}
		
		// Registration is what routes pad and keyboard events to OnInputJoyButton and OnInputKey.
		// OnDestroy unregisters both.
		RegisterJoyButtonRequest();
		RegisterKeyRequest();
    }

    /**
     * Undoes OnCreate and then calls RaceDelete, so the current state's Exit and the race objects
     * are cleaned up after the labels and free camera are gone.
     */
    public void OnDestroy()
    {
		DeactivateOnModule();

		UnregisterJoyButtonRequest();
		UnregisterKeyRequest();

		if (m_oCamera != null)
		{
			// While the free view is active, the TPPView view is handed back to the camera
			// manager's camera before the free camera is deleted.
			if (m_bFreeView)
			{
				GetModule().SetViewCamera(GetModule().FindView("TPPView"), m_CameraManager.m_Camera);
				m_bFreeView = false;
			}
			LogR("delete ... FreeCamera\n");
			m_oCamera.delete();
			m_oCamera = null;
		}

		if (m_DebugLabel != null)
		{	
			m_DebugLabel.delete();
			m_DebugLabel = null;
		}

		if (m_InfoLabel != null)
		{
			m_InfoLabel.delete();
			m_InfoLabel = null;
		}

		// Runs SetStateIdle first, so the current state's Exit still finds the race objects it
		// cleans up.
		RaceDelete();

		LogR("------------------- RaceManager.OnDestroy() ENDS\n");
	}

    /**
     * Per-frame driver for a live race. When a ReplayManager exists and
     * ReplayManager.IsPlayReplay() is true, the whole body is skipped, and FrameReplay is the
     * variant that runs the state without the lap and time display.
     */
    public void OnFrame()
    {	
		if (m_ReplayMgr == null || (!ReplayManager.IsPlayReplay()))
		{
			if (m_RaceState == null)
				return;			

			m_RaceState.Execute();

			Rider rider = m_CameraRider;
			if (rider == null)
				return;

			// A GT_REPLAY session shows no live lap or time values. Other types copy the camera
			// rider's timers to the stats panel.
			if (m_iRaceType != GT_REPLAY)
			{
				m_oRaceStats.SetLapTime(rider.GetLapTime());
				m_oRaceStats.SetRaceTime(rider.GetRaceTime());

				// GetLapNumber counts from zero and the panel shows one more, so a rider on lap 0
				// is shown on lap 1.
				m_oRaceStats.SetLapNum(rider.GetLapNumber() + 1);
			}
		}
    }

	// tak jak poprzednia ale dla replaya
	public void FrameReplay()
    {	
		if (m_RaceState == null)
			return;	

		m_RaceState.Execute();		

		Rider rider = m_CameraRider;
        if (rider == null)
		    return;
    }

    /**
     * Cycles the camera mode and stores the chosen mode for later races. During a replay it also
     * moves the replay animation lock from the old first-person rider to the new one.
     */
    private void OnActionCamera()
	{
		CrashLogInfo("RaceManager.OnActionCamera()\n");

		// In camera mode CM_FPP_PLAYER the old rider's helmet colour and animation are restored
		// before the mode changes. After SetNextMode the same check runs again, and if the new mode
		// is CM_FPP_PLAYER the rider is locked at replay frame 0.
		if (m_bPlayReplay && (m_CameraManager.GetMode() == CameraManager.CM_FPP_PLAYER))
		{
			//Restore helmet color
			m_CameraRider.m_Motor.SetHelmetColor(m_CameraRider.GetHelmetColorIndex());
			m_CameraRider.m_oReplay.m_bLockAnim = false;
			GameObject.CrashLogInfo("m_bLockAnim = false - C");
			m_ReplayMgr.Refresh();
		}
			
		// The mode stays fixed during StatePrePresentation and StateBeforeStart, because their
		// Enter methods choose the presentation camera.
		if ((!(m_RaceState instanceof StateBeforeStart)) && (!(m_RaceState instanceof StatePrePresentation)))
		{
			// SetNextMode gets true when a replay or demo is running, which selects that cycle of
			// modes inside CameraManager.
			m_CameraManager.SetNextMode(m_bPlayReplay || m_bIsDemo);

			if (!m_bPlayReplay && !m_bIsDemo)
			{
				// The choice is stored in two places: GameType.m_iLastCameraMode for
				// StateWaitForStart, and SpeedwayGame.ms_nCameraMode for StateWaitForStart's
				// fallback and for StateRestart. Replay and demo choices are not stored.
				GameType.m_iLastCameraMode = m_CameraManager.GetMode();
				SpeedwayGame.ms_nCameraMode = m_CameraManager.GetMode();
			}
		}

		if (m_bPlayReplay && (m_CameraManager.GetMode() == CameraManager.CM_FPP_PLAYER))
		{
			m_CameraRider.m_oReplay.MoveTo(0);
			m_CameraRider.m_oReplay.m_bLockAnim = true;
			GameObject.CrashLogInfo("m_bLockAnim = true - A");
			m_ReplayMgr.Refresh();
		}

		// Applies the new mode right away through the camera manager of the game instance's race
		// manager.
		GameType.GetInstance().m_oRaceMgr.m_CameraManager.OnODEPostUpdate();
	}

    /**
     * Pad buttons are turned into actions by the input mapping. Action 7 cycles the camera only on
     * press and only in a live, non-demo race. Action 8 asks the module to pause on press.
     */
    public void OnInputJoyButton(int iJoyNum_, int iButtonNum_, boolean bButtonState_)
    {
        switch (SpeedwayGame.m_oInput.GetPadAction(iButtonNum_))
        {
            case 7:
            {
                if ((bButtonState_) && (!m_bPlayReplay) && (!m_bIsDemo))
                {
                    OnActionCamera();
                }
                break;
            }
            case 8:
            {    	
                if (bButtonState_)
                {
					GameType.m_oSpeedwayModule.OnActionPause();
                }
                break;
            }
        }
    }

    /**
     * Keyboard version of the pad handler, with the same action codes. A pause is not triggered
     * when the raw key code is 1. A second switch on the raw key code runs afterwards, so one key
     * can act in both switches.
     */
    public void OnInputKey(int nKeyCode_, boolean bKeyState_, char nAsciiCode_)
    {
        switch (SpeedwayGame.m_oInput.GetKeybAction(nKeyCode_))
        {
            case 7:
            {
                if ((bKeyState_) && (!m_bPlayReplay) && (!m_bIsDemo))
                {
                    OnActionCamera();
                }
                break;
            }
            case 8:
            {
                if ((bKeyState_) && (nKeyCode_ != 1))
                {
					GameType.m_oSpeedwayModule.OnActionPause();
                }
                break;
            }
        }

        switch (nKeyCode_)
        {
            case 57:
            {
                if (bKeyState_)
                {
					// Key 57 is logged as the space key. Each press moves the start sequence one
					// step: from StatePrePresentation to StateBeforeStart, or from
					// StateBeforeStart to StateWaitForStart. The tape is dropped at once if it is
					// up. Other states ignore the key.
					LogR("Press _SPACE\n");
                    if (m_RaceState instanceof StatePrePresentation) 
                    {
                        if (m_oStartMachine != null && m_oStartMachine.IsTapeUp()) 
                            m_oStartMachine.TapeDownNow();

                        SetState(new StateBeforeStart());
                    }
                    else if (m_RaceState instanceof StateBeforeStart) 
					{
						if (m_oStartMachine != null && m_oStartMachine.IsTapeUp())
                            m_oStartMachine.TapeDownNow();

						SetState(new StateWaitForStart());

                    }
                }
                break;
            }
        }
    }

	/////////////////////////
	//	PUBLIC METHODS		//
	/////////////////////////

    public void TrainingDemo(int nRider_)
    {
        RaceDelete();
        Rider rider = new Rider(SpeedwayGame.GetRiderProfile(nRider_-1), (byte) RandomInt(4));
        m_iRaceType = GT_TRAINING;
        m_oRiders = new RaceRiders(rider);
        m_oAllRiders = new RaceRiders(rider);
        RaceCreate();
    }

	/**
	 * Unlike InitSingleRace it does not call RaceDelete first, and the race starts 1.5 seconds
	 * later through CallMethodIn.
	 */
	public void InitTraining(RaceRiders riders_)
	{
		m_iRaceType = GT_TRAINING;
		// m_oRiders is a new RaceRiders built from riders_, which StateRestart, ThrowRider and
		// RaceExecute can shrink. m_oAllRiders keeps the caller's object as the full field for
		// results and restarts.
		m_oRiders = new RaceRiders(riders_);
		m_oAllRiders = riders_;

		//w treningu zawodnik praktycznie sie nie przewraca
		m_oRiders.GetRider(0).SetHitSpeedToFall(1000000000);
		// Only rider 0 gets these settings. A training is expected to hold a single rider.
		m_oRiders.GetRider(0).m_oParts = Items.GetDefaultPartsBySkill(m_oRiders.GetRider(0).GetTotalSkill());

		CallMethodIn("RaceCreate", 1.5f);
	}
    
	static int prof = 0, prof2 = 0;

	/**
	 * Clears any earlier race and then sets parts: an offline human gets parts matched to skill,
	 * while online humans and every AI rider get the default parts. Offline, RaceCreate runs 1.5
	 * seconds later; in a net game it runs at once.
	 */
	public void InitSingleRace(RaceRiders riders_)
	{
		RaceDelete();
		m_iRaceType = GT_SINGLE_RACE;
		m_oRiders = new RaceRiders(riders_);
		m_oAllRiders = riders_;		
		
		for (int i=0; i < m_oRiders.number; i++)
		{
			Rider r = m_oRiders.GetRider(i);

			if (r.IsHuman())
			{
				if (!IsNetGame())
					r.m_oParts = Items.GetDefaultPartsBySkill(r.GetTotalSkill());
				else 
					r.m_oParts = Items.GetDefaultParts();
			}
			else 
				r.m_oParts = Items.GetDefaultParts();
		}
		
		if (!IsNetGame())
			CallMethodIn("RaceCreate", 1.5f);
		else 
			RaceCreate();

		CrashLogInfo("RaceManager.InitSingleRace()\n");
	}    

	/**
	 * Clears the earlier race and starts at once. Default parts are not set here, unlike single
	 * races.
	 */
	public void InitGPTraining(RaceRiders riders_)
	{
		RaceDelete();
		m_iRaceType = GT_GP_TRAINING;
		m_oRiders = new RaceRiders(riders_);
		m_oAllRiders = riders_;
		RaceCreate();
	}

	/**
	 * Keeps the heat number for the commentator and the tournament results. Unlike the other Init
	 * methods except InitTraining, it does not call RaceDelete first.
	 */
	public void InitGPRace(RaceRiders riders_, int number_)
	{
		m_iRaceType = GT_GP_RACE;
		m_oRiders = new RaceRiders(riders_);
		m_oAllRiders = riders_;
		m_iRaceNum = number_;
		RaceCreate();
	}

	/**
	 * Sets up playback of a stored race without RaceCreate. No referee, replay recorder or
	 * starting state is created here; riders are placed in their boxes, the demo camera setup is
	 * used, and the caller's ReplayManager gets the rider list it replays.
	 */
	public void InitReplay(RaceRiders riders_, ReplayManager oReplayMgr_)
	{
		m_iRaceType = GT_REPLAY;
		// Demo mode stops OnActionCamera from storing camera choices and makes the camera cycle
		// follow the replay set of modes.
		m_bIsDemo = true;
		
		m_oRiders = new RaceRiders(riders_);
		m_oRiders.SetRaceManager(this);
		
		for (int i=0; i<m_oRiders.number; ++i)
			m_oRiders.GetRider(i).m_bIsReplay = true;

		m_oRiders.SetInStartBoxes(m_StartBoxes, false);
		
		m_oAllRiders = riders_;
		HideAllGUIs();

		m_ReplayMgr = oReplayMgr_;
		// The replay manager works on the same list object RaceRiders returns, so riders thrown
		// out later must also be removed from it, as ThrowRider does.
		m_ReplayMgr.m_cRiders = m_oRiders.GetRaceRiders();

		ActivateOnModule();
		m_Commentator = ((SpeedwayModule)(GetModule())).m_oCommentator;

		{ //inicjalizacja kamery do replaya

			if (m_CameraManager != null)
			{			
				m_CameraManager.Init(this);
				m_CameraManager.RegisterKeyRequest();
			}
		
		{
			// The tape is raised, the starter man hidden and the start lights shown, matching the
			// look of the track after the start.
			if (m_oStartMachine != null && !m_oStartMachine.IsTapeUp())
				m_oStartMachine.TapeUp();

			GetModule();
			StarterMan sm = (StarterMan)Module.GetObjectByName("STARTER_MAN");
			if (sm != null)
				sm.Show(false);

			ShowStartLights(true);
			
		}

		}

		LogR("RaceManager:InitReplay() ... OK\n");
	}

	public void Init(RaceRiders riders_, int type_)
	{
		m_iRaceType = type_;
		m_oRiders = new RaceRiders(riders_);
		m_oAllRiders = riders_;
		RaceCreate();
	}

	/**
	 * Builds a race from the rider lists set by an Init method. It connects the camera, places
	 * riders in their boxes, picks the camera rider, creates the referee and, offline, the replay
	 * recorder, and finally picks the first state. The profile timers only log the time of each
	 * section.
	 */
	private void RaceCreate()
	{
		LogR("$$!$$ - RACE CREATE #############\n");

		float fTime = 0f;
		prof2 = GameObject.ProfileAdd("BeingPerformance2", "RacePrepare");

		GameObject.ProfileBegin(prof2);

		HideAllGUIs();
        m_oRaceStats = (RaceStats)GetGUI(GUIModule.GUI_RACE_STATS);

		fTime = GameObject.ProfileEnd(prof2);

		GameObject.CrashLogInfo("RaceManager2 prof1A - " + fTime + "\n");
		GameObject.ProfileBegin(prof2);

		// Needed because RaceDelete detaches the camera manager by clearing its m_oRaceManager.
		if (m_CameraManager != null)
		{			
			m_CameraManager.Init(this);
			m_CameraManager.RegisterKeyRequest();
		}

		fTime = GameObject.ProfileEnd(prof2);
		GameObject.CrashLogInfo("RaceManager2 prof1B - " + fTime + "\n");
		GameObject.ProfileBegin(prof2);

        m_bPlayReplay = false;
        m_bSaveReplay = false;      
        m_bRestart = false;

		// Riders get their manager before SetInStartBoxes and SetRiderEnemies, which run on them
		// next.
		m_oRiders.SetRaceManager(this);

		fTime = GameObject.ProfileEnd(prof2);
		GameObject.CrashLogInfo("RaceManager2 prof1 - " + fTime + "\n");
		GameObject.ProfileBegin(prof2);		

		m_oRiders.SetInStartBoxes(m_StartBoxes, false);
		m_oRiders.SetRiderEnemies();

		fTime = GameObject.ProfileEnd(prof2);
		GameObject.CrashLogInfo("RaceManager2 prof2 - " + fTime + "\n");
		GameObject.ProfileBegin(prof2);		

		// ResetCamera also decides m_bIsDemo, which StateWaitForStart and the input handlers read,
		// so it must run before any state is entered.
		ResetCamera();          
        LogR("[RaceManager]:m_bIsDemo " + m_bIsDemo + "\n");

		ActivateOnModule();
		
		m_Commentator = ((SpeedwayModule)(GetModule())).m_oCommentator;
		// The commentator is shared by the module and is re-initialised for each race with that
		// race's riders and type.
		m_Commentator.Init(m_oRiders.GetRaceRiders(), m_iRaceType);

 		// A new referee is created for every race. RaceDelete and RaceDeleteNet delete it, and
 		// StateRestart re-inits the same one.
 		m_VirtualReferee = (VirtualReferee)CreateObject("VirtualReferee");
		m_VirtualReferee.Init(this);

		//w sieci nie ma replayow
		if (!IsNetGame())
			m_ReplayMgr = new ReplayManager(m_oRiders.GetRaceRiders());
		else		
			m_ReplayMgr = null;
		
		// Training types hide the starter man; other types reset him with argument false, while
		// StateRestart resets him with true.
		m_StarterMan = (StarterMan)GetObjectByName("STARTER_MAN");		
		if (m_StarterMan == null)
			CrashLogError("STARTER_MAN not found!!");					
		else if (GetRaceType() == RaceManager.GT_TRAINING || GetRaceType() == RaceManager.GT_GP_TRAINING)
            m_StarterMan.Show(false);
		else m_StarterMan.Reset(false);					
		
		fTime = GameObject.ProfileEnd(prof2);
		GameObject.CrashLogInfo("RaceManager2 prof3 - " + fTime + "\n");
		GameObject.ProfileBegin(prof2);	

		// Grid girls are skipped in net games. Offline they are skipped only when ms_GameType is
		// GameType.GT_SINGLE_RACE and a League instance exists.
		if (!IsNetGame())
		{		
		//grid girls
		if (!(GameType.ms_GameType == GameType.GT_SINGLE_RACE) || !League.IsInstance())
		{
			m_GridGirls = GameType.m_oSpeedwayModule.m_GridGirls;
			m_GridGirls.Init(m_oRiders.GetRaceRiders());
			m_GridGirls.Show(true);
		}
		}

		// Offline with the presentation on, trainings go straight to StateBeforeStart and other
		// races get StatePrePresentation. Offline without it, the tape drops at once and
		// StateWaitForStart begins. In a net game only the tape is lowered and the current state
		// is kept, so a net race goes on only after SetStateWaitForStart, ForceRaceState or
		// SetState is called.
		if (!IsNetGame())
		{
		if (SpeedwayGame.ms_bShowPresentation)
		{
			if ((m_iRaceType == GT_TRAINING)|| (m_iRaceType == GT_GP_TRAINING))
            {
                SetState(new StateBeforeStart());
            }
            else
            {
				SetState(new StatePrePresentation());
            }
        }
        else
        {
			if (m_oStartMachine != null && m_oStartMachine.IsTapeUp())
                 m_oStartMachine.TapeDownNow();

			SetState(new StateWaitForStart());
        }
		}
		else
		{
			if (m_oStartMachine != null && m_oStartMachine.IsTapeUp())
                     m_oStartMachine.TapeDown();		
		}

        fTime = GameObject.ProfileEnd(prof2);
		GameObject.CrashLogInfo("RaceManager2 prof4 - " + fTime + "\n");
    }

    /**
     * Ends the race at once: the break flag makes StateRaceResults rank unfinished and excluded
     * riders, the zero delay shows results without waiting, and the camera switches to the
     * race-ended mode.
     */
    void RaceEnd()
    {        
        m_bRaceBreaked = true;
        m_fShowResultDelay = 0;
        m_CameraManager.SetMode(CameraManager.CM_RACE_ENDED);
		SetState(new StateRaceResults());
    }
	
	/**
	 * A false start and a restart both go through StateWaitForRestart, which counts down and then
	 * picks StateRescue or StateRestart.
	 */
	void RaceFalstart()
	{
		SetState(new StateWaitForRestart());
	}
   
    void RaceRestart()
    {
        SetState(new StateWaitForRestart());
    }
    
	/**
	 * RaceExecute schedules this by name 3 seconds after an excluded training rider is found
	 * injured.
	 */
	void RescueRider()
	{
		SetState(new StateRescue());
	}

	/**
	 * Skips the wait and the rescue and restarts at once.
	 */
	void RaceForcedRestart()
	{
		SetState(new StateRestart());
	}

	/**
	 * Tears down the current race but keeps the scene objects from OnCreate. The state is set to
	 * idle first, so its Exit (for example StateReplay putting the real rider list back, or
	 * StateRescue deleting its actors) runs before the objects are freed.
	 */
	protected void RaceDelete()
	{		
        SetStateIdle();

        m_bPlayReplay = false;

        LogR("[RaceManager]:DestroyReplayManager " + (m_ReplayMgr != null) + "\n");
        if (m_ReplayMgr != null)
        {
            m_ReplayMgr.DestroyReplay();
            m_ReplayMgr = null;
		}

		// Only the stats GUI is removed here. RaceDeleteNet also removes the show-results GUI.
		RemoveGUI(GUIModule.GUI_RACE_STATS);

		if (m_Commentator != null)
		{
			m_Commentator.SetRace(false);
			m_Commentator.StopTalking();
		}

		LogR("[RaceManager]:m_VirtualReferee.delete()\n");
		if (m_VirtualReferee != null)
		{
			m_VirtualReferee.delete();
			m_VirtualReferee = null;
		}

		// The camera manager is detached from this manager and set back to mode CM_STADIUM_WALK.
		if (m_CameraManager != null)
		{
			m_CameraRider = null;
			m_CameraManager.SetMode(CameraManager.CM_STADIUM_WALK);
			m_CameraManager.m_oRaceManager = null;
		}

		LogR("[RaceManager]:m_oRiders.DestroyMotors()\n");
		if (m_oRiders != null)
		{	
			//w GP niszczymy tylko motory, w pozostalych trybach cala liste
			if (m_iRaceType == GT_GP_RACE)
				m_oRiders.DestroyMotors();
			else 
				m_oRiders.Delete();
		}	

		LogR("[RaceManager]:m_cRiders.clear()\n");

		// Counters go back to zero for the next race. The excluded and out-of-track lists are
		// cleared by StateRestart's non-GP branch and by the net results path instead.
		m_oDebugPositions = "";
		m_iRidersOnFinish = 0;
		m_iLapNum = 0;
		m_fShowResultDelay = 0;
		m_bRaceBreaked = false;

		if (m_GridGirls != null)
			m_GridGirls.Show(false);

		if (m_StarterMan != null)
			m_StarterMan.Show(false);

        LogR("[RaceManager] Race Deleted\n");
    }

	/**
	 * Net version of RaceDelete. It also removes the show-results GUI, and it always destroys the
	 * motors and then deletes the rider list, whatever the race type. m_oRiders must be set,
	 * because it is used without a check.
	 */
	protected void RaceDeleteNet()
	{		
        SetStateIdle();
        
        m_bPlayReplay = false;

        LogR("[RaceManager]:DestroyReplayManager " + (m_ReplayMgr != null) + "\n");
        if (m_ReplayMgr != null)
        {
            m_ReplayMgr.DestroyReplay();
            m_ReplayMgr = null;
		}

		RemoveGUI(GUIModule.GUI_RACE_SHOW_RESULTS);		
		RemoveGUI(GUIModule.GUI_RACE_STATS);

		if (m_Commentator != null)
		{
			m_Commentator.SetRace(false);
			m_Commentator.StopTalking();
		}

		LogR("[RaceManager]:m_VirtualReferee.delete()\n");
		if (m_VirtualReferee != null)
		{
			m_VirtualReferee.delete();
			m_VirtualReferee = null;
		}

		if (m_CameraManager != null)
		{
			m_CameraRider = null;
			m_CameraManager.SetMode(CameraManager.CM_STADIUM_WALK);
			m_CameraManager.m_oRaceManager = null;
		}

		LogR("[RaceManager]:m_oRiders.DestroyMotors()\n");
		// Motors are destroyed before the list is deleted, in every race type.
		m_oRiders.DestroyMotors();	
		m_oRiders.Delete();	

		m_oDebugPositions = "";
		m_iRidersOnFinish = 0;
		m_iLapNum = 0;
		m_fShowResultDelay = 0;
		m_bRaceBreaked = false;

		if (m_GridGirls != null)
			m_GridGirls.Show(false);

		if (m_StarterMan != null)
			m_StarterMan.Show(false);

        LogR("[RaceManager] Race Deleted\n");
    }

	/**
	 * Uses the module's shared camera manager rather than creating one. The free camera starts at
	 * the camera manager's current forward, up and position.
	 */
	private void InitCamera()
	{
		m_CameraManager = GameType.m_oSpeedwayModule.m_oCameraManager;
		m_CameraManager.Init(this);
		m_CameraManager.RegisterKeyRequest();
		m_CameraManager.SetMode(CameraManager.CM_STADIUM_WALK);
			
		m_oCamera = (FreeCamera)CreateObject("FreeCamera");
		m_oCamera.FromForwardUpPos(m_CameraManager.m_Camera.GetForwardVectorVolatile(), m_CameraManager.m_Camera.GetUpVectorVolatile(), m_CameraManager.m_Camera.GetPositionVolatile());
		m_bFreeView = false;  
	}

	/**
	 * Same as pressing the camera action, plus an extra camera refresh.
	 */
	void NextCamera()
	{
		OnActionCamera();
		m_CameraManager.OnODEPostUpdate();
	}

	//Wybiera obiekt, ktory ma ogladac kamera
	private void ResetCamera()
	{
		LogR("[RaceManager]:ResetCamera()\n");
 		if (m_oRiders.number <= 0)
        {
			GameObject.CrashLogError("Can't set Camera, There's no player on the tour!");
            return;
        }
        
		m_CameraRider = m_oRiders.GetRiderHuman();			

        if ((m_CameraRider != null) && (m_CameraRider.GetMotor() != null))
            m_bIsDemo = false;
        else
        {
            m_bIsDemo = true;
			m_CameraRider = m_oRiders.GetRider(0);
        }

        if ( m_CameraRider == null)
        {	
			GameObject.CrashLogError("Can't set Camera, There's no player on the tour 2!");

        	return;
        }		        
    }

	/////////////////////////
	//	 STARTING MACHINE	//
	/////////////////////////

	private void InitStartMachine()
    {
		// A missing START_MACHINE is logged and leaves the position and vectors null. The lap
		// check then never runs and the null checks on m_oStartMachine skip every tape move.
		m_oStartMachine = (StartMachine) GetObjectByName("START_MACHINE");
		if (m_oStartMachine == null)
        {
			GameObject.CrashLogError("Can't load mesh object: START_MACHINE!");
            return;
        }

        // The lap-line test in RaceExecute uses this position and forward vector. If START_MACHINE
        // is missing they stay null and no lap is counted.
        m_StartMachinePos = m_oStartMachine.GetPositionVectorVolatile();
        m_StartMachineFor = m_oStartMachine.GetForwardVectorVolatile();
        m_StartMachineLeft = m_oStartMachine.GetLeftVectorVolatile();

        LogR("START_MACHINE Loaded\n");
        LogR("- pos: " + m_StartMachinePos + "\n");
        LogR("- for: " + m_StartMachineFor + "\n");
        LogR("- rig: " + m_StartMachineLeft + "\n");            
    }

	/////////////////////////
	//		START LIGHTS    //
	/////////////////////////

	ArrayList m_vStartLights = new ArrayList();

	/**
	 * Collects START_LIGHT_0, START_LIGHT_1 and so on until the first missing name. A gap ends the
	 * search, so with lights 0, 1 and 3 only 0 and 1 are used. All found lights start hidden and
	 * are shown when the tape goes up.
	 */
	private void InitStartLights()
	{
		m_vStartLights.clear();

		int k = 0;
		while (true)
		{
			MeshObject m = (MeshObject)Module.GetObjectByName("START_LIGHT_" + k);
			if (m != null)
				m_vStartLights.add(m);
			else
				break;

			k++;
		}

		ShowStartLights(false);
	}

	/**
	 * Applies the same rendering flag to every collected light. With no lights found it does
	 * nothing.
	 */
	private void ShowStartLights(boolean set)
	{
		for (int i = 0; i < m_vStartLights.size(); ++i)
			((MeshObject)m_vStartLights.get(i)).EnableRendering(set);
	}

	/////////////////////////
	//		UI METHODS		//
	/////////////////////////

    public static final float ENEMY_SHOW_DISTANCE	= 0.1f;

    private void InitUI()
    {
        {
            //Etykietki do wyswietlania komunikatow
            LogR("InitUI()\n");

            m_DebugLabel = (UIStatic)CreateObject("UIStatic");
            // Placed 20 pixels from the left at a quarter of the screen height, for example y =
            // 270 on a 1080-pixel screen.
            m_DebugLabel.SetPos(Vector.GiveTemp(20.0f, GetScreenHeight()/4, 0.0f));
            m_DebugLabel.OnInit();
            m_DebugLabel.SetTextPosFlags(ESpriteText.MULTILINE);
            AddSprite(m_DebugLabel);
            m_DebugLabel.SetText("Press PAUSE/BREAK to FreeCamera");
            m_DebugLabel.Hide();

            m_InfoLabel = (UIStatic)CreateObject("UIStatic");
            m_InfoLabel.SetSize(Vector.GiveTemp(500.0f, 200.0f, 0.0f));
            // The 500 by 200 label starts 150 pixels left of the screen centre, for example x =
            // 810 on a 1920-pixel screen.
            m_InfoLabel.SetPos(Vector.GiveTemp(GetScreenWidth()/2.0f - 150.0f, 150.0f, 0.0f));
            m_InfoLabel.OnInit();
            m_InfoLabel.SetTextPosFlags(ESpriteText.MULTILINE);
            m_InfoLabel.ActivateOnModule();
            AddSprite(m_InfoLabel);
            m_InfoLabel.SetTextPosFlags(ESpriteText.CENTER);
            m_InfoLabel.SetText("RACE FINISHED  Press: F(restart), U(replay) or ESC(exit)");
            m_InfoLabel.Hide();            
        }
    }

	/////////////////////////
	//		START BOXES		//
	/////////////////////////

	private int LoadStartBoxes()
    {
		// Fills all four slots of m_StartBoxes even when scene objects are missing, so code that
		// indexes boxes 0 to 3 never meets a null slot. The returned count includes only boxes
		// found in the scene.
		LogR("LoadStartBoxes()\n");

		int loaded_boxes = 0;

		for (int i = 0; i < 4; i++)
        {
            MeshObject mesh_obj = (MeshObject)GameObject.GetObjectByName("START_BOX_" + i);
            // A missing box is logged and gets a box without its scene object, which leaves the
            // rider's motor where it is created. The count returned excludes it.
            if (mesh_obj == null)
            {
                GameObject.CrashLogError("Can't read START_BOX_" + i);
                m_StartBoxes[i] = new StartBox(null, i);
            }
            else
            {
                // Element 0 of each found box mesh is hidden before the box is wrapped in a
                // StartBox.
                mesh_obj.HideElement(0);
                m_StartBoxes[i] = new StartBox(mesh_obj, i);
				loaded_boxes++;
            }
        }

		LogR("LoadStartBoxes(): " + loaded_boxes + "\n");

		return loaded_boxes;
    }

	/**
	 * Returns the manager's own array, so changes the caller makes are seen by later races.
	 */
	public StartBox[] GetStartBoxes()
	{
		return m_StartBoxes;
	}

	private void InitStartPositions()
	{
		//W replayu i w grand prix kolejnosc boxow nie jest losowana
		if ((m_iRaceType == GT_GP_RACE) || m_bPlayReplay)
			return;

        // Used only for non-GP live races. GP heats and replays keep the boxes the riders already
        // have.
        Lotto lotto = new Lotto(4);
        Rider rider;

        // Shuffled once and then read in rider order, so rider i takes the box at shuffled slot i.
        lotto.Shuffle();

        for (int i = 0; i < m_oRiders.number; i++)
        {
			rider = m_oRiders.GetRider(i);
            // m_StartBoxes has four entries, so every value lotto.Get returns must lie in 0..3.
            rider.SetOnStartBox(m_StartBoxes[lotto.Get(i)]);
		}
	}

	/**
	 * Puts riders back in boxes for a restart. During a replay each replay rider returns to its
	 * own box. In a GP heat only riders not excluded are placed. Otherwise the boxes are drawn
	 * again.
	 */
	private void RestartStartPositions()
	{
		GameObject.LogR("[RaceManager]:RestartStartPositions()\n");
		if (m_bPlayReplay)
		{
			for (int i = 0; i < m_ReplayMgr.m_cRiders.size(); ++i)
			{
				Rider rider = (Rider)m_ReplayMgr.m_cRiders.get(i);
				rider.SetOnStartBox();
			}
		}
		else if (m_iRaceType == GT_GP_RACE)
		{
			for (int i = 0; i < m_oRiders.number; i++)
			{
				//w restarcie GP ustawiamy tylko niewykluczonych
				{
					Rider rider = m_oRiders.GetRider(i);
					if (!rider.IsExcluded())
						rider.SetOnStartBox();
				}
			}
		}
		else
		{
			InitStartPositions();
		}

		// After placement m_oRiders is ordered by box, so index order matches box order for
		// SetRiderEnemies and the commentator.
		m_oRiders.SortByStartBox();
	}

    /**
     * Mutes or re-creates the engine sounds of every rider that has a motor. Riders without a
     * motor (after DestroyMotors) are skipped, and a null list does nothing.
     */
    void EnableRiderSounds(boolean set)
    {
		if (m_oRiders == null)
			return;

		for (int i = 0; i < m_oRiders.number; i++)
        {
			if (m_oRiders.GetRider(i) != null) 
			{
				if (m_oRiders.GetRider(i).m_Motor != null)
				{
					if (set)
						m_oRiders.GetRider(i).m_Motor.ReinitSounds();
					else 
						m_oRiders.GetRider(i).m_Motor.MuteSounds();
				}
			}
		}
	}

	/////////////////////////
	//	 STATE BROWSER		//
	/////////////////////////

	void SetStateIdle()
	{
		// Exits the current state and leaves none, so OnFrame and FrameReplay do nothing until
		// another state is set.
		SetState(null);
	}

    void SetStateWaitForStart()
    {
		SetState(new StateWaitForStart());
    }    

    /**
     * A replay is entered only if frames were recorded. m_ReplayMgr is null in net games and after
     * a rescue, so callers must only call this when a recorder exists.
     */
    void SetStateReplay()
	{
		if (m_ReplayMgr.GetFramesNum() > 0)  // Czy jest nagrany replay
			SetState(new StateReplay());
	}

    void SetStateRestart()
    {
		SetState(new StateRestart());
    }

    void SetStateRaceResults()
    {
		SetState(new StateRaceResults());
	}

    /**
     * Same as SetStateWaitForStart. In a net game RaceCreate sets no state, so a call like this is
     * what starts the countdown.
     */
    void ForceRaceState()
    {
		SetState(new StateWaitForStart());
    }

    /////////////////////////
    //	GUI HANDLING		//
    /////////////////////////

	void HideAllGUIs()
	{
		// The GUI helpers below pass calls through to the speedway module; the manager keeps no
		// GUI state of its own beyond the cached stats and presentation objects.
		GameType.m_oSpeedwayModule.HideAllGUIs();
	}

	GUI GetGUI(int gui_)
	{
		return (GameType.m_oSpeedwayModule.GetGUI(gui_));
	}

	void LoadGUI(int gui_)
	{
		GameType.m_oSpeedwayModule.LoadGUI(gui_);
	}

	void RemoveGUI(int gui_)
	{
		GameType.m_oSpeedwayModule.RemoveGUI(gui_);
	}

	void ShowGUI(int gui_)
	{
		GameType.m_oSpeedwayModule.ShowGUI(gui_);
	}

	void ShowGUI(int gui_, Object oData_)
	{
		GameType.m_oSpeedwayModule.ShowGUI(gui_, oData_);
	}

	/////////////////////////
	//	GETTERS_SETTERS		//
	/////////////////////////

    public boolean m_bIsDemo;
    /**
     * True only while StateReplay is current. Its Enter sets it and its Exit clears it, and
     * RaceCreate, RaceDelete and StateRescue also clear it. OnActionCamera, SetCameraOn and
     * RestartStartPositions use it to switch to replay behaviour.
     */
    private boolean m_bPlayReplay;
    /**
     * True from StateRace.Enter until StopSaveReplay runs 4 seconds after the results, or until a
     * restart or replay clears it.
     */
    public boolean m_bSaveReplay;

	/**
	 * Starts as 0, which matches none of the GT_* codes, until an Init method sets it.
	 */
	private int m_iRaceType = 0;
	private int m_iRaceNum;

	public Rider GetCameraRider()
	{
		return m_CameraRider;
	}

	Commentator GetCommentaor()
	{
		return m_Commentator;
	}

	public int GetRaceType()
    {
		return m_iRaceType;
    }

	public int GetRaceNum()
    {
		return m_iRaceNum;
    }

	/**
	 * Returns the active list. While StateReplay is current, m_oRiders holds the replay riders, so
	 * callers get those.
	 */
	public ArrayList GetRiders()
	{
		return m_oRiders.GetRaceRiders();
	}

	public boolean IsStateRace()
	{
		return m_RaceState instanceof StateRace;
	}

	// Wyscig

	private int m_iLapNum = 0;
    /**
     * Counts finishers in the current race. Each new finisher's position is this value plus one.
     * ThrowRider lowers it when a finished rider is removed, so it stays within the rider count.
     */
    private int m_iRidersOnFinish = 0; //  Ilu zawodnikow juz przejechalo mete

    ////////////////////////
    //	PAUSE HANDLING		//
    ////////////////////////
	
	private boolean m_bPaused;

	public boolean IsPaused()
	{
		return m_bPaused;
	}

	/**
	 * Toggles the pause.
	 */
	public void Pause()
	{
		SetPause(!m_bPaused);
	}

    /**
     * The commentator and the flag always follow the request. Sounds and the module timer are
     * stopped and restarted only offline, so a net race keeps running while it shows as paused.
     */
    public void SetPause(boolean bPause_)
    {
		if (m_Commentator != null)
			m_Commentator.SetPause(bPause_);

		m_bPaused = bPause_;

		if (!IsNetGame())
		{
		if (bPause_)
        {
			GetModule().MuteAllSounds();
            EnableRiderSounds(false);
            GetModule().TimerStop();
        }
        else
        {
			GetModule().UnMuteAllSounds();
            EnableRiderSounds(true);
            GetModule().TimerStart();
        }
    }
	}

    /////////////////////////
    //	ACTION HANDLING		//
    /////////////////////////

    boolean SetCameraOn(int nRiderBox_)
	{
		// nRiderBox_ is a helmet color index, looked up with GetRiderByHelmetColor. It returns
		// false, with the camera unchanged, when no rider has that index or when the current
		// camera rider or its motor is missing.
		LogR("[RaceManager]:SetCameraOn("+nRiderBox_+")\n");

		Rider rider = m_oRiders.GetRiderByHelmetColor(nRiderBox_);
        if (rider == null)
            return false;
		
        if (m_CameraRider == null)
            return false;
        if (m_CameraRider.m_Motor == null)
            return false;

		//Restore helmet color
		m_CameraRider.m_Motor.SetHelmetColor(m_CameraRider.GetHelmetColorIndex());

		// In mode CM_FPP_PLAYER the old rider is unlocked. The new rider gets the matte helmet and,
		// during a replay, is locked at frame 0.
		if (m_CameraManager.GetMode() == CameraManager.CM_FPP_PLAYER)
		{
			m_CameraRider.m_oReplay.m_bLockAnim = false;
			GameObject.CrashLogInfo("m_bLockAnim = false - B");
			
			if (m_bPlayReplay)
			{
			rider.m_oReplay.MoveTo(0);
			rider.m_oReplay.m_bLockAnim = true;
			}

			// In first-person mode the new rider's helmet switches to the matte skin, even outside
			// a replay.
			rider.m_Motor.meshHelmet.SetSkin("HelmetMatte");

			GameObject.CrashLogInfo("m_bLockAnim = true - B");
			if (m_bPlayReplay)
			m_ReplayMgr.Refresh();
		}
		
		m_CameraRider = rider;		
		m_CameraManager.OnODEPostUpdate();
		return true;
	}     

    /**
     * Set when the manager is constructed, at 0.825 of the screen height, for example 891 on a
     * 1080-pixel screen.
     */
    final float ENEMY_HEIGHT = (0.825f * GetScreenHeight());
    /**
     * Scratch vector shared by all managers, written again for each rider in the loop below.
     */
    static Vector ms_vTemp = new Vector();

    // Wylicza pozycje ekranowe zawodnikow jadacych tuz za ogladanym zawodnikiem
	void SetHumanEnemies()
	{
        // Finds riders just behind the human camera rider and turns their track position into a
        // screen x. Nothing is done when the net module hides all GUIs, or for a camera rider that
        // is not human, is excluded, is out of track or has finished.
        if (SpeedwayModuleNet.m_bHideAllGUIs) return;

		if ( ( m_CameraRider == null ) || !m_CameraRider.IsHuman() || m_CameraRider.IsExcluded() || m_CameraRider.IsOutOfTrack() || (m_CameraManager.GetMode() == CameraManager.CM_PLAYER_FINISH) )
			return;

		// Moves track positions so the camera rider lands at 0.5. A camera rider at 0.3 gives an
		// offset of 0.2, so a rival at 0.6 gets 0.8, which is then kept between 0 and 0.89 and
		// scaled by the screen width.
		float width = 0.5f - m_CameraRider.m_Motor.m_fCurrentTrackWidthPos;       

        // Walks positions from the one after the camera rider to the last. The loop stops at the
        // first rider whose progress gap reaches ENEMY_SHOW_DISTANCE (0.1): a camera rider at 2.45
        // keeps a rival at 2.40 (gap 0.05) and stops at one at 2.30 (gap 0.15).
        for (int l = m_oRiders.GetRiderPosition(m_CameraRider) + 1; l <= m_oRiders.number; l++)
        {
			Rider rider = m_oRiders.GetRiderOnPos(l);

			if (rider == null)
            {
				CrashLogError("No Rider on pos " + l);
				break;
            }

            float dist = m_CameraRider.GetRaceProgress2() - rider.GetRaceProgress2();

			if (dist >= ENEMY_SHOW_DISTANCE)
                break;
            
            float posx = rider.m_Motor.m_fCurrentTrackWidthPos + width;
            if (posx > 0.89f) posx = 0.89f; else if (posx < 0f) posx = 0f;

            ms_vTemp.Set(posx * GetScreenWidth(), ENEMY_HEIGHT, 0f);
        }
    }

    /////////////////////////
    //	MOTOR CREATION		//
    /////////////////////////

    ArrayList m_cMotors = new ArrayList();

    //Creates new motor Object. Listens for Motor Deallocation requests
    //through MotorDestroy(MotorBase object_)
    MotorBase MotorCreate(String type_)
    {
        // Creates a motor by class name: "MotorAI", "MotorPlayer" or "MotorDummy". Any other name
        // returns null and adds nothing. Created motors are kept in m_cMotors until MotorDestroy
        // or MotorDestroyAll deletes them.
        MotorBase motor = null;

		if (type_.equals("MotorAI"))
			motor = (MotorAI)CreateObjectNoInit("MotorAI");
		else if (type_.equals("MotorPlayer"))
			motor = (MotorPlayer)CreateObjectNoInit("MotorPlayer");
		else if (type_.equals("MotorDummy"))
			motor = (MotorBase)CreateObjectNoInit("MotorDummy");

        if (motor != null)
            m_cMotors.add(motor);

        return motor;
    }

    //Destroys motor object passed as argument
    void MotorDestroy(MotorBase motor_)
    {
        // A null motor is ignored. Otherwise it leaves the tracking list before it is deleted, so
        // MotorDestroyAll will not delete it again.
        if (motor_ != null) 
		{
            m_cMotors.remove(motor_);
            motor_.delete();
        }
    }

    //Destroys All Motor Objects
    void MotorDestroyAll()
    {
        // Deletes every tracked motor and then empties the list, so a later call finds nothing to
        // delete.
        for (int i = 0; i < m_cMotors.size(); i++)
        {
            MotorBase motor = (MotorBase)m_cMotors.get(i);
            motor.delete();
        }

        m_cMotors.clear();
    }

	///////////////////////
	//		DEMO STATES		//
	///////////////////////

    public void ForceRaceResults()
    {
		// Ends the race as broken and builds the results at once. The cast works because SetState
		// has just made a StateRaceResults current. SingleRaceResults then runs on it whatever the
		// race type, and for a single race Enter has already run it once.
		CrashLogInfo("ForceRaceResults()\n");
		
        m_bRaceBreaked = true;
		SetState(new StateRaceResults());
		((StateRaceResults)m_RaceState).SingleRaceResults();
    }

	//Przelacza wszystkich zawodnikow na automatyczne sterowanie
    public void ForceRaceEnd()
    {
		CrashLogInfo("ForceRaceEnd()\n");

		for (int i = 0; i < m_oAllRiders.number; i++)
			m_oAllRiders.GetRider(i).m_Motor.SetAutoControl(true, MotorBase.AC_FORCED_FINISHED_RACE);
	}

	////////////////////////
	//	PRIVATE SPRING CALLS //
	////////////////////////

	private boolean m_bFreeView;

	/**
	 * Scheduled by StateRaceResults.Enter through CallMethodIn with m_fShowResultDelay, and
	 * cancelled by StateRestart. In a net game nothing is shown during a module event, after a
	 * false start, or while the game is in the lobby.
	 */
	void ShowResultGUI()
    {	
        LogR("[RaceManager]:ShowResultGUI()");

		LogR("ShowResultGUI() = net game? " + IsNetGame() + "\n");
		LogR("ShowResultGUI() = falstart? " + SpeedwaySession.m_bFalstart + "\n");
        if (IsNetGame())
        {
            GameSingleRaceNet game = (GameSingleRaceNet)GameType.GetInstance();
			SpeedwayModuleNet module = (SpeedwayModuleNet)GameSingleRaceNet.m_oSpeedwayModule;

			if (module.IsEventNow())
				return;

			if (SpeedwaySession.m_bFalstart)
				return;

            if (game.IsInLobby()) return;
			LogR("ShowResultGUI() = bypassed... \n");
        }

        ShowGUI(GUIModule.GUI_RACE_RESULTS);

        if (m_VirtualReferee != null) 
            m_VirtualReferee.HideWarning();
    }    

	/**
	 * Called 4 seconds after the results appear, so the recording keeps a few seconds after the
	 * finish.
	 */
	void StopSaveReplay()
	{
		m_bSaveReplay = false;
	}
    
    /**
     * On the server, once the session has results, further WaitForResults calls are cancelled and
     * the results state starts with no delay. Clients and servers without results do nothing.
     */
    void WaitForResults()
    {
		LogR("[RaceManager]:WaitForResults()\n");
        if (AmIServer() && SpeedwaySession.HasResults())
        {
            DisableCallMethod("WaitForResults");
            m_fShowResultDelay = 0;
            SetState(new StateRaceResults());
        }
    }

	//ThrowRider
	void ThrowRider(Rider oRider_)
    {
		LogR("[RaceManager]:ThrowRider()\n");
        // If the removed rider was on camera, another rider is tried. If none accepts, the camera
        // falls back to mode CM_STADIUM_WALK with no rider.
        if (m_CameraRider == oRider_)
        {
            boolean bResult = false;

            // Active riders are tried first and the full field second. SetCameraOn refuses when
            // the current camera rider has no motor, so in that case no candidate is taken and the
            // camera falls back as the existing comment says.
            for (int i = 0; i < m_oRiders.number; i++)
            {
                Rider r = m_oRiders.GetRider(i);
                if ((r != oRider_) && SetCameraOn(r.GetHelmetColorIndex()))
                {
                    bResult = true;
                    break;
                }
            }

            for (int i = 0; !bResult && i < m_oAllRiders.number; i++)
            {
				Rider r = m_oAllRiders.GetRider(i);
                if ((r != oRider_) && SetCameraOn(r.GetHelmetColorIndex()))
                {
                    bResult = true;
                    break;
                }
            }

            if (!bResult)
            {
                m_CameraManager.SetMode(CameraManager.CM_STADIUM_WALK);
                m_CameraRider = null;
            }
        }

        m_oRiders.SubRider(oRider_);
		m_oAllRiders.SubRider(oRider_);

		m_cRidersExcluded.remove(oRider_);
		m_cRidersOutOfTrack.remove(oRider_);

        //usuwamy zawodnika ze wszystkich list, ktore sie do niego odwoluja
        if ((m_ReplayMgr != null) && (m_ReplayMgr.m_cRiders != null) && (m_ReplayMgr.m_cRiders.size() > 0))
            m_ReplayMgr.m_cRiders.remove(oRider_);

		if ((m_VirtualReferee != null) && (m_VirtualReferee.m_Racermans != null) && (m_VirtualReferee.m_Racermans.size() > 0))
            m_VirtualReferee.m_Racermans.remove(oRider_);

		// A finished rider was counted in m_iRidersOnFinish, so the count drops with it. Otherwise
		// the all-finished test in the race loop could never be met.
		if (oRider_.m_bIsFinished)
			m_iRidersOnFinish--;

        oRider_.DestroyMotor();

		if ( ( m_oAllRiders.number == 0 ) &&
			( GameType.GetInstance() instanceof GameSingleRaceNet ) )
		{
			((GameSingleRaceNet)GameType.GetInstance()).BackToLobby();
		}
    }

	/**
	 * On the first call it switches to demo mode, follows any legal rider, shows the results GUI
	 * and uses the replay camera. On later calls it follows the first rider in the active list.
	 */
	public void ShowAnyOtherRider()
    {
		if (m_bIsDemo==false)
		{
		m_bIsDemo = true;
		m_CameraRider = m_oRiders.GetAnyLegalRider();
		if( m_CameraRider != null ) {
			ShowGUI(GUIModule.GUI_RACE_SHOW_RESULTS);
			m_CameraManager.SetMode(CameraManager.CM_REPLAY);

			m_CameraRider = m_oRiders.GetAnyLegalRider();
		}
		}
		else if (m_bIsDemo)
		{
			m_CameraRider = m_oRiders.GetRiderFirst();
		}
    }

	//Dodaje punkty na konto domowego zespolu
	void AddHomePoints(int points)
	{
		// m_TeamHome is set only in a tournament, so this must not be called in other game types.
		m_TeamHome.AddPoints(points);
	}

	//Dodaje punkty na konto goscinnego zespolu
	void AddVisitorPoints(int points)
	{
		m_TeamVisitor.AddPoints(points);
	}

	///////////////////////////////////////////////////////////////////////
	//		STATE METHODS																								//
	///////////////////////////////////////////////////////////////////////

	public int GetLegalRiderNum()
	{
		return m_oRiders.GetLegalRiderNum();		
	}

	/**
	 * Opening presentation while the grid girls animate. It ends when their animation is over, or
	 * on the next frame when there are no grid girls, and then goes to StateBeforeStart.
	 */
	private class StatePrePresentation implements State
	{
		float m_fTimeDelay = 12.0f;

		public void Enter()
		{
			GameObject.LogR("StatePrePresentation.Enter()\n");
			// Lowers the tape and, in a tournament, has the commentator announce the heat number.
			m_CameraManager.SetMode(CameraManager.CM_PRE_PRESENTATION);

			if (m_oStartMachine != null && m_oStartMachine.IsTapeUp())
				m_oStartMachine.TapeDown();

			if (GameType.GetInstance() instanceof GameTournament)
				m_Commentator.Say(137, new Integer(m_iRaceNum));

			ShowGUI(GUIModule.GUI_RACE_PRESENTATION_SKIP);
		}

		public void Execute()
		{
			if (m_GridGirls == null || m_GridGirls.IsAnimOver())
				SetState(new StateBeforeStart());
		}

		/**
		 * Every rider's motor is switched to full animation, so every rider in the active list
		 * must still have a motor. The commentator is stopped so the next state starts silent.
		 */
		public void Exit()
		{
			ArrayList rl = GetRiders();

			for (int i=0; i < rl.size(); ++i)
			{
				Rider r = (Rider)(rl.get(i));
				r.m_Motor.SetAnimationMode(MotorBase.AM_FULL);
			}

			m_Commentator.StopTalking();
			GameObject.LogR("StatePrePresentation.Exit()\n");
		}
	}

	//-------------------------------------------------------------------------

	private class StateBeforeStart implements State
	{
		/**
		 * Caches the presentation GUI so SetPresentationRider can fill it while this state is
		 * current. Exit removes the GUI and clears the cache, after which SetPresentationRider
		 * only logs an error.
		 */
		public void Enter()
		{
			GameObject.LogR("StateBeforeStart.Enter()\n");
			m_oRacePre = (RacePresentation)GetGUI(GUIModule.GUI_RACE_PRESENTATION);

			if (m_oStartMachine != null && m_oStartMachine.IsTapeUp())
				m_oStartMachine.TapeDown();

			// On a restart the camera keeps its current mode. Only a first start switches to the
			// presentation view.
			if (!m_bRestart)
				m_CameraManager.SetMode(CameraManager.CM_PRESENTATION);

			if (m_iRaceType == GT_GP_RACE)
			{
				if (m_bRestart)
					m_Commentator.Say(130, new Integer(m_iRaceNum));
				else
					m_Commentator.Say(129, new Integer(m_iRaceNum));
			}
			else if (!m_bRestart)
				m_Commentator.Say(129);
		}

		public void Execute()
		{
			if (!m_Commentator.IsComment() && (m_StarterMan == null || m_StarterMan.IsReadyToGo()))
			{
				// On a first start the race goes on by itself only in camera modes
				// CM_FOLLOW_PLAYER_NEW and CM_FPP_PLAYER. In any other mode it waits here until the
				// space key moves it to StateWaitForStart. On a restart it always goes on once the
				// commentator is silent and the starter man is ready or absent.
				if (m_CameraManager.GetMode() != CameraManager.CM_FOLLOW_PLAYER_NEW && m_CameraManager.GetMode() != CameraManager.CM_FPP_PLAYER)
				{
					if (m_bRestart)
						SetState(new StateWaitForStart());
				}
				else
					SetState(new StateWaitForStart());
			}
		}

		public void Exit()
		{
			GameObject.LogR("StateBeforeStart.Exit()\n");

			if (m_Commentator.IsTalking())
				m_Commentator.StopTalking();

			RemoveGUI(GUIModule.GUI_RACE_PRESENTATION);
			m_oRacePre = null;
		}
	}

	//-------------------------------------------------------------------------

	private class StateRace implements State
	{
		/**
		 * Starts the race. Commentary switches to race mode, the out-of-track list is emptied,
		 * every active rider is started, and replay recording begins if there is a recorder.
		 * m_cRiders gets a copy of the active list.
		 */
		public void Enter()
		{
			GameObject.LogR("StateRace.Enter()\n");
			
			m_Commentator.StopTalking();
			m_Commentator.Say(131);
			m_Commentator.SetRace(true);

			m_cRidersOutOfTrack.clear();

			for (int i = 0; i < m_oRiders.number; i++)
				m_oRiders.GetRider(i).Start();

			m_bSaveReplay = true;

			if (m_ReplayMgr != null)
				m_ReplayMgr.StartSave();

			m_cRiders = new ArrayList(m_oRiders.GetRaceRiders());

			if (!m_bIsDemo)
			{
				m_oRaceStats.RefreshThrottle();
				m_oRaceStats.Refresh360();
			}

			//ustalanie czy ktorys AI bedzie robil Crazy360 i jesli tak to kiedy
			if (RandomInt(10000) < SpeedwaySettings.m_iAICrazy360Probability * 100)
			{
				m_bGonnaGoCrazy = true;	
				m_fAboutTimeToGoCrazy = RandomFloat(20, 40);
			}
			else 
				m_bGonnaGoCrazy = false;
		}

		/**
		 * Offline and net races share this state but use different per-frame logic. The stats
		 * panel is refreshed after either one.
		 */
		public void Execute()
		{
			if (!IsNetGame())
				RaceExecute();
			else 	
				RaceExecuteNet();

			m_oRaceStats.RefreshThrottle();
			m_oRaceStats.Refresh360();
			m_oRaceStats.RefreshRadar();
		}

		public void Exit()
		{						
			if (m_Commentator != null)
				m_Commentator.SetRace(false);

			m_oRaceStats.Hide();
		}
	}

	//-------------------------------------------------------------------------

	private class StateWaitForStart implements State
	{
		/**
		 * Set when the state object is built. Offline it is 4 seconds plus RandomFloat(4.0f), so
		 * the tape rises after a random wait. Net games use the fixed
		 * GameSingleRaceNet.ms_fDelayTime.
		 */
		float m_fTimeDelay = (!IsNetGame()) ? 4.0f + RandomFloat(4.0f) : GameSingleRaceNet.ms_fDelayTime;	// po tylu sekundach podniesc tasme

		public void Enter()
		{
			GameObject.LogR("StateWaitForStart.Enter()\n");
			GameObject.LogR("m_fTimeDelay = " +m_fTimeDelay+ "\n");

			m_oRaceStats.Init(m_oRiders);

			m_oRaceStats.Show();
			m_oRaceStats.RefreshThrottle();
			m_oRaceStats.Refresh360();
			m_oRaceStats.RefreshRadar();

			ShowStartLights(false);

			// With no human rider in the race, the show-results GUI appears so the player can
			// watch. It is not shown again if already visible.
			if ((m_oRiders.GetRiderHuman() == null) && (!GetGUI(GUIModule.GUI_RACE_SHOW_RESULTS).IsActuallyVisible()))
				ShowGUI(GUIModule.GUI_RACE_SHOW_RESULTS);

			//ustawienie kamery
			if (!m_bIsDemo)
			{
				// A stored value of -1 means no camera mode has been chosen yet, so the default
				// SpeedwayGame.ms_nCameraMode is used. Demo races always use the replay camera.
				if (GameType.m_iLastCameraMode == -1)
					m_CameraManager.SetMode(SpeedwayGame.ms_nCameraMode);
				else
					m_CameraManager.SetMode(GameType.m_iLastCameraMode);
			}
			else
			{
				m_CameraManager.SetMode(CameraManager.CM_REPLAY);
			}

			if (m_StarterMan != null)
				m_StarterMan.LeaveTheTape();

			if (m_GridGirls != null)
				m_GridGirls.Show(false);

			RemoveGUI(GUIModule.GUI_RACE_PRESENTATION_SKIP);

			// Przekaz rajderow do trybu gotowosci
			ArrayList rl = GetRiders();

			// Switches every rider's motor to race animation, which StatePrePresentation.Exit had
			// set to full. Every rider must have a motor here.
			for (int i=0; i < rl.size(); ++i)
			{
				Rider r = (Rider)(rl.get(i));
				r.m_Motor.SetAnimationMode(MotorBase.AM_RACE);
			}
		}

		public void Execute()
		{
			m_oRaceStats.RefreshThrottle();
			m_oRaceStats.Refresh360();

			// Counts down by the frame time. Once it reaches zero the tape goes up.
			m_fTimeDelay -= GetTimeDelta();

			if (m_fTimeDelay <= 0)
				SetState(new StateMoveTapeUp());
		}

		public void Exit()
		{		
		}
	}

	//-------------------------------------------------------------------------

	private class StateMoveTapeUp implements State
	{			
		/**
		 * Lasts one frame. Enter raises the tape and shows the lights, and Execute at once starts
		 * StateRace. Because Exit runs before StateRace.Enter, the referee learns the tape is up
		 * before the riders are started.
		 */
		public void Enter()
		{
			GameObject.LogR("StateMoveTapeUp.Enter()\n");

			if (m_oStartMachine != null && !m_oStartMachine.IsTapeUp())
				m_oStartMachine.TapeUp();

			ShowStartLights(true);
		}

		public void Execute()
		{
			SetState(new StateRace());
		}

		public void Exit()
		{	
			GameObject.LogR("StateMoveTapeUp.Exit()\n");
			m_VirtualReferee.SetStartTapeUp(true);
		}
	}

	//-------------------------------------------------------------------------

	private class  StateRaceResults implements State
	{
		StateRaceResults()
		{}

		public void Enter()
		{
			// A net server already back in the lobby skips the whole Enter, so no ranking, forced
			// finish or result scheduling happens.
			if (IsNetGame() && AmIServer())
			{
				GameSingleRaceNet game = (GameSingleRaceNet)GameType.GetInstance();
				if(game.IsInLobby()) return;
			}

			GameObject.LogR("StateRaceResults.Enter()\n");

			GameType.m_oSpeedwayModule.HideAllGUIs();

			Rider rider;

			// After a broken race, riders still racing are ranked by their current order. With one
			// finisher among four, riders at positions 2, 3 and 4 get those numbers. This step is
			// skipped in net single races.
			if (m_bRaceBreaked)
			{
				if ((m_iRidersOnFinish < m_oRiders.number) && (!(GameType.GetInstance() instanceof GameSingleRaceNet)))
				{
					for (int i = m_iRidersOnFinish; i < m_oRiders.number; i++)
					{
						rider = m_oRiders.GetRiderOnPos(i + 1);
						rider.m_Race.m_iPosition = (byte)(i + 1);
					}
				}

				// Riders who left the track join the excluded list, and both kinds are ranked
				// last.
				if (!m_cRidersOutOfTrack.isEmpty())
					m_cRidersExcluded.addAll(m_cRidersOutOfTrack);				

				//Wykluczeni zawodnicy zajmuja ostatnie pozycje
				for (int i = 0; i < m_cRidersExcluded.size(); i++)
				{
					rider = (Rider)m_cRidersExcluded.get(i);
					rider.m_Race.m_iPosition = (byte)(4 - i);
					CrashLogInfo("ExcludedPos: " + rider.m_Profile.GetNames() + " - " + rider.m_Race.m_iPosition + "\n");
				}
				
				for (int i = 0; i < m_oAllRiders.number; i++)
				{
					rider = m_oAllRiders.GetRider(i);
					CrashLogInfo("RiderPos: " + rider.m_Profile.GetNames() + " - " + rider.m_Race.m_iPosition + "\n");
				}
				
				//Sortujemy finalna liste
				m_oAllRiders.QSort(RaceRiders.CMP_POSITIONS);

				for (int i = 0; i < m_oAllRiders.number; i++)
				{
					rider = m_oAllRiders.GetRider(i);
					CrashLogInfo("RiderPos: " + rider.m_Profile.GetNames() + " - " + rider.m_Race.m_iPosition + "\n");
				}

				if (m_iRaceType == GT_SINGLE_RACE)
				{
					SingleRaceResults();
				}
				else if (m_iRaceType == GT_GP_RACE)
					GPRaceResults();
			}
			else
			{		
				if (m_iRaceType == GT_SINGLE_RACE || m_iRaceType == GT_GP_RACE)
				{
					m_Commentator.Say(136);

					if (m_iRidersOnFinish < m_oRiders.number)
					{
						for (int i = m_iRidersOnFinish; i < m_oRiders.number; i++)
						{
							rider = m_oRiders.GetRiderOnPos(i + 1);
							rider.m_Race.m_iPosition = (byte)(i + 1);
						}
					}

					if (!m_cRidersOutOfTrack.isEmpty())
						m_cRidersExcluded.addAll(m_cRidersOutOfTrack);	

					//Wykluczeni zawodnicy zajmuja ostatnie pozycje
					for (int i = 0; i < m_cRidersExcluded.size(); i++)
					{
						rider = (Rider)m_cRidersExcluded.get(i);
						rider.m_Race.m_iPosition = (byte)(4 - i);
					}
					//Sortujemy finalna liste
					m_oAllRiders.QSort(RaceRiders.CMP_POSITIONS);

					if (m_iRaceType == GT_SINGLE_RACE)
						SingleRaceResults();
					else
						GPRaceResults();
				}
				else
                {
					TrainingResults();
                }
			}

			//Wymuszamy zakonczenie wyscigu przez wszystkich zawodnikow
			for (int i = 0; i < m_oRiders.number; i++)
			{
				rider = m_oRiders.GetRider(i);
				rider.ForceFinishRace();				
			}

			// The results GUI is scheduled offline and on net clients only. A net server never
			// shows it.
			if (!IsNetGame() || AmIClient()) 
			{
				CallMethodIn("ShowResultGUI", m_fShowResultDelay);
			}
				
			CallMethodIn("StopSaveReplay", 4.0f);

			// Net games clear the excluded and out-of-track lists here. A server that saw no false
			// start replicates results through the relay of host id 0. On a dedicated server
			// without one, any player's relay is used; otherwise an error is logged.
			if (IsNetGame())
			{
				{	
					CrashLogInfo("Forced NetGame() clear\n");
					m_cRidersExcluded.clear();
					m_cRidersOutOfTrack.clear();
	
					if (AmIServer() && !SpeedwaySession.m_bFalstart)
					{
						NetRelay rel = null;

						//znajdz servera
						rel = SpeedwaySession.FindPlayerByHostId(0);
						if (rel != null)
						{
							rel.ReplicateResults();
						}
						else
						{
							if (GameType.GetInstance().IsGameDedicated())
							{
								//Zamiast servera znajdz innego relaya
								rel = SpeedwaySession.GetAnyPlayer();

								if (rel != null)
								{									
									rel.ReplicateResults();
								}								
							}
							else 
							{
								CrashLogError("Server relay not found!!!!");			
							}
						}
					}
				} 
			}
		}

		public void Execute()
		{
		}

		public void Exit()
		{
		}
		
		/**
		 * Scores a tournament heat in finishing order. A clean rider gets 4 minus the position,
		 * doubled for the golden reserve: a golden reserve in second place gets (4 - 2) * 2 = 4.
		 * Points go to the home team when the rider's team is m_TeamHome and to the visitor side
		 * otherwise. Reserve riders also log the points in their tournament record.
		 */
		void GPRaceResults()
		{
			RaceResults gui_ = (RaceResults)GetGUI(GUIModule.GUI_RACE_RESULTS);
			gui_.SetMode(RaceResults.MODE_GP_RACE);

			int iHomePoints = 0, iVisitorPoints = 0;

			Rider rider;
			for (int i = 1; i <= m_oAllRiders.number; i++)
			{
				rider = m_oAllRiders.GetRiderOnPos(i);

				if (rider.GetExcluded() == 0)
				{
					int iMul = 1; //zlota rezerwa dostaje podwojne punkty
					if (rider.m_bIsGoldenReserve)
						iMul = 2;

					rider.m_Race.m_iPoints = (byte)((4 - i) * iMul); // dla i = 1 - 3, 2 - 2, 3 - 1, 4 - 0
					if (rider.m_Team == m_TeamHome)
						iHomePoints += (4 - i) * iMul;
					else
						iVisitorPoints += (4 - i) * iMul;

					if (rider.m_bIsReserve || rider.m_bIsSwapReserve || rider.m_bIsGoldenReserve)
					{
						rider.m_Tournament.m_iPointsGainedAsReserve += (4 - i) * iMul;
					}

					if (rider.IsHuman())
					{
						rider.m_Team.OnPlayerResult(rider.m_Race.m_iPoints);		
						// Color code 0 marks human rows and 3 marks AI rows, the same scheme
						// SingleRaceResults and SetPresentationRider use.
						gui_.m_tResults[i - 1].SetTextColor((byte)0);

						if(i == 1)
						{
							SpeedwayGame.ms_oPlayerProfile.m_iRacesWon++;						
						}
					}
					else
						gui_.m_tResults[i - 1].SetTextColor((byte)3);

					gui_.m_tResults[i - 1].SetText(i + ". " + rider.m_Profile.GetNames(), rider.m_Team.GetSkinName(), rider.m_Race.m_iPoints + " " + RACE_POINTS, rider.GetRaceTime());					
				}
				else
				{
					// An excluded rider's points field holds the negative exclusion code, while
					// the row shows 0 points and either the defected or the excluded label.
					rider.m_Race.m_iPoints = (byte)-rider.GetExcluded();	

					if (rider.IsHuman())
					{
						rider.m_Team.OnPlayerResult(rider.m_Race.m_iPoints);
						gui_.m_tResults[i - 1].SetTextColor((byte)0);
					}
					else
						gui_.m_tResults[i - 1].SetTextColor((byte)3);

					gui_.m_tResults[i - 1].SetText(i + ". " + rider.m_Profile.GetNames(), rider.m_Team.GetSkinName(), "0 " + RACE_POINTS, 
						rider.m_bHasJustDefected ? RACE_DEFECTED : RACE_EXCLUDED);
				}
			}

			// The cast requires the game instance to be a GameTournament. PostEndRace receives the
			// heat totals before the team point texts are read.
			GameTournament tour = (GameTournament)GameType.GetInstance();
			tour.PostEndRace(iHomePoints, iVisitorPoints);
			
			//Punkty											
			gui_.m_tHomePoints.SetText(m_TeamHome.GetPointInfo());
			gui_.m_tAwayPoints.SetText(m_TeamVisitor.GetPointInfo());
			
			// Positive run results get a leading "+", so 3 shows as "+3", while 0 and negative
			// values are shown as they are.
			gui_.m_tHomeAdded.SetText(((m_TeamHome.GetLastRunResult() > 0) ? ("+") : ("")) + m_TeamHome.GetLastRunResult());
			gui_.m_tAwayAdded.SetText(((m_TeamVisitor.GetLastRunResult() > 0) ? ("+") : ("")) + m_TeamVisitor.GetLastRunResult());

			if (m_ReplayMgr != null)
				gui_.SetReplayVisible(m_ReplayMgr.GetFramesNum() > 0);
			else 
				gui_.SetReplayVisible(false);
		}
		
		//pojedynczy wyscig
		
		void SingleRaceResults()
		{
			CrashLogInfo("StateRaceResults.SingleRaceResults()\n");

			if (AmIServer() && SpeedwaySession.m_bFalstart)
				return;

			RaceResults gui_ = (RaceResults)GetGUI(GUIModule.GUI_RACE_RESULTS);
			gui_.SetMode(RaceResults.MODE_SINGLE_RACE);

			if (IsNetGame() && AmIClient())
				gui_.SetMode(RaceResults.MODE_GP_RACE);

			for (int i = 1; i <= m_oAllRiders.number; i++)
			{
				Rider rider = m_oAllRiders.GetRiderOnPos(i);

				if (rider.GetExcluded() == 0)
				{
					rider.m_Race.m_iPoints = (byte)(4 - i); // dla i = 1 - 3, 2 - 2, 3 - 1, 4 - 0

					CrashLogInfo("A - " + rider.m_Profile.GetNames() + "\n");
					CrashLogInfo("rider.m_Race.m_iPoints " + rider.m_Race.m_iPoints + "\n");

					String	strProfile = "";
					String	strTotalPoints = "?";
					
					{
						if (IsNetGame())
						{
							if (rider.m_oNetRelay != null)
							{
								CrashLogInfo("relay had " + rider.m_oNetRelay.m_iTotalPoints + "\n");

								//zablokowanego wpisu nie ruszamy
								if (AmIServer() && (!rider.m_oNetRelay.m_bLocked))
									rider.m_oNetRelay.AddPoints(rider.m_Race.m_iPoints);
									
								CrashLogInfo("and now has " + rider.m_oNetRelay.m_iTotalPoints + "\n");

								strTotalPoints	= rider.m_oNetRelay.GetPoints() + "";
								if (!rider.m_oNetRelay.m_bAI)
									strProfile = rider.m_oNetRelay.GetNick();

								//po dodaniu punktow blokujemy wpis
								rider.m_oNetRelay.m_bLocked = true;
							}

							gui_.m_tResults[i - 1].SetText(i + ". " + strProfile, "NET", rider.m_Race.m_iPoints + "", rider.GetRaceTime());					
							gui_.m_tResults[i - 1].SetTextColor(rider.IsHuman() ? (byte)0 : (byte)3);

							if (rider.IsHuman() && ((i-1) == 0))
							{
								SpeedwayGame.ms_oPlayerProfile.m_iRacesWon++;						
							}
						}
						else
						{
							// Offline rows show "--" instead of points. strProfile is still empty
							// here, so only the profile name is shown.
							gui_.m_tResults[i - 1].SetText(i + ". " + rider.m_Profile.GetNames() + strProfile, rider.GetTeamSkinName(), "--", rider.GetRaceTime());
							gui_.m_tResults[i - 1].SetTextColor(rider.IsHuman() ? (byte)0 : (byte)3);

							if (rider.IsHuman() && ((i-1) == 0))
							{
								SpeedwayGame.ms_oPlayerProfile.m_iRacesWon++;						
							}
						}
					}					
				}
				else
				{
					rider.m_Race.m_iPoints = (byte)-rider.GetExcluded();
					
					CrashLogInfo("B - " + rider.m_Profile.GetNames() + "\n");
					CrashLogInfo("rider.m_Race.m_iPoints " + rider.m_Race.m_iPoints + "\n");

					String	strProfile = "";
					String	strTotalPoints = "?";

						if (IsNetGame())
						{
							if (rider.m_oNetRelay != null)
							{
								CrashLogInfo("relay had " + rider.m_oNetRelay.m_iTotalPoints + "\n");
								strTotalPoints	= rider.m_oNetRelay.GetPoints() + "";								

								CrashLogInfo("and is given " + rider.m_Race.m_iPoints + "\n");

								if (!rider.m_oNetRelay.m_bAI)
									strProfile = rider.m_oNetRelay.GetNick();
								
								rider.m_oNetRelay.m_bLocked = true;								
							}
							
							gui_.m_tResults[i - 1].SetText(i + ". " + strProfile, "NET", "-", RACE_EXCLUDED);
							gui_.m_tResults[i - 1].SetTextColor(rider.IsHuman() ? (byte)0 : (byte)3);
						}
						else
						{
							gui_.m_tResults[i - 1].SetText(i + ". " + rider.m_Profile.GetNames() + strProfile, rider.GetTeamSkinName(), "--", RACE_EXCLUDED);
							gui_.m_tResults[i - 1].SetTextColor(rider.IsHuman() ? (byte)0 : (byte)3);
						}										
				}

				gui_.m_tResults[i - 1].Show();
			}

			// The table has four rows, so with three riders the fourth row is hidden.
			for (int l = m_oAllRiders.number; l < 4; ++l)
			{
				LogR("gui.m_tResults[l]: " + gui_.m_tResults[l].IsVisible() + "\n");
				gui_.m_tResults[l].Hide();
			}

			if (m_ReplayMgr != null)
				gui_.SetReplayVisible(m_ReplayMgr.GetFramesNum() > 0);
			else 
				gui_.SetReplayVisible(false);

			if (AmIServer())
			{
				Game.CrashLogInfo("SaveClassification in RaceManager.SingleRaceResults() PlayerCount:" + SpeedwaySession.GetPlayersCnt() + 
									"\n");
				SpeedwaySession.SaveCurrentClassification();
				
			}
		}
		
		/**
		 * Shows the result of the only training rider, m_oAllRiders entry 0. The time is shown
		 * only if the rider was not excluded and did not fall; otherwise the excluded label is
		 * shown. Four lap times and two top speeds are listed.
		 */
		void TrainingResults()
		{
			RaceResults gui_ = (RaceResults)GetGUI(GUIModule.GUI_RACE_RESULTS);

			Rider rider = m_oAllRiders.GetRider(0);
			gui_.m_tTrainingResult.SetText(rider.m_Profile.GetNames(), rider.GetTeamSkinName(), "", 
				(rider.GetExcluded() == 0) && (!rider.GetMotor().bFallen) ? rider.GetRaceTime() : RACE_EXCLUDED);
			
			gui_.m_tTrainingResult.SetTextColor((byte)0);

			String stats = new String(), stats_values = new String();

			for (int i = 0; i < 4; i++)
			{
				stats += Text.Get("&RaceResults_Lap& ") + (i + 1) + ": " + "" + "\n";
			}

			stats += Text.Get("\n&RaceResults_TopSpeed&: ");
            stats += Text.Get("\n&RaceResults_CurveTopSpeed&: ");

			gui_.SetStats(stats);
			
			for (int i = 0; i < 4; i++)
			{
				stats_values += Timer.TimeToString(rider.m_tLapTimes[i]) + "\n";
			}

			// Speeds are cut to one decimal, not rounded: 87.46 becomes 874.6, then 874, then 87.4
			// km/h.
			stats_values += "\n" + ((int)(rider.m_fTopSpeed * 10) / 10.0) + " km/h";
            stats_values += "\n" + ((int)(rider.m_fCurveTopSpeed * 10) / 10.0) + " km/h";

			gui_.SetStatsValues(stats_values);

			if (m_iRaceType == GT_GP_TRAINING)
			{	
				gui_.SetMode(RaceResults.MODE_GP_TRAINING);		

				// A GP training can award the bonus item for the current tournament. The rider
				// must not have fallen, the run must not be broken, and a League must exist. The
				// item is added only if the rider lacks it and the total time beats the item's lap
				// time.
				if (!rider.m_Motor.bFallen && !m_bRaceBreaked && (League.IsInstance()))
				{
					Item item = Items.ms_oItems.GetBonusItem(League.GetInstance().GetTournamentNumber());

					if (item != null)
					{
						//czy juz ja ma
						if (rider.m_oParts.GetParts(item) != null)
							GameObject.CrashLogInfo("RESULT: Dobry wynik, ale juz masz tak\u0105 cz\u0119\u015b\u0107: " + item.m_sName + ".\n");
						else if (rider.m_fTotalTime < item.GetLapTime()) //czy ma dobry czas
						{
							GameObject.CrashLogInfo("RESULT: ITEM_ADDED " + item.m_sName + ".\n");

							rider.m_oParts.Add(item);
							gui_.HintDialog(0, Text.Get("&Dialog_RaceGift&") + item.m_sName + ".");
						}
					}
				}
			}
			else
            {
				gui_.SetMode(RaceResults.MODE_TRAINING);
            }

			if (m_ReplayMgr != null)
				gui_.SetReplayVisible(m_ReplayMgr.GetFramesNum() > 0);
			else 
				gui_.SetReplayVisible(false);
		}
	}

	//-------------------------------------------------------------------------

	private class StateWaitForRestart implements State
	{
		/**
		 * Uses the same delay rule as StateWaitForStart: a random 4 to 8 second wait offline, a
		 * fixed one in net games.
		 */
		float m_fTimeDelay = (!IsNetGame()) ? 4.0f + RandomFloat(4.0f) : GameSingleRaceNet.ms_fDelayTime;

		public void Enter()
		{
			GameObject.LogR("StateWaitForRetart.Enter()\n");
			ShowStartLights(false);

			// Every active rider is put on forced automatic control during the wait, so each must
			// still have a motor.
			for (int i = 0; i < m_oRiders.number; i++)
				m_oRiders.GetRider(i).m_Motor.SetAutoControl(true, MotorBase.AC_FORCED_FINISHED_RACE);

			GetGUI(GUIModule.GUI_RACE_BREAKED).Show();
			RaceBreaked oGUI = (RaceBreaked)GetGUI(GUIModule.GUI_RACE_BREAKED);
			// The countdown shows whole seconds rounded up by one: a delay of 5.7 seconds shows 6.
			oGUI.m_iSeconds = (int)m_fTimeDelay + 1;

			m_bWaitForRestart = true;
		}

		public void Execute()
		{
			m_fTimeDelay -= GetTimeDelta();

			// Waits for the timer and for any commentary to end. An injured rider leads to the
			// rescue scene, otherwise to a restart.
			if (!m_Commentator.IsComment() && (m_fTimeDelay <= 0))
			{
				if (m_InjuredRider != null)
					SetState(new StateRescue());
				else
					SetState(new StateRestart());
			}
		}

		public void Exit()
		{
			GameObject.LogR("StateWaitForRetart.Exit()\n");
			GetGUI(GUIModule.GUI_RACE_BREAKED).Hide();

		}
	}

	//-------------------------------------------------------------------------

	Rider m_InjuredRider = null;
	/**
	 * Kept on the manager rather than in StateRescue, so its Exit can delete them and StateRestart
	 * can clear m_InjuredRider.
	 */
	AnimableObject m_InjuredActor = null;
	AnimableObject m_Doctor = null;
	AnimableObject m_Stretchers = null;
	MeshObject m_InjuredHelmet = null;

	private class StateRescue implements State
	{
		/**
		 * Stages advance by index into m_fStageTimes: lying down for 5 seconds, then doctors for
		 * 25 seconds, after which Execute goes to StateRestart, about 30 seconds in all.
		 */
		static final int RS_LYING_DOWN		= 0;
		static final int RS_DOCTORS				= 1;
		static final int RS_TAKEN				= 2;

		int m_iStage = RS_LYING_DOWN;
		float m_fStageTimes[] = new float[] { 5.0f, 25.0f, 5.0f };
		float m_fTimer = 0.0f;
		MeshObject m_Ambulace = null;
		Vector m_vAmbulanceInitPos = new Vector(), m_vAmbulanceInitDir = new Vector();
		Vector m_vTemp = new Vector(), m_vTemp2 = new Vector();

		public void Enter()
		{
			GameObject.LogR("StateRescue.Enter()\n");
			m_iStage = RS_LYING_DOWN;
			m_fTimer = m_fStageTimes[m_iStage];

			// All motors and the replay recorder are removed before the rescue scene.
			// m_InjuredRider must be set by the time this state is entered.
			m_oRiders.DestroyMotors();

			m_bPlayReplay = false;
			if (m_ReplayMgr != null)
			{
				m_ReplayMgr.DestroyReplay();
				m_ReplayMgr = null;
			}

			m_InjuredActor = (AnimableObject)CreateObjectNoInit("AnimableObject");
			m_InjuredActor.LoadMesh("run_Rider_00.MSH");
			m_InjuredActor.InitObject();

			//kontuzjowany lezy nieco odsuniety od miejsca upadku
			m_InjuredActor.SetPosition(m_InjuredRider.m_vInjuryFall.AddStatic(
				(m_InjuredRider.m_vInjuryPerpToTrack.MulStatic(-100.0f))
				));

			m_InjuredActor.SetPhysicsType(0);
			m_InjuredActor.SetFlag(256);
			m_InjuredActor.EnableRenderingShadows(true);

			//Ustaw skina kurtki
			m_InjuredActor.SetSkin(m_InjuredRider.m_Profile.m_sSkin);
			// The bib skin uses the rider's start index, or the profile's local index when the
			// start index is 0.
			if (( m_InjuredRider.m_iStartIndex != 0 ))
				m_InjuredActor.SetSkinLeavePrevious("PLASTRON" + m_InjuredRider.m_Profile.m_TeamProfile.m_sPlastronSuffix + "_" + m_InjuredRider.m_iStartIndex);
			else
				m_InjuredActor.SetSkinLeavePrevious("PLASTRON" + m_InjuredRider.m_Profile.m_TeamProfile.m_sPlastronSuffix + "_" + m_InjuredRider.m_Profile.m_iLocalIndex);

			m_InjuredActor.ClearFlag(4);
			m_InjuredActor.ActivateOnModule();

			{
				//kask kontuzjowanego
				m_InjuredHelmet = (MeshObject)CreateObjectNoInit("MeshObject");
				m_InjuredHelmet.LoadMesh("helm.msh");
				m_InjuredHelmet.InitObject();
				m_InjuredHelmet.SetPhysicsType(0);
				m_InjuredHelmet.SetFlag(4194304);
				m_InjuredHelmet.SetFlag(256);
				m_InjuredHelmet.EnableRenderingShadows(true);

				//Ustaw skina
				if (m_InjuredRider.m_iHelmetColorIndex == 0)
					m_InjuredHelmet.SetSkin("HelmetRed");
				else if (m_InjuredRider.m_iHelmetColorIndex == 1)
					m_InjuredHelmet.SetSkin("HelmetBlue");
				else if (m_InjuredRider.m_iHelmetColorIndex == 2)
					m_InjuredHelmet.SetSkin("HelmetWhite");
				else if (m_InjuredRider.m_iHelmetColorIndex == 3)
					m_InjuredHelmet.SetSkin("HelmetYellow");

				m_InjuredHelmet.SetDir(Vector.Forward);
				m_InjuredHelmet.ActivateOnModule();

				//przyczepiamy kask do glowy
				int boneID = m_InjuredActor.GetElementID("head");
				m_InjuredActor.AttachChild(m_InjuredHelmet, boneID);

				m_InjuredHelmet.SetDir(Vector.Forward);
				m_InjuredHelmet.SetFlag(256);
				m_InjuredHelmet.EnableRenderingShadows(true);
			}

			m_InjuredActor.PlayAnim("dummy_przechyl", "RescueStage1", 1);

			m_Doctor = (AnimableObject)CreateObjectNoInit("AnimableObject");
			m_Doctor.LoadMesh("starterman.MSH");
			m_Doctor.InitObject();
			m_Doctor.SetPhysicsType(0);
			m_Doctor.SetFlag(256);
			m_Doctor.EnableRenderingShadows(true);
			m_Doctor.ClearFlag(4);
			m_Doctor.ActivateOnModule();

			//Ustaw skina
			m_Doctor.SetSkin("Doctor");

			//lekarz stoi obok kontuzjowanego
			m_vTemp.Set(m_InjuredRider.m_vInjuryFall);
			m_vTemp.Add(m_InjuredRider.m_vInjuryPerpToTrack.MulStatic(-125.0f));
			m_vTemp.Add(m_InjuredRider.m_vInjuryAlongTrack.MulStatic(-125.0f));

			//obrocic sie twarza do kontuzjowanego
			m_vTemp2.Set(m_InjuredRider.m_vInjuryFall);
			m_vTemp2.Sub(m_vTemp);
			m_vTemp2.Normalize();
			m_Doctor.FromUpForwardPos(Vector.Up, m_vTemp2, m_vTemp);
			m_Doctor.PlayAnim("dummy01", "doctor_full", 1);

			// The rescue stage is set to -1 before the first rescue camera mode is chosen.
			m_CameraManager.m_iRescueStage = -1;
			m_CameraManager.SetMode(CameraManager.CM_RESCUE_STAGE_1);

			m_VirtualReferee.HideWarning();

			ShowGUI(GUIModule.GUI_RACE_INJURY);
		}

		public void Execute()
		{
			m_fTimer -= GetTimeDelta();

			if (m_fTimer <= 0)
			{
				//Przejscie do nastepnego etapu
				if (m_iStage != RS_DOCTORS)
				{
					m_iStage++;
					m_fTimer = m_fStageTimes[m_iStage];

					if (m_iStage == RS_DOCTORS)
					{
						// A stadium object named ID_AMBULANCE is moved next to the fall, 600 units
						// back on the perpendicular and 300 back along the track, facing along the
						// track. Its first pose is saved so Exit can put it back. Without it only
						// a log line is written and the scene goes on.
						m_Ambulace = (MeshObject)GetObjectByName("ID_AMBULANCE");

						if (m_Ambulace != null)
						{
							//zapamietaj pozycje poczatkowa
							m_Ambulace.GetPosition(m_vAmbulanceInitPos);
							m_Ambulace.GetForwardVector(m_vAmbulanceInitDir);

							//ustaw ambulans obok miejsca wypadku
							m_vTemp.Set(m_InjuredRider.m_vInjuryFall);
							m_vTemp.Add(m_InjuredRider.m_vInjuryPerpToTrack.MulStatic(-600.0f));
							m_vTemp.Add(m_InjuredRider.m_vInjuryAlongTrack.MulStatic(-300.0f));						

							m_Ambulace.FromUpForwardPos(Vector.Up, m_InjuredRider.m_vInjuryAlongTrack, m_vTemp);
						}
						else
						{
							LogR("$$!$$ - NO AMBULANCE IN THE STADIUM!\n");
						}

						m_InjuredActor.PlayAnim("dummy_przechyl", "RescueStage2", 1);
						m_CameraManager.SetMode(CameraManager.CM_RESCUE_STAGE_2);
					}
				}
				else
					SetState(new StateRestart());
			}
		}

		/**
		 * Puts the ambulance back and deletes every actor that exists, setting the fields to null
		 * so a later rescue starts clean.
		 */
		public void Exit()
		{
			if (m_Ambulace != null)
				m_Ambulace.FromUpForwardPos(Vector.Up, m_vAmbulanceInitDir, m_vAmbulanceInitPos);

			if (m_InjuredHelmet != null)
			{
				m_InjuredHelmet.delete();
				m_InjuredHelmet = null;
			}

			if (m_InjuredActor != null)
			{
				m_InjuredActor.delete();
				m_InjuredActor = null;
			}

			if (m_Doctor != null)
			{
				m_Doctor.delete();
				m_Doctor = null;
			}

			if (m_Stretchers != null)
			{
				m_Stretchers.delete();
				m_Stretchers = null;
			}

			GameObject.LogR("StateRescue.Exit()\n");
		}
	}

	//-------------------------------------------------------------------------

	private class StateRestart implements State
	{
		/**
		 * Prepares the same heat again. It cancels pending result display, marks a restart for
		 * StateBeforeStart, and clears the injury and rescue flags. It then rebuilds the rider
		 * list and the recorder, places riders in their boxes, and resets camera, commentary,
		 * referee, tape and starter man. Execute waits for the start machine to stop.
		 */
		public void Enter()
		{
			GameObject.LogR("StateRestart.Enter()\n");
			m_bWaitForRestart = false;

			DisableCallMethod("ShowResultGUI");
			m_bSaveReplay = false;
			m_bRestart = true;
			m_bRaceBreaked = false;

			m_InjuredRider = null;
			m_bRescueStateCalled = false;

			m_fShowResultDelay = 0;

			HideAllGUIs();
            ShowStartLights(false);

			//Eliminate excluded riders
			if (m_iRaceType == GT_GP_RACE)
			{
				if (!m_cRidersOutOfTrack.isEmpty())
				{
					for (int i = 0; i < m_cRidersOutOfTrack.size(); i++)
					{
						Rider rider = (Rider)m_cRidersOutOfTrack.get(i);
						rider.DestroyMotor();
					}

					m_cRidersExcluded.addAll(m_cRidersOutOfTrack);
					m_cRidersOutOfTrack.clear();
				}

				ArrayList excluded = m_oRiders.GetExcluded();
				Rider injured = m_oRiders.GetInjured();

				if (!excluded.isEmpty())
				{					
					m_cRidersExcluded.addAll(excluded);
					m_oRiders.SubRiders(excluded);

					if (injured != null)
					{
						m_oRiders.SubRider(injured);
						injured.DestroyMotor();
					}

					for(int i = 0; i < excluded.size(); i++) 
					{
						Rider rider = (Rider)excluded.get(i);
						rider.DestroyMotor();
					}
				}				

				if (m_oRiders.number == 0)
				{
					SetState(new StateRaceResults());
					return;
				}
			}
			else
			{
				// Other race types restart with the full field, unless the active list is already
				// empty, which also ends in results.
				if (m_oRiders.number == 0)
				{
					SetState(new StateRaceResults());
					return;
				}

				// Odtworzenie pelnej listy zawodnikow
				m_oRiders = new RaceRiders(m_oAllRiders);

				m_cRidersExcluded.clear();
				m_cRidersOutOfTrack.clear();
			}

			{  
				if (m_ReplayMgr != null)
					m_ReplayMgr.DestroyReplay();

				if (!IsNetGame())
					m_ReplayMgr = new ReplayManager(m_oRiders.GetRaceRiders());
				else 
					m_ReplayMgr = null;

				m_iLapNum = 0;
				m_iRidersOnFinish = 0;

				// Riders are paused while they are placed. SetPause(false) below lifts the
				// manager's own sound and timer pause, not the riders' pause.
				m_oRiders.SetPause(true);
			
				RestartStartPositions();
				m_oRiders.SetRiderEnemies();

				ResetCamera();

				if (m_oRiders.GetRiderHuman() == null)
				{
					m_bIsDemo = true;
					ShowGUI(GUIModule.GUI_RACE_SHOW_RESULTS);

					//get first rider
					m_CameraRider = m_oRiders.GetRiderFirst();
					m_CameraManager.SetMode(CameraManager.CM_REPLAY);
				}
				else
					m_CameraManager.SetMode(SpeedwayGame.ms_nCameraMode);

				m_oRaceStats.SetRaceMode();

				if ((m_iRaceType != GT_GP_TRAINING) && (m_iRaceType != GT_TRAINING))
					m_Commentator.Restart(m_oRiders.GetRaceRiders());

				if (m_VirtualReferee != null)
				{
					LogR("StateRestart m_VirtualReferee.Reset()\n");
                    // The referee gets the manager through GetThis, because this here is the state
                    // object.
                    m_VirtualReferee.Init(GetThis());
					m_VirtualReferee.Reset();
					m_VirtualReferee.SetEnabled(true);
					m_VirtualReferee.SetStartTapeUp(false);
				}

				if (m_oStartMachine != null && m_oStartMachine.IsTapeUp())
					 m_oStartMachine.TapeDown();			

				SetPause(false);

				if (m_StarterMan != null && (GetRaceType() != RaceManager.GT_TRAINING) && (GetRaceType() != RaceManager.GT_GP_TRAINING))
				{
					m_StarterMan.Reset(true);	
					m_StarterMan.OnShow();
				}
			}
		}

		/**
		 * Once the start machine reports STATUS_STILL, or when there is none, StateBeforeStart
		 * takes over with m_bRestart set.
		 */
		public void Execute()
		{
			if(m_oStartMachine == null || m_oStartMachine.m_iStatus == StartMachine.STATUS_STILL)
				SetState(new StateBeforeStart());
		}

		public void Exit()
		{
			GameObject.LogR("StateRestart.Exit()\n");
		}
	}

	//-------------------------------------------------------------------------

	private class StateReplay implements State
	{		
		/**
		 * Holds the live rider list while the replay riders stand in m_oRiders. Exit puts it back,
		 * except in a GT_REPLAY session, where the list was never swapped.
		 */
		private RaceRiders m_oRealRiders; //przechowuje prawdziwa liste zawodnikow

		public void Enter()
		{
			GameObject.LogR("StateReplay.Enter()\n");

			m_bPlayReplay = true;
			m_bSaveReplay = false;

			if (m_iRaceType != GT_REPLAY)
			{
				m_oRealRiders = m_oRiders;
				m_oRiders = new RaceRiders(m_ReplayMgr.m_cRiders);
			}

			RemoveGUI(GUIModule.GUI_RACE_SHOW_RESULTS);

			RaceReplay gui_ = (RaceReplay)GetGUI(GUIModule.GUI_RACE_REPLAY);
			// The replay GUI gets the stats object cached before this state, and m_oRaceStats is
			// taken again from the GUI module right after.
			gui_.Init(m_ReplayMgr, m_oRaceStats );

			ResetCamera();
			m_CameraManager.SetMode(CameraManager.CM_REPLAY);

			m_oRaceStats = (RaceStats)GetGUI(GUIModule.GUI_RACE_STATS);
			m_oRaceStats.Init(m_oRiders);
			m_oRaceStats.SetReplayMode();
			m_oRaceStats.Show();
			ShowGUI(GUIModule.GUI_RACE_REPLAY);

			if (m_VirtualReferee != null)
				m_VirtualReferee.SetEnabled(false);

			StarterMan sm = (StarterMan)(Module.GetObjectByName("STARTER_MAN"));
			if (sm != null)
				sm.Show(false);
			
			m_Commentator.StopTalking();
		}

		public void Execute()
		{
			// Playback moves forward by the fixed ReplayManager.FRAME_TIME each frame, not by the
			// real frame time.
			m_ReplayMgr.OnPlay(ReplayManager.FRAME_TIME);

			if (m_CameraRider != null)
			{
				m_oDebugPositions = "\n" + m_CameraRider.m_Profile.m_sName + 
				" " + m_CameraRider.m_Profile.m_sSurname;
				m_oDebugPositions += "\n" + m_CameraRider.GetReplay().GetExtraInfo();
			}

			// Once playback time is past zero, the replay riders are sorted by recorded progress
			// each frame so the stats panel shows the replay order.
			if(ReplayManager.GetPlayTime() > 0)
			{
				m_oRiders.QSort(RaceRiders.CMP_REPLAY_PROGRESS);
				if (m_oRaceStats != null)
				{
					m_oRaceStats.SetSpeed(m_CameraRider.GetSpeed());
					m_oRaceStats.Refresh();
				}
			}	

			// m_CameraRider must be set here, because it is used without a check.
			String ex = m_CameraRider.GetReplay().GetExtraInfo();
			m_DebugLabel.SetText(ex == null ? "NO_INFO" : ex);
		}

		public void Exit()
		{
			GameObject.LogR("StateReplay.Exit()\n");
			m_oRaceStats.Hide();
			m_bPlayReplay = false;

			if (m_ReplayMgr != null)
				m_ReplayMgr.StopReplay();

			if (m_iRaceType != GT_REPLAY)
				m_oRiders = m_oRealRiders;

			RemoveGUI(GUIModule.GUI_RACE_REPLAY);
		}
	}

	/**
	 * Fills the presentation GUI with a rider's team, name and color (0 for a human, 3 for AI). It
	 * works only while StateBeforeStart holds the GUI; otherwise it logs an error and returns.
	 */
	public void SetPresentationRider(Rider oRider_)
	{
		if (m_oRacePre == null)
		{
			CrashLogError("[RaceManager]:SetPresentationRider() NO GUI");
			return;
		}

		m_oRacePre.Show();
		m_oRacePre.SetTeam(oRider_.m_Profile.m_TeamProfile.m_sSkin);
		m_oRacePre.SetName(oRider_.m_Profile.GetNames());
		m_oRacePre.SetColor(oRider_.IsHuman() ? (byte)0 : (byte)3);
	}

	public void SetPresentationRider(Rider oRider_, float fHide_)
	{
		if (m_oRacePre == null)
		{
			CrashLogError("[RaceManager]:SetPresentationRider() NO GUI");
			return;
		}

		m_oRacePre.Show();
		m_oRacePre.SetTeam(oRider_.m_Profile.m_TeamProfile.m_sSkin);
		m_oRacePre.SetName(oRider_.m_Profile.GetNames());
		m_oRacePre.SetColor(oRider_.IsHuman() ? (byte)0 : (byte)3);
		// Same as the one-argument form, and also asks the GUI to run FadeHide after fHide_
		// seconds.
		m_oRacePre.CallMethodIn("FadeHide", fHide_);
	}

	/**
	 * Offline race logic for one frame. It handles excluded and out-of-track riders first. It then
	 * orders riders by progress, advances each rider, detects crossings of the start/finish line
	 * to count laps and record finishers, and updates the stats, the nearby-rival display and the
	 * AI trick trigger.
	 */
	void RaceExecute()
	{
		m_fTotalRaceTime += GetTimeDelta();

		if (m_oRiders.AreExcluded())
		{
			// In trainings an injured rider schedules the rescue once, guarded by
			// m_bRescueStateCalled. Any other exclusion ends the run with results.
			if (m_iRaceType == GT_GP_TRAINING || m_iRaceType == GT_TRAINING)
			{
				if (m_InjuredRider != null)
				{
					if (!m_bRescueStateCalled)
                    {
						CallMethodIn("RescueRider", 3.0f);
						m_bRescueStateCalled = true;
                    }
				}
				else
					SetState(new StateRaceResults());
			}
			else
			{
				ArrayList excluded = m_oRiders.GetExcluded();

				//upadek po przekroczeniu END_RACE_IF_CRASH_ON konczy wyscig
				if (!excluded.isEmpty() && ((Rider)(excluded.get(0))).GetRaceProgress() > END_RACE_IF_CRASH_ON)
				{
					m_cRidersExcluded.addAll(m_cRidersOutOfTrack);
					m_cRidersOutOfTrack.clear();

					m_cRidersExcluded.addAll(excluded);
					m_oRiders.SubRiders(excluded);

					SetState(new StateRaceResults());
					return;
				}

				if ((m_iRaceType == GT_GP_RACE) && (m_oRiders.number > m_iRidersOnFinish))
					RaceRestart();
				else
                {
					m_Commentator.SetRace(false);

					if (!excluded.isEmpty())
					{
						m_cRidersExcluded.addAll(m_cRidersOutOfTrack);
						m_cRidersOutOfTrack.clear();
						m_cRidersExcluded.addAll(excluded);

						m_oRiders.SubRiders(excluded);
					}

					m_bRaceBreaked = true;
					// Results appear after 3 seconds, because ShowResultGUI is scheduled with this
					// delay.
					m_fShowResultDelay = 3.0f; // pokaz wyniki po 3 sekundach
					SetState(new StateRaceResults());
                }
			}

			return;		
		}
		else if ((m_iRaceType == GT_GP_RACE || m_iRaceType == GT_SINGLE_RACE) && m_oRiders.AreOutOfTrack())
		{
			ArrayList excluded = m_oRiders.GetOutOfTrack();

			m_cRidersOutOfTrack.addAll(excluded);

			m_oRiders.SubRiders(excluded);

			if (m_oRiders.number <= m_iRidersOnFinish)
			{
				SetStateRaceResults();
				return;
			}
			
			LogR("StateRace HumanRider " + (m_oRiders.GetRiderHuman() != null) + "\n");

			if ((!m_bIsDemo) && (m_oRiders.GetRiderHuman() == null))
			{
				m_bIsDemo = true;
				ShowGUI(GUIModule.GUI_RACE_SHOW_RESULTS);
				m_CameraRider = m_oRiders.GetRiderFirst();
				m_CameraManager.SetMode(CameraManager.CM_REPLAY);

			}
			else if (m_bIsDemo)
				m_CameraRider = m_oRiders.GetRiderFirst();	
		}

		m_oDebugPositions =  new String();
		// Sorted by progress before the loop, so rider index 0 is the leader while lap and finish
		// events are handled.
		m_oRiders.QSortByProgress();
		Rider rider;
		float dist;

		for (int i = 0; i < m_oRiders.number; i++)
		{
			rider = m_oRiders.GetRider(i);
			rider.OnFrame(GetTimeDelta());

			// The line is checked only near the start, when track progress is above 0.9 or below
			// 0.1, where m_fDistToGo is -1. A crossing is a stored distance of 0 or more followed
			// by a negative one: 1.2 on one frame and -0.3 on the next counts as one pass.
			if (m_StartMachinePos != null && ((rider.GetTrackProgress() > 0.9f) || (rider.GetTrackProgress() < 0.1f)))
			{
				dist = -GameObject.PlaneDistance(m_StartMachineFor, m_StartMachinePos, rider.GetPosition());

				//zawodnik przekroczyl linie startu/mety
				if ((rider.m_fDistToGo >= 0) && (dist < 0))
				{
					CrashLogInfo("RaceManager - call NextLap(), " + rider.m_Profile.GetNames() + " - rider.m_fDistToGo " + rider.m_fDistToGo + " ," + 
								"dist " + dist + "\n");

					// A false result from NextLap marks the rider as finished. Finishers get a lap
					// value of 8 minus earlier finishers (8, then 7, and so on) and the next
					// position.
					if (!rider.NextLap())
					{
						rider.m_iLapNum = (byte)(8 - m_iRidersOnFinish);
						rider.m_Race.m_iPosition = (byte)(m_iRidersOnFinish + 1);

						if (m_iRidersOnFinish == 0)
                        {
                            m_Commentator.Say(135);
                        }

						m_iRidersOnFinish++;

						if (m_iRidersOnFinish == m_oRiders.number)
                        {
							// When the last active rider finishes, results start 2 seconds later
							// through a scheduled call.
							CallMethodIn("SetStateRaceResults", 2.0f);
                        }

						if (rider.IsHuman())
							m_CameraManager.SetMode(CameraManager.CM_PLAYER_FINISH);

						{
							if (rider.IsHuman())
							{
								PlayerProfile pp = SpeedwayGame.ms_oPlayerProfile;
								int iStadium = GameType.ms_Stadium.m_nIndex;

								// The stadium's best total time is updated only when the human
								// wins. The best lap is checked on every human finish.
								if (rider.m_Race.m_iPosition == 1 && rider.m_fTotalTime < pp.GetBestTotalTime(iStadium))
								{
									pp.SetBestTotalTime(iStadium, rider.m_fTotalTime);
									m_oRaceStats.SetBestTotalTimeMsg(rider.m_fTotalTime);
								}

								if (rider.m_fLastLapTime < pp.GetBestLapTime(iStadium))
								{
									pp.SetBestLapTime(iStadium, rider.m_fLastLapTime);
									m_oRaceStats.SetBestLapTimeMsg(rider.m_fLastLapTime);
								}
							}
						}
					}

					// The race lap follows the leading rider. With 4 laps the half-way comment
					// comes when lap 2 is reached and the last-lap comment at lap 3.
					if (m_iLapNum < rider.GetLapNumber())
					{
						m_iLapNum = rider.GetLapNumber();
						if (m_iLapNum == GT_LAPNUMBER / 2)
							m_Commentator.AddComment("HALF", 4, 1.0f);
						else if (m_iLapNum == GT_LAPNUMBER - 1)
							m_Commentator.AddComment("LASTLAP", 4, 1.0f);

						{
							if (rider.IsHuman())
							{
								PlayerProfile pp = SpeedwayGame.ms_oPlayerProfile;
								int iStadium = GameType.ms_Stadium.m_nIndex;

								if (rider.m_fLastLapTime < pp.GetBestLapTime(iStadium))
								{
									pp.SetBestLapTime(iStadium, rider.m_fLastLapTime);
									m_oRaceStats.SetBestLapTimeMsg(rider.m_fLastLapTime);
								}
							}
						}
					}
				}

				rider.m_fDistToGo = dist;
			}
			else rider.m_fDistToGo = -1;

		} // for

		if(m_CameraRider != null && m_CameraRider.GetRaceProgress() == 777.f)
			m_oRaceStats.SetFlagVisible();
		else if(m_CameraRider != null)
            {
                m_oRaceStats.SetFlagBlink(m_CameraRider.GetRaceProgress() > 3.825f);
                m_oRaceStats.SetSpeed(m_CameraRider.GetSpeed());
            }
		// m_oRaceStats is refreshed even when there is no camera rider, so it must be set before
		// the race runs.
		m_oRaceStats.Refresh();

		SetHumanEnemies();

		IsNowAGoodTimeToGoCrazy();
	}

	/**
	 * Net race logic for one frame. It has a dedicated-server time limit. Exclusions never restart
	 * the heat: excluded riders are removed, and results start only when no legal rider remains. A
	 * dedicated server also ends a heat when only AI motors remain after riders leave the track.
	 * Best times and the AI trick are not handled here.
	 */
	void RaceExecuteNet()
	{
		m_fTotalRaceTime += GetTimeDelta();

		// A dedicated server moves on after 60 times m_iMaxRaceTime seconds or after
		// MAX_DEDICATED_RACE_TIME, whichever comes first, and zeroes the race time so the limit
		// starts again.
		if ( GameType.GetInstance().IsGameDedicated() && ( ( m_fTotalRaceTime >= 60.0f * m_iMaxRaceTime ) || ( m_fTotalRaceTime >= SpeedwayModuleNet.MAX_DEDICATED_RACE_TIME ) ) ) 
		{			
			CrashLogInfo("RaceManager - dedicated race time up!!!\n");
			((GameSingleRaceNet)GameType.GetInstance()).NextRace();
			m_fTotalRaceTime = 0;
		}

        if (m_oRiders.AreExcluded())
        {
            ArrayList excluded = m_oRiders.GetExcluded();

			if (!excluded.isEmpty() && ((Rider)(excluded.get(0))).GetRaceProgress() > END_RACE_IF_CRASH_ON)
			{
				m_cRidersExcluded.addAll(m_cRidersOutOfTrack);
				m_cRidersOutOfTrack.clear();

				m_cRidersExcluded.addAll(excluded);
				m_oRiders.SubRiders(excluded);

				if (GetLegalRiderNum() == 0)
				{
					SetState(new StateRaceResults());
					return;
				}
			}
			else if (!excluded.isEmpty())
			{
				m_cRidersExcluded.addAll(m_cRidersOutOfTrack);
				m_cRidersOutOfTrack.clear();
				
				m_cRidersExcluded.addAll(excluded);
				m_oRiders.SubRiders(excluded);
			}

			// Checked after both exclusion paths, so a late crash that leaves riders racing lets
			// the race go on.
			if (GetLegalRiderNum() == 0)
            {
                m_bRaceBreaked = true;
                m_fShowResultDelay = 3f; // show results after 3 sec delay
                SetState(new StateRaceResults());
                return;
            }
        }

        if (( m_iRaceType == GT_GP_RACE ) || ( m_iRaceType == GT_SINGLE_RACE ))
        {
            if (m_oRiders.AreOutOfTrack())
            {
                ArrayList excluded = m_oRiders.GetOutOfTrack();
                m_cRidersOutOfTrack.addAll(excluded);
                m_oRiders.SubRiders(excluded);

                if (m_oRiders.number <= m_iRidersOnFinish)
                {
                    SetStateRaceResults();
                    return;
                }

                if( GameType.GetInstance().IsGameDedicated() ) 
				{
					// Any rider whose motor is not a MotorAI counts as human for this check.
					boolean bNoHumanOnTrack = true;

					for (int i = 0; i < m_oRiders.number; ++ i)
					{
						Rider r = m_oRiders.GetRider(i);

						if (!(r.m_Motor instanceof MotorAI))
							bNoHumanOnTrack = false;
					}

					if ( bNoHumanOnTrack )
					{
						SetStateRaceResults();
						return;
					}
				}

                LogR("StateRace HumanRider " + (m_oRiders.GetRiderHuman() != null) + "\n");

                if ((!m_bIsDemo) && (m_oRiders.GetRiderHuman() == null))
                {                
                    m_bIsDemo = true;
                    ShowGUI(GUIModule.GUI_RACE_SHOW_RESULTS);
                    m_CameraRider = m_oRiders.GetRiderFirst();
                    m_CameraManager.SetMode(CameraManager.CM_REPLAY);

                }
                else if (m_bIsDemo)
				{
                    m_CameraRider = m_oRiders.GetRiderFirst();		
				}
			}
        }

        Rider rider;
        float dist;
        m_oDebugPositions = new String();
        m_oRiders.QSortByProgress();

        for (int i = 0; i < m_oRiders.number; i++)
        {
            rider = m_oRiders.GetRider(i);
            rider.OnFrame(GetTimeDelta());

            if (m_StartMachinePos != null && ((rider.GetTrackProgress() > 0.9f) || (rider.GetTrackProgress() < 0.1f)))
            {
				dist = -GameObject.PlaneDistance(m_StartMachineFor, m_StartMachinePos, rider.GetPosition());

				//zawodnik przekroczyl linie startu/mety
				if ((rider.m_fDistToGo >= 0) && (dist < 0))
				{
					CrashLogInfo("RaceManager - call NextLap(), " + rider.m_Profile.GetNames() + " - rider.m_fDistToGo " + rider.m_fDistToGo + " ," + 
								"dist " + dist + "\n");
					if (!rider.NextLap())
					{
						rider.m_iLapNum = (byte)(8 - m_iRidersOnFinish);
						rider.m_Race.m_iPosition = (byte)(m_iRidersOnFinish + 1);

						if (m_iRidersOnFinish == 0)
						{

							m_Commentator.Say(135);
						}

						m_iRidersOnFinish++;

						if (m_iRidersOnFinish == m_oRiders.number)
							CallMethodIn("SetStateRaceResults", 2.0f);

						if (rider.IsHuman())
							m_CameraManager.SetMode(CameraManager.CM_PLAYER_FINISH);
					}

					if (m_iLapNum < rider.GetLapNumber())
					{
						m_iLapNum = rider.GetLapNumber();
						if (m_iLapNum == GT_LAPNUMBER / 2)
							m_Commentator.AddComment("HALF", 4, 1.0f);
						else if (m_iLapNum == GT_LAPNUMBER - 1)
							m_Commentator.AddComment("LASTLAP", 4, 1.0f);
					}
				}

				rider.m_fDistToGo = dist;
			}
            else rider.m_fDistToGo = -1;

        } // for

		if(m_CameraRider != null && m_CameraRider.GetRaceProgress() == 777.f)
			m_oRaceStats.SetFlagVisible();
		else if(m_CameraRider != null)
		{
			m_oRaceStats.SetFlagBlink(m_CameraRider.GetRaceProgress() > 3.825f);
			m_oRaceStats.SetSpeed(m_CameraRider.GetSpeed());
		}
		
		m_oRaceStats.Refresh();

		SetHumanEnemies();
	}

	/**
	 * The trigger time starts far beyond any race time, so no AI tries the trick until
	 * StateRace.Enter draws a real time.
	 */
	boolean m_bGonnaGoCrazy = false;
	float m_fAboutTimeToGoCrazy = 1000000000.f;

	/**
	 * Fires at most once per race. The first AI rider ahead of the human in progress, whose race
	 * time has reached the drawn time and whose motor is not in static friction, performs
	 * Crazy360, and the flag is cleared. Races with no human never trigger it.
	 */
	void IsNowAGoodTimeToGoCrazy()
	{
		if (!m_bGonnaGoCrazy)
			return;

		if(m_oRiders.GetRiderHuman() == null)
			return;

		Rider player = m_oRiders.GetRiderHuman();

		for (int i = 0; i < m_oRiders.number; ++i)
		{
			Rider r = m_oRiders.GetRider(i);
		
			//AI jadacy przed graczem robi Crazy360 po uplywie wylosowanego czasu
			if (r != player && r.m_fTotalTime >= m_fAboutTimeToGoCrazy &&
				 r.GetRaceProgress2() > player.GetRaceProgress2() && !r.m_Motor.m_bFrictionStatic)
			{
				LogR("$$!$$ - GOIN' CRAZY 360!!!!!!!!!\n");
				r.m_Motor.Crazy360();
				m_bGonnaGoCrazy = false;
				return;
			}
		}
	}

	/**
	 * Set by StateWaitForRestart.Enter and cleared by StateRestart.Enter.
	 */
	boolean m_bWaitForRestart;
}
