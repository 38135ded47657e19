/**
 * The race camera. CameraManager sets where it should be (target position, direction or point
 * to look at, up vector, field of view, depth of field) and a speed; each UpdateMe moves the
 * camera part of the way there (speed x time of the distance left), so it follows smoothly.
 * Actualize puts it on the targets at once.
 */
public class SpeedwayCamera extends Camera
{
	public Vector m_vTargetPos = new Vector();
	Vector m_vTargetDir = new Vector(0, 0, 1);
	Vector m_vTargetLookAt = new Vector();
	Vector m_vTargetUp = new Vector(0, 1, 0);
	boolean m_bLookAt = false;			///< the direction comes from m_vTargetLookAt
	float m_fTargetFOV = 60.0f;
	float m_fTargetDOFPower = 0.0f;
	float m_fTargetDOFDistance = 0.0f;
	float m_fSpeed = 1.0f;
	boolean m_bForceHorizontal = false;	///< keeps the up vector vertical

	Vector m_vPos = new Vector();
	Vector m_vDir = new Vector(0, 0, 1);
	Vector m_vUp = new Vector(0, 1, 0);
	float m_fFOV = 60.0f;
	float m_fDOFPower = 0.0f;
	float m_fDOFDistance = 0.0f;

	static SpeedwayCamera New(GameObject obj_)
	{
		return (SpeedwayCamera)obj_.CreateObject("SpeedwayCamera");
	}

	public void SetTargetPos(Vector v)		{ m_vTargetPos.Set(v); }
	public void SetTargetDir(Vector v)		{ m_vTargetDir.Set(v); m_bLookAt = false; }
	public void SetTargetLookAt(Vector v)	{ m_vTargetLookAt.Set(v); m_bLookAt = true; }
	public void SetTargetUp(Vector v)		{ m_vTargetUp.Set(v); }
	public void SetTargetFOV(float f)		{ m_fTargetFOV = f; }
	public void SetTargetDOFPower(float f)	{ m_fTargetDOFPower = f; }
	public void SetTargetDOFDistance(float f)	{ m_fTargetDOFDistance = f; }
	public void SetSpeed(float f)			{ m_fSpeed = f; }
	public void ForceHorizontal(boolean set)	{ m_bForceHorizontal = set; }

	public void ClearDoF()
	{
		m_fTargetDOFPower = 0.0f;
		m_fDOFPower = 0.0f;
	}

	/** Direction the camera should look in, from the look-at point when one is set. */
	Vector GetWantedDir()
	{
		if (!m_bLookAt)
			return m_vTargetDir;
		Vector v = Vector.GiveTemp(0, 0, 0);
		v.Set(m_vTargetLookAt);
		v.Sub(m_vPos);
		return v;
	}

	/** Puts the camera on its targets: position and direction, and with bAll also the lens. */
	public void Actualize(boolean bAll)
	{
		m_vPos.Set(m_vTargetPos);
		m_vDir.Set(GetWantedDir());
		m_vUp.Set(m_vTargetUp);
		if (bAll)
		{
			m_fFOV = m_fTargetFOV;
			m_fDOFPower = m_fTargetDOFPower;
			m_fDOFDistance = m_fTargetDOFDistance;
		}
		Apply();
	}

	public void UpdateMe()
	{
		UpdateMe(GetTimeDelta());
	}

	public void UpdateMe(float fTime)
	{
		float f = m_fSpeed * fTime;
		if (f > 1.0f) f = 1.0f;
		if (f < 0.0f) f = 0.0f;

		m_vPos.Add(Vector.GiveTemp(m_vTargetPos.fX - m_vPos.fX, m_vTargetPos.fY - m_vPos.fY, m_vTargetPos.fZ - m_vPos.fZ).MulStatic(f));
		Vector vDir = GetWantedDir();
		vDir.Normalize();
		m_vDir.Normalize();
		m_vDir.Add(Vector.GiveTemp(vDir.fX - m_vDir.fX, vDir.fY - m_vDir.fY, vDir.fZ - m_vDir.fZ).MulStatic(f));
		m_vUp.Add(Vector.GiveTemp(m_vTargetUp.fX - m_vUp.fX, m_vTargetUp.fY - m_vUp.fY, m_vTargetUp.fZ - m_vUp.fZ).MulStatic(f));
		m_fFOV += (m_fTargetFOV - m_fFOV) * f;
		m_fDOFPower += (m_fTargetDOFPower - m_fDOFPower) * f;
		m_fDOFDistance += (m_fTargetDOFDistance - m_fDOFDistance) * f;
		Apply();
	}

	/** Hands the current pose and field of view to the engine camera. */
	void Apply()
	{
		if (m_bForceHorizontal)
			m_vUp.Set(0, 1, 0);
		if (m_vDir.Len() < 0.0001f)
			m_vDir.Set(0, 0, 1);
		m_vDir.Normalize();
		m_vUp.Normalize();
		FromForwardUpPos(m_vDir, m_vUp, m_vPos);
		SetFOV(m_fFOV);
	}
}
