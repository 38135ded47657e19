public class MotorBase extends MotorObject
{
	// Physics & handling tweaking parameters
	public float m_fPM = 1.0f;
	public float m_fStep = 0.02f;

	// identifier and rider model
	public Rider m_Rider = null;
	public boolean m_bIsPlayer = false;

	public float fThrottle = 0.0f;
	public float m_fThrottleOffTimer = 0.0f;
	public float m_fThrottleDifferentialBonus = 0.0f;
	public float m_fThrottleDifferentialBonusMax = 2.0f;
	public float m_fThrottleDifferentialUsageMul = 0.5f;
	public boolean bClutchIsPressed = false;
	public float fClutch = 0.0f;
	public float fSteerAngle = 0.0f;
	public float fMaxSteerAngle = 0.4f;
	public float fSteerSpeed = 2.0f;
	public float m_fSteerIdleBack = 8.0f;

	// steering, physics bodies and helpers
	float m_fSteeringSensitivity = 1.0f;
	int bodyFrame = -1;
	int bodyWheelF = -1;
	int bodyWheelR = -1;
	boolean bContactWheelR = false;
	Vector vTemporary = new Vector();
	Vector vTemporary2 = new Vector();
	Vector vTemporarySpd = new Vector();
	float fRPMWheelR = 0.0f;
	int geomHelper = -1;
	float fDirVelocityDot = 0.0f;
	MeshObject meshWheelF = null;
	AnimableObject actorMotor = null;
	boolean bAnalogSteer = false;
	public float m_fAxisSteer = 0.0f;
	public float m_fAxisThrottle = 0.0f;

	// physics main params
	public float m_fPower = 90000.0f;
	public float m_fMaxRPM = 140.0f;
	public float m_fThrottleIdleMul = 1.0f;
	float m_fCounterBoostMul = 0.0f;		// counter torque multiplier for the differential bonus

	float m_fCounterTrackBoostMul = 4.0f;


	float m_fSlowOnFenceForceMul = 0.7f;	// boosting against movement direction when touching the fence

	public float m_fThrottleOffBoostMul = 1.0f;	//	acceleration boost power while the throttle is released

	boolean m_bFrictionStatic = true;

	public boolean m_bAutoControl = false;
	public int m_iAutoControlMode = 0;

	// start boost
	public float m_fStartBoostTime = 0.0f;
	public float m_fStartBoostMaxTime = 1.0f;
	public float m_fStartBoostMul = 0.0f;

	// motor channels for FX control
	int m_iGravelFXNum = 3;
	/**
	 * Sized once from m_iGravelFXNum. PrepareFX writes indices 0 to 2, so the count must stay at
	 * least 3.
	 */
	public int[] nFXEmiterIds = new int[m_iGravelFXNum];

	public int m_iGravelFXEmitterID = -1;

	float m_fSlideBoostCumulative = 1.0f;
	float m_fSlideBoostLooseMul = 1.2f;
	float m_fSlideBoostGainMul = 2.0f;

	public boolean m_bLieDownRecover = false;


	// test animations based on state changes
	int m_iLastRequestedId = -1;
	boolean m_bBoostAnimPlayed = false;
	boolean m_bTurnLeftAnimPlayed = false;
	boolean m_bTurnRightAnimPlayed = false;
	public float m_fSteerTimer = 0.0f;
	float m_fSteerTimerSpeed =2.0f;
	float m_fSteerTimerMax = 2.3f;

	float m_fClutchThrottleUpMulKeyboard = 1.0f;
	float m_fClutchThrottleDownMulKeyboard = 1.0f;

	boolean m_bIsDefected = false;

	float fFAccelerate = 0.0f;		// last acceleration force scaled by frame time
	float fTAntiAccelerate = 0.0f;	// anti roll component

	// ***************************************
	float m_fWheelieTurnMul = SpeedwaySettings.m_fWheelieTurnMul;					// wheelie turn multiplier, taken from settings

	// *******************************************
	public void Accelerate(float fDeltaTime)
	{
		// A defected bike gets no drive force, and the throttle-off timer is not reset.
		if(m_bIsDefected) return;

		if(!bAnalogSteer)
		{
			if(!bClutchIsPressed) fThrottle += fDeltaTime;
			else fThrottle += fDeltaTime*m_fClutchThrottleUpMulKeyboard;
		}
		else fThrottle = -m_fAxisThrottle;

		// Only the upper bound is clamped here, so in analog mode the negated axis can leave
		// throttle below zero.
		if(fThrottle > 1.0f) fThrottle = 1.0f;

		float boostPower = 0.0f;
		float boostPowerAdditional = 0.0f;
		float boostPowerTrack = 0.0f;
		if(bContactWheelR)
		{
			// Drive force falls linearly with rear wheel RPM. Example: throttle 1, clutch 0, RPM
			// 70 gives 1*90000*(70/140)*0.02*100 = 90000. At m_fMaxRPM it is zero, and above it
			// the sign flips.
			boostPower = fThrottle*(1.0f - fClutch)*m_fPower*(m_fMaxRPM - fRPMWheelR)/m_fMaxRPM * m_fStep*100;

			// differential bonus
			if(!m_bFrictionStatic)
			{
				// The bonus is only set when the throttle was released before this call (Idle
				// grows the timer, line 203 zeroes it) and speed exceeds 80 km/h. So it is set on
				// the first frame of a re-press. Example: released for 0.5 s gives a bonus of
				// 2*0.5 = 1.0, doubling boostPower; the clamp caps it at 2, tripling it.
				if(m_fThrottleOffTimer > 0.0f && GetFrameLinearVelKMH() > 80.0f)
				{
					if(m_fThrottleOffTimer > 1.0f) m_fThrottleOffTimer = 1.0f;
					m_fThrottleDifferentialBonus = m_fThrottleDifferentialBonusMax*m_fThrottleOffTimer;
				}
				else
				{
					// decrease
					m_fThrottleDifferentialBonus -= fDeltaTime*m_fThrottleDifferentialUsageMul;

					if(m_fThrottleDifferentialBonus < 0.0f) m_fThrottleDifferentialBonus = 0.0f;
				}
				boostPowerAdditional = boostPower*m_fThrottleDifferentialBonus;
				boostPower += boostPowerAdditional;
			}
			else
			{
				m_fThrottleDifferentialBonus -= fDeltaTime;

			}

			// Needed for the static friction branch, which decreases without its own clamp.
			if(m_fThrottleDifferentialBonus < 0.0f) m_fThrottleDifferentialBonus = 0.0f;

			// final velocity boost at slide
			float fDirVelDifference = 1.0f - fDirVelocityDot;
			float fBoostSlide = 0.7f * fDirVelDifference;

			// track friction boost
			boostPowerTrack = boostPower*fBoostSlide*GetTrackFrictionBoost();

			boostPower += boostPowerTrack;
		}

		if(!bClutchIsPressed)
		{
	    		ODE_BodyAddRelForce(bodyWheelR, Vector.GiveTemp(0, 0, boostPower*1.8f));
			fFAccelerate = boostPower * fDeltaTime;
		}

		// anti roll
		if(!bClutchIsPressed)
		{
		    	ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0f, boostPower*1.8f, 0.0f));
			fTAntiAccelerate = boostPower * 1.2f;
		}

		// counter boost
		if(!bClutchIsPressed)
		{
			// These counter torques take back part of the bonus and track boosts as wheel torque
			// while keeping their forward force.
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0f, -boostPowerAdditional*m_fCounterBoostMul, 0.0f));
		}
		if(!bClutchIsPressed)
		{
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0f, -boostPowerTrack*m_fCounterTrackBoostMul, 0.0f));
		}

		// start boost
		if(!bClutchIsPressed)
		{
			// Start boost applies each frame until the summed time reaches the max, 1 s by
			// default. Boost does nothing without rear contact, but the time still counts.
			if(m_fStartBoostTime < m_fStartBoostMaxTime)
			{
				m_fStartBoostTime += fDeltaTime;
				Boost(m_fStartBoostMul);
			}

			// m_Rider must be set by now, since it defaults to null. The flag is set even when no
			// animation is chosen (multiplier 0.1 or less), so this check runs once per start.
			if(!m_bBoostAnimPlayed && m_Rider.m_bIsStarted)
			{
				if(SpeedwayGame.IsAraceMode())
				{
					if(m_fStartBoostMul >= 0.5f)	RaceAnim(2, 1);
					else if(m_fStartBoostMul > 0.1f)	RaceAnim(1, 1);
				}
				else if(fThrottle < m_Rider.GetOverThrottleValue())
				{
					if(m_fStartBoostMul >= 0.5f)	RaceAnim(2, 1);
					else if(m_fStartBoostMul > 0.1f)	RaceAnim(1, 1);
				}
				m_bBoostAnimPlayed = true;
			}
		}

		// Zeroed on every call so the timer measures only continuous time off the throttle.
		m_fThrottleOffTimer = 0.0f;
	}

	// *********************************************
	public void Boost(float fMul)
	{
		if(bContactWheelR)
		{
			// Example: fMul 1 and m_fPM 1 give 100000*0.02*100 = 200000, applied as both force and
			// torque.
			float boostPower = fMul*m_fPM*100000.0f*m_fStep*100;
			ODE_BodyAddRelForce(bodyWheelR, Vector.GiveTemp(0, 0, boostPower));
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0f, boostPower, 0.0f));
		}
	}


	// ********************************************
	public void Brake(float fDeltaTime)
	{
		// brake factor
		fThrottle -= fDeltaTime*0.9f;

		if(fThrottle < 0.0f) fThrottle = 0.0f;

		m_fThrottleDifferentialBonus = 0.0f;

		GetForwardVector(vTemporary);
		ODE_BodyGetLinearVel(bodyWheelR, vTemporarySpd);
		vTemporary.fY = 0.0f;
		vTemporary.Normalize();
		vTemporarySpd.Normalize();

		// Horizontal heading against velocity direction: moving backwards gives a negative dot, so
		// the force still opposes motion.
		float dotSpdAndDir = vTemporary.Dot(vTemporarySpd);

		float fBoostMul = 1.0f;
		if(m_bAutoControl)
		{
			if(m_iAutoControlMode == 2)
			{
				if(this instanceof MotorPlayer)
				{
					fBoostMul = 6.0f;
				}
				else
				{
					fBoostMul = 2.0f;
				}
			}
		}

		// Braking grows as throttle falls, e.g. throttle 0 gives 80000 and throttle 0.5 gives
		// 40000.
		float boostForce = (1.0f - fThrottle)*80000.0f;
		ODE_BodyAddForce(bodyWheelR, vTemporary.MulStatic(-dotSpdAndDir*boostForce*fBoostMul*1.8f));

		// Below 50 in GetFrameLinearVel units, all three bodies are frozen outright and their
		// accumulated forces are cleared.
		if(GetFrameLinearVel() < 50.0f)
		{
			ODE_BodySetLinearVel(bodyFrame, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetAngularVel(bodyFrame, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetForce(bodyFrame, Vector.Zero);

			ODE_BodySetLinearVel(bodyWheelF, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetAngularVel(bodyWheelF, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetForce(bodyWheelF, Vector.Zero);

			ODE_BodySetLinearVel(bodyWheelR, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetAngularVel(bodyWheelR, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetForce(bodyWheelR, Vector.Zero);
		}
	}

	// ***********************************************
	public void Idle(float fDeltaTime)
	{
		float fThrottleIdleMul = 1.0f;
		if(m_bIsPlayer && !m_bAutoControl)
		{
			// On a curve the player's throttle decays at a fifth of the normal rate.
			if(IsOnCurveAllRange()) fThrottleIdleMul = 0.2f;
		}
		if(!bClutchIsPressed) fThrottle -= fDeltaTime*m_fThrottleIdleMul*fThrottleIdleMul;
		else fThrottle -= fDeltaTime*m_fClutchThrottleDownMulKeyboard;
		if(fThrottle < 0.0f) fThrottle = 0.0f;
		m_fThrottleOffTimer += fDeltaTime;

		m_fThrottleDifferentialBonus = 0.0f;

		float boostPower = 0.0f;
		// Only a human player without auto control keeps drive force while coasting, using the
		// throttle that is still decaying.
		if(!m_bAutoControl)
		if(m_bIsPlayer)
		{
			{
				// effects of throttle, clutch and RPM
				boostPower = fThrottle*(1.0f - fClutch)*m_fPower*(m_fMaxRPM - fRPMWheelR)/m_fMaxRPM * m_fStep*100;
				boostPower *= m_fThrottleOffBoostMul;
	    			    	ODE_BodyAddRelForce(bodyWheelR, Vector.GiveTemp(0, 0, boostPower*1.8f));
					ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0f, boostPower*1.8f, 0.0f));

			}
		}

		if(GetFrameLinearVel() < 50.0f)
		{
			ODE_BodySetLinearVel(bodyFrame, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetAngularVel(bodyFrame, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetForce(bodyFrame, Vector.Zero);

			ODE_BodySetLinearVel(bodyWheelF, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetAngularVel(bodyWheelF, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetForce(bodyWheelF, Vector.Zero);

			ODE_BodySetLinearVel(bodyWheelR, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetAngularVel(bodyWheelR, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetForce(bodyWheelR, Vector.Zero);
		}
	}

	// ***********************************
	public void SlowOnFence()
	{
		float fVel = GetFrameLinearVelKMH();
		if(fVel > 50.0f)
		{
			GetForwardVector(vTemporary);
			vTemporary.fY = 0.0f;
			vTemporary.Normalize();
		    	ODE_BodyAddForce(bodyWheelR, vTemporary.MulStatic(-m_fSlowOnFenceForceMul*100000.0f));
		}
	}

	public void SteerRight(float fDeltaTime)
	{
		float fKoef = 1.0f;
		if(m_bFrictionStatic) fKoef = 0.35f;

		// try use wheelie
		if(IsWheelieNow())
		{
			fKoef *= m_fWheelieTurnMul;
		}

		float fDecreaseByVel = 1.0f;
		if(!m_bAutoControl)
		if(m_bIsPlayer)
		if(IsOnCurveAllRange())
		{
			// Example: velocity 2000 gives (150-72)/150 = 0.52. At about 4167 and above, steering
			// here stops entirely.
			fDecreaseByVel = (150.0f - GetFrameLinearVel()*0.036f)/150.0f;
			if(fDecreaseByVel < 0.0f) fDecreaseByVel = 0.0f;
		}

		fKoef *= fDecreaseByVel;

		if(!bAnalogSteer)
		{
			fSteerAngle -= fSteerSpeed*m_fSteeringSensitivity*fDeltaTime*fDecreaseByVel;
			// Reversing direction snaps the timer to zero first, so it heads negative immediately.
			if(m_fSteerTimer > 0.0f) m_fSteerTimer = 0.0f; // fast change
			m_fSteerTimer -= fDeltaTime*m_fSteerTimerSpeed;
			if(m_fSteerTimer < -m_fSteerTimerMax) m_fSteerTimer = -m_fSteerTimerMax;
		}
		else
		{
			fSteerAngle = -fMaxSteerAngle*m_fAxisSteer*fKoef;
			m_fSteerTimer -= fDeltaTime*m_fSteerTimerSpeed;
			if(m_fSteerTimer < -m_fSteerTimerMax) m_fSteerTimer = -m_fSteerTimerMax;
		}

		if(!IsOnCurveAllRange())
		{
			if(!m_bTurnRightAnimPlayed && fSteerAngle/fMaxSteerAngle < -0.14f)
			{
				if(m_iLastRequestedId != 29)
				{
					m_bTurnRightAnimPlayed = true;
					RaceAnim(29, 1);
				}
			}
		}
		else
		{
			{
				m_bTurnLeftAnimPlayed = false;
				if(m_iLastRequestedId == 29)
				{
					RaceAnim(3, 1);
				}
			}
		}

		// The right turn is a negative angle capped at 0.45 of max. Example: static friction gives
		// 0.4*0.45*0.35 = 0.063.
		if(fSteerAngle < -fMaxSteerAngle*0.45f*fKoef) fSteerAngle = -fMaxSteerAngle*0.45f*fKoef;

		// Slide boost drains while steering right, but not in that race mode; SteerLeft drains it
		// in every mode.
		if(m_bIsPlayer && !SpeedwayGame.IsAraceMode())
		{
			if(!bAnalogSteer)
			{
				m_fSlideBoostCumulative -= fDeltaTime*m_fSlideBoostLooseMul;
			}
			else m_fSlideBoostCumulative -= fDeltaTime*m_fSlideBoostLooseMul*Math.abs(fMaxSteerAngle);
			if(m_fSlideBoostCumulative < 0.0f) m_fSlideBoostCumulative = 0.0f;

		}
	}

	public void SteerLeft(float fDeltaTime)
	{
		// Left steering input is ignored entirely during lie-down recovery.
		if(m_bLieDownRecover)
		{
			return;
		}

		float fKoef = 1.0f;
		if(m_bFrictionStatic) fKoef = 0.35f;

		// try use wheelie
		if(IsWheelieNow())
		{
			fKoef *= m_fWheelieTurnMul;
		}

		if(!bAnalogSteer)
		{
			fSteerAngle += fSteerSpeed*m_fSteeringSensitivity*fDeltaTime;
			if(m_fSteerTimer < 0.0f) m_fSteerTimer = 0.0f; // fast change
			m_fSteerTimer += fDeltaTime*m_fSteerTimerSpeed;
			if(m_fSteerTimer > m_fSteerTimerMax) m_fSteerTimer = m_fSteerTimerMax;
		}
		else
		{
			fSteerAngle = -fMaxSteerAngle*m_fAxisSteer*fKoef;
			m_fSteerTimer += fDeltaTime*m_fSteerTimerSpeed;
			if(m_fSteerTimer > m_fSteerTimerMax) m_fSteerTimer = m_fSteerTimerMax;
		}

		if(!IsOnCurveAllRange())
		{
			if(!m_bTurnLeftAnimPlayed && fSteerAngle/fMaxSteerAngle > 0.24f)
			{
				if(m_iLastRequestedId != 30)
				{
					m_bTurnLeftAnimPlayed = true;
					RaceAnim(30, 1);
				}
			}
		}
		else
		{
			{
				m_bTurnLeftAnimPlayed = false;
				if(m_iLastRequestedId == 30)
				{
					RaceAnim(3, 1);
				}
			}
		}

		if(fSteerAngle > fMaxSteerAngle) fSteerAngle = fMaxSteerAngle;
		// The left cap is 0.8 of max times the factor. It is tighter than line 453 unless the
		// wheelie multiplier pushes the factor above 1.25.
		if(fSteerAngle > fMaxSteerAngle*0.8f*fKoef) fSteerAngle = fMaxSteerAngle*0.8f*fKoef;

		if(m_bIsPlayer)
		{
			if(!bAnalogSteer)
			{
				m_fSlideBoostCumulative -= fDeltaTime*m_fSlideBoostLooseMul;
			}
			else m_fSlideBoostCumulative -= fDeltaTime*m_fSlideBoostLooseMul*Math.abs(fMaxSteerAngle);
			if(m_fSlideBoostCumulative < 0.0f) m_fSlideBoostCumulative = 0.0f;
		}
	}

	public void SteerIdle(float fDeltaTime)
	{
		float fIdle = m_fSteerIdleBack;
		// In a curve the angle returns four times slower (8 becomes 2).
		if(GetCurveProgress() > 0.0f) fIdle = m_fSteerIdleBack*0.25f;

		if(!bAnalogSteer)
		{
			// Exponential return toward zero. Example: dt 0.02 with fIdle 8 removes 16% of the
			// angle per frame.
			fSteerAngle -= fSteerAngle*fDeltaTime*fIdle;
		}
		else fSteerAngle = -fMaxSteerAngle*m_fAxisSteer;

		// Moves the timer toward zero and can step past it by one frame's amount.
		if(m_fSteerTimer > 0.0f) m_fSteerTimer -= fDeltaTime*m_fSteerTimerSpeed;
		else m_fSteerTimer += fDeltaTime*m_fSteerTimerSpeed;

		if(m_bFrictionStatic)
		{
			if(m_bTurnLeftAnimPlayed || m_bTurnRightAnimPlayed)
			{
				m_bTurnLeftAnimPlayed = false;
				m_bTurnRightAnimPlayed = false;
				RaceAnim(3, 1);
			}
		}

		if(m_bIsPlayer)
		{
			// Refills at 2 per second, capped at 1.
			m_fSlideBoostCumulative += fDeltaTime*m_fSlideBoostGainMul;
			if(m_fSlideBoostCumulative > 1.0f) m_fSlideBoostCumulative = 1.0f;
		}
	}

	// ********************************************
	void UpdateTransformGeom()
	{
		meshWheelF.GetPosition(vTemporary);

		vTemporary2.Add(Vector.GiveTemp(0,30,0));
		ODE_BodyGetPosition(bodyWheelF, vTemporary2);

		vTemporary.Sub(vTemporary2);

		// The mesh-to-body offset is converted into the front wheel's local frame and used as the
		// inner geom's position.
		ODE_BodyVectorFromWorld(bodyWheelF, vTemporary, vTemp1);
		int iInsideGeom = ODE_GeomTransformGetGeom(geomHelper);
		ODE_GeomSetPosition(iInsideGeom, vTemp1);

		ODE_RenderGeom(geomHelper);
	}

	// ********************************************
	void EnableFX(boolean bEnable)
	{
		// Expects PrepareFX to have filled every id first.
		for(int i=0;i<m_iGravelFXNum;i++)
		{
			actorMotor.FXEnable(nFXEmiterIds[i], bEnable);
			actorMotor.FXEnableGeneration(nFXEmiterIds[i], bEnable);
		}
	}

	// ********************************************
	void PrepareFX(String strSteer)
	{
		boolean bEnableNow = false;

		m_iGravelFXEmitterID = actorMotor.GetElementID("e_gravel");
		LogR("---------FX ID = "+m_iGravelFXEmitterID);

		// All emitters start disabled; the first two load files specific to strSteer, and the
		// third is shared.
		nFXEmiterIds[0] =  actorMotor.FXCreateParticleEmiter(FXLoadEmiterDef("gravel01_"+strSteer+"_emiter.fx"), FXLoadParticleDef("gravel01_"+strSteer+"_particle.fx"), null, Vector.Up, actorMotor, m_iGravelFXEmitterID);
		actorMotor.FXEnable(nFXEmiterIds[0], bEnableNow);
		actorMotor.FXEnableGeneration(nFXEmiterIds[0], bEnableNow);

		nFXEmiterIds[1] =  actorMotor.FXCreateParticleEmiter(FXLoadEmiterDef("GravelSmoke01_"+strSteer+"_emiter.fx"), FXLoadParticleDef("GravelSmoke01_"+strSteer+"_particle.fx"), null, Vector.Up, actorMotor, m_iGravelFXEmitterID);
		actorMotor.FXEnable(nFXEmiterIds[1], bEnableNow);
		actorMotor.FXEnableGeneration(nFXEmiterIds[1], bEnableNow);

		nFXEmiterIds[2] =  actorMotor.FXCreateParticleEmiter(FXLoadEmiterDef("gravel03_emiter.fx"), FXLoadParticleDef("gravel03_particle.fx"), null, Vector.Up, actorMotor, m_iGravelFXEmitterID);
		actorMotor.FXEnable(nFXEmiterIds[2], bEnableNow);
		actorMotor.FXEnableGeneration(nFXEmiterIds[2], bEnableNow);

		SetGravelFXMultiplier(0.0f);
		SetSmokeFXMultiplier(0.0f);
	}

}
