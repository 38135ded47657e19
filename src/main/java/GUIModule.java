/**
 * Owns the game's menu screens: each screen has an int ID, and GetGUIClassName maps the ID to the
 * class that CreateObject builds. GetGUI creates a screen on first request and keeps it in m_tGUIs
 * until RemoveGUI deletes it. The ShowGUI variants show a screen, store the previous current ID as
 * its parent and update m_nCurGUI, and ShowPrevGUI follows that link back. After a video-mode
 * change, a timed yes/no dialog reverts the change unless it is answered in time. Net game
 * teardown and stadium changes are driven by methods called later by name through CallMethodIn and
 * CallMethodEvery.
 */
public class GUIModule extends Module implements ISuperModule
{

	/**
	 * IDs are consecutive from 1, each one the previous plus 1, so slot 0 of m_tGUIs never holds a
	 * named screen. Inserting a constant shifts every later value.
	 */
	static final int GUI_PROFILE_SELECT = 1;
	static final int GUI_PROFILE_CREATE = GUI_PROFILE_SELECT + 1;
	static final int GUI_MAIN = GUI_PROFILE_CREATE + 1;
	static final int GUI_GAME_LOAD = GUI_MAIN + 1;
	static final int GUI_GAME_SAVE = GUI_GAME_LOAD + 1;
	static final int GUI_GAME_SELECT = GUI_GAME_SAVE + 1;
	static final int GUI_STADIUM_SELECT = GUI_GAME_SELECT + 1;
	static final int GUI_SELECT_RIDERS = GUI_STADIUM_SELECT + 1;

	static final int GUI_RACE_BREAKED = GUI_SELECT_RIDERS + 1;
	static final int GUI_RACE_ENEMIES = GUI_RACE_BREAKED + 1;
	static final int GUI_RACE_PRESENTATION = GUI_RACE_ENEMIES + 1;
	static final int GUI_RACE_REPLAY = GUI_RACE_PRESENTATION + 1;
	static final int GUI_RACE_RESULTS = GUI_RACE_REPLAY + 1;
	static final int GUI_RACE_SHOW_RESULTS = GUI_RACE_RESULTS + 1;
	static final int GUI_RACE_STATS = GUI_RACE_SHOW_RESULTS + 1;

	static final int GUI_TOURNAMENT_PAUSE = GUI_RACE_STATS + 1;
	static final int GUI_TOURNAMENT_GARAGE = GUI_TOURNAMENT_PAUSE + 1;
	static final int GUI_TOURNAMENT_CONTROL_CENTER = GUI_TOURNAMENT_GARAGE + 1;
	static final int GUI_TOURNAMENT_RESULTS = GUI_TOURNAMENT_CONTROL_CENTER + 1;
	static final int GUI_TOURNAMENT_STADIUM_PRESENTATION = GUI_TOURNAMENT_RESULTS + 1;
	static final int GUI_TOURNAMENT_TABLE = GUI_TOURNAMENT_STADIUM_PRESENTATION + 1;
	static final int GUI_TOURNAMENT_TABLE_ETC = GUI_TOURNAMENT_TABLE + 1;
	static final int GUI_TOURNAMENT_TRAINING = GUI_TOURNAMENT_TABLE_ETC + 1;
	static final int GUI_TOURNAMENT_NEWSPAPER = GUI_TOURNAMENT_TRAINING + 1;

	static final int GUI_CALLENDAR = GUI_TOURNAMENT_NEWSPAPER + 1;
	static final int GUI_GP_MENU = GUI_CALLENDAR + 1;
	static final int GUI_GP_SHOP = GUI_GP_MENU + 1;

	static final int GUI_TABLE = GUI_GP_SHOP + 1;
	static final int GUI_OPTIONS = GUI_TABLE + 1;
	static final int GUI_OPTIONS_GAME = GUI_OPTIONS + 1;
	static final int GUI_OPTIONS_SOUND = GUI_OPTIONS_GAME + 1;
	static final int GUI_OPTIONS_VIDEO = GUI_OPTIONS_SOUND + 1;
	static final int GUI_OPTIONS_CONTROL = GUI_OPTIONS_VIDEO + 1;

	static final int GUI_DIALOGUE_YES_NO = GUI_OPTIONS_CONTROL + 1;
	static final int GUI_DIALOGUE_OK = GUI_DIALOGUE_YES_NO + 1;

	static final int GUI_REPLAY_LOAD = GUI_DIALOGUE_OK + 1;
	static final int GUI_REPLAY_SAVE = GUI_REPLAY_LOAD + 1;

	static final int GUI_LOADING = GUI_REPLAY_SAVE + 1;

	static final int GUI_NET_MENU = GUI_LOADING + 1;
	static final int GUI_NET_LOBBY = GUI_NET_MENU + 1;
	static final int GUI_NET_SERVER_OPTIONS = GUI_NET_LOBBY + 1;
	static final int GUI_RACE_PRESENTATION_SKIP = GUI_NET_SERVER_OPTIONS + 1;
	static final int GUI_NET_EVENT = GUI_RACE_PRESENTATION_SKIP + 1;

	static final int GUI_LEAGUE_GARAGE = GUI_NET_EVENT + 1;
	static final int GUI_LEAGUE_SELECT = GUI_LEAGUE_GARAGE + 1;
	static final int GUI_LEAGUE_SELECT_RIDER = GUI_LEAGUE_SELECT + 1;
	static final int GUI_RESERVE_SELECT = GUI_LEAGUE_SELECT_RIDER + 1;
	static final int GUI_AFTER_PHASE = GUI_RESERVE_SELECT + 1;
	static final int GUI_DIALOGUE_HINT = GUI_AFTER_PHASE + 1;
	static final int GUI_TEST_RIDE = GUI_DIALOGUE_HINT + 1;
	static final int GUI_SELECT_SPARING_RIDERS = GUI_TEST_RIDE + 1;
	static final int GUI_GARAGE_OPTIONS = GUI_SELECT_SPARING_RIDERS + 1;
	static final int GUI_RACE_INJURY = GUI_GARAGE_OPTIONS + 1;
	static final int GUI_BACKGROUND = GUI_RACE_INJURY + 1;
	static final int GUI_CREDITS = GUI_BACKGROUND + 1;
	static final int GUI_MONEY_INFO = GUI_CREDITS + 1;
	static final int GUI_CAREER_MODE = GUI_MONEY_INFO + 1;
	static final int GUI_CUP_TREE = GUI_CAREER_MODE + 1;
	static final int GUI_BETTING = GUI_CUP_TREE + 1;
	static final int GUI_BET_INFO = GUI_BETTING + 1;
	static final int GUI_RANDOM_TRACK_PLAYER = GUI_BET_INFO + 1;
	static final int GUI_CUPS = GUI_RANDOM_TRACK_PLAYER + 1;

	/**
	 * Counting the constants above gives GUI_CUPS = 62 and GUI_NUM = 63. It sizes m_tGUIs and
	 * bounds every loop over it, so any new ID must come before it in the chain.
	 */
	static final int GUI_NUM = GUI_CUPS + 1;

	/**
	 * -1 means no screen has been shown yet; the first ShowGUI stores this -1 as its screen's
	 * parent.
	 */
	int m_nCurGUI = -1;

	/**
	 * Indexed by screen ID. A slot stays null until GetGUI or LoadGUI fills it, and RemoveGUI sets
	 * it back to null.
	 */
	private GUI[] m_tGUIs = new GUI[GUI_NUM];

	/**
	 * When non-null, OnEscape hands Escape to it first, and DialogCountdown reads its m_nID and
	 * casts it to DialogueYesNo.
	 */
	GUIDialog m_oDialog;
	Music m_MainMenuMusic = null;
	int m_iCurrentMusicID = -1;

	SpeedwayModule m_o3dMenu;

	/**
	 * Seconds shown in the keep-settings question; OnChangeResolution starts it at 10.
	 */
	int m_iDialogCountDown = 0;

	static GUIModule ms_oSingleton;
	static public LoadingBar ms_oLoadingBar;

	/**
	 * Built on first call through Game.sm_cSingleton.CreateObject by class name, so the class must
	 * be registered under "GUIModule".
	 */
	static GUIModule GetInstance()
	{
		if (ms_oSingleton == null)
			ms_oSingleton = (GUIModule) Game.sm_cSingleton.CreateObject("GUIModule");
		return ms_oSingleton;
	}

	public void OnPostCreate()
	{
		super.OnPostCreate();

		UnMuteAllSounds();

		TimerStart();

		Module.ms_TextureManager = new TextureManager();
		// The shared texture manager is set up before any sprite or screen below is created.
		Module.ms_TextureManager.Init("data/menu/uidef/Textures.def");

		// When SpeedwayGame.EDITOR is false, this goes windowed, draws a full-screen sprite and
		// runs MenuEditorApp on this module. Otherwise it loads the progress bar, puts the common
		// background at the bottom and opens profile selection.
		if (!SpeedwayGame.EDITOR)
		{
			GameObject.SetFullscreen(false);
			ApplyVideoSettings();

			// create background
			Sprite cBkg = (Sprite) CreateObject("Sprite");
			cBkg.SetSize(Vector.GiveTemp(GetScreenWidth(), GetScreenHeight(), 0.0f));
			cBkg.SetTexture(cBkg.AddTexture("blue.png"), new Rect(0.0f, 0.0f, 1, 1));
			AddSprite(cBkg);
			cBkg.Show();

			// Editor
			MenuEditorApp cEditorApp = new MenuEditorApp();
			cEditorApp.Run();
			cEditorApp.SetModule(this);
		}
		else
		{
       		LoadProgressBar();

			// ForceShowGUI makes the background current (ID 54), so the following ShowGUI stores
			// 54 in the profile screen's m_nParent.
			ForceShowGUI(GUI_BACKGROUND);
			GUI gui = GetGUI(GUI_BACKGROUND);

			gui.MoveBottom();

			ShowGUI( GUI_PROFILE_SELECT );
			ActivateOnModule();
		}

	}

	/**
	 * With a dialog open, only the dialog gets Escape, except on profile selection, where the
	 * screen gets it as well.
	 */
	public void OnEscape()
	{
		CrashLogInfo("GUIModule: ESCAPE " + GetName());

		if (m_oDialog != null)
		{
			CrashLogInfo("GUI.m_oDialog " + m_oDialog.m_nID);

			m_oDialog.OnEscape();

			if (m_nCurGUI == GUI_PROFILE_SELECT)
				GetGUI(m_nCurGUI).OnEscape();
		}
		else
		{
			CrashLogInfo("m_nCurGUI.OnEscape()");
			GetGUI(m_nCurGUI).OnEscape();
		}
	}

	/**
	 * Must be captured by OnPreChangeResolution before the mode changes. OnChangeResolution
	 * compares against it, and RevertResolutionChange restores it.
	 */
	int m_nPrevResolutionMode = 0;

	void OnPreChangeResolution()
	{
		m_nPrevResolutionMode = GetResolutionMode();
	}

	int m_nPrevMaxRefresh = 0;

	void OnPreChangeMaxRefresh()
	{
		m_nPrevMaxRefresh = GetMaxRefresh();
	}

	/**
	 * Every screen is removed, so each one is rebuilt by GetGUI on next use. The video options
	 * screen is reopened as current, and the countdown starts only if the mode or refresh rate
	 * really differs from the saved values.
	 */
	void OnChangeResolution()
	{
		GameObject.LogR("OnChangeResolution()");

		RemoveAllGUIs();

		// The old loading bar was just deleted by RemoveAllGUIs, so the static reference is
		// refetched, which loads a new one.
		ms_oLoadingBar=(LoadingBar) GetGUI( GUIModule.GUI_LOADING );
		
		ForceShowGUI( GUIModule.GUI_OPTIONS_VIDEO );

		if (m_nPrevResolutionMode != GetResolutionMode() || m_nPrevMaxRefresh != GetMaxRefresh())
		{
			m_iDialogCountDown = 10;
			GetGUI(GUIModule.GUI_OPTIONS_VIDEO).YesNoDialog(GUI.DLG_CONFIRM_SETTINGS,Text.Get("&KeepSettingsQuestion&") + m_iDialogCountDown + Text.Get( "&KeepSettingsQuestionSeconds&" ));
			// Starts a timed chain: 0.27 s later DialogPreCountdown blocks the screen's input, and
			// 0.5 s after that DialogCountdown makes its first tick.
			CallMethodIn("DialogPreCountdown", 0.27f);
			GetGlobalCursor().SetPos(Vector.GiveTemp(0.0f, 0.0f, 0.0f));
		}
	}

	public void DialogPreCountdown()
	{
		GetGUI(GUIModule.GUI_OPTIONS_VIDEO).BlockThisDamnedInput();
		CallMethodIn("DialogCountdown", 0.5f);
	}

	/**
	 * Ticks once per second and writes the remaining count into the dialog text; at 0 it reverts
	 * the change if the question is still open.
	 */
	public void DialogCountdown()
	{
		// Only the first tick sees 10, so the repeating one-second call is registered once. That
		// tick shows 9, and the ninth repeating tick reaches 0.
		if (m_iDialogCountDown == 10)
		{
			CallMethodEvery("DialogCountdown", 1.0f);
		}
		--m_iDialogCountDown;
		if (m_iDialogCountDown > 0)
		{
			((DialogueYesNo) m_oDialog).m_oDialogue.SetText(Text.Get("&KeepSettingsQuestion&") + m_iDialogCountDown
					+ Text.Get( "&KeepSettingsQuestionSeconds&" ));
		}
		else
		{
			LogR("Count = 0\n");
			// The change is reverted only while the open dialog is still the keep-settings one (ID
			// DLG_CONFIRM_SETTINGS). If the user has already answered, a count of 0 does nothing
			// here.
			if (m_oDialog.m_nID == GUI.DLG_CONFIRM_SETTINGS)
			{
				LogR("Count = A\n");
				// The repeat is stopped before the revert, so no further tick runs on the dialog
				// that OnNo closes.
				DisableCallMethod("DialogCountdown");
				RevertResolutionChange();
				((DialogueYesNo) m_oDialog).OnNo();
			}
		}

	}

	/**
	 * Restores the saved mode with 24 bpp, or 16 when 24-bit is not present, and the saved refresh
	 * rate. Afterwards the saved and current values are equal, so the OnChangeResolution scheduled
	 * here rebuilds the screens without asking again.
	 */
	void RevertResolutionChange()
	{
		int bpp = 24;

		if( !Is24bppPresent() )
		{
			bpp = 16;
		}

		if (m_nPrevResolutionMode != GetResolutionMode())
		{
			// Scheduled with zero delay, so the screen rebuild runs after SetResolutionMode below
			// has taken effect.
			CallMethodIn("OnChangeResolution", 0.0f);
			SetResolutionMode(m_nPrevResolutionMode, bpp );
		}

		if (m_nPrevMaxRefresh != GetMaxRefresh())
		{
			CallMethodIn("OnChangeResolution", 0.0f);
			SetMaxRefresh(m_nPrevMaxRefresh);
		}

		ApplyVideoSettings();
	}

	/**
	 * The cursor and all screens are released before the base module is destroyed.
	 */
	public void OnDestroy()
	{
		if( m_oCursor != null )
		{
			m_oCursor.delete();
			m_oCursor=null;
		}

		RemoveAllGUIs();

		super.OnDestroy();
	}

	/**
	 * Loads the loading bar only if none is held, so repeated calls keep the same instance.
	 */
	void LoadProgressBar()
	{
		if( ms_oLoadingBar == null )
		{
			ms_oLoadingBar=(LoadingBar) GetGUI( GUI_LOADING );
		}
	}

	/**
	 * Keeps at most one active module in SpeedwayGame.ms_oActiveModule: it returns early if this
	 * one is already active, and deactivates any other module first.
	 */
	public void Activate()
	{
		LogR("\n\n******* GUIModule - ACTIVATE ******* \n\n\n");

		if ( SpeedwayGame.ms_oActiveModule == this )
		{
			return;
		}

		if ( SpeedwayGame.ms_oActiveModule != null )
		{
			SpeedwayGame.ms_oActiveModule.Deactivate();
		}

		super.Activate();

		SpeedwayGame.ms_oActiveModule = this;
	}

	/**
	 * Does nothing unless this is the active module; the global is cleared before the base
	 * deactivation.
	 */
	public void Deactivate()
	{
		LogR("\n\n******* GUIModule - DEACTIVATE ******* \n\n\n");

		if ( SpeedwayGame.ms_oActiveModule == this )
		{
			SpeedwayGame.ms_oActiveModule = null;

			super.Deactivate();
		}
	}

	/**
	 * Activates the base module without touching SpeedwayGame.ms_oActiveModule, unlike Activate.
	 */
	public void SuperActivate()
	{
		LogR("\n\n******* GUIModule - SuperACTIVATE ******* \n\n\n");
		super.Activate();
	}

	public void SuperDeactivate()
	{
		LogR("\n\n******* GUIModule - SuperDEACTIVATE ******* \n\n\n");
		super.Deactivate();
	}

	/**
	 * Uses FindGUI, so a screen that was never loaded, or an out-of-range ID, counts as not
	 * visible and nothing is created.
	 */
	boolean IsGUIVisible( int nGUI_ )
	{
		UIWindow wnd = FindGUI( nGUI_ );

		if( wnd != null )
		{
			return wnd.IsActuallyVisible();
		}
		else
		{
			return false;
		}

	}

	/**
	 * Gives the class name CreateObject needs for a screen ID, and null for any unknown ID.
	 * GUI_OPTIONS and GUI_OPTIONS_GAME both give "OptionsGame" but get separate instances because
	 * their slots differ.
	 */
	static String GetGUIClassName( int gui_ )
	{

		switch( gui_ )
		{
			case GUI_PROFILE_SELECT:
				return "ProfileSelect";
			case GUI_PROFILE_CREATE:
				return "ProfileCreate";
			case GUI_MAIN:
				return "MainMenu";
			case GUI_GAME_LOAD:
				return "LoadGame";
			case GUI_GAME_SAVE:
				return "SaveGame";
			case GUI_GAME_SELECT:
				return "GameSelect";
			case GUI_STADIUM_SELECT:
				return "StadiumSelect";
			case GUI_SELECT_RIDERS:
				return "SelectRiders";
			case GUI_RACE_BREAKED:
				return "RaceBreaked";
			case GUI_RACE_ENEMIES:
				return "RaceEnemies";
			case GUI_RACE_PRESENTATION:
				return "RacePresentation";
			case GUI_RACE_REPLAY:
				return "RaceReplay";
			case GUI_RACE_RESULTS:
				return "RaceResults";
			case GUI_RACE_SHOW_RESULTS:
				return "RaceShowResults";
			case GUI_RACE_STATS:
				return "RaceStats";
			case GUI_TOURNAMENT_PAUSE:
				return "TournamentPause";
			case GUI_TOURNAMENT_GARAGE:
				return "GPGarage";
			case GUI_TOURNAMENT_CONTROL_CENTER:
				return "GPCenter";
			case GUI_TOURNAMENT_RESULTS:
				return "TournamentResults";
			case GUI_TOURNAMENT_STADIUM_PRESENTATION:
				return "GPStadium";
			case GUI_TOURNAMENT_TABLE:
				return "TournamentTable";
			case GUI_TOURNAMENT_TABLE_ETC:
				return "TournamentTableEtc";
			case GUI_TOURNAMENT_TRAINING:
				return "TournamentTraining";
			case GUI_TOURNAMENT_NEWSPAPER:
				return "TournamentNewspaper";
			case GUI_CALLENDAR:
				return "GPCallendar";
			case GUI_GP_MENU:
				return "GPMenu";
			case GUI_GP_SHOP:
				return "GPShop";
			case GUI_TABLE:
				return "LeagueTable";
			case GUI_OPTIONS:
				return "OptionsGame";
			case GUI_OPTIONS_GAME:
				return "OptionsGame";
			case GUI_OPTIONS_SOUND:
				return "OptionsSound";
			case GUI_OPTIONS_VIDEO:
				return "OptionsVideo";
			case GUI_OPTIONS_CONTROL:
				return "OptionsControl";
			case GUI_DIALOGUE_YES_NO:
				return "DialogueYesNo";
			case GUI_DIALOGUE_OK:
				return "DialogueOK";
			case GUI_REPLAY_LOAD:
				return "LoadReplay";
			case GUI_REPLAY_SAVE:
				return "SaveReplay";
			case GUI_LOADING:
				return "LoadingBar";
			case GUI_NET_MENU:
				return "NetMenu";
			case GUI_NET_LOBBY:
				return "NetLobby";
			case GUI_NET_SERVER_OPTIONS:
				return "NetServerOptions";
			case GUI_RACE_PRESENTATION_SKIP:
				return "RacePresentationSkip";
			case GUI_NET_EVENT:
				return "NetEvent";
			case GUI_LEAGUE_GARAGE:
				return "LeagueGarage";
			case GUI_LEAGUE_SELECT:
				return "SelectLeague";
			case GUI_LEAGUE_SELECT_RIDER:
				return "SelectLeagueRider";
			case GUI_RESERVE_SELECT:
				return "ReserveSelect";
			case GUI_AFTER_PHASE:
				return "AfterPhase";
			case GUI_DIALOGUE_HINT:
				return "DialogueHint";
			case GUI_TEST_RIDE:
				return "TestRide";
			case GUI_SELECT_SPARING_RIDERS:
				return "SelectSparingRiders";
			case GUI_GARAGE_OPTIONS:
				return "LeagueGarageOptions";
			case GUI_RACE_INJURY:
				return "RaceInjury";
			case GUI_BACKGROUND:
				return "CommonBackground";
			case GUI_CREDITS:
				return "LeagueCredits";
			case GUI_MONEY_INFO:
				return "MoneyInfo";
			case GUI_CAREER_MODE:
				return "CareerMode";
			case GUI_CUP_TREE:
				return "CupTree";
			case GUI_BETTING:
				return "Betting";
			case GUI_BET_INFO:
				return "BetInfo";
			case GUI_RANDOM_TRACK_PLAYER:
				return "RandomTrackPlayerUI";
			case GUI_CUPS:
				return "GarageCups";
		}
		return null;
	}
	/**
	 * Returns the loaded screen or null, and never loads one; IDs outside 0..GUI_NUM-1 give null.
	 */
	GUI FindGUI( int nGUI_ )
	{
		if( nGUI_ < 0 || nGUI_ >= m_tGUIs.length )
		{
			return null;
		}

		return m_tGUIs[ nGUI_ ];
	}

	/**
	 * Same range check as FindGUI, but an empty slot is filled through LoadGUI first. So
	 * GetGUI(-1), as used while no screen is current, returns null.
	 */
	GUI GetGUI( int nGUI_ )
	{
		if( nGUI_ < 0 || nGUI_ >= m_tGUIs.length )
		{
			return null;
		}

		if( m_tGUIs[ nGUI_ ] == null )
		{
			LoadGUI( nGUI_ );
		}

		return m_tGUIs[ nGUI_ ];
	}

	/**
	 * Hides loaded, visible screens only, and leaves m_nCurGUI and the parent links unchanged.
	 */
	void HideAllGUIs()
	{
		for( int i = 0; i < GUI_NUM; i++ )
		{
			if( (m_tGUIs[ i ] != null) && m_tGUIs[ i ].IsVisible() )
			{
				m_tGUIs[ i ].Hide();
			}
		}
	}

	/**
	 * Replaces any existing instance. The ID is set before Load so the screen knows its own ID
	 * while loading.
	 */
	void LoadGUI( int gui_ )
	{
		if( m_tGUIs[ gui_ ] != null )
		{
			RemoveGUI( gui_ );
		}

		GUI gui = (GUI) CreateObject( GetGUIClassName( gui_ ) );
		gui.m_nID = gui_;

		gui.Load( this );

		m_tGUIs[ gui_ ] = gui;
	}

	/**
	 * Leaves m_nCurGUI unchanged, so the next GetGUI(m_nCurGUI) builds a fresh instance of the
	 * current screen.
	 */
	void RemoveAllGUIs()
	{
		for( int i = 0; i < GUI_NUM; i++ )
		{
			if( m_tGUIs[ i ] != null )
			{
				RemoveGUI( i );
			}
		}
	}

	/**
	 * The screen is removed and deleted before the slot is nulled, so a later GetGUI creates a new
	 * object instead of reusing the deleted one.
	 */
	void RemoveGUI( int nGUI_ )
	{
		if( m_tGUIs[ nGUI_ ] != null )
		{

			m_tGUIs[ nGUI_ ].Remove();
			m_tGUIs[ nGUI_ ].delete();
			m_tGUIs[ nGUI_ ] = null;
			LogR( "RemoveGUI(i) " + nGUI_ );
		}
	}

	/**
	 * Passes the flag to joystick, keyboard and mouse handling, in that order, for every loaded
	 * screen that is actually visible, in ID order.
	 */
	void ProcessAllGUIs( boolean bProcess_ )
	{
		for( int i = 0; i < GUI_NUM; i++ )
		{
			if( (m_tGUIs[ i ] != null) && m_tGUIs[ i ].IsActuallyVisible() )
			{
				m_tGUIs[ i ].ProcessJoy( bProcess_ );
				m_tGUIs[ i ].ProcessKb( bProcess_ );
				m_tGUIs[ i ].ProcessMouse( bProcess_ );
			}
		}
	}

	/**
	 * Showing the current screen again leaves its parent alone, so a screen never becomes its own
	 * parent. Example: from GUI_MAIN (3), ShowGUI(GUI_OPTIONS = 29) sets the options parent to 3
	 * and makes 29 current.
	 */
	void ShowGUI( int nGUI_ )
	{
		if( m_nCurGUI == nGUI_ )
		{
			GetGUI( nGUI_ ).Show();
			return;
		}

		GUI gui = GetGUI( nGUI_ );

		gui.m_nParent = m_nCurGUI;

		gui.Show();

		m_nCurGUI = nGUI_;
	}

	// shows the GUI without making it the current one
	void ShowGUIEx( int nGUI_ )
	{
		if( m_nCurGUI == nGUI_ )
		{
			GetGUI( nGUI_ ).Show();
			return;
		}

		GUI gui = GetGUI( nGUI_ );

		// The parent link is still written, so ShowPrevGUI from this screen would return to the
		// screen that was current.
		gui.m_nParent = m_nCurGUI;

		gui.Show();
	}

	/**
	 * Same bookkeeping as ShowGUI, but a newly shown screen uses ForceShow; the already-current
	 * case still uses plain Show.
	 */
	void ForceShowGUI( int nGUI_ )
	{
		if( m_nCurGUI == nGUI_ )
		{
			GetGUI( nGUI_ ).Show();
			return;
		}

		GUI gui = GetGUI( nGUI_ );

		gui.m_nParent = m_nCurGUI;

		gui.ForceShow();

		m_nCurGUI = nGUI_;
	}


	/**
	 * The data is passed on every call, even for the current screen, while the parent is updated
	 * only when the screen changes.
	 */
	void ShowGUI( int nGUI_, Object oData_ )
	{
		LogR( "ShowGUI(i) " + nGUI_ );

		GUI gui = GetGUI( nGUI_ );
		// The screen's Show(Object) attaches the data before it shows, so it can read it while showing.
		gui.Show( oData_ );

		if( m_nCurGUI != nGUI_ )
		{
			gui.m_nParent = m_nCurGUI;
			m_nCurGUI = nGUI_;
		}
	}

	/**
	 * Makes the screen current without rewriting its parent, so back navigation follows the link
	 * set earlier.
	 */
	void ShowGUIOldParent( int nGUI_ )
	{
		if( m_nCurGUI == nGUI_ )
		{
			GetGUI( nGUI_ ).Show();
			return;
		}

		GUI gui = GetGUI( nGUI_ );
		gui.Show();

		m_nCurGUI = nGUI_;
	}

	/**
	 * Moves to the current screen's parent ID and shows it; a parent of 0 or less, such as the -1
	 * stored for the first screen, exits the game instead.
	 */
	public void ShowPrevGUI()
	{
		int gui = GetGUI( m_nCurGUI ).GetParentID();

		if( gui > 0 )
		{
			m_nCurGUI = gui;
			GetGUI( m_nCurGUI ).Show();
		}
		else
		{
			ExitGame();
		}
	}

	// 3d

	private Menu3d m_oMenu3d;

	/**
	 * Creates the Rider3d on first use; the cast holds because only Rider3d instances are ever
	 * assigned to m_oMenu3d here.
	 */
	public Rider3d GetRider3d()
	{
		if( m_oMenu3d != null )
		{
			return (Rider3d) m_oMenu3d;
		}
		else
		{
			m_oMenu3d = new Rider3d();
			return (Rider3d) m_oMenu3d;
		}
	}

	public void InitMenu3d()
	{
		if( m_oMenu3d == null )
		{
			m_oMenu3d = new Rider3d();
		}
	}

	// cursor

	UICursor CreateCursor()
	{
		UICursor cCursor = (UICursor) CreateObject( "UICursor" );
		cCursor.Init( this );
		return cCursor;
	}

	UICursor m_oCursor;

	/**
	 * Creates the cursor on first use; OnDestroy deletes it and clears the field.
	 */
	UICursor GetGlobalCursor()
	{
		LogR( "GetGlobalCursor\n" );
		if( m_oCursor == null )
		{
			m_oCursor = CreateCursor();
		}
		return m_oCursor;
	}

	
	
	void DestroyNetGame()
	{
		if( GameSingleRaceNet.ms_oNetGame!=null )
		{
			CrashLogInfo("DestroyNet() in GUIModdule().DestroyNetGame()!\n");
			GameSingleRaceNet.ms_oNetGame.DestroyNet();
		}
		else
		{
			CrashLogInfo("DestroyNetGame() GameSingleRaceNet.ms_oNetGame = NULL!\n");
		}
	}
	
	/**
	 * Does nothing unless the current game type is a GameSingleRaceNet.
	 */
	void _Throw(int x)
	{
		if( GameType.GetInstance() instanceof GameSingleRaceNet )
		{
			((GameSingleRaceNet) GameType.GetInstance()).ThrowClient(x);
		}
	}

	/**
	 * Runs the no-argument KillNet after the given number of seconds.
	 */
	void KillNet(float time)
	{
		CrashLogInfo("GUIModule.KillNet("+time+")\n");
		CallMethodIn("KillNet",time);
	}

	/**
	 * An existing League is destroyed in preference to the game type; only one of the two is torn
	 * down per call.
	 */
	public void KillNet()
	{
		CrashLogInfo("GUIModule.KillNet()\n");

		if( League.IsInstance() )
		{
			
			League.DestroyInstance();
		}
		else if( GameType.GetInstance() != null )
		{
			GameType.GetInstance().Destroy();
		}
	}
	


	
	/**
	 * GameOver is polled every second until it disables itself, and the delay goes into the net
	 * speedway module's timer. This needs GameType.m_oSpeedwayModule to be a non-null
	 * SpeedwayModuleNet.
	 */
	void GameOverIn(float time)
	{
		CrashLogInfo("GUIModule.GameOverIn("+time+")\n");
		CallMethodEvery("GameOver",1);
		((SpeedwayModuleNet)GameType.m_oSpeedwayModule).m_fNextStadiumTimer=time;
		super.Activate();
		return;
	}

	/**
	 * Acts only on the server, and only once the stadium timer is 0 or below, or right away when
	 * there is no speedway module. It destroys the game, returns to the main menu and stops the
	 * polling.
	 */
	public void GameOver()
	{
		CrashLogInfo("GUIModule.GameOver()\n");
		if( GameType.m_oSpeedwayModule != null )
		{
		
			if( ((SpeedwayModuleNet)GameType.m_oSpeedwayModule).m_fNextStadiumTimer <= 0 && AmIServer() )
			{
				if( GameType.GetInstance() != null )
				{
					GameType.GetInstance().Destroy();
				}

				ShowGUI(   GUIModule.GUI_MAIN);

				// The half-second delay lets the dialog open on the main menu, because
				// DelayedDialog uses whatever screen is current when it fires.
				CallDialogIn( 0, Text.Get("&NetGameOver&"), 0.5f );
				
				DisableCallMethod("GameOver");
			}
		}
		
		else if (AmIServer())
		{
			if( GameType.GetInstance() != null )
			{
				GameType.GetInstance().Destroy();
			}
			
			ShowGUI(  GUIModule.GUI_MAIN);
			
			CallDialogIn( 0, Text.Get("&NetGameOver&"), 0.5f );
		
			DisableCallMethod("GameOver");
		}
		
	}
	
	/**
	 * Same polling pattern as GameOverIn, but it drives NextStad.
	 */
	void LoadNextStadium(float time)
	{
		CrashLogInfo("GUIModule.LoadNextStadium("+time+")\n");
		CallMethodEvery("NextStad",1);
		((SpeedwayModuleNet)GameType.m_oSpeedwayModule).m_fNextStadiumTimer=time;
		super.Activate();
		return;
	}

	/**
	 * The repeat is disabled before teardown and level start, so a second tick cannot start the
	 * next level twice.
	 */
	public void NextStad()
	{
		CrashLogInfo("GUIModule.NextStad()\n");
		if( GameType.m_oSpeedwayModule != null )
		{
			
			
			if( ((SpeedwayModuleNet)GameType.m_oSpeedwayModule).m_fNextStadiumTimer <= 0 && AmIServer())
			{
				CrashLogInfo("GUIModule.NextStad() - A\n");
				DisableCallMethod("NextStad");
				KillNet();
	    		ServerCreator.StartNextLevel();
	    	}
		}
		else 
		{
			if (AmIServer())
			{
				CrashLogInfo("GUIModule.NextStad() - B\n");
				DisableCallMethod("NextStad");
	    		KillNet();
	    		ServerCreator.StartNextLevel();
			}
		}
	}
	/**
	 * Client side: activates the base module, then runs ClientJoinNextLevel after the given delay.
	 */
	public void JoinNextStadium( float time )
	{
		CrashLogInfo("GUIModule.JoinNextStadium(time)\n");
		super.Activate();
		CallMethodIn("ClientJoinNextLevel",time);
	}
	
	/**
	 * Cycles this module off, activates the menu module, then activates this one again, which
	 * deactivates the menu module. A client still marked as joining is deleted and rejoined.
	 */
	public void ClientJoinNextLevel()
	{
		CrashLogInfo("GUIModule.ClientJoinNextLevel()\n");
		
		Deactivate();

		LawmanGame.sm_cMenuModule.Activate();
		Activate();

		if( ServerJoiner.IsJoining() )
		{
			CrashLogInfo("GUIModule.ClientJoinNextLevel() - X \n");
			ServerJoiner.DeleteClient();
			ServerJoiner.Rejoin();
		}
		DisableCallMethod("ClientJoinNextLevel");
	}
	
	/**
	 * Cancels any pending delayed join, tells ServerJoiner, and tears the net game down almost at
	 * once through the delayed KillNet.
	 */
	public void ClientCancelJoin()
	{
		CrashLogInfo("GUIModule.ClientCancelJoin()\n");
		DisableCallMethod("ClientJoinNextLevel");
		ServerJoiner.JoinCanceled();
		GetInstance().KillNet(0.0001f);
	}
	
	// delayed dialogs
	private int m_iDelayedDialogId = -1;
	/**
	 * The ID and text are held for DelayedDialog; a second CallDialogIn before the first fires
	 * overwrites them, so only the last one is shown.
	 */
	private String m_sDelayeDialogText ="";
	
	
	public void CallDialogIn( int DialogId,String Text,float time )
	{
		CrashLogInfo("CallDialogIn("+DialogId+","+Text+"\n");
		m_iDelayedDialogId = DialogId;
		m_sDelayeDialogText = Text;
		CallMethodIn( "DelayedDialog", time);
	}
	
	/**
	 * Opens the OK dialog on whichever screen is current when the delay ends, not when
	 * CallDialogIn was called.
	 */
	public void DelayedDialog()
	{
		GUI gui = (GetInstance()).GetGUI( (GetInstance()).m_nCurGUI );			
		gui.OkDialog( m_iDelayedDialogId, m_sDelayeDialogText );
	}

	/**
	 * Advances the random track player by this frame's time step.
	 */
	public void  OnFrame()
	{
		RandomTrackPlayer.GetSingleton().Update( GetTimeDelta() );
	}

	/**
	 * Shows the race results screen through the singleton, which sets its parent like any other
	 * ShowGUI.
	 */
	void SG()
	{
		GetInstance().ShowGUI( GUI_RACE_SHOW_RESULTS );
	}
}
