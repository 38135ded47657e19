public class MotorBase extends MotorObject {

	boolean								bUseNewPhysics			= false;

	public float						m_fPM					= 1.0f;

	public float						m_fStep					= 0.02f; 							// constant timestep size, 20ms per tick
																								// (50 ticks per second)

	public Rider						m_Rider					= null;								// rider having him controls
	public boolean						m_bIsPhysical			= true;								// is in physics reality or dummy ?

	/**
	 * CONTROLS *
	 */
	public boolean						m_bIsStarting			= true;								// true until the first track part is reached

	public int							iThrottleState			= 2;								// 0 = acceleration _ 1 = braking _ 2 = nothing
	public float						fSteerAngle				= 0.0f;
	public float						m_fSteerIdleBack		= 8.0f; // steer return speed
	public int							iSteerState				= 0;								// 0 = idle _ 1 = left _ 2 = right

	public Vector						vInitialPos				= new Vector();						// keep the initial position

	public int[]						nFXEmiterIds			= new int[ m_iGravelFXNum ];

	int									bodyFrame				= -1;
	int									bodyWheelF				= -1;
	int									bodyWheelR				= -1;

	int									jointWheelF				= -1;
	int									jointWheelR				= -1;

	Vector								jointWheelFAxis			= new Vector();
	Vector								jointWheelRAxis			= new Vector();

	Vector								vTemporary				= new Vector();
	Vector								vTemporarySpd			= new Vector();

	float								fSteerAngleStore		= 0.0f;

	Vector								vSteerAxisStore			= new Vector();

	float								fRPMWheelF				= 0.0f;
	float								fRPMWheelR				= 0.0f;

	MotorObject							actorWheelF				= null;
	MotorObject							actorWheelR				= null;

	MeshObject							meshFakeWheelF			= null;
	MeshObject							meshFakeWheelR			= null;
	MeshObject							meshFakeSteerAd			= null;

	MeshObject							meshWheelF				= null;
	MeshObject							meshWheelR				= null;
	MeshObject							meshSteer				= null;
	MeshObject							meshHelmet				= null;
	MeshObject							meshFPP					= null;
	MeshObject							meshSteerAd				= null;

	AnimableObject						actorRider				= null;
	AnimableObject						actorMotor				= null;

	boolean								m_bAutobalance			= true;
	float								m_fBalanceFactor		= 0.0f;
	float								m_fCounterBalance		= 0.0f;
	float								m_fOldRoll				= 0.0f;
	float								m_fRoll					= 0.0f;

	boolean								bAnalogSteer			= false;
	public float						m_fAxisSteer			= 0.0f;

	public boolean						bMassTranslated			= false;
	public Vector						m_vCurrentMassTranslation	= new Vector();

	public float						fDeltaTime				= 0.0f;

	public float						m_fPower				= 90000.0f;
	public float						m_fMaxRPM				= 140.0f;
	public float						m_fSpringFactor			= 10000.0f;
	public float						m_fDamperFactor			= 600.0f;

	public float						m_fAutobalanceTorque	= 8.0e7f;
	public float						m_fCounterBalanceTorque	= 3.0e8f;

	public boolean						m_bCollisionStabilizationNeeded	= false;
	public float						m_fCollisionSpeed		= 0.0f;
	public float						m_fCollisionSpeedMul	= 0.4f;

	boolean								m_bFrictionStatic		= true;

	float								m_fCurrentTrackWidthPos	= 0.0f;
	int									m_iCurrentTrackPart		= 0;
	int									m_iLastTrackPart		= 0;
	public int							m_iTrackPartSum			= 0;

	SpeedwayModule						m_SM					= null;

	public boolean						m_bPhysicsLocked		= false;
	public boolean						m_bAutoControl			= false;
	public boolean						m_bAutoHidden			= false;
	public boolean						m_bIsReplayed			= false;

	EngineSounds						m_cEngineSounds			= null;

	float								m_fCurrentRPMSmooth		= 0.0f;
	float								m_fPreviousRPMSmooth	= 0.0f;
	float								_RPM_INTERP_COEFF		= 0.2f;

	MeshObject							meshFullAnimation		= null;
	MeshObject							meshFullAnimationHelmet	= null;
	MeshObject							meshFullAnimationSteerAd= null;

	float								m_fModelForwardOffset	= -35.0f;
	float								m_fModelUpwardOffset	= -45.0f;
	float								m_fModelUpwardOffsetAutoControl	= -48.0f;

	boolean								m_bHardTurnExitAnimPlayed = false;

	float								m_fCollisionAnimTime	= 0.0f;

	float								m_fShakeCurrent			= 0.0f;

	boolean								m_bClientCollisions		= false;

	boolean								m_bWillDefect			= false;
	float								m_fTimeToDefect			= 0.0f;

	float								fFSpringF				= 0.0f;
	float								fFSpringR				= 0.0f;
	float								fFDamperF				= 0.0f;
	float								fFDamperR				= 0.0f;
	float								fTAutobalance			= 0.0f;
	float								fTCounterBalance		= 0.0f;

	static int							prof;

	int									m_iKillFPSLevel			= 0;

	public void OnPostCreate() {
		CrashLogInfo("MotorBase.OnPostCreate()\n");

		prof = ProfileAdd("BeingPerformance2", "RacePrepare");
		ProfileBegin(prof);

		float fTime;

		// check if new physics can be used
		if (IsNetGame())
		{
			if(this instanceof MotorAI)
			{
				bUseNewPhysics = false;
			}
			else
			{
				bUseNewPhysics = true;
			}

			m_bClientCollisions = false;
		}
		else
		{
			bUseNewPhysics = false;
		}


		if(bUseNewPhysics)
		{
			super.OnPostCreate();
			ApplySettings();
			GetPosition(vInitialPos);

			vSteerAxisStore = Vector.Up;
			SetDir(Vector.Left); // correct rotdir of model

			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof1A - " + fTime + "\n" );
			ProfileBegin( prof );

			if(this instanceof MotorDummy)
			{
				// dummy motor, load frame mesh
				LoadMesh("ode_frame2.msh");

				fTime = ProfileEnd( prof );
				CrashLogInfo( "MotorBase prof1B - " + fTime + "\n" );
				ProfileBegin( prof );

				SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);

				fTime = ProfileEnd( prof );
				CrashLogInfo( "MotorBase prof1C - " + fTime + "\n" );
				ProfileBegin( prof );

				SetPhysicsType(0, null, true);

				// This path only runs in a net game, where m_bClientCollisions was just set false,
				// so flag 32 is always cleared.
				if (!m_bClientCollisions)
					ClearFlag(32);

				PreparePhysicsClient();
			}
			else
			{
				PreparePhysics();
			}

			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof1D - " + fTime + "\n" );
			ProfileBegin( prof );

			PrepareAnimations();

			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof2 - " + fTime + "\n" );
			ProfileBegin( prof );

			SetHitSpeedToFall(SpeedwaySettings.m_fHitSpeedToFall);

			if (IsNetGame())
			{
				// The slowdown multiplies the current values, so running this again would compound
				// it.
				m_fMaxRPM *= SpeedwaySettings.m_fNetSlowdownMul;
				m_fPower *= SpeedwaySettings.m_fNetSlowdownMul;
			}
		}
		else
		{
			super.OnPostCreate();

			ApplySettings();

			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof1A - " + fTime + "\n" );
			ProfileBegin( prof );

			LoadMesh("ode_frame2.msh");

			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof1B - " + fTime + "\n" );
			ProfileBegin( prof );

			SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);

			GetPosition(vInitialPos);

			vSteerAxisStore = Vector.Up;
			SetDir(Vector.Left); // correct rotdir of model


			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof1C - " + fTime + "\n" );
			ProfileBegin( prof );

			SetPhysicsType(4, null, true);
			PreparePhysics();

			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof1D - " + fTime + "\n" );
			ProfileBegin( prof );

			PrepareAnimations();

			SetHitSpeedToFall(SpeedwaySettings.m_fHitSpeedToFall);

			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof2 - " + fTime + "\n" );
			ProfileBegin( prof );

		}


		String strSteer = GameType.GetInstance().m_oStadium.m_sSteerSkin;


		fTime = ProfileEnd( prof );
		CrashLogInfo( "MotorBase prof3A - " + fTime + "\n" );
		ProfileBegin( prof );

		PrepareFX(strSteer);

		fTime = ProfileEnd( prof );
		CrashLogInfo( "MotorBase prof3B - " + fTime + "\n" );
		ProfileBegin( prof );

		SetEngineSound(true);
		bSG = true;

		fTime = ProfileEnd( prof );
		CrashLogInfo( "MotorBase prof3 - " + fTime + "\n" );
		ProfileBegin( prof );

		GetStadiumData();

		fTime = ProfileEnd( prof );
		CrashLogInfo( "MotorBase prof4 - " + fTime + "\n" );
		ProfileBegin( prof );

	}

	public void OnCreate() {

		super.OnCreate();

		// Deleted again in OnDestroy.
		m_cEngineSounds = (EngineSounds)CreateObject("EngineSounds");

	}


	public void OnDestroy() {

		SetEngineSound(false);

		if(m_cEngineSounds != null)
		{
			m_cEngineSounds.delete();
			m_cEngineSounds = null;
		}

		if(actorWheelF != null)
		{
			actorWheelF.DetachChild( meshFakeWheelF );
			actorWheelF.delete();
			actorWheelF = null;
		}
		if(actorWheelR != null)
		{
			actorWheelR.DetachChild( meshFakeWheelR );
			actorWheelR.delete();
			actorWheelR = null;
		}

		if(meshFakeWheelF != null)
		{
			meshFakeWheelF.delete();
			meshFakeWheelF = null;
		}
		if(meshFakeWheelR != null)
		{
			meshFakeWheelR.delete();
			meshFakeWheelR = null;
		}

		if(actorRider != null && meshHelmet != null)
		{
			actorRider.DetachChild( meshHelmet );

			meshHelmet.delete();
			meshHelmet = null;
		}
		if(actorRider != null && meshFPP != null)
		{
			actorRider.DetachChild( meshFPP );

			meshFPP.delete();
			meshFPP = null;
		}
		// meshFakeSteerAd is detached from meshSteer before meshSteer itself is deleted below.
		if(meshFakeSteerAd != null)
		{
			meshSteer.DetachChild( meshFakeSteerAd );

			meshFakeSteerAd.delete();
			meshFakeSteerAd = null;
		}

		if(meshSteer != null)
		{
			DetachChild( meshSteer );

			meshSteer.delete();
			meshSteer = null;
		}

		if(meshSteerAd != null)
		{
			actorMotor.DetachChild( meshSteerAd );

			meshSteerAd.delete();
			meshSteerAd = null;
		}

		// Children of actorMotor are detached before actorMotor is deleted further down.
		if(actorRider != null && meshWheelF != null)
		{
			actorMotor.DetachChild( meshWheelF );

			meshWheelF.delete();
			meshWheelF = null;
		}
		if(actorRider != null && meshWheelR != null)
		{
			actorMotor.DetachChild( meshWheelR );

			meshWheelR.delete();
			meshWheelR = null;
		}

		if(actorRider != null)
		{
			DetachChild( actorRider );

			actorRider.DeactivateOnModule();
			actorRider.delete();
			actorRider = null;
		}
		if(actorMotor != null)
		{
			DetachChild( actorMotor );

			actorMotor.DeactivateOnModule();
			actorMotor.delete();
			actorMotor = null;
		}

		// full animation meshes
		if(meshFullAnimation != null && meshFullAnimationHelmet != null)
		{
			meshFullAnimation.DetachChild( meshFullAnimationHelmet );

			meshFullAnimationHelmet.delete();
			meshFullAnimationHelmet = null;
		}
		if(meshFullAnimation != null && meshFullAnimationSteerAd != null)
		{
			meshFullAnimation.DetachChild( meshFullAnimationSteerAd );

			meshFullAnimationSteerAd.delete();
			meshFullAnimationSteerAd = null;
		}


		if(meshFullAnimation != null)
		{
			DetachChild( meshFullAnimation );

			meshFullAnimation.DeactivateOnModule();
			meshFullAnimation.delete();
			meshFullAnimation = null;
		}

		// Assumes m_iGravelFXNum is at least 3.
		FXDelete(nFXEmiterIds[0]);
		FXDelete(nFXEmiterIds[1]);
		FXDelete(nFXEmiterIds[2]);

		LogR("MotorBase::OnDestroy()");
	}

	void OnODEPreStep( float fStepSize )
	{
		super.OnODEPreStep(fStepSize) ;

		m_fPreviousRPMSmooth = m_fCurrentRPMSmooth;

		// Exponential smoothing toward the target RPM, 20% of the gap per physics step. For
		// example, with a previous value of 100 and a target of 150 the new value is 110.
		m_fCurrentRPMSmooth = m_fPreviousRPMSmooth + ( GetSmoothRPMValue() - m_fPreviousRPMSmooth ) * _RPM_INTERP_COEFF;

	}


	public void OnODEPostUpdate() {

		// artificial load, scaled by m_iKillFPSLevel
		for (int i = 0; i < m_iKillFPSLevel * 1000; i++) {

			String str = "BLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLA";
			str += "BLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLA";
		}


		if(!m_bIsReplayed)
		{
			super.OnODEPostUpdate();

			UpdateModelPosition();


			// Every update uses the fixed step, not the measured frame time.
			float fTime = m_fStep;

			// start phase ends on the first track part
			if( m_iCurrentTrackPart == 1 )
			{
				m_bIsStarting = false;
			}

			// The mass is shifted 2.8 along X once per object. The same shift is added to
			// m_vCurrentMassTranslation so the total stays known.
			if( bMassTranslated == false )
			{
				bMassTranslated = true;
				ODE_BodyMassTranslate( bodyFrame, Vector.GiveTemp(2.8f, 0.0f, 0.0f) );
				m_vCurrentMassTranslation.Add( Vector.GiveTemp(2.8f, 0.0f, 0.0f) );
			}

			if( bAnalogSteer )
			{
				// Analog steer decays back only inside the ±0.15 dead zone. Each step it loses
				// 0.02 * 8 = 16%, so 0.1 becomes 0.084.
				if( Math.abs(m_fAxisSteer) <= 0.15f)
					m_fAxisSteer -= m_fAxisSteer * fTime * m_fSteerIdleBack;
			}


			// Fall() is called only once, while the bike is not already fallen.
			if( actorWheelF.bFallen || actorWheelR.bFallen )
			{
				if( !bFallen)
				{
					LogR("FALLEN BY WHEEL");
					Fall();
				}
			}

			if( m_bCollisionStabilizationNeeded )
			{
				m_bCollisionStabilizationNeeded = false;
				// Torque opposite to the collision speed. With the default multiplier this is
				// -8000 per unit of speed, applied once per request.
				ODE_BodyAddTorque(bodyWheelR, Vector.GiveTemp( 0.0f, -m_fCollisionSpeed * m_fCollisionSpeedMul * 20000.0f, 0.0f) );
			}

			if( m_bRequestCollisionAnim || actorWheelF.m_bRequestCollisionAnim || actorWheelR.m_bRequestCollisionAnim )
			{

				// The collision animation starts only on static friction and once the 1-second
				// timer has run out. The request flags are cleared either way.
				if(m_bFrictionStatic && m_fCollisionAnimTime <= 0.0f )
				{
					m_fCollisionAnimTime = 1.0f;

					RaceAnim(20, 1);
				}

				m_bRequestCollisionAnim = false;
				actorWheelF.m_bRequestCollisionAnim = false;
				actorWheelR.m_bRequestCollisionAnim = false;
			}

			if( m_fCollisionAnimTime > 0.0f )
				m_fCollisionAnimTime -= fTime;

			if( m_bAutoControl && !m_bAutoHidden )
				UpdateAutoControl( fTime );

			UpdateAutoHide();

			fDeltaTime = fTime;



			if( !bFallen )
			{
				////// THROTTLE ////////

				switch( iThrottleState )
				{
				case 0:
					Accelerate(fTime);
					break;
				case 1:
					Brake(fTime);
					break;
				case 2:
					Idle(fTime);
					break;

				default:
					break;
				}

				////// STEERING ////////
				if(GameType.GetInstance() != null && GameType.GetInstance().GetRaceManager() != null
						&& GameType.GetInstance().GetRaceManager().m_oStartMachine != null)
				{
					// Until the tape is up, steering is forced to idle whatever the input.
					if(GameType.GetInstance().GetRaceManager().m_oStartMachine != null && GameType.GetInstance().GetRaceManager().m_oStartMachine.IsTapeUp() == false)
					{
						SteerIdle(fTime);
					}
					else
					{
						switch( iSteerState )
						{
						case 0:
							SteerIdle(fTime);
							break;
						case 1:
							SteerLeft(fTime);
							break;
						case 2:
							SteerRight(fTime);
							break;

						default:
							break;
						}
					}
				}
			}


			UpdateSounds_XR( false );


			// A locked bike stops here, skipping defect, wheelie, Update, wheel rotation,
			// suspension, balance and FX.
			if(m_bPhysicsLocked)
			{
				ZeroPhysics();
				return;
			}

			if(!m_bAutoControl && m_bWillDefect)
			{
				m_fTimeToDefect -= fDeltaTime;
				if(m_fTimeToDefect <= 0)
					Defect();
			}

			if(bFallen && m_Rider.IsInjured())
			{
				actorRider.GetPosition(m_Rider.m_vInjuryFall);
				// The injury position keeps the start point's height.
				m_Rider.m_vInjuryFall.fY = m_SM.GetSMPoint_Start().fY; // keep the injury position at start point height
			}

			if(IsWheelieNow())
				UpdateWheelie(fTime);

			if(m_bHardTurnExitAnimPlayed)
				UpdateHardTurnExit(fTime);

			Update(fTime);


			if(!bFallen)
			{
				// Wheel meshes turn at half the stored RPM value and stop turning once the bike
				// has fallen.
				meshWheelF.RotateElement(0, Vector.Left, fRPMWheelF * 0.5f);
				meshWheelR.RotateElement(0, Vector.Left, fRPMWheelR * 0.5f);
			}

			actorWheelF.m_fLastContactTime += fTime;
			actorWheelR.m_fLastContactTime += fTime;

			// Calculate each step steer angle, and rotate steering wheel

			meshFakeWheelF.RotateLocal(vSteerAxisStore, fSteerAngleStore);
			meshSteer.RotateLocal(vSteerAxisStore, fSteerAngleStore);

			// Stores the negated angle so the next tick can undo it. For example, fSteerAngle 0.5
			// rotates by 22.5 degrees and stores -22.5.
			fSteerAngleStore = -fSteerAngle * 45.0f;

			meshFakeWheelF.RotateLocal(vSteerAxisStore, fSteerAngle * 45.0f);
			meshSteer.RotateLocal(vSteerAxisStore, fSteerAngle * 45.0f);


			float fLinearVel = ODE_BodyGetLinearVel(bodyFrame);

			// Suspension spring and damper forces are only added above a frame speed of 300.
			if(fLinearVel > 300)
			{
				float offset = 0.0f;
				float rate   = 0.0f;
				if(jointWheelF != 0)
				{
					offset = ODE_JointGetSliderPosition(jointWheelF);
					rate   = ODE_JointGetSliderPositionRate(jointWheelF);
					ODE_JointGetSliderAxis(jointWheelF, jointWheelFAxis);
					// The spring rests at slider offset -15. For example, at offset -10 the force
					// is (15 - 10) * 10000 * 0.02 = 1000 along the axis.
					ODE_BodyAddForce(bodyWheelF, jointWheelFAxis.MulStatic(-(-15.0f - offset) * m_fSpringFactor * m_fStep));
					ODE_BodyAddForce(bodyWheelF, jointWheelFAxis.MulStatic(rate * m_fDamperFactor * m_fStep));

					// These recorded values are not fed back into the physics.
					fFSpringF = -(-15.0f - offset) * m_fSpringFactor * m_fStep;
					fFDamperF = rate * m_fDamperFactor * fTime * m_fPM;
				}
				if(jointWheelR != 0)
				{
					offset = ODE_JointGetSliderPosition(jointWheelR);
					rate   = ODE_JointGetSliderPositionRate(jointWheelR);
					ODE_JointGetSliderAxis(jointWheelR, jointWheelRAxis);
					ODE_BodyAddForce(bodyWheelR, jointWheelRAxis.MulStatic(-(-15.0f - offset) * m_fSpringFactor * m_fStep));
					ODE_BodyAddForce(bodyWheelR, jointWheelRAxis.MulStatic(rate * m_fDamperFactor * m_fStep));

					fFSpringR = -(-15.0f - offset) * m_fSpringFactor * m_fStep;
					fFDamperR = rate * m_fDamperFactor * fTime * m_fPM;
				}
			}

			if (m_bAutobalance && !bFallen)
			{
				Vector vLeft = new Vector();
				Vector vUp = new Vector();

				ODE_BodyGetLeftVector(bodyFrame, vLeft);
				ODE_BodyGetUpVector(bodyFrame, vUp);

				// Flattening the left vector makes its dot product with the body up vector a
				// measure of sideways lean. Upright gives 0.
				vLeft.fY = 0.0f;
				vLeft.Normalize();

				m_fOldRoll      = m_fRoll;
				float fDot      = vLeft.Dot(vUp);
				m_fRoll         = fDot;
				// The counter balance reacts to the change in roll. For example, a roll change of
				// 0.1 in one tick gives 0.1 * 7.2 = 0.72.
				m_fCounterBalance = (m_fRoll - m_fOldRoll)*12.0f* 0.6f;

				m_fBalanceFactor = fDot;

				// With the defaults this is 8e7 * 0.02 * 4 = 6.4e6 per unit of roll. A roll of 0.5
				// gives 3.2e6.
				ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0f, 0.0f, m_fAutobalanceTorque * fDot * m_fStep * 4.0f));

				if(ODE_BodyGetLinearVel(bodyFrame) > 300)
				{
					ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0f, 0.0f, m_fCounterBalanceTorque * m_fCounterBalance * m_fStep * 4.0f));
				}

				fTAutobalance = m_fAutobalanceTorque * fDot * m_fStep * 4.0f;
				fTCounterBalance = m_fCounterBalanceTorque * m_fCounterBalance * m_fStep * 4.0f;

				if(!bFallen)
				{
					// The bike falls when |roll| exceeds 0.85 or the up vector's Y drops below
					// 0.3. Both checks may call Fall() in the same tick.
					if(Math.abs(m_fRoll) > 0.85f)
					{
						LogR("FALL becasuse of m_fRoll");
						Fall();
					}

					if(vUp.fY < 0.3f)
					{
						LogR("FALL becasuse of vUp.fY");
						Fall();
					}
				}
			}

			UpdateFX();

		}

	}

	public void UpdateModelPosition()
	{
		// UPDATE MODEL POSITION
		if(!bFallen)
		{
			UpdateShake();

			if( m_bIsPhysical )
				ODE_BodyGetPosition(bodyFrame, vTemporary);
			else
				GetPosition(vTemporary);


			////// POSITION CORRECTION ///////

			vTemporary.Add( Vector.GiveTemp(0.0f, m_fShakeCurrent, 0.0f) );

			meshWheelR.GetPosition( vTemp1 );
			actorMotor.GetPosition( vTemp2 );

			vTemp1.Sub( vTemp2 );
			// Only the horizontal offset between the rear wheel and the motor is removed. The
			// vertical part is replaced by a fixed 0.5.
			vTemp1.fY = 0.5f;

			vTemporary.Sub( vTemp1 );


			ODE_BodyGetForwardVector(bodyFrame, vTemporarySpd);
			vTemporary.Add( vTemporarySpd.MulStatic( m_fModelForwardOffset ) );

			// Under auto control the lower offset applies only while the track width position is 0
			// or less.
			if( !m_bAutoControl )
				vTemporary.fY += m_fModelUpwardOffset;
			else
			{
				if( m_fCurrentTrackWidthPos > 0.0f )
				{
					vTemporary.fY += m_fModelUpwardOffset;
				}
				else
				{
					vTemporary.fY += m_fModelUpwardOffsetAutoControl;
				}
			}

			////// POSITION CORRECTION END ///////

			if (actorRider != null)
				actorRider.FromUpForwardPos(Vector.Up, vTemporarySpd, vTemporary);
			if (actorMotor != null)
				actorMotor.FromUpForwardPos(Vector.Up, vTemporarySpd, vTemporary);

			// While on part 1 the sum is held at 1. Each later change of part adds the new part
			// number, so parts 1, 2, 3 give 1, 3, 6. On the very first tick at part 1 the sum
			// briefly reads 2.
			if( m_iCurrentTrackPart == 1 )
				m_iTrackPartSum = 1;

			if( m_iCurrentTrackPart != m_iLastTrackPart )
			{
				m_iTrackPartSum += m_iCurrentTrackPart;
				m_iLastTrackPart = m_iCurrentTrackPart;
			}

			CalculateTrackPosition( m_fStep, false );
		}
	}
}
