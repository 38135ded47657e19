/**
 * Loads, keeps and saves a multiplayer server's settings as a keyword script file, and adds
 * address, port, password and internet-game fields that the base class does not pack into its
 * container. The constructor picks the current profile's settings file. Load parses that file and,
 * if the parse fails, falls back to the default script and writes the result back through Save.
 * ParseScriptFile first resets the flags and the port, then applies each recognised keyword
 * through the base-class setters, so numeric values are clamped as they are read. VerifyPorts is a
 * static range check on a candidate port.
 */
public class NetServerSettings extends NetServerSettingsBase {

	int     m_nGameVersion = GameVersion.GetCurrent();

	static final String sm_sDefaultScriptFileName = "Data/DefaultServerSettings.scr";
	static final String _MP_DEMO_POSTFIX          = " DEMO";

	// transport
	static final int sm_nDefaultGamePort    = NetServerInfo._DEFAULT_GAME_PORT;
	/**
	 * Ports within 1000 either side of the default are accepted by VerifyPorts: the default plus
	 * 1000 passes and the default plus 1001 fails.
	 */
	static final int sm_nGamePortMin        = sm_nDefaultGamePort - 1000;
	static final int sm_nGamePortMax        = sm_nDefaultGamePort + 1000;



	/**
	 * Both Load and Save use this path, and InitScriptFileName sets it during construction, so it
	 * is already set before either can be called.
	 */
	String m_sScriptFileName = null;



	void   SetServerAddr(String sAddr){ m_sServerAddr = sAddr; } private String m_sServerAddr = "localhost";
	String GetServerAddr(){ return m_sServerAddr; }

	void  SetGamePort(int nPort){ m_nGamePort = nPort; } private int m_nGamePort  = sm_nDefaultGamePort;
	int   GetGamePort(){ return m_nGamePort; }



	/**
	 * The base-class password flag is recomputed from the new string through
	 * NetTools.IsStringValid. IsPassword, and so whether Save writes a Password line, follows
	 * every call, including the SetPassword(null) reset in ParseScriptFile.
	 */
	void  SetPassword(String sPassword){ m_sPassword = sPassword; SetPassword( NetTools.IsStringValid( m_sPassword ) ); } private String  m_sPassword = null;
	String GetPassword(){ return m_sPassword; }



	void  SetInternetGame(boolean bVal){ m_bInternetGame = bVal; } private boolean m_bInternetGame = false;
	boolean IsInternetGame(){ return m_bInternetGame; }



	NetServerSettings() { //=========================================================================== NetServerSettings ==========
		m_nGameVersion = GameVersion.GetCurrent();
		InitScriptFileName();
}
	void InitScriptFileName(){ //===================================================================== InitScriptFileName =======
		// The path is read once per call. A later change of the current profile does not move
		// m_sScriptFileName until this method runs again.
		m_sScriptFileName = NetPlayerProfile.GetCurrentServerSettingsFile();
	}


	void LoadDefault() {
		ParseScriptFile( sm_sDefaultScriptFileName );
	}

	void Load() { //================================================================================== Load ========================
		// If the profile file is missing or fails to parse, the default script is parsed instead
		// and Save writes those values to the profile file, so the next Load finds it. The default
		// parse's return value is not checked, and Save runs either way.
		if( !ParseScriptFile( m_sScriptFileName ) )
		{
			ParseScriptFile( sm_sDefaultScriptFileName ); // just default settings ...
			Save();
		}
	}

	/**
	 * Returns false when the file does not exist or GameObject.ParseFile returns null. Otherwise
	 * it returns true, whichever keywords were found.
	 */
	boolean ParseScriptFile( String sFile ) {
	//=========================================================================================== ParseScriptFile ============
		boolean bReturn = true;

		FSFile cFile = new FSFile( sFile );
		if( !cFile.exists() )
		{
			GameObject.LogD( "File " + sFile + " not exist !\n" );
			bReturn = false;
		}
		else
		{
			// Flags and the port are reset first because flag keywords carry no value: only their
			// presence sets them, so an absent keyword must mean false. The server name and the
			// player, race, kick and away values are not reset and keep their current values when
			// the file omits them.
			m_nGamePort = sm_nDefaultGamePort;
			SetPassword( null );
			SetInternetGame( false );

			SetShowDamageMessages( false );
			SetFriendlyFire( false ); // not by default ...
			SetLoopLevels( false );
			SetDedicated( false );
			SetSimulation( false );
			SetWheelieAllowed( false );
			SetAnalogDevicesAllowed( false );
			ParseKeyword cRoot = GameObject.ParseFile( sFile );
			if( cRoot != null )
			{
				// Each keyword is tested against every name with independent ifs. A keyword
				// repeated in the file is applied again, so the last value wins for keywords that
				// carry a value.
				for( ParseKeyword cKey = cRoot; cKey != null; cKey = cKey.GetNext() )
				{
					if( cKey.Equals("ServerName") )
					{
						// silently enforce demo version ...
						String sName = new String ( cKey.GetSParam(0) );
						// In a multiplayer demo build the suffix is appended unless it is already
						// present: "Race Night" becomes "Race Night DEMO", while "Race Night DEMO"
						// stays unchanged.
						if( GameVersion.GetCurrent() == GameVersion._MP_DEMO && !sName.endsWith( _MP_DEMO_POSTFIX ) )
							sName += _MP_DEMO_POSTFIX;

						SetServerName( sName );
					}
					if( cKey.Equals("MaxPlayers") )
						SetMaxPlayers( cKey.GetIParam( 0 ) );
					if( cKey.Equals("MaxRaceTime") )
						SetMaxRaceTime( cKey.GetIParam( 0 ) );
					if( cKey.Equals("MaxRaceNum") )
						SetMaxRaceNum( cKey.GetIParam( 0 ) );
					if( cKey.Equals("LoopLevels") )
						SetLoopLevels( true );
					if( cKey.Equals("Dedicated") )
						SetDedicated( true );
					if( cKey.Equals("Simulation") )
						SetSimulation( true );
					if( cKey.Equals("WheelieAllowed") )
						SetWheelieAllowed( true );
					if( cKey.Equals("AnalogDevicesAllowed") )
						SetAnalogDevicesAllowed( true );
					if( cKey.Equals("Password") )
						SetPassword( new String ( cKey.GetSParam( 0 ) ) );

					if( cKey.Equals("InternetGame") )
						SetInternetGame( true );
					if( cKey.Equals("GamePort") )
						SetGamePort( cKey.GetIParam( 0 ) );
					// Save declares CommPort in its header but never writes a value for it.
					if( cKey.Equals("CommPort") )
						; // recognized but ignored

					if( cKey.Equals("ShowDamageMessages") )
						SetShowDamageMessages( true );


					if( cKey.Equals("FriendlyFire") )
						SetFriendlyFire( true );
					
					if( cKey.Equals("TeamKillAutoKickBan") )
						SetTeamKillAutoKickBan( cKey.GetIParam( 0 ) );
					
					if( cKey.Equals("AwayFromKeyboardTime") )
						SetAwayFromKeyboard( cKey.GetIParam( 0 ) );
					
				}
				// This runs after the loop, so a process running as a dedicated server forces the
				// flag on even when the file omits Dedicated. The null test is evaluated first, so
				// IsDedicatedServer is only asked once a Game singleton exists.
				if( Game.sm_cSingleton != null && Game.IsDedicatedServer() )
					SetDedicated( true );

				// The parse tree is freed only on the success path, after every keyword has been
				// read.
				cRoot.delete();
			}
			else
			{
				GameObject.LogD( "Error while read/parse " + sFile + " file !\n" );
				bReturn = false;
			}
		}
		return bReturn;
	}

	/**
	 * One writer is kept per object and reused. Each Save opens and closes it around its writes.
	 */
	ScriptWriter m_cScriptWriter = new ScriptWriter();
	void Save() { //=================================================================================== Save ===========================

		m_cScriptWriter.Open( m_sScriptFileName );

		// Header lines list each keyword with a marker that matches the values written below: (s)
		// for quoted strings, (i) for integers and () for bare flags.
		m_cScriptWriter.Write( "!ServerName(s)"     );
		m_cScriptWriter.Write( "!MaxPlayers(i)"     );
		m_cScriptWriter.Write( "!MaxRaceTime(i)"     );
		m_cScriptWriter.Write( "!MaxRaceNum(i)"     );
		m_cScriptWriter.Write( "!LoopLevels()"      );
		m_cScriptWriter.Write( "!Dedicated()"       );
		m_cScriptWriter.Write( "!Simulation()"      );
		m_cScriptWriter.Write( "!WheelieAllowed()"      );
		m_cScriptWriter.Write( "!AnalogDevicesAllowed()"      );
		m_cScriptWriter.Write( "!Password(s)"       );
		m_cScriptWriter.Write( "!InternetGame()"    );
		m_cScriptWriter.Write( "!GamePort(i)"       );
		m_cScriptWriter.Write( "!CommPort(i)"       );
		m_cScriptWriter.Write( "!ShowDamageMessages()" );
		m_cScriptWriter.Write( "!TeamKillAutoKickBan(i)"    );
		m_cScriptWriter.Write( "!AwayFromKeyboardTime(i)" );
		m_cScriptWriter.Write( "!FriendlyFire()"    );
		m_cScriptWriter.NewLine();

		m_cScriptWriter.Write( "ServerName(\""+GetServerName()+"\")" );
		m_cScriptWriter.Write( "MaxPlayers("+String.valueOf(GetMaxPlayers())+")" );
		m_cScriptWriter.Write( "MaxRaceTime("+String.valueOf(GetMaxRaceTime())+")" );
		m_cScriptWriter.Write( "MaxRaceNum("+String.valueOf(GetMaxRaceNum())+")" );
		// Flags are written only when true, which mirrors ParseScriptFile setting a flag on the
		// keyword's presence alone.
		if( GetLoopLevels() )
			m_cScriptWriter.Write( "LoopLevels()" );
		if( GetDedicated() )
			m_cScriptWriter.Write( "Dedicated()" );
		if( GetSimulation() )
			m_cScriptWriter.Write( "Simulation()" );
		if( GetWheelieAllowed() )
			m_cScriptWriter.Write( "WheelieAllowed()" );
		if( GetAnalogDevicesAllowed() )
			m_cScriptWriter.Write( "AnalogDevicesAllowed()" );
		if( IsPassword() )
			m_cScriptWriter.Write( "Password(\""+GetPassword()+"\")" );

		// The port is saved only together with InternetGame. Otherwise a reload leaves it at the
		// default set in ParseScriptFile.
		if( IsInternetGame() ){
			m_cScriptWriter.Write( "InternetGame()" );
			m_cScriptWriter.Write( "GamePort("+GetGamePort()+")" );
		}

		if( GetShowDamageMessages() )
			m_cScriptWriter.Write( "ShowDamageMessages()" );

		m_cScriptWriter.Write( "TeamKillAutoKickBan("+GetTeamKillAutoKickBan()+")" );
		m_cScriptWriter.Write( "AwayFromKeyboardTime("+GetAwayFromKeyboardTime()+")" );

		if( GetFriendlyFire() )
			m_cScriptWriter.Write( "FriendlyFire()" );

		m_cScriptWriter.Close();
	}

	/**
	 * Both bounds are inclusive: sm_nGamePortMin and sm_nGamePortMax themselves are accepted.
	 */
	static boolean VerifyPorts(
			int nGamePort
	) { //====================================================================================== VerifyPorts ===================
		if( nGamePort >= sm_nGamePortMin && nGamePort <= sm_nGamePortMax
		) return true;
		return false;
	}
}
