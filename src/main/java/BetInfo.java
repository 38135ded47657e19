/**
 * The settled bet card: each bet's teams, result, chosen result and whether it hit, and the
 * win. A card whose every bet hit pays its stored win (stake times the multipliers) into the
 * player's cash when shown; then the card is done.
 */
public class BetInfo extends GUI
{
	BetCard m_oCard = null;
	float m_fWin = 0.0f;

	BetInfo()
	{
		m_sFileName = "data\\menu\\scr\\GUI_BetInfo.scr";
	}

	/**
	 * Finished when it holds a bet and every bet placed is closed.
	 */
	static boolean IsCardFinished( BetCard card_ )
	{
		if( card_.GetBetCount() == 0 )
			return false;
		for( int i = 0; i < card_.m_Bets.size(); i++ )
		{
			Bet bet = (Bet)card_.m_Bets.get(i);
			if( bet.IsActive() && !bet.IsClosed() )
				return false;
		}
		return true;
	}

	/**
	 * The card comes as the screen's data. It is paid only while it is still the league's card.
	 */
	public void Show()
	{
		League league = League.GetInstance();
		m_oCard = (BetCard)m_cData;

		if( league.m_BetCard == m_oCard )
		{
			league.m_BetCard = null;
			m_fWin = m_oCard.IsCorrect() ? m_oCard.m_fStoredWin : 0.0f;
			league.GetPlayerRider().m_fCash += m_fWin;
			LogR( "$$!$$ - BET WIN: " + m_fWin + "\n" );
		}

		((UIStatic)GetElem( "ID_HOME" )).SetText( m_oCard.GetBetHomeInfo() );
		((UIStatic)GetElem( "ID_AWAY" )).SetText( m_oCard.GetBetAwayInfo() );
		((UIStatic)GetElem( "ID_RESULTS" )).SetText( m_oCard.GetBetResultsInfo() );
		((UIStatic)GetElem( "ID_BETS" )).SetText( m_oCard.GetBetsInfo() );
		((UIStatic)GetElem( "ID_HITS" )).SetText( m_oCard.GetHitsInfo() );
		((UIStatic)GetElem( "ID_WIN" )).SetText( "" + (int)m_fWin );

		super.Show();
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ == 0 && oSender_.m_sId.equals( "ID_CLOSE" ) )
			CallOnFrameEnd( "OnClose" );
	}

	void OnClose()
	{
		GarageModule gm = (GarageModule)GetModule();
		Hide();
		gm.ShowGUI( GUIModule.GUI_LEAGUE_GARAGE );
		gm.m_oGUI = (LeagueGarage)gm.GetGUI( GUIModule.GUI_LEAGUE_GARAGE );
		gm.UpdateUI();
	}

	void OnEscape()
	{
		OnClose();
	}
}
