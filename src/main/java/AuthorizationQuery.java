/**
 * One check of a joining player's game data: the CRC the client reports must equal the one the
 * server worked out over its own data (m_CRC, made once per process by SpeedwayModuleNet).
 */
public class AuthorizationQuery implements IAuthorizationQuery
{
	static CRCCalculationManager m_CRC = null;

	int m_nQueryNum = 0;

	public void SetQueryNum( int nQueryNum )	{ m_nQueryNum = nQueryNum; }
	public int GetQueryNum()					{ return m_nQueryNum; }

	public boolean Validate( int nCRC )
	{
		if( m_CRC == null )
			return false;
		boolean bValid = ( nCRC == m_CRC.GetCRC() );
		if( !bValid )
			GameObject.LogR( "AuthorizationQuery " + m_nQueryNum + ": CRC " + nCRC + " differs from the server's " + m_CRC.GetCRC() + "\n" );
		return bValid;
	}
}
