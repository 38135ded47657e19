import java.util.ArrayList;

/**
 * The module of the league garage (garage.map): the hub screen (44) and the screens reached from
 * it, a camera that turns to the place of the chosen button, the team's objects (motors in the
 * team's skin, the cups won) and the notifications of the league's phases. Every scene object is
 * optional, so an empty scene works: the camera places then sit at the origin.
 */
public class GarageModule extends GUIModule
{
	static final String CS_START = "CS_START";
	static final String CS_CUP = "CS_CUP";

	/**
	 * Camera places: the start view, the cup shelf and one for each button of the hub. A place
	 * is a scene object of that name, its look-at target one named with "_T".
	 */
	static final String[] m_CamSetsNames =
	{
		CS_START, CS_CUP, "ID_TOURNAMENT", "ID_CALLENDAR", "ID_TABLE", "ID_SHOP", "ID_TUNING",
		"ID_TEST_RIDE", "ID_OPTIONS", "ID_CUP", "ID_BETTING", "ID_EXIT"
	};

	static final String ID_SHOP = "ID_SHOP";
	static final String ID_BETTING = "ID_BETTING";

	static final float SHOP_TRANSITION_TIME = 1.0f;

	ArrayList m_lCameraSets = new ArrayList();
	GarageCameraSet m_TargetCS = null;

	LeagueGarage m_oGUI = null;

	boolean m_bShopTransition = false;
	boolean m_bShopUIShown = false;

	public void OnPostCreate()
	{
		TimerStart();

		InitCameraSets();
		UpdateTeamObjects();

		ShowGUI( GUI_LEAGUE_GARAGE );
		m_oGUI = (LeagueGarage)GetGUI( GUI_LEAGUE_GARAGE );
		LookAt( CS_START );
		CallOnFrameEnd( "ShowNotification" );
	}

	void InitCameraSets()
	{
		Vector vPos = new Vector();
		Vector vLookAt = new Vector();

		for( int i = 0; i < m_CamSetsNames.length; i++ )
		{
			vPos.Set( 0, 0, 0 );
			vLookAt.Set( 0, 0, 0 );

			MeshObject m = (MeshObject)GetObjectByName( m_CamSetsNames[i] );
			if( m != null )
				m.GetPosition( vPos );
			m = (MeshObject)GetObjectByName( m_CamSetsNames[i] + "_T" );
			if( m != null )
				m.GetPosition( vLookAt );

			m_lCameraSets.add( new GarageCameraSet( m_CamSetsNames[i], vPos, vLookAt ) );
		}
	}

	GarageCameraSet GetCameraSet( String sName_ )
	{
		for( int i = 0; i < m_lCameraSets.size(); i++ )
		{
			GarageCameraSet cs = (GarageCameraSet)m_lCameraSets.get(i);
			if( cs.GetName().equals( sName_ ) )
				return cs;
		}
		return null;
	}

	/**
	 * Makes the named place the camera's target. The shop place also starts the walk to the shop,
	 * whose screen opens when it ends; the betting place opens the betting screen.
	 */
	public void LookAt( String sName_ )
	{
		GarageCameraSet cs = GetCameraSet( sName_ );
		if( cs == null )
		{
			LogR( "GarageModule - trying to set not existing cam set: " + sName_ + "\n" );
			return;
		}
		m_TargetCS = cs;

		if( sName_.equals( ID_SHOP ) && !m_bShopUIShown )
		{
			m_bShopTransition = true;
			CallMethodIn( "OnShopTransitionEnd", SHOP_TRANSITION_TIME );
		}
		else if( sName_.equals( ID_BETTING ) )
		{
			m_oGUI.Hide();
			ShowGUI( GUI_BETTING );
		}
	}

	public void OnShopTransitionEnd()
	{
		m_bShopTransition = false;
		m_bShopUIShown = true;
		ShowGUI( GUI_GP_SHOP );
	}

	/**
	 * The notifications of the league's phases: 1 the regular season is over, 2 the barrage
	 * starts, 3 the season is over. Each leads to the after-phase screen, which takes the league
	 * on. It opens at the end of the frame, so a jump over several events shows the last phase.
	 */
	void NotifyPlayer( int iNotification_ )
	{
		LogR( "$$!$$ - GarageModule.NotifyPlayer(" + iNotification_ + ")\n" );

		League.m_bAfterPhaseNotification = true;
		CallOnFrameEnd( "ShowNotification" );
	}

	/**
	 * Refreshes the hub and lets the waiting notifications show at the end of the frame.
	 */
	void UpdateUI()
	{
		if( m_oGUI == null )
			return;

		m_oGUI.Update();
		CallOnFrameEnd( "ShowNotification" );
	}

	/**
	 * One waiting notification takes the place of the hub: the after-phase screen first, then
	 * the money earned, then a bet card whose events are all finished. Each of them returns to
	 * the hub, which shows the next.
	 */
	public void ShowNotification()
	{
		if( m_oGUI == null )
			return;

		if( League.m_bAfterPhaseNotification )
		{
			if( !IsGUIVisible( GUI_AFTER_PHASE ) )
			{
				HideAllGUIs();
				ShowGUI( GUI_AFTER_PHASE );
			}
			return;
		}

		if( !m_oGUI.IsVisible() )
			return;

		BetCard card = League.GetInstance().m_BetCard;

		if( League.m_bMoneyNotification )
		{
			m_oGUI.Hide();
			ShowGUI( GUI_MONEY_INFO );
		}
		else if( card != null && BetInfo.IsCardFinished( card ) )
		{
			m_oGUI.Hide();
			ShowGUI( GUI_BET_INFO, card );
		}
	}

	/**
	 * The board on the garage wall shows the table place and the cash.
	 */
	void UpdateWallboard()
	{
		League league = League.GetInstance();
		if( league.m_PlayerTeam == null )
			return;

		// Outside the cup phase the table is kept in League's order, as the table screens do.
		if( !league.IsCupStage() )
			league.SortTables();

		GUI hub = FindGUI( GUI_LEAGUE_GARAGE );
		UIStatic board = hub != null ? (UIStatic)hub.GetElem( "ID_WALLBOARD" ) : null;
		if( board != null )
			board.SetText( Text.Get( "&CurrentTablePos&: " ) + ( league.GetTeamTablePos( league.m_PlayerTeam ) + 1 )
				+ "\n" + Text.Get( "&Info_Cash&: " ) + (int)league.GetPlayerRider().m_fCash );
	}

	/**
	 * The motors in the garage wear the player's team skin and the cups won stand on the shelf
	 * (objects MOTOR_1.. and CUP_0 to CUP_5).
	 */
	void UpdateTeamObjects()
	{
		League league = League.GetInstance();

		MeshObject m = (MeshObject)GetObjectByName( "MOTOR_1" );
		for( int k = 1; m != null && league.m_PlayerTeam != null; k++, m = (MeshObject)GetObjectByName( "MOTOR_" + k ) )
			m.SetSkin( league.m_PlayerTeam.GetSkinName() );

		for( int i = 0; i < League.CUP_NUM; i++ )
		{
			m = (MeshObject)GetObjectByName( "CUP_" + i );
			if( m != null )
				m.EnableRendering( league.WasCupWonByPlayer( i ) );
		}
	}

	public void OnEscape()
	{
		if( !m_bShopTransition )
			super.OnEscape();
	}
}
