public class MotorBase extends MotorObject {
    public Rider	m_Rider						= null;
    public boolean	m_bIsPlayer					= false;
    public float	m_fInitialStartDelay		= 0;
    float			fDirVelocityDot				= 0;
    
	MeshObject		meshFakeWheelF				= null;
	MeshObject		meshFakeWheelR				= null;
	MeshObject		meshFakeSteerAd				= null;

	MeshObject		meshWheelF					= null;
	MeshObject		meshWheelR					= null;
	MeshObject		meshSteer					= null;
	MeshObject		meshHelmet					= null;
	MeshObject		meshSteerAd					= null;

	AnimableObject	actorRider					= null;
	AnimableObject	actorMotor					= null;

	boolean			m_bFrictionStatic			= true;
	float			m_fCurrentTrackWidthPos		= 0;
    public boolean      m_bIAmFinished      = false;
	
	public float	m_fStartBoostMaxTime		= 1.f;
	public float	m_fStartBoostMul			= 0.0f;

	float			m_fSlideSoundVolume			= 1.0f;

	boolean			m_bTractionControllSystem	= true; // if true - no distortion
    float			_BASE_DISTORTION_SPEED		= 7000.f/100.f;
    float			m_fCutRPMDev				= 10.f;
    float			m_fMinDistortionRPMDev		= 400.f;// abs
    float			m_fCurrDistortionRPMDev		= 200.f;// abs
    float			m_fLastDistortedRPM			= 0.f;
    /**
     * Negative means the distorted RPM is falling toward max minus the current depth.
     */
    float			m_fLastDistortionDir        = -1.f;
    float			_MIN_TIME_TO_DISTORTION     = 0.4f;
    float			m_fLastHiRPM            	= 0.f;
    boolean			m_bHiRPM            		= false;
	protected int	m_iFwdSlide					= 0;

	protected int	m_iRide						= 0;
	int				m_iSlideSurface				= -1;
	protected float m_VGlobal					= 1.0f;
	
	int m_iAnimMode = 0;
	
	MeshObject meshFullAnimation = null;
	MeshObject meshFullAnimationHelmet = null;
	MeshObject meshFullAnimationSteerAd = null;
	
	int m_iFARiderLastAnimID = -1;
	int m_iFAMotorLastAnimID = -1;

	int m_iLastRequestedId = -1;

	/**
	 * Race anim ids 0..36 index these three tables.
	 */
	String [] m_sAnimNames = new String[ 37 ];
	float [] m_fAnimLengths = new float[ 37 ];
	int [] m_iAnimIDs = new int[ 37 ];
	
	boolean m_bHardTurnExitAnimPlayed = false;
	
	int m_iRiderLastAnimID	= -1;
	int m_iMotorLastAnimID					= -1;
	int						  m_iRiderAnimElemID = -1;
	int						m_iMotorAnimElemID		= -1;

    float	m_fShakeAmpMin			= 1.0f;
    float	m_fShakeAmpMax			= 3.0f;
    float	m_fShakeTimer			= 0;
    float	m_fShakeIntervalMin		= 0.01f;
    float	m_fShakeIntervalMax		= 0.05f;
    float	m_fShakeSoften			= 0.5f;
    float	m_fShakeCurrent			= 0;
    float	m_fShakeTarget			= 0;
	float	m_fShakeSpeedDiv		= 120.0f;
	
	boolean m_bRocket = false;
	
	boolean m_bCrazy360 = false;

	
	/**
	 * With traction control off, once RPM has stayed within m_fCutRPMDev of max for over
	 * _MIN_TIME_TO_DISTORTION seconds, the returned value saws between max and max minus a random
	 * depth. It moves a fixed _BASE_DISTORTION_SPEED per call, not per second. Example: max 8000,
	 * depth 200 gives 7800, 7870, 7940, then clamps at 8000 and picks a new depth in 400..800.
	 */
	float GetCurrentRevolutionSmoothRealRPMDistorted(){
		float fRPM = GetCurrentRevolutionSmoothRealRPM();
		boolean bDistortedSound = false;
		float fMaxRPM = GetMaxRPM();
		
		if( m_bTractionControllSystem == false ){
			float fTime = ODE_GetCurrentTime();
			if( Math.abs( fRPM - fMaxRPM) < m_fCutRPMDev ){
				// Stamp only on the first call at the limit, so the 0.4 s delay counts from when
				// the limiter was reached.
				if( !m_bHiRPM )m_fLastHiRPM = fTime;
				m_bHiRPM = true;
			}else{
				m_bHiRPM = false;
			}

			if( m_bHiRPM && (fTime-m_fLastHiRPM) > _MIN_TIME_TO_DISTORTION )bDistortedSound = true;
		}
	
		
		if( bDistortedSound && Math.abs( fRPM - fMaxRPM) < m_fCutRPMDev ){
			if( m_fLastDistortionDir < 0 ){
				m_fLastDistortedRPM -= _BASE_DISTORTION_SPEED ;
				
				// The first call starts from 0, so it clamps straight to the bottom of the saw and
				// turns upward.
				if( m_fLastDistortedRPM < (fMaxRPM-m_fCurrDistortionRPMDev) ){
					m_fLastDistortedRPM = fMaxRPM-m_fCurrDistortionRPMDev;
					m_fLastDistortionDir = +1;
				}
				
			}else{
				m_fLastDistortedRPM += _BASE_DISTORTION_SPEED ;
				
				if( m_fLastDistortedRPM > fMaxRPM ){
					m_fLastDistortedRPM = fMaxRPM;
					m_fCurrDistortionRPMDev = GameObject.RandomFloat(m_fMinDistortionRPMDev , m_fMinDistortionRPMDev*2  );
					m_fLastDistortionDir = -1;
				}
			}
			
			return m_fLastDistortedRPM;
		}
		
		
		
		return fRPM;
	}
	
	
	float GetCurrentRevolutionSmoothRealRPMDistortedHUD(){
		float fRPMReal = GetCurrentRevolutionSmoothRealRPMDistorted();
		// The multiplier goes from 1 at 1000 RPM to GetMaxHUDRPM()/GetMaxRPM() at max. Example:
		// max 8000 and HUD max 10000 give 1.25 at the limit, so the HUD reads 10000.
		float fMultiplier = Tools.InterpLinear( 1000, GetMaxRPM()  , fRPMReal ) ;
		fMultiplier = 1 + (GetMaxHUDRPM()/GetMaxRPM()-1)*fMultiplier ;
		return fRPMReal * fMultiplier;
	}
	
	
	static float _MIN_TIME_BTW_SOUND_UPDATE = 0.1f;
	static float _SLIDE_SOUND_OUTSIDE_VOLUME_MUL = 0.8f;
	protected float m_fLastUpdateTime = 0;
    float m_fMinSoundSlideVolume = 0.3f;
    
    
	void TurnSoundsOff(){
		Sound_Ride( 0, true, 0, false );
		Sound_FwdSlide( 0, true, -1 );
	}
	
	void UpdateSounds_XR( boolean bReplayMode  ){
		float fTime = ODE_GetCurrentTime();
		// Sound updates run at most every 0.1 s of sim time, except in replay.
		if( !bReplayMode && (fTime - m_fLastUpdateTime) < _MIN_TIME_BTW_SOUND_UPDATE )return;
		m_fLastUpdateTime = fTime;
        
        if( IsCarSoundOff() ){
			TurnSoundsOff();
            return;
        }

        int iSurfaceWheel = 0;
		boolean bIsSpikedTyreOnHardSurface = false;
		
		int iSurface = 0;
        // A negative track position selects surface 1 for both ride and slide sounds.
        if( m_fCurrentTrackWidthPos < 0 )iSurface = 1;
        
        
        float m_fRideVMin = 0.0f;
        float m_fRideVMax = 4000;
        float m_fRideVMaxOutside = 6000;
		if ( IsCarSoundFull() ){ 
            float fVolume = Tools.InterpLinear( m_fRideVMin, m_fRideVMax, GetFrameLinearVel() );
            
            fVolume = Tools.InterpLinear( m_fRideVMin, m_fRideVMaxOutside, GetFrameLinearVel() );
			
			Sound_Ride( fVolume,false, iSurface, bIsSpikedTyreOnHardSurface );
        }else{
			Sound_Ride( 0,true, 0, false  );
		}
		// slide
		float fSlideVolume = m_fSlideSoundVolume * GetFrameLinearVelKMH() / 110.0f * (1.f-fDirVelocityDot) * 3.f;
		fSlideVolume *=_SLIDE_SOUND_OUTSIDE_VOLUME_MUL;
        if( fSlideVolume < m_fMinSoundSlideVolume )fSlideVolume = m_fMinSoundSlideVolume;
		boolean bSliding = false;
		if( m_bFrictionStatic == false ){
            {
                bSliding = true;
            }
        }
		if( bSliding == false || GetModule().IsTimerFreezed() )Sound_FwdSlide( 0,true, -1  );
		else Sound_FwdSlide( fSlideVolume,false, iSurface );
	}

	void Sound_FwdSlide( float fVolume, boolean bDisable, int iSurface ){
		// Handle 0 means no sound attached. A surface change detaches the old wav so the next
		// block attaches the one for the new surface.
		if( (bDisable || m_iSlideSurface != iSurface ) && m_iFwdSlide != 0 ) {
			DetachSound( m_iFwdSlide );
			m_iFwdSlide = 0;
		}

		if( m_iFwdSlide == 0 && fVolume >0 &&bDisable == false){
			String st=null;
			st = GameType.ms_Stadium.GetSlideSurfaceWav( iSurface );
			
			
			if (st != null )m_iFwdSlide = AttachSound(st);
			m_iSlideSurface = iSurface;
		}
		if (m_iFwdSlide != 0) GameObject.SetSoundVolume(m_iFwdSlide,fVolume*m_VGlobal);
	}

	int m_iRideSurface = -1;

	void Sound_Ride( float fVolume, boolean bDisable, int iSurface, boolean bIsSpikedTyreOnHardSurface ){
		if( (bDisable || m_iRideSurface != iSurface ) && m_iRide != 0 ) {
			DetachSound( m_iRide );
			m_iRide = 0;
		}

		if( m_iRide == 0 && fVolume > 0 && bDisable == false){
			String st=null;
			st = GameType.ms_Stadium.GetRideSurfaceWav( iSurface );
				
				if (st != null )m_iRide = AttachSound(st);
			m_iRideSurface = iSurface;
		}
		if (m_iRide != 0)GameObject.SetSoundVolume(m_iRide,fVolume*m_VGlobal);
	}

	
	void SetVisibleAll( boolean set ){
		if( actorRider != null) actorRider.EnableRendering( set );
		if( actorMotor != null) actorMotor.EnableRendering( set );

		if( meshFakeWheelF != null )meshFakeWheelF.EnableRendering( set );
		if( meshFakeWheelR != null )meshFakeWheelR.EnableRendering( set );

		if( meshWheelF != null )meshWheelF.EnableRendering( set );
		if( meshWheelR != null ) meshWheelR.EnableRendering( set );
		if( meshSteer != null ) meshSteer.EnableRendering( set );
		if( meshSteerAd != null ) meshSteerAd.EnableRendering( set );
		if( meshFakeSteerAd != null ) meshFakeSteerAd.EnableRendering( set );
		if( meshHelmet != null ) meshHelmet.EnableRendering( set );
		EnableRendering( set );

		if( meshFullAnimation != null ) meshFullAnimation.EnableRendering( set );
		if( meshFullAnimationHelmet != null ) meshFullAnimationHelmet.EnableRendering( set );
		if( meshFullAnimationSteerAd != null ) meshFullAnimationSteerAd.EnableRendering( set );
	}

	void SetAnimationMode( int mode ){ 
		m_iAnimMode = mode;
		switch( mode ){
			case 0:{
				if( actorRider != null) actorRider.EnableRendering( false );
				if( actorMotor != null) actorMotor.EnableRendering( false );
				if( meshFakeWheelF != null ) meshFakeWheelF.EnableRendering( false );
				if( meshFakeWheelR != null ) meshFakeWheelR.EnableRendering( false );
				if( meshWheelF != null )meshWheelF.EnableRendering( false );
				if( meshWheelR != null )meshWheelR.EnableRendering( false );
				if( meshSteer != null ) meshSteer.EnableRendering( false );
				if( meshSteerAd != null ) meshSteerAd.EnableRendering( false );
				if( meshFakeSteerAd != null ) meshFakeSteerAd.EnableRendering( false );
				if( meshHelmet != null ) meshHelmet.EnableRendering( false );
				EnableRendering( false );
			
				if( meshFullAnimation != null ) meshFullAnimation.EnableRendering( true );
				if( meshFullAnimationHelmet != null ) meshFullAnimationHelmet.EnableRendering( true );
				if( meshFullAnimationSteerAd != null ) meshFullAnimationSteerAd.EnableRendering( true );
				
				if( meshFullAnimation != null )meshFullAnimation.StopAnimSeq("dummy01",m_iFARiderLastAnimID,true);
				if( meshFullAnimation != null )meshFullAnimation.StopAnimSeq("bip01",m_iFAMotorLastAnimID,true);
				if( meshFullAnimation != null ){
					// Rider and bike start the same StartN sequence (N 1..5) at the same random
					// time so they stay in step.
					float fTime  = RandomFloat( 60 );
					int iSeq = RandomInt( 5 )+1;
					m_iFARiderLastAnimID = meshFullAnimation.PlayAnim("dummy01", "Start"+iSeq, 1, true, fTime );
					m_iFAMotorLastAnimID = meshFullAnimation.PlayAnim("bip01", "Start"+iSeq, 1, true, fTime );
				}

			}break;
			case 1:{
				EnableFX( true );
				if( actorRider != null) actorRider.EnableRendering( true );
				if( actorMotor != null) actorMotor.EnableRendering( true );
				if( meshWheelF != null )meshWheelF.EnableRendering( true );
				if( meshWheelR != null )meshWheelR.EnableRendering( true );
				if( meshHelmet != null ) meshHelmet.EnableRendering( true );

				if( meshFakeWheelF != null )meshFakeWheelF.EnableRendering( false );
				if( meshFakeWheelR != null ) meshFakeWheelR.EnableRendering( false );
				if( meshSteer != null ) meshSteer.EnableRendering( false );
				if( meshFakeSteerAd != null ) meshFakeSteerAd.EnableRendering( false );
				if( meshSteerAd != null ) meshSteerAd.EnableRendering( false );	
				EnableRendering( false );
				
				if( actorRider != null ){
					// The race actor's own helmet element is hidden because meshHelmet is rendered
					// instead.
					int id = actorRider.GetElementID("helm");
					actorRider.HideElement(id);
				}
				
				RaceAnim( 3, 1 );

                // The idle race anim is seeded at a random time, except for the camera rider while
                // camera mode 4 is active.
                if( m_Rider!=null && m_Rider.m_RaceManager != null ){
					if( m_Rider.m_RaceManager.GetCameraRider() != m_Rider ){
                       RaceAnim( 0, 1, RandomFloat(1.f) );
                    }else if( SpeedwayGame.ms_nCameraMode!= 4 && GameType.m_iLastCameraMode != 4){
                       RaceAnim( 0, 1, RandomFloat(1.f) );
                    }
                }
				
				
				if( meshFullAnimationHelmet != null ) meshFullAnimationHelmet.EnableRendering( false );
				if( meshFullAnimationSteerAd != null ) meshFullAnimationSteerAd.EnableRendering( false );
				if( meshFullAnimation != null )meshFullAnimation.EnableRendering( false );

				if( meshFullAnimation != null )meshFullAnimation.StopAnimSeq("dummy01",m_iFARiderLastAnimID,true);
				if( meshFullAnimation != null )meshFullAnimation.StopAnimSeq("bip01",m_iFAMotorLastAnimID,true);
				
			}break;
			case 2:{
				if( meshFullAnimation != null )meshFullAnimation.EnableRendering( false );
				if( meshFullAnimation != null )meshFullAnimation.StopAnimSeq("dummy01",m_iFARiderLastAnimID,true);
				if( meshFullAnimation != null )meshFullAnimation.StopAnimSeq("bip01",m_iFAMotorLastAnimID,true);
				if( meshFullAnimationHelmet != null ) meshFullAnimationHelmet.EnableRendering( false );
				if( meshFullAnimationSteerAd != null ) meshFullAnimationSteerAd.EnableRendering( false );
				if( actorMotor != null) actorMotor.EnableRendering( false );
				if( meshWheelF != null )meshWheelF.EnableRendering( false );
				if( meshWheelR != null )meshWheelR.EnableRendering( false );				
				if( meshSteerAd != null ) meshSteerAd.EnableRendering( false );	

				if( actorRider != null) actorRider.EnableRendering( true );
				if( meshFakeWheelF != null )meshFakeWheelF.EnableRendering( true );
				if( meshFakeWheelR != null ) meshFakeWheelR.EnableRendering( true );
				if( meshSteer != null ) meshSteer.EnableRendering( true );
				if( meshFakeSteerAd != null ) meshFakeSteerAd.EnableRendering( true );
				if( meshHelmet != null ) meshHelmet.EnableRendering( true );
				EnableRendering( true );

			}break;
		}
	}
	
	
	public void RaceAnim( int id, int count, float time ){
		// Mode 2 blocks every timed race anim.
		if( m_iAnimMode == 2)return;
		
		m_iLastRequestedId = id;
		
		if( m_bIsPlayer  ){
			
            if( GameType.GetInstance().GetRaceManager().m_CameraManager.GetMode() == 4 )return;
		}
		
		// id indexes the 37-entry anim tables and must be 0..36. actorRider and actorMotor must be
		// set.
		m_iRiderLastAnimID = actorRider.PlayAnimAtTime("dummy_przechyl", m_sAnimNames[id], time, count, true );
		m_iMotorLastAnimID = actorMotor.PlayAnimAtTime("dummy01", m_sAnimNames[id], time, count, true );
	}
	int m_iAnimCount = 0;
	public void RaceAnim( int id, int count ){
  
        if( m_bCrazy360 )return;
		if( m_bRocket )return;

		// These filters apply only before the finish. After it, any id plays. In mode 2 only 29
		// and 30 pass, and after the hard-turn exit anim or during a wheelie only slide anims (and
		// 36 after the exit) pass.
		if( m_Rider.m_bIsFinished == false ){
			if( m_iAnimMode == 2 && id != 30 && id != 29)return;
			if( m_bHardTurnExitAnimPlayed && (id != 36) && !IsSlideAnim(id)  )return;
			if( IsWheelieNow() && !IsSlideAnim(id) ) return;	
  
		}
		// Recorded before the camera check, so IsRaceAnimOver tracks the request even when the
		// player's animation is skipped.
		m_iLastRequestedId = id;
		
		++m_iAnimCount;
		
		if( m_bIsPlayer  ){
			
            // In camera mode 4 the player's bike plays only ids 34..36 until it has finished.
            if( GameType.GetInstance().GetRaceManager().m_CameraManager.GetMode() == 4 && id != 34 && id != 35 && id != 36 && !m_bIAmFinished ){
				
				return;
			}
		}
   
		m_iRiderLastAnimID = actorRider.PlayAnim("dummy_przechyl", m_sAnimNames[id], count );
		m_iMotorLastAnimID = actorMotor.PlayAnim("dummy01", m_sAnimNames[id], count );
	}
	
	public boolean IsRaceAnimOver( int id ){
		// A different id requested since then counts as not over.
		if( id != m_iLastRequestedId )return false;
		
		if( GetRaceAnimFrame(id) >= m_fAnimLengths[ id ] ) return true;	
		return false;
	}
	

	// slide animations occupy ids 8..19
	public boolean IsSlideAnim( int id ){
		if( id >= 8 && id <= 19 )return true;
		return false;
	}
	
	public void KillRaceAnims(){
		actorRider.StopAnimSeq( m_iRiderAnimElemID, m_iRiderLastAnimID, true );
		actorMotor.StopAnimSeq( m_iMotorAnimElemID, m_iMotorLastAnimID, true);
		
		CrashLogInfo("KillAnims \n");
	}
	public float GetRaceAnimFrame( int id ){
		return actorRider.GetAnimFrame( m_iAnimIDs[ id ] );
	}


	public void RaceResultAnim( int place ){
        // Set first so the camera-mode-4 filter in RaceAnim lets the result anims through.
        m_bIAmFinished = true;
        int iSeq = 23;
		
		// For race type 4 a qualifying run plays 23 only when the total time beats the bonus
		// item's lap time, and never a placement anim. A fallen or broken run falls through to the
		// placement anims below.
		if( m_Rider.m_RaceManager.GetRaceType()  == 4 ){
			if( bFallen == false && m_Rider.m_RaceManager.m_bRaceBreaked == false && League.IsInstance() ){

				Item it =  Items.ms_oItems.GetBonusItem(League.GetInstance().GetTournamentNumber() );
				if( it != null ) {
					if( m_Rider.m_fTotalTime < it.GetLapTime() ){
						RaceAnim( 23, 1 );
					}
				}
				return;
			}
		}else if( m_Rider.m_RaceManager.GetRaceType()  == 1 ){
			return;// no anims
		}
		
		// Place 1 always plays 23 plus RandomInt(4). Place 2 plays 23 or 26 with a 60% chance.
		// Place 3 plays 27 or 28 with a 30% chance. Place 4 always plays 27 or 28. Other places
		// play nothing.
		if( place ==1 ){
			iSeq += RandomInt( 4 );
			RaceAnim( iSeq, 1 );

			CrashLogInfo("RaceResultAnim: "+iSeq+" ,place: "+place+ "\n" );
		}else if( place ==2 ){
			if( RandomInt( 100 ) < 60 ){
				iSeq = 23;
				if( RandomInt( 100 ) < 50 )iSeq+=3;
				
				RaceAnim( iSeq, 1 );
				CrashLogInfo("RaceResultAnim: "+iSeq+" ,place: "+place+ "\n" );
			}else{
				CrashLogInfo("RaceResultAnim: NONE ,place: "+place+ "\n" );
			}

		}else if( place ==3 ){
			if( RandomInt( 100 ) < 30 ){
				iSeq = 27;
				iSeq += RandomInt( 2 );
				RaceAnim( iSeq, 1 );
				CrashLogInfo("RaceResultAnim: "+iSeq+" ,place: "+place+ "\n" );
			}else{
				CrashLogInfo("RaceResultAnim: NONE ,place: "+place+ "\n" );
			}

		}else if( place ==4 ){
			iSeq =  27;
			iSeq+= RandomInt( 2 );
			RaceAnim( iSeq, 1 );
		}
	}

	void UpdateShake(){
		m_fShakeTimer-= GetTimeDelta();
		if( m_fShakeTimer <= 0 ){
			// Each interval of 0.01..0.05 s picks a target amplitude scaled by speed/120, so 240
			// km/h gives 2..6. The current value then closes half the gap per call.
			float fSpeedMul =  GetFrameLinearVelKMH() / m_fShakeSpeedDiv;
			m_fShakeTimer = RandomFloat(m_fShakeIntervalMin,m_fShakeIntervalMax );
			m_fShakeTarget = RandomFloat( m_fShakeAmpMin, m_fShakeAmpMax ) * fSpeedMul;
		}
		m_fShakeCurrent+= (m_fShakeTarget-m_fShakeCurrent)*m_fShakeSoften;

	}

	public float GetStartTime(){
		return m_fInitialStartDelay;
	}
	
	public float GetStartBoost(){
		return m_fStartBoostMul * m_fStartBoostMaxTime;
	}

	public int ChooseSlideVariant( ){
		int iStartVar = 0;
		// Track width position maps to quarters: 0.6 gives variant 2, and negative values give 0.
		if( m_fCurrentTrackWidthPos >= 0.75f )	iStartVar = 3;
			else
		if( m_fCurrentTrackWidthPos >= 0.5f )	iStartVar = 2;
			else
		if( m_fCurrentTrackWidthPos >= 0.25f )	iStartVar = 1;
			else
													iStartVar = 0;
		return iStartVar;
	}

	
	public void OnTapeTouched(){
// Runs once. It ends the rocket state, replaces the current anims with 27 or 28, and cancels
// pending RocketFall calls.
if( m_bTapeTouched )return;
			m_bTapeTouched = true;
			
			m_bRocket = false;
			actorRider.StopAnim(actorRider.GetElementID("dummy_przechyl"));
			actorMotor.StopAnim(actorMotor.GetElementID("dummy01"));	
			RaceAnim( 27+ RandomInt(2), 1 );
			
			DisableCallMethod("RocketFall");
	}
	
	int m_iKillFPSLevel = 0;
	void KillFPS( int level ){
		m_iKillFPSLevel = level;
	}
	
	/**
	 * Variants 0..3 map to entry ids 8..11 and loop ids 16..19, inside the IsSlideAnim range.
	 */
	void RA_EnterSlide( int id ) {
			RaceAnim( 8+id,  1);
	}
	void RA_SlideLoop( int id) {
		RaceAnim( 16+id, -1 );
	}
	
	void SetSteerAd( int id, boolean set){
		// The mesh for the chosen id must exist. Ids outside 0..2 are ignored.
		if( id==0 ){
			meshFullAnimationSteerAd.EnableRendering(set);
		}else if( id==1 ){
			meshFakeSteerAd.EnableRendering(set);
		}else if( id==2 ){
			meshSteerAd.EnableRendering(set);
		}
	}
}
