// Stand-in for the base-game framework: starts a hosted net game. It builds the game's
// NetServerRunningInfo from the saved server settings and their map rotation, opens the engine's server on
// the settings' port, lists an internet server with the master client, and loads the current level's map
// (LawmanGame.LoadModule); StartNextLevel moves the rotation on and starts that level.
public class ServerCreator
{
	static NetServerRunningInfo sm_cServerInfo = null;

	/**
	 * True while this process hosts the server it created.
	 */
	static boolean IsCreating()
	{
		return sm_cServerInfo != null && GameObject.AmIServer();
	}

	static boolean CreateServer(boolean bInternet, boolean bDedicated, String sPassword)
	{
		sm_cServerInfo = new NetServerRunningInfo(bInternet, bDedicated, sPassword);
		return StartCurrentLevel();
	}

	static void StartNextLevel()
	{
		if(sm_cServerInfo == null)
			return;
		sm_cServerInfo.SetNextMap();
		StartCurrentLevel();
	}

	static boolean StartCurrentLevel()
	{
		sm_cServerInfo.ApplyGameInitInfo();
		if(sm_cServerInfo.m_sMapName == null)
		{
			GameObject.CrashLogError("ServerCreator: no level in the map rotation\n");
			return false;
		}
		GameObject.CrashLogInfo("ServerCreator: starting " + sm_cServerInfo + "\n");
		if(!Game.CreateServer(sm_cServerInfo.m_nPort, sm_cServerInfo.GetMaxConnections(), sm_cServerInfo.GetServerPassword()))
		{
			GameObject.CrashLogError("ServerCreator: can't open a server on port " + sm_cServerInfo.m_nPort + "\n");
			return false;
		}
		if(sm_cServerInfo.IsInternet())
			MasterClient.GetMasterClient().OpenGameServer(sm_cServerInfo);
		if(LawmanGame.GetInstance().LoadModule(sm_cServerInfo.m_sMapName) == null)
		{
			Game.ShutdownServer();
			return false;
		}
		return true;
	}
}
