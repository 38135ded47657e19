// Stand-in for the base-game framework: joins a listed server. It checks the server with the game's
// VerifyServerToJoin, connects the engine's client to the server's address and port with the password,
// and on success loads the server's map (LawmanGame.LoadModule). Rejoin connects again to the same
// server; DeleteClient drops the connection; JoinCanceled forgets the server.
public class ServerJoiner
{
	static INetServerInfo sm_cServerInfo = null;
	static String sm_sPassword = null;
	static boolean sm_bJoining = false;
	static JoinAssistantCallbackInfo sm_cLastRefusal = null;

	static boolean IsJoining()
	{
		return sm_bJoining;
	}

	static boolean Join(INetServerInfo cServerInfo, String sPassword)
	{
		sm_cLastRefusal = cServerInfo.VerifyServerToJoin();
		if(sm_cLastRefusal != null)
		{
			GameObject.CrashLogInfo("ServerJoiner: " + sm_cLastRefusal.m_sTitle + " " + sm_cLastRefusal.m_sReason + "\n");
			return false;
		}
		sm_cServerInfo = cServerInfo;
		sm_sPassword = sPassword;
		sm_bJoining = true;
		return Connect();
	}

	static boolean Rejoin()
	{
		return sm_cServerInfo != null && Connect();
	}

	static boolean Connect()
	{
		NetServerInfo cInfo = (NetServerInfo)sm_cServerInfo;
		GameObject.CrashLogInfo("ServerJoiner: joining " + cInfo + "\n");
		if(!Game.CreateClient(cInfo.GetHostAddr(), cInfo.m_nPort, sm_sPassword))
		{
			GameObject.CrashLogError("ServerJoiner: no answer from " + cInfo.GetHostAddr() + ":" + cInfo.m_nPort + "\n");
			sm_bJoining = false;
			return false;
		}
		return LawmanGame.GetInstance().LoadModule(cInfo.GetMapName()) != null;
	}

	static void DeleteClient()
	{
		Game.DeleteClient();
	}

	static void JoinCanceled()
	{
		sm_bJoining = false;
		sm_cServerInfo = null;
		sm_sPassword = null;
	}
}
