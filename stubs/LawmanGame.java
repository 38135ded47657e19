// Stand-in for the base-game framework: the maker's base game class that SpeedwayGame extends. It reads the
// start flags, builds the framework's menu module (sm_cMenuModule, which shows the framework's
// GameUserInterface screens and goes back with ShowPrevUI), loads maps (LoadModule: the module class the map
// belongs to, with an empty scene), starts net games from the flags through ServerCreator
// and ServerJoiner, and keeps the active game module. It plays no intro, has no menu of its own beyond that
// module, and its input controller only answers RefreshControllerState.
import java.util.ArrayList;

public class LawmanGame extends Game
{
	static MenuModule sm_cMenuModule = null;
	static IntroModule sm_cIntroModule = null;
	static Module sm_cActiveGameModule = null;
	static InputController sm_cInputController = null;

	boolean m_bCreateServer = false;
	boolean m_bJoinServer = false;
	boolean m_bDedicatedServer = false;
	boolean m_bInternetServer = false;
	String m_sSaveGameToLoad = null;

	Module m_cLoadingModule = null;
	String m_sLoadingMap = null;

	static LawmanGame GetInstance()
	{
		return (LawmanGame)sm_cSingleton;
	}

	/**
	 * Flags: -server (host a LAN game), -internet (host an internet game), -dedicated (host without a
	 * local player; the engine runs as a dedicated server), -join (join the server at the address of the server settings), -load NAME (a save
	 * game to load).
	 */
	void ReadExecuteParams(String[] aParams)
	{
		for(int i = 0; i < aParams.length; i++)
		{
			String sParam = aParams[i];
			if(sParam.equalsIgnoreCase("-server"))
				m_bCreateServer = true;
			else if(sParam.equalsIgnoreCase("-internet"))
				m_bCreateServer = m_bInternetServer = true;
			else if(sParam.equalsIgnoreCase("-dedicated"))
				m_bCreateServer = m_bDedicatedServer = sm_bDedicated = true;
			else if(sParam.equalsIgnoreCase("-join"))
				m_bJoinServer = true;
			else if(sParam.equalsIgnoreCase("-load") && i + 1 < aParams.length)
				m_sSaveGameToLoad = aParams[++i];
			else
				LogR("LawmanGame: unknown parameter " + sParam + "\n");
		}
	}

	void OnSuperInitialize()
	{
		sm_cInputController = new InputController();
		NetPlayerProfile.GetCurrentProfileDir();
	}

	public void AfterIntroFinished()
	{
	}

	/**
	 * The game's menu level takes over from the framework's menu module (the game overrides this).
	 */
	void ActivateMenuLevel()
	{
	}

	void CreateMenu()
	{
		if(sm_cMenuModule == null)
			sm_cMenuModule = (MenuModule)CreateObject(MenuModule.class.getName());
	}

	/**
	 * Creates the module of the map's class; no scene is loaded, so its objects are missing. A map that
	 * is being loaded gives its module again (a game started from the module's creation loads it too).
	 * An unknown map gives null.
	 */
	Module LoadModule(String sMap)
	{
		if(m_cLoadingModule != null && sMap.equalsIgnoreCase(m_sLoadingMap))
			return m_cLoadingModule;

		String sClass = "SpeedwayModule";
		if(sMap.toLowerCase().indexOf("garage") >= 0)
			sClass = "GarageModule";
		else if(SpeedwayGame.GetStadiumByPathNet(sMap) != null)
			sClass = "SpeedwayModuleNet";
		else if(SpeedwayGame.GetStadiumByPath(sMap) == null)
		{
			CrashLogError("LawmanGame.LoadModule: unknown map " + sMap + "\n");
			return null;
		}

		Module cModule = (Module)CreateObjectNoInit(sClass);
		cModule.SetModulePath(sMap);
		m_cLoadingModule = cModule;
		m_sLoadingMap = sMap;
		cModule.InitObject();
		m_cLoadingModule = null;
		m_sLoadingMap = null;

		sm_cActiveGameModule = cModule;
		cModule.OnPrecache();
		cModule.PrecacheStatic();
		return cModule;
	}

	/**
	 * A server with a local player waits (asked again each second) until the player has chosen a profile.
	 */
	boolean WaitForPlayer(String sMethod)
	{
		if(m_bDedicatedServer || SpeedwayGame.ms_oPlayerProfile != null)
			return false;
		CallMethodIn(sMethod, 1.0f);
		return true;
	}

	void AutostartServer()
	{
		if(!WaitForPlayer("AutostartServer") && !ServerCreator.CreateServer(false, m_bDedicatedServer, null))
			CrashLogError("LawmanGame: the LAN server did not start\n");
	}

	void AutostartServerInternet()
	{
		if(!WaitForPlayer("AutostartServerInternet") && !ServerCreator.CreateServer(true, m_bDedicatedServer, null))
			CrashLogError("LawmanGame: the internet server did not start\n");
	}

	/**
	 * Joins the server at the address and port of the saved server settings.
	 */
	void AutostartClient()
	{
		if(!m_bJoinServer)
		{
			LogR("LawmanGame: save game " + m_sSaveGameToLoad + " is left to the game's menu\n");
			return;
		}
		NetServerSettings cSettings = new NetServerSettings();
		cSettings.Load();
		int nPort = cSettings.IsInternetGame() ? cSettings.GetGamePort() : NetServerInfo._DEFAULT_GAME_PORT;
		NetServerInfo cInfo = new NetServerInfo();
		if(!FreeMessagerClient.QueryServerInfo(cSettings.GetServerAddr(), nPort, cInfo))
		{
			CrashLogError("LawmanGame: no server at " + cSettings.GetServerAddr() + ":" + nPort + "\n");
			return;
		}
		ServerJoiner.Join(cInfo, cSettings.GetPassword());
	}

	static Module GetActiveGameModule()
	{
		return sm_cActiveGameModule;
	}

	static void DestroyActiveGameModule()
	{
		if(sm_cActiveGameModule != null)
		{
			sm_cActiveGameModule.Deactivate();
			sm_cActiveGameModule.delete();
			sm_cActiveGameModule = null;
		}
	}

	/**
	 * The server's own info when hosting, else the info of the server joined.
	 */
	NetServerInfo GetServerInfo()
	{
		if(ServerCreator.IsCreating())
			return ServerCreator.sm_cServerInfo;
		return (NetServerInfo)ServerJoiner.sm_cServerInfo;
	}

	void ForceKickClient(int nClientID)
	{
		if(sm_cActiveGameModule != null)
			sm_cActiveGameModule.ForceKickClient(nClientID);
	}

	static InputController GetInputController()
	{
		return sm_cInputController;
	}

	/**
	 * The framework's input controller; there are no devices to re-read here.
	 */
	static class InputController
	{
		int m_nRefreshes = 0;

		void RefreshControllerState()
		{
			m_nRefreshes++;
		}
	}

	/**
	 * The framework's menu module: shows GameUserInterface screens by class name, one on top of the
	 * other, and ShowPrevUI goes back to the one below. With none of its own left to show, it hands over to
	 * the game's menu level. A screen is loaded once and kept, unless it asks to be loaded afresh on every show.
	 */
	static class MenuModule extends Module
	{
		ArrayList m_cShown = new ArrayList();
		java.util.HashMap m_cLoaded = new java.util.HashMap();

		void ShowUI(String sClass, Object cData)
		{
			if(!m_cShown.isEmpty())
				((GameUserInterface)m_cShown.get(m_cShown.size() - 1)).Hide();
			GameUserInterface cUI = (GameUserInterface)m_cLoaded.get(sClass);
			if(cUI == null || cUI.m_bReloadOnEveryShow)
			{
				if(cUI != null)
					cUI.delete();
				cUI = (GameUserInterface)CreateObject(sClass);
				cUI.Load(this, null, false);
				m_cLoaded.put(sClass, cUI);
			}
			m_cShown.remove(cUI);
			m_cShown.add(cUI);
			Activate();
			cUI.Show(cData);
		}

		void ShowPrevUI()
		{
			if(m_cShown.isEmpty())
				return;
			((GameUserInterface)m_cShown.remove(m_cShown.size() - 1)).Hide();
			if(!m_cShown.isEmpty())
				((GameUserInterface)m_cShown.get(m_cShown.size() - 1)).Show();
			else
				LawmanGame.GetInstance().ActivateMenuLevel();
		}

		void OnActivate()
		{
			if(m_cShown.isEmpty())
				LawmanGame.GetInstance().ActivateMenuLevel();
		}
	}
}
