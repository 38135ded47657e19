import java.util.ArrayList;

/**
 * The virtual referee. Before the tape is up it watches the tape: a rider whose front wheel
 * reaches it is excluded with code 8 and the start is broken off (a false start; of several at
 * once the one not pushed there, see Rider.GetLastHitTime; the player's false starts are counted
 * in his profile). In the race it excludes a rider who falls (1), sends off the track a rider
 * who leaves it inwards (2) or, when he was pushed out, excludes the one who pushed him (4), and
 * sends off a rider lapped by the leader (16). These are Rider's exclusion codes; the player is
 * told by a warning line on screen.
 */
public class VirtualReferee extends GameObject
{
	public static final int EX_FALL = 1;
	public static final int EX_OUT_OF_TRACK = 2;
	public static final int EX_PUSHED_OUT = 4;
	public static final int EX_TAPE = 8;
	public static final int EX_OVERLAPPED = 16;

	/** Width position below which a rider is off the track on the inner side. */
	static final float OUT_OF_TRACK_WIDTH = -0.05f;
	/** A hit this recent (seconds) makes the hitter the one who pushed a rider out. */
	static final float PUSH_TIME = 1.0f;

	RaceManager m_RaceManager = null;
	/** Riders the referee watches. */
	public ArrayList m_Racermans = new ArrayList();

	boolean m_bEnabled = true;
	boolean m_bStartTapeUp = false;
	boolean m_bFalstart = false;

	UIStatic m_Warning = null;

	public void Init(RaceManager mgr_)
	{
		m_RaceManager = mgr_;
		m_Racermans = new ArrayList(mgr_.GetRiders());
		m_bEnabled = true;

		if (m_Warning == null)
		{
			m_Warning = (UIStatic)CreateObject("UIStatic");
			m_Warning.SetSize(Vector.GiveTemp(600.0f, 60.0f, 0.0f));
			m_Warning.SetPos(Vector.GiveTemp(GetScreenWidth()/2.0f - 300.0f, GetScreenHeight()/3.0f, 0.0f));
			m_Warning.OnInit();
			m_Warning.SetTextPosFlags(ESpriteText.CENTER);
			AddSprite(m_Warning);
			m_Warning.Hide();
		}

		ActivateOnModule();
	}

	public void OnDestroy()
	{
		DeactivateOnModule();
		if (m_Warning != null)
		{
			m_Warning.delete();
			m_Warning = null;
		}
		super.OnDestroy();
	}

	public void Reset()
	{
		m_bFalstart = false;
		m_bStartTapeUp = false;
		HideWarning();
	}

	public void SetEnabled(boolean set)
	{
		m_bEnabled = set;
	}

	public void SetStartTapeUp(boolean set)
	{
		m_bStartTapeUp = set;
	}

	public void ShowWarning(String sText, float fTime)
	{
		if (m_Warning == null)
			return;
		m_Warning.SetText(Text.Get(sText));
		m_Warning.Show();
		DisableCallMethod("HideWarning");
		CallMethodIn("HideWarning", fTime);
	}

	public void HideWarning()
	{
		DisableCallMethod("HideWarning");
		if (m_Warning != null)
			m_Warning.Hide();
	}

	public void OnFrame()
	{
		if (!m_bEnabled || m_RaceManager == null || m_RaceManager.IsPaused())
			return;

		if (!m_bStartTapeUp)
			CheckTape();
		else if (m_RaceManager.IsStateRace())
			CheckRace();
	}

	/** Before the start: who touched the tape. */
	void CheckTape()
	{
		StartMachine sm = m_RaceManager.m_oStartMachine;
		if (sm == null || m_bFalstart)
			return;

		Rider guilty = null;
		for (int i = 0; i < m_Racermans.size(); i++)
		{
			Rider r = (Rider)m_Racermans.get(i);
			MotorBase m = r.m_Motor;
			if (m == null || r.GetExcluded() != 0)
				continue;

			Vector vFront = (m.actorWheelF != null) ? m.actorWheelF.GetPositionVectorVolatile() : m.GetPositionVectorVolatile();
			if (sm.IsTouchingTape(vFront))
			{
				if (guilty == null || r.GetLastHitTime() > guilty.GetLastHitTime())
					guilty = r;
			}
		}

		if (guilty == null)
			return;

		m_bFalstart = true;
		if (guilty.m_Motor.actorWheelF != null)
			guilty.m_Motor.actorWheelF.OnTapeTouched();
		else
			guilty.m_Motor.OnTapeTouched();

		Exclude(guilty, EX_TAPE);
		if (guilty.m_Motor.m_bIsPlayer)
			SpeedwayGame.ms_oPlayerProfile.m_iFalstarts++;
		m_RaceManager.RaceFalstart();
	}

	/** During the race: falls, leaving the track and lapped riders. */
	void CheckRace()
	{
		// postep liczony od -1 (przed pierwszym przejazdem linii startu)
		float fLeader = -Float.MAX_VALUE;
		for (int i = 0; i < m_Racermans.size(); i++)
		{
			Rider r = (Rider)m_Racermans.get(i);
			if (r.m_Motor != null && !r.m_bIsFinished && r.GetExcluded() == 0 && r.GetRaceProgress2() > fLeader)
				fLeader = r.GetRaceProgress2();
		}

		for (int i = 0; i < m_Racermans.size(); i++)
		{
			Rider r = (Rider)m_Racermans.get(i);
			MotorBase m = r.m_Motor;
			if (m == null || r.m_bIsFinished || r.GetExcluded() != 0 || !r.m_bIsStarted)
				continue;

			if (m.bFallen)
				Exclude(r, EX_FALL);
			else if (m.m_fCurrentTrackWidthPos < OUT_OF_TRACK_WIDTH)
			{
				MotorBase pusher = m.GetLastHitter();
				if (pusher != null && pusher.m_Rider != null
					&& GetTime() - m.GetLastHitTime() < PUSH_TIME)
				{
					if (pusher.m_Rider.GetExcluded() == 0)
						Exclude(pusher.m_Rider, EX_PUSHED_OUT);
				}
				else
					Exclude(r, EX_OUT_OF_TRACK);
			}
			else if (fLeader - r.GetRaceProgress2() >= 1.0f)
				Exclude(r, EX_OVERLAPPED);
		}
	}

	/** Excludes the rider with the code, hands his motor to auto control and warns the player. */
	void Exclude(Rider r, int iCode)
	{
		MotorBase m = r.m_Motor;
		LogR("[VirtualReferee] exclusion " + iCode + ": " + r.m_Profile.GetNames() + "\n");
		m.SetExcluded(iCode);

		String sWarning = null;
		switch (iCode)
		{
			case EX_FALL:
				sWarning = "&VR_CollisionGeneric&";
				break;
			case EX_OUT_OF_TRACK:
				m.SetAutoControl(true, MotorBase.AC_OUT_OF_TRACK);
				sWarning = "&VR_OutOfTrack&";
				break;
			case EX_PUSHED_OUT:
				m.SetAutoControl(true, MotorBase.AC_OUT_OF_TRACK);
				sWarning = "&VR_PushedOutOfTrackPenalty&";
				break;
			case EX_TAPE:
				m.SetAutoControl(true, MotorBase.AC_FALSTART);
				sWarning = "&VR_TapeTouched&";
				break;
			case EX_OVERLAPPED:
				m.SetAutoControl(true, MotorBase.AC_OUT_OF_TRACK);
				sWarning = "&VR_Overlapped&";
				break;
		}

		if (m.m_bIsPlayer && sWarning != null)
			ShowWarning(sWarning, 3.0f);
	}
}
