// Stand-in for the base-game framework: the client of the master server that lists internet games. There is
// no master server here: it keeps the server this machine has opened for listing (its address comes from
// the server settings, which point at this machine) until it is closed, and sends nothing anywhere.
public class MasterClient
{
	static MasterClient sm_cMasterClient = null;

	INetServerInfo m_cOpenServer = null;

	static MasterClient GetMasterClient()
	{
		if(sm_cMasterClient == null)
			sm_cMasterClient = new MasterClient();
		return sm_cMasterClient;
	}

	void OpenGameServer(INetServerInfo cInfo)
	{
		m_cOpenServer = cInfo;
		GameObject.LogR("MasterClient: listing server " + cInfo + "\n");
	}

	void CloseGameSever()
	{
		GameObject.LogR("MasterClient: server closed " + m_cOpenServer + "\n");
		m_cOpenServer = null;
	}
}
