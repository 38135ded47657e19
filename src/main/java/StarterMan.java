/**
 * The starter by the tape, scene object STARTER_MAN. Reset puts him at the tape; after
 * READY_TIME he is ready for the start. When the riders wait for the tape he walks off and is
 * hidden LEAVE_TIME later. m_bShow tells whether he is on the track.
 */
public class StarterMan extends AnimableObject
{
	static final float READY_TIME = 3.0f;
	static final float LEAVE_TIME = 2.0f;

	public boolean m_bShow = false;
	boolean m_bReady = false;

	public void Show(boolean set)
	{
		m_bShow = set;
		EnableRendering(set);
		if (!set)
		{
			DisableCallMethod("SetReady");
			DisableCallMethod("OnLeft");
		}
	}

	/** Back at the tape; he is ready READY_TIME later. */
	public void Reset(boolean bRestart)
	{
		LogR("[StarterMan] Reset(" + bRestart + ")\n");
		DisableCallMethod("OnLeft");
		DisableCallMethod("SetReady");
		m_bReady = false;
		Show(true);
		CallMethodIn("SetReady", READY_TIME);
	}

	public void OnShow()
	{
		Show(true);
	}

	void SetReady()
	{
		m_bReady = true;
	}

	/** A starter who is not on the track (training) holds nothing up. */
	public boolean IsReadyToGo()
	{
		return m_bReady || !m_bShow;
	}

	/** Walks away from the tape before the start. */
	public void LeaveTheTape()
	{
		if (!m_bShow)
			return;
		CallMethodIn("OnLeft", LEAVE_TIME);
	}

	void OnLeft()
	{
		Show(false);
	}
}
