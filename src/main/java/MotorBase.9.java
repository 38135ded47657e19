public class MotorBase extends MotorObject {
	float m_fMul = 1.0f;
	public Rider m_Rider = null;
	public boolean m_bIsPlayer = false;
	public boolean m_bIsPhysical = true;
	
	public float    fThrottle = 0.0f;
	public float    m_fPower = 90000.0f;
	public float m_fThrottleDifferentialBonusMax = 2.0f;
	public boolean bClutchIsPressed = false;
	public float    fMaxSteerAngle = 0.4f;
	public float    fSteerSpeed = 2.0f;
	public float    m_fSteerIdleBack = 8.0f;
	public float	 m_fSteerMul = 1.0f; 	
	public Vector vInitialDir = new Vector();	
	/**
	 * Index 0 drives the gravel emitter and index 1 the smoke emitter, so the array needs at least
	 * two entries.
	 */
	public int[] nFXEmiterIds = new int[m_iGravelFXNum];
	float    m_fSteeringSensitivity = 1.0f;
	float    m_fMassFrame = 70.0f;
	float    m_fMassWheel = 40.0f;
	Vector vTemporary = new Vector();
	Vector vTemporary2 = new Vector();
	float fRPMWheelR = 0.0f;
	float m_fDirVelocityDotToFall = 0.25f;
	float m_fDirVelocityDotToFall2 = 0.1f;	
	MotorObject actorWheelF = null;
	MotorObject actorWheelR = null;
	AnimableObject actorRider = null;
	boolean bAnalogSteer = false;
	boolean m_bReturnToDigitalSteer = false;
	public float m_fAxisSteer = 0.0f;
	public float m_fAxisThrottle = 0.0f;
	public float m_fMaxRPM = 140.0f;
	public float m_fSpringFactor = 10000.0f;
	public float m_fDamperFactor = 600.0f;
	
	public float m_fAutobalanceTorque = 8E07f;
	public float m_fCounterBalanceTorque = 3E08f;
	public float m_fPFrictionWheelR = 5.5E06f;
	public float m_fPFrictionWheelF = 1.35E06f;
	public float m_fCounterSlideTorque = 1.2E08f;
	
	public float m_fFrictionMul = 1.0f;
	public float m_fFrictionThrottleMul = 1.0f;
	public float m_fFrictionWheelRPMMul = 1.0f;
	
	float m_fFrictionStatic = 3.0f;
	float m_fFrictionDynamic = 1.0f;
	float m_fFrictionChangeRate = 5.0f;
	
	float m_fTrackFrictionInsideMul = 1.0f;
	float m_fTrackFrictionOutsideMul = 1.3f;
	float m_fTrackFrictionWidthStart = 0.5f;
	float m_fTrackFrictionStadium = 1.0f;
	float m_fTrackFrictionBoost = 25.0f;
	
	float m_fCurrentTrackWidthPos = 0.0f;
	int m_iCurrentTrackPart = 0;
	float m_fControlPointForward = 200.0f;
	
	SpeedwayModule m_SM = null;
	
	public boolean m_bAutoControl = false;
	public boolean m_bAutoHidden = false;
	public int m_iAutoControlMode = 0;
	float m_fAutoControlTimer = 0.0f;	
	
	public int m_iExcluded = 0;
	public boolean m_bIsReplayed = false;
	
	public float m_fAutoRecoveryThreshold = 0.25f;
	public float m_fAutoRecoveryPower = 1.6f;
	public float	m_fPartUsageEveryRun = 0.0033f;
	public float m_fPartDamageOnCrash = 0.04f;
		
	Vector vTempSound = new Vector(0.0f, 0.0f, 0.0f);
	int m_iSurfaceSound = -1;	
	float m_fSurfaceSoundVolume = 1.0f;
	int m_iSlideSound = -1;
	float m_fSlideSoundVolume = 1.0f;
	EngineSounds m_cEngineSounds = null;
	
	public static int CAR_SOUND_MODE_OFF = 0;
	public static int CAR_SOUND_MODE_FULL = 2;
	int m_nCarSoundsMode = CAR_SOUND_MODE_FULL; 	
	float m_fMaxRPM_XR = 8000.0f;
	float m_fMaxHUDRPM = 8000.0f;	
	
	float m_fCurrentRPMSmooth = 0.0f;
	
	float m_fSlideBoostLooseMul = 1.2f;
	float m_fSlideBoostGainMul = 2.0f;
	float m_fSlideBoostThreshold = 0.85f;
	float m_fSlideBoostEffectMul = 0.25f;
	float m_fSlideBoostEffectTimeMul = 1.0f;
	float m_fSlideBoostEffectLooseMul = 0.4f; 
		
	float m_fSteerTimerSpeed = 2.0f;
	float m_fSteerTimerMax = 2.3f;
	
	float m_fSteerTorqueMul = 0.8f;
	
	float m_fClutchThrottleUpMulKeyboard = 1.0f;
	float m_fClutchThrottleDownMulKeyboard = 1.0f;	
	
	void UpdateAutoControl(float fTime) {
		// The timer accumulates in every mode, including modes with no case here.
		m_fAutoControlTimer += fTime;
		Vector vTmp;
		
		switch (m_iAutoControlMode) {
		case 2: {
			float fParkingLine;			
			
			fParkingLine = -0.1f;			
			
			if(m_fCurrentTrackWidthPos > fParkingLine) {
				if(fThrottle < 0.6f) {
					SetThrottle(0);
				} else {
					SetThrottle(1);
				}
				m_fAxisThrottle = -0.6f;				
			} else {
				SetThrottle(1);
				m_fAxisThrottle = 1.0f;
			}
						
			GetForwardVector(vTemporary);
			vTmp = m_SM.m_vSM_Dir;
			float fDot = 0.0f;
			
			// Track parts 0, 3, 4 and 7 compare against the module direction and the others
			// against its right vector. Parts 3, 4, 5 and 6 invert the sign.
			if(m_iCurrentTrackPart != 0 && m_iCurrentTrackPart != 3 && m_iCurrentTrackPart != 4 && m_iCurrentTrackPart != 7) {
				vTmp = m_SM.m_vSM_Right;
				fDot = vTemporary.Dot(vTmp);
				
				if(m_iCurrentTrackPart ==5 || m_iCurrentTrackPart == 6) {
					fDot = -fDot;
				}
			} else {
				fDot = vTemporary.Dot(vTmp);
				if(m_iCurrentTrackPart == 3 || m_iCurrentTrackPart == 4) {
					fDot = -fDot;
				}
			}					
			
			// Beyond the parking line the sign flips again, so steering reverses compared with the
			// inside case.
			if(m_fCurrentTrackWidthPos < fParkingLine) {
				fDot = -fDot;
			}
			
			// A dot within ±0.1 keeps the steering straight.
			if(fDot > 0.1f) {
				SetSteer(1);
				m_fAxisSteer = -1.0f;
			} else if(fDot < -0.1f) {
				SetSteer(2);
				m_fAxisSteer = 1.0f;
			} else {
				SetSteer(0);
				m_fAxisSteer = 0.0f;
			}
			
			// Runs last, so it overrides every steering and throttle choice above whenever speed
			// falls below 20 km/h.
			if(GetFrameLinearVelKMH() < 20.0f) {
				SetSteer(0);
				m_fAxisSteer = 0.0f;
				SetThrottle(1);
				m_fAxisThrottle = 1.0f;
			}
			break;
		}
		case 3:
			float Mul;
			int pos;
						
			// Forces analog steering and records that digital steering was replaced.
			if(bAnalogSteer == false) {
				bAnalogSteer = true;
				m_bReturnToDigitalSteer = true;
			}
			
			pos = m_Rider.GetRacePos();
			// The speed threshold is 2000 divided by race position, so position 1 needs 2000 and
			// position 4 needs 500. Position 0 gives float infinity, which no speed exceeds.
			if(GetFrameLinearVel() > 2000.0f / pos) {
				SetThrottle(1);
				m_fAxisThrottle = 0.5f;
			} else {
				SetThrottle(2);
				m_fAxisThrottle = 0.0f;
			}					
						
			// Only a positive forward dot contributes, and it always steers negative: dot 0.05
			// gives -0.5.
			Mul = -10.0f * GetTrackForwardDot();
			if(Mul > 0.0f) {
				Mul = 0.0f;
			}
			
			float Mul2;
			// Maps width 0.5 to 0, 0 to +1 and 1 to -1, then clamps to ±0.6. Width 0.2 gives 0.6
			// and width 0.9 gives -0.8, clamped to -0.6.
			Mul2 = -(m_fCurrentTrackWidthPos - 0.5f) / (0.5f);
			if(Mul2 > 0.6f) {
				Mul2 = 0.6f;
			}			
			if(Mul2 < -0.6f) {
				Mul2 = -0.6f;
			}
			
			// Blends 70% of the forward-dot term with 30% of the centring term.
			m_fAxisSteer = (0.7f * Mul + 0.3f * Mul2);
			
			// Near the edges a correction is added on top of the blend. Width 0.9 with m_fMul 1
			// subtracts 0.5, and width 0.2 adds 0.6. Width 0 or below gets no correction.
			if(m_fCurrentTrackWidthPos > 0.8f) {
				m_fAxisSteer -= 5.0f * (m_fCurrentTrackWidthPos - 0.8f) * m_fMul;				
			} else if (m_fCurrentTrackWidthPos < 0.3 && m_fCurrentTrackWidthPos > 0.0f) {
				m_fAxisSteer += 3.0f * (m_fCurrentTrackWidthPos) * m_fMul;				
			}
			
			// In this mode a positive axis maps to SetSteer(1), while modes 2 and 6 pair
			// SetSteer(1) with an axis of -1.
			if(m_fAxisSteer > 0.06f) {
				SetSteer(1);
			} else if(m_fAxisSteer < -0.06f) {
				SetSteer(2);
			} else {
				SetSteer(0);
			}
			
			// Because && binds tighter than ||, this reads as (progress past the threshold and lap
			// 4 or later) or timer above 15. The progress threshold drops 0.1 per place: position
			// 1 needs 0.85, position 3 needs 0.65.
			if(GetTrackProgress() > 0.85f - 0.1f * (pos - 1) && m_Rider.m_iLapNum >= 4 || m_fAutoControlTimer > 15.0) {
				SetThrottle(1);
				m_fAxisThrottle = 1.0f;
				SetSteer(0);
				m_fAxisSteer = 0.0f;
			}
			
			if(GetFrameLinearVelKMH() < 20.0f) {
				SetSteer(0);
				m_fAxisSteer = 0.0f;
				SetThrottle(1);
				m_fAxisThrottle = 1.0f;
			}
			
			break;
		case 4:
			SetSteer(0);
			m_fAxisSteer = 0.0f;
			SetThrottle(1);
			m_fAxisThrottle = 1.0f;
			break;
		case 6: {
			float x;
			
			// The negated comparison below also fires when the width position is NaN.
			x = -0.1f;
			// past the parking line: switch over to parking mode
			if(!(m_fCurrentTrackWidthPos > x)) {
				SetThrottle(1);
				m_fAxisThrottle = 1.0f;
				
				SetAutoControl(true, 2);
			}
			
			// This steering still runs in the same frame after the switch to mode 2 above.
			GetForwardVector(vTemporary);
			vTmp = m_SM.m_vSM_Dir;
			float fDot = 0.0f;
			
			if(m_iCurrentTrackPart != 0 && m_iCurrentTrackPart != 3 && m_iCurrentTrackPart != 4 && m_iCurrentTrackPart != 7) {
				vTmp = m_SM.m_vSM_Right;
				fDot = vTemporary.Dot(vTmp);
				
				if(m_iCurrentTrackPart ==5 || m_iCurrentTrackPart == 6) {
					fDot = -fDot;
				}
			} else {
				fDot = vTemporary.Dot(vTmp);
				if(m_iCurrentTrackPart == 3 || m_iCurrentTrackPart == 4) {
					fDot = -fDot;
				}
			}					
			
			if(m_fCurrentTrackWidthPos < x) {
				fDot = -fDot;
			}
			
			if(fDot > 0.1f) {
				SetSteer(1);
				m_fAxisSteer = -1.0f;
			} else if(fDot < -0.1f) {
				SetSteer(2);
				m_fAxisSteer = 1.0f;
			} else {
				SetSteer(0);
				m_fAxisSteer = 0.0f;
			}
			
			if(GetFrameLinearVelKMH() < 20.0f) {
				SetSteer(0);
				m_fAxisSteer = 0.0f;
				SetThrottle(1);
				m_fAxisThrottle = 1.0f;
			}
			break;
		}
		default:
			break;
		}
	}

	
	/**
	*
	* 	If the motor fell or is auto-controlled, is slow and outside the camera frustum, then hide it.
	*
	*/
	public void UpdateAutoHide() {
		// Returns when already hidden, for the player, or when the bike is upright and not
		// auto-controlled.
		if(m_bAutoHidden || m_bIsPlayer || bFallen == false && m_bAutoControl == false) return;
		
		// Stays visible while either the bike or its rider is in the frustum.
		if(IsInFrustum() == true || actorRider.IsInFrustum() == true) return;
		// An upright bike only needs frame speed under 10 km/h. A fallen one also needs the
		// rider's first body under 10.
		if(bFallen == false && GetFrameLinearVelKMH() < 10.0f) 
			AutoHide();
		else if(bFallen && GetFrameLinearVelKMH() < 10.0f && actorRider.ODE_BodyGetLinearVel(actorRider.ODE_GetBody(0)) < 10.0f)
			AutoHide();
	}
	
	void AutoHide() {
		m_bAutoHidden = true;
		GetPosition(vTemporary);
		GetTrackPerpVector(vTemporary2);
		// Shifts the bike against the perpendicular vector by 1.2 × |width position| × curve
		// width. Width 0.5 on a curve 1000 wide moves it 600.
		vTemporary2.Mul(-1.2f * Math.abs(m_fCurrentTrackWidthPos) * m_SM.m_fSM_CurveWidth);
		vTemporary.Add(vTemporary2);
		// Physics is switched off on every body before it moves and switched back on only after
		// all are placed. A non-physical bike only moves its frame.
		if(m_bIsPhysical) {
			ODE_EnablePhysics(false);
			actorWheelF.ODE_EnablePhysics(false);
			actorWheelR.ODE_EnablePhysics(false);
			if(bFallen) {				
				actorRider.ODE_EnablePhysics(false);
			}
		}
		
		FromUpForwardPos(Vector.Up, 
			Vector.Forward, 
			vTemporary.AddStatic(Vector.GiveTemp(0.0f, 0.0f, 0.0f)));
		SetDir(vInitialDir);
		if(m_bIsPhysical) {
			// The wheels go 80 ahead of and 30 behind the frame along X.
			actorWheelF.FromUpForwardPos(Vector.Up, 
				Vector.Forward, 
				vTemporary.AddStatic(Vector.GiveTemp(80.0f, 0.0f, 0.0f)));
			actorWheelF.SetDir(Vector.Left);
			actorWheelR.FromUpForwardPos(Vector.Up, 
				Vector.Forward, 
				vTemporary.AddStatic(Vector.GiveTemp(-30.0f, 0.0f, 0.0f)));			
			actorWheelR.SetDir(Vector.Left);
			
			// The rider moves only when fallen, a further 200 against the perpendicular vector.
			if(bFallen) {
				GetTrackPerpVector(vTemporary2);
				vTemporary2.Mul(-200.0f);
				vTemporary.Add(vTemporary2);
				actorRider.FromUpForwardPos(Vector.Up, 
					Vector.Forward, 
					vTemporary.AddStatic(Vector.GiveTemp(0.0f, 0.0f, 0.0f)));
				actorRider.ODE_EnablePhysics(true);			
			}
			ODE_EnablePhysics(true);
			actorWheelF.ODE_EnablePhysics(true);
			actorWheelR.ODE_EnablePhysics(true);
			actorWheelF.Reset();
			actorWheelR.Reset();
			ZeroPhysics();
		}
		// The bike ends hidden whether or not it is physical.
		SetVisibleAll(false);
	}
	
	public void SetReplayed(boolean Replayed) {
		m_bIsReplayed = Replayed;
	}
	
	public void SetExcluded(int reason) {
		GameObject.CrashLogInfo(new StringBuffer().append("MotorBase.SetExcluded(").append(reason).append(")\n").toString());
		m_iExcluded = reason;
		// m_Rider must be set before this is called.
		m_Rider.SetExcluded(reason);
	}
	
	/**
	* 
	* Save this object to chunk.
	* 
	*/
	public void SGSaveChunk(FileChunk cParent) {
		FileChunk.Log("[MotorBase.SGSaveChunk]\n");
		// Chunk id 121. SGLoadChunk must read the parent data first and then the position vector,
		// in this order.
		FileChunk cFC = NewChunk(121, cParent);
		// first parent's data...
		super.SGSaveChunk(cFC);
		// our new data
		cFC.SaveVector(GetPositionVectorVolatile());
		
		// cleanup and return
		cFC.delete();
	}	
	
	/**
	* 
	* Load this object from chunk.
	* 
	*/
	public void SGLoadChunk(FileChunk cParent) {
		FileChunk.Log("[MotorBase.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParent);
		// first parent's data...
		super.SGLoadChunk(cFC);
		// our new data
		SetPosition(cFC.LoadVector());
		
		// cleanup and return
		cFC.delete();
	}
	
	public void SetGravelFXMultiplier(float fMul){
		FXSetParticleRateMul(nFXEmiterIds[0], fMul);
	}
	
	public void SetSmokeFXMultiplier(float fMul) {
		FXSetParticleRateMul(nFXEmiterIds[1], fMul);
	}
	
	public void SetSmokeFXSizeMultiplier(float fMul) {
		FXSetParticleSizeMul(nFXEmiterIds[1], fMul);
	}
	
	public void SetGravelFXVelMul(float fMul) {
		FXSetStartVelocityMul(nFXEmiterIds[0], fMul);
	}
	
	public void ApplySettings() {
		// Overwrites the field defaults above with the shared SpeedwaySettings values.
		m_fMassFrame = SpeedwaySettings.m_fMassFrame;
		m_fMassWheel = SpeedwaySettings.m_fMassWheel;
		
		m_fMassFrame = SpeedwaySettings.m_fMassFrame;
		m_fMassWheel = SpeedwaySettings.m_fMassWheel;
		
		m_fThrottleDifferentialBonusMax = SpeedwaySettings.m_fThrottleDifferentialBonusMax;
		fMaxSteerAngle = SpeedwaySettings.fMaxSteerAngle;
		fSteerSpeed = SpeedwaySettings.fSteerSpeed;
		m_fSteerIdleBack = SpeedwaySettings.m_fSteerIdleBack;
		m_fSteerMul = SpeedwaySettings.m_fSteerMul;
		m_fSteeringSensitivity = SpeedwaySettings.m_fSteeringSensitivity;
		m_fDirVelocityDotToFall = SpeedwaySettings.m_fDirVelocityDotToFall;
		m_fDirVelocityDotToFall2 = SpeedwaySettings.m_fDirVelocityDotToFall2;
		m_fPower = SpeedwaySettings.m_fPower;
		m_fMaxRPM = SpeedwaySettings.m_fMaxRPM;
		m_fSpringFactor = SpeedwaySettings.m_fSpringFactor;
		m_fDamperFactor = SpeedwaySettings.m_fDamperFactor;
		m_fAutobalanceTorque = SpeedwaySettings.m_fAutobalanceTorque;
		m_fCounterBalanceTorque = SpeedwaySettings.m_fCounterBalanceTorque;
		m_fPFrictionWheelR = SpeedwaySettings.m_fPFrictionWheelR;
		m_fPFrictionWheelF = SpeedwaySettings.m_fPFrictionWheelF;
		m_fCounterSlideTorque = SpeedwaySettings.m_fCounterSlideTorque;
		m_fFrictionMul = SpeedwaySettings.m_fFrictionMul;
		m_fFrictionThrottleMul = SpeedwaySettings.m_fFrictionThrottleMul;
		m_fFrictionWheelRPMMul = SpeedwaySettings.m_fFrictionWheelRPMMul;
		m_fFrictionStatic = SpeedwaySettings.m_fFrictionStatic;
		m_fFrictionDynamic = SpeedwaySettings.m_fFrictionDynamic;
		m_fFrictionChangeRate = SpeedwaySettings.m_fFrictionChangeRate;
		m_fTrackFrictionInsideMul = SpeedwaySettings.m_fTrackFrictionInsideMul;
		m_fTrackFrictionOutsideMul = SpeedwaySettings.m_fTrackFrictionOutsideMul;
		m_fTrackFrictionWidthStart = SpeedwaySettings.m_fTrackFrictionWidthStart;
		m_fTrackFrictionStadium = SpeedwaySettings.m_fTrackFrictionStadium;
		m_fTrackFrictionBoost = SpeedwaySettings.m_fTrackFrictionBoost;
		m_fControlPointForward = SpeedwaySettings.m_fControlPointForward;
		m_fAutoRecoveryThreshold = SpeedwaySettings.m_fAutoRecoveryThreshold;
		m_fAutoRecoveryPower = SpeedwaySettings.m_fAutoRecoveryPower;
		m_fSteerTimerSpeed = SpeedwaySettings.m_fSteerTimerSpeed;
		m_fSteerTimerMax = SpeedwaySettings.m_fSteerTimerMax;
		m_fSteerTorqueMul = SpeedwaySettings.m_fSteerTorqueMul;
		m_fPartUsageEveryRun = SpeedwaySettings.m_fPartUsageEveryRun;
		m_fPartDamageOnCrash = SpeedwaySettings.m_fPartDamageOnCrash;		
		m_fSlideBoostLooseMul = SpeedwaySettings.m_fSlideBoostLooseMul;
		m_fSlideBoostGainMul = SpeedwaySettings.m_fSlideBoostGainMul;
		m_fSlideBoostThreshold = SpeedwaySettings.m_fSlideBoostThreshold;		
		m_fSlideBoostEffectMul = SpeedwaySettings.m_fSlideBoostEffectMul;
		m_fSlideBoostEffectTimeMul = SpeedwaySettings.m_fSlideBoostEffectTimeMul;
		m_fSlideBoostEffectLooseMul = SpeedwaySettings.m_fSlideBoostEffectLooseMul;
		m_fClutchThrottleUpMulKeyboard = SpeedwaySettings.m_fClutchThrottleUpMulKeyboard;
		m_fClutchThrottleDownMulKeyboard = SpeedwaySettings.m_fClutchThrottleDownMulKeyboard;		
	}

	void ReinitSounds() {
		if(bFallen == true) return;
		if(m_cEngineSounds != null) m_cEngineSounds.Reinitialize();
	}
	
	void MuteSounds() {
		TurnSoundsOff();
	}			

	void SetEngineSound(boolean set) {
		if(set == true) {
			SetEngineSound("bmx", !GetNetIsOwner());
		} else if (m_cEngineSounds != null) {
			m_cEngineSounds.DetachEngineSounds();
		}
	}
	
	void SetSurfaceSounds(boolean set) {
		if(set == true) {
			// -1 marks a detached sound. Attaching only at -1 keeps repeated calls from adding a
			// second copy.
			if(m_iSurfaceSound == -1) {
				m_iSurfaceSound = AttachSound("Data/Sounds/motor/road_gravel.wav", vTempSound, 1000.0f);			
				SetSoundVolume(m_iSurfaceSound, m_fSurfaceSoundVolume);
			}
			if(m_iSlideSound == -1) {
				m_iSlideSound = AttachSound("Data/Sounds/motor/slide_gravel_00.wav", vTempSound, 1000.0f);			
				SetSoundVolume(m_iSlideSound, m_fSlideSoundVolume);
			}
		} else {
			DetachSound(m_iSurfaceSound);
			StopSound(m_iSurfaceSound);
			m_iSurfaceSound = -1;
			
			DetachSound(m_iSlideSound);
			StopSound(m_iSlideSound);
			m_iSlideSound = -1;
		}
	}
	
	void PlayFallSound() {
		int nNum = RandomInt(5);
		AttachOneShotSoundMinMax("Data/Sounds/Collision/Fall_0" + nNum + ".wav", 1000.0f);
	}
	
	float m_fLastFrameTime = -1;
	
	void OnFrame() {
		float fNow = ODE_GetCurrentTime();
		// The first call sees -1 and yields an interval of 0. Unlike the other sound methods, this
		// one does not check m_cEngineSounds for null.
		if (m_fLastFrameTime == -1)
			m_fLastFrameTime = fNow;
		float fInterval = fNow - m_fLastFrameTime;
		m_fLastFrameTime = fNow;
		
		m_cEngineSounds.Update(fInterval);	
	}
	
	public String m_sEngineSoundSet = null;
	
	public void SetEngineSound(String sEngine, boolean bSimple) {
		// Without an engine sound object this is a no-op, and m_sEngineSoundSet stays unchanged.
		if(m_cEngineSounds == null) return;
	 
		m_sEngineSoundSet = new String(sEngine);
		m_cEngineSounds.SetCar(m_sEngineSoundSet, this);
 	}
	
	boolean IsCarSoundOff() {
		if(m_nCarSoundsMode == CAR_SOUND_MODE_OFF) return true;
		return false;
	}
	
	boolean IsCarSoundFull() {
		if(m_nCarSoundsMode == CAR_SOUND_MODE_FULL) return true;
		return false;
	}
	
 	public void SetCarSoundMode(int nMode) {
 		m_nCarSoundsMode = nMode;
 		// Collision sounds stay enabled for every mode except OFF, not only for FULL.
 		ODE_CollisionSoundsEnable(m_nCarSoundsMode != CAR_SOUND_MODE_OFF);
 	}
 	
 	private float GetSmoothRPMValue() {
 		// With the clutch released, RPM follows rear wheel speed as 1200 + ratio × 7000, so wheel
 		// 70 of max 140 gives 4700. With the clutch pressed, throttle 0.5 also gives 4700. A zero
 		// m_fMaxRPM divides by zero.
 		if(bClutchIsPressed == false) return 1200.0f + fRPMWheelR/m_fMaxRPM * 7000.0f;
 		return 1200.0f + fThrottle * 7000.0f;
	}
 	
 	/**
 	 * Sets m_fMaxRPM_XR, not the m_fMaxRPM read by GetSmoothRPMValue.
 	 */
 	void SetMaxRPM(float fRPM) {
 		m_fMaxRPM_XR = fRPM;
 	}
 	
 	float GetMaxRPM() {
 		return m_fMaxRPM_XR;
 	}
 	
 	void SetMaxHUDRPM(float fHUDRPM) {
 		m_fMaxHUDRPM = fHUDRPM;
 	}
 	
 	float GetMaxHUDRPM() {
 		return m_fMaxHUDRPM;
 	}
 	
 	float GetCurrentRevolutionSmoothRealRPM() {
 		return m_fCurrentRPMSmooth;
 	}

}
