/**
 * The money the player's rider has just earned: for the match (base, won match, best rider) or
 * for the title at the season's end. Each line shows "-" when that reward was not earned.
 */
public class MoneyInfo extends GUI
{
	MoneyInfo()
	{
		m_sFileName = "data\\menu\\scr\\MoneyInfo.scr";
	}

	public void Show()
	{
		SetLine( "ID_BASE", League.m_fMoneyBase );
		SetLine( "ID_MATCH_WON", League.m_fMoneyMatchWon );
		SetLine( "ID_BEST_RIDER", League.m_fMoneyBestRider );
		SetLine( "ID_MASTER", League.m_fMoneyMaster );
		SetLine( "ID_VICEMASTER", League.m_fMoneyViceMaster );

		Rider r = League.GetInstance().GetPlayerRider();
		((UIStatic)GetElem( "ID_CASH" )).SetText( "" + ( r != null ? (int)r.m_fCash : 0 ) );

		super.Show();
	}

	void SetLine( String sId_, float fMoney_ )
	{
		((UIStatic)GetElem( sId_ )).SetText( fMoney_ >= 0 ? "+" + (int)fMoney_ : "-" );
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ == 0 && oSender_.m_sId.equals( "ID_NEXT" ) )
			CallOnFrameEnd( "OnNext" );
	}

	/**
	 * The notification is cleared and the hub comes back.
	 */
	void OnNext()
	{
		League.m_bMoneyNotification = false;
		League.m_fMoneyBase = League.m_fMoneyMatchWon = League.m_fMoneyBestRider = -1;
		League.m_fMoneyMaster = League.m_fMoneyViceMaster = -1;

		GarageModule gm = (GarageModule)GetModule();
		Hide();
		gm.ShowGUI( GUIModule.GUI_LEAGUE_GARAGE );
		gm.m_oGUI = (LeagueGarage)gm.GetGUI( GUIModule.GUI_LEAGUE_GARAGE );
		gm.UpdateUI();
	}

	void OnEscape()
	{
		OnNext();
	}
}
