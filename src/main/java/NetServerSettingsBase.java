/**
 * Holds the server settings exchanged through the inherited container: name, player, race and kick
 * limits, plus gameplay flags whose defaults come from the field initialisers. The integer setters
 * store a value and then clamp it through the private Verify methods, and the String overloads
 * parse the text before delegating. The Module constructor copies values from ServerCreator's
 * running-server info while a server is being created. CopyDataToContainer and
 * CopyDataFromContainer pack and unpack nine fields through m_cContainer in a fixed order. A
 * separate Patch110 pair handles friendly fire, the team-kill limit and the away time as their own
 * block.
 */
public class NetServerSettingsBase extends NetObjectContainer {
	
	/**
	 * VerifyMaxPlayers uses this as its upper bound and cuts any larger requested count down to
	 * it.
	 */
	static int 				_MAX_MAXPLAYERS = 4;
	static int _DEF_MAXPLAYERS = 4; // default maxplayers ...

	// server
	//
	private String m_sServerName = Text.Get( "&DefaultServerName&" );
	void  SetServerName(String sName){ m_sServerName = sName; }
	String GetServerName(){ return m_sServerName; }
	
	// maxplayers
	private int m_nMaxPlayers = _DEF_MAXPLAYERS;
	int   GetMaxPlayers(){ return m_nMaxPlayers; }
	/**
	 * Integer.parseInt throws NumberFormatException for null or non-numeric text before any field
	 * changes. The other String overloads behave the same way.
	 */
	void  SetMaxPlayers(String sMax){ SetMaxPlayers( Integer.parseInt(sMax) ); }
	/**
	 * The value is stored first and then clamped in place, so the field never keeps an
	 * out-of-range count. The boolean result of the check is discarded here.
	 */
	void  SetMaxPlayers(int nMax){ m_nMaxPlayers = nMax; VerifyMaxPlayers(); }
	
	/**
	 * Example: a 4-player limit on a non-dedicated host allows 3 connections, while a dedicated
	 * server allows all 4.
	 */
	int   GetMaxConnections(){ return m_nMaxPlayers - (m_bDedicated ? 0 : 1); } // a non-dedicated host takes one player slot itself
	
	// racetime
	private int m_nMaxRaceTime = NetServerInfo._MAX_RACETIME_DEF;
	int   GetMaxRaceTime(){ return m_nMaxRaceTime; }
	void  SetMaxRaceTime(String sMax){ SetMaxRaceTime( Integer.parseInt(sMax) ); }
	void  SetMaxRaceTime(int nMax){ m_nMaxRaceTime = nMax; VerifyMaxRaceTime(); }
	
	// racenum
	private int m_nMaxRaceNum = NetServerInfo._MAX_RACENUM_DEF;
	int   GetMaxRaceNum(){ return m_nMaxRaceNum; }
	void  SetMaxRaceNum (String sMax){ SetMaxRaceNum( Integer.parseInt(sMax) ); }
	void  SetMaxRaceNum (int nMax){ m_nMaxRaceNum= nMax; VerifyMaxRaceNum(); }
	
	private boolean m_bLoopLevels = false;
	void    SetLoopLevels(boolean bLoop){ m_bLoopLevels = bLoop; }
	boolean GetLoopLevels(){ return m_bLoopLevels; }
	
	// dedicated ...
	private boolean m_bDedicated = false;
	void    SetDedicated(boolean bDedicated){ m_bDedicated = bDedicated; }
	boolean GetDedicated(){ return m_bDedicated; }
	
	private boolean m_bSimulation = false;
	void    SetSimulation(boolean bSimulation){ m_bSimulation = bSimulation; }
	boolean GetSimulation(){ return m_bSimulation; }
	
	/**
	 * This defaults to true here, but NetServerSettings.ParseScriptFile resets it to false before
	 * reading a file, so a loaded file without WheelieAllowed turns it off. The same holds for the
	 * analog-devices and damage-message flags.
	 */
	private boolean m_bWheelieAllowed = true;
	void    SetWheelieAllowed(boolean bWA){ m_bWheelieAllowed = bWA; }
	boolean GetWheelieAllowed(){ return m_bWheelieAllowed; }

	private boolean m_bAnalogDevicesAllowed = true;
	void    SetAnalogDevicesAllowed(boolean bADB){ m_bAnalogDevicesAllowed = bADB; }
	boolean GetAnalogDevicesAllowed(){ return m_bAnalogDevicesAllowed; }
	
	private boolean m_bPassword = false;
	void    SetPassword(boolean bPassword){ m_bPassword = bPassword; }
	boolean IsPassword(){ return m_bPassword; }
	
	private boolean    m_bShowDamageMessages = true;
	boolean GetShowDamageMessages(){ return m_bShowDamageMessages; }
	void SetShowDamageMessages( boolean bShow ){ m_bShowDamageMessages = bShow; }

	/**
	 * These values are stored as given, with no range check, unlike the player and race setters.
	 */
	private int m_nTeamKillAutoKickBan=2;
	int GetTeamKillAutoKickBan(){ return m_nTeamKillAutoKickBan; }
	void  SetTeamKillAutoKickBan(int nKillsToKick){ m_nTeamKillAutoKickBan = nKillsToKick; }
	
	private int m_nAwayFromKeyboardTime=60;
	int GetAwayFromKeyboardTime(){ return m_nAwayFromKeyboardTime; }
	void  SetAwayFromKeyboard(int nTimeToDisablePlayer){ m_nAwayFromKeyboardTime = nTimeToDisablePlayer; }
	
	private boolean    m_bFriendlyFire = false;
	boolean GetFriendlyFire(){ return m_bFriendlyFire; }
	void SetFriendlyFire( boolean bFireDamages ){ m_bFriendlyFire = bFireDamages; }

	NetServerSettingsBase() {} //====================================================== NetServerSettingsBase ==========
	
	// *create* server properties from settings
	NetServerSettingsBase( Module cModule ){ //======================================= NetServerSettingsBase ==========	
		
		// Field initialisers have already run, so when no server is being created every field
		// keeps its default. Values are assigned directly, bypassing the clamping setters, and
		// race time and race count are not copied here.
		if( ServerCreator.IsCreating() ){
			
			NetServerRunningInfo cServer = ServerCreator.sm_cServerInfo;
			
			m_sServerName = cServer.m_sName;
			
			m_nMaxPlayers = cServer.m_nMaxPlayers;
			
			m_bLoopLevels = cServer.m_bLoopMap;
			
			m_bDedicated    = cServer.m_bDedicated;
			m_bSimulation   = cServer.m_bSimulation;
			m_bWheelieAllowed   = cServer.m_bWheelieAllowed;
			m_bAnalogDevicesAllowed = cServer.m_bAnalogDevicesAllowed;
			
			m_bPassword = cServer.m_bPassword;
			m_bShowDamageMessages = cServer.GetShowDamageMessages();
			
			m_nTeamKillAutoKickBan = cServer.GetTeamKillAutoKickBan();
			m_nAwayFromKeyboardTime = cServer.GetAwayFromKeyboardTime();
			
			m_bFriendlyFire = cServer.GetFriendlyFire();
		}
	}
	
	
	void CopyDataToContainer(){ //================================================= CopyDataToContainer ==========
		
		// CopyDataFromContainer must unpack these nine fields in exactly this order and with the
		// same types, or every later field is read from the wrong position.
		m_cContainer.PackString( m_sServerName );
		m_cContainer.PackInt( m_nMaxPlayers );
		m_cContainer.PackBoolean( m_bLoopLevels );
		m_cContainer.PackBoolean( m_bDedicated );
		m_cContainer.PackBoolean( m_bSimulation );
		m_cContainer.PackBoolean( m_bWheelieAllowed );
		m_cContainer.PackBoolean( m_bAnalogDevicesAllowed );
		m_cContainer.PackBoolean( m_bPassword );
		m_cContainer.PackBoolean( m_bShowDamageMessages );
	}
	
	void CopyDataToContainer_Patch110(){
		// The reader must call CopyDataFromContainer_Patch110 at the matching point and unpack in
		// the same order: boolean, int, int.
		m_cContainer.PackBoolean(m_bFriendlyFire);
		m_cContainer.PackInt(m_nTeamKillAutoKickBan);
		m_cContainer.PackInt(m_nAwayFromKeyboardTime);
	}
	void CopyDataFromContainer(){ //================================================ CopyDataFromContainer ===========
		
		// Received values are assigned directly and are not clamped, and Verify afterwards
		// reclamps only the player count.
		m_sServerName      = m_cContainer.UnPackString(  );
		m_nMaxPlayers      = m_cContainer.UnPackInt(     );
		m_bLoopLevels      = m_cContainer.UnPackBoolean( );
		m_bDedicated       = m_cContainer.UnPackBoolean( );
		m_bSimulation      = m_cContainer.UnPackBoolean( );
		m_bWheelieAllowed  = m_cContainer.UnPackBoolean( );
		m_bAnalogDevicesAllowed = m_cContainer.UnPackBoolean( );
		m_bPassword        = m_cContainer.UnPackBoolean( );
		m_bShowDamageMessages = m_cContainer.UnPackBoolean( );
	}
	void CopyDataFromContainer_Patch110(){ //================================================ CopyDataFromContainer_Patch110 ===========
		m_bFriendlyFire = m_cContainer.UnPackBoolean();
		m_nTeamKillAutoKickBan = m_cContainer.UnPackInt();
		m_nAwayFromKeyboardTime = m_cContainer.UnPackInt();
	}
	
	
	/**
	 * Only the player count is checked. A false result means it was out of range and has already
	 * been clamped.
	 */
	boolean Verify(){ //============================================================== Verify ====================
		boolean bOk = true;
		
		if( !VerifyMaxPlayers() )
			bOk = false;
		
		return bOk;
	}
	
	
	/**
	 * Example with the shown _MAX_MAXPLAYERS of 4: 0 or -3 becomes NetServerInfo._MAX_PLAYERS_MIN
	 * and 7 becomes 4, both returning false. Counts from 1 to 4 are left alone and return true.
	 */
	private boolean VerifyMaxPlayers(){ //=========================================== VerifyMaxPlayers ==============
		boolean bOk = true;
		if( m_nMaxPlayers <= 0 ){
			m_nMaxPlayers = NetServerInfo._MAX_PLAYERS_MIN;
			bOk = false;
		}
		else if( m_nMaxPlayers > _MAX_MAXPLAYERS ){
			m_nMaxPlayers = _MAX_MAXPLAYERS;
			bOk = false;
		}
		return bOk;
	}
	
	/**
	 * This follows the same rule as VerifyMaxPlayers with NetServerInfo's race-time bounds: zero
	 * and negative values go to the minimum, and values above the maximum go to the maximum.
	 */
	private boolean VerifyMaxRaceTime(){ //=========================================== VerifyMaxRaceTime ==============
		boolean bOk = true;
		if( m_nMaxRaceTime <= 0 ){
			m_nMaxRaceTime = NetServerInfo._MAX_RACETIME_MIN;
			bOk = false;
		}
		else if( m_nMaxRaceTime > NetServerInfo._MAX_RACETIME_MAX ){
			m_nMaxRaceTime = NetServerInfo._MAX_RACETIME_MAX;
			bOk = false;
		}
		return bOk;
	}
	/**
	 * The race count follows the same pattern: zero or negative becomes _MAX_RACENUM_MIN, and
	 * anything above _MAX_RACENUM_MAX is cut down to it.
	 */
	private boolean VerifyMaxRaceNum(){ //=========================================== VerifyMaxRaceNum ==============
		boolean bOk = true;
		if( m_nMaxRaceNum <= 0 ){
			m_nMaxRaceNum = NetServerInfo._MAX_RACENUM_MIN;
			bOk = false;
		}
		else if( m_nMaxRaceNum > NetServerInfo._MAX_RACENUM_MAX ){
			m_nMaxRaceNum = NetServerInfo._MAX_RACENUM_MAX;
			bOk = false;
		}
		return bOk;
	}
}
