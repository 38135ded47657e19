/**
 * What the commentator knows of one rider during a race: his last race position and which of
 * his falls and exclusions were already remarked on. Rider keeps one and renews it at each start.
 */
public class CommentRider
{
	Rider m_Rider;
	int m_iLastPosition = 0;
	boolean m_bFallSaid = false;
	boolean m_bExclusionSaid = false;

	public CommentRider(Rider rider_)
	{
		m_Rider = rider_;
	}

	/** Adds the remarks this rider gives since the last frame. */
	void Update(Commentator c)
	{
		if (m_Rider.m_Motor == null || m_Rider.m_bIsFinished)
			return;

		String sRider = m_Rider.m_Profile.GetNames();

		if (m_Rider.m_Motor.bFallen && !m_bFallSaid)
		{
			m_bFallSaid = true;
			c.Add(new Commentator.Line("FALL", 3, 0.0f, sRider));
		}

		if (m_Rider.GetExcluded() != 0 && !m_bExclusionSaid)
		{
			m_bExclusionSaid = true;
			c.Add(new Commentator.Line("EXCLUDED", 3, 0.5f, sRider));
		}

		int iPos = m_Rider.GetRacePos();
		// wyprzedzenie: awans o miejsce w trakcie wyscigu
		if (m_iLastPosition > 0 && iPos > 0 && iPos < m_iLastPosition && m_Rider.m_bIsStarted)
		{
			c.Add(new Commentator.Line("OVERTAKE", iPos == 1 ? 2 : 1, 0.0f, sRider));
		}
		m_iLastPosition = iPos;
	}
}
