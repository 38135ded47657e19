/**
 * Unique, constant data of one rider: names, team, skill, riding preferences and the AI values.
 * Built from a Player entry of playersNew.scr or BestWorstRider.scr; SpeedwayGame then gives it
 * its rank, team and names and blends its AI values between the best and worst profiles. The
 * blended values are kept in m_fInitAIS, so Reset can undo what a career changed.
 */
public class RiderProfile
{
	// number of AI values of a rider (AIS entry of the Player keyword)
	static final int AIS_NUM = 14;

	int m_iRankIndex = 0;	// one-based global rank; names, sounds and saves are keyed by it
	int m_iLocalIndex = 0;	// one-based index within the team
	int m_iTeamIndex = -1;
	int m_iWavIndex = 0;

	String m_sName = "";
	String m_sSurname = "";
	String m_sCountry = "";
	String m_sSkin = "";

	float m_fLocalSkill = 1.0f;
	float[] m_fStrategyRideProb = new float[3];
	float[] m_fAIS = new float[AIS_NUM];
	float[] m_fInitAIS = new float[AIS_NUM];

	int m_iSlideAnimVariant = 0;

	boolean m_bIsHuman = false;

	TeamProfile m_TeamProfile = null;

	//
	// RiderProfile()
	//
	public RiderProfile(ParseKeyword parse_)
	{
		// Keywords that are not recognised are ignored, and absent keys keep their defaults.
		ParseKeyword key = parse_.GetChild();
		for (; key != null; key = key.GetNext())
		{
			if (key.Equals("AIS"))
			{
				for (int i = 0; i < AIS_NUM; i++)
				{
					m_fAIS[i] = key.GetFParam(i);
					m_fInitAIS[i] = m_fAIS[i];
				}
			}
			else if (key.Equals("Country"))
			{
				m_sCountry = Text.Get(key.GetSParam(0));
			}
			else if (key.Equals("SlideAnimVariant"))
			{
				m_iSlideAnimVariant = key.GetIParam(0);
			}
		}
	}

	float GetLocalSkill()
	{
		return m_fLocalSkill;
	}

	String RankToString()
	{
		return Integer.toString(m_iRankIndex);
	}

	String GetNames()
	{
		return m_sName + " " + m_sSurname;
	}

	// first letter of the name and the surname, e.g. "J. Smith"
	String GetNamesShort()
	{
		if (m_sName.length() == 0)
			return m_sSurname;
		return m_sName.charAt(0) + ". " + m_sSurname;
	}

	//
	// Reset()
	//
	void Reset()
	{
		// Back to the state after loading: own team and its skin, blended AI values, not human.
		m_TeamProfile = SpeedwayGame.GetTeamProfile(m_iTeamIndex);
		if (m_TeamProfile != null)
			m_sSkin = m_TeamProfile.m_sSkin;
		for (int i = 0; i < AIS_NUM; i++)
			m_fAIS[i] = m_fInitAIS[i];
		m_bIsHuman = false;
	}
}
