// Stand-in for the base-game framework: the list of a game mode's settings (name/value pairs) shown in a
// server's full info. Holds the list in order; it reads no mode data by itself.
import java.util.ArrayList;

public class GameModeSettingsValueInfo
{
	ArrayList m_cSettings = new ArrayList();

	void AddSetting(String sName, String sValue)
	{
		m_cSettings.add(new GameModeSettingValueInfo(sName, sValue));
	}

	int GetSettingsCnt()
	{
		return m_cSettings.size();
	}

	GameModeSettingValueInfo GetSetting(int i)
	{
		return (i >= 0 && i < m_cSettings.size()) ? (GameModeSettingValueInfo)m_cSettings.get(i) : null;
	}
}
