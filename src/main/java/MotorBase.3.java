public class MotorBase extends MotorObject {

	public Rider m_Rider = null;

	public boolean m_bIsPhysical = true;

	/* States */

	public int iThrottleState = 2;

	public int iSteerState = 0;

	int bodyFrame = -1;

	Vector vTemporary = new Vector();

	Vector vTemporary3 = new Vector();

	Vector vTemporarySpd = new Vector();

	MotorObject actorWheelF = null;

	MotorObject actorWheelR = null;

	AnimableObject actorRider = null;

	float fHitSpeed = 0.0f;

	// current CWP
	float m_fCurrentTrackWidthPos = 0f;

	float m_fRiderTrackWidthPos = 0f;

	float m_fCurrentTrackWidthPosChange = 0f;

	float m_fCurrentTrackProgress = 0f;

	float m_fCurrentSegmentProgress = 0f;

	// which part of the track we're currently on
	int m_iCurrentTrackPart = 0;

	float m_fControlPointForward = 200f;

	SpeedwayModule m_SM = null;

	public boolean m_bPhysicsLocked = false;

	int m_iSlideAnimType = 0;

	void Init(Rider Rider1) {
		m_Rider = Rider1;
		// Rider1 and its profile must be non-null.
		m_iSlideAnimType = m_Rider.m_Profile.m_iSlideAnimVariant;
	}

	public void Pause(boolean set) {
		m_bPhysicsLocked = set;
	}

	public float GetFrameLinearVel() {
		// A bodyFrame of -1 means no physics body, so the speed reads as 0.
		if (bodyFrame != -1) {
			return ODE_BodyGetLinearVel(bodyFrame);
		}
		return 0f;
	}

	public void GetFrameLinearVel(Vector vVel) {
		if (bodyFrame != -1) {
			ODE_BodyGetLinearVel(bodyFrame, vVel);
		} else {
			vVel.Set(0f, 0f, 0f);
		}
	}

	public float GetFrameLinearVelKMH() {
		// A speed of 1000 gives 36.
		return GetFrameLinearVel() * 0.036f;
	}

	public void GetTrackAlongVector(Vector vVec) {
		GetTrackPerpVector(vTemp1);
		vTemp2.Set(0f, 1f, 0f);
		// The along direction is the perpendicular vector crossed with world up.
		vVec.Set(vTemp1.CrossStatic(vTemp2));
	}

	public void GetTrackPerpVector(Vector vVec) {
		// Curves sweep a quarter turn as progress goes 0 to 1, e.g. part 1 runs from (0,0,1) to
		// (1,0,0) and part 2 continues from (1,0,0). Any other part value leaves vVec unchanged.
		if (m_iCurrentTrackPart == 0 || m_iCurrentTrackPart == 7) {
			vVec.Set(m_SM.m_vSM_Right.NegateStatic());
		} else if (m_iCurrentTrackPart == 3 || m_iCurrentTrackPart == 4) {
			vVec.Set(m_SM.m_vSM_Right);
		} else if (m_iCurrentTrackPart == 1) // 1-Q 12
		{
			vVec.Set((float) Math.sin(Math.PI / 2
					* m_fCurrentSegmentProgress), 0f, (float) Math
					.cos(Math.PI / 2 * m_fCurrentSegmentProgress));
		} else if (m_iCurrentTrackPart == 2) // 2-Q 14
		{
			vVec.Set((float) Math.cos(Math.PI / 2
					* m_fCurrentSegmentProgress), 0f, -(float) Math
					.sin(Math.PI / 2 * m_fCurrentSegmentProgress));
		} else if (m_iCurrentTrackPart == 5) // 5-Q 13
		{
			vVec.Set(-(float) Math.sin(Math.PI / 2
					* m_fCurrentSegmentProgress), 0f, -(float) Math
					.cos(Math.PI / 2 * m_fCurrentSegmentProgress));
		} else if (m_iCurrentTrackPart == 6) // 6-Q 23
		{
			vVec.Set(-(float) Math.cos(Math.PI / 2
					* m_fCurrentSegmentProgress), 0f, (float) Math
					.sin(Math.PI / 2 * m_fCurrentSegmentProgress));
		}
	}

	float GetTrackForwardDot() {
		GetForwardVector(vTemporary);
		vTemporary.fY = 0f;
		vTemporary.Normalize();
		GetTrackPerpVector(vTemporarySpd);
		return vTemporary.Dot(vTemporarySpd);
	}

	float GetTrackVelocityDot() {
		GetFrameLinearVel(vTemporary);
		vTemporary.fY = 0f;
		vTemporary.Normalize();
		GetTrackPerpVector(vTemporarySpd);
		return vTemporary.Dot(vTemporarySpd);
	}

	void OnODECollision(Vector vPos, Vector vNormal, float fSpeed,
			int iCollObject, int iElemID, int iMyGeom, int iSurfaceId,
			int iSurfaceFlags) {
		// The impact speed is stored before delegating to the base handler.
		fHitSpeed = fSpeed;

		super.OnODECollision(vPos, vNormal, fSpeed, iCollObject, iElemID,
				iMyGeom, iSurfaceId, iSurfaceFlags);
	}

	MotorBase GetLastHitter() {
		// Above 0.85 (outer side) only a fence pusher counts, at 0.15 or below only an off-track
		// pusher counts, and in between fence pushers take precedence.
		if (m_fCurrentTrackWidthPos > 0.85f) {
			return GetLastPusherOnFence();
		} else if (m_fCurrentTrackWidthPos > 0.15f) {
			if (GetLastPusherOnFence() != null) {
				return GetLastPusherOnFence();
			}

			else if (GetLastPusherOffTrack() != null) {
				return GetLastPusherOffTrack();
			}

			else {
				return null;
			}
		} else {
			return GetLastPusherOffTrack();
		}
	}

	MotorBase GetLastPusherOffTrack() {

		// The body is checked first, then the front wheel, then the rear wheel.
		if (m_LastPusherOffTrack != null) {
			return m_LastPusherOffTrack;
		}

		else if ((actorWheelF != null)
				&& (actorWheelF.m_LastPusherOffTrack != null)) {
			return actorWheelF.m_LastPusherOffTrack;
		}

		else if ((actorWheelR != null)
				&& (actorWheelR.m_LastPusherOffTrack != null)) {
			return actorWheelR.m_LastPusherOffTrack;
		}

		else
			return null;
	}

	MotorBase GetLastPusherOnFence() {

		if (m_LastPusherOnFence != null) {
			return m_LastPusherOnFence;
		}

		else if ((actorWheelF != null)
				&& (actorWheelF.m_LastPusherOnFence != null)) {
			return actorWheelF.m_LastPusherOnFence;
		}

		else if ((actorWheelR != null)
				&& (actorWheelR.m_LastPusherOnFence != null)) {
			return actorWheelR.m_LastPusherOnFence;
		}

		else
			return null;
	}

	int GetFallenByRider() {
		// Zero means no rider.
		if (m_iFallenBy != 0) {
			return m_iFallenBy;
		}

		else if ((actorWheelF != null)
				&& (actorWheelF.m_iFallenBy != 0)) {
			return actorWheelF.m_iFallenBy;
		}

		else if ((actorWheelR != null)
				&& (actorWheelR.m_iFallenBy != 0)) {
			return actorWheelR.m_iFallenBy;
		}

		else
			return 0;
	}

	/**
	 * This returns the latest of the three hit times and is never below 0.
	 */
	float GetLastHitTime() {
		float fRet = 0f;

		if (m_fHitterTime > fRet) {
			fRet = m_fHitterTime;
		}

		if ((actorWheelF != null) && (actorWheelF.m_fHitterTime > fRet)) {
			fRet = actorWheelF.m_fHitterTime;
		}

		if ((actorWheelR != null) && (actorWheelR.m_fHitterTime > fRet)) {
			fRet = actorWheelR.m_fHitterTime;
		}

		return fRet;
	}

	void CalculateTrackPosition(float fTime, boolean bForceActualPos) {

		if (m_bIsPhysical) {
			ODE_BodyGetPosition(bodyFrame, vTemp1);
		} else {
			GetPosition(vTemp1);
		}

		if (!bForceActualPos) {
			float fOldTrackWidthPos = m_fCurrentTrackWidthPos;

			m_fCurrentTrackWidthPos = CalculateTrackPosition(vTemp1,
					m_fControlPointForward);
			// The change is scaled by fTime * 100.
			m_fCurrentTrackWidthPosChange = (m_fCurrentTrackWidthPos - fOldTrackWidthPos)
					* fTime * 100.0f;

			// A fallen rider gets its own width position from element 0, with no forward offset.
			if (bFallen == true) {
				actorRider.GetElementPos(0, vTemp2);
				m_fRiderTrackWidthPos = CalculateTrackPosition(vTemp2, 0f);
			}

			else {
				m_fRiderTrackWidthPos = m_fCurrentTrackWidthPos;
			}
		}

		else {
			// The return value is discarded, but on curves IsOnQuad still overwrites
			// m_fCurrentTrackWidthPos.
			CalculateTrackPosition(vTemp1, 0f);
		}
	}

	// determines the track part and progress for a position and returns its
	// width position (0 inside - 1 outside)
	float CalculateTrackPosition(Vector vPos, float fOffsetForward) {

		// When the module is inactive, part and progress keep their previous values.
		if (!m_SM.m_bSM)
			return 0f;

		float fResult = 0f;

		// offset forward

		GetForwardVector(vTemporarySpd);
		vTemporarySpd.Mul(fOffsetForward);
		vTemporary.Set(vPos);
		vTemporary.Add(vTemporarySpd);

		// first check for being on a curve

		if (vTemporary.fX <= m_SM.m_vSM_N.fX
				&& vTemporary.fX >= m_SM.m_vSM_S.fX) {
			// straight: handled below
		} else {
			float fAngle = 0f;

			// 1, 2

			if (vTemporary.fX > m_SM.m_vSM_N.fX) {
				if (vTemporary.fZ >= m_SM.m_vSM_Center.fZ) {
					m_iCurrentTrackPart = 1;
				} else {
					m_iCurrentTrackPart = 2;
				}
			}

			// 5, 6

			else {
				if (vTemporary.fZ >= m_SM.m_vSM_Center.fZ) {
					m_iCurrentTrackPart = 6;
				} else {
					m_iCurrentTrackPart = 5;
				}
			}

			m_iCurrentCurveSegment = -1;

			// offset forward

			GetForwardVector(vTemporarySpd);
			vTemporarySpd.Mul(fOffsetForward);
			vTemporary.Set(vPos);
			vTemporary.Add(vTemporarySpd);
			// This keeps the unmirrored point so the curve angle is measured in the real quadrant.
			vTemporary3.Set(vTemporary);

			// mirror the point into the quadrant of part 1

			if (m_iCurrentTrackPart == 2) {
				vTemporary.fZ -= 2f * (vTemporary.fZ - m_SM.m_vSM_N.fZ);
			} else if (m_iCurrentTrackPart == 5) {
				vTemporary.fZ -= 2f * (vTemporary.fZ - m_SM.m_vSM_N.fZ);
				vTemporary.fX -= 2f * (vTemporary.fX - m_SM.m_vSM_Center.fX);
			} else if (m_iCurrentTrackPart == 6) {
				vTemporary.fX -= 2f * (vTemporary.fX - m_SM.m_vSM_Center.fX);
			}

			// This stays 1 (outside) unless a quad matches; if several match, the last one's width
			// wins.
			fResult = 1.0f;

			for (int i = 0; i < m_SM.m_iSMPointCount - 1; i++) {
				m_vTemp[0] = m_SM.GetSMPoint_In(i);
				m_vTemp[1] = m_SM.GetSMPoint_Out(i);
				m_vTemp[2] = m_SM.GetSMPoint_Out(i + 1);
				m_vTemp[3] = m_SM.GetSMPoint_In(i + 1);

				if (IsOnQuad(vTemporary, m_vTemp)) {
					m_iCurrentCurveSegment = i;
					fResult = m_fCurrentTrackWidthPos;
				}
			}

			// direction from the curve's centre point

			if (m_iCurrentTrackPart == 1 || m_iCurrentTrackPart == 2) {
				vTemporary3.Sub(m_SM.m_vSM_N);
			} else {
				vTemporary3.Sub(m_SM.m_vSM_S);
			}

			vTemporary3.Normalize();

			if (m_iCurrentTrackPart == 1) {
				// Here 1.57075 is just under pi/2. Pointing along +z gives 0 and along +x gives
				// pi/2; times a mean radius of 50, 45 degrees is an arc of about 39.3.
				fAngle = 1.57075f
						- (float) Math.acos(vTemporary3.Dot(Vector.GiveTemp(
								1f, 0f, 0f)));
			} else if (m_iCurrentTrackPart == 2) {
				fAngle = (float) Math.acos(vTemporary3.Dot(Vector.GiveTemp(1f,
						0f, 0f)));
			} else if (m_iCurrentTrackPart == 5) {
				fAngle = 1.57075f
						- (float) Math.acos(vTemporary3.Dot(Vector.GiveTemp(
								-1f, 0f, 0f)));
			} else if (m_iCurrentTrackPart == 6) {
				fAngle = (float) Math.acos(vTemporary3.Dot(Vector.GiveTemp(-1f,
						0f, 0f)));
			}

			fAngle *= m_SM.m_fSM_CurveRadiusMean;
			CalculateTrackProgress(m_iCurrentTrackPart, 0f, fAngle);

			return fResult;
		}

		// then check for being on a straight

		fResult = (Math.abs(vTemporary.fZ - m_SM.m_vSM_Center.fZ) - m_SM.m_fSM_StraightRadiusMin)
				/ m_SM.m_fSM_StraightWidth;

		if (vTemporary.fX >= m_SM.m_vSM_Center.fX) {

			if (vTemporary.fZ >= m_SM.m_vSM_Center.fZ) {
				m_iCurrentTrackPart = 0;
			} else {
				m_iCurrentTrackPart = 3;
			}
		}

		else {
			if (vTemporary.fZ >= m_SM.m_vSM_Center.fZ) {
				m_iCurrentTrackPart = 7;
			} else {
				m_iCurrentTrackPart = 4;
			}
		}

		float fStraight = 0f;

		// Parts 0 and 4 measure from the centre line outward, while 3 and 7 measure from the curve
		// end inward, so each runs 0 to half the straight length.
		if (m_iCurrentTrackPart == 0 || m_iCurrentTrackPart == 4) {
			fStraight = Math.abs(vTemporary.fX - m_SM.m_vSM_Center.fX);
		} else {
			fStraight = 0.5f * m_SM.m_fSM_StraightLength
					- Math.abs(vTemporary.fX - m_SM.m_vSM_Center.fX);
		}

		CalculateTrackProgress(m_iCurrentTrackPart, fStraight, 0f);

		m_iCurrentCurveSegment = -1;

		return fResult;
	}

	// returns whether the point is on the quad and sets the width position
	// (0-1 from inner to outer)
	boolean IsOnQuad(Vector pos, Vector[] v) {
		int A = 0;
		int B = 1;
		int iCount = 0;

		float fRel = 0f;
		float fAB = 0f;
		float fDotAlong = 0f;
		float fDotPerp = 0f;

		float fCTWP = 0f;
		float fWidthStart = 0; // width at start edge
		float fWidthEnd = 0; // width at end edge

		float fAlongInner = 0; // relative position along inner edge
		float fTempWidth = 0; // current width of quad at along position

		float fDistFromStart = 0;
		float fDistFromEnd = 0;

		// Edges run (0,1), (1,2), (2,3), (3,0): start edge In(i)-Out(i), outer edge, end edge
		// Out(i+1)-In(i+1), then inner edge back to In(i).
		for (int k = 0; k < 4; k++) {
			vTemp1.Set(pos);
			vTemp1.Sub(v[A]);
			fRel = vTemp1.Len();
			vTemp1.Normalize();

			vTemp2.Set(v[B]);
			vTemp2.Sub(v[A]);
			fAB = vTemp2.Len();
			vTemp2.Normalize();

			fDotAlong = vTemp1.Dot(vTemp2);

			m_vTempBA.Set(vTemp2.CrossStatic(Vector.Up));

			fDotPerp = vTemp1.Dot(m_vTempBA);

			// The inner edge is not counted, so a point past it still passes and gets a negative
			// width position.
			if (fDotPerp <= 0 && k != 3) {
				iCount++;
			}

			if (k == 0) {
				fWidthStart = fAB;
				fDistFromStart = fDotPerp * fRel;
			} else if (k == 2) {
				fWidthEnd = fAB;
				fDistFromEnd = fDotPerp * fRel;
			}
			// edge 3 is the inner side of the quad
			else if (k == 3) {
				fAlongInner = fDotAlong;

				if (fAlongInner < 0)
					fAlongInner = 0f;

				else if (fAlongInner > 1f)
					fAlongInner = 1f;

				fTempWidth = (1f - fAlongInner) * fWidthEnd + fAlongInner
						* fWidthStart;
				// The perpendicular distance from the inner edge divided by the quad width gives 0
				// at the inner edge and 1 at the outer edge.
				fCTWP = (-fDotPerp * fRel) / fTempWidth;
			}

			A++;

			if (++B == 4)
				B = 0;
		}

		// On success this writes m_fCurrentTrackWidthPos as a side effect, which the caller relies
		// on.
		if (iCount == 3) {
			m_fCurrentTrackWidthPos = fCTWP;
			return true;
		} else
			return false;
	}

	// current quad index
	int m_iCurrentCurveSegment = -1;

	// quad vertex array
	Vector[] m_vTemp = new Vector[4];

	// edge normal used in quad checks
	Vector m_vTempBA = new Vector();

	// CURVES: fAngle is the arc length into the curve
	// STRAIGHTS: fStraight is length from the segment start
	void CalculateTrackProgress(int iTrackPart, float fStraight, float fAngle) {
		float fCumulative = 0f;

		// segment progress

		if (iTrackPart == 0 || iTrackPart == 3 || iTrackPart == 7
				|| iTrackPart == 4) {
			fCumulative += fStraight;
		} else {
			fCumulative += fAngle;
		}

		if (iTrackPart == 0 || iTrackPart == 3 || iTrackPart == 4
				|| iTrackPart == 7) {
			m_fCurrentSegmentProgress = fCumulative
					/ (0.5f * m_SM.m_fSM_StraightLength);
		} else {
			m_fCurrentSegmentProgress = fCumulative
					/ (1.57075f * m_SM.m_fSM_CurveRadiusMean);
		}

		// track progress

		for (int i = 0; i < iTrackPart; i++) {
			if (i == 0) {
				fCumulative += m_SM.m_fSM_StraightLength * 0.5f;
			} else if (i == 3) {
				fCumulative += m_SM.m_fSM_StraightLength * 0.5f;
			} else if (i == 4) {
				fCumulative += m_SM.m_fSM_StraightLength * 0.5f;
			} else if (i == 7) {
				fCumulative += m_SM.m_fSM_StraightLength * 0.5f;
			} else if (i == 1) {
				fCumulative += 1.57075f
						* m_SM.m_fSM_CurveRadiusMean;
			} else if (i == 2) {
				fCumulative += 1.57075f
						* m_SM.m_fSM_CurveRadiusMean;
			} else if (i == 5) {
				fCumulative += 1.57075f
						* m_SM.m_fSM_CurveRadiusMean;
			} else if (i == 6) {
				fCumulative += 1.57075f
						* m_SM.m_fSM_CurveRadiusMean;
			}
		}

		// m_fSM_TrackLength must be non-zero.
		m_fCurrentTrackProgress = fCumulative / m_SM.m_fSM_TrackLength;
	}

	// returns whether it's near the middle of a curve
	public boolean IsOnCurve() {
		float fRange = 0.1f;

		// The middle of a curve is the end of part 1 or 5 and the start of part 2 or 6, so this is
		// true within 0.1 of that boundary.
		if (m_iCurrentTrackPart == 1 || m_iCurrentTrackPart == 5) {
			if (m_fCurrentSegmentProgress >= 1f - fRange)
				return true;
		}

		else if ((m_iCurrentTrackPart == 2 || m_iCurrentTrackPart == 6)) {
			if (m_fCurrentSegmentProgress <= fRange)
				return true;
		}

		return false;
	}

	public boolean IsOnCurveAllRange() {
		if (m_iCurrentTrackPart == 1 || m_iCurrentTrackPart == 2
				|| m_iCurrentTrackPart == 5 || m_iCurrentTrackPart == 6)
			return true;

		return false;
	}

	public boolean IsOnStraight(float fRange) {
		// This is true except within fRange of the curve at either end of the straight.
		if (m_iCurrentTrackPart == 0 || m_iCurrentTrackPart == 4) {
			if (m_fCurrentSegmentProgress <= 1f - fRange)
				return true;
		}

		else if ((m_iCurrentTrackPart == 7 || m_iCurrentTrackPart == 3)) {
			if (m_fCurrentSegmentProgress >= fRange)
				return true;
		}

		return false;
	}

	public float GetTrackProgress() {
		return m_fCurrentTrackProgress;
	}

	public float GetDistanceFromInner() {
		return m_fCurrentTrackWidthPos;
	}

	static int profH;
	boolean m_bDown;

	public float GetCurveAdjustment(float prog) {
		// The weight is a triangle: prog 0 and 1 give the start value, 0.5 gives the end value,
		// and 0.25 gives their midpoint.
		if (prog < 0.5f) {
			prog = prog * 2f;
		} else {
			prog = 2f - prog * 2f;
		}
		return (1f - prog)
				* GameType.m_oStadium.m_fCurveAdjustmentStart
				+ prog
				* GameType.m_oStadium.m_fCurveAdjustmentEnd;
	}

	public void OnInputMouseButton(int nButton, int nState) {

	}

	public void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii) {

	}

	public void SetThrottle(int State) {
		iThrottleState = State;
	}

	public void SetSteer(int State) {
		iSteerState = State;
	}

}
