/**
 * Before a heat, when the player's team is far enough behind, a rider of the team who does not
 * ride the heat may come in as tactical reserve (ID_RIDER_0 to ID_RIDER_7) for the team's first
 * rider of the heat who is not the player; ID_NO_CHANGE keeps the heat as it is. Either way the
 * heat starts. The tournament comes as the screen's data.
 */
public class ReserveSelect extends GUI
{
	static final int MAX_RIDERS = 8;

	GameTournament m_oTour = null;
	UIButton[] m_oRiders = new UIButton[ MAX_RIDERS ];
	Rider[] m_tRiders = new Rider[ MAX_RIDERS ];
	Rider m_oReplaced = null;

	ReserveSelect()
	{
		m_sFileName = "data\\menu\\scr\\ReserveSelect.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		for( int i = 0; i < MAX_RIDERS; i++ )
			m_oRiders[i] = (UIButton)GetElem( "ID_RIDER_" + i );
	}

	public void Show()
	{
		m_oTour = (GameTournament)m_cData;
		Team team = m_oTour.m_TeamHome.IsPlayerTeam() ? m_oTour.m_TeamHome : m_oTour.m_TeamVisitor;
		m_oReplaced = m_oTour.GetReplacedRider( team );

		((UIStatic)GetElem( "ID_INFO" )).SetText( Text.Get( "&Reserve_Heat& " ) + m_oTour.GetHeat() + ": "
			+ m_oTour.m_TeamHome.GetPoints() + ":" + m_oTour.m_TeamVisitor.GetPoints() + "\n"
			+ Text.Get( "&Reserve_For& " ) + ( m_oReplaced != null ? m_oReplaced.m_Profile.GetNames() : "-" ) );

		int k = 0;
		for( int i = 0; i < team.GetRiderCount() && k < MAX_RIDERS; i++ )
		{
			Rider r = team.GetRider( i );
			if( m_oTour.m_cHeatRiders.contains( r ) || r.IsInjured() )
				continue;
			m_tRiders[k] = r;
			m_oRiders[k].SetText( r.m_Profile.GetNames() );
			m_oRiders[k].SetVisible( true );
			k++;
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

		if( oSender_.m_sId.equals( "ID_NO_CHANGE" ) )
			CallOnFrameEnd( "StartHeat" );

		for( int i = 0; i < MAX_RIDERS; i++ )
		{
			if( oSender_.m_sId.equals( "ID_RIDER_" + i ) && m_tRiders[i] != null )
			{
				m_oTour.UseReserve( m_tRiders[i], m_oReplaced );
				CallOnFrameEnd( "StartHeat" );
			}
		}
	}

	void StartHeat()
	{
		Hide();
		m_oTour.StartHeat();
	}

	void OnEscape()
	{
		StartHeat();
	}
}
