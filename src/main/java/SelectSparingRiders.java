import java.util.ArrayList;

/**
 * Up to three riders of the player's team to race against in a test ride (ID_RIDER_0 to
 * ID_RIDER_6 are checked on and off, ID_START starts the race).
 */
public class SelectSparingRiders extends GUI
{
	static final int MAX_RIDERS = 7;
	static final int MAX_SPARING = 3;

	UIButton[] m_oRiders = new UIButton[ MAX_RIDERS ];
	Rider[] m_tRiders = new Rider[ MAX_RIDERS ];
	UIButton m_oStart = null;

	SelectSparingRiders()
	{
		m_sFileName = "data\\menu\\scr\\SelectSparingRiders.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		m_oStart = (UIButton)GetElem( "ID_START" );
		for( int i = 0; i < MAX_RIDERS; i++ )
			m_oRiders[i] = (UIButton)GetElem( "ID_RIDER_" + i );
	}

	/**
	 * The team's riders other than the player's, none checked.
	 */
	public void Show()
	{
		Team team = League.GetInstance().m_PlayerTeam;
		int k = 0;
		for( int i = 0; i < team.GetRiderCount() && k < MAX_RIDERS; i++ )
		{
			Rider r = team.GetRider( i );
			if( r.IsHuman() )
				continue;
			m_tRiders[k] = r;
			m_oRiders[k].SetText( r.m_Profile.GetNames() );
			m_oRiders[k].SetCheck( false );
			m_oRiders[k].SetVisible( true );
			k++;
		}
		for( ; k < MAX_RIDERS; k++ )
		{
			m_tRiders[k] = null;
			m_oRiders[k].SetVisible( false );
		}
		Update();
		super.Show();
	}

	int GetCheckedNum()
	{
		int n = 0;
		for( int i = 0; i < MAX_RIDERS; i++ )
			if( m_tRiders[i] != null && m_oRiders[i].m_bChecked )
				n++;
		return n;
	}

	void Update()
	{
		m_oStart.SetDisabled( GetCheckedNum() == 0 );
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ != 0 )
			return;

		if( oSender_.m_sId.equals( "ID_START" ) )
			CallOnFrameEnd( "OnStart" );
		else if( oSender_.m_sId.equals( "ID_BACK" ) )
			CallOnFrameEnd( "OnEscape" );
		else
		{
			for( int i = 0; i < MAX_RIDERS; i++ )
			{
				if( oSender_.m_sId.equals( "ID_RIDER_" + i ) && m_tRiders[i] != null )
				{
					boolean bCheck = !m_oRiders[i].m_bChecked;
					if( !bCheck || GetCheckedNum() < MAX_SPARING )
						m_oRiders[i].SetCheck( bCheck );
					Update();
				}
			}
		}
	}

	/**
	 * A single race of the player's rider and the checked riders.
	 */
	void OnStart()
	{
		ArrayList profiles = new ArrayList();
		profiles.add( SpeedwayGame.ms_oPlayerProfile.m_oProfile );
		for( int i = 0; i < MAX_RIDERS; i++ )
			if( m_tRiders[i] != null && m_oRiders[i].m_bChecked )
				profiles.add( m_tRiders[i].m_Profile );

		TestRide.StartRide( GameType.GT_SINGLE_RACE, profiles );
	}
}
