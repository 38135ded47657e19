/**
 * Slow motion of the race. InitBulletTime slows the module's clock down to _SLOMO over
 * RAMP_TIME; StopBulletTime brings it back up the same way, BreakBulletTime at once. After a
 * bullet time the next one is possible in COOLDOWN_TIME (GetNextBulletTime). The ramps run on
 * the absolute clock, which the slow motion does not slow.
 */
public class BulletTime extends GameObject
{
	public final float _SLOMO = 0.25f;
	static final float RAMP_TIME = 0.5f;
	static final float COOLDOWN_TIME = 10.0f;

	static final int BT_OFF = 0;
	static final int BT_IN = 1;
	static final int BT_ON = 2;
	static final int BT_OUT = 3;

	int m_iState = BT_OFF;
	float m_fCurrentSlomo = 1.0f;
	float m_fLastTime = 0.0f;
	float m_fNextBulletTime = 0.0f;		///< absolute time from which the next one may start

	public boolean IsRunning()
	{
		return m_iState != BT_OFF;
	}

	public float GetCurrentSlomo()
	{
		return m_fCurrentSlomo;
	}

	/** Seconds until the next bullet time may start. */
	public float GetNextBulletTime()
	{
		float f = m_fNextBulletTime - GetAbsoluteTime();
		return f > 0.0f ? f : 0.0f;
	}

	public void InitBulletTime()
	{
		if (IsRunning() || GetNextBulletTime() > 0.0f)
			return;
		m_iState = BT_IN;
		m_fLastTime = GetAbsoluteTime();
		ActivateOnModule();
	}

	public void StopBulletTime()
	{
		if (m_iState == BT_IN || m_iState == BT_ON)
			m_iState = BT_OUT;
	}

	public void BreakBulletTime()
	{
		if (!IsRunning())
			return;
		End();
	}

	void End()
	{
		m_iState = BT_OFF;
		m_fCurrentSlomo = 1.0f;
		m_fNextBulletTime = GetAbsoluteTime() + COOLDOWN_TIME;
		ApplySlomo();
	}

	public void OnFrame()
	{
		float fNow = GetAbsoluteTime();
		float fStep = (fNow - m_fLastTime) * (1.0f - _SLOMO) / RAMP_TIME;
		m_fLastTime = fNow;

		if (m_iState == BT_IN)
		{
			m_fCurrentSlomo -= fStep;
			if (m_fCurrentSlomo <= _SLOMO)
			{
				m_fCurrentSlomo = _SLOMO;
				m_iState = BT_ON;
			}
			ApplySlomo();
		}
		else if (m_iState == BT_OUT)
		{
			m_fCurrentSlomo += fStep;
			if (m_fCurrentSlomo >= 1.0f)
				End();
			else
				ApplySlomo();
		}
	}

	void ApplySlomo()
	{
		if (GetModule() instanceof SpeedwayModule)
			((SpeedwayModule)GetModule()).SetBulletTimeTimerSpeedUp(m_fCurrentSlomo);
	}

	/** The module becomes active again: its clock takes the current slow motion. */
	public void UpdateOnActivateModule()
	{
		if (IsRunning())
			ApplySlomo();
	}

	/** The module is left: a running bullet time ends, so the clock is back at full speed. */
	public void UpdateOnDeactivateModule()
	{
		if (IsRunning())
			End();
	}
}
