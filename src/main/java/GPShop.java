import java.util.ArrayList;

/**
 * The garage's shop: the parts sold for a slot (ID_ITEM_0 to ID_ITEM_5, chosen with ID_SLOT_0
 * to ID_SLOT_7) with their prices. A part the rider can pay for is bought into his parts; it is
 * fitted only when its slot is empty, otherwise it waits in the tuning screen.
 */
public class GPShop extends GUI
{
	static final int MAX_ITEMS = 6;

	UIButton[] m_oSlots = new UIButton[ Parts.TYPE_NUM ];
	UIButton[] m_oItems = new UIButton[ MAX_ITEMS ];
	Item[] m_tItems = new Item[ MAX_ITEMS ];
	UIStatic m_oCash = null;
	int m_iType = 0;

	GPShop()
	{
		m_sFileName = "data\\menu\\scr\\GPShop.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		for( int i = 0; i < Parts.TYPE_NUM; i++ )
			m_oSlots[i] = (UIButton)GetElem( "ID_SLOT_" + i );
		for( int i = 0; i < MAX_ITEMS; i++ )
			m_oItems[i] = (UIButton)GetElem( "ID_ITEM_" + i );
		m_oCash = (UIStatic)GetElem( "ID_CASH" );
	}

	public void Show()
	{
		Update();
		super.Show();
	}

	Rider GetPlayerRider()
	{
		return League.GetInstance().GetPlayerRider();
	}

	void Update()
	{
		float fCash = GetPlayerRider().m_fCash;

		for( int i = 0; i < Parts.TYPE_NUM; i++ )
		{
			m_oSlots[i].SetText( Text.Get( GPGarage.ms_tSlotNames[i] ) );
			m_oSlots[i].SetCheck( i == m_iType );
		}

		ArrayList items = Items.ms_oItems.GetShopItems( m_iType );
		for( int i = 0; i < MAX_ITEMS; i++ )
		{
			m_tItems[i] = i < items.size() ? (Item)items.get(i) : null;
			m_oItems[i].SetVisible( m_tItems[i] != null );
			if( m_tItems[i] != null )
			{
				m_oItems[i].SetText( m_tItems[i].m_sName + " - " + m_tItems[i].GetPrice() );
				m_oItems[i].SetDisabled( m_tItems[i].GetPrice() > fCash );
			}
		}

		m_oCash.SetText( Text.Get( "&Info_Cash&: " ) + (int)fCash );
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ != 0 )
			return;

		String sId = oSender_.m_sId;

		if( sId.equals( "ID_BACK" ) )
			CallOnFrameEnd( "OnEscape" );

		for( int i = 0; i < Parts.TYPE_NUM; i++ )
			if( sId.equals( "ID_SLOT_" + i ) )
				m_iType = i;

		for( int i = 0; i < MAX_ITEMS; i++ )
		{
			if( sId.equals( "ID_ITEM_" + i ) && m_tItems[i] != null && m_tItems[i].GetPrice() <= GetPlayerRider().m_fCash )
			{
				GetPlayerRider().m_fCash -= m_tItems[i].GetPrice();
				GetPlayerRider().m_oParts.Add( m_tItems[i] );
			}
		}

		Update();
	}

	/**
	 * Back to the hub from the shop's place.
	 */
	void OnEscape()
	{
		GarageModule gm = (GarageModule)GetModule();
		Hide();
		gm.ShowGUI( GUIModule.GUI_LEAGUE_GARAGE );
		gm.m_oGUI = (LeagueGarage)gm.GetGUI( GUIModule.GUI_LEAGUE_GARAGE );
		gm.LookAt( GarageModule.CS_START );
		gm.UpdateUI();
	}
}
