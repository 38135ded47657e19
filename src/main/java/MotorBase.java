import java.util.ArrayList;

public class MotorBase extends MotorObject
{
	/**
	 * A static final constant, so every instance shares the same value. It can only change where
	 * it is declared.
	 */
	static final boolean ms_bLogAnims = false;
	float m_fMul = 1.f;
	boolean m_bShowDebugOutput = false;
	boolean bUseNewPhysics = false;

	public float m_fPM = 1.f;
	/**
	 * 0.02 is one fiftieth.
	 */
	public float m_fStep = 0.02f;
		
	public Rider m_Rider = null;
	
	int m_iStartPosition = 0;
	
	public boolean m_bIsPlayer = false; //if player is riding this bike
	public boolean m_bIsPhysical = true;
	public boolean m_bIsLookingBack = false;
	public boolean m_bIsStarting = true;

	/**
	 * These are the values iThrottleState takes. It starts at THROTTLE_IDLE.
	 */
	static final int THROTTLE_UP = 0;
	static final int THROTTLE_DOWN = 1;
	static final int THROTTLE_IDLE = 2;
	public int iThrottleState = THROTTLE_IDLE;
	public float fThrottle = 0;//range from 0 to 1
	public float m_fThrottleOffTimer = 0;
	
	public float m_fThrottleDifferentialBonus = 0.f;
	public float m_fThrottleDifferentialBonusMax = 2.f;
	public float m_fThrottleDifferentialUsageMul = 0.5f;

	public boolean bClutchIsPressed = false;
	public float fClutch = 0;
	public float m_fInitialStartDelay = 0.f;

	public float fSteerAngle = 0; //range from -1 to 1
	public float fMaxSteerAngle = 0.4f;
	public float fSteerSpeed = 2.0f;
	public float m_fSteerIdleBack = 8.f;
	public float m_fSteerMul = 1.f;
	public float m_fSteerSpeedDiv = 100.f;	// divisor of steering speed by distance from the centrum of the segment but WILL NOT multiply steering from this segment
	public float m_fIdleSteerMul = 0.5f; //steer multiplicator when THROTTLE_IDLE is on
	
	/**
	 * These are the values iSteerState takes. It starts at STEER_IDLE.
	 */
	static final int STEER_IDLE = 0;
	static final int STEER_LEFT = 1;
	static final int STEER_RIGHT = 2;
	public int iSteerState = STEER_IDLE;
	public Vector vInitialPos = new Vector();
	public Vector vInitialDir = new Vector();
	
	int m_iGravelFXNum = 3;
	/**
	 * Field initializers run in textual order, so m_iGravelFXNum must stay declared above these
	 * arrays. Changing it after construction does not resize them. Both arrays start filled with
	 * 0.
	 */
	public int[] nFXEmiterIds = new int[m_iGravelFXNum];
	public int[] nFXParticleIds = new int[m_iGravelFXNum];
	public int m_iGravelFXEmitterID = -1;
	
	public float m_fGravelFXRateMul = 0.f;
	public float m_fSmokeFXRateMul = 0.f;
	public float m_fSmokeFXSizeMul = 0.f;
	public float m_fGravelFXVelMul = 0.f;
	public float m_fGravelFXRateFadeOutMul = 30.f;
	public float m_fGravelFXVelFadeOutMul = 0.1f;
	public float m_fSmokeFXSizeFadeOutMul = 1.f;
	float m_fSmokeFXMinSizeMul = 0.25f;
	float m_fSmokeFXMaxSizeMul = 1.f;
	float m_fSmokeFXSizeMulRate = 5.f;
		
	Vector m_vFXPos = new Vector(0, 200.0f, -500.0f);
	
	public UIStatic m_cDebugLabel = null; 
	public float m_fCheck = 0.f;
	public String m_chCheck = "";
	float m_fSteeringSensitivity = 1.f;	// 0 for extremly low; 1 for normal; 10 for extreme high
	
	float m_fMassFrame	= 70.f;
	float m_fMassWheel	= 40.f;
	
	/*
	 * WE STORE VARIOUS ODE OBJECTS
	 */	
	int bodyFrame = -1;	//bodys
	/**
	 * ODE handles hold -1 until an object is stored in them.
	 */
	int bodyWheelF = -1;
	int bodyWheelR = -1;
	
	int jointWheelF = -1;	//joints
	int jointWheelR = -1;
	Vector jointWheelFAxis = new Vector();
	Vector jointWheelRAxis = new Vector();
	
	boolean bContactWheelF = false;
	boolean bContactWheelR = false;
	float fLastContactTimeWheelF = 0.f;
	float fLastContactTimeWheelR = 0.f;
	
	/**
	 * These are scratch vectors owned by this instance. Two uses that overlap would overwrite each
	 * other's values.
	 */
	Vector vTemporary = new Vector();
	Vector vTemporary2 = new Vector();
	Vector vTemporary3 = new Vector();
	Vector vTemporarySpd = new Vector();
	float fSteerAngleStore = 0.f;
	Vector vSteerAxisStore = new Vector();
	float fRPMWheelF = 0.f;
	float fRPMWheelR = 0.f;
	int geomHelper = -1;
	float fDirVelocityDot = 0.f;
	float m_fDirVelocityDotToFall = 0.25f;
	float m_fDirVelocityDotToFall2 = 0.1f;
	MotorObject actorWheelF = null;
	MotorObject actorWheelR = null;
	
	MeshObject meshFakeWheelF = null;
	MeshObject meshFakeWheelR = null;
	MeshObject meshFakeSteerAd = null;
	MeshObject meshWheelF = null;
	MeshObject meshWheelR = null;
	MeshObject meshSteer = null;
	MeshObject meshHelmet = null;
	MeshObject meshFPP = null;
	MeshObject meshSteerAd = null;
	AnimableObject actorRider = null;
	AnimableObject actorMotor = null;
	
	boolean m_bAutobalance = true;

	float m_fBalanceFactor = 0.f;
	float m_fCounterBalance = 0.f;
	float m_fOldRoll = 0.f;
	float m_fRoll = 0.f;
	
	float fCheck = 4.0f;
	float fCheck1 = 0.f;
	float fCheck2 = 0.f;
	float fHitSpeed = 0.f;

	boolean bAnalogSteer = false;
	boolean m_bReturnToDigitalSteer = false;
	
	public float m_fAxisSteer = 0.f;
	public float m_fAxisThrottle = 0.f;
	
	public boolean bMassTranslated = false;
	public Vector m_vCurrentMassTranslation = new Vector();
	
	public float fDeltaTime = 0.f;
	
	
	// ARCADE EASYRIDER PARAMS
	
	public float m_fPower = 90000.0f;
	public float m_fMaxRPM = 140.f;
	public float m_fSpringFactor = 10000.0f;
	public float m_fDamperFactor = 600.0f;
	
	/**
	 * 8e7f is 80,000,000, and the counter-balance torque is 300,000,000, almost four times larger.
	 */
	public float m_fAutobalanceTorque = 8e7f;
	public float m_fCounterBalanceTorque = 3e8f;

	public float m_fPFrictionWheelR = 5.5e6f;
	public float m_fPFrictionWheelF = 1.35e6f;
		
	public float m_fCounterSlideTorque = 1.2e8f;
	public float m_fFrictionMul = 1.f;
	public float m_fFrictionThrottleMul = 1.f;
	public float m_fFrictionWheelRPMMul = 1.f;
	public float m_fThrottleFrictionInfluence = 0.35f; // 0=no influence on slip counter force
													  // 1=throttle 0.5 = 50% power needed to slide
	public float m_fThrottleIdleMul = 1.f;
	float m_fCounterBoostMul = 0.f;
	float m_fCounterTrackBoostMul = 4.f;
	
	float m_fSlowOnFenceForceMul = 0.7f;
	
	
	public boolean m_bCollisionStabilizationNeeded = false;
	public float m_fCollisionSpeed = 0.f;
	public float m_fCollisionSpeedMul = 0.4f;
	
	public float m_fThrottleOffBoostMul = 1.f;
	
	boolean m_bFrictionStatic = true;
	/**
	 * Starts equal to m_fFrictionStatic, matching m_bFrictionStatic being true.
	 */
	float m_fFrictionCurrent = 3.f;
	//Static friction
	float m_fFrictionStatic = 3.f;
	//Dynamic friction - for sliding bike
	float m_fFrictionDynamic = 1.f;
	//Change of friction value from dynamic to static and vice versa
	float m_fFrictionChangeRate = 5.f;	//5.f means that friction will change to 'static' in 1/5 sec time
	
	
	float m_fTrackFrictionInsideMul = 1.f;
	float m_fTrackFrictionOutsideMul = 1.3f;
	float m_fTrackFrictionWidthStart = 0.5f;
	float m_fTrackFrictionStadium = 1.f;
	float m_fTrackFrictionBoost = 25.f;
	
	float m_fMaxSteerTime = 0.f;
	
	float m_fCurrentTrackWidthPos = 0.f; // bot state
	float m_fRiderTrackWidthPos = 0.f;
	float m_fCurrentTrackWidthPosChange = 0.f; // The change of track half width pos on one metter of current track progress
	float m_fCurrentTrackProgress = 0.f; // in what distance we are on the current trajectory segment
	float m_fCurrentSegmentProgress = 0.f;
	int m_iCurrentTrackPart = 0;
	int m_iLastTrackPart = 0;
	public int m_iTrackPartSum = 0;
	float m_fCurvePartProgress = 0.f;
	
	float m_fControlPointForward = 200.f;
	
	SpeedwayModule m_SM = null;
	
	/**
	 * The codes start at 1, so they never collide with the initial auto-control mode of 0.
	 */
	public static final int AC_STOP = 1;
	public static final int AC_OUT_OF_TRACK = 2;
	public static final int AC_FINISHED_RACE = 3;
	public static final int AC_FALSTART = 4;
	public static final int AC_FORCED_FINISHED_RACE = 5;
	public static final int AC_DEFECTED = 6;
	
	public Vector m_vFallLaunch = new Vector();
	float m_fLieDownTorqueMul = 10.f;
	float m_fLieDownLaunchMul = 15.f;
	
	public boolean m_bPhysicsLocked = false;
	
	public boolean m_bIAmFinished = false;
	public boolean m_bAutoControl = false;
	public boolean m_bAutoHidden = false; // Auto controlled object could be hidden - no render and no sound
	/**
	 * Starts at 0, which matches none of the AC_ codes above.
	 */
	public int m_iAutoControlMode = 0;
	float m_fAutoControlTimer = 0.f;
	static final float MAX_AUTORACE_TIME = 15.f;
	public int m_iExcluded = 0;
	public boolean m_bIsReplayed = false;
	/**
	 * This has no initializer, so it is null until assigned.
	 */
	public ArrayList m_Opponents;
	
	public boolean m_bLyingDownPossible = false;
	public boolean m_bLieDownRecover = false;
	public float m_fAutoRecoveryThreshold = 0.25f;
	public float m_fAutoRecoveryPower = 1.6f;
	
	/**
	 * This has no initializer, so it is null until assigned.
	 */
	public String m_chExtraData;
	
	
	public float m_fSteerTimer = 0.f;
	public float m_fStartBoostTime = 0.f;
	public float m_fStartBoostMaxTime = 1.f;
	public float m_fStartBoostMul = 0.f;
	public float m_fPartUsageEveryRun = 0.0033f;
	public float m_fPartDamageOnCrash = 0.04f;
	
	String m_sEngineHighWavName = "Data/Sounds/motor/motor_high.wav";
	String m_sEngineLowWavName = "Data/Sounds/motor/motor_low.wav";
	int m_iEngineSound = -1;
	Vector vTempSound = new Vector(0.f, 0.f, 0.f);
	float m_fEngineSoundVolume = 1.f;
	int m_iEngineSoundLow = -1;
	int m_iSurfaceSound = -1;
	float m_fSurfaceSoundVolume = 1.f;
	int m_iSlideSound = -1;
	float m_fSlideSoundVolume = 1.f;
	float m_fVolume = 1.f;
	float m_fFreq = 1.f;
	
	EngineSounds m_cEngineSounds = null;
	
	boolean m_bNoSoundEffect = false;
	boolean m_bNoEngineSound = false;
	
	float fEngineTransY = 100.f;
	float fEngineTransZ = 260.f;
	
	/**
	 * These are public and not final, so any code can reassign them. m_nCarSoundsMode starts at
	 * the value FULL holds when this object is built.
	 */
	public static int CAR_SOUND_MODE_OFF = 0;
	public static int CAR_SOUND_MODE_LOW = 1;
	public static int CAR_SOUND_MODE_FULL = 2;
	
	int m_nCarSoundsMode = CAR_SOUND_MODE_FULL;
	
	float m_fMaxRPM_XR = 8000.f;
	float m_fMaxHUDRPM = 8000.f;
	
	float m_fCurrentRPMSmooth = 0.0f;
	float m_fPreviousRPMSmooth = 0.0f;
	float _RPM_INTERP_COEFF = 0.2f;
	
	boolean m_bTractionControllSystem = true;
	float m_fTractionControlThrottleCoeff = 1.0f;
	float m_fAvgRPMToHoldCoeff = 0.75f;
	float m_fMaxRPMDev = 1000.f;
	float m_fMaxSlip = 1000.f;
	float _BASE_DISTORTION_SPEED = 70.f;
	float m_fCutRPMDev = 10.f;
	float m_fMinDistortionRPMDev = 400.f;
	float m_fCurrDistortionRPMDev = 200.f;
	float m_fLastDistortedRPM = 0.f;
	float m_fLastDistortionDir = -1.f;
	float _MIN_TIME_TO_DISTORTION = 0.4f;
	float m_fLastHiRPM = 0.f;
	boolean m_bHiRPM = false;
	
	//slide status detection vars
	protected int m_iFwdSlide = 0; //0 - fwd, 1 - side
	protected int m_iRide = 0; // 1 - on ground, -1 - jumping back, 0 nothing up/down
	int m_iSlideSurface = -1;
	protected float m_VGlobal = 1.f;
	
	float m_fSlideBoostCumulative = 1.f; // final boost multiply factor , showed on speedometer
	float m_fSlideBoostLooseMul = 1.2f; // while sliding loose 20% of accumulated boost every second
	float m_fSlideBoostGainMul = 2.f; // while sliding accumute boost by formula boost*boost*(lenghthInSecond * m_fSlideBoostGainMul) * m_fSlideBoostThreshold
	float m_fSlideBoostThreshold = 0.85f; // while relative sliding speed over this threshold the boost accumulation is possible otherwize there is loose multiply per second
	float m_fSlideBoostEffect = 0.f; // used to apply zoom and blur while sliding
	float m_fSlideBoostEffectMul = 0.25f; // current boost value to effect
	float m_fSlideBoostEffectTimeMul = 1.f; // speed of decay of currentEffect multiply factor
	float m_fSlideBoostEffectLooseMul = 0.4f; // factor to decay of currentEffect multiply factor
	
	float m_fStartThrottleTop = 0.7f; //When have to be so high rpm to start the boost
	float m_fStartThrottleBottom = 0.3f; //When to start boosted while braking
	
	//----
	//Animation variables
	//Animation modes
	static final int AM_FULL = 0;	// full animation between all motorbike components
	static final int AM_RACE = 1;	// standard animation for player ride (slides, turns)
	static final int AM_CRASH = 2;	// collision animation
	/**
	 * Starts in full-animation mode, not the race mode.
	 */
	int m_iAnimMode = AM_FULL;
	
	MeshObject meshFullAnimation = null;
	MeshObject meshFullAnimationHelmet = null;
	MeshObject meshFullAnimationSteerAd = null;
	
	int m_iFARiderLastAnimID = -1;
	int m_iFAMotorLastAnimID = -1;
	int m_iLastRequestedId = -1;
	
	float m_fDirVelDotForEnterSlideAnim = 0.85f;
	float m_fDirVelDotForExitSlideAnim = 0.95f;
	float m_fMaxSteerTimeForEnterSlide = 0.3f;
	
	float m_fModelForwardOffset = -35.0f;
	float m_fModelUpwardOffset = -45.0f;
	float m_fModelUpwardOffsetAutoControl = -48.0f;
	
	
	static final int ANIM_START_STIFF = 0;
	static final int ANIM_START_1 = 1;
	static final int ANIM_START_2 = 2;
	static final int ANIM_STRAIGHT_1 = 3;
	static final int ANIM_STRAIGHT_2 = 4;
	static final int ANIM_STRAIGHT_3 = 5;
	static final int ANIM_STRAIGHT_4 = 6;
	static final int ANIM_STRAIGHT_5 = 7;
	static final int ANIM_ENTER_SLIDE_1 = 8;
	static final int ANIM_ENTER_SLIDE_2 = 9;
	static final int ANIM_ENTER_SLIDE_3 = 10;
	static final int ANIM_ENTER_SLIDE_4 = 11;
	static final int ANIM_EXIT_SLIDE_1 = 12;
	static final int ANIM_EXIT_SLIDE_2 = 13;
	static final int ANIM_EXIT_SLIDE_3 = 14;
	static final int ANIM_EXIT_SLIDE_4 = 15;
	static final int ANIM_SLIDE_1 = 16;
	static final int ANIM_SLIDE_2 = 17;
	static final int ANIM_SLIDE_3 = 18;
	static final int ANIM_SLIDE_4 = 19;
	static final int ANIM_COL = 20;
	static final int ANIM_COL_FENCE_1 = 21;
	static final int ANIM_COL_FENCE_2 = 22;
	static final int ANIM_WINNER_1 = 23;
	static final int ANIM_WINNER_2 = 24;
	static final int ANIM_WINNER_3 = 25;
	static final int ANIM_WINNER_4 = 26;
	static final int ANIM_LOOSER_1 = 27;
	static final int ANIM_LOOSER_2 = 28;
	static final int ANIM_TURN_RIGHT = 29;
	static final int ANIM_TURN_LEFT = 30;
	static final int ANIM_COL_LEFT = 31;
	static final int ANIM_COL_RIGHT = 32;
	static final int ANIM_EXIT_HARD = 33;
	static final int ANIM_360 = 34;
	static final int ANIM_ROCKET = 35;
	static final int ANIM_WHEELIE = 36;
	
	
	/**
	 * ANIM_MAX must stay one past the highest ANIM_ id (ANIM_WHEELIE is 36, so 37). The arrays
	 * below are sized by it, so an id at or above it would throw ArrayIndexOutOfBoundsException.
	 */
	static final int ANIM_MAX = 37;

	
	
	/**
	 * These are indexed by the ANIM_ constants. Until filled, names are null, lengths 0 and ids 0,
	 * and 0 is also a valid id.
	 */
	String[] m_sAnimNames = new String[ANIM_MAX];
	float[] m_fAnimLengths = new float[ANIM_MAX];
	int[] m_iAnimIDs = new int[ANIM_MAX];
	
	boolean m_bBoostAnimPlayed = false;
	boolean m_bHardTurnExitAnimPlayed = false;
	float m_fHardTurnExitTimer = 0.f;
	int m_iPlayingSlideAnimID = -1;
	int m_iPlayingStraightAnimID = -1;
	int m_iRiderLastAnimID = -1;
	int m_iMotorLastAnimID = -1;
	int m_iRiderAnimElemID = -1;
	int m_iMotorAnimElemID = -1;
	float m_fCollisionAnimTime = 0.f;
	boolean m_bTurnLeftAnimPlayed = false;
	boolean m_bTurnRightAnimPlayed = false;
	
	int m_iSlideAnimType = 0; //0 - random, rare; 1 - common, 2 - hard
	int m_iSlideAnimVariant = 0;
	
	float m_fSteerTimerSpeed = 2.f;
	float m_fSteerTimerMax = 2.3f;
	float m_fSteerTorqueMul = 0.8f;
	
	float m_fShakeAmpMin = 1.f;
	float m_fShakeAmpMax = 3.f;
	float m_fShakeTimer = 0.f;
	float m_fShakeIntervalMin = 0.01f;
	float m_fShakeIntervalMax = 0.05f;
	float m_fShakeSoften = 0.5f;
	float m_fShakeCurrent = 0.f;
	float m_fShakeTarget = 0.f;
	float m_fShakeSpeedDiv = 120.f;
	
	boolean m_bClientCollisions = false;
	
	float m_fClutchThrottleUpMulKeyboard = 1.f;
	float m_fClutchThrottleDownMulKeyboard = 1.f;
	
	boolean m_bWillDefect = false;
	boolean m_bIsDefected = false;
	float m_fTimeToDefect = 0.f;

	float fFFrictionR = 0.f;
	float fFFrictionF = 0.f;
	
	float fTFrictionF = 0.f;
	
	float fFAccelerate = 0.f;
	
	float fFSpringF = 0.f;
	float fFSpringR = 0.f;
	
	float fFDamperF = 0.f;
	float fFDamperR = 0.f;
	
	float fTAutobalance = 0.f;
	float fTCounterBalance = 0.f;
	
	float fTAntiAccelerate = 0.f;
	
	float fTCounterSlide = 0.f;
	
	float fFSemiBrake = 0.f;
	
	float m_fODETimer = 0.f;
	float m_fMaxForceR = 0.f;
	float m_fMaxForceF = 0.f;
	
	//profiler vars
	static int prof;
	/**
	 * Static, so every instance shares it.
	 */
	static int prof2;

	/**
	 * Fails with NullPointerException if the wheel actors are still null, as they are at
	 * construction. The frame is switched off before either wheel.
	 */
	public void DisableODE()
	{
		ODE_EnablePhysics(false);
		actorWheelF.ODE_EnablePhysics(false);
		actorWheelR.ODE_EnablePhysics(false);
	}
	
	/**
	 * Has the same precondition as DisableODE: both wheel actors must be set. The frame is
	 * switched on before the wheels.
	 */
	public void EnableODE()
	{
		ODE_EnablePhysics(true);
		actorWheelF.ODE_EnablePhysics(true);
		actorWheelR.ODE_EnablePhysics(true);
	}

	
		
	/**
	 * The flag is stored before the label is touched. With m_cDebugLabel still null, the flag
	 * changes and then a NullPointerException is thrown.
	 */
	public void SD(boolean set)
	{
		m_bShowDebugOutput = set;
		if (set)
			m_cDebugLabel.Show();
		else
			m_cDebugLabel.Hide();
	}
}
