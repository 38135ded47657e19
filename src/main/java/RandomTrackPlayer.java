import java.util.ArrayList;

/**
 * Plays the music tracks listed in data/Music/Tracks.scr (Track("file", "title") lines) in random
 * order on the module in charge, the menu or a stadium, and shows each new title on that module's
 * track screen (61). A finished track is followed by another one.
 */
public class RandomTrackPlayer
{
	static final String TRACKS_FILE = "data/Music/Tracks.scr";

	static RandomTrackPlayer ms_oSingleton = null;

	GUIModule	m_ControllingModule = null;
	ArrayList	m_cFiles = new ArrayList();
	ArrayList	m_cTitles = new ArrayList();
	int			m_iCurrent = -1;
	Music		m_oMusic = null;

	RandomTrackPlayer()
	{
		ms_oSingleton = this;
	}

	static RandomTrackPlayer GetSingleton()
	{
		return ms_oSingleton != null ? ms_oSingleton : new RandomTrackPlayer();
	}

	void Init()
	{
		for(ParseKeyword key = GameObject.ParseFile(TRACKS_FILE); key != null; key = key.GetNext())
		{
			if(key.Equals("Track"))
			{
				m_cFiles.add(key.GetSParam(0));
				m_cTitles.add(key.GetSParam(1));
			}
		}
	}

	void NextRandomTrack(GUIModule oModule_)
	{
		m_ControllingModule = oModule_;
		if(m_oMusic != null)
		{
			m_oMusic.Stop();
			m_oMusic.delete();
			m_oMusic = null;
		}
		if(m_cFiles.isEmpty() || oModule_ == null)
			return;

		// another track than the one before, when there are two or more
		int i = GameObject.RandomInt(m_cFiles.size());
		if(i == m_iCurrent)
			i = (i + 1) % m_cFiles.size();
		m_iCurrent = i;

		m_oMusic = (Music)oModule_.CreateObject("Music");
		m_oMusic.Load((String)m_cFiles.get(i));
		m_oMusic.Play();
		((RandomTrackPlayerUI)oModule_.GetGUI(GUIModule.GUI_RANDOM_TRACK_PLAYER)).ShowTitle((String)m_cTitles.get(i));
	}

	void Update(float fDelta_)
	{
		if(m_oMusic != null && !m_oMusic.IsPlaying())
			NextRandomTrack(m_ControllingModule);
	}
}
