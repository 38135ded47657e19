import java.util.ArrayList;

/**
 * The crowd of the stadium: scene objects AUDIENCE_0, AUDIENCE_1, ... (read up to the first
 * missing one), of which SetupAudience shows the given percentage, and the crowd's sound, a loop
 * whose volume follows the mood (0 calm .. 1 roaring).
 */
public class AudienceManager
{
	static final String CROWD_SOUND = "Data/Sounds/Audience/crowd.wav";
	static final int DEFAULT_PERCENT = 75;

	ArrayList m_cGroups = new ArrayList();
	int m_iPercent = DEFAULT_PERCENT;
	float m_fMood = 0.0f;
	boolean m_bSounds = false;
	int m_iSound = -1;

	public AudienceManager()
	{
		int k = 0;
		MeshObject m;
		while ((m = (MeshObject)Module.GetObjectByName("AUDIENCE_" + k)) != null)
		{
			m_cGroups.add(m);
			k++;
		}
	}

	/** Shows iPercent_ of the crowd groups; -1 takes the default fill. */
	public void SetupAudience(int iPercent_)
	{
		m_iPercent = (iPercent_ < 0) ? DEFAULT_PERCENT : iPercent_;

		int iShown = m_cGroups.size() * m_iPercent / 100;
		for (int i = 0; i < m_cGroups.size(); i++)
			((MeshObject)m_cGroups.get(i)).EnableRendering(i < iShown);
	}

	public void SetAudienceMood(float fMood_)
	{
		m_fMood = (fMood_ < 0.0f) ? 0.0f : (fMood_ > 1.0f ? 1.0f : fMood_);
		if (m_iSound != -1)
			GameObject.SetSoundVolume(m_iSound, GetVolume());
	}

	/** The loop's volume: half at a calm crowd, full at a roaring one, scaled by the fill. */
	float GetVolume()
	{
		return (0.5f + 0.5f * m_fMood) * m_iPercent / 100.0f;
	}

	public void EnableSounds(boolean set)
	{
		m_bSounds = set;
		GameObject module = GameType.m_oSpeedwayModule;

		if (set && m_iSound == -1 && module != null)
		{
			m_iSound = module.AttachSound(CROWD_SOUND);
			if (m_iSound != -1)
				GameObject.SetSoundVolume(m_iSound, GetVolume());
		}
		else if (!set && m_iSound != -1)
		{
			if (module != null)
			{
				module.StopSound(m_iSound);
				module.DetachSound(m_iSound);
			}
			m_iSound = -1;
		}
	}
}
