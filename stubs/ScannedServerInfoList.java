// Stand-in for the base-game framework: the list of servers found by a scan (LAN or master server). It
// keeps the entries, replaces an entry of the same address and port, sorts them with the servers' own
// ordering, and says whether a refresh is still recent enough. It scans nothing by itself: entries come
// from whoever asked the servers (FreeMessagerClient).
import java.util.ArrayList;
import java.util.Collections;

public class ScannedServerInfoList
{
	/**
	 * Server data older than this many milliseconds no longer counts as valid.
	 */
	static long sm_nValidTime = 5 * 60 * 1000;

	ArrayList m_cServers = new ArrayList();

	static boolean CheckServersValid(long nLastRefreshTime)
	{
		return System.currentTimeMillis() - nLastRefreshTime <= sm_nValidTime;
	}

	void Add(NetServerInfoBase cInfo)
	{
		for(int i = 0; i < m_cServers.size(); i++)
		{
			NetServerInfoBase cOld = (NetServerInfoBase)m_cServers.get(i);
			if(cOld.m_nPort == cInfo.m_nPort && String.valueOf(cOld.m_sHostAddr).equals(cInfo.m_sHostAddr))
			{
				m_cServers.set(i, cInfo);
				return;
			}
		}
		m_cServers.add(cInfo);
	}

	void Clear()						{ m_cServers.clear(); }
	int GetCount()						{ return m_cServers.size(); }
	NetServerInfoBase Get(int i)		{ return (NetServerInfoBase)m_cServers.get(i); }

	void Sort()
	{
		Collections.sort(m_cServers);
	}
}
