import java.util.ArrayList;

/**
 * The race commentator. Lines wait in a queue; the one with the highest priority whose delay has
 * passed is said next (its sound from Data/Sounds/Commentator/ and its text &Comment_NAME&),
 * and it takes LINE_TIME. Numbered lines (Say) are the race announcements; named lines
 * (AddComment) are the remarks, each waiting at most once in the queue. During a race
 * (SetRace(true)) each rider's CommentRider adds remarks on overtakes, falls and exclusions,
 * followed by the rider's name.
 */
public class Commentator extends GameObject
{
	static final float LINE_TIME = 2.5f;
	static final int PRIORITY_SAY = 5;
	static final String SOUND_PATH = "Data/Sounds/Commentator/";

	static class Line
	{
		String m_sName;
		int m_iPriority;
		float m_fDelay;
		Object m_oParam;

		Line(String sName, int iPriority, float fDelay, Object oParam)
		{
			m_sName = sName;
			m_iPriority = iPriority;
			m_fDelay = fDelay;
			m_oParam = oParam;
		}
	}

	ArrayList m_cQueue = new ArrayList();
	ArrayList m_cRiders = new ArrayList();
	int m_iRaceType = 0;

	Line m_oCurrent = null;			///< the line being said, null when silent
	String m_sCurrentText = "";		///< its text
	float m_fTalkTime = 0.0f;
	int m_iSound = -1;

	boolean m_bRace = false;
	boolean m_bPause = false;
	boolean m_bEnabled = true;

	static Commentator New(GameObject obj_)
	{
		return (Commentator)obj_.CreateObject("Commentator");
	}

	public void OnDestroy()
	{
		StopTalking();
		super.OnDestroy();
	}

	public void Init(ArrayList riders_, int iRaceType_)
	{
		StopTalking();
		m_cRiders = riders_;
		m_iRaceType = iRaceType_;
		m_bRace = false;
	}

	/** After a restart: a new rider list, nothing left to say. */
	public void Restart(ArrayList riders_)
	{
		StopTalking();
		m_cRiders = riders_;
	}

	public void Say(int iLine)
	{
		Say(iLine, null);
	}

	/** An announcement, before any remark; oParam (a race number) is said after it. */
	public void Say(int iLine, Object oParam)
	{
		Add(new Line("" + iLine, PRIORITY_SAY, 0.0f, oParam));
	}

	/** A remark of the given priority, said no sooner than fDelay seconds from now. */
	public void AddComment(String sName, int iPriority, float fDelay)
	{
		Add(new Line(sName, iPriority, fDelay, null));
	}

	void Add(Line line)
	{
		if (!m_bEnabled)
			return;

		// uwaga juz czekajaca w kolejce nie jest dodawana drugi raz
		for (int i = 0; i < m_cQueue.size() && line.m_iPriority < PRIORITY_SAY; i++)
		{
			if (((Line)m_cQueue.get(i)).m_sName.equals(line.m_sName))
				return;
		}

		// kolejka malejaco wg priorytetu; rowne zachowuja kolejnosc
		int i = 0;
		while (i < m_cQueue.size() && ((Line)m_cQueue.get(i)).m_iPriority >= line.m_iPriority)
			i++;
		m_cQueue.add(i, line);
	}

	/** Something is being said or waits to be said. */
	public boolean IsComment()
	{
		return m_oCurrent != null || !m_cQueue.isEmpty();
	}

	public boolean IsTalking()
	{
		return m_oCurrent != null;
	}

	public void StopTalking()
	{
		EndLine();
		m_cQueue.clear();
	}

	public void SetRace(boolean set)
	{
		m_bRace = set;
	}

	public void SetPause(boolean set)
	{
		m_bPause = set;
		if (m_iSound != -1)
			SetSoundVolume(m_iSound, set ? 0.0f : 1.0f);
	}

	public void SetEnabled(boolean set)
	{
		m_bEnabled = set;
		if (!set)
			StopTalking();
	}

	public void OnFrame()
	{
		if (m_bPause || !m_bEnabled)
			return;

		float fTime = GetTimeDelta();

		if (m_bRace)
		{
			for (int i = 0; i < m_cRiders.size(); i++)
			{
				Rider r = (Rider)m_cRiders.get(i);
				if (r.m_oCommentObject != null)
					r.m_oCommentObject.Update(this);
			}
		}

		for (int i = 0; i < m_cQueue.size(); i++)
			((Line)m_cQueue.get(i)).m_fDelay -= fTime;

		if (m_oCurrent != null)
		{
			m_fTalkTime -= fTime;
			if (m_fTalkTime > 0.0f)
				return;
			EndLine();
		}

		for (int i = 0; i < m_cQueue.size(); i++)
		{
			Line line = (Line)m_cQueue.get(i);
			if (line.m_fDelay <= 0.0f)
			{
				m_cQueue.remove(i);
				StartLine(line);
				break;
			}
		}
	}

	void StartLine(Line line)
	{
		m_oCurrent = line;
		m_fTalkTime = LINE_TIME;
		m_sCurrentText = Text.Get("&Comment_" + line.m_sName + "&") + (line.m_oParam != null ? " " + line.m_oParam : "");
		m_iSound = AttachSound(SOUND_PATH + line.m_sName + ".wav");
		if (m_iSound != -1)
			SetSoundVolume(m_iSound, 1.0f);
		LogR("[Commentator] " + m_sCurrentText + "\n");
	}

	void EndLine()
	{
		if (m_iSound != -1)
		{
			StopSound(m_iSound);
			DetachSound(m_iSound);
			m_iSound = -1;
		}
		m_oCurrent = null;
		m_sCurrentText = "";
	}
}
