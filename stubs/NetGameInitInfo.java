// Stand-in for the base-game framework: the start data of a hosted net game: the server settings of the
// current profile and the map rotation taken from them. The rotation is the list of Level("map", "game type",
// "game name") keywords of the profile's settings file or, when it has none, of the default settings file;
// it loops when the settings loop levels or the server is dedicated.
public class NetGameInitInfo extends GameInitInfo
{
	static NetGameInitInfo sm_cOnServer = null;

	NetServerSettings m_cServerSettings = null;

	/**
	 * Builds the start data afresh from the saved settings; the server's running info keeps it.
	 */
	static NetGameInitInfo GetOnServer()
	{
		sm_cOnServer = new NetGameInitInfo();
		return sm_cOnServer;
	}

	NetGameInitInfo()
	{
		m_cServerSettings = new NetServerSettings();
		m_cServerSettings.Load();
		if(!ReadLevels(m_cServerSettings.m_sScriptFileName))
			ReadLevels(NetServerSettings.sm_sDefaultScriptFileName);
		m_bLoop = m_cServerSettings.GetLoopLevels() || m_cServerSettings.GetDedicated();
	}

	boolean ReadLevels(String sFile)
	{
		ParseKeyword cRoot = GameObject.ParseFile(sFile);
		for(ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext())
		{
			if(cKey.Equals("Level"))
				m_cLevels.add(new NetLevelContent(cKey.GetSParam(0), cKey.GetSParam(1), cKey.GetSParam(2)));
		}
		return m_cLevels.size() > 0;
	}

	NetServerSettings GetServerSettings()
	{
		return m_cServerSettings;
	}
}
