// Stand-in for the base-game framework: one level of a map rotation: the map path, its game type and the
// game name shown for it. Holds the three strings.
public class LevelContent
{
	String m_sMap = null;
	String m_sGameType = null;
	String m_sGameName = null;

	LevelContent(String sMap, String sGameType, String sGameName)
	{
		m_sMap = sMap;
		m_sGameType = sGameType;
		m_sGameName = sGameName;
	}
}
