/**
 * Runs the league garage menu: OnInit takes the League singleton and the GarageModule, and Update
 * refreshes the next-match text, the garage wallboard and the tournament button label. Button
 * presses go through OnUICommand, which either opens another garage GUI and hides this one, or
 * defers a named handler to the end of the frame, and usually turns the garage camera to the
 * pressed element. Yes/no dialog answers return through OnYesDlg and OnNoDlg, which either start
 * the next tournament or leave the league. OnInit must run first, since Show, Update and the
 * handlers use the fields it sets.
 */
public class  LeagueGarage extends GUI
{
	//--Data----------------------------------------------------
	League								m_League		= null;

	GarageModule						m_oGarageModule	= null;

	UIStatic							m_oPlayerInfo	= null;
	UIButton							m_oTournament	= null;
	int									m_iLastStageNotification = -1;
	
	static final float					MINIMAL_MOTOR_CONDITION	= 0.8f;
	//--Methods-------------------------------------------------

//----------------------------------------------------------
LeagueGarage(){ m_sFileName = "data\\menu\\scr\\LeagueGarage.scr"; }

//----------------------------------------------------------
public void OnInit()
{
	super.OnInit();
	m_bInited = true;

	m_League = League.GetInstance();
	m_oGarageModule = (GarageModule)GetModule();

	m_oPlayerInfo = (UIStatic)GetElem("ID_PLAYER_INFO");
	m_oTournament = (UIButton)GetElem("ID_TOURNAMENT");
	
	// Without a player profile the button keeps its script text and no refresh runs here.
	if( SpeedwayGame.ms_oPlayerProfile != null )
	{
		if(m_League.IsPlayerEventNext())
			m_oTournament.SetText(Text.Get("&LeagueGarage_Tournament&"));
		else
			m_oTournament.SetText(Text.Get("&LeagueGarage_ToPlayerTournament&"));

		Update();
	}
}

//----------------------------------------------------------
void UpdatePlayerInfo()
{
	//Update player next match info
	String sNextMatch = new StringBuffer("&NextMatch&: ").append(League.GetInstance().GetNextPlayerEventInfo()).toString();

	// The next-event text is read from the League singleton on each refresh, so it reflects any
	// jump or skip made since the last call.
	m_oPlayerInfo.SetText(sNextMatch);
}

//----------------------------------------------------------
void OnUICommand(	UIWindow		oSender_,	int nCommand_ )
{
	super.OnUICommand( oSender_, nCommand_ );
	switch( nCommand_ )
	{
		case 0:
		{
			if( oSender_.m_sId.equals("ID_EXIT"))
			{
				// The exit confirmation is deferred to the end of the frame instead of opening
				// inside the command callback.
				CallOnFrameEnd("OnExit");
			}
			else if( oSender_.m_sId.equals("ID_TOURNAMENT"))
			{
				// When the player's event is next, entry is confirmed through DLG_ENTER_TOURNAMENT,
				// which OnYesDlg and OnNoDlg handle. Otherwise the league only jumps ahead, and
				// Update refreshes the button so the next press offers entry.
				if(m_League.IsPlayerEventNext())
				{
					// Entry needs the player's rider to be ready; otherwise a hint is shown and no
					// tournament dialog opens.
					if( GetPlayerRider().IsReadyForTournament() )
					{
						YesNoDialog(DLG_ENTER_TOURNAMENT, Text.Get("&Dialog_EnterTournament&") );
					}
					else
					{
						HintDialog( 1, Text.Get("&Dialog_NotReadyForTour&") );
					}
				}
				else
				{
					m_League.JumpToNextPlayerEvent();
					Update();
				}
				m_oGarageModule.LookAt( oSender_.m_sId );
			}
			else if( oSender_.m_sId.equals("ID_CALLENDAR"))
			{
				m_oGarageModule.ShowGUI( GUIModule.GUI_CALLENDAR );
				Hide();
			}
			else if( oSender_.m_sId.equals("ID_TABLE"))
			{
				// During the cup stage the table button opens the cup tree instead of the league
				// table.
				if( m_League.IsCupStage() )
				{
					m_oGarageModule.ShowGUI( GUIModule.GUI_CUP_TREE );
					Hide();
				}
				else
				{
					m_oGarageModule.ShowGUI( GUIModule.GUI_TABLE );
					Hide();
				}
			}
			else if( oSender_.m_sId.equals("ID_SHOP"))
			{
				// The shop opens no GUI from here; this screen only hides and the camera turns to
				// the shop.
				Hide();
				m_oGarageModule.LookAt( oSender_.m_sId );
			}
			else if( oSender_.m_sId.equals("ID_TUNING"))
			{
				m_oGarageModule.ShowGUI( GUIModule.GUI_TOURNAMENT_GARAGE );
				Hide();
				m_oGarageModule.LookAt( oSender_.m_sId );
			}
			else if( oSender_.m_sId.equals("ID_TEST_RIDE"))
			{
				CallOnFrameEnd("OnTestRide");
				m_oGarageModule.LookAt( oSender_.m_sId );
			}
			else if( oSender_.m_sId.equals("ID_OPTIONS"))
			{
				CallOnFrameEnd("OnOptions");
				m_oGarageModule.LookAt( oSender_.m_sId );
			}
			else if( oSender_.m_sId.equals("ID_CUP"))
			{
				CallOnFrameEnd("OnCups");
				m_oGarageModule.LookAt( oSender_.m_sId );
			}
			else
			{
				m_oGarageModule.LookAt( oSender_.m_sId );
			}
			break;
		}
	}
}

//----------------------------------------------------------
void OnExit()
{
	YesNoDialog( DLG_EXIT_LEAGUE, Text.Get("&Dialog_ExitLeague&") );
}

//----------------------------------------------------------
void OnEscape()
{
	// Escape is ignored while the garage module reports a shop transition.
	if( !m_oGarageModule.m_bShopTransition )
	{
		OnExit();
	}
}

//----------------------------------------------------------
void OnYesDlg( int	nID_ )
{
	// Input from mouse, keyboard and joystick is turned back on whichever dialog was answered.
	ProcessMouse(true);
	ProcessKb(true);
	ProcessJoy(true);

	if( nID_ ==  DLG_ENTER_TOURNAMENT )
	{
		// The game is autosaved before the garage is left and a random track is picked, and the
		// league advances to the next tournament last.
		Saver.SaveGame(Saver.AUTO_SAVE);
		SpeedwayGame.GetSingleton().ExitLeagueGarage( false );
		RandomTrackPlayer.GetSingleton().NextRandomTrack( GUIModule.GetInstance() );
		League.GetInstance().NextTournament();
	}
	else if( nID_ == DLG_EXIT_LEAGUE )
	{
		SpeedwayGame.GetSingleton().ExitLeagueGarage(true);
		// The league singleton is destroyed only if one exists, after the garage has been left.
		if(League.IsInstance())
			League.DestroyInstance();
	}
}

//----------------------------------------------------------
void OnNoDlg( int	nID_ )
{
	ProcessMouse(true);
	ProcessKb(true);
	ProcessJoy(true);

	if( nID_ ==  DLG_ENTER_TOURNAMENT )
	{
		// Declining the tournament turns the camera back to the start position.
		m_oGarageModule.LookAt( GarageModule.CS_START );
	}
}

//----------------------------------------------------------
public void Show()
{
	super.Show();
	Update();
	// Showing this screen clears the garage module's shop-shown flag.
	m_oGarageModule.m_bShopUIShown = false;
}

//----------------------------------------------------------
void Update()
{
	UpdatePlayerInfo();
	m_oGarageModule.UpdateWallboard();
	if(m_League.IsPlayerEventNext())
		m_oTournament.SetText(Text.Get("&LeagueGarage_Tournament&"));
	else
		m_oTournament.SetText(Text.Get("&LeagueGarage_ToPlayerTournament&"));
}

//----------------------------------------------------------
	void _SkipPhase()
	{
		// Both underscored methods only forward to the league's methods of the same name.
		m_League._SkipPhase();
	}
//----------------------------------------------------------
	void _ForceJumpToNextPlayerEvent()
	{
		m_League._ForceJumpToNextPlayerEvent();
	}
//----------------------------------------------------------
void OnTestRide()
{
	m_oGarageModule.ShowGUI( GUIModule.GUI_TEST_RIDE );
	Hide();
}

//----------------------------------------------------------
void OnOptions()
{
	m_oGarageModule.ShowGUI( GUIModule.GUI_GARAGE_OPTIONS );
	Hide();
}

//----------------------------------------------------------
void OnCups()
{
	m_oGarageModule.ShowGUI( GUIModule.GUI_CUPS );
	Hide();
}

//----------------------------------------------------------
	private Rider GetPlayerRider()
	{
		return League.GetInstance().GetPlayerRider();
	}
}
