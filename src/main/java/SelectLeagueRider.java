/**
 * The player chooses which rider of the selected team he is (ID_RIDER_0 to ID_RIDER_6, the
 * riders of the heat programme). The new season is built and the garage opens.
 */
public class SelectLeagueRider extends GUI
{
	static final int MAX_RIDERS = 7;

	UIButton[] m_oRiders = new UIButton[ MAX_RIDERS ];
	RiderProfile[] m_tRiders = new RiderProfile[ MAX_RIDERS ];
	UIStatic m_oTeam = null;

	SelectLeagueRider()
	{
		m_sFileName = "data\\menu\\scr\\SelectLeagueRider.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		m_oTeam = (UIStatic)GetElem( "ID_TEAM" );
		for( int i = 0; i < MAX_RIDERS; i++ )
			m_oRiders[i] = (UIButton)GetElem( "ID_RIDER_" + i );
	}

	public void Show()
	{
		TeamProfile team = SpeedwayGame.ms_oSelectedTeamProfile;
		m_oTeam.SetText( team.m_sName );

		int k = 0;
		for( int i = 0; i < SpeedwayGame.GetRiderProfilesNum() && k < MAX_RIDERS; i++ )
		{
			RiderProfile rp = SpeedwayGame.GetRiderProfile( i );
			if( rp.m_TeamProfile == team )
			{
				m_tRiders[k] = rp;
				m_oRiders[k].SetText( rp.GetNames() );
				m_oRiders[k].SetVisible( true );
				k++;
			}
		}
		for( ; k < MAX_RIDERS; k++ )
		{
			m_tRiders[k] = null;
			m_oRiders[k].SetVisible( false );
		}

		super.Show();
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ != 0 )
			return;

		if( oSender_.m_sId.equals( "ID_BACK" ) )
			CallOnFrameEnd( "OnEscape" );
		else
		{
			for( int i = 0; i < MAX_RIDERS; i++ )
				if( oSender_.m_sId.equals( "ID_RIDER_" + i ) && m_tRiders[i] != null )
					StartCareer( m_tRiders[i] );
		}
	}

	/**
	 * The player rides as the chosen rider under that rider's name.
	 */
	void StartCareer( RiderProfile rp_ )
	{
		PlayerProfile pp = SpeedwayGame.ms_oPlayerProfile;
		pp.Reset();
		pp.m_oProfile = rp_;
		rp_.m_bIsHuman = true;
		pp.m_sOfficialForename = rp_.m_sName;
		pp.m_sOfficialSurname = rp_.m_sSurname;

		League.GetInstance().InitNewSeason();

		Hide();
		SpeedwayGame.GetSingleton().EnterLeagueGarage();
	}
}
