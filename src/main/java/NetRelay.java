/**
 * Keeps one player's networked race state in sync between server and clients, and carries the
 * lobby-to-race message protocol. Each frame the owning side copies its motor's position,
 * direction, velocity, animation, wheel RPM and effect multipliers into the public net fields in
 * OnReplicatePrepare, and every other side writes them back into its own motor in
 * OnReplicateResolve. A relay with a negative m_nClientID is driven by the server itself: the
 * server fills its fields, never resolves them and never sends it join requests. Joining runs
 * through RequestInfo, MSG_REQUEST_INFO, MSG_INFO, MSG_GAME_PREPARE, MSG_GAME_READY and
 * MSG_START_GAME, and each sender packs values in exactly the order its OnMessage case unpacks
 * them. Falls, exclusions, finishes and results go out through the Replicate* methods and land in
 * the matching OnMessage cases on the other relays.
 */
public class NetRelay extends GameObject
{
  boolean m_bIsOnServer = true;
  /**
   * Set on the server when the game has no free slot; RequestInfo then answers with MSG_GAME_FULL
   * instead of the race-started check.
   */
  boolean m_bNoSlotForMe = false;
  float m_fTotalTime = 0.0f;
  byte m_iPosition = 0;

  /**
   * Only written on the owning side, from GetFrameLinearVelKMH in OnReplicatePrepare; other sides
   * read the replicated value.
   */
  public float m_fSpeedKMH = 0.0f;
  /**
   * Each replicated field is paired with a static String named after it plus Info, holding the
   * flag text for that field.
   */
  public static String m_fSpeedKMHInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  float GetSpeedKMH() { return m_fSpeedKMH; }

  boolean m_bIsCheater = false;

  public static String NetRelayInfo="f:REPLICATE;";


  void SetCheater( boolean b )
  {
    m_bIsCheater = b;
  }

  boolean IsCheater()
  {
    return m_bIsCheater;
  }

  //Message types

  final static int MSG_REQUEST_INFO       = 1;
  final static int MSG_INFO               = 2;
  final static int MSG_LOAD_LEVEL         = 14;
  final static int MSG_LOAD_NEXT_LEVEL    = 15;
  final static int MSG_REPLICATE_RESULTS  = 16;
  final static int MSG_GAME_RESTART_INFO  = 17;
  final static int MSG_RACE_ALREADY_STARTED = 18;
  final static int MSG_GAME_OVER          = 19;
  final static int MSG_UNREADY            = 20;
  final static int MSG_GAME_FULL          = 21;
  final static int MSG_FORCED_START_INFO  = 22;
  final static int MSG_REPLICATE_FINISHED = 23;
  final static int MSG_FALSTART_INFO      = 24;
  final static int MSG_BREAK_NET_EVENT    = 25;
  /**
   * IDs are declared out of numeric order; OnMessage also handles 81 and 82, which are not named
   * here, for ping and pong.
   */
  final static int MSG_PLAYER_READY       = 3;
  final static int MSG_GAME_PREPARE       = 4;
  final static int MSG_GAME_RESTART       = 5;
  final static int MSG_GAME_READY         = 6;
  final static int MSG_START_GAME         = 7;
  final static int MSG_REPLICATE_DATA     = 8;
  final static int MSG_REPLICATE_EXCLUDED = 10;
  final static int MSG_REPLICATE_FALL     = 11;
  final static int MSG_CLIENT_LEFT        = 12;
  final static int MSG_KICKED             = 13;
  final static int MSG_PLAYER_CHEATING    = 26;

  /**
   * Delay handed to CallMethodIn before HideMe runs after a fall, both when this side falls and
   * when a fall message arrives.
   */
  static final float AUTO_HIDE_TIME       = 3.0f;
 
  public  boolean       m_bReady;
  public  boolean       m_bPrepared;
  public  boolean       m_bResults;
  public  boolean       m_bFallen;
  public  boolean       m_bLocked                 = false;
  /**
   * While true, each run of RequestInfo sends another MSG_REQUEST_INFO; it goes false once the
   * MSG_INFO reply arrives or the client ID is negative.
   */
  public  boolean       m_bRequestData            = true;

  public void OnCreate()
  {
    RegisterKeyRequest();
  }

  
  public void OnDestroyNetwork()
  {
    Game.LogR("***** NetRelay:OnDestroyNetwork() "+GetNetOwnerID());
  }

  public void OnDestroy()
  {
    super.OnDestroy();
    Game.LogR("***** NetRelay:OnDestroy() "+GetNetOwnerID());
  }

  public void OnMotorDestroyed()
  {
    // Clearing the reference makes every m_Motor null check in this class skip motor work from
    // here on.
    m_Motor = null;
  }


  public void OnReplicatePrepare()
  {
    // Runs on the owner, or on the server for a relay with negative client ID, so only one side
    // ever writes these fields.
    if( m_Motor != null && ( AmIOwner() || IsServer() && m_nClientID < 0 ) )
    {
      m_Motor.GetPosition       ( m_vNetPos );
      m_Motor.GetForwardVector  ( m_vNetDir );
      m_Motor.GetUpVector       ( m_vNetUp  );
      
      m_fNetVelocity   = m_Motor.GetFrameLinearVel();
      // GetFrameLinearVel both returns the speed and fills the vector; normalizing keeps direction
      // and magnitude apart, so a velocity of (3,0,4) sends speed 5 and direction (0.6,0,0.8).
      m_Motor.GetFrameLinearVel( m_vNetVelocityDir );
      
      m_vNetVelocityDir.Normalize();
      
      if( m_Motor.actorRider != null )
      {
        m_iAnimID        = m_Motor.m_iLastRequestedId;
        m_fFrame         = m_Motor.actorRider.GetAnimFrame( m_Motor.m_iAnimIDs[m_Motor.m_iLastRequestedId ] );
        m_iAnimCount     = m_Motor.m_iAnimCount;
      }
      
      // Sends the fall once: ReplicateFall sets m_bFallen, so later frames with bFallen still true
      // do not send again.
      if( !m_bFallen && m_Motor.bFallen )
        ReplicateFall();
      
      m_fWheelF_RPM     = m_Motor.fRPMWheelF;
      m_fWheelR_RPM     = m_Motor.fRPMWheelR;

      m_fGravelFXRateMul    = m_Motor.m_fGravelFXRateMul;
      m_fGravelFXVelMul     = m_Motor.m_fGravelFXVelMul;
      m_fSmokeFXRateMul     = m_Motor.m_fSmokeFXRateMul;
      m_fSmokeFXSizeMul     = m_Motor.m_fSmokeFXSizeMul;

      m_fSpeedKMH   = m_Motor.GetFrameLinearVelKMH();
    }
  }

  public void OnReplicateResolve()
  {
    // Mirror of the condition in OnReplicatePrepare: applies data on non-owners, and on the server
    // only for relays backed by a real client.
    if( m_Motor != null && !AmIOwner() && ( !IsServer() || m_nClientID >= 0) )
    {
      if( m_Motor instanceof MotorDummy && m_vNetDir != null && m_vNetPos != null )
        ((MotorDummy) m_Motor).SetTargetNetParams( m_vNetPos, m_vNetDir, m_fNetVelocity, m_vNetVelocityDir );

      if(m_Motor.actorMotor !=null)
      {
        // Restarts the animation when the ID changed, or when the play count differs and is
        // non-zero; a count of 0, as after Reset, never triggers a restart on its own. With local
        // count 2, incoming 3 and the same ID, the animation restarts and the local count becomes
        // 3.
        if( m_iAnimID != m_Motor.m_iLastRequestedId || ( m_iAnimCount != m_Motor.m_iAnimCount && m_iAnimCount != 0) )
        {
          LogR( "$$!$$ - Count: "+m_iAnimCount+" ("+m_Motor.m_iAnimCount+") , id: "+m_iAnimID+" ("+m_Motor.m_iLastRequestedId+")\n" );
          m_Motor.RaceAnim( m_iAnimID, 1 );

          m_Motor.m_iAnimCount = m_iAnimCount;
        }
      }

      //RPM
      m_Motor.fRPMWheelF = m_fWheelF_RPM;
      m_Motor.fRPMWheelR = m_fWheelR_RPM;

      //FX
      m_Motor.m_fGravelFXRateMul  = m_fGravelFXRateMul ;
      m_Motor.m_fGravelFXVelMul   = m_fGravelFXVelMul  ;
      m_Motor.m_fSmokeFXRateMul   = m_fSmokeFXRateMul  ;
      m_Motor.m_fSmokeFXSizeMul   = m_fSmokeFXSizeMul  ;
    }
    
    // m_sNick is replicated from the server, so a nick can arrive without SetNick having run here;
    // this applies it once, with or without a motor.
    if( !m_bNickValid && m_sNick != null && m_sNick.length() > 0 )
    {
      SetNick( m_sNick );
    }

  }
  public void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
  {
  }

  ////////////////////////////////////////////
  //MOTOR
  ////////////////////////////////////////////

  MotorBase            m_Motor                       = null;


  void SetMotor( MotorBase motor )
  {
    m_Motor = motor;
  }

  //Key states
  public boolean m_bNetKeyForwardPressed = false;
  public static String m_bNetKeyForwardPressedInfo = "f:C_REPLICATE;";
  
  public boolean m_bNetKeyBackwardPressed = false;
  public static String m_bNetKeyBackwardPressedInfo = "f:C_REPLICATE;";
  
  public boolean m_bNetKeyLeftPressed = false;
  public static String m_bNetKeyLeftPressedInfo = "f:C_REPLICATE;";
  
  public boolean m_bNetKeyRightPressed = false;
  public static String m_bNetKeyRightPressedInfo = "f:C_REPLICATE;";

  public Vector m_vNetPos = new Vector();
  public static String m_vNetPosInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  
  public Vector m_vNetDir = new Vector();
  public static String m_vNetDirInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  
  public Vector m_vNetUp = new Vector();
  public static String m_vNetUpInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  
  public float m_fNetVelocity = 0.0f;
  public static String m_fNetVelocityInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  
  public Vector m_vNetVelocityDir = new Vector();
  public static String m_vNetVelocityDirInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  
  public float m_fFrame;
  public static String m_fFrameInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  public int  m_iAnimID;
  public static String m_iAnimIDInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  
  public int  m_iAnimCount        = 0;
  public static String m_iAnimCountInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

  public boolean m_bAI = false;
  public static String m_bAIInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  
  public boolean m_bRaceAlreadyStarted = false;
  public static String m_bRaceAlreadyStartedInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

  //{ NETSYNC:NOTOWNER,OWNER }
  //Order of laps driven
  public byte m_iLapNum;
  public static String m_iLapNumInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  
  public int m_iTotalPoints = 0;
  public static String m_iTotalPointsInfo = "f:S_REPLICATE;";

  //RIDER
  public float              m_fWheelF_RPM                 ;
  public static String m_fWheelF_RPMInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  
  public float              m_fWheelR_RPM                 ;
  public static String m_fWheelR_RPMInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  
  public float m_fGravelFXRateMul;
  public static String m_fGravelFXRateMulInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  
  public float m_fGravelFXVelMul;
  public static String m_fGravelFXVelMulInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  
  public float m_fSmokeFXRateMul;
  public static String m_fSmokeFXRateMulInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";
  
  public float m_fSmokeFXSizeMul;
  public static String m_fSmokeFXSizeMulInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

  
  public void OnMessage()
  {
    // The cast assumes the running game type is GameSingleRaceNet; every case below that calls
    // game relies on it.
    GameSingleRaceNet game = (GameSingleRaceNet)GameType.GetInstance();
    int  sender;

    //(1/4) Step one: WantToJoin
    switch ( MessageGetId() )
    {
      case MSG_REQUEST_INFO:
	        LogR("MSG_REQUEST_INFO");
	        // Unpack order is int, boolean, boolean, boolean, matching the pack order in
	        // RequestInfo.
	        SpeedwayGame.ms_nClientID = MessageUnPackInt();
	        GameType.GetInstance().SetGameDedicated( MessageUnPackBoolean() );
	      
	        {
	          boolean bSim = MessageUnPackBoolean();
            boolean bWA  = MessageUnPackBoolean();

			      MessageEnd();
			  
			      // The server keeps its own simulation and wheelie settings; only clients adopt
			      // the values from the request.
			      if( !AmIServer())
			      {
			          game.SetSimulation( bSim );
                GameType.SetWheelieAllowed( bWA );
                
                LogR( "$$!$$ NetRelay - WHEELIE ALLOWED? : "+bWA+"\n" );
              }
	        }
	        // Reply to host 0 with this player's nick and rank index minus one, which the MSG_INFO
	        // case stores as the rider profile ID, the same offset SetPlayerProfile uses.
	        MessageNew(MSG_INFO);
	        MessagePackString(SpeedwayGame.ms_oPlayerProfile.m_sNick);
	        MessagePackInt(SpeedwayGame.ms_oPlayerProfile.m_oNetProfile.m_iRankIndex - 1);
	        MessageSendHost(0);
	        break;
      case MSG_INFO:
	        LogR("MSG_INFO");
	        sender = MessageGetSenderId();
	        SetNick( MessageUnPackString() );
	        m_nRiderProfileID = MessageUnPackInt();
	        MessageEnd();
	        // Stops the repeated MSG_REQUEST_INFO: the next RequestInfo call sees false and
	        // disables its scheduled call.
	        m_bRequestData = false;
	        MessageNew(MSG_LOAD_LEVEL);
	        MessageSendHost(sender);
	        break;
      //(2/4) Step two: LevelLoaded
      case MSG_PLAYER_READY:
	        LogR("MSG_PLAYER_READY");
          MessageEnd();
	        break;
      case MSG_GAME_PREPARE:
	        LogR("MSG_GAME_PREPARE "+AmIOwner());
      			
          {
            // Payload is a count followed by that many nick and start-box pairs; all pairs are
            // read on every side so the reader stays aligned, but only clients apply the boxes.
            int N = MessageUnPackInt();
            int i;

            for( i=0; i<N; i++ )
            {
              String sNick = MessageUnPackString();
              int iBox = MessageUnPackInt();

              if(AmIClient())
              {
                NetRelay rel = SpeedwaySession.FindPlayerByNick( sNick );

                if( rel != null )
    				    {
                    rel.m_iStartBox = (byte) iBox;
                    Game.LogR( "$$!$$ Received: "+rel.GetNick()+" , box "+rel.m_iStartBox+"\n" );
                  }
                }
            }
          }
          MessageEnd();

	        // Every side prepares the race and then reports ready to host 0 with its own client
	        // ID.
	        game.RacePrepare(false, null);
	        MessageNew(MSG_GAME_READY);
	        MessagePackInt(SpeedwayGame.ms_nClientID);
	        MessageSendHost(0);
	        break;
      case MSG_GAME_RESTART:
        LogR("MSG_GAME_RESTART "+AmIOwner());
        MessageEnd();

        game.RaceRestartNow();
	        MessageNew(MSG_GAME_READY);
	        MessagePackInt(SpeedwayGame.ms_nClientID);
	        MessageSendHost(0);
		    break;
      case MSG_GAME_READY:
	        LogR("MSG_GAME_READY");
	        // Marks the reporting player prepared; once SpeedwaySession.Prepared holds, the start
	        // delay is 4.0 plus RandomFloat(2.0f), sent to all in MSG_START_GAME before the race
	        // starts here.
	        NetRelay relay = SpeedwaySession.FindPlayerByHostId(MessageUnPackInt());
	        MessageEnd();
	        if(relay != null) relay.m_bPrepared = true;
	        //we check if all are prepared and immidate SERVER MESSAGES
	        LogR("SpeedwaySession.Prepared() "+SpeedwaySession.Prepared());
	        if(SpeedwaySession.Prepared())
	        {
                GameSingleRaceNet.ms_fDelayTime = 4.0f + RandomFloat( 2.0f );
            MessageNew(MSG_START_GAME);
	    		    MessagePackFloat(GameSingleRaceNet.ms_fDelayTime);
	          MessageSend();
	          game.RaceStart();
	        }
	        break;
      case MSG_START_GAME:
	        LogR("MSG_START_GAME");
	    	  // Clients take the delay chosen in the MSG_GAME_READY case, so all sides count down
	    	  // the same time.
	    	  GameSingleRaceNet.ms_fDelayTime = MessageUnPackFloat();
	        MessageEnd();
	        game.RaceStart();
	        break;
        case MSG_REPLICATE_DATA:
            LogR("MSG_REPLICATE_DATA");
	        // Only the relay whose client ID matches reads the rest; any other relay closes the
	        // message with the fields unread.
	        if(MessageUnPackInt() == m_nClientID)
	        {
              m_nRiderProfileID = MessageUnPackInt();
	          m_nStartBox = MessageUnPackInt();
            SetNick( MessageUnPackString() );
	        }
	        MessageEnd();
	        break;
      case MSG_REPLICATE_EXCLUDED:
        LogR("MSG_REPLICATE_EXCLUDED");
	        int id = MessageUnPackInt();
	        int ex = MessageUnPackInt();
	        MessageEnd();
	        // The switch reads m_Motor.m_iExcluded after SetExcluded, so it acts on the value the
	        // motor kept, not on the raw ex read from the message.
	        if(id == m_nClientID && m_Motor != null )
	        {
                m_Motor.SetExcluded( ex );
	          VirtualReferee vr = (m_Motor.m_Rider.m_RaceManager.m_VirtualReferee);
                switch( m_Motor.m_iExcluded )
                {
                  default:
                    break;
                  case VirtualReferee.EX_FALL:
                    // This case passes the literal 2 as the auto-control mode while the others use
                    // named MotorBase constants.
                    m_Motor.SetAutoControl( true, 2 );
                    // Warnings are shown only on the local player's motor, and only when a referee
                    // is reachable.
                    if( m_Motor.m_bIsPlayer && vr != null )
                      vr.ShowWarning( "&VR_CollisionGeneric&", 3.0f );
                    break;
                  case VirtualReferee.EX_OUT_OF_TRACK:
                    m_Motor.SetAutoControl( true, MotorBase.AC_OUT_OF_TRACK );
                    if( m_Motor.m_bIsPlayer && vr != null )
                      vr.ShowWarning( "&VR_OutOfTrack&", 2.0f );
                    break;
                  case VirtualReferee.EX_PUSHED_OUT:
                    m_Motor.SetAutoControl( true, MotorBase.AC_OUT_OF_TRACK );
                    if( m_Motor.m_bIsPlayer && vr != null )
                      vr.ShowWarning( "&VR_PushedOutOfTrackPenalty&", 2.0f );
                    break;
                  case VirtualReferee.EX_TAPE:
                    m_Motor.SetAutoControl( true, MotorBase.AC_FALSTART );
                    if( m_Motor.m_bIsPlayer && vr != null )
                      vr.ShowWarning( "&VR_TapeTouched&", 3.0f );
                    // Touching the tape restarts the heat through Falstart, but only on the
                    // server.
                    if( AmIServer() )
                      game.Falstart();
                    break;
                  case VirtualReferee.EX_OVERLAPPED:
                    {
                      m_Motor.SetAutoControl( true, MotorBase.AC_OUT_OF_TRACK );
                      if( m_Motor.m_bIsPlayer && vr != null )
                        vr.ShowWarning( "&VR_Overlapped&", 3.0f );
                    }
                    break;
                }

              LogR("^^^ ReplExcluded "+m_Motor.m_Rider.GetExcluded());
              LogR("^^^ m_nClientID "+m_nClientID);
            }
	        break;
      case MSG_REPLICATE_FALL:
            LogR("MSG_REPLICATE_FALL");
	        MessageEnd();
	        // Mirrors ReplicateFall on the receiving side; the motor check keeps a fall from being
	        // applied twice, and a finished rider falls without being excluded.
	        if(m_Motor != null && !m_Motor.bFallen)
	        {
	          m_Motor.Fall();
	          if(!m_Motor.m_Rider.m_bIsFinished)
	            m_Motor.SetExcluded( VirtualReferee.EX_FALL );
	          CallMethodIn("HideMe", AUTO_HIDE_TIME);
	        }
      // Set even when the motor is missing or already fallen, so OnReplicatePrepare will not send
      // this fall back out.
      m_bFallen = true;
        break;
      case MSG_GAME_RESTART_INFO:
        MessageEnd();
        ((SpeedwayModuleNet)GetModule()).NetEventIn( 1, 5.0f );
            break;
      case MSG_FORCED_START_INFO:
        MessageEnd();
        ((SpeedwayModuleNet)GetModule()).NetEventIn( 2, 5.0f );
        break;
      case MSG_FALSTART_INFO:
        MessageEnd();
        ((SpeedwayModuleNet)GetModule()).NetEventIn( 3, 3.0f );
        break;
      case MSG_BREAK_NET_EVENT:
        MessageEnd();
        ((SpeedwayModuleNet)GetModule()).BreakNetEvent();
        break;
      case MSG_CLIENT_LEFT:
        game.OnClientLeft(MessageUnPackInt());
            MessageEnd();
        break;
      case MSG_KICKED:
        MessageEnd();
	        ((SpeedwayModuleNet)GetModule()).ForceDisconnectFromServerDelayed( 1.0f );
	        ((SpeedwayModuleNet)GetModule()).m_iDisconnectReason = SpeedwayModuleNet.DR_KICKED_OUT;
        break;
      case MSG_LOAD_LEVEL:
        LogR("MSG_LOAD_LEVEL");
        MessageEnd();
        break;
      case MSG_LOAD_NEXT_LEVEL:
        LogR("MSG_LOAD_NEXT_LEVEL");
        // Rejoining is recorded as the disconnect reason, and LockNetSay is called on the module.
        MessageEnd();
                {
    	          SpeedwayModuleNet m_oSpeedwayModule = (SpeedwayModuleNet) GameSingleRaceNet.m_oSpeedwayModule;
                  m_oSpeedwayModule.m_iDisconnectReason = SpeedwayModuleNet.DR_REJOINING;
                  ((SpeedwayModuleNet)GameSingleRaceNet.m_oSpeedwayModule).LockNetSay();
                }
                break;
      case MSG_GAME_OVER:
        LogR("MSG_GAME_OVER");
        MessageEnd();
                {
    	          SpeedwayModuleNet m_oSpeedwayModule = (SpeedwayModuleNet) GameSingleRaceNet.m_oSpeedwayModule;
                  m_oSpeedwayModule.m_iDisconnectReason = SpeedwayModuleNet.DR_GAME_OVER;
                }
                break;
            case MSG_UNREADY:
        LogR("NetRelay:MSG_UNREADY()\n");   
	        MessageEnd();
	        m_bReady = false;
	        m_bRaceAlreadyStarted = false;
	        // Reset leaves m_bReady and the points untouched, so ready and race-started flags are
	        // cleared by hand before returning to the lobby.
	        Reset();
                game.BackToLobby();
                break;
            case MSG_GAME_FULL:
        LogR("NetRelay:MSG_GAME_FULL()\n");
	        MessageEnd();
	        ((SpeedwayModuleNet)GetModule()).ForceDisconnectFromServerDelayed( 1.0f );
	        ((SpeedwayModuleNet)GetModule()).m_iDisconnectReason = SpeedwayModuleNet.DR_GAME_FULL;
	        break;
      case MSG_REPLICATE_FINISHED:
        CrashLogInfo("MSG_REPLICATE_FINISHED");
        MessageEnd();
        if( m_Motor != null )
          m_Motor.m_Rider.ForceFinishRace();
        break;
      case MSG_REPLICATE_RESULTS:

        // Only clients read results; on the server the message is closed unread by the MessageEnd
        // below.
        if(AmIClient())
        {
          LogR("MSG_REPLICATE_RESULTS");
          // Each result is nick, position, total time, exclusion and total points, matching the
          // per-rider pack order in ReplicateResults.
          if(MessageUnPackInt() == m_nClientID)
          {
            int count = MessageUnPackInt();
            LogR("count = "+count+"\n");
            for(int i = 0;i<count;i++)
            {
              String sNick    = MessageUnPackString();
              int   iPos      = MessageUnPackInt();
              float fTime     = MessageUnPackFloat();
              int   iEx       = MessageUnPackInt();
              int   iTP        = MessageUnPackInt();

              if(sNick!=null)
              {
                NetRelay rel = SpeedwaySession.FindPlayerByNick( sNick );
                if( rel != null )
                {
                  // Results are matched to relays by nick, so each relay's m_sNick must be unique
                  // and identical on both sides.
                  rel.m_Motor.m_Rider.m_Race.m_iPosition = (byte) iPos;
                  rel.m_Motor.m_Rider.m_fTotalTime = fTime;
                  rel.m_Motor.SetExcluded( iEx );
                  rel.m_iTotalPoints = iTP;
                  LogR("sNick = "+sNick+" set to iPos: "+iPos+",fTime: "+fTime+",Excl: "+iEx+"\n");
                }
                else
                {
                  LogR("sNick = "+sNick+" not found!!!!\n");
                }
              }
              else
              {
                LogR("sNick = NULL!!\n");
              }
            }
            MessageEnd();

            // Marks the local rider finished before forcing the results screen.
            if(m_Motor!=null && m_Motor.m_Rider!=null)
                    m_Motor.m_Rider.m_bIsFinished = true;

    				m_bResults = true;
    				GameType.GetInstance().m_oRaceMgr.ForceRaceResults();
          }
          break;
        }
        MessageEnd();
        break;
      case MSG_RACE_ALREADY_STARTED:
        LogR("MSG_RACE_ALREADY_STARTED");
        {
          int iN = MessageUnPackInt();

          LogR("iN = "+iN+"\n");

          // Same nick and start-box layout as MSG_GAME_PREPARE, applied only on clients;
          // afterwards this player is forced into observer mode.
          for( int i=0; i<iN; i++ )
          {
            String sNick = MessageUnPackString();
            int iBox = MessageUnPackInt();

            LogR("sNick = "+sNick+", iBox = "+iBox+"\n");

            if(AmIClient())
            {
              LogR("Im client\n");
              NetRelay rel = SpeedwaySession.FindPlayerByNick( sNick );

              if( rel != null )
      				{
                rel.m_iStartBox = (byte) iBox;
                Game.LogR( "$$!$$ Received: "+rel.GetNick()+" , box "+rel.m_iStartBox+"\n" );
              }
              else
              {
                LogR("Relay not found: "+sNick+"\n");
              }
            }
          }
        }
	        MessageEnd();
          game.ForceObserverMode(this);
          break;
    case MSG_PLAYER_CHEATING:
      LogR("MSG_PLAYER_CHEATING");
      String sCheaterNick = MessageUnPackString();
      MessageEnd();
      SpeedwaySession.OnCheaterReport( sCheaterNick );
      break;
            //PING PROTOCOL
            case 81:
                MsgRecvPing();
	        break;
            case 82:
                MsgRecvPong();
	        break;
    }
  }


  public static String m_bReadyInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";

  public static String m_bRequestDataInfo    = "f:C_REPLICATE;";

  //{ NETSYNC:NOTOWNER,OWNER }
  public int m_nExcluded;
  public static String m_nExcludedInfo = "f:S_NOTOWNER_REPLICATE|C_OWNER_REPLICATE;";


  void RequestInfo()
  {
    // A relay with a negative client ID has no remote host to ask, so requests stop at once.
    if( m_nClientID < 0 )
      m_bRequestData = false;

    if( !m_bRequestData )
    {
      DisableCallMethod( "RequestInfo" );
      return;
    }
    MessageNew(MSG_REQUEST_INFO);
    MessagePackInt(m_nClientID);

    MessagePackBoolean( GameType.GetInstance().IsGameDedicated() );
    // The simulation flag sent is the inverse of SpeedwayGame.IsAraceMode; MSG_REQUEST_INFO hands
    // it to SetSimulation on clients.
    MessagePackBoolean( !SpeedwayGame.IsAraceMode() );
    MessagePackBoolean( GameType.IsWheelieAllowed() );

    MessageSendHost(m_nClientID);

    // The server follows every request with a full or race-started notice, so it repeats on each
    // scheduled RequestInfo until the reply arrives.
    if(AmIServer())
    {
      if( m_bNoSlotForMe )
      {
        MessageNew(MSG_GAME_FULL);
        MessagePackInt(m_nClientID);
        MessageSendHost(m_nClientID);
      }
      else
      if( SpeedwaySession.IsRaceStarted() )
      {
        ((SpeedwayModuleNet)GameType.m_oSpeedwayModule).RaceAlreadyStartedDelayed();
      }
    }

    LogR("RequestInfo()");
  }

  /**
   * Sends ID, rider profile, start box and nick; only the relay with the same client ID on each
   * receiver applies them.
   */
  void ReplicateData()
  {
    MessageNew(MSG_REPLICATE_DATA);
    MessagePackInt( m_nClientID     );
    MessagePackInt( m_nRiderProfileID    );
    MessagePackInt( m_nStartBox     );
    MessagePackString( m_sNick);
    MessageSend();
  }

  void ReplicateExcluded()
  {
    LogR("ReplicateExcluded()");
    if(AmIServer())
    {
      // The tape case is checked on m_nExcluded, while the value sent in other cases is the
      // rider's current exclusion.
      if(m_nExcluded == VirtualReferee.EX_TAPE)
      {
        ((GameSingleRaceNet)GameType.GetInstance()).Falstart();
      }
      else
      {
        MessageNew(MSG_REPLICATE_EXCLUDED);
        MessagePackInt(m_nClientID);
        MessagePackInt(m_Motor.m_Rider.GetExcluded());
        MessageSend();
      }
    }
    else //Im client, share my life with all uthers
    {
      // A client sends its own exclusion to the others with no server-side decision.
      MessageNew(MSG_REPLICATE_EXCLUDED);
      MessagePackInt(m_nClientID);
      MessagePackInt(m_Motor.m_Rider.GetExcluded());
      MessageSend();
      LogR("ReplicateExcluded() m_nClientID "+m_nClientID);
    }
  }

  /**
   * Callers must have a motor: m_Motor is used without a null check.
   */
  void ReplicateFall()
  {
    LogR("ReplicateFall()");
    MessageNew(MSG_REPLICATE_FALL);
    MessageSend();
    m_bFallen = true;
    if(!m_Motor.m_Rider.m_bIsFinished)
      m_Motor.SetExcluded( VirtualReferee.EX_FALL );
    CallMethodIn("HideMe", AUTO_HIDE_TIME);
  }

  /**
   * Server only; the payload starts with this relay's client ID, so only the relay with that ID on
   * each client reads the results.
   */
  void ReplicateResults()
  {
    if(AmIServer())
    {
      LogR("ReplicateResults()");
    MessageNew(MSG_REPLICATE_RESULTS);
      MessagePackInt(m_nClientID);
    RaceManager RaceMgr = GameType.GetInstance().m_oRaceMgr;
    if(RaceMgr!=null)
    {
      MessagePackInt( RaceMgr.m_oAllRiders.number );
      for(int i =0;i<RaceMgr.m_oAllRiders.number;i++)
      {
        // Every rider must have a relay and a motor here; none are checked for null.
        Rider r = RaceMgr.m_oAllRiders.GetRider(i);
        MessagePackString( r.m_oNetRelay.GetNick() );
        LogR(("r.m_oNetRelay.GetNick() = "+r.m_oNetRelay.GetNick())+"\n");
        MessagePackInt( r.m_Race.m_iPosition );
        MessagePackFloat( r.m_fTotalTime );
        MessagePackInt( r.m_Motor.m_iExcluded );
        MessagePackInt( r.m_oNetRelay.m_iTotalPoints );
      }
      MessageSend();
      // The server ends the race and shows results itself, because the results message is read
      // only by clients.
      m_bResults = true;  
      GameType.GetInstance().m_oRaceMgr.ForceRaceEnd();
      GameType.GetInstance().m_oRaceMgr.ShowResultGUI();
    }
    else
    {
      CrashLogError("ReplicateResults() - RaceMgr = NULL!");
    }
  }
  }

  void ReplicateFinished()
  {
    if(AmIServer())
    {
      LogR("ReplicateFinished()");
      MessageNew( MSG_REPLICATE_FINISHED );
      MessagePackInt(m_nClientID);
        MessageSend();
      LogR("ReplicateExcluded() m_nClientID "+m_nClientID);
    }
  }

 //PING PROTOCOL
    
  void PingaPinga()
  {
      // Sends this side's own clock; the peer echoes it back unchanged, so the latency is measured
      // on one clock only.
      MessageNew( 81 );
      MessagePackFloat( GetAbsoluteTime() );
      MessageSend();
  }
  
  void MsgRecvPing()
  {
      // Echoes the received timestamp back as message 82 without changing it.
      float fPingTime = MessageUnPackFloat();
      MessageEnd();
      MessageNew( 82 );
      MessagePackFloat( fPingTime );
      MessageSend();      
  }

  float m_fLastMessagesLatency = 0.0f;   

  float GetLastMessagesLatency() 
  { 
      return m_fLastMessagesLatency; 
  }
  
  /**
   * Stores the round trip in milliseconds: a ping sent at 12.50 s with the pong read at 12.58 s
   * gives 80.
   */
  void MsgRecvPong()
  {
      float fPongTime = MessageUnPackFloat();
      MessageEnd();
      //-- compute/get the diff between the time that the messages takes to be received.
    float fDiffTime =  GetAbsoluteTime() - fPongTime;
      // conver to miliseconds
      fDiffTime *= 1000.0f;
      m_fLastMessagesLatency = fDiffTime;
  }


  boolean m_bNickValid = false;
  public int m_nClientID;
  public boolean IsNickValid()  { return m_bNickValid; }
  /**
   * Falls back from the set nick to the rider profile's names, and then to the localized
   * unnamed-player text.
   */
  public String GetNick() 
  { 
    if( m_sNick != null )
      return m_sNick; 

    if( GetRiderProfile() != null )
      return GetRiderProfile().GetNames();

    return Text.Get( "&UnnamedPlayer_Nick&" );
  }


  public static String m_nClientIDInfo = "f:S_REPLICATE;";
  public String m_sNick;
  public static String m_sNickInfo = "f:S_REPLICATE;";

  public int m_nRiderProfileID = -1;
  public static String m_nRiderProfileIDInfo = "f:S_REPLICATE;";

  public int m_nStartBox;
  public static String m_nStartBoxInfo         = "f:S_REPLICATE;";

  public int m_iStartBox = 0;
  
  public RiderProfile GetRiderProfile()
  {
    // A negative profile ID, the default, is passed through unchanged; GetCountry checks the ID
    // before using the profile.
    return SpeedwayGame.GetRiderProfile( m_nRiderProfileID );
  }

  /**
   * The stored nick is whatever VerifyPlayerNick returns for this relay, which need not equal the
   * argument; the object's name follows it.
   */
  void SetNick( String sNick_ )
  {
    LogR( "SetNick to "+sNick_+"\n" );

    m_sNick = SpeedwaySession.VerifyPlayerNick( sNick_, this );
    SetName( m_sNick );
    m_bNickValid = true;

    LogR( "Nick = "+m_sNick+" m_bNickValid = true\n" );
  }

  void SetPlayerProfile( PlayerProfile oPlayerProfile_ )
  {
    SetNick( oPlayerProfile_.m_sNick );
    // Rank index minus one gives the rider profile ID, the same offset sent in the MSG_INFO reply.
    m_nRiderProfileID = oPlayerProfile_.m_oNetProfile.m_iRankIndex - 1;
  }

  /**
   * Clears the per-race flags, the exclusion and the animation counter; points, nick, ready flag
   * and client ID are kept.
   */
  void Reset()
  {
      m_bPrepared     = false;
      m_bResults      = false;
      m_nExcluded     = 0;
      m_bFallen       = false;
      m_bLocked       = false;
      m_iAnimCount    = 0;
  }
  boolean AmIOwner()
  {
    return GetNetIsOwner();
  }
  public void KickOutIn(float time)
  {
    // Delays KickOut by the given time through the same scheduler HideMe uses.
    CallMethodIn("KickOut", time);
  }
  public void KickOut()
  {
    GetModule().ForceKickClient(m_nClientID);
  }
  String GetCountry()
  {
    return (m_nRiderProfileID >= 0)?GetRiderProfile().m_sCountry:null;
  }
  String GetIP()
  {
    // Owner ID 0 is the server, which is also why join replies are sent to host 0.
    if(GetNetOwnerID() == 0)
      return "Server";
    return GetHostIP( GetNetOwnerID() );
  }
  int GetResult()
  {
    // A relay without a motor reports -1, even when it holds points.
    return (m_Motor!=null)?m_iTotalPoints:-1;
  }
  int GetPoints()
  {
    return m_iTotalPoints;
  }
  void AddPoints( int points )
  {
    m_iTotalPoints+=points;
  }
  void SetPoints( int points )
  {
    m_iTotalPoints=points;
  }
  boolean HasMotor()
  {
    return m_Motor != null;
  }
  String GetRiderName()
  {
    if(m_Motor == null) return "Motor NULL";
    if(m_Motor.m_Rider == null) return "Rider NULL";
    return m_Motor.m_Rider.m_Profile.GetNames();
  }

  /**
   * Runs after a fall via CallMethodIn, and does nothing if the motor is gone by then.
   */
  public void HideMe()
  {
    if( m_Motor != null )
      m_Motor.SetVisibleAll( false );
  }
}
