/**
 * The CPU rider's motor. Every physics step it chooses a throttle and a steering axis from its
 * place on the track (MotorBase's track part, segment progress and width position: 0 inner
 * edge, 1 fence), the rider's AI skill values and the riding strategy drawn for each curve
 * (RiderProfile.m_fStrategyRideProb: inner, middle or outer line). The difficulty multipliers of
 * SpeedwaySettings scale its engine, grip and start reaction. The controls go through the analog
 * path of MotorBase: m_fAxisThrottle -1 is full throttle, m_fAxisSteer below 0 steers left
 * (inwards).
 *
 * The AI skill values (RiderProfile.m_fAIS, blended between the best and the worst rider by
 * skill) are factors, 1 for the best rider; each scales one base value below.
 */
public class MotorAI extends MotorBase
{
	// indeksy wartosci AIS (RiderProfile.m_fAIS)
	static final int AIS_START_REACTION		= 0;	///< reaction to the tape: BASE_REACTION / factor
	static final int AIS_THROTTLE_STRAIGHT	= 1;	///< throttle on the straights: factor
	static final int AIS_THROTTLE_CURVE		= 2;	///< throttle in the curves: BASE_CURVE_THROTTLE x factor
	static final int AIS_STEER_GAIN			= 3;	///< steering to its line: BASE_STEER_GAIN x factor
	static final int AIS_LINE_INNER			= 4;	///< inner curve line: BASE_LINE_INNER / factor
	static final int AIS_LINE_MIDDLE		= 5;	///< middle curve line: BASE_LINE_MIDDLE / factor
	static final int AIS_LINE_OUTER			= 6;	///< outer curve line: BASE_LINE_OUTER / factor
	static final int AIS_LINE_STRAIGHT		= 7;	///< line on the straights: BASE_LINE_STRAIGHT / factor
	static final int AIS_AVOID_DISTANCE		= 8;	///< race progress to a rider ahead it goes round: BASE_AVOID_DISTANCE x factor
	static final int AIS_AVOID_WIDTH		= 9;	///< width kept from him: BASE_AVOID_WIDTH x factor
	static final int AIS_SPEED_MUL			= 10;	///< top speed: m_fMaxRPM x (0.9 + 0.1 factor)
	static final int AIS_POWER_MUL			= 11;	///< engine power: m_fPower x (0.9 + 0.1 factor)
	static final int AIS_CURVE_LIFT			= 12;	///< end of a straight ridden with the curve throttle: BASE_CURVE_LIFT / factor
	static final int AIS_MISTAKE			= 13;	///< steering mistakes per second: BASE_MISTAKE x (1 - factor)

	static final float BASE_REACTION = 0.2f;
	static final float BASE_CURVE_THROTTLE = 0.85f;
	static final float BASE_STEER_GAIN = 3.0f;
	static final float BASE_LINE_INNER = 0.1f;
	static final float BASE_LINE_MIDDLE = 0.4f;
	static final float BASE_LINE_OUTER = 0.7f;
	static final float BASE_LINE_STRAIGHT = 0.4f;
	static final float BASE_AVOID_DISTANCE = 0.02f;
	static final float BASE_AVOID_WIDTH = 0.2f;
	static final float BASE_CURVE_LIFT = 0.15f;
	static final float BASE_MISTAKE = 0.5f;

	static final int STRATEGY_INNER = 0;
	static final int STRATEGY_MIDDLE = 1;
	static final int STRATEGY_OUTER = 2;

	// steering damping on the change of the width position
	static final float STEER_DAMPING = 4.0f;

	float[] m_fAIS = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	int m_iStrategy = STRATEGY_MIDDLE;
	float m_fStartDelay = 0.3f;			///< reaction after the tape, with the difficulty applied
	float m_fStartTimer = 0.0f;
	float m_fMistakeTimer = 0.0f;		///< time left of the current steering mistake
	float m_fMistakeSteer = 0.0f;
	boolean m_bWasOnCurve = false;

	public void OnPostCreate()
	{
		super.OnPostCreate();
		bAnalogSteer = true;
	}

	void Init(Rider rider)
	{
		super.Init(rider);

		// brak wartosci (0) liczy sie jak najlepszy zawodnik
		RiderProfile rp = m_Rider.m_Profile;
		for (int i = 0; i < m_fAIS.length; i++)
			m_fAIS[i] = (i < rp.m_fAIS.length && rp.m_fAIS[i] > 0.0f) ? rp.m_fAIS[i] : 1.0f;

		float fMul = GetDifficultyMul(0);
		m_fMaxRPM *= (0.9f + 0.1f * m_fAIS[AIS_SPEED_MUL]) * fMul;
		m_fPower *= (0.9f + 0.1f * m_fAIS[AIS_POWER_MUL]) * fMul;

		m_fFrictionDynamic *= GetDifficultyMul(1);
		m_fStartDelay = BASE_REACTION / m_fAIS[AIS_START_REACTION] * GetDifficultyMul(2);

		ChooseStrategy();
		LogR("MotorAI.Init() " + m_Rider.m_Profile.GetNames() + " diff " + SpeedwayGame.m_nDifficulty + " mul " + fMul + " start " + m_fStartDelay + "\n");
	}

	/**
	 * The multiplier of the current difficulty: kind 0 engine, 1 grip, 2 start delay.
	 */
	static float GetDifficultyMul(int kind)
	{
		switch (SpeedwayGame.m_nDifficulty)
		{
			case 0:
				return kind == 0 ? SpeedwaySettings.m_fDifficultyMul_Easy : kind == 1 ? SpeedwaySettings.m_fDifficultyMulFriction_Easy : SpeedwaySettings.m_fDifficultyMulStartDelay_Easy;
			case 2:
				return kind == 0 ? SpeedwaySettings.m_fDifficultyMul_Hard : kind == 1 ? SpeedwaySettings.m_fDifficultyMulFriction_Hard : SpeedwaySettings.m_fDifficultyMulStartDelay_Hard;
			case 3:
				return kind == 0 ? SpeedwaySettings.m_fDifficultyMul_Ultra : kind == 1 ? SpeedwaySettings.m_fDifficultyMulFriction_Ultra : SpeedwaySettings.m_fDifficultyMulStartDelay_Ultra;
			default:
				return kind == 0 ? SpeedwaySettings.m_fDifficultyMul_Normal : kind == 1 ? SpeedwaySettings.m_fDifficultyMulFriction_Normal : SpeedwaySettings.m_fDifficultyMulStartDelay_Normal;
		}
	}

	/** Draws the line for the next curve from the rider's strategy probabilities. */
	void ChooseStrategy()
	{
		float[] prob = m_Rider.m_Profile.m_fStrategyRideProb;
		float sum = prob[0] + prob[1] + prob[2];
		float r = RandomFloat(0.0f, sum);

		if (r < prob[0])
			m_iStrategy = STRATEGY_INNER;
		else if (r < prob[0] + prob[1])
			m_iStrategy = STRATEGY_MIDDLE;
		else
			m_iStrategy = STRATEGY_OUTER;
	}

	public void OnODEPostUpdate()
	{
		Control(m_fStep);
		super.OnODEPostUpdate();
	}

	public void Reset(boolean Reposition)
	{
		super.Reset(Reposition);
		m_fStartTimer = 0.0f;
		m_fMistakeTimer = 0.0f;
		bClutchIsPressed = false;
		if (m_Rider != null)
			ChooseStrategy();
	}

	/**
	 * One step of the AI. Before the start it revs on the clutch and lets it go m_fStartDelay
	 * after the start; nothing is chosen while the motor is fallen or under auto control
	 * (MotorBase drives it then).
	 */
	void Control(float fTime)
	{
		if (bFallen || m_bAutoControl || m_Rider == null)
			return;

		// before the start: revs up on the clutch
		if (!m_Rider.m_bIsStarted || m_bPhysicsLocked)
		{
			m_fStartTimer = 0.0f;
			bClutchIsPressed = true;
			SetControls(0.5f, 0.0f);
			return;
		}

		if (bClutchIsPressed)
		{
			m_fStartTimer += fTime;
			if (m_fStartTimer < m_fStartDelay)
			{
				SetControls(0.5f, 0.0f);
				return;
			}
			bClutchIsPressed = false;
		}

		boolean bOnCurve = IsOnCurveAllRange();
		if (bOnCurve && !m_bWasOnCurve)
			ChooseStrategy();
		m_bWasOnCurve = bOnCurve;

		float fSteer = ChooseSteer();

		// pomylka: przez chwile skreca w losowa strone
		if (m_fMistakeTimer > 0.0f)
		{
			m_fMistakeTimer -= fTime;
			fSteer += m_fMistakeSteer;
		}
		else if (RandomFloat(0.0f, 1.0f) < BASE_MISTAKE * (1.0f - m_fAIS[AIS_MISTAKE]) * fTime)
		{
			m_fMistakeTimer = 0.5f;
			m_fMistakeSteer = RandomFloat(-0.5f, 0.5f);
		}

		SetControls(ChooseThrottle(), fSteer);
	}

	/** Throttle 0..1 for the current place on the track. */
	float ChooseThrottle()
	{
		if (IsOnCurveAllRange() || !IsOnStraight(BASE_CURVE_LIFT / m_fAIS[AIS_CURVE_LIFT]))
			return Math.min(1.0f, BASE_CURVE_THROTTLE * m_fAIS[AIS_THROTTLE_CURVE]);
		return Math.min(1.0f, m_fAIS[AIS_THROTTLE_STRAIGHT]);
	}

	/** Width position the rider aims at: his line, moved aside from a rider just ahead. */
	float ChooseLine()
	{
		float fLine = BASE_LINE_STRAIGHT / m_fAIS[AIS_LINE_STRAIGHT];
		if (IsOnCurveAllRange())
		{
			float[] fBase = { BASE_LINE_INNER, BASE_LINE_MIDDLE, BASE_LINE_OUTER };
			fLine = fBase[m_iStrategy] / m_fAIS[AIS_LINE_INNER + m_iStrategy];
		}
		float fAvoidDistance = BASE_AVOID_DISTANCE * m_fAIS[AIS_AVOID_DISTANCE];
		float fAvoidWidth = BASE_AVOID_WIDTH * m_fAIS[AIS_AVOID_WIDTH];

		if (m_Opponents == null || m_Rider == null)
			return fLine;

		float fMyProgress = m_Rider.GetRaceProgress2();
		for (int i = 0; i < m_Opponents.size(); i++)
		{
			MotorBase m = (MotorBase)m_Opponents.get(i);
			if (m == null || m.m_Rider == null || m.bFallen)
				continue;

			float fAhead = m.m_Rider.GetRaceProgress2() - fMyProgress;
			if (fAhead <= 0.0f || fAhead > fAvoidDistance)
				continue;

			// goes round him on the side with more room
			float fWidth = m.m_fCurrentTrackWidthPos;
			if (Math.abs(fWidth - fLine) < fAvoidWidth)
				fLine = (fWidth > 0.5f) ? fWidth - fAvoidWidth : fWidth + fAvoidWidth;
		}
		return fLine;
	}

	/** Steering axis -1..1 (below 0 inwards) towards the line, damped by the sideways drift. */
	float ChooseSteer()
	{
		float fError = m_fCurrentTrackWidthPos - ChooseLine();
		float fSteer = -BASE_STEER_GAIN * m_fAIS[AIS_STEER_GAIN] * fError - STEER_DAMPING * m_fCurrentTrackWidthPosChange;
		if (fSteer > 1.0f) fSteer = 1.0f;
		if (fSteer < -1.0f) fSteer = -1.0f;
		return fSteer;
	}

	/** Passes the choice to MotorBase's analog controls. */
	void SetControls(float fThrottleWanted, float fSteer)
	{
		m_fAxisThrottle = -fThrottleWanted;
		if (fThrottleWanted > 0.05f)
			SetThrottle(THROTTLE_UP);
		else
			SetThrottle(THROTTLE_IDLE);

		m_fAxisSteer = fSteer;
		if (fSteer < -0.06f)
			SetSteer(STEER_LEFT);
		else if (fSteer > 0.06f)
			SetSteer(STEER_RIGHT);
		else
			SetSteer(STEER_IDLE);
	}
}
