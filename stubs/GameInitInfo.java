// Stand-in for the base-game framework: what a game starts with: its map rotation (a list of levels and the
// current one). Moving on past the last level starts the rotation again when looping is on.
import java.util.ArrayList;

public class GameInitInfo
{
	ArrayList m_cLevels = new ArrayList();
	int m_nCurrentLevel = 0;
	boolean m_bLoop = false;

	LevelContent GetCurrentLevel()
	{
		return (m_nCurrentLevel < m_cLevels.size()) ? (LevelContent)m_cLevels.get(m_nCurrentLevel) : null;
	}

	LevelContent GetNextLevel()
	{
		if(m_nCurrentLevel + 1 < m_cLevels.size())
			return (LevelContent)m_cLevels.get(m_nCurrentLevel + 1);
		if(m_bLoop && m_cLevels.size() > 0)
			return (LevelContent)m_cLevels.get(0);
		return null;
	}

	void SetNextLevel()
	{
		if(GetNextLevel() != null)
			m_nCurrentLevel = (m_nCurrentLevel + 1) % m_cLevels.size();
	}

	String GetCurrentLevelName()		{ return GetCurrentLevel() != null ? GetCurrentLevel().m_sMap : null; }
	String GetCurrentLevelGameType()	{ return GetCurrentLevel() != null ? GetCurrentLevel().m_sGameType : null; }
	String GetCurrentLevelGameName()	{ return GetCurrentLevel() != null ? GetCurrentLevel().m_sGameName : null; }
}
