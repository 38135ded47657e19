// Stand-in for the base-game framework: a level of a net game's map rotation; it adds the "name (mode)" text
// that the server shows for its next level.
public class NetLevelContent extends LevelContent
{
	NetLevelContent(String sMap, String sGameType, String sGameName)
	{
		super(sMap, sGameType, sGameName);
	}

	String GetNameAndMode()
	{
		return m_sGameName + " (" + m_sGameType + ")";
	}
}
