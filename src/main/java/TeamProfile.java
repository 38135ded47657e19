/**
 * Describes a team read from a parsed keyword block: index, name, skin, stadium, starting league
 * and rank, with skill derived as rank divided by MAX_TEAM_RANK. Initial rank and league are kept
 * so Reset can restore them after a season.
 */
public class TeamProfile
{
	int m_iIndex = -1;
	float m_fRank = 1.0f;
	float m_fRankInit = 1.0f;
	final static float MAX_TEAM_RANK = 5.0f;

	String m_sName = "UNNAMED";
	String m_sSkin = "UNNAMED";
	String m_sStadiumName = "UNNAMED";
	String m_sPlastronSuffix = "";

	int m_iStartLeague = 2; // 0, 1, 2
	int m_iStartLeagueInit = 2; // 0, 1, 2 

	// Parametry wyliczane z RANK

	float m_fSkill = 1.0f;
	
	// Do rozlicznych operacji z wybranym TeamProfile
	
	LeagueProfile m_LeagueProfile = null;

	
	
	//
	// TeamProfile()
	//

	public TeamProfile(ParseKeyword parse_)
	{
		ParseKeyword key = parse_.GetChild();
		// Keywords may come in any order; unknown ones are ignored and a repeated key overwrites
		// the earlier value. Rank 4 gives skill 0.8.
		for (; key != null; key = key.GetNext())
		{
			if (key.Equals("Index"))
			{
				m_iIndex = key.GetIParam(0);
			}
			else if (key.Equals("Rank"))
			{
				m_fRank = key.GetFParam(0);
				m_fRankInit = m_fRank;
				m_fSkill = m_fRank / MAX_TEAM_RANK;
			}
			else if (key.Equals("Name"))
			{
				m_sName = Text.Get(key.GetSParamLocalized(0));
			}
			else if (key.Equals("Skin"))
			{
				m_sSkin = Text.Get(key.GetSParamLocalized(0));
			}
			else if (key.Equals("StartLeague"))
			{
				m_iStartLeague = key.GetIParam(0);
				m_iStartLeagueInit = m_iStartLeague;
				m_LeagueProfile = SpeedwayGame.GetLeagueProfile(m_iStartLeague);
				// A missing league is logged through CrashLogError and m_LeagueProfile stays null.
				if (m_LeagueProfile == null)
					Game.CrashLogError("TeamProfile - NO SUCH LEAGUE INDEX! (" + m_iStartLeague + ")");
			}
			else if (key.Equals("StadiumName"))
			{
				m_sStadiumName = key.GetSParam(0);
			}
			else if (key.Equals("PlastronSuffix"))
			{
				m_sPlastronSuffix = key.GetSParam(0);
			}

		}
	}

	//
	// GetStadiumPath()
	// 
	String GetStadiumPath()
	{
		// The stadium name is used as both folder and file: X gives data/Stadiums/X/Map/X.map.
		return "data/Stadiums/" + m_sStadiumName + "/Map/" + m_sStadiumName + ".map";
	}
	
	//
	// GetRank()
	// 
	float GetRank()
	{
		return m_fRank;
	}

	//
	// GetSkill()
	// 
	float GetSkill()
	{
		return m_fSkill;
	}
	
	//
	// Reset()
	// 
	void Reset()
	{
		m_iStartLeague = m_iStartLeagueInit;
		m_fRank = m_fRankInit;
		m_fSkill = m_fRank / MAX_TEAM_RANK;

		m_LeagueProfile = SpeedwayGame.GetLeagueProfile(m_iStartLeague);
	}
}
