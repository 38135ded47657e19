/**
 * What a joining player sends the server with the join request: the nick of the current profile,
 * the password typed for the server and the game version. The server reads it back in the same
 * order.
 */
public class NetServerJoinData implements INetServerJoinData
{
	String	m_sPlayerName	= null;
	String	m_sPassword		= "";
	int		m_nGameVersion	= GameVersion.GetCurrent();

	NetServerJoinData() {}

	public void PackFreeMsg( GameObject cMessager )
	{
		GameObject.FreeMessagePackString( m_sPlayerName );
		GameObject.FreeMessagePackString( m_sPassword );
		GameObject.FreeMessagePackInt( m_nGameVersion );
	}

	public void UnPackFreeMsg( GameObject cMessager )
	{
		m_sPlayerName	= GameObject.FreeMessageUnPackString();
		m_sPassword		= GameObject.FreeMessageUnPackString();
		m_nGameVersion	= GameObject.FreeMessageUnPackInt();
	}

	public String	GetPlayerName()		{ return m_sPlayerName; }
	public String	GetPassword()		{ return m_sPassword; }
	public int		GetGameVersion()	{ return m_nGameVersion; }
}
