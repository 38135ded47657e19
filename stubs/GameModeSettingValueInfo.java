// Stand-in for the base-game framework: one named setting of a game mode (name and value as text), as shown
// in the server's full info. Holds the two strings, nothing more.
public class GameModeSettingValueInfo
{
	String m_sName = null;
	String m_sValue = null;

	GameModeSettingValueInfo(String sName, String sValue)
	{
		m_sName = sName;
		m_sValue = sValue;
	}
}
