/**
 * The start gate, scene object START_MACHINE. The tape goes up (the start) and down (before a
 * start) over TAPE_MOVE_TIME seconds. m_fProgress is the height of the tape, 0 down to 1 up;
 * m_iStatus tells whether it is moving.
 */
public class StartMachine extends AnimableObject
{
	static final int STATUS_STILL = 0;
	static final int STATUS_GOING_UP = 1;
	static final int STATUS_GOING_DOWN = 2;

	static final float TAPE_MOVE_TIME = 0.5f;

	public int m_iStatus = STATUS_STILL;
	public float m_fProgress = 0.0f;
	boolean m_bTapeUp = false;

	/** True from TapeUp until the next TapeDown, including while the tape rises. */
	public boolean IsTapeUp()
	{
		return m_bTapeUp;
	}

	public void TapeUp()
	{
		m_bTapeUp = true;
		m_iStatus = STATUS_GOING_UP;
		ActivateOnModule();
		LogR("[StartMachine] TapeUp\n");
	}

	public void TapeDown()
	{
		m_bTapeUp = false;
		m_iStatus = STATUS_GOING_DOWN;
		ActivateOnModule();
		LogR("[StartMachine] TapeDown\n");
	}

	/** Drops the tape at once. */
	public void TapeDownNow()
	{
		m_bTapeUp = false;
		m_iStatus = STATUS_STILL;
		m_fProgress = 0.0f;
		LogR("[StartMachine] TapeDownNow\n");
	}

	public void OnFrame()
	{
		float fStep = GetTimeDelta() / TAPE_MOVE_TIME;

		if (m_iStatus == STATUS_GOING_UP)
		{
			m_fProgress += fStep;
			if (m_fProgress >= 1.0f)
			{
				m_fProgress = 1.0f;
				m_iStatus = STATUS_STILL;
			}
		}
		else if (m_iStatus == STATUS_GOING_DOWN)
		{
			m_fProgress -= fStep;
			if (m_fProgress <= 0.0f)
			{
				m_fProgress = 0.0f;
				m_iStatus = STATUS_STILL;
			}
		}
	}

	/**
	 * Whether a point (a rider's front wheel) reaches the tape: the tape is not yet half way up
	 * and the point lies on or past the line of the gate (the plane through the machine facing
	 * its forward vector, the same line the laps are counted on).
	 */
	public boolean IsTouchingTape(Vector vPos)
	{
		if (m_fProgress >= 0.5f)
			return false;
		return PlaneDistance(GetForwardVectorVolatile(), GetPositionVectorVolatile(), vPos) >= 0.0f;
	}
}
