/**
 * Describes the network server for a running game, extending NetServerInfo with session data and
 * per-server rules. The constructor records the internet, dedicated and password choices, takes
 * the player name from the Windows user name, and fetches the server-side game init info, whose
 * settings are marked with the internet flag and saved. ApplyGameInitInfo copies the current
 * level's details, applies the password, dedicated and internet flags to the settings, saves them,
 * and then ApplyServerSettings mirrors them into this object's fields. The rule fields keep their
 * defaults until settings are applied.
 */
public class NetServerRunningInfo extends NetServerInfo
{
	String			m_sPlayerName = null;
	NetGameInitInfo m_cGameInitInfo = null;
	int				m_nCurrentGame = 0;
	String			m_sPassword = null;

	private boolean m_bShowDamageMessages = true; 
	boolean GetShowDamageMessages() 						{ return m_bShowDamageMessages; }
	void SetShowDamageMessages(boolean bShow)				{ m_bShowDamageMessages = bShow; }

	private int m_nTeamKillAutoKickBan = 2;
	int GetTeamKillAutoKickBan()							{ return m_nTeamKillAutoKickBan; }
	void SetTeamKillAutoKickBan(int nKillsToKick)			{ m_nTeamKillAutoKickBan = nKillsToKick; }

	private int m_nAwayFromKeyboardTime = 60;
	int GetAwayFromKeyboardTime()							{ return m_nAwayFromKeyboardTime; }
	void SetAwayFromKeyboard(int nTimeToDisablePlayer)		{ m_nAwayFromKeyboardTime = nTimeToDisablePlayer; } 

	private boolean m_bFriendlyFire = false;
	boolean GetFriendlyFire()								{ return m_bFriendlyFire; }
	void SetFriendlyFire(boolean bFireDamages)				{ m_bFriendlyFire = bFireDamages; } 

	NetServerRunningInfo(boolean bInternet, boolean bDedicated, String sPassword)
	{
		SetInternet(bInternet);
		m_bDedicated = bDedicated;
		m_sPassword = sPassword;

		m_nCurrentGame = 0;

		String sNick = GameObject.GetWindowsUserName();
		SetPlayerName(sNick);
		
		m_cGameInitInfo = NetGameInitInfo.GetOnServer();
		m_cGameInitInfo.GetServerSettings().SetInternetGame(IsInternet());
		m_cGameInitInfo.GetServerSettings().Save();
	}

	boolean IsNextLevel()	
	{ 
		if(m_cGameInitInfo.GetNextLevel() != null)
			return true;
		return false;
	}

	boolean IsCurrentMapLast()	
	{ 
		if(m_cGameInitInfo.GetNextLevel() == null)
			return true;
		return false;
	}
	
	public String GetNextLevelNameAndMode()		
	{
		LevelContent cLevel = m_cGameInitInfo.GetNextLevel();
		// A null next level, or one that is not a NetLevelContent, yields an empty string.
		if(cLevel instanceof NetLevelContent)
			return ((NetLevelContent)cLevel).GetNameAndMode();
		
		return "";
	}

	public void SetPlayerName(String sPlayerName) 
	{
		m_sPlayerName = sPlayerName;
	}

	void ApplyGameInitInfo()
	{
		m_sMapName = m_cGameInitInfo.GetCurrentLevelName();
		m_sGameType = m_cGameInitInfo.GetCurrentLevelGameType();
		m_sGameName = m_cGameInitInfo.GetCurrentLevelGameName();

		NetServerSettings cServerSettings = m_cGameInitInfo.GetServerSettings();

		// A null password leaves the stored settings password unchanged.
		if(m_sPassword != null)
			cServerSettings.SetPassword(m_sPassword);

		// A process running as a dedicated server always forces the dedicated setting on.
		if(GameObject.IsDedicatedServer())
			cServerSettings.SetDedicated(true);

		cServerSettings.SetInternetGame( IsInternet() );

		// Settings are saved before they are mirrored into this object.
		cServerSettings.Save();

		ApplyServerSettings(cServerSettings);
	}

	void SetNextMap()
	{
		m_cGameInitInfo.SetNextLevel();
	}

	int GetMaxConnections()
	{
		// A non-dedicated host uses one of the player slots itself: with 8 max players it accepts
		// 7 connections, or 8 when dedicated.
		return m_nMaxPlayers - (m_cGameInitInfo.GetServerSettings().GetDedicated() ? 0 : 1);
	}

	String GetServerPassword()
	{
		// Returns an empty string when the server has no password.
		return m_bPassword ? m_cGameInitInfo.GetServerSettings().GetPassword() : "";
	}

	void ApplyServerSettings(NetServerSettings cServerSettings)
	{
		m_sName					= cServerSettings.GetServerName();
		// Non-internet games always use the default port, whatever the settings hold.
		m_nPort					= IsInternet() ? cServerSettings.GetGamePort() : NetServerInfo._DEFAULT_GAME_PORT;
		m_bPassword 			= cServerSettings.IsPassword();
		m_nMaxPlayers			= cServerSettings.GetMaxPlayers();
		// Dedicated servers always loop maps, even when looping is switched off.
		m_bLoopMap				= cServerSettings.GetLoopLevels() || cServerSettings.GetDedicated();
		m_bSimulation			= cServerSettings.GetSimulation();
		m_bWheelieAllowed		= cServerSettings.GetWheelieAllowed();
		m_bAnalogDevicesAllowed = cServerSettings.GetAnalogDevicesAllowed();
		m_bShowDamageMessages 	= cServerSettings.GetShowDamageMessages();
		m_nTeamKillAutoKickBan	= cServerSettings.GetTeamKillAutoKickBan();
		m_nAwayFromKeyboardTime = cServerSettings.GetAwayFromKeyboardTime();
		m_bFriendlyFire 		= cServerSettings.GetFriendlyFire();
	}
}
