/**
 * Drives the player's speedway bike on top of MotorBase. It turns keyboard, pad, POV and mouse
 * input into throttle, steer, clutch and look-back state, and applies held keys on each physics
 * update. At Init it scales power, RPM, friction and steering from the rider's fitted parts and
 * their condition, and it rolls whether a mechanical defect will happen. On each fixed physics
 * update it runs the timed auto-brake, locks the start boost when the clutch is released, and
 * applies lie-down recovery. In net games it also checks offset shadow copies of the tuning
 * values, which RefreshACData fills, and flags the player as cheating if they drift.
 */
public class MotorPlayer extends MotorBase
{

	public int 				iCheck						= -1; 

	/**
	 * When set, OnODEPostUpdate counter-steers while the bike is fast and close to falling.
	 */
	public boolean			m_bAutoLieDownRecover		= true;
	/**
	 * Forces THROTTLE_DOWN on each physics update until m_fAutoBrakeTime runs out; Reset turns it
	 * back on.
	 */
	public boolean			m_bAutoBrake				= true;
	/**
	 * Seconds left in the auto-brake window; it drops by 0.02 on each physics update and is
	 * restored to 0.5 by Reset.
	 */
	float					m_fAutoBrakeTime			= 0.5f;

	//	player arcade control
	public boolean			m_bSteeringLocked			= false;
	
	/**
	 * Held-key flags set by OnInputKey; OnODEPostUpdate reapplies them on each update, so a held
	 * key keeps its throttle or steer state.
	 */
	public boolean			m_bKeyForwardPressed		= false;
	public boolean			m_bKeyBackwardPressed		= false;
	public boolean			m_bKeyLeftPressed			= false;
	public boolean			m_bKeyRightPressed			= false;

	/**
	 * Once true, the start boost is fixed for this run; it is set on clutch release or on unpause,
	 * and cleared by Reset.
	 */
	public boolean			m_bBoostParamsLocked		= false;

	/**
	 * Seconds since the rider started, counted until the boost locks; a bad start forces it to 10
	 * so the boost formula gives zero.
	 */
	public float			m_fTimeAfterRaceStart		= 0.0f;

	public float			m_fLastAbsoluteTime			= 0.0f;
	public float			m_fLastTimeODE				= 0.0f;
	
	/**
	 * Base start-boost scale; Init multiplies it by the rider's clutch boost multiplier.
	 */
	public float			m_fPlayerBoostMul			= 0.8f;

	/**
	 * Lower bound of PartConditionInfluence, so a fully worn part still keeps this share of its
	 * effect.
	 */
	public float			m_fMinPartConditionInfluence = 0.8f;
	
	/**
	 * While true, all joystick and key handlers and the mouse look return at once.
	 */
	public boolean	m_bNetPauseLock		= false;

	public float	m_fThrottleUITimer	= 0.f;
	
	/**
	 * Seconds since the last CheckACData call in net games; it resets after each check.
	 */
	float m_fACDataCheckTimer = 0.f;
	
	//	VALUE FOR ANTI CHEAT
	public static float m_fAC_Value = (float)Math.floor(GameObject.RandomFloat(100, 1000));
	
	public float m_fMaxRPM_AC = 0;
	public float m_fMassFrame_AC = 0;
	public float m_fMassWheel_AC = 0;
	public float m_fThrottleDifferentialBonusMax_AC = 0;
	public float m_fMaxSteerAngle_AC = 0;
	public float m_fSteerSpeed_AC = 0;
	public float m_fPower_AC = 0;
	public float m_fTrackFrictionBoost_AC = 0;
	public float m_fFrictionStatic_AC = 0;
	public float m_fFrictionDynamic_AC = 0;
	public float m_fFrictionWheelRPMMul_AC = 0;
	public float m_fWheelieBoostMul_AC = 0;
	
	public float 	m_fWheelieTurnMul_AC = 0f;					
	public float	m_fSlideBoostLooseMul_AC = 0f;				
	public float	m_fSlideBoostGainMul_AC = 0f;			
	public float	m_fSlideBoostThreshold_AC = 0f;
	public float	m_fSlideBoostEffectMul_AC = 0f;
	public float	m_fSlideBoostEffectTimeMul_AC = 0f;
	public float	m_fSlideBoostEffectLooseMul_AC = 0f;
	public float	m_fClutchThrottleUpMulKeyboard_AC = 0f;
	public float	m_fClutchThrottleDownMulKeyboard_AC = 0f;
	
	/**
	 * Takes a snapshot of each watched tuning value plus m_fAC_Value. Any legitimate change to one
	 * of these values must be followed by this call, or the next CheckACData sees a mismatch.
	 */
	public void RefreshACData() {
		m_fMaxRPM_AC = m_fMaxRPM + m_fAC_Value;
		m_fMassFrame_AC = m_fMassFrame + m_fAC_Value;
		m_fMassWheel_AC = m_fMassWheel + m_fAC_Value;
		m_fThrottleDifferentialBonusMax_AC = m_fThrottleDifferentialBonusMax + m_fAC_Value;
		m_fMaxSteerAngle_AC = this.fMaxSteerAngle + m_fAC_Value;
		m_fSteerSpeed_AC = this.fSteerSpeed + m_fAC_Value;
		m_fPower_AC = this.m_fPower + m_fAC_Value;
		m_fTrackFrictionBoost_AC = this.m_fTrackFrictionBoost + m_fAC_Value;
		m_fFrictionStatic_AC = this.m_fFrictionStatic + m_fAC_Value;
		m_fFrictionDynamic_AC = this.m_fFrictionDynamic + m_fAC_Value;
		m_fFrictionWheelRPMMul_AC = this.m_fFrictionWheelRPMMul + m_fAC_Value;
		m_fWheelieBoostMul_AC = this.m_fWheelieBoostMul + m_fAC_Value;
		
		m_fWheelieTurnMul_AC = this.m_fWheelieTurnMul + m_fAC_Value;
		m_fSlideBoostLooseMul_AC = this.m_fSlideBoostLooseMul + m_fAC_Value;
		m_fSlideBoostGainMul_AC = this.m_fSlideBoostGainMul + m_fAC_Value;
		m_fSlideBoostThreshold_AC = this.m_fSlideBoostThreshold + m_fAC_Value;
		m_fSlideBoostEffectMul_AC = this.m_fSlideBoostEffectMul + m_fAC_Value;
		m_fSlideBoostEffectTimeMul_AC = this.m_fSlideBoostEffectTimeMul + m_fAC_Value;
		m_fSlideBoostEffectLooseMul_AC = this.m_fSlideBoostEffectLooseMul + m_fAC_Value;
		m_fClutchThrottleUpMulKeyboard_AC = this.m_fClutchThrottleUpMulKeyboard + m_fAC_Value;
		m_fClutchThrottleDownMulKeyboard_AC = this.m_fClutchThrottleDownMulKeyboard + m_fAC_Value;
	}
	
	
	/**
	 * Rebuilds each live value plus the offset and compares it with the snapshot. Most values are
	 * flagged when they rise above the snapshot; the two masses and the last three multipliers are
	 * flagged when they fall. For example, m_fMaxRPM 5000 with offset 437 gives a snapshot of
	 * 5437; if the live value later becomes 5100, then 5437 < 5537 and iWhat becomes 0. When
	 * several values differ, the last one tested sets iWhat.
	 */
	public void CheckACData() {
		int iWhat = -1;
		if (m_fMaxRPM_AC < m_fMaxRPM + m_fAC_Value)	iWhat = 0;
		if (m_fMassFrame_AC > m_fMassFrame + m_fAC_Value) iWhat = 1;
		if (m_fMassWheel_AC > m_fMassWheel + m_fAC_Value) iWhat = 2;
		if (m_fThrottleDifferentialBonusMax_AC < m_fThrottleDifferentialBonusMax + m_fAC_Value) iWhat = 3;
		if (m_fMaxSteerAngle_AC < this.fMaxSteerAngle + m_fAC_Value) iWhat = 4;
		if (m_fSteerSpeed_AC < this.fSteerSpeed + m_fAC_Value) iWhat = 5;
		if (m_fPower_AC < this.m_fPower + m_fAC_Value) iWhat = 6;
		if (m_fTrackFrictionBoost_AC < this.m_fTrackFrictionBoost + m_fAC_Value) iWhat = 8;
		if (m_fFrictionStatic_AC < this.m_fFrictionStatic + m_fAC_Value) iWhat = 10;
		if (m_fFrictionDynamic_AC < this.m_fFrictionDynamic + m_fAC_Value) iWhat = 11;
		if (m_fFrictionWheelRPMMul_AC < this.m_fFrictionWheelRPMMul + m_fAC_Value) iWhat = 12;
		if (m_fWheelieBoostMul_AC < this.m_fWheelieBoostMul + m_fAC_Value) iWhat = 14;
		
		if (m_fWheelieTurnMul_AC < this.m_fWheelieTurnMul + m_fAC_Value) iWhat = 15;
		if (m_fSlideBoostLooseMul_AC < this.m_fSlideBoostLooseMul + m_fAC_Value) iWhat = 16;
		if (m_fSlideBoostGainMul_AC < this.m_fSlideBoostGainMul + m_fAC_Value) iWhat = 17;
		if (m_fSlideBoostThreshold_AC < this.m_fSlideBoostThreshold + m_fAC_Value) iWhat = 18;
		if (m_fSlideBoostEffectMul_AC < this.m_fSlideBoostEffectMul + m_fAC_Value) iWhat = 19;
		if (m_fSlideBoostEffectTimeMul_AC < this.m_fSlideBoostEffectTimeMul + m_fAC_Value) iWhat = 20;
		if (m_fSlideBoostEffectLooseMul_AC > this.m_fSlideBoostEffectLooseMul + m_fAC_Value) iWhat = 21;
		if (m_fClutchThrottleUpMulKeyboard_AC > this.m_fClutchThrottleUpMulKeyboard + m_fAC_Value) iWhat = 22;
		if (m_fClutchThrottleDownMulKeyboard_AC > this.m_fClutchThrottleDownMulKeyboard + m_fAC_Value) iWhat = 23;
		
		if( iWhat > -1 ) {
			// The message is logged only on the first detection, but the global flag is set again
			// each time.
			if( false == SpeedwayGame.ms_bPlayerIsCheating )
				LogR( "$$!$$ - PLAYER IS CHEATING (mplayer, id: " + iWhat + ")!!!!!!!!!!!!!!!!!!!!!!!!!!\n" );
			
			SpeedwayGame.ms_bPlayerIsCheating = true;
		}
	}
	
	/**
	 * Shows or hides the debug label together with the base debug switch.
	 */
	public void SD(boolean bSD) 
	{
		super.SD(bSD);
		if (bSD) m_cDebugLabel.Show(); else m_cDebugLabel.Hide();
	}

	public void OnPostCreate()
	{
		// The player engine sounds are assigned before the base call, so they are in place while
		// it runs.
		m_fEngineSoundVolume = 1.0f;
		m_sEngineHighWavName = "Data/Sounds/motor/motor_high_player.wav";
		m_sEngineLowWavName = "Data/Sounds/motor/motor_low_player.wav";
		
		super.OnPostCreate();
		
		// The snapshot is taken after base creation, using the values as they stand at that point.
		RefreshACData();
		
		m_bIsPlayer = true;
		
		m_bIsPhysical = true;
		SpeedwayGame.ms_oPlayerProfile.m_iRacesTotal ++;

		//	!DEDICATED
		if (!IsNetGame() || !AmIServer() || !Game.IsDedicatedServer())
		{
			// Input requests are registered unless this is the server of a net game on a dedicated
			// server. Device 1 (pad) enables analog steering with joystick requests; any other
			// device uses keys.
			RegisterMouseButtonRequest();
			if (SpeedwayGame.m_oInput.m_nActiveDevice == 1)	// joy/pad
			{
				bAnalogSteer = true;
				RegisterJoyAxisRequest();
				RegisterJoyButtonRequest();
			}
			else
			{
				// keys
				bAnalogSteer = false;
				RegisterKeyRequest();
			}
			RegisterMouseAxisRequest();
		}

		// The debug label is built and shown here, then hidden at once by SD(false) until debug
		// output is switched on.
		m_cDebugLabel = (UIStatic) CreateObject("UIStatic");
		m_cDebugLabel.SetPos(Vector.GiveTemp(20f, 500f, 0f));
		m_cDebugLabel.SetSize(Vector.GiveTemp(1000f, 400f, 0f));
		m_cDebugLabel.OnInit();
		m_cDebugLabel.SetTextPosFlags(ESpriteText.MULTILINE);
		AddSprite(m_cDebugLabel);
		m_cDebugLabel.Show();

		SD(false);
		
		// A negative power makes the recovery steer angle in OnODEPostUpdate positive: -max * 1 *
		// -0.2 = 0.2 * max.
		m_fAutoRecoveryPower = -0.2f;
		
		m_fControlPointForward = 0f;

		m_bLyingDownPossible = true;
	}

	/**
	 * Applies the rider's fitted parts to the physics tuning, wears each part by one run's usage,
	 * sets the start-throttle window and rolls the defect. The hit speed is scaled before the null
	 * checks, so it applies even without a rider.
	 */
	void Init(Rider rider)
	{
		Game.LogR("$$!$$ - MotorPlayer.Init()\n");
		super.Init(rider);

		SetHitSpeedToFall(m_fHitSpeedToFall * GameType.m_oStadium.m_fFallSpeedMul);

		if (m_Rider == null) return;
		if (m_Rider.m_oParts == null) return;

			float fOld = 0;
			Part p = null;

			// engine
			p = m_Rider.GetCurrentPart(0);
			if (p != null)
			{
				// Engine wear scales with durability: a durability of 8 gives 1x, and 5 gives 1 +
				// 3/2.7 ≈ 2.11x. Condition is lowered before its influence is read, so this run's
				// wear already counts.
				float fDurabilityMul = 1f + (8f - p.GetParam("&ItemParam_Durability&")) / 2.7f;
				p.SetCondition(p.GetCondition() - m_fPartUsageEveryRun * fDurabilityMul);
			
				LogR("ENGINE INFLUENCE:");
			
				fOld = m_fPower;
				m_fPower *= p.GetParam("&ItemParam_Power&");
				m_fPower *= PartConditionInfluence(p.GetCondition());
				LogR("m_fPower "+ fOld + " (" + p.GetParam("&ItemParam_Power&") + ") " + "[ "+ p.GetCondition() + " ] " + m_fPower);
			
				fOld = m_fMaxRPM;
				m_fMaxRPM *= p.GetParam("&ItemParam_Speed&");
				m_fMaxRPM *= PartConditionInfluence(p.GetCondition());
				LogR("m_fMaxRPM " + fOld + " (" + p.GetParam("&ItemParam_Speed&") + ") " + "[ "+ p.GetCondition() + " ] " + m_fMaxRPM);
				
			}
			else CrashLogError("Parts - Player has no ENGINE!");

			// frame
			p = m_Rider.GetCurrentPart(1);
			if (p != null)
			{
				// Frame and wheels lose the plain run usage, with no durability factor.
				p.SetCondition(p.GetCondition() - m_fPartUsageEveryRun);
				
				LogR("FRAME INFLUENCE:");
				
				fOld = m_fPower;
				m_fPower *= p.GetParam("&ItemParam_Accel&");
				m_fPower *= PartConditionInfluence(p.GetCondition());
				LogR("m_fPower " + fOld + " (" + p.GetParam("&ItemParam_Accel&") + ") " + "[ "+ p.GetCondition() + " ] " + m_fPower);
			}
			else CrashLogError("Parts - Player has no FRAME!");

			// front wheel
			p = m_Rider.GetCurrentPart(2);
			if (p != null)
			{
				p.SetCondition(p.GetCondition() - m_fPartUsageEveryRun);
				
				LogR("FRONT WHEEL INFLUENCE:");
				
				fOld = m_fFrictionDynamic;
				// Traction from the front and rear wheels compounds on the same fields; for
				// example, 1.1 and 0.9 leave friction at 0.99x.
				m_fFrictionDynamic *= p.GetParam("&ItemParam_Traction&");
				LogR("m_fFrictionDynamic " + fOld + " (" + p.GetParam("&ItemParam_Traction&") + ") " + "[ "+ p.GetCondition() + " ] " + m_fFrictionDynamic);
				
				fOld = m_fFrictionChangeRate;
				m_fFrictionChangeRate *= p.GetParam("&ItemParam_Traction&");
				LogR("m_fFrictionDynamicRate " + fOld + " (" + p.GetParam("&ItemParam_Traction&") + ") " + "[ "+ p.GetCondition() + " ] " + m_fFrictionChangeRate);
				
				fOld = m_fSteerMul;
				m_fSteerMul *= p.GetParam("&ItemParam_Agility&");
				m_fSteerMul *= PartConditionInfluence(p.GetCondition());
				LogR("m_fSteerMul " + fOld + " (" + p.GetParam("&ItemParam_Agility&") + ") " + "[ "+ p.GetCondition() + " ] " + m_fSteerMul);
			}
			else CrashLogError("Parts - Player has no FRONT WHEEL!");

			// rear wheel
			p = m_Rider.GetCurrentPart(3);

			if (p != null)
			{
				p.SetCondition(p.GetCondition() - m_fPartUsageEveryRun);
				
				LogR("REAR WHEEL INFLUENCE:");
				
				fOld = m_fFrictionDynamic;
				m_fFrictionDynamic *= p.GetParam("&ItemParam_Traction&");
				LogR("m_fFrictionDynamic " + fOld + " (" + p.GetParam("&ItemParam_Traction&") + ") " + "[ "+ p.GetCondition() + " ] " + m_fFrictionDynamic);
				
				fOld = m_fFrictionChangeRate;
				m_fFrictionChangeRate *= p.GetParam("&ItemParam_Traction&");
				LogR("m_fFrictionDynamicRate " + fOld + " (" + p.GetParam("&ItemParam_Traction&") + ") " + "[ "+ p.GetCondition() + " ] " + m_fFrictionChangeRate);
			}
			else CrashLogError("Parts - Player has no REAR WHEEL!");

			// The sim start window is the middle setting plus or minus the rider's gate;
			// OnStartSim accepts a throttle inside it.
			m_fStartThrottleTop 	= SpeedwaySettings.m_fStartThrottleMiddle + m_Rider.GetThrottleGate();
			m_fStartThrottleBottom	= SpeedwaySettings.m_fStartThrottleMiddle - m_Rider.GetThrottleGate();
			LogR("m_fPlayerBoostMul: " + m_fPlayerBoostMul + "\n");
			LogR("GetClutchBoostMul(): " + m_Rider.GetClutchBoostMul() + "\n");
			m_fPlayerBoostMul *= m_Rider.GetClutchBoostMul();
			LogR("m_fPlayerBoostMul: "+m_fPlayerBoostMul+"\n");

			// rack
			p = m_Rider.GetCurrentPart(6);
			if (p != null)
			{
				// The rack uses the same durability wear and the same power and RPM scaling as the
				// engine, so both multiply in.
				float fDurabilityMul = 1f + (8f - p.GetParam("&ItemParam_Durability&")) / 2.7f;
				p.SetCondition(p.GetCondition() - m_fPartUsageEveryRun * fDurabilityMul);
				
				LogR("RACK INFLUENCE:");
				
				fOld = m_fPower;
				m_fPower *= p.GetParam("&ItemParam_Power&");
				m_fPower *= PartConditionInfluence(p.GetCondition());
				LogR("m_fPower "+ fOld + " (" + p.GetParam("&ItemParam_Power&") + ") " + "[ "+ p.GetCondition() + " ] " + m_fPower);
				
				
				fOld = m_fMaxRPM;
				m_fMaxRPM *= p.GetParam("&ItemParam_Speed&");
				m_fMaxRPM *= PartConditionInfluence(p.GetCondition());
				LogR("m_fMaxRPM "+ fOld + " (" + p.GetParam("&ItemParam_Speed&") + ") " + "[ "+ p.GetCondition() + " ] " + m_fMaxRPM);
			}
			else CrashLogError("Parts - Player has no RACK!");

			// A global player speed multiplier is applied last, after all part factors.
			fOld = m_fMaxRPM;
			m_fMaxRPM *= SpeedwaySettings.m_fPlayerMaxSpeedMul;
			LogR("MUL: m_fMaxRPM " + fOld + " (" + SpeedwaySettings.m_fPlayerMaxSpeedMul + ") " + m_fMaxRPM);


			// This is the chance of no defect. For example, a defect chance of 0.15 gives 0.85
			// here and ToDefect 85, so a roll of 85 or more schedules a defect.
			float fDefectChance = 1f - m_Rider.GetDefectChance();
			// defects only happen in race types GT_GP_RACE and GT_GP_TRAINING
			if( m_Rider.m_RaceManager.GetRaceType() != RaceManager.GT_GP_RACE &&
				m_Rider.m_RaceManager.GetRaceType() != RaceManager.GT_GP_TRAINING ) {
				fDefectChance = 1.f;
			}
			
			LogR("$$!$$ - fDefectChance: " + fDefectChance + "\n");

			if(fDefectChance < 1f)
			{
				int Chance   = RandomInt(100);
				int ToDefect = (int)(fDefectChance * 100f);

				LogR("$$!$$ - DEFECT,  chance: " + Chance + " , to defect: " + ToDefect + "\n");
				
				if(Chance >= ToDefect)
				{
					m_bWillDefect   = true;
					// The defect time is the minimum plus a random extra within the configured
					// range.
					m_fTimeToDefect = SpeedwaySettings.m_fDefectTimeMin + RandomFloat(SpeedwaySettings.m_fDefectTimeMaxRandom);

					Game.LogR("$$!$$ - A DEFECT WILL HAPPEN IN: " + m_fTimeToDefect + " seconds\n"); 
				}
				else
				{
					m_bWillDefect   = false;
					m_fTimeToDefect = 0f;
				}
			}
			else
			{
				m_bWillDefect   = false;
				m_fTimeToDefect = 0f;
			}
	}

	/**
	 * The debug label is removed from the sprite list and freed before the base teardown.
	 */
	public void OnDestroy()
	{
		if (m_cDebugLabel != null)
		{
			RemoveSprite(m_cDebugLabel);
			m_cDebugLabel.delete();
		}
		super.OnDestroy();
	}

	//	IMPROVED RENDER DEBUG

	public void ODE_RenderCircle(Vector center, float radius, Vector color, float alpha)
	{
		// Draws a circle of 100 line segments in the XZ plane around center; y stays at the
		// center's height.
		final int NUM_SEGMENTS = 100;
		double _1_NUM_SEGMENTS = 1.0 / NUM_SEGMENTS;
		
		// Two static scratch vectors are reused for every segment, and by the ellipsoid too.
		// ODE_RenderLine is called before the next segment overwrites them.
		Vector beg = ODERC_BEG;
		Vector end = ODERC_END;
		
		for ( int i = 0; i < NUM_SEGMENTS; i++ )
		{
			double angle_beg = 2 * Math.PI * i * _1_NUM_SEGMENTS;
			double angle_end = 2 * Math.PI * (i + 1) * _1_NUM_SEGMENTS;
			
			beg.Set((float)Math.cos(angle_beg), 0.0f, (float)Math.sin(angle_beg) );
			beg.Mul(radius);
			beg.Add(center);
			end.Set((float)Math.cos(angle_end), 0.0f, (float)Math.sin(angle_end) );
			end.Mul(radius);
			end.Add(center);
 
			ODE_RenderLine(beg, end, color, alpha);
		}
	}
	
	/**
	 * Each point is center + forward * sin(a) * forward_radius + left * cos(a) * left_radius, so
	 * angle 0 lies at center + left * left_radius. The ellipse uses the same 100 segments.
	 */
	public void ODE_RenderEllipsoid(Vector center, Vector forward, float forward_radius, Vector left, float left_radius, Vector color, float alpha) 
	{
		final int NUM_SEGMENTS = 100;
		double _1_NUM_SEGMENTS = 1.0 / NUM_SEGMENTS;
		
		Vector beg = ODERC_BEG;
		Vector end = ODERC_END;
		
		for ( int i = 0; i < NUM_SEGMENTS; i++ )
		{
			double angle_beg = 2 * Math.PI * i * _1_NUM_SEGMENTS;
			double angle_end = 2 * Math.PI * (i + 1) * _1_NUM_SEGMENTS;
			
			beg.Zero();
			beg.Add(forward.MulStatic((float)Math.sin(angle_beg) * forward_radius));
			beg.Add(left.MulStatic((float)Math.cos(angle_beg) * left_radius));
			beg.Add(center);
			
			end.Zero();
			end.Add(forward.MulStatic((float)Math.sin(angle_end) * forward_radius));
			end.Add(left.MulStatic((float)Math.cos(angle_end) * left_radius));
			end.Add(center);
 
			ODE_RenderLine(beg, end, color, alpha);
		}
	}
	
	public static final Vector RED     = new Vector(1, 0, 0);
	public static final Vector GREEN   = new Vector(0, 1, 0);
	public static final Vector BLUE    = new Vector(0, 0, 1);
	public static final Vector YELLOW  = new Vector(1, 1, 0);
	public static final Vector CYAN    = new Vector(0, 1, 1);
	public static final Vector MAGENTA = new Vector(1, 0, 1);
	
	private static final Vector ODERC_BEG = new Vector();
	private static final Vector ODERC_END = new Vector();
	
	/**
	 * Draws the stadium model only when m_SM.m_bSM is set. It shows the N, S and center points,
	 * 1000-unit Dir and Right axes, inner and outer ellipses at each end (curve radius along Dir,
	 * straight radius along Right), and four lines joining the ends.
	 */
	public void DebugRenderStadium() {
		if( false == m_SM.m_bSM )
			return;
		
		ODE_RenderPoint(m_SM.m_vSM_N, RED, 1.f );
		ODE_RenderPoint(m_SM.m_vSM_S, GREEN, 1.f );
		ODE_RenderPoint(m_SM.m_vSM_Center, BLUE, 1.f );
		ODE_RenderLine(m_SM.m_vSM_Center, m_SM.m_vSM_Center.AddStatic(m_SM.m_vSM_Dir.MulStatic(1000)), BLUE, 1.f );
		ODE_RenderLine(m_SM.m_vSM_Center, m_SM.m_vSM_Center.AddStatic(m_SM.m_vSM_Right.MulStatic(1000)), RED, 1.f );
		ODE_RenderEllipsoid( m_SM.m_vSM_N, m_SM.m_vSM_Dir, m_SM.m_fSM_CurveRadiusMin,  m_SM.m_vSM_Right, m_SM.m_fSM_StraightRadiusMin, RED, 1.f );
		ODE_RenderEllipsoid( m_SM.m_vSM_N, m_SM.m_vSM_Dir, m_SM.m_fSM_CurveRadiusMax,  m_SM.m_vSM_Right, m_SM.m_fSM_StraightRadiusMax, YELLOW, 1.f );
		ODE_RenderEllipsoid( m_SM.m_vSM_S, m_SM.m_vSM_Dir, m_SM.m_fSM_CurveRadiusMin,  m_SM.m_vSM_Right, m_SM.m_fSM_StraightRadiusMin, BLUE, 1.f );
		ODE_RenderEllipsoid( m_SM.m_vSM_S, m_SM.m_vSM_Dir, m_SM.m_fSM_CurveRadiusMax,  m_SM.m_vSM_Right, m_SM.m_fSM_StraightRadiusMax, CYAN, 1.f );
		
		// S + Right * r and N - Right * (-r) lie on the same side, so each line runs parallel to
		// Dir at offset r.
		ODE_RenderLine(m_SM.m_vSM_S.AddStatic(m_SM.m_vSM_Right.MulStatic( m_SM.m_fSM_StraightRadiusMin)),  m_SM.m_vSM_N.SubStatic(m_SM.m_vSM_Right.MulStatic(-m_SM.m_fSM_StraightRadiusMin)), GREEN, 1.f );
		ODE_RenderLine(m_SM.m_vSM_S.AddStatic(m_SM.m_vSM_Right.MulStatic( m_SM.m_fSM_StraightRadiusMax)),  m_SM.m_vSM_N.SubStatic(m_SM.m_vSM_Right.MulStatic(-m_SM.m_fSM_StraightRadiusMax)), GREEN, 1.f );
		ODE_RenderLine(m_SM.m_vSM_S.AddStatic(m_SM.m_vSM_Right.MulStatic(-m_SM.m_fSM_StraightRadiusMin)),  m_SM.m_vSM_N.SubStatic(m_SM.m_vSM_Right.MulStatic( m_SM.m_fSM_StraightRadiusMin)), GREEN, 1.f );
		ODE_RenderLine(m_SM.m_vSM_S.AddStatic(m_SM.m_vSM_Right.MulStatic(-m_SM.m_fSM_StraightRadiusMax)),  m_SM.m_vSM_N.SubStatic(m_SM.m_vSM_Right.MulStatic( m_SM.m_fSM_StraightRadiusMax)), GREEN, 1.f );
	}

	//	PLAYER SPECIFIC
	void OnStartArcade()
	{
			// Arcade start: any throttle above 0.6 at clutch release earns a boost that fades over
			// 0.4 s. For example, boost 0.8 at t = 0.1 gives mul 0.8 * 0.3 / 0.4 = 0.6 and max
			// time 1.8; a t of 0.4 or more clamps both to 0.
			if(fThrottle > 0.6f)
			{
				m_fInitialStartDelay = m_fTimeAfterRaceStart;
				m_fStartBoostMul = m_fPlayerBoostMul * 1.0f * (0.4f - m_fTimeAfterRaceStart) / 0.4f;
				m_fStartBoostMaxTime = m_fPlayerBoostMul * 3.0f * (0.4f - m_fTimeAfterRaceStart) / 0.4f;
				if (m_fStartBoostMul < 0) m_fStartBoostMul = 0f;
				if (m_fStartBoostMaxTime < 0) m_fStartBoostMaxTime = 0f;
				LogR("ARCADE - BOOST PARAMS LOCKED:\nTimeAfterStart:  "+m_fTimeAfterRaceStart+"\nm_fStartBoostMul:  "+m_fStartBoostMul+"\nm_fStartBoostMaxTime:  "+m_fStartBoostMaxTime);
			}
			else
			{
				LogR("ARCADE - TOOL_LOW_THROTTLE!\n");
				m_fStartBoostMul = 0f;
				m_fStartBoostMaxTime = 0f;
				m_fInitialStartDelay = 10f;
				m_fTimeAfterRaceStart = 10f;
			}
	}

	void OnStartSim()
	{
			// Sim start: the throttle must lie inside the window from Init; the boost formula
			// matches arcade.
			if (fThrottle >= m_fStartThrottleBottom && fThrottle <= m_fStartThrottleTop)
			{
				m_fInitialStartDelay = m_fTimeAfterRaceStart;
				m_fStartBoostMul = m_fPlayerBoostMul * 1.0f * (0.4f - m_fTimeAfterRaceStart) / 0.4f;
				m_fStartBoostMaxTime = m_fPlayerBoostMul * 3.0f * (0.4f - m_fTimeAfterRaceStart) / 0.4f;
				if (m_fStartBoostMul < 0) m_fStartBoostMul = 0f;
				if (m_fStartBoostMaxTime < 0) m_fStartBoostMaxTime = 0f;
				LogR("SIM - BOOST PARAMS LOCKED:\nTimeAfterStart:  "+m_fTimeAfterRaceStart+"\nm_fStartBoostMul:  "+m_fStartBoostMul+"\nm_fStartBoostMaxTime:  "+m_fStartBoostMaxTime);
			}
			else if (fThrottle > m_fStartThrottleTop && fThrottle <= m_Rider.GetOverThrottleValue())
			{
				LogR("SIM - BETWEEN_THROTTLE!\n");
				m_fStartBoostMul = 0f;
				m_fStartBoostMaxTime = 0f;
				m_fInitialStartDelay = 10f;
				m_fTimeAfterRaceStart = 10f;
			}	
			else
			{
				LogR("SIM - UNDER_THROTTLE!\n");
				m_fStartBoostMul = 0f;
				m_fStartBoostMaxTime = 0f;
				m_fInitialStartDelay = 10f;
				m_fTimeAfterRaceStart = 10f;
			}
	}

	public void OnODEPostUpdate()
	{
		// The step is fixed at 0.02 s per update, so the check timer reaches 2 s after 100
		// updates.
		float fDeltaTime = 0.02f;

		//	AC
		if(IsNetGame() ) {
			m_fACDataCheckTimer += fDeltaTime;
			if( m_fACDataCheckTimer >= 2.f ) {
				m_fACDataCheckTimer = 0;
				
				CheckACData();
			}
		}
		
		m_fLastAbsoluteTime = GetTime();
		m_fLastTimeODE = ODE_GetCurrentTime();

		if (fDeltaTime > 0.04f) fDeltaTime = 0.04f;

		if (m_bAutoBrake)
		{
			m_fAutoBrakeTime -= fDeltaTime;
			// For 0.5 s after creation or Reset, throttle is forced to THROTTLE_DOWN, which is 25
			// updates at this step.
			SetThrottle(THROTTLE_DOWN);
			if (m_fAutoBrakeTime <= 0.f)
			{
				m_bAutoBrake = false;
			}
		}

		//	process boost
		if (m_Rider != null && m_Rider.m_bIsStarted == true && m_bBoostParamsLocked == false)
		{
			m_fTimeAfterRaceStart += fDeltaTime;
			// lock boost once the clutch is released; pads also need a throttle of at least 0.8
			if ((bAnalogSteer == false && bClutchIsPressed == false) || (bAnalogSteer == true && bClutchIsPressed == false && !(fThrottle < 0.8f)))
			{
				m_bBoostParamsLocked = true;
				if (SpeedwayGame.IsAraceMode()) OnStartArcade();
				else OnStartSim();
			}			
		}

		//	process keys
		if (m_bKeyForwardPressed) SetThrottle(THROTTLE_UP);
		else if (m_bKeyBackwardPressed) SetThrottle(THROTTLE_DOWN);
		if (!m_bSteeringLocked)
		{
			if (m_bKeyLeftPressed) SetSteer(STEER_LEFT);
			else if (m_bKeyRightPressed) SetSteer(STEER_RIGHT);
		}
		
		//	if player is pause - right at start
		CameraManager cm = GameType.m_oSpeedwayModule.m_oCameraManager;

		// Unpauses once the throttle state is THROTTLE_UP and the clutch is released in race mode.
		// Boost parameters are locked here too, so the start-boost block above no longer runs.
		if (m_bPhysicsLocked && iThrottleState == THROTTLE_UP && !bClutchIsPressed)
		{
			if (cm.IsRaceMode())
			{
				Pause(false);
				m_bBoostParamsLocked = true;
			}
		}

		//	call MotorBase update
		super.OnODEPostUpdate();

		//	lie down recover
		if (m_bAutoLieDownRecover && GetFrameLinearVel() > 200f)
		{
			// Recovery starts when the gap between the direction-velocity dot and the fall
			// threshold drops below m_fAutoRecoveryThreshold. On static friction the angle is cut
			// to 0.2x.
			if (fDirVelocityDot - m_fDirVelocityDotToFall < m_fAutoRecoveryThreshold)
			{
				float fMul = 1f;
				m_bLieDownRecover = true;
				if (m_bFrictionStatic)
				{
					fMul = 0.2f;
				}

				// SteerRight is run for its side effects, with m_fSteerTimer saved and restored so
				// that the timer does not advance. The steer angle is then overwritten directly.
				float fSteerTimerTemp = m_fSteerTimer;
				SteerRight(fDeltaTime);
				m_fSteerTimer = fSteerTimerTemp;
				fSteerAngle = -fMaxSteerAngle * fMul * m_fAutoRecoveryPower;
			}
			else
			{
				m_bLieDownRecover = false;
			}
		}
		
		actorWheelF.ODE_BodyGetForce(bodyWheelF, vTemp1);
		float fF = vTemp2.Len();
		actorWheelR.ODE_BodyGetForce(bodyWheelR, vTemp2);
		float fR = vTemp2.Len();
		actorWheelF.ODE_BodyGetTorque(bodyWheelF, vTemporary);
		actorWheelR.ODE_BodyGetTorque(bodyWheelR, vTemporarySpd);
		ODE_BodyGetTorque(bodyFrame, vTemporary2);

		// Only steer mode and throttle reach the label; the other strings and vectors built below
		// are not shown.
		m_chExtraData = "";

		//	update gui
		if (m_bShowDebugOutput)
		{
			String strSteer = "Keyboard";
			if (bAnalogSteer) strSteer = "Joy / Pad";
			String HitStr = "none";
			if (GetLastHitter() != null) HitStr = GetLastHitter().GetName();
			String PushTrackStr = "none";
			if (m_LastPusherOffTrack != null) PushTrackStr = m_LastPusherOffTrack.GetName();
			String PushFenceStr = "none";
			if (m_LastPusherOnFence != null) PushFenceStr = m_LastPusherOnFence.GetName();
			
			String strOnCurve = "false";
			if (IsOnCurve()) strOnCurve = "true";
							
			GetPosition(vTemp1);
			
			actorRider.GetElementPos(0, vTemp2);
			actorWheelF.ODE_BodyGetPosition(bodyWheelF, vTemporary);
			actorWheelR.ODE_BodyGetPosition(bodyWheelR, vTemporarySpd);

			actorWheelF.ODE_BodyGetForce(bodyWheelF, vTemp1);
			fF = vTemp2.Len();
			actorWheelR.ODE_BodyGetForce(bodyWheelR, vTemp2);
			fR = vTemp2.Len();
			actorWheelF.ODE_BodyGetTorque(bodyWheelF, vTemporary);
			actorWheelR.ODE_BodyGetTorque(bodyWheelR, vTemporarySpd);
			ODE_BodyGetTorque(bodyFrame, vTemporary2);

			m_cDebugLabel.SetText(
							"Steer: " + strSteer + "\n" +
							"Throttle    : " + fThrottle
			);
		}
	}

	public void OnInputMouseButton(int nButton, int nState)
	{
	}

	public void OnInputMouseAxis(int nAxis, float fDelta)
	{
		// Mouse look only turns the first-person mesh while racing and not net-paused.
		if (meshFPP == null) return;
		if (m_bNetPauseLock) return;
		if (m_iAnimMode != AM_RACE) return;

		CameraManager cm = GameType.m_oSpeedwayModule.m_oCameraManager;
		
        if (cm.GetMode() != CameraManager.CM_FPP_PLAYER) return;

        // Axis 0 turns the view around Up; axis 1 turns around Left with the sign inverted. Both
        // only work in camera mode CM_FPP_PLAYER.
        if (nAxis == 0) meshFPP.RotateLocal(Vector.Up, fDelta * cm.m_fFPPCameraMouseLookMul);
        else if (nAxis == 1) meshFPP.RotateLocal(Vector.Left, -fDelta * cm.m_fFPPCameraMouseLookMul);
        
	}

	/**
	 * Name of the last input action handled, refreshed by each input handler after a known action.
	 */
	String m_sAction = "";

	public void OnInputJoyButton(int iJoyNum, int iButtonNum, boolean bButtonState)
	{
		// disable input if auto control
		if (m_bAutoControl) return;
		// net pause lock
		if (m_bNetPauseLock) return;
		if (m_iAnimMode != AM_RACE) return;
			
		int action = SpeedwayGame.m_oInput.GetPadAction(iButtonNum);
		// Pad actions: 0 throttle up, 1 down, 2 left, 3 right, 4 clutch, 5 wheelie, 6 look back.
		// Releasing returns throttle or steer to idle; releasing the clutch calls CheckIfRocket.
		switch (action)
		{
		
		case 0:
			m_fAxisThrottle = (bButtonState) ? -1f : 0f;
			if (bButtonState) SetThrottle(THROTTLE_UP);
			else SetThrottle(THROTTLE_IDLE);
			break;
		case 1:
			m_fAxisThrottle = (bButtonState) ? 1f : 0f;
			if (bButtonState) SetThrottle(THROTTLE_DOWN);
			else SetThrottle(THROTTLE_IDLE);
			break;
		case 2:
			m_fAxisSteer = (bButtonState) ? -1f : 0f;
			if (bButtonState) SetSteer(STEER_LEFT);
			else SetSteer(STEER_IDLE);
			break;
		case 3:
			m_fAxisSteer = (bButtonState) ? 1f : 0f;
			if (bButtonState) SetSteer(STEER_RIGHT);
			else SetSteer(STEER_IDLE);
			break;
		case 4:
			bClutchIsPressed = bButtonState;
			if (!bClutchIsPressed) CheckIfRocket();
			break;
		case 5:
			Wheelie();
			break;
		case 6:
			m_bIsLookingBack = bButtonState;
			break;
		case 7:
			break;
		default:
			// Unknown actions return before m_sAction is updated.
			return;
		}
		m_sAction = SpeedwayInput.GetActionName(SpeedwayGame.m_oInput.GetPadAction(iButtonNum));
	}

	
	public void OnInputJoyAxis(int nJoy, int nAxis, float fDelta)
	{
		// disable input if auto control
		if (m_bAutoControl) return;
		// net pause lock
		if (m_bNetPauseLock) return;
		if (m_iAnimMode != AM_RACE) return;
		
		// The axis magnitude is stored even below 0.16, but the throttle or steer state changes
		// only at 0.16 or more; below that it goes idle.
		int action = SpeedwayGame.m_oInput.GetPadAction(nAxis, fDelta);
		switch (action)
		{
		
		case 0:
			m_fAxisThrottle = -Math.abs(fDelta);
			if (Math.abs(fDelta) >= 0.16f) SetThrottle(THROTTLE_UP);
			else SetThrottle(THROTTLE_IDLE);
			break;
		case 1:
			m_fAxisThrottle = Math.abs(fDelta);
			if (Math.abs(fDelta) >= 0.16f) SetThrottle(THROTTLE_DOWN);
			else SetThrottle(THROTTLE_IDLE);
			break;
		case 2:
			m_fAxisSteer = -Math.abs(fDelta);
			if (Math.abs(fDelta) >= 0.16f) SetSteer(STEER_LEFT);
			else SetSteer(STEER_IDLE);
			break;
		case 3:
			m_fAxisSteer = Math.abs(fDelta);
			if (Math.abs(fDelta) >= 0.16f) SetSteer(STEER_RIGHT);
			else SetSteer(STEER_IDLE);
			break;
		case 4:
			bClutchIsPressed = (Math.abs(fDelta) >= 0.16f);
			if (!bClutchIsPressed) CheckIfRocket();
			break;
		case 5:
			Wheelie();
			break;
		case 6:
			m_bIsLookingBack = (Math.abs(fDelta) >= 0.16f);
			break;
		case 7:
			break;
		default:
			return;
		}
		m_sAction = SpeedwayInput.GetActionName(SpeedwayGame.m_oInput.GetPadAction(nAxis, fDelta));
	}


	
	private int[] m_tPOV = new int[2];
	public void OnInputJoyPOV(int nJoy, int nAxis, int nValue)
	{
		// disable input if auto control
		if (m_bAutoControl) return;
		// net pause lock
		if (m_bNetPauseLock) return;
		if (m_iAnimMode != AM_RACE) return;
		
	    CrashLogInfo("INPUTS: Joy pov pressed for action " + nJoy + ", " + nAxis + ", " + nValue + "\n");
	    
		// release every action bound to a POV direction
		for (int l=0; l<361; l++)
		{
			switch (SpeedwayGame.m_oInput.GetPadAction(l))
			{
			default: break;
			case 2:
			case 3:
				m_fAxisSteer = 0f;
				SetSteer(STEER_IDLE);
				break;
			case 4:
				bClutchIsPressed = false;
				if (!bClutchIsPressed) CheckIfRocket();
				break;
			case 5:
				break;
			case 6:
				m_bIsLookingBack = false;
				break;
			case 0:
			case 1:
				m_fAxisThrottle = 0f;
				SetThrottle(THROTTLE_IDLE);
				break;
			}
		}
		
		int l=0;
		
		// diagonal POV values press both neighbouring directions
		if (nValue % 90 == 0)
		{
			m_tPOV[0] = nValue;
			m_tPOV[1] = -1;
		}
		else
		{
			m_tPOV[0] = (nValue == 315)? 0 : nValue + 45;
			m_tPOV[1] = nValue - 45;
		}
		
		// Stops at the first negative slot, so cardinal values handle one direction only.
		while (l < 2 && m_tPOV[l] >= 0)
		{
			switch (SpeedwayGame.m_oInput.GetPadAction(m_tPOV[l]))
			{
			default: break;
			case 2:
				m_fAxisSteer = -1.0f;
				SetSteer(STEER_LEFT);
				break;
			case 3:
				m_fAxisSteer = +1.0f;
				SetSteer(STEER_RIGHT);
				break;
			case 4:
				// Pressing the clutch on the POV does not call CheckIfRocket; the release pass
				// above does.
				bClutchIsPressed = true;
				break;
			case 5:
				Wheelie();
				break;
			case 6:
				m_bIsLookingBack = true;
				break;
			case 0:
				m_fAxisThrottle = -1f;
				SetThrottle(THROTTLE_UP);
				break;
			case 1:
				m_fAxisThrottle = +1f;
				SetThrottle(THROTTLE_DOWN);
				break;
			}
			
			if (SpeedwayGame.m_oInput.GetPadAction(m_tPOV[l]) > -1)
				m_sAction = SpeedwayInput.GetActionName(SpeedwayGame.m_oInput.GetPadAction(m_tPOV[l]));
			
			l++;
		}
	
	}

	public void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		if (m_bAutoControl) return;
		if (m_bNetPauseLock) return;
		if (m_iAnimMode != AM_RACE) return;

		// Direction keys only set held flags, which OnODEPostUpdate applies; releasing a key sets
		// steer or throttle back to idle at once.
		switch (SpeedwayGame.m_oInput.GetKeybAction(nKeyCode))
		{
		default: break;
		case 2:
			m_bKeyLeftPressed = bKeyState;
			if (!bKeyState) SetSteer(STEER_IDLE);
			break;
		case 3:
			m_bKeyRightPressed = bKeyState;
			if (!bKeyState) SetSteer(STEER_IDLE);
			break;
		case 4:
			bClutchIsPressed = bKeyState;
			if (!bClutchIsPressed) CheckIfRocket();
			break;
		case 5:
			Wheelie();
			break;
		case 6:
			m_bIsLookingBack = bKeyState;
			break;
		case 0:
			m_bKeyForwardPressed = bKeyState;
			if (!bKeyState) SetThrottle(THROTTLE_IDLE);
			break;
		case 1:
			m_bKeyBackwardPressed = bKeyState;
			if (!bKeyState) SetThrottle(THROTTLE_IDLE);
			break;
		}
		
		if (SpeedwayGame.m_oInput.GetKeybAction(nKeyCode) > -1)
			m_sAction = SpeedwayInput.GetActionName(SpeedwayGame.m_oInput.GetKeybAction(nKeyCode));
	}

	/**
	 * Steering stays locked for as long as the bike is paused.
	 */
	public void Pause(boolean bSet)
	{
		super.Pause(bSet);
		m_bSteeringLocked = bSet;
	}

	/**
	 * Restores the start state for a new run: the 0.5 s auto-brake, cleared key flags, an unlocked
	 * boost with zeroed start-boost values, and zeroed UI and check timers.
	 */
	public void Reset(boolean bReposition)
	{
		super.Reset(bReposition);
		m_bAutoBrake = true;
		m_fAutoBrakeTime = 0.5f;
		m_bSteeringLocked = false;
		m_bKeyForwardPressed = false;
		m_bKeyBackwardPressed = false;
		m_bKeyLeftPressed = false;
		m_bKeyRightPressed = false;
		m_bBoostParamsLocked = false;
		m_fTimeAfterRaceStart = 0f;
		m_fStartBoostMul = 0f;
		m_fStartBoostTime = 0f;
		m_fThrottleUITimer = 0f;
		m_fACDataCheckTimer = 0f;
	}
	
	public void SetPartsDamage(float fDamage)
	{
		// Sets condition to the given value in all Parts.TYPE_NUM part slots instead of subtracting
		// it.
		for (int i=0; i<Parts.TYPE_NUM; i++)
		{
			Part p = m_Rider.m_oParts.GetSelected(i);
			if (p != null) p.SetCondition(fDamage);
		}
	}
	
	/**
	 * Crashes below a collision speed of 200 do no damage. Each selected part loses the crash
	 * damage scaled by durability: a durability of 8 gives 1x, and 5 gives 1 + 3/6 = 1.5x.
	 */
	public void DamageParts(float fCollisionSpeed)
	{
		if (fCollisionSpeed < 200f) return;
		if (m_Rider == null || m_Rider.m_oParts == null) return;
		float fDamage = m_fPartDamageOnCrash;
		
		for (int i=0; i<Parts.TYPE_NUM; i++)
		{
			Part p = m_Rider.m_oParts.GetSelected(i);
			if (p != null)
			{
				float fDurabilityMul = 1f + (8f - p.GetParam("&ItemParam_Durability&")) / 6f;
				p.SetCondition(p.GetCondition() - fDamage * fDurabilityMul);
			}
		}
		CrashLogInfo("Player part damage = " + fDamage);
	}
	
	/**
	 * Maps condition linearly onto the range from the minimum to 1, clamped. With a minimum of
	 * 0.8, a condition of 0.5 gives 0.9, 1 gives 1, and any negative value gives 0.8.
	 */
	float PartConditionInfluence(float fCondition)
	{
		float fInf = m_fMinPartConditionInfluence + fCondition * (1f - m_fMinPartConditionInfluence);
		if (fInf < m_fMinPartConditionInfluence) fInf = m_fMinPartConditionInfluence;
		if (fInf > 1f) fInf = 1f;
		return fInf;
	}

	/**
	 * This is the start delay set when the boost locked; it is 10 after a missed start.
	 */
	public float GetStartTime()
	{
		return m_fInitialStartDelay;
	}

	//	GAME SAVING
	public void SGSaveChunk(FileChunk cParent)
	{
		FileChunk.Log("[MotorPlayer.SGSaveChunk]\n");
		// The base state is written inside a child chunk with id 121; SGLoadChunk reads that chunk
		// back before handing it to the base, so the two must stay symmetric.
		FileChunk cFC =	NewChunk(121, cParent);
		super.SGSaveChunk(cFC);
		cFC.delete();
	}

	public void SGLoadChunk(FileChunk cParent)
	{
		FileChunk.Log("[MotorPlayer.SGSaveChunk]\n");
		FileChunk cFC =	LoadChunk(cParent);
		super.SGLoadChunk(cFC);
		cFC.delete();
	}

	public void PA(String elem, String seq)
	{
		actorRider.PlayAnim(elem, seq, -1, true, 0.0f);
	}

	public void SetABTorque(float t) {m_fAutobalanceTorque = t;}
	public void SetCBTorque(float t) {m_fCounterBalanceTorque = t;}
	public void SetCSTorque(float t) {m_fCounterSlideTorque = t;}
	
	boolean IsInv() { return m_Rider.IsInvincible(); }
	int GetRacePos() { return m_Rider.m_Race.m_iPosition; }
}
