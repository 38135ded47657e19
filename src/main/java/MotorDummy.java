/**
 * Positions a rider that takes no local input from state received over the network.
 * SetTargetNetParams stores a target position, heading, speed and velocity direction. Each
 * UpdateMe call advances that target by a fixed 1/50 step, bending the path around the
 * segment-and-radius shape read from m_SM's fields when m_SM.m_bSM is set. Before the start
 * machine has progress, the body snaps to the target; after it, the body closes part of the gap on
 * each call. The body pose, plus model offsets, is then copied onto the rider and motor actors.
 * Fall hands the rider to physics and makes UpdateMe return early until Reset clears bFallen.
 */
public class MotorDummy extends MotorPlayer {

	public void OnPostCreate()
	{
		super.OnPostCreate();

		// Both flags are cleared and every input request is dropped, so only network data moves
		// this object.
		m_bIsPlayer = false;
		m_bIsPhysical = false;
				
		UnregisterMouseButtonRequest();		
		UnregisterJoyAxisRequest();			
		UnregisterJoyButtonRequest();			
		UnregisterKeyRequest();				
		
		// Seeding the target from the current transform keeps the first updates in place before
		// any network data arrives, since m_fNetVelocity starts at 0.
		GetPosition(m_vTargetNetPos);
		GetForwardVector(m_vTargetNetDir);
		
		vTemporary.Set(m_vTargetNetPos);
		vTemporary2.Set(m_vTargetNetDir);
				
		m_cDebugLabel.Show();		
				
		m_fModelUpwardOffset = 0.0f;
		
		// Replication interpolation is switched off; UpdateMe does its own correction toward
		// m_vTargetNetPos.
		EnableReplicationInterpolation( false, 0.0f, 0.0f );		
		
		m_cDebugLabel.SetPos(Vector.GiveTemp(20.0f, 200.0f, 0.0f));
	}

	/**
	 * This method has no body and does not call super, so the base class's post-update logic never
	 * runs for this object.
	 */
	public void OnPostUpdate()
	{
	}	
	
	boolean m_bCorrectionReceived = false;
	
	Vector m_vTargetNetPos = new Vector();
	Vector m_vTargetNetDir = new Vector();	
	
	float m_fNetVelocity = 0.0f;
	Vector m_vNetVelocityDir = new Vector();		
	
	float m_fNetPosFactor = 5.0f;
	float m_fNetDirFactor = 5.0f;	
	
	float m_fNetPushForwardMul = 0.0f;
	
	float m_fNetPosFactor2 = 1.0f;
	
	float m_fNetCorrectionTime = 0.0f;
	float m_fNetCorrectionTimeOut = 1.0f;
	
	int m_iNetMode = 0;
	
	Vector m_vNoDataSpeed = new Vector();
	
	boolean m_bLogItAll = false;
	
	/**
	 * This static tuning is shared by every instance.
	 */
	public static float s_CorrectPositionTorpor = 0.85f;
	
	public static float s_CorrectForwardTorpor = 0.85f;
	
	public static boolean s_CorrectPositionUseTime = true;
	/**
	 * This value is the divisor in UpdateMe's per-step correction. With 1.0 and dt = 1/50, each
	 * call closes 2% of the gap.
	 */
	public static float s_CorrectPositionTime = 1.0f;
				
	/**
	 * These are static scratch vectors shared by all instances. ComputeTrackRadiusAndCenter uses
	 * its own one, so its nested calls do not overwrite ComputeTargetPosition's four.
	 */
	private final static Vector CTRAC_DIR = new Vector();
	private final static Vector CTP_CENT_CURR = new Vector();
	private final static Vector CTP_CENT_DEST = new Vector();

	private final static Vector CTP_DIR_CURR = new Vector();
	private final static Vector CTP_DIR_DEST = new Vector();
	
	/**
	 * The centre is position projected onto the line from m_vSM_S along m_vSM_Dir, clamped to
	 * m_vSM_S below 0 and to m_vSM_N at or beyond m_fSM_StraightLength. The return value is an
	 * elliptical radius from the unit offset. An offset purely along m_vSM_Dir gives
	 * m_fSM_CurveRadiusMax, one purely along m_vSM_Right gives m_fSM_StraightRadiusMax, and mixed
	 * offsets blend the two by their dot products.
	 */
	public float ComputeTrackRadiusAndCenter(Vector center, Vector position)
	{
		float left_radius = m_SM.m_fSM_StraightRadiusMax;
		float forward_radius = m_SM.m_fSM_CurveRadiusMax;
		Vector forward = m_SM.m_vSM_Dir;
		Vector left = m_SM.m_vSM_Right;

		// Get center
		center.Set(position);
		center.Sub(m_SM.m_vSM_S);
		
		final float dot = center.Dot(forward);
		if(dot >= m_SM.m_fSM_StraightLength)
			center.Set(m_SM.m_vSM_N);
		else if(dot <= 0.0f)
			center.Set(m_SM.m_vSM_S);
		else
		{
			center.Set(forward);
			center.Mul(dot);
			center.Add(m_SM.m_vSM_S);
		}
		
		Vector dir = CTRAC_DIR;
		
		// Get radius with respect to track direction
		dir.Set(position);
		dir.Sub(center);
		
		dir.Normalize();
		
		final float forward_dist = dir.Dot(forward) * forward_radius;
		final float left_dist = dir.Dot(left) * left_radius;

		return (float)Math.sqrt(forward_dist*forward_dist + left_dist*left_dist);
	}
	
	/**
	 * Without m_bSM, this is plain linear extrapolation of the target along the velocity.
	 */
	public void ComputeTargetPosition(final float dt)
	{
		if(!m_SM.m_bSM)
		{
			m_vTargetNetPos.Add(m_vNetVelocityDir.MulStatic(m_fNetVelocity*dt));
			return;
		}
		
		Vector curr_center = CTP_CENT_CURR;
		Vector curr_dir = CTP_DIR_CURR;
		Vector dest_center = CTP_CENT_DEST;
		Vector dest_dir = CTP_DIR_DEST;
		
		// Get current track position
		final float curr_radius = ComputeTrackRadiusAndCenter(curr_center, m_vTargetNetPos);

		// curr_dir becomes the unit radial direction from the old centre to the old target.
		curr_dir.Set(m_vTargetNetPos.SubStatic(curr_center));
		curr_dir.Len();
		curr_dir.Normalize();
		
		// Predict next position
		m_vTargetNetPos.Add(m_vNetVelocityDir.MulStatic(m_fNetVelocity*dt));
		
		// Get destination track position
		final float dest_radius = ComputeTrackRadiusAndCenter(dest_center, m_vTargetNetPos);

		dest_dir.Set(m_vTargetNetPos.SubStatic(curr_center));
		// dest_dist is how far out the moved target lies along the old radial direction.
		final float dest_dist = dest_dir.Dot(curr_dir);
		
		dest_dir.Set(m_vTargetNetPos.SubStatic(dest_center));
		dest_dir.Normalize();
		
		// This step rescales the radial distance to the new radius, keeping the same fraction of
		// it. With curr_radius 100, dest_dist 110 and dest_radius 120, the target is placed 132
		// from dest_center.
		final float dist = dest_dist/curr_radius*dest_radius;	
		m_vTargetNetPos.Set(dest_center.AddStatic(dest_dir.MulStatic(dist)));
		
		// Alter direction
		final float dot_forward = curr_dir.CrossStatic(Vector.Up).Dot(m_vNetVelocityDir);
		final float dot_left = curr_dir.Dot(m_vNetVelocityDir);
		
		m_vNetVelocityDir.Set(dest_dir.MulStatic(dot_left));
		m_vNetVelocityDir.Add(dest_dir.CrossStatic(Vector.Up).MulStatic(dot_forward));
		m_vNetVelocityDir.Normalize();
	}
	
	public void UpdateMe()
	{		
		if ( bFallen ) return;

		// Any nonzero start-machine progress counts as race started.
		boolean race_started = GameType.GetInstance().m_oRaceMgr.m_oStartMachine.m_fProgress != 0.0f;
		
		Vector position = GetPositionVectorVolatile();
		Vector forward = GetForwardVectorVolatile();
		
		// Advance the network target position by one fixed step
		final float dt = 1.0f/50.0f;
		
		ComputeTargetPosition(dt);
		
		if(race_started)
		{
			// The aim point lies one correction time ahead of the target. With a target 10 ahead,
			// speed 20 and a time of 1.0, the gap is 30, so the step is 30 * 0.02 = 0.6.
			final float correction_dt = Math.max(s_CorrectPositionTime, dt);

			Vector diff = m_vNetVelocityDir.MulStatic(m_fNetVelocity*correction_dt);
			diff.Add(m_vTargetNetPos);
			diff.Sub(position);
			diff.Mul(dt/s_CorrectPositionTime);
	
			position.Add(diff);
		}
		else position.Set(m_vTargetNetPos);
		
		if(race_started)
		{
			// After the start, the heading is updated in place through BeingTools.ComputeDirTorpor
			// using s_CorrectForwardTorpor instead of being snapped.
			BeingTools.ComputeDirTorpor(forward, forward, m_vTargetNetDir, s_CorrectForwardTorpor);
		}
		else forward.Set(m_vTargetNetDir);
		
		boolean bOk = true;
		
		// Placement is skipped only when both forward and position have squared lengths under 0.1.
		if ( ( forward.Len2() < 0.1f ) && ( position.Len2() < 0.1f ) ){
			bOk = false;
		} 
		
		if ( bOk ){
			FromUpForwardPos( Vector.Up, forward, position );		
		}
		
		m_cDebugLabel.SetText("");
		
		// The offsets are added after the body is placed, so only the rider and motor actors
		// receive them.
		position.Add(forward.MulStatic(m_fModelForwardOffset));
		
		if ( !m_bAutoControl ){
			position.fY += m_fModelUpwardOffset;
		}
		
		if ( bOk ){
			if ( actorRider != null ){
				actorRider.FromUpForwardPos( Vector.Up, forward, position );
			}
	
			if ( actorMotor != null ){
				actorMotor.FromUpForwardPos( Vector.Up, forward, position );
			}
					
			if ( !bFallen ){
				meshWheelF.RotateElement ( 0, Vector.Left,  fRPMWheelF * 0.5f );
				meshWheelR.RotateElement ( 0, Vector.Left,  fRPMWheelR * 0.5f  );
				
				UpdateFXNet();
			}
		}
		
		// Part 1 resets the running sum, and each change of part adds the new part number. For
		// example, parts 1, 2, 3 give sums of 1, 3, 6.
		if(m_iCurrentTrackPart == 1)
        	m_iTrackPartSum = 1;
        	
        if(m_iCurrentTrackPart != m_iLastTrackPart)
        {
        	m_iTrackPartSum += m_iCurrentTrackPart;
        	m_iLastTrackPart = m_iCurrentTrackPart;
        }

        CalculateTrackPosition(m_fStep, false);
	}

	public void Fall()
	{
		if ( bFallen ) return;
		
		Vector position = GetPositionVectorVolatile();
		Vector forward = GetForwardVectorVolatile();			
		
		// The body snaps to the network target so the fall starts from the last received pose.
		position.Set( m_vTargetNetPos );
		forward.Set( m_vTargetNetDir );
		
		FromUpForwardPos( Vector.Up, forward, position );		
		
		position.Add(forward.MulStatic(m_fModelForwardOffset));
		
		if ( !m_bAutoControl ){
			position.fY += m_fModelUpwardOffset;
		}				
		
		if ( actorRider != null ){
			actorRider.FromUpForwardPos( Vector.Up, forward, position );
		}
		
		if ( actorMotor != null ){
			actorMotor.FromUpForwardPos( Vector.Up, forward, position );
		}		
				
		CallMethodEvery( "SetDown", 0.0f );		
				
		LogR("!! FALLING DOWN !! - " + m_Rider.m_Profile.GetNames());
						
		// bFallen is set before launch, so later Fall calls and UpdateMe return early until Reset.
		bFallen = true;
		
		// Rider Setup & Launch
		
		if (actorRider!=null)
		{
			// The rider is switched to physics type 2 with collisions and gravity back on.
			actorRider.ODE_EnableWakeUp(true);					// Enable ODE
			actorRider.SetPhysicsType(2, "Human.scr",true);
			actorRider.ODE_EnableNoCollisionsModeBlocker(false);
			actorRider.ODE_EnableNoCollisionsMode(false);			
			actorRider.ODEWalk_ForceNoGravity(false);			
			actorRider.ClearCollFlags(268435456);			
		} 
		
		GetForwardVector(vTemporary);
			
		// The launch vector is mostly upward: forward (0,0,1) gives (0,400,2). It is set before
		// RLaunch is scheduled.
		m_vFallLaunch.Set(vTemporary);
		m_vFallLaunch.Mul( 2.0f );
		
		m_vFallLaunch.Add( Vector.GiveTemp( 0.0f, 400.0f, 0.0f ));
										
		SetGravelFXMultiplier( 0.0f );
		SetSmokeFXMultiplier( 0.0f );
		SetEngineSound(false);		
		SetSurfaceSounds(false);
		
		PlayFallSound();
														
		CallMethodIn( "RLaunch", 0.06f );
	}
	
	void SetLookingForMotorNet( boolean state )
	{
		// LookForMotorNet only logs, so this toggles a recurring log message.
		if ( state ){
			CallMethodEvery( "LookForMotorNet", 1.0f );
		} else {
			DisableCallMethod( "LookForMotorNet" );
		}
	}
	
	void LookForMotorNet()
	{
		LogR("[MotorDummy]::LookForMotorNet...");		
	}
	
	void SetNoDataSpeed( float x, float y, float z ) 
	{
		m_vNoDataSpeed.Set(x,y,z);
	}
	
	void SetTargetNetParams(Vector vPos, Vector vDir, float fVel, Vector vVelDir )
	{
		m_bCorrectionReceived = true;
		
		m_fNetCorrectionTime = 0.0f;
		
		m_vTargetNetPos.Set(vPos);
		m_vTargetNetDir.Set(vDir);

		m_fNetVelocity = fVel;
		// The caller's vector is kept by reference, so ComputeTargetPosition's in-place Set and
		// Normalize act on that same object.
		m_vNetVelocityDir = vVelDir;
				
		// The target is pushed ahead by speed times m_fNetPushForwardMul. With the default 0, it
		// stays exactly where it was received.
		m_vTargetNetPos.Add(m_vNetVelocityDir.MulStatic(m_fNetVelocity*m_fNetPushForwardMul));
	}
	
	public void Reset( boolean Reposition )
	{
		Game.LogR("@2 relay.Reset = " + bFallen + " " + m_Rider.RaceInfo());

		// The base reset always runs without repositioning; repositioning is handled below.
		super.Reset( false );

		if (actorRider.IsActiveOnModule())
		{
			actorRider.SetPhysicsType(0);
			actorRider.SetPosition(0.0f,10.0f,0.0f);
			actorRider.SetDir(Vector.Forward);
			actorRider.ClearFlag(4);		
			actorRider.PlayAnim("bip01","up",1,false,0.0f);
		}

		bFallen = false;
		m_bAutoControl = false;

		m_LastPusherOffTrack		= null;
		m_LastPusherOnFence			= null;
		
		m_bIsReplayed = false;
		
		m_iExcluded = 0;		
		
		m_bIsLookingBack = false;
		m_fSteerTimer = 0.0f;

        Vector vTemp = new Vector();
        
        if ( !Reposition )
        {
        	GetPosition( vTemp );
        } 
        else
        {
        	// With Reposition set, the body returns to vInitialPos; otherwise it stays where it
        	// is, but the forward direction is re-set.
        	vTemp = vInitialPos;
        }        
        
        FromUpForwardPos( Vector.Up, Vector.Forward, vTemp.AddStatic(Vector.GiveTemp(0.0f, 0.0f, 0.0f)));

        SetDir( vInitialDir );		
        CalculateTrackPosition( 0.0f, false);
		
		m_chExtraData = "-";
		m_fStartBoostTime = 0;
				
		SetGravelFXMultiplier(0.0f);		
		SetSmokeFXMultiplier(0.0f);
		
		SetGravelFXVelMul(0.0f);
		
		m_fGravelFXRateMul = 0;
		m_fSmokeFXRateMul = 0;
		m_fGravelFXVelMul = 0;			

		SetEngineSound(true);						
		SetSurfaceSounds(true);
		
		if ( m_bReturnToDigitalSteer ){
			bAnalogSteer = false;
			m_bReturnToDigitalSteer = false;
		}

		m_bBoostAnimPlayed = false;
			
		m_iPlayingSlideAnimID = -1;
		m_iPlayingStraightAnimID = -1;
		
		m_iRiderLastAnimID = -1;
		m_iMotorLastAnimID = -1;
		
		m_fCollisionAnimTime = 0.0f;
			
		// ResetFPP is scheduled to run after a delay of 1.0.
		CallMethodIn( "ResetFPP", 1.0f );		
	}	
	
	void OffsetTP( float x, float y, float z )
	{
		// The shift acts on the target, so the body follows it over later UpdateMe calls rather
		// than jumping at once.
		m_vTargetNetPos.Add( Vector.GiveTemp(x,y,z) );
	}
	
	void NL( boolean set )
	{
		m_bLogItAll = set;
	}
	
	void Move( float spd )
	{
		// The wanted speed goes in the local x component, with the wanted forward vector fixed to
		// Vector.Forward.
		ODEWalk_SetWantedForwardVector( Vector.Forward );
		ODEWalk_SetWantedLocalSpeed( Vector.GiveTemp(spd,0.0f,0.0f) );
	}
}
