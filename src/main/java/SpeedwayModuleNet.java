/**
 * Runs the networked race module. On creation it sets up the game mode and error console. A server
 * then gets an authorization manager with CRC checks; a client gets a time compensator that
 * reports to a connection-status manager. OnDestroy releases the console, the client helpers and
 * the precache, while the server's authorization manager is released in OnDestroyNetwork. Engine
 * and manager callbacks are answered by forwarding to those helpers or to the current
 * GameSingleRaceNet. Timed net events share m_iNetEventMode and m_fEventCountdown across
 * NetEventIn, a once-per-second NetEventCountdown, and NetEventNow or BreakNetEvent, and each
 * frame counts down timers, advances the server session and periodically runs the cheat-data
 * check.
 */
public class SpeedwayModuleNet extends SpeedwayModule implements IAuthorizationManagerCallback, INetTimeCompensatorCallback, IConnectionStatusManagerCallback
{
	public static String LawmanModuleNetInfo = "f:REPLICATE;";
    /**
     * Created only on a server in OnCreate and deleted in OnDestroyNetwork; OnValidateCRC rejects
     * every CRC while it is null.
     */
    AuthorizationManager m_cAuthorizationManager = null;
    FreeMessagerClient m_cFreeMessagerClient = null;
    /**
     * Created only on a client; besides teardown it is stopped before a world-state reload and
     * reattached and restarted after one.
     */
    INetTimeCompensator m_cTimeCompensator = null;
    /**
     * Client only; it receives the time compensator's reports through the TimeCompensatorCallback
     * methods and acts back through the ConnectionStatusManagerCallback methods.
     */
    IConnectionStatusManager m_cConnectionStatusManager = null;
    
    /**
     * Created only for a net game that has server info; ShowErrorMsg and HideErrorMsg do nothing
     * while it is null.
     */
    NetErrorMsgConsole m_cErrorMsgConsole = null;
    
    /**
     * Set only on the server by InitGameModeObject, and deleted before the base OnDestroy runs.
     */
    public GameMode m_GameMode = null;
    /**
     * Class used to create a GameMode when the level has none; the constructor fills it from the
     * shared static cache.
     */
    public Class m_cDefaultGameModeClass = null;
    
    GameInitInfo cGameInitInfo = null;

    public static boolean m_bHideAllGUIs = false;
	
	/**
	 * Reduced by the frame delta in OnFrame only while positive, so it can end slightly below zero
	 * and then stays there.
	 */
	public float m_fNextStadiumTimer = 0;
	/**
	 * Holds the restart time passed to NetRaceRestartInDelayed.
	 */
	public float m_fEventTime = 0;
	/**
	 * Seconds left in the current net event; NetEventIn sets it, and each NetEventCountdown call
	 * shows it truncated to int and then subtracts one.
	 */
	public float m_fEventCountdown = 5f;
	
	/**
	 * Ten minutes in seconds: 10 * 60 = 600.
	 */
	public static float MAX_DEDICATED_RACE_TIME = 10f * 60f;
	
	/**
	 * Disconnect reasons that OnDisconnectFromServer maps to a dialog.
	 */
	final static int DR_UNKNOWN = 0;
	final static int DR_REJOINING = 1;
	final static int DR_KICKED_OUT = 2;
	final static int DR_GAME_FULL = 3;
	final static int DR_GAME_OVER = 4;

	/**
	 * Static, so it is shared by all instances; OnDisconnectFromServer reads it and then puts it
	 * back to DR_UNKNOWN.
	 */
	public static int m_iDisconnectReason = DR_UNKNOWN;
	/**
	 * Set when a disconnect is handled as a rejoin, and cleared in OnDestroy.
	 */
	public static boolean m_bRejoining = false;
    
    /**
     * Looks up the GameMode class by name only while the static cache is empty, so later instances
     * skip the reflection lookup. A missing class is rethrown as NoClassDefFoundError, an
     * unchecked Error, so the constructor needs no throws clause.
     */
    SpeedwayModuleNet()
    {
        if(sm_cGameModeClassCache == null)
        {
	        try
	        {
	            sm_cGameModeClassCache = Class.forName("GameMode");		
	        }
	        catch(ClassNotFoundException e)
	        {
	            throw new NoClassDefFoundError(e.getMessage());
	        }
        }
        m_cDefaultGameModeClass = sm_cGameModeClassCache;
    }
    
    /**
     * Order matters here. The timer flags are set before the base OnCreate runs. In a net game the
     * game mode is initialized before the role-specific helpers. The server computes CRCs and
     * enables authorization with a ban list read from the current profile directory. The client
     * starts the time compensator after 10 seconds and the connection status manager at once. Key
     * requests and the spectator camera are set up for every game, net or not.
     */
    public void OnCreate()
    { 
    	// Force timer enabled
    	if(GameType.GetInstance() instanceof GameSingleRaceNet)
    	{
    		// Only a net single race forces timers from the game timer; any other game type turns
    		// both overrides off.
    		Game._bDisbaleTimerStopping = true;
    		TimerSetForceFromGameTimer(true);
    	}
    	else
    	{
    		Game._bDisbaleTimerStopping = false;
    		TimerSetForceFromGameTimer(false);
    	}

       	SetMaxTimerUpdate(Integer.MAX_VALUE);
    	
        super.OnCreate();
        if(IsNetGame())
        {
	        InitGameMode();
            if(GetServerInfo() != null)
            {
	            m_cErrorMsgConsole = (NetErrorMsgConsole)CreateObject("NetErrorMsgConsole");
	            if(IsServer())
	            {
            		GetServerInfo().InitCRCOnServer();
            		
	                m_cAuthorizationManager = (AuthorizationManager)CreateObject("AuthorizationManager");
	                m_cAuthorizationManager.Acquire(this, MasterClient.GetMasterClient(), NetPlayerProfile.GetCurrentProfileDir() + "BannedPlayers.scr");
	                m_cAuthorizationManager.Enable();
	            }
	            else
	            {
	                m_cTimeCompensator = (INetTimeCompensator)CreateObject("NetTimeCompensator");
	                m_cTimeCompensator.Acquire(this);
	                m_cTimeCompensator.StartIn(10);
                     m_cConnectionStatusManager = (IConnectionStatusManager)CreateObject("ConnectionStatusManager");
                     m_cConnectionStatusManager.Acquire(this);
                     m_cConnectionStatusManager.Start();
	            }
	            // The CRC manager is static on AuthorizationQuery, so it is created once and
	            // reused by later modules, while each module still calls Acquire with its own
	            // server or client role.
	            if(AuthorizationQuery.m_CRC == null)
            	{
            		LogR("Pre\n");
            		AuthorizationQuery.m_CRC = new CRCCalculationManager();
            		LogR("Post\n");
            	}
            	if(AuthorizationQuery.m_CRC != null)
            		AuthorizationQuery.m_CRC.Acquire(IsServer());
            	
            	// OnDestroy registers null here to undo this.
            	RegisterReplicationCallback(this);
	        }
            // Applied for every net game, even one without server info.
            SetReplicationFreq(30, 30);
        }
        RegisterKeyRequest();
        InitSpectatorView();
    }
    
    /**
     * Created in OnPostCreate; PrecacheStatic uses it once and then drops the reference, so a
     * second call does nothing.
     */
    PrecacheNet m_cPrecache = null;
    public void OnPostCreate()
    {
    	// The precache object is created and a frame is rendered before the server state is set
    	// and the race game is created.
    	super.OnPostCreate();
    	// Create precache
    	m_cPrecache = (PrecacheNet)CreateObject("PrecacheNet");
    	
    	// Render "loading" etc
    	ForceRender();
		
    	// Update server state
    	if(IsNetGame() && IsServer() && ServerCreator.sm_cServerInfo != null)
    		SetServerState(2, ServerCreator.sm_cServerInfo.m_sMapName);

    	// A net level loaded by the server or join flow starts its race game, which takes this module.
    	if(!(GameType.GetInstance() instanceof GameSingleRaceNet))
    	{
    		// The game type is set before the race game is built from the stadium found by this
    		// module's path; the new object is not kept in a field here.
    		GameType.ms_GameType = GameType.GT_SINGLE_RACE;
    		new GameSingleRaceNet(SpeedwayGame.GetStadiumByPathNet(GetModulePath()));
    	}
    }
    
    /**
     * The game mode is deleted before the base OnDestroy runs; the console, time compensator,
     * connection manager and precache are released after it. Each client helper is stopped and
     * detached with Acquire(null) before being deleted, and the replication callback is cleared
     * last.
     */
    public void OnDestroy()
    {
        LogR("LawmanModuleNet:OnDestroy();\n");
    	
    	m_bRejoining = false;
    	
    	// Game timer back to normal
    	Game._bDisbaleTimerStopping = false;
        TimersUpdateFromServer(GetAbsoluteTime());
    	
        if(m_GameMode != null)
        {
            m_GameMode.delete();
            m_GameMode = null;
        }

        super.OnDestroy();
        
        if(m_cErrorMsgConsole != null)
        {
            m_cErrorMsgConsole.delete();
            m_cErrorMsgConsole = null;
        }
        if(m_cTimeCompensator != null)
        {
            m_cTimeCompensator.Stop();
            m_cTimeCompensator.Acquire(null);
            ((GameObject)m_cTimeCompensator).delete();
            m_cTimeCompensator = null;
        }
        if(m_cConnectionStatusManager != null)
        {
            m_cConnectionStatusManager.Stop();
            m_cConnectionStatusManager.Acquire(null);
            ((GameObject)m_cConnectionStatusManager).delete();
            m_cConnectionStatusManager = null;
        }
        // The static precache hook is released even when PrecacheStatic has already dropped the
        // instance reference.
        PrecacheNet.ReleaseOnPrecache();
        if(m_cPrecache != null)
        {
        	m_cPrecache.delete();
            m_cPrecache = null;
        }
        RegisterReplicationCallback(null);
    }
    
    public void OnPrecache()
    {
    	PrecacheNet.OnPrecache(this);
    }
    
    public void PrecacheStatic()
    {
    	if(m_cPrecache != null)
    	{
    		m_cPrecache.PrecacheStatic();
    		m_cPrecache = null;
    	}
    }
    
    void InitGameMode()
    {
        InitGameModeObject();
    }

    /**
     * Returns the stadium's net map path, or one of two placeholder strings that tells whether the
     * game instance or the stadium is missing; used as the level name in server state updates.
     */
    String GetLevelName()
    {
    	if(GameType.GetInstance() != null)
    	{
    		if(GameType.GetInstance().m_oStadium != null)
    		{
    			return GameType.GetInstance().m_oStadium.m_sMapPathNet;
    		}
    		else
    		{
    			return "NO_STADIUM_CREATED_YET";
    		}
    	}
    	else
    		return "NO_GAME_INSTANCE_YET";
    }
    
    Camera m_cSpectateCamera = null;
    /**
     * Static scratch vectors shared by all instances. When no positioner is found, the camera gets
     * whatever values an earlier call left in them.
     */
    private final static Vector sm_vrPos = new Vector();
    private final static Vector sm_vrUp = new Vector();
    private final static Vector sm_vrForward = new Vector();    
    /**
     * Places the spectate camera from the first SpectateCameraPositioner, or else from the first
     * SpawnPoint raised by 160 units, and logs an error when no positioner exists. For example, a
     * spawn at y = 20 puts the camera at y = 180, using the spawn's forward and up vectors.
     */
    void InitSpectatorView()
    {
    	m_cSpectateCamera = (Camera)CreateObject("SpectateCamera");
    	// Try spectate camera positioner
    	ControlObject cPositioner = null;
    	boolean bShiftUp = false;
    	GameObject[] aPositioners = GetObjectsFromClass("SpectateCameraPositioner");
    	if(aPositioners != null && aPositioners.length > 0)
    	{
    		cPositioner = (ControlObject)aPositioners[0];
    	}
    	else
    		CrashLogError("Can't find object of class SpectateCameraPositioner!");
    	
    	// Try spawn point
    	if(cPositioner == null)
    	{
	    	GameObject[] aSpawns = GetObjectsFromClass("SpawnPoint");
	    	if(aSpawns != null && aSpawns.length > 0)
	    	{
	    		cPositioner = (ControlObject)aSpawns[0];
	    		bShiftUp = true;
	    	}
    	}
    	
    	if(cPositioner != null)
    	{
    		cPositioner.GetForwardVector(sm_vrForward);
        	cPositioner.GetUpVector(sm_vrUp);
        	cPositioner.GetPosition(sm_vrPos);
        	if(bShiftUp)
        		sm_vrPos.fY += 160f;
    	}
    	
    	m_cSpectateCamera.FromForwardUpPos(sm_vrForward, sm_vrUp, sm_vrPos);
    	
    	// Force spectator camera
    	ActivateSpectatorView();
    }
    
    /**
     * This getter and the next two fall back to constant zero, forward and up vectors until the
     * spectate camera exists.
     */
    Vector GetSpectatorCameraPos()
    {
    	if(m_cSpectateCamera != null)
    		return m_cSpectateCamera.GetPositionVolatile();
    	else
    		return Vector.Zero;
    }
    
    Vector GetSpectatorCameraForward()
    {
    	if(m_cSpectateCamera != null)
    		return m_cSpectateCamera.GetForwardVectorVolatile();
    	else
    		return Vector.Forward;
    }

    Vector GetSpectatorCameraUp()
    {
    	if(m_cSpectateCamera != null)
    	{
    		return m_cSpectateCamera.GetUpVectorVolatile();
    	}
    	else
    		return Vector.Up;
    }

    /**
     * Empty here; OnFrame calls it whenever no view is active.
     */
    void ActivateSpectatorView()
    {
    }

    void ShowErrorMsg(String sTxt)
    {
        if(m_cErrorMsgConsole != null)
            m_cErrorMsgConsole.AddText(sTxt);
    }
    
    void HideErrorMsg()
    {
        if(m_cErrorMsgConsole != null)
            m_cErrorMsgConsole.AddText(null);
    }    

    public boolean IsNetModule()
    {
        return true;
    }
    
    /**
     * Set by ForceDisconnectFromServer and never cleared in this class.
     */
    boolean m_bForcedDisconnectFromServer = false;
    /**
     * Starts true and is cleared before each DisconnectFromServer call, so
     * ForceDisconnectFromServer and OnDestroyNetwork disconnect at most once between them.
     */
    boolean m_bConnectedToServer = true;
    
    /**
     * Set when the server kicks this client.
     */
    boolean m_bDisconnectExpected = false;
    
    DialogueOK m_oDlgOK;
    
    /**
     * Net event kinds kept in m_iNetEventMode; NET_EVENT_UKNOWN means no event is pending, which
     * IsEventNow reports as false.
     */
    final static int NET_EVENT_UKNOWN = 0;	
    final static int NET_EVENT_RESTART = 1;	
    final static int NET_EVENT_FORCED_START = 2;	
    final static int NET_EVENT_FALSTART = 3;
    
    public boolean IsConnectedToServer()
    {
        return m_bConnectedToServer;
    }

    /**
     * Updates the shared server info object in place with the current player count and a running
     * flag, then returns it. The flag is true only while the server state is below 4, and the
     * method returns null when there is no server info.
     */
    static NetServerInfo GetServerInfo()
    {
        NetServerInfo cServerInfo = LawmanGame.GetInstance().GetServerInfo();
        if(cServerInfo == null)
            return null;
        cServerInfo.m_nPlayersCnt = GetCurrentPlayersCnt();
        cServerInfo.m_bRunning = (GetServerState() < 4);
        return cServerInfo;
    }

    /**
     * Counts peers and adds one when a non-dedicated server was created, so the host is counted.
     * For example, 3 peers give 4 on a listen server and 3 on a dedicated one.
     */
    static int GetCurrentPlayersCnt()
    {
        int nPlayers = GameObject.GetPeersCount();
        if(ServerCreator.sm_cServerInfo != null && !ServerCreator.sm_cServerInfo.IsDedicated())
            nPlayers++;
        return nPlayers;
    }
    
    /**
     * Host ID 0 is ignored; any other join is passed to the race game together with this module,
     * then logged.
     */
    public void OnHostJoinGame(int nHostID)
    {
    	if(nHostID == 0)
    		return;
    	
		if(GameType.GetInstance() instanceof GameSingleRaceNet)
    	{	
    		GameSingleRaceNet game = (GameSingleRaceNet)GameType.GetInstance();
    		game.OnClientJoin(nHostID, this);
    	}
	
		CrashLogInfo("[SpeedwayModuleNet.OnHostJoinGame] Host <"+nHostID+"> joined the game!\n");
	}
    
    public void OnHostLeftGame(int nHostID)
    {
    	CrashLogInfo("[LawmanModuleNet.OnHostLeftGame] Host <"+nHostID+"> left the game!\n");
		
		if(GameType.GetInstance() instanceof GameSingleRaceNet)
    	{	
    		GameSingleRaceNet game = (GameSingleRaceNet)GameType.GetInstance();
    		game.OnClientLeft(nHostID);
    	}
    }
    
    /**
     * Returns to the main GUI, kills networking after a tiny delay, and half a second later shows
     * a dialog chosen by m_iDisconnectReason. Only the rejoin reason also schedules joining the
     * next stadium in 10 seconds and sets m_bRejoining. Any value outside the five cases shows no
     * dialog. The reason is reset at the end, so a later disconnect with no reason set shows the
     * connection-lost text.
     */
    public void OnDisconnectFromServer(int reason)
    {
    	CrashLogInfo("OnDisconnectFromServer()\n");
        
		GUIModule.GetInstance().ShowGUI(GUIModule.GUI_MAIN);
		GUIModule.GetInstance().Activate();
		GUIModule.GetInstance().GetGUI(GUIModule.GUI_MAIN);
		GUIModule.GetInstance().KillNet(0.0001f);
		
		CrashLogInfo("OnDisconnectFromServer() - m_iDisconnectReason = "+m_iDisconnectReason+"\n");
		
		switch(m_iDisconnectReason)
		{
		case DR_UNKNOWN:
			GUIModule.GetInstance().CallDialogIn(0, Text.Get("&NetConnectionLost&"), 0.5f);
        	break;
		case DR_REJOINING:
			GUIModule.GetInstance().CallDialogIn(GUI.DLG_REJOINING, Text.Get("&NetRejoining&"), 0.5f);
			GUIModule.GetInstance().JoinNextStadium(10f);
			m_bRejoining = true;
        	break;
		case DR_KICKED_OUT:
			GUIModule.GetInstance().CallDialogIn(0, Text.Get("&NetKickedOut&"), 0.5f);
        	break;
		case DR_GAME_FULL:
			GUIModule.GetInstance().CallDialogIn(0, Text.Get("&NetGameFull&"), 0.5f);
        	break;
		case DR_GAME_OVER:
			GUIModule.GetInstance().CallDialogIn(0, Text.Get("&NetGameOver&"), 0.5f);
        	break;
		}
		
		m_iDisconnectReason = DR_UNKNOWN;
    }

    /**
     * Records the forced disconnect every time, but disconnects only while still marked connected,
     * so repeated calls disconnect once.
     */
    void ForceDisconnectFromServer()
    {
        m_bForcedDisconnectFromServer = true;
        if (m_bConnectedToServer)
        {
            m_bConnectedToServer = false;
            DisconnectFromServer();
        }
    }
    
    /**
     * Runs ForceDisconnectFromServer by name after the given delay in seconds.
     */
    void ForceDisconnectFromServerDelayed(float time)
    {
    	CallMethodIn("ForceDisconnectFromServer", time);
    }
    
    /**
     * Acts only on the server. Nothing happens when no player has that nick, or when GetNetIsOwner
     * is true for the found relay.
     */
    public void Kick(String name)
    {
		if (AmIServer())
		{
            NetRelay relay = SpeedwaySession.FindPlayerByNick(name);
            if(relay != null && !relay.GetNetIsOwner())
            {
				GameSingleRaceNet game = (GameSingleRaceNet)GameType.GetInstance();
				if(game!= null)
					game.ThrowClient(relay.m_nClientID);
            }
		}
    }
	
	/**
	 * Stores the restart time and calls NetRaceRestartIn by name after RestartDelay seconds.
	 */
	public void NetRaceRestartInDelayed(float RestartTime, float RestartDelay)
	{
		m_fEventTime = RestartTime;
		CallMethodIn("NetRaceRestartIn", RestartDelay);
	}
	
	/**
	 * Restarts the race, then disables any further scheduled calls of itself.
	 */
	public void NetRaceRestartIn()
	{
		GameSingleRaceNet game = (GameSingleRaceNet)GameType.GetInstance();
		if(game != null)
			game.RaceRestart();

		DisableCallMethod("NetRaceRestartIn");
	}

	private int m_iNetEventMode = NET_EVENT_UKNOWN;	
	
	public boolean IsEventNow()
	{
		if (m_iNetEventMode != NET_EVENT_UKNOWN)
			return true;
		else
			return false;
	}
	
	/**
	 * First cancels any pending countdown, event firing and delayed race-started message, so a new
	 * event replaces the old one instead of running beside it. NET_EVENT_UKNOWN only cancels.
	 * Otherwise it swaps the GUIs for the event kind and schedules NetEventNow after time seconds.
	 * It then shows the first count at once and repeats it every second. For time = 5 the dialog
	 * shows 5 at once, then 4, 3, 2 and 1 on the following seconds.
	 */
	public void NetEventIn(int EventId, float time)
	{
		DisableCallMethod("NetEventCountdown");
        DisableCallMethod("NetEventNow");
        
        DisableCallMethod("RaceStartedMessageDelayed");
		
		m_iNetEventMode =EventId;
		if (EventId == NET_EVENT_UKNOWN)
		{			
			return;
		}
		
		switch(EventId)
		{
		case NET_EVENT_RESTART:
			ShowGUI(GUI_RACE_BREAKED);
			RemoveGUI(GUI_NET_EVENT);
			RemoveGUI(GUI_RACE_RESULTS);
			RemoveGUI(GUI_RACE_SHOW_RESULTS);
			break;
		case NET_EVENT_FORCED_START:
			ShowGUI(GUI_NET_EVENT);
			RemoveGUI(GUI_RACE_BREAKED);
			RemoveGUI(GUI_RACE_RESULTS);
			RemoveGUI(GUI_RACE_SHOW_RESULTS);						
			break;
		case NET_EVENT_FALSTART:
			ShowGUI(GUI_RACE_BREAKED);
			RemoveGUI(GUI_NET_EVENT);
			RemoveGUI(GUI_RACE_RESULTS);
			RemoveGUI(GUI_RACE_SHOW_RESULTS);
			break;
		}
		
		CallMethodIn("NetEventNow", time);
		m_fEventCountdown = time;
		NetEventCountdown();
		CallMethodEvery("NetEventCountdown", 1f);
	}
	
	/**
	 * Cancels the timers, then acts by mode. Restart and false start restart the race only on the
	 * server, while a forced start runs on every peer. Both event GUIs are removed and the mode
	 * returns to NET_EVENT_UKNOWN.
	 */
	public void NetEventNow()
	{
		DisableCallMethod("NetEventCountdown");
        DisableCallMethod("NetEventNow");
        
        DisableCallMethod("RaceStartedMessageDelayed");
        
		switch(m_iNetEventMode)
		{
		case NET_EVENT_RESTART:
			if (AmIServer())
			{
				((GameSingleRaceNet)GameType.GetInstance()).RaceRestartNow();
			}
			break;
		case NET_EVENT_FORCED_START:
			((GameSingleRaceNet)GameType.GetInstance()).ForceRaceStartNow();	
			
			break;
		case NET_EVENT_FALSTART:
			if (AmIServer())
			{
				((GameSingleRaceNet)GameType.GetInstance()).RaceRestartNow();
			}
			break;
		}
		
		RemoveGUI(GUI_NET_EVENT);
        RemoveGUI(GUI_RACE_BREAKED);
        
		m_iNetEventMode = NET_EVENT_UKNOWN;
	}
    
	/**
	 * Picks the GUI for the current mode, falling back to the net event GUI, and writes a
	 * localized message with the remaining seconds into its ID_DIALOGUE element. With no event
	 * set, the fallback GUI gets no text. The count drops by one on every call, even when no GUI
	 * or element is found.
	 */
	public void NetEventCountdown()
	{
		GUI gui = null;
		
		switch(m_iNetEventMode)
		{
		case NET_EVENT_RESTART:
			gui = GetGUI(GUI_RACE_BREAKED);
			break;
		case NET_EVENT_FORCED_START:
			gui = GetGUI(GUI_NET_EVENT);
			break;
		case NET_EVENT_FALSTART:
			gui = GetGUI(GUI_RACE_BREAKED);
			break;
		default:
			gui = GetGUI(GUI_NET_EVENT);
			break;
		}
		
		if (gui != null)
		{
			UIStatic ui = (UIStatic)gui.GetElem("ID_DIALOGUE");
			if (ui != null)
			{
				switch(m_iNetEventMode)
				{
				case NET_EVENT_RESTART:
					// The cast truncates, so a count of 4.7 would show as 4.
					ui.SetText(Text.Get("&NetRestartRaceIn&")+(int)m_fEventCountdown+Text.Get("&NetRestartRaceSeconds&"));
			        ui.Show();
					break;
				case NET_EVENT_FORCED_START:
					ui.SetText(Text.Get("&NetForcedStartRaceIn&")+(int)m_fEventCountdown+Text.Get("&NetRestartRaceSeconds&"));
					ui.Show();
					break;
				case NET_EVENT_FALSTART:
					ui.SetText(Text.Get("&NetFalstartIn&")+(int)m_fEventCountdown+Text.Get("&NetRestartRaceSeconds&"));
					ui.Show();
					break;
				}
				
			}
		}
		m_fEventCountdown--;
	}
	
	/**
	 * Cancels the event without firing it: the timers are disabled, only the GUI for the current
	 * mode is removed, and the mode is cleared.
	 */
	public void BreakNetEvent()
	{
		DisableCallMethod("NetEventCountdown");
        DisableCallMethod("NetEventNow");
        
        DisableCallMethod("RaceStartedMessageDelayed");
		
		switch(m_iNetEventMode)
		{
		case NET_EVENT_RESTART:
			RemoveGUI(GUI_RACE_BREAKED);
			break;
		case NET_EVENT_FORCED_START:
			RemoveGUI(GUI_NET_EVENT);
			break;
		case NET_EVENT_FALSTART:
			RemoveGUI(GUI_RACE_BREAKED);
			break;
		}
		
		m_iNetEventMode = NET_EVENT_UKNOWN;
	}
	
	/**
	 * Sends the race-already-started message after 4 seconds; NetEventIn, NetEventNow or
	 * BreakNetEvent before then cancels it.
	 */
	public void RaceAlreadyStartedDelayed()
	{
		CallMethodIn("RaceStartedMessageDelayed", 4f);
	}
	
	public void RaceStartedMessageDelayed()
	{
        LogR("RaceStartedMessageDelayed()\n");
		SpeedwaySession.SendRaceAlreadyStarted();
	}
	
	/**
	 * Shared across instances and filled by the first constructor call.
	 */
	static Class sm_cGameModeClassCache;
	
	boolean m_bModuleLoaded = false;
    /**
     * Sets the loaded flag once; until then OnInputKey ignores Escape.
     */
    public void StartMissionFromUILoading()
    {
        if(!m_bModuleLoaded)
        {
            m_bModuleLoaded = true;
        }
    }

    boolean IsGame()
    {
        return GameType.GetInstance() != null;
    }
    
    boolean m_bPrecached = false;
    /**
     * Once precaching ends, replication is unlocked and any in-game UI remembered in
     * m_cCurrentInGameUIInfo is shown again.
     */
    public void OnPrecacheNetEnd()
    {
    	LogR("OnPrecacheNetEnd in SpeedwayModuleNet\n");
        ReplicationUnlock();
    	m_bPrecached = true;
    	RestoreInGameUI();
    }
    
    /**
     * Stops ApplyNetSay from opening chat and closes the chat edit; GameMode.cSingleton must be
     * non-null when this is called.
     */
    public void LockNetSay()
    {
    	m_bLockNetSay = true;
        GameMode.cSingleton.DectivateChatEdit();
    }
    public void UnlockNetSay()
    {
    	m_bLockNetSay = false;
    }
    /**
     * Static, so the chat lock is shared by every module instance.
     */
    static public boolean m_bLockNetSay = false;
    
    /**
     * Marks the disconnect as expected, stops connection monitoring, shows the lost-connection
     * text, and calls LevelFinished with end mode 7 and a delay of 6.
     */
    public void OnKickFromServer(String sText)
    {
        CrashLogInfo("SpeedwayModuleNet.OnKickFromServer()\n");
        
        m_bDisconnectExpected = true;
        if (m_cConnectionStatusManager != null)
        {
            m_cConnectionStatusManager.Stop();
        }
        ShowErrorMsg(Text.Get("&NetMsg_ConnectionToServerLost&"));
        LevelFinished(7, 6f);
    }
    
    /**
     * On the server it deletes the authorization manager and sets server state 5 with the level
     * name. It closes the master-server entry only for an Internet server, then shuts the server
     * down. On a client it disconnects if still connected and stops both helpers without deleting
     * them; deletion is left to OnDestroy.
     */
    public void OnDestroyNetwork()
    {
    	CrashLogInfo("SpeedwayModuleNet:OnDestroyNetwork()\n");
        if(IsServer())
        {
        	if(m_cAuthorizationManager != null)
            {
        		m_cAuthorizationManager.delete();
                m_cAuthorizationManager = null;
            }
        	SetServerState(5, GetLevelName());
        	
			if(GetServerInfo() != null)
			{
				if(GetServerInfo().IsInternet())
				{
					CrashLogInfo("Closing Internet server...");
					MasterClient cMasterClient = MasterClient.GetMasterClient();
		            cMasterClient.CloseGameSever();
				}
				else
					CrashLogInfo("Closing LAN server...");
			}
			else
			{
				CrashLogError(" ServerInfo not found on destroy of " + this + "\n");
			}
           
			ShutdownServer();
        }
        else
        {
            if(m_bConnectedToServer)
            {
                m_bConnectedToServer = false;
                DisconnectFromServer();
            }
            if(m_cTimeCompensator != null)
            {
                m_cTimeCompensator.Acquire(null);
                m_cTimeCompensator.Stop();
            }
            if(m_cConnectionStatusManager != null)
            {
                m_cConnectionStatusManager.Stop();
            }
        }
    }

    public void OnReplicationLocked()
    {
    }
    
    public void OnReplicationUnlocked()
    {
    }
    

    /**
     * Delay in seconds before the time compensator restarts after a world-state reload, shorter
     * than the 10 seconds used at creation.
     */
    float m_fReloadWorldStateTimeCompensatorStartDelay = 0.7f;
    /**
     * Paired with OnPostReloadWorldState: the compensator is stopped before the reload and
     * reattached with a delayed start after it.
     */
    public void OnPreReloadWorldState()
    {
        if(m_cTimeCompensator != null)
            m_cTimeCompensator.Stop();
    }
    
    public void OnPostReloadWorldState()
    {
        if(m_cTimeCompensator != null)
        {
            m_cTimeCompensator.Acquire(this);
            m_cTimeCompensator.StartIn(m_fReloadWorldStateTimeCompensatorStartDelay);
        }
    }
    
    /**
     * Without an authorization manager, as on clients or after network teardown, every CRC query
     * is rejected.
     */
    public boolean OnValidateCRC(int nQueryNum, int nCRC)
    {
        if(m_cAuthorizationManager != null)
        {
            return m_cAuthorizationManager.ValidateAuthorizationQuery(nQueryNum, nCRC);
        }
        else
            return false;
    }
    
    public int FreeMsgrCallback_GetCurrentGameVersion()
    {
        return GameVersion.GetCurrent();
    }
    
    public INetServerInfo FreeMsgrServerCallback_GetCurrentServerInfo()
    {
        return SpeedwayModuleNet.GetServerInfo();
    }
    
    /**
     * Builds a new full-info object on each call.
     */
    public INetServerFullInfo FreeMsgrServerCallback_GetCurrentServerFullInfo()
    {
        return new NetServerFullInfo(this);
    }
    
    public INetServerJoinData AuthorizationMngrCallback_CreateNewServerJoinData()
    {
        return new NetServerJoinData();
    }
    
    public IAuthorizationQuery AuthorizationMngrCallback_CreateNewAuthorizationQuery()
    {
        return new AuthorizationQuery();
    }
    
    public int FreeMsgrCallback_GetCurrentGameForMS()
    {
        return GameVersion.GetGameTypeForMS();
    }

    public int FreeMsgrCallback_GetDefaultGamePort()
    {
        return NetServerInfo._DEFAULT_GAME_PORT;
    }
    
    /**
     * This callback and the next two forward time compensator results to the connection status
     * manager, and only log them when there is none.
     */
    public void TimeCompensatorCallback_OnOk()
    {
        if(m_cConnectionStatusManager != null)
        {
            m_cConnectionStatusManager.TimeCompensatorOk();
        }
        else
        	CrashLogInfo("TimeCompensator: ConnectionOK\n");
    }
    
    public void TimeCompensatorCallback_OnNotResponding()
    {
        if(m_cConnectionStatusManager != null)
        {
            m_cConnectionStatusManager.TimeCompensatorServerNotResponding();
        }
        else
        	CrashLogInfo("TimeCompensator: ServerNotResponding\n");
    }
    
    public void TimeCompensatorCallback_OnConnectionLost()
    {
        if(m_cConnectionStatusManager != null)
        {
            m_cConnectionStatusManager.TimeCompensatorConnectionToServerLost();
        }
        else
        	CrashLogInfo("TimeCompensator: ConnectionToServerLost\n");
    }
    
    public void TimeCompensatorCallback_SendServerPing()
    {
    }
    
    /**
     * Reports the local player's latency cast to int, or 0 when there is no local player.
     */
    public void ConnectionStatusManagerCallback_RequestUpdate(IConnectionStatusManager cManager)
    {
        if(cManager != null)
        {
            int nLatency = 0;
            if(Session.sm_LocalPlayer != null)
                nLatency = (int)Session.sm_LocalPlayer.GetLatencyToServer();
            cManager.UpdateLatency(nLatency);
        }
    }
    
    public void ConnectionStatusManagerCallback_SetStatus(int nStatus)
    {
        if(GameMode.cSingleton != null)
        {
            GameMode.cSingleton.SetConnectionStatus(nStatus);
        }
    }

    boolean m_bLockBeingsControlers = false;
    /**
     * Stores the lock flag. Locking also resets the main player's controller, while unlocking only
     * clears the flag.
     */
    public void ConnectionStatusManagerCallback_LockPlayer(boolean bLock)
    {
        m_bLockBeingsControlers = bLock;
        if(m_bLockBeingsControlers)
        {
            Being cMainPlayer = GetMainPlayer();
            if(cMainPlayer != null)
            {
                cMainPlayer.ResetControllerOnLock();
            }
        }
    }
    
    public void ConnectionStatusManagerCallback_Disconnect()
    {
        ForceDisconnectFromServer();
    }
    
    /**
     * Seconds accumulated since the last anti-cheat data check.
     */
    float m_fACDataCheckTimer = 0;
    
    /**
     * Before the base frame it restores a view if none is active and counts the next-stadium timer
     * down. On the server it also advances session time and result waiting. After the base frame,
     * in a net game, the check timer accumulates and runs CheckACData once it passes
     * ACDATA_CHECK_INTERVAL, reporting any cheating to the race game.
     */
    public void OnFrame()
    {
    	if(!IsAnyViewActive())
    	{
    		ActivateSpectatorView();
    	}
    	
    	// Count down
    	if(m_fNextStadiumTimer > 0f)
    		m_fNextStadiumTimer -= GetTimeDelta();
    	
    	if(AmIServer())
    	{
    		SpeedwaySession.AddTime(GetTimeDelta());
    		SpeedwaySession.UpdateWatingForResults();
    	}
    	
    	
        super.OnFrame();
        
        if(IsNetGame())
        {
        	m_fACDataCheckTimer += GetTimeDelta();
	        if(m_fACDataCheckTimer > SpeedwayGame.ACDATA_CHECK_INTERVAL)
	        {
	        	// Reset to 0 rather than reduced by the interval, so the overshoot is dropped and
	        	// each check comes slightly later.
	        	m_fACDataCheckTimer = 0;
				SpeedwayGame.GetSingleton().CheckACData();
				
				if(SpeedwayGame.ms_bPlayerIsCheating)
				{
					GameSingleRaceNet game = (GameSingleRaceNet)GameType.GetInstance();
					if(game != null)
						game.OnPlayerCheating();
				}
	        }
        }
    }

    boolean BeingCreated(Being being) { return false; }
    void BeingDestroyed(Being being) {}
    void AddObjectLocation(IObjectLocation cObject) {}
    void RemoveObjectLocation(IObjectLocation cObject) {}
    /**
     * Null when there is no local player.
     */
    Being GetMainPlayer()
    {
    	return Session.sm_LocalPlayer != null ? Session.sm_LocalPlayer.m_Being : null;
    }

    boolean m_bLevelFinished = false;
    int m_nLevelEndMode = 0;
    /**
     * On the server the state becomes 3 for end mode 4 and 4 for any other mode, and from state 4
     * upward GetServerInfo reports the server as not running.
     */
    public void LevelFinished(int nLevelEndMode, float fLevelEndDelay)
    {
        m_bLevelFinished = true;

        if(IsServer())
        {
        	int nState = (nLevelEndMode == 4 ? 3 : 4);
        	SetServerState(nState , GetLevelName());
        }
        m_nLevelEndMode = nLevelEndMode;
    }
    /**
     * Uses the mode stored by the last LevelFinished call, or 0 if there was none.
     */
    public void LevelEnd()
    {
        LevelEnd(m_nLevelEndMode);
    }
    public void LevelEnd(int nMode)
    {
    }
    
    public boolean CanGameControllerProcessInputs() { return true; }
    public boolean CanExecuteBeingInputs() { return true; }
    
    public boolean CanExecuteInput()
    {
        return true;
    }
    
    boolean m_bNetStatistics = false;
    /**
     * Values above 0.5 count as pressed. Action 41 follows the key state both ways, while actions
     * 42 to 45 act only on press; other actions are ignored.
     */
    public void ExecuteInput(int nAction, float fValue, Object cDataRef)
    {
        boolean bKeyState = fValue > 0.5f;
        
        switch(nAction)
        {
	        case 41:
	            m_bNetStatistics = bKeyState;
	            ApplyNetStatistics();
	            break;
	        case 42:
	            if(bKeyState)
	                ApplyNetSay();
	            break;
	        case 43:
	            if(bKeyState)
	                ApplyNetSayTeam();
	            break;
	        case 44:
	            if(bKeyState)
	                ApplyNetChangeTeam();
	            break;
	        case 45:
	            if(bKeyState)
	                ApplyNetVoice();
	            break;
        }
    }   
    
    public void ApplyNetVoice()
    {
    }
    
    public void ApplyNetChangeTeam()
    {
    }
    
    public void ApplyNetSayTeam()
    {
    }
    
    /**
     * Does nothing outside the lobby, while chat is locked, or without a game mode. With either
     * control key held it shows the last hidden net message; otherwise it opens chat edit.
     */
    public void ApplyNetSay()
    {
    	if(BlockChatting())
    		return;
    	
        CrashLogInfo("ApplyNetSay()\n");
        if(GameMode.cSingleton != null && !m_bLockNetSay)
        {
            // Left or right control key
            boolean bControl = GetKeyState(29);
            if(!bControl)
                bControl = GetKeyState(157);
            
            if(bControl)
                GameMode.cSingleton.ShowLastHiddenNetMessage();
            else
                GameMode.cSingleton.ActivateChatEdit(0);
        }
    }

    
    /**
     * Chat is blocked whenever the race game is not in the lobby; the cast requires the current
     * game to be a GameSingleRaceNet.
     */
    boolean BlockChatting()
    {
    	if(!((GameSingleRaceNet)GameType.GetInstance()).IsInLobby())
    		return true;
    	else
    		return false;
    }
	
    public void ApplyNetStatistics()
    {
    }
    
    public void ApplyState()
    {
    }    
    
    public void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
    {
        // Keyboard action 9 calls ApplyNetSay on both press and release, and does so before the
        // loaded check.
        switch(SpeedwayGame.m_oInput.GetKeybAction(nKeyCode))
        {
        	case 9:
        		ApplyNetSay();
        		break;
        }
        
        if(!m_bModuleLoaded)
            return;

        // Escape key
        if(bKeyState && nKeyCode == 1)
        {
            // LevelBreak is queued by name to run at frame end, not called directly.
            CallOnFrameEnd("LevelBreak");
        }
    }
    
    boolean m_bStatistics = false;
    
    void SwitchStatistics(boolean bShow)
    {
    }
    
    
    /**
     * Turns statistics off only when they are shown and the game mode no longer allows them.
     */
    void DisableStatisticsIfNeeded()
    {
        if(m_bStatistics && GameMode.cSingleton != null)
        {
            if(!GameMode.cSingleton.CanShowStatistics())
                SwitchStatistics(false);
        }
    }
    
    boolean m_bLevelBreak = false;
    void LevelBreak()
    {
    }
    
    void ReturnFromMenu()
    {
    }

    public void ShowInGameMenu(int nID, boolean bDisableInputs)
    {
    }
    
    public void HideInGameMenu()
    {
    }
    
    
    CurrentInGameUIInfo m_cCurrentInGameUIInfo = null;
    /**
     * Does nothing unless in-game UI info was remembered.
     */
    void RestoreInGameUI()
    {
        if(m_cCurrentInGameUIInfo != null)
        {
            ShowInGameMenu(m_cCurrentInGameUIInfo.m_nId, m_cCurrentInGameUIInfo.m_bDisableInputs);
        }
    }


    /**
     * Server only. It uses the first GameMode found in this module, logging an error when there
     * are several, or creates one from m_cDefaultGameModeClass when there is none. Only an object
     * that is a GameMode is stored and initialized; anything else is logged as an error. Clients
     * leave m_GameMode null.
     */
    void InitGameModeObject()
    {
        if(IsServer())
        {
            GameObject cGameMode = null;
            GameObject[] aGameModes = GetObjectsFromClassModule("GameMode", this);
            if(aGameModes == null || aGameModes.length == 0)
            {
                CrashLogInfo("No GameMode on level! Creating a new one!\n");
                if(m_cDefaultGameModeClass != null)
                {
                    cGameMode = CreateObject(m_cDefaultGameModeClass.getName());
                    CrashLogInfo("Created GameMode object ("+cGameMode+":"+cGameMode.GetUniqueID()+")\n");
                }
            }
            else
            {
                cGameMode = aGameModes[0];
                CrashLogInfo("Found GameMode object ("+cGameMode+")\n");
                if(aGameModes.length > 1)
                {
                    CrashLogError("Too many GameMode objects on level! "+aGameModes.length+"\n");
                }
            }
            
            if(cGameMode instanceof GameMode)
            {
                m_GameMode = (GameMode)cGameMode;
                m_GameMode.Init();
            }
            else if(cGameMode != null)
                CrashLogError("Cant init GameMode object! ("+cGameMode+"\n");
            else
                CrashLogError("Cant find or create GameMode object! \n");
        }
    }
    
    void RefreshControllerState()
    {
        // Forwarded only when an input controller exists.
        if(LawmanGame.GetInputController() != null)
            LawmanGame.GetInputController().RefreshControllerState();
    }
    
    void AddConsoleText(String sText)
    {
    }


    // Mission End Managers
    public void OnMissionFailed(String sComment)
    {
    }
    public void OnMissionSuccess(String sComment)
    {
    }
    public void OnMissionToBeContinue(String sComment)
    {
    }
    public void OnMissionEnded(){}
    public void OnDisableMissionEnd(){}
    public void OnPlayerDied()
    {
    }
    
    
}
