import java.util.ArrayList;

/**
 * Full description of a server for the server-info screen: its settings, address, version, map
 * rotation with the current map, the current map's settings and the players' nicks. Built on the
 * server from the running server info and travels to the asking client in a free message.
 */
public class NetServerFullInfo extends NetServerSettingsBase implements INetServerFullInfo
{
	String		m_sAddress			= "";
	int			m_nGameVersion		= GameVersion.GetCurrent();
	ArrayList	m_cMaps				= new ArrayList();	// String
	int			m_nCurrentGame		= 0;
	ArrayList	m_cPlayers			= new ArrayList();	// String
	GameModeSettingsValueInfo m_cGameSettings = new GameModeSettingsValueInfo();

	NetServerFullInfo() {}

	// *create* the full info of the running server
	NetServerFullInfo( Module cModule )
	{
		super( cModule );

		NetServerRunningInfo cServer = ServerCreator.sm_cServerInfo;
		if( cServer == null )
			return;

		NetServerSettings cSettings = cServer.m_cGameInitInfo.GetServerSettings();
		SetMaxRaceTime( cSettings.GetMaxRaceTime() );
		SetMaxRaceNum( cSettings.GetMaxRaceNum() );

		m_sAddress = cSettings.GetServerAddr() + ":" + cServer.m_nPort;
		m_nGameVersion = cServer.m_nGameVersion;

		for( int i = 0; i < cServer.m_cGameInitInfo.m_cLevels.size(); i++ )
			m_cMaps.add( ((NetLevelContent)cServer.m_cGameInitInfo.m_cLevels.get(i)).GetNameAndMode() );
		m_nCurrentGame = cServer.m_cGameInitInfo.m_nCurrentLevel;

		// the current map's own settings
		m_cGameSettings.AddSetting( "&NetServer_MaxRaceTime&", "" + GetMaxRaceTime() );
		m_cGameSettings.AddSetting( "&NetServer_MaxRaceNum&", "" + GetMaxRaceNum() );
		m_cGameSettings.AddSetting( "&MenuNetSrvSets_Simulation&", NetTools.Bool2SmallOnOff( GetSimulation() ) );
		m_cGameSettings.AddSetting( "&MenuNetSrvSets_WheelieAllowed&", NetTools.Bool2SmallOnOff_A( GetWheelieAllowed() ) );

		for( int i = 0; i < SpeedwaySession.GetPlayersCnt(); i++ )
			m_cPlayers.add( SpeedwaySession.GetPlayer(i).GetNick() );
	}

	String	GetAddress()			{ return m_sAddress; }
	String	GetGameVersionName()	{ return GameVersion.GetShortName( m_nGameVersion ); }
	int		GetMapsCnt()			{ return m_cMaps.size(); }
	String	GetMap( int i )			{ return (String)m_cMaps.get(i); }
	int		GetCurrentGame()		{ return m_nCurrentGame; }
	int		GetPlayersCnt()			{ return m_cPlayers.size(); }
	String	GetPlayer( int i )		{ return (String)m_cPlayers.get(i); }
	GameModeSettingsValueInfo GetCurrentGameSettings() { return m_cGameSettings; }

	/**
	 * The settings go first in the base layout, then the patch 1.10 fields, then the rest in the
	 * order CopyDataFromContainer reads them.
	 */
	void CopyDataToContainer()
	{
		super.CopyDataToContainer();
		CopyDataToContainer_Patch110();

		m_cContainer.PackInt( GetMaxRaceTime() );
		m_cContainer.PackInt( GetMaxRaceNum() );
		m_cContainer.PackString( m_sAddress );
		m_cContainer.PackInt( m_nGameVersion );
		m_cContainer.PackInt( m_nCurrentGame );

		m_cContainer.PackInt( m_cMaps.size() );
		for( int i = 0; i < m_cMaps.size(); i++ )
			m_cContainer.PackString( GetMap(i) );

		m_cContainer.PackInt( m_cGameSettings.GetSettingsCnt() );
		for( int i = 0; i < m_cGameSettings.GetSettingsCnt(); i++ )
		{
			m_cContainer.PackString( m_cGameSettings.GetSetting(i).m_sName );
			m_cContainer.PackString( m_cGameSettings.GetSetting(i).m_sValue );
		}

		m_cContainer.PackInt( m_cPlayers.size() );
		for( int i = 0; i < m_cPlayers.size(); i++ )
			m_cContainer.PackString( GetPlayer(i) );
	}

	void CopyDataFromContainer()
	{
		super.CopyDataFromContainer();
		CopyDataFromContainer_Patch110();

		SetMaxRaceTime( m_cContainer.UnPackInt() );
		SetMaxRaceNum( m_cContainer.UnPackInt() );
		m_sAddress = m_cContainer.UnPackString();
		m_nGameVersion = m_cContainer.UnPackInt();
		m_nCurrentGame = m_cContainer.UnPackInt();

		m_cMaps.clear();
		for( int i = m_cContainer.UnPackInt(); i > 0; i-- )
			m_cMaps.add( m_cContainer.UnPackString() );

		m_cGameSettings = new GameModeSettingsValueInfo();
		for( int i = m_cContainer.UnPackInt(); i > 0; i-- )
			m_cGameSettings.AddSetting( m_cContainer.UnPackString(), m_cContainer.UnPackString() );

		m_cPlayers.clear();
		for( int i = m_cContainer.UnPackInt(); i > 0; i-- )
			m_cPlayers.add( m_cContainer.UnPackString() );
	}
}
