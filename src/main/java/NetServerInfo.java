/**
 * Holds one game server's description (version, map, game name, player counts and rule flags) and
 * moves it between three forms: a text keyword line read by ParseParams and written by
 * GetParseKeywordsString, a binary free message packed and unpacked in matching order, and a
 * field-by-field copy through Update. VerifyServerToJoin, IsAccessibleToJoin and compareTo read
 * these fields to decide joining and list order. The local map checksum is computed lazily by
 * GetLocalMapCRC and cached until ApplyMap clears it, which Update and UnPackFreeMsg both do. The
 * static port and limit values are shared by every instance.
 */
public class NetServerInfo extends NetServerInfoBase
{
// variables
// public

	static final int _REAL_DEFAULT_GAME_PORT = 28800;
	static int		 _PORT_MIN 	= 100;
	static int		 _PORT_MAX	= 65000;
	/**
	 * Only objects built afterwards by the no-argument constructor pick up a forced port; existing
	 * objects keep theirs, and RestoreDefaultPort puts 28800 back.
	 */
	static void ForceDefaultPort(int nPort) {_DEFAULT_GAME_PORT = nPort;}
	static void RestoreDefaultPort() {_DEFAULT_GAME_PORT = _REAL_DEFAULT_GAME_PORT;}
	static int 		 _DEFAULT_GAME_PORT	= _REAL_DEFAULT_GAME_PORT;
	
    int			m_nGameVersion		= GameVersion.GetCurrent();
	int 		m_nPlayersCnt		= 0;
	boolean 	m_bRunning		= true;
	
	static int	_MAX_PLAYERS_MIN		= 1;
	static int	_MAX_PLAYERS_MAX		= 4;
	static int	_MAX_PLAYERS_DEFAULT	= 4;
	/**
	 * OnSetUnavailable sets this to -1, which compareTo treats as having no player count.
	 */
	int					 m_nMaxPlayers	= _MAX_PLAYERS_DEFAULT;
	
	static int	_MAX_RACETIME_MIN	= 2;
	static int	_MAX_RACETIME_MAX	= 5;
	static int	_MAX_RACETIME_DEF	= 3;

	static int	_MAX_RACENUM_MIN	= 1;
	static int	_MAX_RACENUM_MAX	= 100;
	static int	_MAX_RACENUM_DEF	= 8;

	static boolean _RACE_AI_DEF 	= false;
	
	int 		m_nMapCRC			= 0;
	String 		m_sMapName			= null;
	String 		m_sGameType			= null;
	String 		m_sGameName			= null;

	boolean		m_bDedicated		= false;
	boolean	 	m_bLoopMap 			= true;
	boolean 	m_bSimulation		= true;
	boolean 	m_bWheelieAllowed	= true;
	boolean		m_bAnalogDevicesAllowed = true; //true == allowed
	
// operations

// public

	NetServerInfo()
	{
		m_sName = "";
		// The port is read from the static default at construction, so ForceDefaultPort must be
		// called before this.
		m_nPort = _DEFAULT_GAME_PORT;
	}

	NetServerInfo(NetServerInfo cInfo)
	{
		// Fields start from their initialisers, and Update then overwrites them and clears the
		// local CRC cache, so the copy recomputes its own local CRC.
		Update(cInfo);
	}

    public JoinAssistantCallbackInfo VerifyServerToJoin()
    {
        	String sTitle = null;
            String sReason = null;
	        // Checks run in priority order and only the first failure is reported; a map CRC
	        // mismatch sets no reason, so the method still returns null.
	        if(!m_bRunning)
            {
                sReason = Text.Get("&NetMsg_GameOver&");
            }
    		else if(!IsCorrectGameVersion()) 
            {
                sTitle = Text.Get(" ");
                sReason = GameVersion.GetWrongGameVersionInfo(m_nGameVersion);
            }
	        else if(IsPlayersLimitOut())
            {
                sReason = Text.Get("&ConnectingStatus_ServerFull&");
            }
            else if(AnalogDevicesBlockApplies())
            {
                sTitle = Text.Get("&DlgText_AnalogDevicesAllowed&");
                sReason = Text.Get("&DlgText_AnalogDevicesAllowedT&");
            }
	        else if(!DoesMapFileExist())
            {
                sTitle = Text.Get("&DlgText_NoMap&");
                sReason = Text.Get("&DlgText_RequiredMap&") + ":\n" + GetMapName();
            }
            else if(!DoesMapCRCEquals())
            {
                // a map CRC mismatch does not block joining
            }

            // Null means joining may proceed; a branch that gave a reason but no title gets the
            // generic could-not-connect title.
            if(null != sReason)
            {
                if(null == sTitle)
                    sTitle = Text.Get("&MenuDlgCouldNotConnectToServer&");
                return new JoinAssistantCallbackInfo(sTitle, sReason);
            }

            return null;
    }

    String GetMapName()
    {
        return m_sMapName;
    }
        
    /**
     * Throws ClassCastException when the argument is not a NetServerInfo.
     */
    public void Update(INetServerInfo cINewServerInfo)
    {
        Update((NetServerInfo)cINewServerInfo);
    }
	public void Update(NetServerInfo cNewServerInfo)
	{
		// Base fields are copied first, then this class's fields.
		super.Update(cNewServerInfo);
		m_nGameVersion	= cNewServerInfo.m_nGameVersion;
		m_bDedicated 	= cNewServerInfo.m_bDedicated;
		m_bSimulation	= cNewServerInfo.m_bSimulation;
		m_bWheelieAllowed	= cNewServerInfo.m_bWheelieAllowed;
        m_bAnalogDevicesAllowed = cNewServerInfo.m_bAnalogDevicesAllowed;
		m_nMaxPlayers	= cNewServerInfo.m_nMaxPlayers;
		m_nPlayersCnt	= cNewServerInfo.m_nPlayersCnt;
		m_bRunning		= cNewServerInfo.m_bRunning;
		m_bLoopMap		= cNewServerInfo.m_bLoopMap;
		m_sMapName		= cNewServerInfo.m_sMapName;
		m_sGameType		= cNewServerInfo.m_sGameType;
		m_sGameName		= cNewServerInfo.m_sGameName;
		m_nMapCRC		= cNewServerInfo.m_nMapCRC;
        
        // The map name may have changed, so the cached local CRC has to be recomputed on next use.
        ApplyMap();
	}

	//implements INetServerInfo ****************************************************************************
	public int ParseParams(ParseKeyword cKey, boolean bDataValid)
	{
		// The base consumes its own parameters and returns the index of the first one for this
		// class; fields are read in the same order GetParseKeywordsString writes them, with
		// booleans stored as 0 or 1, and the next free index is returned so callers can continue
		// parsing.
		int nKey = super.ParseParams(cKey, bDataValid);

		m_nGameVersion 		= cKey.GetIParam(nKey++);
		m_sMapName 			= cKey.GetSParam(nKey++);
		m_sGameType 		= cKey.GetSParam(nKey++);
		m_sGameName			= cKey.GetSParam(nKey++);
		m_nPlayersCnt		= cKey.GetIParam(nKey++);
		m_bRunning			= cKey.GetIParam(nKey++) != 0;
		m_nMaxPlayers 		= cKey.GetIParam(nKey++);
		m_nMapCRC 			= cKey.GetIParam(nKey++);
		m_bDedicated 		= cKey.GetIParam(nKey++) != 0;
		m_bSimulation 		= cKey.GetIParam(nKey++) != 0;
		m_bWheelieAllowed 	= cKey.GetIParam(nKey++) != 0;
		m_bAnalogDevicesAllowed = cKey.GetIParam(nKey++) != 0;

		// Marked available only if the caller's data was valid and the refresh time still passes
		// the server list's check.
		SetAvailable(bDataValid && CheckServerInfoValid());
		return nKey;
	}


	public String GetParseKeywordsString()
	{
		// Strings are wrapped in double quotes and booleans written as 1 or 0, giving twelve
		// values after the base part.
		return super.GetParseKeywordsString() + "," 
		
				+ m_nGameVersion	+ ","
				+ '\"' + m_sMapName		+ "\"," 
				+ '\"' + m_sGameType	+ "\"," 
				+ '\"' + m_sGameName	+ "\"," 
				+ m_nPlayersCnt 	 	+ "," 
				+ (m_bRunning ? 1 : 0)	+ ","
				+ m_nMaxPlayers 		+ "," 
				+ m_nMapCRC 			+ ","
				+ (m_bDedicated ? 1 : 0)	+ "," 
				+ (m_bSimulation ? 1 : 0)	+ "," 
				+ (m_bWheelieAllowed ? 1 : 0) + ","
                + (m_bAnalogDevicesAllowed ? 1 : 0);
	}

	public String GetParseKeywordsDefString()
	{
		// Twelve type letters, one per value written by GetParseKeywordsString: the version, three
		// strings, then eight integers.
		return super.GetParseKeywordsDefString() + ",i,s,s,s,i,i,i,i,i,i,i,i";
	}

	/**
	 * The packing order differs from the text order (m_bRunning comes last here), and
	 * UnPackFreeMsg must read back in exactly this order.
	 */
	public void PackFreeMsg(GameObject sMessager)
	{
		super.PackFreeMsg(sMessager);
		GameObject.FreeMessagePackInt(m_nGameVersion);
		GameObject.FreeMessagePackString(m_sMapName);
		GameObject.FreeMessagePackString(m_sGameType);
		GameObject.FreeMessagePackString(m_sGameName);
		GameObject.FreeMessagePackInt(m_nPlayersCnt);
		GameObject.FreeMessagePackInt(m_nMaxPlayers);
		GameObject.FreeMessagePackInt(m_nMapCRC);
		GameObject.FreeMessagePackBoolean(m_bDedicated);
		GameObject.FreeMessagePackBoolean(m_bSimulation);
		GameObject.FreeMessagePackBoolean(m_bWheelieAllowed);
        GameObject.FreeMessagePackBoolean(m_bAnalogDevicesAllowed);
		GameObject.FreeMessagePackBoolean(m_bRunning);

	}	

	/**
	 * Reads in the same order PackFreeMsg writes.
	 */
	public void UnPackFreeMsg(GameObject sMessager)
	{
		super.UnPackFreeMsg(sMessager);
		m_nGameVersion 	= GameObject.FreeMessageUnPackInt();
		m_sMapName		= GameObject.FreeMessageUnPackString();		
		m_sGameType		= GameObject.FreeMessageUnPackString();		
		m_sGameName		= GameObject.FreeMessageUnPackString();		
        m_nPlayersCnt   = GameObject.FreeMessageUnPackInt();
		m_nMaxPlayers	= GameObject.FreeMessageUnPackInt();
		m_nMapCRC 		= GameObject.FreeMessageUnPackInt();
		m_bDedicated	= GameObject.FreeMessageUnPackBoolean();
		m_bSimulation	= GameObject.FreeMessageUnPackBoolean();
		m_bWheelieAllowed = GameObject.FreeMessageUnPackBoolean();
        m_bAnalogDevicesAllowed = GameObject.FreeMessageUnPackBoolean();
		m_bRunning		= GameObject.FreeMessageUnPackBoolean();

        ApplyMap();
	}

	/**
	 * The base records the mode first; players-count mode is then forced to descending, so fuller
	 * servers come first, while other modes keep the base's direction.
	 */
	static void SetSortMode(int nMode)
	{
		NetServerInfoBase.SetSortMode(nMode);
		switch(nMode)
		{
			case _SORT_MODE_PLAYERS_CNT:
				sm_bSortModeIncreasing = false;
			break;
		}
	}

	
	static final int _SORT_MODE_MAP_NAME = 10;
	static final int _SORT_MODE_PLAYERS_CNT = 11;

	/// Compare this object to another server
	public int compareTo(Object cObj)
	{
		// unsortable
		if(sm_bSort == false) return 0;
		
		// Throws ClassCastException for any other type.
		NetServerInfo cCompareObj = (NetServerInfo) cObj;

		// In both custom modes, unavailable servers sort after available ones, and then unjoinable
		// after joinable, before names or counts are compared; any other mode skips both switches
		// and uses the base comparison.
		switch(sm_nSortMode)
		{
			case _SORT_MODE_MAP_NAME:
			case _SORT_MODE_PLAYERS_CNT:
				{
					//	put non-available at the end
					if(m_bAvailable != cCompareObj.m_bAvailable)
						return cCompareObj.m_bAvailable ? 1 : -1;
						
					if(IsAccessibleToJoin() != cCompareObj.IsAccessibleToJoin())
						return cCompareObj.IsAccessibleToJoin() ? 1 : -1;
				}
		}
		switch(sm_nSortMode)
		{
			case _SORT_MODE_MAP_NAME:
			{
				// Servers without a valid game name go last whatever the sort direction.
				if(!NetTools.IsStringValid(m_sGameName) && NetTools.IsStringValid(cCompareObj.m_sGameName)) // !name - name
					return 1;

				if(NetTools.IsStringValid(m_sGameName) && !NetTools.IsStringValid(cCompareObj.m_sGameName)) // name - !name
					return -1;

				//ascending
				if(sm_bSortModeIncreasing)
				{
					return m_sGameName.compareToIgnoreCase(cCompareObj.m_sGameName);
				}
				//descending
				else
				{
					return cCompareObj.m_sGameName.compareToIgnoreCase(m_sGameName);	
				}
			}
			case _SORT_MODE_PLAYERS_CNT:
				{
					// A max-players value of -1 (set when unavailable) maps to MAX_VALUE so such
					// servers sort last.
					int nMyPlayers = (m_nMaxPlayers > -1) ? m_nPlayersCnt : Integer.MAX_VALUE;
					int nComparePlayers = (cCompareObj.m_nMaxPlayers > -1) ? cCompareObj.m_nPlayersCnt : Integer.MAX_VALUE;

					if(nMyPlayers == Integer.MAX_VALUE &&
							nComparePlayers != Integer.MAX_VALUE)
						return 1;
					else
					if(nMyPlayers != Integer.MAX_VALUE &&
							nComparePlayers == Integer.MAX_VALUE)
						return -1;

					//ascending
					if(sm_bSortModeIncreasing)
					{
						// Ascending puts fewer players first: with this at 2 and the other at 3
						// the result is -1, so this one comes first.
						return (cCompareObj.m_nPlayersCnt < m_nPlayersCnt ? 1 : (cCompareObj.m_nPlayersCnt == m_nPlayersCnt ? 0 : -1));
					}
					else
					{
						return (cCompareObj.m_nPlayersCnt > m_nPlayersCnt ? 1 : (cCompareObj.m_nPlayersCnt == m_nPlayersCnt ? 0 : -1));
					}
				}
		}
		
		return super.compareTo(cObj);
	}

	
	/**
	 * Clears the descriptive fields and sets max players and both CRCs to -1.
	 */
	void OnSetUnavailable()
	{
		super.OnSetUnavailable();
		m_sMapName = "";
		m_sGameType = "";
		m_sGameName = "";
		m_nPlayersCnt = 0;
		m_nMaxPlayers = -1;
		m_nMapCRC = -1;
		m_nLocalMapCRC = -1;
	}

	public boolean IsAvailable()
	{
		return m_bAvailable;
	}

	public int GetLatency()
	{
		return m_nLatency;
	}

	public int GetPlayersCnt()
	{
		return m_nPlayersCnt;
	}

	boolean IsDedicated()
	{
		return m_bDedicated;
	}
	
	boolean IsSimulation()
	{
		return m_bSimulation;
	}

	boolean IsWheelieAllowed()
	{
		return m_bWheelieAllowed;
	}

	boolean IsAnalogDevicesAllowed()
	{
	    return m_bAnalogDevicesAllowed;
	}

	public boolean IsAccessibleToJoin()
	{
		// All five conditions must hold; unlike VerifyServerToJoin, the analog device rule is not
		// checked here.
		if(DoesMapFileExist() && IsCorrectGameVersion() && IsAvailable() && m_bRunning && !IsPlayersLimitOut())
			return true;

		return false;
	}
	
	boolean DoesMapFileExist()
	{
		return GameObject.DoesFileExist(m_sMapName);
	}

	boolean DoesMapCRCEquals()
	{
		// May trigger the local CRC computation on first call after ApplyMap.
		if(m_nMapCRC == GetLocalMapCRC())
			return true;

		return false;
	}
	
	boolean IsCorrectGameVersion()
	{
		return GameVersion.IsVersionCompatible(m_nGameVersion);
	}

    boolean AnalogDevicesBlockApplies()
    {
        if(IsAnalogDevicesAllowed())
            return false;

        // Blocks only when the server disallows analog devices and the local active device equals
        // 1.
        if (SpeedwayGame.m_oInput.m_nActiveDevice == 1)
            return true;
        return false;
    }	
	
	boolean IsPlayersLimitOut()
	{
		// After OnSetUnavailable sets max players to -1, any player count counts as full.
		if(m_nPlayersCnt >= m_nMaxPlayers)
			return true;
		return false;
	}

	//cached CRC of the local map files
	private int 	m_nLocalMapCRC = 0;
	private boolean m_bLocalMapCRCValid = false;	
	
	/**
	 * Computed once and reused until ApplyMap resets the valid flag.
	 */
	int GetLocalMapCRC()
	{
		//not calculated yet or map got modified
		if(m_bLocalMapCRCValid == false)
		{
			// ApplyMap only resets the flag, so GetMapCRC still runs with the same empty or null
			// name.
			if(m_sMapName == null || m_sMapName.equals(""))
				ApplyMap();

			m_nLocalMapCRC = GetMapCRC(m_sMapName);
			m_bLocalMapCRCValid = true;
		}
		
		return m_nLocalMapCRC;
	}

	/**
	 * Sums the CRC32 of the map file, the .trk file with the same base name, the file named by
	 * each Objects key inside Group keys of that .trk, and the .scr file; the int sum wraps on
	 * overflow.
	 */
	static int GetMapCRC(String sMapName)
	{
		int nCRC = 0;
		nCRC = GameObject.FileCRC32(sMapName, 0, -1);

		//find .trk
		int nExtIndex = sMapName.lastIndexOf('.');
		int nSlashIndex = sMapName.lastIndexOf('/');
		if(nSlashIndex == -1)
			nSlashIndex = sMapName.lastIndexOf('\\');
		// For "maps/x.map" the slash is at 4 and the dot at 6, so sTemp is "/x" with the slash
		// kept; with no slash the start is 0. The name needs a dot after that start, otherwise
		// substring throws.
		nSlashIndex = nSlashIndex==-1 ? 0 : nSlashIndex;

		String sTemp = sMapName.substring(nSlashIndex, nExtIndex);
		String sTrkPath = sTemp + ".trk";
		int nPartCRC = GameObject.FileCRC32(sTrkPath, 0, -1);
		nCRC += nPartCRC;		
		
		GameObject.CrashLogInfo("crc <" + sTrkPath + "> <" + nPartCRC + "\n");		
		
		//open file
		ParseKeyword cRoot = GameObject.ParseFile(sTrkPath);
		// If the .trk cannot be parsed, no object files are added; the parsed tree is freed with
		// delete after the walk.
		if(cRoot != null)
		{
			ParseKeyword cKey = cRoot;
			while(cKey != null)
			{
				if(cKey.Equals("Group"))
				{
					ParseKeyword cSubKey = cKey.GetChild();
					while(cSubKey != null)
					{
						if(cSubKey.Equals("Objects"))
						{
							// The first string parameter of an Objects key is taken as a file
							// path.
							String sEDS = cSubKey.GetSParam(0);
						
							nPartCRC = GameObject.FileCRC32(sEDS, 0, -1);
							GameObject.CrashLogInfo("crc <" + sEDS + "> <" + nPartCRC + "\n");		
							nCRC += nPartCRC;							
						}
						cSubKey = cSubKey.GetNext();
					}
				}		
				cKey = cKey.GetNext();
			}

			cRoot.delete();
		}

		String sScrPath = sTemp + ".scr";
		nCRC += GameObject.FileCRC32(sScrPath, 0, -1);
		GameObject.CrashLogInfo("crc all <" + nCRC + "\n");		
		return nCRC;
	}
	
	void ApplyMap()
	{
		//apply new map, CRC needs calculating
		m_bLocalMapCRCValid = false;
	}

	/**
	 * A hosting server computes its own map CRC and publishes it in m_nMapCRC for clients to
	 * compare.
	 */
	void InitCRCOnServer()
	{
		ApplyMap();
		m_nMapCRC = GetLocalMapCRC();
	}
	
	//return random server for test purpose
	public INetServerInfo Clone()
	{
		// Test helper: the copy gets a random host address in 203.0.113.x, a random latency and a
		// random player count.
		NetServerInfo cClone = (NetServerInfo)super.Clone();
		cClone.SetHostAddr("203.0.113." + GameObject.RandomInt(255));
		cClone.SetLatency(-100 + GameObject.RandomInt(400));
		
		cClone.m_nPlayersCnt = 1 + GameObject.RandomInt(6);
		return cClone;
	}

	boolean CheckServerInfoValid()
	{
		// Validity depends only on the last refresh time, as judged by the scanned server list.
		return ScannedServerInfoList.CheckServersValid(GetLastRefreshTime());
	}

	public String toString()
	{
		// Prints for example "... a.map [Race] 2/4" after the base text.
		return super.toString() + " " +
			m_sMapName + " [" + m_sGameName + "] " + m_nPlayersCnt + "/" + m_nMaxPlayers;
	}
};
