// Stand-in for the base-game framework: the server's check of joining players. A joining client's data
// (made by the module's callback) is refused when its player name is in the banned-players file the game
// names (Ban("name") lines); otherwise a CRC query is opened for it, and the client's data CRC is later
// checked by the game's AuthorizationQuery. There is no sign-in service here: it grants nothing by a key
// of its own and refuses nothing beyond these checks.
import java.util.ArrayList;

public class AuthorizationManager extends GameObject
{
	IAuthorizationManagerCallback m_cCallback = null;
	MasterClient m_cMasterClient = null;
	String m_sBannedPlayersFile = null;
	boolean m_bEnabled = false;

	ArrayList m_cQueries = new ArrayList();
	int m_nNextQueryNum = 1;

	void Acquire(IAuthorizationManagerCallback cCallback, MasterClient cMasterClient, String sBannedPlayersFile)
	{
		m_cCallback = cCallback;
		m_cMasterClient = cMasterClient;
		m_sBannedPlayersFile = sBannedPlayersFile;
	}

	void Enable()
	{
		m_bEnabled = true;
	}

	/**
	 * Reads a joining client's data from the current free message. Returns the number of the CRC query
	 * opened for it, or -1 when the player is refused.
	 */
	int AuthorizeJoin(GameObject cMessager)
	{
		if(!m_bEnabled || m_cCallback == null)
			return -1;
		INetServerJoinData cData = m_cCallback.AuthorizationMngrCallback_CreateNewServerJoinData();
		cData.UnPackFreeMsg(cMessager);
		if(IsBanned(cData.GetPlayerName()))
		{
			LogR("AuthorizationManager: " + cData.GetPlayerName() + " is banned\n");
			return -1;
		}
		IAuthorizationQuery cQuery = m_cCallback.AuthorizationMngrCallback_CreateNewAuthorizationQuery();
		cQuery.SetQueryNum(m_nNextQueryNum++);
		m_cQueries.add(cQuery);
		return cQuery.GetQueryNum();
	}

	boolean IsBanned(String sName)
	{
		for(ParseKeyword cKey = ParseFile(m_sBannedPlayersFile); cKey != null; cKey = cKey.GetNext())
		{
			if(cKey.Equals("Ban") && cKey.GetSParam(0).equalsIgnoreCase(sName))
				return true;
		}
		return false;
	}

	/**
	 * A query is answered once: it is closed whatever the result.
	 */
	boolean ValidateAuthorizationQuery(int nQueryNum, int nCRC)
	{
		for(int i = 0; i < m_cQueries.size(); i++)
		{
			IAuthorizationQuery cQuery = (IAuthorizationQuery)m_cQueries.get(i);
			if(cQuery.GetQueryNum() == nQueryNum)
			{
				m_cQueries.remove(i);
				return cQuery.Validate(nCRC);
			}
		}
		return false;
	}
}
