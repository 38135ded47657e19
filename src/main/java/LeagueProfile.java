/**
 * One of the leagues of leaguesNew.scr, in the order of the file: its index is the start league of
 * the teams (0 extra league, 1 first, 2 second).
 */
public class LeagueProfile
{
	String m_sName = "UNNAMED";
	String m_sNameD = "UNNAMED";	// the name as it follows "up to" / "down to"

	public LeagueProfile(ParseKeyword parse_)
	{
		ParseKeyword key = parse_.GetChild();
		for (; key != null; key = key.GetNext())
		{
			if (key.Equals("Name"))
			{
				m_sName = Text.Get(key.GetSParamLocalized(0));
			}
			else if (key.Equals("NameD"))
			{
				m_sNameD = Text.Get(key.GetSParamLocalized(0));
			}
		}
	}
}
