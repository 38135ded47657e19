/**
 * The fixtures of a league, a page at a time, from the current event on: number, teams and
 * result, the current event marked with ">". Up and down turn the pages.
 */
public class GPCallendar extends GUI
{
	/**
	 * The number of events listed on one page.
	 */
	static final int PAGE = 14;

	GUISideSelector m_cSelectedLeague = null;
	UIStatic m_oEvents = null;
	int m_iSelectedLeagueID = 0;
	/**
	 * The index of the first listed event. Show sets it, the up and down buttons change it, and
	 * Update keeps it in range.
	 */
	int m_iFirst = 0;

	GPCallendar()
	{
		m_sFileName = "data\\menu\\scr\\GPCallendar.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		m_cSelectedLeague = (GUISideSelector)GetElem( "ID_SELECTED_LEAGUE" );
		m_cSelectedLeague.SetLabel( "" );
		for( int i = 0; i < SpeedwayGame.GetLeagueProfilesNum(); i++ )
			m_cSelectedLeague.AddOption( SpeedwayGame.GetLeagueProfile( i ).m_sName, new Integer( i ) );

		m_oEvents = (UIStatic)GetElem( "ID_EVENTS" );
	}

	public void Show()
	{
		m_iSelectedLeagueID = League.GetInstance().m_PlayerTeam.GetLeagueID();
		m_cSelectedLeague.SetSelection( m_iSelectedLeagueID );
		// A current event ID below zero starts the list at the first event.
		m_iFirst = Math.max( 0, League.GetInstance().GetCurrentEventID() );
		Update();
		super.Show();
	}

	void Update()
	{
		League league = League.GetInstance();
		int num = league.GetEventNum( m_iSelectedLeagueID );
		// This keeps the start within 0..num-1. With 20 events, a start of -14 becomes 0. With no
		// events, min gives -1 and max gives 0.
		m_iFirst = Math.max( 0, Math.min( m_iFirst, num - 1 ) );

		String str = "";
		for( int i = m_iFirst; i < num && i < m_iFirst + PAGE; i++ )
		{
			LeagueEvent ev = league.GetEventByID( m_iSelectedLeagueID, i );
			// The ">" mark follows the league's current event ID in whichever league is selected.
			// Numbers are one-based, so index 0 shows as "1.".
			str += ( i == league.GetCurrentEventID() ? "> " : "  " ) + ( i + 1 ) + ". " + ev.GetInfo()
				+ ( ev.IsRevenge() ? " " + Text.Get( "&RevengeMark&" ) : "" ) + "\n";
		}
		// A league without events shows only this text in place of the list.
		if( num == 0 )
			str = Text.Get( "&NoMorePlayerEvents&" );
		m_oEvents.SetText( str );
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ != 0 )
			return;

		if( oSender_.m_sId.equals( "ID_SELECTED_LEAGUE" ) || oSender_.m_sId.equals( "ID_BTN_LEFT" ) || oSender_.m_sId.equals( "ID_BTN_RIGHT" ) )
			CallOnFrameEnd( "OnChangeLeague" );
		else if( oSender_.m_sId.equals( "ID_BTN_UP" ) )
		{
			// This may go below zero. For example, 5 becomes -9, and Update clamps it to 0.
			m_iFirst -= PAGE;
			Update();
		}
		else if( oSender_.m_sId.equals( "ID_BTN_DOWN" ) )
		{
			// The page moves only when more events follow. With 20 events, 0 goes to 14, but 14
			// stays because 28 is not below 20.
			if( m_iFirst + PAGE < League.GetInstance().GetEventNum( m_iSelectedLeagueID ) )
				m_iFirst += PAGE;
			Update();
		}
		else if( oSender_.m_sId.equals( "ID_BACK" ) )
			CallOnFrameEnd( "OnEscape" );
	}

	void OnChangeLeague()
	{
		// The start index is kept and is only clamped by Update to the new league's event count.
		m_iSelectedLeagueID = ((Integer)m_cSelectedLeague.GetSelected().m_cData).intValue();
		Update();
	}
}
