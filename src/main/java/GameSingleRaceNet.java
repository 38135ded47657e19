/*
 * Runs a networked single speedway race around a lobby, on both the server and its clients. The
 * constructor loads server settings, restores saved points for a non-dedicated host's local player
 * and shows the lobby. RacePrepare turns ready relays into at most four riders; on the server it
 * shuffles their start boxes and broadcasts them with MSG_GAME_PREPARE. BackToLobby undoes a race
 * and returns everyone to unready. m_bRaceAlreadyStarted and SpeedwaySession.ms_bPrepared stop
 * RacePrepare from running twice until BackToLobby clears them. Server broadcasts go through the
 * local player's relay when one exists, and otherwise through the SpeedwaySession send helpers.
 */
import Util.Lotto;

import java.util.ArrayList;

public class GameSingleRaceNet extends GameType
{
	ArrayList m_cProfiles = new ArrayList();
	/**
	 * Riders of the current race. RacePrepare and BackToLobby clear it, and RacePrepare builds
	 * m_oRiders from it once the start boxes are final.
	 */
	ArrayList m_cRiders = new ArrayList();	// Rider
	
	static GameSingleRaceNet ms_oNetGame = null;
	/**
	 * Evaluated once when the class is initialised, so every instance shares the same value.
	 */
	static float ms_fDelayTime = 4.0f + Game.RandomFloat( 2.0f );
	
	float m_fStartTime;
	
	/**
	 * Set true at the end of RacePrepare so later calls return early. Only BackToLobby sets it
	 * back to false, and BackToLobby does nothing while it is false.
	 */
	boolean m_bRaceAlreadyStarted = false;
	boolean m_bForcedObserverMode = false;
	boolean m_bFrocedRaceStart = false;
	/**
	 * Decides whether Destroy wipes the saved classification. NextRace sets it false when another
	 * map follows, so points carry over, and true at game over.
	 */
	boolean m_bClearCurrentClassification = true;
	
	NetLobby m_oLobby;
	
	GameSingleRaceNet( Stadium stadium_ )
	{
		super( stadium_.m_sMapPathNet, stadium_.m_sScreenSharpPath, stadium_.m_sScreenBlurredPath );
		m_oStadium = stadium_;

		ms_Stadium = stadium_;

		Game.LogR("@ GameSingleRaceNet");

		// turn off the commentator
		if ( m_oSpeedwayModule != null && m_oSpeedwayModule.m_oCommentator != null )
		{
			m_oSpeedwayModule.m_oCommentator.SetEnabled(false);
		}

		NetServerSettings cSettings = new NetServerSettings();
		cSettings.Load();
		// The dedicated flag must be set before the check below that creates the local player,
		// because that check reads IsGameDedicated.
		SetGameDedicated( cSettings.GetDedicated() );
		
		GameObject.LogR("GameSingleRaceNet dedicated? " + m_bDedicated + "\n");
		
		if ( GameObject.AmIServer() )
		{		
			SetSimulation( cSettings.GetSimulation() );
			SetWheelieAllowed( cSettings.GetWheelieAllowed() );
		}
		
		if ( Game.AmIServer() )
		{
			SpeedwaySession.LoadCurrentClassification();
		}
				
		m_oLobby = (NetLobby)(m_oSpeedwayModule.GetGUI(GUIModule.GUI_NET_LOBBY));
		m_oLobby.Show();
		
		if ( Game.AmIServer() && !IsGameDedicated() )
		{
			// The host's own relay gets client ID 0. Destroy and the lobby's kick boxes only act
			// on IDs above 0, so the host is never kicked, and AI relays from FillRiders use
			// negative IDs.
			SpeedwaySession.sm_LocalPlayer = SpeedwaySession.NewPlayer( m_oSpeedwayModule, 0 );
			SpeedwaySession.sm_LocalPlayer.SetPlayerProfile( SpeedwayGame.ms_oPlayerProfile );
			SpeedwaySession.sm_LocalPlayer.m_bReady = false;
			// Points are looked up by the player's IP and nick, so a host continuing a
			// classification keeps the score saved for it.
			SpeedwaySession.sm_LocalPlayer.SetPoints(SpeedwaySession.GetSavedResultForIP(SpeedwaySession.sm_LocalPlayer.GetIP(), SpeedwaySession.sm_LocalPlayer.GetNick()));
		}		
		((SpeedwayModuleNet)m_oSpeedwayModule).UnlockNetSay();

		// m_oLobby is assigned by now, so this fills the lobby rows right away instead of
		// returning early.
		OnRefresh();
	}
	
	/**
	 * Tears down the network side: it shuts down the server or deletes the client, then clears the
	 * session and destroys the active and speedway modules. Nulling m_oSpeedwayModule prevents a
	 * second delete on a repeated call.
	 */
	void DestroyNet()
	{		
		Game.LogR("@ SingleRaceNet.DestroyNet()");
		
		if ( Game.AmIServer() )
		{
			Game.ShutdownServer();			
		}
		else
		{
			ServerJoiner.DeleteClient();
			Game.DeleteClient();			
		}
	
		SpeedwaySession.Clear();
		LawmanGame.DestroyActiveGameModule();

		if ( m_oSpeedwayModule != null )
		{			
			m_oSpeedwayModule.delete();
			m_oSpeedwayModule = null;
		}
			
		LawmanGame.sm_cMenuModule.Deactivate();
		
		Game.LogR("@ Net.Destroyed()");
	}
	
	void Destroy()
	{
		ms_oNetGame = this;
					
		if ( Game.AmIServer() )
		{
			Game.SetServerState( 5, m_oStadium.m_sMapPath );
			
			for ( int l=0;l<SpeedwaySession.sm_Players.size();l++ )
			{
				NetRelay relay = (NetRelay)(SpeedwaySession.sm_Players.get(l));
				// Only real remote clients (ID above 0) are kicked and deleted; the host (0) and
				// AI relays (negative IDs) are skipped.
				if ( relay.m_nClientID > 0 )
				{
					GameObject.LogR("ForceKickClient == " + relay.m_nClientID + ";\n");
					LawmanGame.GetInstance().ForceKickClient( relay.m_nClientID );
					relay.delete();
				}
			}					
			
			// The session is cleared only after the kick loop, because that loop walks sm_Players.
			SpeedwaySession.Clear();

			Game.LogR("$$!$$ - ClearClassification? " + m_bClearCurrentClassification + "\n");
			// Stays false when NextRace is moving on to another map, so the classification
			// survives the reload.
			if (m_bClearCurrentClassification)
			{
				Game.LogR( "ClearClassification in GameSingleRaceNet.Destroy()\n" );
				SpeedwaySession.ClearCurrentClassification();
			}

			GUIModule.GetInstance().DestroyNetGame();			
			GUIModule.GetInstance().HideAllGUIs();
			GUIModule.GetInstance().ShowGUI(GUIModule.GUI_MAIN);
					
		}
		else
		{
			SpeedwaySession.Clear();
			GUIModule.GetInstance().DestroyNetGame();						
		}
		
		if ( Game.AmIServer() )
		{
			Game.ShutdownServer();
		}
		
		super.Destroy();
	}
	
	static int prof = 0;
	
	/**
	 * Builds the race from the relays and starts its setup. bObserverMode_ leaves oObserver_ out
	 * of the riders, forces the race state and raises the tape. The profiler sections prof1 to
	 * prof6 only log timings.
	 */
	public void RacePrepare( boolean bObserverMode_, NetRelay oObserver_ ) 
	{
		Game.LogR("@ RacePrepare");
		
		float fTime = 0;
		prof = GameObject.ProfileAdd("BeingPerformance2", "RacePrepare");			
		GameObject.ProfileBegin(prof);
		
		m_bFrocedRaceStart = false;
		
		// On the server, a second call is ignored while the session is marked prepared;
		// BackToLobby clears that mark.
		if ( Game.AmIServer() && SpeedwaySession.ms_bPrepared ) 
		{	
			return;
		}
				
		if	( m_bRaceAlreadyStarted ) 
		{			
			return;
		}
		
		SpeedwaySession.m_bFalstart = false;
		
		// Relays are found by class name. A null result means there are none, and the method
		// returns before anything is changed.
		GameObject[] cRelays = GameObject.GetObjectsOfClass("NetRelay");	
		if	( cRelays == null ) 
		{
			return;
		}
		
		Game.LogR("@ NetRelay " + cRelays.length);
		
		int size = cRelays.length;
		// Only the first four relays are looked at. For example, with five relays where only the
		// fifth is ready, no rider is added.
		if (size > 4)
		{
			size = 4;
		}

		m_cRiders.clear();		
		
		for( byte l=0;l<size;l++ )
		{
			NetRelay relay = (NetRelay)cRelays[l];

			// The server numbers boxes by the order riders are added (0, 1, 2, ...) and shuffles
			// them later. Clients use the box already stored in each relay.
			if ( Game.AmIServer() )
			{
				if (!bObserverMode_)
				{
					if ( relay.m_bReady ) 
					{
						m_cRiders.add( new Rider( relay, (byte)m_cRiders.size() ) );
					
						Game.LogR("$$!$$ 1. Adding rider from relay " + relay.GetNick() + 
						",box " + (byte)(m_cRiders.size()) + "\n");
					}
				}
				else
				{
					// In observer mode the observer's own relay never becomes a rider.
					if(relay != oObserver_ && relay.m_bReady) 
					{
						m_cRiders.add( new Rider( relay, (byte)m_cRiders.size() ) );
						
						Game.LogR("$$!$$ 2. Adding rider from relay " + relay.GetNick() + 
						",box " + (byte)(m_cRiders.size()) + "\n");
					}
				}				
			}
			else
			{
				if (!bObserverMode_)
				{
					if ( relay.m_bReady ) 
					{
						m_cRiders.add( new Rider( relay, (byte)relay.m_iStartBox ) );
					
						Game.LogR("$$!$$ 3. Adding rider from relay " + relay.GetNick() + 
						",box " + (byte)(relay.m_iStartBox) + "\n");
					}
				}
				else
				{
					if(relay != oObserver_ && relay.m_bReady) 
					{
						m_cRiders.add( new Rider( relay, (byte)relay.m_iStartBox ) );
						
						Game.LogR("$$!$$ 4. Adding rider from relay " + relay.GetNick() + 
						",box " + (byte)(relay.m_iStartBox) + "\n");
					}
				}				
				
			}			
			
			Game.LogR(	"$$!$$ " + "NetRelay" + "[" + l + "]: " + 
										"nick:" + " " + relay.m_sNick + ", " + 
										"rider:" + " " + relay.m_nRiderProfileID + ", " + 
										"name:" + " " + SpeedwayGame.GetRiderProfile(relay.m_nRiderProfileID) + "," + 										
										"client:" + " " + relay.m_nClientID + ", " +
										"box:" + " " + relay.m_iStartBox + ";");
		}
		
		fTime = GameObject.ProfileEnd(prof);
		GameObject.LogR("GameSingleRaceNet prof1 - " + fTime + "\n");
		GameObject.ProfileBegin(prof);
		

		if ( Game.AmIServer() )
		{
			for	( int i=0; i<m_cRiders.size(); i++ ) {
								
				Rider r = ((Rider)m_cRiders.get(i));
								
				Game.LogR("$$!$$ " + r.m_oNetRelay.GetNick() + ",box " + r.m_iStartBox + "\n");
				
			}
		
			// shuffle start boxes by random swaps
			int N = GameObject.RandomInt( 10 );
			// Makes between 0 and 9 random swaps; a pair with A == B is skipped. Example with
			// boxes 0, 1, 2: swapping A=0 and B=2 gives 2, 1, 0.
			for	(int i=0; i<N; i++)	
			{
				int A = GameObject.RandomInt( m_cRiders.size() );
				int B = GameObject.RandomInt( m_cRiders.size() );
				
				Game.LogR("$$!$$ A " + A + ", B " + B + "\n");
				
				if (A == B) continue;
				
				Rider rA = (Rider)m_cRiders.get( A );
				Rider rB = (Rider)m_cRiders.get( B );					

				byte temp = rA.m_iStartBox;
				rA.m_iStartBox = rB.m_iStartBox;
				rB.m_iStartBox = temp;
			}
		}

		for	( int i=0; i<m_cRiders.size(); i++ ) 
		{			
			Rider r = (Rider)m_cRiders.get(i);
			// The helmet colour follows the final start box, so this must come after the shuffle.
			r.m_iHelmetColorIndex = r.m_iStartBox;			

			Game.LogR("$$!$$ " + r.m_oNetRelay.GetNick() + ",box " + r.m_iStartBox + "\n");
		}			
		
		m_oRiders = new RaceRiders(m_cRiders);

		fTime = GameObject.ProfileEnd(prof);
		GameObject.LogR("GameSingleRaceNet prof2 - " + fTime + "\n");
		GameObject.ProfileBegin(prof);

		Game.LogR("$$!$$ RaceRiders:\n" + m_oRiders);
		m_oRaceMgr.InitSingleRace( m_oRiders );
		fTime = GameObject.ProfileEnd(prof);
		GameObject.LogR("GameSingleRaceNet prof3 - " + fTime + "\n");
		GameObject.ProfileBegin(prof);		
				
		m_AudienceManager.SetupAudience( 25 );
		m_AudienceManager.SetAudienceMood( 1.0f );
		fTime = GameObject.ProfileEnd(prof);
		GameObject.LogR("GameSingleRaceNet prof4 - " + fTime + "\n");
		GameObject.ProfileBegin(prof);

		// Set before the early starts below, so a repeated server call returns at the first guard.
		SpeedwaySession.ms_bPrepared = true;

		if (bObserverMode_)
		{
			m_oRaceMgr.ForceRaceState();
		}
		
		// A level without a starter man has none to hide (RaceManager only logs it missing).
		if ( m_oRaceMgr.m_StarterMan != null )
			m_oRaceMgr.m_StarterMan.Show( false );
		
		if (bObserverMode_)
		{
			// Only the observer path through ForceObserverMode raises the tape at this point.
			m_oRaceMgr.m_oStartMachine.TapeUp();
		}
		
		if ( Game.AmIServer() )
		{
			if( SpeedwaySession.sm_LocalPlayer != null )
			{
				SpeedwaySession.sm_LocalPlayer.m_bPrepared = true;
				SpeedwaySession.sm_LocalPlayer.m_bResults = false;
			}

			// Each rider's relay replicates its data before the prepare message is sent.
			for( int l=0;l<m_oRiders.number;l++ )
			{
				NetRelay relay = m_oRiders.GetRider(l).m_oNetRelay;
				relay.ReplicateData();
			}
			
			// The payload is the rider count followed by a nick and box for each rider. For
			// example, two riders give 2, "A", 1, "B", 0, sent as one message through any player
			// relay.
			NetRelay rel = SpeedwaySession.GetAnyPlayer();
			if ( rel != null )
			{
				rel.MessageNew( NetRelay.MSG_GAME_PREPARE );
				rel.MessagePackInt( m_cRiders.size() );
				for( int i=0; i < m_cRiders.size(); i++ ) 
				{			
					Rider r = (Rider)m_cRiders.get(i);

					rel.MessagePackString( r.m_oNetRelay.GetNick() );
					rel.MessagePackInt( r.m_iStartBox );

					Game.LogR("$$!$$ Send: " + r.m_oNetRelay.GetNick() + " , box " + r.m_iStartBox + "\n");
				}
				rel.MessageSend();
			}
			 
		}

		
		fTime = GameObject.ProfileEnd(prof);
		GameObject.LogR("GameSingleRaceNet prof5 - " + fTime + "\n");
		GameObject.ProfileBegin(prof);

		// With a single player in the session, the race goes straight to waiting for the start.
		if( SpeedwaySession.GetPlayersCnt() == 1 )
		{
			RaceStart();
		}
		m_oRaceMgr.m_fTotalRaceTime = 0;
		
		NetServerSettings cSettings = new NetServerSettings();
		cSettings.Load();
		
		// The settings are reloaded, so a changed maximum race time applies from the next race.
		m_oRaceMgr.m_iMaxRaceTime = cSettings.GetMaxRaceTime();
		
		// RaceRestart and Falstart compare this count with the maximum race number on a dedicated
		// server.
		m_oRaceMgr.m_iTotalRaceNum++;
		
		m_bRaceAlreadyStarted = true;
		SpeedwaySession.SetRaceStarted(true);
		
		
		// BackToLobby only acts when m_bRaceAlreadyStarted is true, which is why this check comes
		// after that flag is set.
		if (Game.AmIServer() && m_cRiders.size() == 0)
		{
			Game.LogR("NO RIDERS AT ALL WERE ADDED! QUIT TO LOBBY!\n");
			BackToLobby();
		}
		
		Game.LogR("@ RacePrepare ... OK");
		fTime = GameObject.ProfileEnd(prof);
		GameObject.LogR("GameSingleRaceNet prof6 - " + fTime + "\n");
	}	

	/**
	 * On a dedicated server that has reached the race limit, this moves to the next map and resets
	 * the count instead of restarting. Otherwise it schedules the restart event in 5 seconds and
	 * tells clients.
	 */
	void RaceRestart() 
	{
		Game.LogR("RaceRestart()\n");
		
		if(IsGameDedicated())
		{
			NetServerSettings cSettings = new NetServerSettings();
			cSettings.Load();
			
			if(m_oRaceMgr.m_iTotalRaceNum >= cSettings.GetMaxRaceNum())
			{
				NextRace();
				m_oRaceMgr.m_iTotalRaceNum = 0;
				return;
			}
		}		
		((SpeedwayModuleNet)m_oSpeedwayModule).NetEventIn( SpeedwayModuleNet.NET_EVENT_RESTART, 5.0f );
		if( SpeedwaySession.sm_LocalPlayer != null )
		{
			SpeedwaySession.sm_LocalPlayer.MessageNew( NetRelay.MSG_GAME_RESTART_INFO );
			SpeedwaySession.sm_LocalPlayer.MessageSend();			
		}
		else
		{
			SpeedwaySession.SendMessageToAll( NetRelay.MSG_GAME_RESTART_INFO );
		}
	}

	/**
	 * A restart is carried out by returning to the lobby, where players ready up again.
	 */
	void RaceRestartNow() 
	{
		Game.LogR("RaceRestart() riders.number == " + m_oRiders.number );

		BackToLobby();
	}
	
	
	void RaceResults() 
	{
		if ( m_oRaceMgr != null )
		{
			m_oRaceMgr.SetStateRaceResults();
		}
	}
	
	
	/**
	 * Clears the fallen and excluded state on each rider's relay and motor, skipping null entries,
	 * before the race manager waits for the start.
	 */
	void RaceStart() 
	{
		for( int l=0;l<m_oRiders.number;l++ )
		{
			Rider r = m_oRiders.GetRider(l);
			if (r != null) 
			{
				NetRelay relay = r.m_oNetRelay;
				if (relay != null) 
				{					
					relay.m_bFallen = false;
					relay.m_nExcluded = 0;
					if (r.m_Motor != null) 
					{						
						r.m_Motor.Reset( false );
						r.m_Motor.SetExcluded(0);
						Game.LogR("@3 relay.m_bFallen = " + relay.m_bFallen + "\n" + r.RaceInfo());
					}
				}
			}
		}

		if ( m_oRaceMgr != null )
		m_oRaceMgr.SetStateWaitForStart();
	}
	
	
	/**
	 * Creates AI relays with client IDs -1, -2, and so on. Each gets the profile at rank index
	 * minus one, and start boxes continue from the current rider count.
	 */
	void FillRiders( ArrayList profiles_ )
	{
		for	( int i=0; i<profiles_.size(); i++) 
		{
			RiderProfile p = (RiderProfile)(profiles_.get(i));
			NetRelay cPlayer = (NetRelay) m_oSpeedwayModule.CreateObjectNet("NetRelay", -1-i );
			cPlayer.m_nClientID = -1-i;
			cPlayer.m_nRiderProfileID = p.m_iRankIndex - 1;
			cPlayer.m_bPrepared = true;
			cPlayer.m_bReady = true;
			cPlayer.SetNick(p.GetNames());
			cPlayer.m_bAI = true;
			cPlayer.m_bRaceAlreadyStarted = true;
			Game.LogR("@ Rider " + p);
			m_cRiders.add( new Rider( cPlayer, (byte)m_cRiders.size(), Rider.PLAYER_CPU_NET ) );
		}
	}
	
	
	// fills profiles_ with random profiles not used by the current riders
	void FillProfiles( ArrayList profiles_ )
	{
		// Ranks of riders already present are passed to Sub. Get(i) - 1 converts a rank to a
		// profile index, the same rank-minus-one rule that FillRiders uses.
		Lotto lotto = new Lotto( 1, SpeedwayGame.GetRiderProfilesNum() );
									
		for( int i=0; i<m_cRiders.size(); i++ ) 
		{
			lotto.Sub( ((Rider)(m_cRiders.get(i))).m_Profile.m_iRankIndex );
		}
			
		int i = 0;
		// Tops the list up to four riders in total. For example, with one rider and an empty list,
		// three profiles are added.
		while( profiles_.size() < 4 - m_cRiders.size() )
		{
			profiles_.add( SpeedwayGame.GetRiderProfile( lotto.Get(i) - 1 ) ); 
			i++;
		}
	}
		
	
	void OnClientJoin( int nClientID_, Module oModule_ )
	{		
		// A repeated join for a host ID that already has a relay is ignored.
		if ( SpeedwaySession.FindPlayerByHostId( nClientID_ ) != null ) 
		{
				Game.LogR("SpeedwaySession.FindPlayerByHostId(" + nClientID_ + ") != null\n");
			
			return;
		}
		
		
		GameObject.LogR("OnClientJoin @" + nClientID_);
		NetRelay relay = SpeedwaySession.NewPlayer( oModule_, nClientID_ );
		relay.ActivateOnModule();
		// The new relay calls RequestInfo once a second.
		relay.CallMethodEvery("RequestInfo", 1.0f);
		
		if ( Game.AmIServer() )
		{
			SpeedwaySession.AddToResultWait( relay );	
		
			
			NetServerSettings cSettings = new NetServerSettings();
			cSettings.Load();
			
			// The count already includes the new player. For example, with a maximum of 4, a fifth
			// join gives 5 > 4 and the relay is marked as having no slot.
			if ( SpeedwaySession.GetPlayersCnt() > cSettings.GetMaxPlayers() )
			{			
				Game.LogR("Too many players! " + relay.GetNick() + " has to be disconnected!\n");
				relay.m_bNoSlotForMe = true;
			}
		}
	}
	
	void OnClientLeft( int nClientID_ )
	{
		GameObject.LogR("OnClientLeft @" + nClientID_);
		// Leaves for unknown host IDs are only logged.
		NetRelay player = SpeedwaySession.FindPlayerByHostId( nClientID_ );
		
		
		if ( player == null )
		{		
			GameObject.LogR("Client @" + nClientID_ + " not found!");
			return;
		}
		
		// The rider goes through the race manager when one exists; otherwise it is only removed
		// from RaceRiders.
		if( m_oRaceMgr != null && player.m_Motor != null)
		{
			m_oRaceMgr.ThrowRider( player.m_Motor.m_Rider );
		}		
		else
		{
			if( m_oRiders != null && player.m_Motor != null)
			{
				m_oRiders.SubRider( player.m_Motor.m_Rider );
			}			
		}
		
		SpeedwaySession.PlayerDestroyed( player );
		
		GUI gui = m_oSpeedwayModule.FindGUI( GUIModule.GUI_RACE_SHOW_RESULTS );
		if( gui != null )
		{
			((RaceShowResults)gui).Refresh();
		}
	
		
		// The server tells the remaining players which client ID left.
		if ( Game.AmIServer() )
		{
			if ( SpeedwaySession.sm_LocalPlayer != null )
			{
				SpeedwaySession.sm_LocalPlayer.MessageNew( NetRelay.MSG_CLIENT_LEFT );
				SpeedwaySession.sm_LocalPlayer.MessagePackInt( nClientID_ );
				SpeedwaySession.sm_LocalPlayer.MessageSend();
			}
			else
			{
				SpeedwaySession.SendMessageToAllClientID( NetRelay.MSG_CLIENT_LEFT, nClientID_ ); 
			}
		}
	}

	void ThrowClient(int nClientID_)
	{
		// Only the server can kick.
		if ( Game.AmIServer() )
		{		
			if ( SpeedwaySession.sm_LocalPlayer != null )
			{
				SpeedwaySession.sm_LocalPlayer.MessageNew( NetRelay.MSG_KICKED );
				SpeedwaySession.sm_LocalPlayer.MessageSendHost( nClientID_ );
			}
			else
			{
				SpeedwaySession.SendMessageToHost( NetRelay.MSG_KICKED, nClientID_ ); 
			}

			NetRelay player = SpeedwaySession.FindPlayerByHostId( nClientID_ );
			if ( player != null )
			{
				// MSG_KICKED goes to the kicked host first. The kick itself happens after 3
				// seconds, while the rider is removed now.
				player.KickOutIn( 3.0f );
				if( m_oRaceMgr != null && player.m_Motor != null)
				{
					m_oRaceMgr.ThrowRider( player.m_Motor.m_Rider );
				}
				// Unlike OnClientLeft, the rider is removed from both the race manager and
				// RaceRiders when both exist.
				if( m_oRiders != null && player.m_Motor != null)
				{
					m_oRiders.SubRider( player.m_Motor.m_Rider );
				}
				SpeedwaySession.PlayerDestroyed( player );
			}
			GameObject.LogR("ThrowClient @" + nClientID_ );
		}	
	}
	
	void OnRefresh()
	{
		if ( m_oLobby == null )
		{		
			return;
		}
			

		// Clients refresh their session copy before reading the player list.
		if ( Game.AmIClient() )
		{
			SpeedwaySession.Refresh();	
		}

		int l=0;

		int size = SpeedwaySession.sm_Players.size();
		
		// Players beyond NetLobby.ROWS get no lobby row.
		if (size > NetLobby.ROWS)
		{
			size = NetLobby.ROWS;
		}		
		
		for( ;l<size;l++ )
		{
			NetRelay relayOfPlayer = (NetRelay)(SpeedwaySession.sm_Players.get(l));
			
			m_oLobby.m_tNetID[l] = relayOfPlayer.m_nClientID;
			
			if (!relayOfPlayer.IsCheater())
			{
				m_oLobby.m_tResults[l].SetTextColor(relayOfPlayer.GetNetIsOwner() ? GUI.COLOR_WHITE : GUI.COLOR_NORMAL);
				m_oLobby.m_tResults[l].SetNetText( relayOfPlayer.GetNick(), "" + relayOfPlayer.GetPoints() );
			}
			else
			{
				m_oLobby.m_tResults[l].SetTextColor(GUI.COLOR_RED);
				m_oLobby.m_tResults[l].SetNetText( relayOfPlayer.GetNick() + " " + Text.Get("&IsCheating&"), "" + relayOfPlayer.GetPoints() );
			}
			// Only the player's own row has an active ready button.
			m_oLobby.m_tReady[l].ProcessMouse(relayOfPlayer.GetNetIsOwner());
			m_oLobby.m_tReady[l].SetDisabled(!relayOfPlayer.GetNetIsOwner());
			
			// The ready label is written only for other players' rows; the own row's label is not
			// set here.
			if(!relayOfPlayer.GetNetIsOwner())
			{
				if(relayOfPlayer.m_bReady)
				{
					m_oLobby.m_tReady[l].SetText("&NetLobby_Ready&");
				}
				else
				{				
					m_oLobby.m_tReady[l].SetText("&NetLobby_NotReady&");
				}
			}

			if ( Game.AmIServer() )
			{
				// Kick boxes are visible only for remote clients (ID above 0).
				m_oLobby.m_tKick[l].SetVisible(relayOfPlayer.m_nClientID > 0);
				
				// A checked kick box is acted on during refresh. It is unchecked once acted on, or
				// when its slot is hidden.
				if (m_oLobby.m_tKick[l].m_bChecked )
				{
					m_oLobby.m_tKick[l].SetCheck(false);
					ThrowClient(relayOfPlayer.m_nClientID);
					// ThrowClient changes sm_Players, so rows shift. The refresh restarts from
					// scratch, and the return keeps this loop from going on with old indices.
					OnRefresh();
					return;
				}
			}
				
			if( !m_oLobby.m_tResults[l].IsActuallyVisible() ) 
				m_oLobby.m_tResults[l].Show();				
		}
		
		// Rows left over are hidden, and their kick boxes are unchecked.
		for( ;l<NetLobby.ROWS;l++ )
		{
			if (m_oLobby.m_tResults[l].IsActuallyVisible()) 
			{
				m_oLobby.m_tResults[l].Hide();
				m_oLobby.m_tKick[l].SetCheck(false);
			}
		}
	}				
	
	
	/**
	 * Server only. If more maps remain, clients are told to load the next level and the
	 * classification is kept. Otherwise it is game over and the classification is cleared, with
	 * the stadium load or game over following 3 seconds later in either case.
	 */
	void NextRace()
	{
		GameObject.LogR( "GameSingleRaceNet.NextRace()\n" );
		
		if ( GameObject.AmIServer() )
		{
			if (!ServerCreator.sm_cServerInfo.IsCurrentMapLast())
			{
				if ( SpeedwaySession.sm_LocalPlayer != null ) 
				{
					SpeedwaySession.sm_LocalPlayer.MessageNew( NetRelay.MSG_LOAD_NEXT_LEVEL );		
					SpeedwaySession.sm_LocalPlayer.MessageSend();
				}
				else
				{
					SpeedwaySession.SendMessageToAll( NetRelay.MSG_LOAD_NEXT_LEVEL );	
				}
				
				Game.LogR("ClearClassification set to FALSE\n");
				m_bClearCurrentClassification = false;				
				GUIModule.GetInstance().LoadNextStadium( 3.0f );		
				((SpeedwayModuleNet)m_oSpeedwayModule).LockNetSay();
			}
			else
			{
				if ( SpeedwaySession.sm_LocalPlayer != null ) 
				{
					SpeedwaySession.sm_LocalPlayer.MessageNew( NetRelay.MSG_GAME_OVER );
					SpeedwaySession.sm_LocalPlayer.MessageSend();
				}
				else
				{
					SpeedwaySession.SendMessageToAll( NetRelay.MSG_GAME_OVER );
				}
				
				Game.LogR("ClearClassification set to TRUE\n");
				m_bClearCurrentClassification = true;
				GUIModule.GetInstance().GameOverIn( 3.0f );	
				((SpeedwayModuleNet)m_oSpeedwayModule).LockNetSay();
			}
		}			
	}
	
	void TryAutoRestartRace()
	{			
		// auto-restart race by server in dedicated mode
		if( Game.AmIServer() && IsGameDedicated() )
		{
			//wait for new clients in lobby for few seconds
			if(SpeedwaySession.GetPlayersCnt() > 0)
			{
				((SpeedwayModuleNet)m_oSpeedwayModule).NetRaceRestartInDelayed( 5.0f, 6.0f );				
			}
			else
			{
				// With no players left there is nobody to wait for, so the server goes back to the
				// lobby.
				BackToLobby();
			}
		}							
	}
	
	
	/**
	 * Does nothing unless a race was started. Its steps: delete the race, destroy the players'
	 * motors, reset the race flags, make everyone unready, and clear ms_bPrepared so the next
	 * RacePrepare runs.
	 */
	void BackToLobby()
	{
		if( m_bRaceAlreadyStarted )
		{
			if( m_oRaceMgr != null )
			{
				m_oRaceMgr.RaceDeleteNet();
			}
			for( int i=0; i<SpeedwaySession.GetPlayersCnt(); i++ )
				SpeedwaySession.GetPlayer(i).OnMotorDestroyed();
			
			GUIModule.GetInstance().RemoveGUI(GUIModule.GUI_RACE_RESULTS);
			
			m_bRaceAlreadyStarted = false;
			
			m_cRiders.clear();			
			SpeedwaySession.MakeAllUnready();
			SpeedwaySession.ms_bPrepared = false;
	
			m_oLobby.Show();		
			// Row 0's ready label is reset here because OnRefresh does not write the label on the
			// player's own row.
			m_oLobby.m_tReady[0].SetText("&NetLobby_Ready&");

			OnRefresh();
		}
	}
	
	/**
	 * Client only, and it runs at most once per instance, because m_bForcedObserverMode is never
	 * set back to false here. Once RacePrepare has built the riders, the camera replays the first
	 * rider.
	 */
	void ForceObserverMode( NetRelay observer )
	{
		if ( !Game.AmIClient() ) return;
		
		GameObject.LogR("GameSingleRaceNet.ForceObserverMode()\n");
		if (!m_bForcedObserverMode)
		{		
			m_bForcedObserverMode = true;
			RacePrepare(true, observer);
			m_oRaceMgr.ShowGUI( GUIModule.GUI_RACE_SHOW_RESULTS ); 
			m_oRaceMgr.m_CameraRider = m_oRiders.GetRiderFirst();
			m_oRaceMgr.m_CameraManager.SetMode(CameraManager.CM_REPLAY);
		}
	}
	
	/**
	 * Schedules a forced start in 5 seconds and tells clients. ForceRaceStartNow then prepares the
	 * race on the server, and BreakNetEvent cancels it.
	 */
	void ForceRaceStart()
	{
		((SpeedwayModuleNet)m_oSpeedwayModule).NetEventIn( SpeedwayModuleNet.NET_EVENT_FORCED_START, 5.0f );	
		m_bFrocedRaceStart = true;				
				
		if ( SpeedwaySession.sm_LocalPlayer != null ) 
		{
			SpeedwaySession.sm_LocalPlayer.MessageNew( NetRelay.MSG_FORCED_START_INFO );
			SpeedwaySession.sm_LocalPlayer.MessageSend();			
		}
		else
		{
			SpeedwaySession.SendMessageToAll( NetRelay.MSG_FORCED_START_INFO );	
		}	
	}

	
	/**
	 * Both server and client clear the forced-start flag.
	 */
	void ForceRaceStartNow()
	{
		if ( Game.AmIServer() )
		{
			RacePrepare(false, null);		
		}
		
		m_bFrocedRaceStart = false;		
	}
	
	/**
	 * Cancels the pending net event, clears the forced-start flag and tells the other players.
	 */
	void BreakNetEvent()
	{
		((SpeedwayModuleNet)m_oSpeedwayModule).BreakNetEvent();	
		
		m_bFrocedRaceStart = false;		
		
		if ( SpeedwaySession.sm_LocalPlayer != null ) 
		{
			SpeedwaySession.sm_LocalPlayer.MessageNew( NetRelay.MSG_BREAK_NET_EVENT );
			SpeedwaySession.sm_LocalPlayer.MessageSend();
		}
		else
		{
			SpeedwaySession.SendMessageToAll( NetRelay.MSG_BREAK_NET_EVENT );
		}
	}	
	
	NetLobby GetLobby()
	{	
		return m_oLobby;
	}
	
	boolean IsInLobby()
	{
		// True only while the lobby exists and is actually on screen.
		return (GetLobby() != null && GetLobby().IsActuallyVisible()) ? true: false;
	}

	
	/**
	 * Uses the same race limit check as RaceRestart. Otherwise it schedules the false start event
	 * in 3 seconds, and sets m_bFalstart, which RacePrepare clears for the next race.
	 */
	void Falstart()
	{
		if( IsGameDedicated() )
		{
			NetServerSettings cSettings = new NetServerSettings();
			cSettings.Load();
			
			if( m_oRaceMgr.m_iTotalRaceNum >= cSettings.GetMaxRaceNum() )
			{
				NextRace();
				m_oRaceMgr.m_iTotalRaceNum = 0;
				return;
			}
		}		
		((SpeedwayModuleNet)m_oSpeedwayModule).NetEventIn( SpeedwayModuleNet.NET_EVENT_FALSTART, 3.0f );
		if (SpeedwaySession.sm_LocalPlayer != null)
		{
			SpeedwaySession.sm_LocalPlayer.MessageNew(NetRelay.MSG_FALSTART_INFO);
			SpeedwaySession.sm_LocalPlayer.MessageSend();
		}
		else
		{
			SpeedwaySession.SendMessageToAll(NetRelay.MSG_FALSTART_INFO);
		}
		SpeedwaySession.m_bFalstart = true;
	}

	void OnPlayerCheating()
	{
		SpeedwaySession.SendPlayerCheatingToAll();
	}
}
