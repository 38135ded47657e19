/**
 * A rider's results over the tournaments of a series: place and points of each tournament (by
 * its number) and the overall position.
 */
public class GPStats
{
	static final int MAX_TOURNAMENTS = 128;

	byte[] m_tPositions = new byte[ MAX_TOURNAMENTS ];
	int[] m_tPoints = new int[ MAX_TOURNAMENTS ];
	int m_iPoints = 0;
	byte m_iPosition = 0;

	void AddPoints( byte nTournament_, byte nPosition_, int nPoints_ )
	{
		m_tPositions[ nTournament_ ] = nPosition_;
		m_tPoints[ nTournament_ ] = nPoints_;
		m_iPoints += nPoints_;
	}

	void SetPosition( byte nPosition_ )
	{
		m_iPosition = nPosition_;
	}
}
