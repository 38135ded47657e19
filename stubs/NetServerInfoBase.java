// Stand-in for the base-game framework: the part of a listed server that every game shares: name, host
// address and port, password and internet flags, availability, latency and the time of its last refresh.
// It parses and writes its fields in the server-list text (ParseParams / GetParseKeywords*), packs them
// into free messages, clones, and sorts by the static sort mode (name, address, latency; the game adds its
// own modes). It talks to no server by itself.
public abstract class NetServerInfoBase implements INetServerInfo, Cloneable
{
	String m_sName = "";
	String m_sHostAddr = "";
	int m_nPort = 0;
	boolean m_bPassword = false;
	boolean m_bInternet = false;
	boolean m_bAvailable = false;
	int m_nLatency = -1;
	long m_nLastRefreshTime = 0;

	static final int _SORT_MODE_NAME = 0;
	static final int _SORT_MODE_ADDR = 1;
	static final int _SORT_MODE_LATENCY = 2;

	static boolean sm_bSort = true;
	static int sm_nSortMode = _SORT_MODE_NAME;
	static boolean sm_bSortModeIncreasing = true;

	/**
	 * Choosing the mode already in use turns the direction round; a new mode starts increasing.
	 */
	static void SetSortMode(int nMode)
	{
		if(nMode == sm_nSortMode)
			sm_bSortModeIncreasing = !sm_bSortModeIncreasing;
		else
			sm_bSortModeIncreasing = true;
		sm_nSortMode = nMode;
	}

	void SetInternet(boolean bInternet)		{ m_bInternet = bInternet; }
	boolean IsInternet()					{ return m_bInternet; }
	void SetHostAddr(String sAddr)			{ m_sHostAddr = sAddr; }
	String GetHostAddr()					{ return m_sHostAddr; }
	void SetLatency(int nLatency)			{ m_nLatency = nLatency; }
	long GetLastRefreshTime()				{ return m_nLastRefreshTime; }

	void SetAvailable(boolean bAvailable)
	{
		m_bAvailable = bAvailable;
		if(!bAvailable)
			OnSetUnavailable();
	}

	void OnSetUnavailable()
	{
		m_nLatency = -1;
	}

	void Update(NetServerInfoBase cInfo)
	{
		m_sName = cInfo.m_sName;
		m_sHostAddr = cInfo.m_sHostAddr;
		m_nPort = cInfo.m_nPort;
		m_bPassword = cInfo.m_bPassword;
		m_bInternet = cInfo.m_bInternet;
		m_bAvailable = cInfo.m_bAvailable;
		m_nLatency = cInfo.m_nLatency;
		m_nLastRefreshTime = cInfo.m_nLastRefreshTime;
	}

	/**
	 * Reads the shared fields from the start of a server-list line and returns the index of the first
	 * parameter left for the subclass. The refresh time is the time of parsing.
	 */
	public int ParseParams(ParseKeyword cKey, boolean bDataValid)
	{
		int nKey = 0;
		m_sName = cKey.GetSParam(nKey++);
		m_sHostAddr = cKey.GetSParam(nKey++);
		m_nPort = cKey.GetIParam(nKey++);
		m_bPassword = cKey.GetIParam(nKey++) != 0;
		m_bInternet = cKey.GetIParam(nKey++) != 0;
		m_nLastRefreshTime = System.currentTimeMillis();
		m_bAvailable = bDataValid;
		return nKey;
	}

	public String GetParseKeywordsString()
	{
		return '\"' + m_sName + "\"," + '\"' + m_sHostAddr + "\"," + m_nPort + "," + (m_bPassword ? 1 : 0) + "," + (m_bInternet ? 1 : 0);
	}

	public String GetParseKeywordsDefString()
	{
		return "s,s,i,i,i";
	}

	public void PackFreeMsg(GameObject cMessager)
	{
		GameObject.FreeMessagePackString(m_sName);
		GameObject.FreeMessagePackString(m_sHostAddr);
		GameObject.FreeMessagePackInt(m_nPort);
		GameObject.FreeMessagePackBoolean(m_bPassword);
		GameObject.FreeMessagePackBoolean(m_bInternet);
	}

	public void UnPackFreeMsg(GameObject cMessager)
	{
		m_sName = GameObject.FreeMessageUnPackString();
		m_sHostAddr = GameObject.FreeMessageUnPackString();
		m_nPort = GameObject.FreeMessageUnPackInt();
		m_bPassword = GameObject.FreeMessageUnPackBoolean();
		m_bInternet = GameObject.FreeMessageUnPackBoolean();
		m_nLastRefreshTime = System.currentTimeMillis();
		m_bAvailable = true;
	}

	public INetServerInfo Clone()
	{
		try
		{
			return (INetServerInfo)super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			return null;
		}
	}

	public int compareTo(Object cObj)
	{
		if(!sm_bSort)
			return 0;
		NetServerInfoBase cOther = (NetServerInfoBase)cObj;
		int nResult = 0;
		switch(sm_nSortMode)
		{
			case _SORT_MODE_NAME:
				nResult = String.valueOf(m_sName).compareToIgnoreCase(String.valueOf(cOther.m_sName));
				break;
			case _SORT_MODE_ADDR:
				nResult = String.valueOf(m_sHostAddr).compareTo(String.valueOf(cOther.m_sHostAddr));
				if(nResult == 0)
					nResult = Integer.compare(m_nPort, cOther.m_nPort);
				break;
			case _SORT_MODE_LATENCY:
				// servers with no latency measured go last
				if((m_nLatency < 0) != (cOther.m_nLatency < 0))
					return m_nLatency < 0 ? 1 : -1;
				nResult = Integer.compare(m_nLatency, cOther.m_nLatency);
				break;
		}
		return sm_bSortModeIncreasing ? nResult : -nResult;
	}

	public String toString()
	{
		return m_sName + " " + m_sHostAddr + ":" + m_nPort;
	}
}
