import java.util.ArrayList;

/**
 * The game's physics actor: the base of MotorBase (the frame) and the class of its two wheel
 * actors. It keeps the fall and collision state of one body; MotorBase reads the state of its
 * own frame and of both wheels (m_Owner is the motor the body belongs to).
 */
public class MotorObject extends ActorSinglePhysics
{
	public boolean bFallen = false;				///< this body went down (MotorBase then calls Fall once)
	public MotorBase m_Owner = null;				///< motor this body belongs to

	MotorBase m_LastPusherOffTrack = null;		///< last rider who hit us towards the inner edge
	MotorBase m_LastPusherOnFence = null;		///< last rider who hit us towards the fence
	int m_iFallenBy = 0;						///< helmet colour + 1 of the rider who knocked us down, 0 none
	float m_fHitterTime = 0.0f;					///< time of the last hit by another rider, 0 never
	boolean m_bTapeTouched = false;				///< touched the start tape while it was down
	boolean m_bRequestCollisionAnim = false;	///< a hit that MotorBase plays the collision anim for
	float m_fLastContactTime = 0.0f;			///< seconds since the last contact (MotorBase counts it up)
	float m_fHitSpeedToFall = 1000.0f;			///< collision speed from which a hit brings the body down

	Vector vTemp1 = new Vector();				///< scratch vectors of the motor code
	Vector vTemp2 = new Vector();

	/**
	 * Clears the fall and collision state, as at the start of a race.
	 */
	public void Reset()
	{
		bFallen = false;
		m_LastPusherOffTrack = null;
		m_LastPusherOnFence = null;
		m_iFallenBy = 0;
		m_fHitterTime = 0.0f;
		m_bTapeTouched = false;
		m_bRequestCollisionAnim = false;
		m_fLastContactTime = 0.0f;
	}

	/**
	 * The body touched the start tape. A wheel passes it on to its motor.
	 */
	public void OnTapeTouched()
	{
		m_bTapeTouched = true;
		if (m_Owner != null && m_Owner != this)
			m_Owner.OnTapeTouched();
	}

	/**
	 * A contact. A hit by another rider's body stores him as the last pusher (towards the fence
	 * when we ride in the outer half of the track, else towards the inner edge) and the time; a
	 * hit at m_fHitSpeedToFall or more brings the body down.
	 */
	void OnODECollision(Vector vPos, Vector vNormal, float fSpeed,
			int iCollObject, int iElemID, int iMyGeom, int iSurfaceId,
			int iSurfaceFlags)
	{
		m_fLastContactTime = 0.0f;

		if (m_Owner == null)
			return;

		MotorBase hitter = FindMotorByBody(iCollObject);
		if (hitter != null)
		{
			m_fHitterTime = GetTime();
			m_bRequestCollisionAnim = true;

			if (m_Owner.m_fCurrentTrackWidthPos > 0.5f)
				m_LastPusherOnFence = hitter;
			else
				m_LastPusherOffTrack = hitter;
		}

		if (fSpeed < m_fHitSpeedToFall || bFallen)
			return;

		if (hitter != null && hitter.m_Rider != null)
			m_iFallenBy = hitter.m_Rider.m_iHelmetColorIndex + 1;

		// the frame falls through its motor, a wheel is picked up by MotorBase on the next step
		if (m_Owner == this)
			m_Owner.Fall();
		else
			bFallen = true;
	}

	/** The opponent whose frame or wheel body is iBody, or null. */
	MotorBase FindMotorByBody(int iBody)
	{
		ArrayList opponents = m_Owner.m_Opponents;
		if (opponents == null || iBody == -1)
			return null;

		for (int i = 0; i < opponents.size(); i++)
		{
			MotorBase m = (MotorBase)opponents.get(i);
			if (m != null && (m.bodyFrame == iBody || m.bodyWheelF == iBody || m.bodyWheelR == iBody))
				return m;
		}
		return null;
	}
}
