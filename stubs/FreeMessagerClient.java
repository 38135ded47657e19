// Stand-in for the base-game framework: the client that asks servers for their info with free messages
// (the LAN scan and the "server info" query). A server answers through its module's callback. Only a
// server run by this process can answer here: the asked address (from the settings, pointing at this
// machine) and port must be the ones it runs on. Info is packed and unpacked as it would travel.
public class FreeMessagerClient extends GameObject
{
	/**
	 * Fills cInfo with the info of the server at sAddr:nPort; false when no server answers.
	 */
	static boolean QueryServerInfo(String sAddr, int nPort, INetServerInfo cInfo)
	{
		IAuthorizationManagerCallback cServer = GetLocalServer(sAddr, nPort);
		if(cServer == null)
			return false;
		FreeMessageNew();
		cServer.FreeMsgrServerCallback_GetCurrentServerInfo().PackFreeMsg(null);
		cInfo.UnPackFreeMsg(null);
		((NetServerInfoBase)cInfo).SetHostAddr(sAddr);
		return true;
	}

	static boolean QueryServerFullInfo(String sAddr, int nPort, INetServerFullInfo cInfo)
	{
		IAuthorizationManagerCallback cServer = GetLocalServer(sAddr, nPort);
		if(cServer == null)
			return false;
		FreeMessageNew();
		cServer.FreeMsgrServerCallback_GetCurrentServerFullInfo().PackFreeMsg(null);
		cInfo.UnPackFreeMsg(null);
		return true;
	}

	static boolean IsThisMachine(String sAddr)
	{
		try
		{
			java.net.InetAddress cAddr = java.net.InetAddress.getByName(sAddr);
			return cAddr.isLoopbackAddress() || java.net.NetworkInterface.getByInetAddress(cAddr) != null;
		}
		catch(java.io.IOException e)
		{
			return false;
		}
	}

	static IAuthorizationManagerCallback GetLocalServer(String sAddr, int nPort)
	{
		Module cModule = LawmanGame.GetActiveGameModule();
		if(!IsThisMachine(sAddr) || !AmIServer() || !(cModule instanceof IAuthorizationManagerCallback) || ServerCreator.sm_cServerInfo == null
			|| ServerCreator.sm_cServerInfo.m_nPort != nPort)
			return null;
		return (IAuthorizationManagerCallback)cModule;
	}
}
