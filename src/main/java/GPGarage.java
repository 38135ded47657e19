/*
 * Shows the player rider's Parts and cash and changes them. Every command first does its one
 * action (repair, tune, pick a slot and move the garage camera, or fit a part) and then calls
 * Update, which redraws every button from the rider's data. m_iType is the slot whose owned parts
 * are listed. m_tParts remembers which Part each part button showed at the last Update, so a press
 * maps back to that Part.
 */
import java.util.ArrayList;

/**
 * Tuning in the garage: the eight slots of the motor (ID_SLOT_0 to ID_SLOT_7) with the part
 * fitted in each, and the parts the rider owns for the chosen slot (ID_PART_0 to ID_PART_5).
 * Pressing an owned part fits it in place of the one fitted before. The fitted part of the slot
 * can be repaired or tuned for money.
 */
public class GPGarage extends GUI
{
	static final int MAX_PARTS = 6;
	/**
	 * Indexed by slot type, like ms_tCamSets. Slot i shows name i and moves the camera to set i.
	 */
	static final String[] ms_tSlotNames = { "&Part_Engine&", "&Part_Frame&", "&Part_WheelF&", "&Part_WheelR&",
		"&Part_Clutch&", "&Part_Oil&", "&Part_Rack&", "&Part_Cam&" };
	static final String[] ms_tCamSets = { "ID_ENGINE", "ID_FRAME", "ID_WHEEL_F", "ID_WHEEL_R",
		"ID_CLUTCH", "ID_OIL", "ID_RACK", "ID_CAM" };

	UIButton[] m_oSlots = new UIButton[ Parts.TYPE_NUM ];
	UIButton[] m_oParts = new UIButton[ MAX_PARTS ];
	/**
	 * Parallel to m_oParts: entry i is the Part shown on button ID_PART_i, or null when that
	 * button is hidden.
	 */
	Part[] m_tParts = new Part[ MAX_PARTS ];
	UIStatic m_oInfo = null;
	UIButton m_oRepair = null;
	UIButton m_oTune = null;
	int m_iType = 0;

	GPGarage()
	{
		m_sFileName = "data\\menu\\scr\\GPGarage.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		for( int i = 0; i < Parts.TYPE_NUM; i++ )
			m_oSlots[i] = (UIButton)GetElem( "ID_SLOT_" + i );
		for( int i = 0; i < MAX_PARTS; i++ )
			m_oParts[i] = (UIButton)GetElem( "ID_PART_" + i );
		m_oInfo = (UIStatic)GetElem( "ID_INFO" );
		m_oRepair = (UIButton)GetElem( "ID_REPAIR" );
		m_oTune = (UIButton)GetElem( "ID_TUNE" );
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

	static String GetPartInfo( Part p_ )
	{
		if( p_ == null )
			return "-";
		// A part at condition 0.734 that is tuned but not fully shows as "Name (73% +)". A fully
		// tuned part shows "++" instead.
		return p_.GetName() + " (" + (int)( p_.GetCondition() * 100 ) + "%" + ( p_.IsFullyTuned() ? " ++" : ( p_.IsTuned() ? " +" : "" ) ) + ")";
	}

	void Update()
	{
		Parts parts = GetPlayerRider().m_oParts;

		for( int i = 0; i < Parts.TYPE_NUM; i++ )
		{
			m_oSlots[i].SetText( Text.Get( ms_tSlotNames[i] ) + ": " + GetPartInfo( parts.GetSelected( i ) ) );
			m_oSlots[i].SetCheck( i == m_iType );
		}

		ArrayList owned = parts.GetPartsOfType( m_iType );
		// Only the first six owned parts of the type get a button. Buttons without a part are
		// hidden.
		for( int i = 0; i < MAX_PARTS; i++ )
		{
			m_tParts[i] = i < owned.size() ? (Part)owned.get(i) : null;
			m_oParts[i].SetVisible( m_tParts[i] != null );
			if( m_tParts[i] != null )
			{
				m_oParts[i].SetText( GetPartInfo( m_tParts[i] ) );
				m_oParts[i].SetCheck( parts.IsSelected( m_tParts[i] ) );
			}
		}

		Part p = parts.GetSelected( m_iType );
		float fCash = GetPlayerRider().m_fCash;
		m_oRepair.SetText( Text.Get( "&Garage_Repair&" ) + " (" + ( p != null ? p.GetRepairCost() : 0 ) + ")" );
		// Repair is off when no part is fitted, when it needs no repair (cost 0), or when it costs
		// more than the cash.
		m_oRepair.SetDisabled( p == null || p.GetRepairCost() == 0 || p.GetRepairCost() > fCash );
		// A fully tuned part shows a tuning cost of 0, and its button is disabled.
		m_oTune.SetText( Text.Get( "&Garage_Tune&" ) + " (" + ( p != null && !p.IsFullyTuned() ? p.GetTuneCost() : 0 ) + ")" );
		m_oTune.SetDisabled( p == null || p.IsFullyTuned() || p.GetTuneCost() > fCash );

		m_oInfo.SetText( Text.Get( "&Info_Cash&: " ) + (int)fCash + "\n"
			+ ( GetPlayerRider().IsReadyForTournament() ? Text.Get( "&Garage_Ready&" ) : Text.Get( "&Dialog_NotReadyForTour&" ) ) );
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ != 0 )
			return;

		Parts parts = GetPlayerRider().m_oParts;
		String sId = oSender_.m_sId;

		// The fitted part and the cash are read again here, so a repair or tune is paid only when
		// the cash covers it at the moment of the press.
		Part p = parts.GetSelected( m_iType );
		float fCash = GetPlayerRider().m_fCash;

		if( sId.equals( "ID_BACK" ) )
			CallOnFrameEnd( "OnEscape" );
		else if( sId.equals( "ID_REPAIR" ) && p != null && p.GetRepairCost() <= fCash )
		{
			GetPlayerRider().m_fCash -= p.GetRepairCost();
			// A repair always restores full condition for the whole repair cost.
			p.SetCondition( 1.0f );
		}
		else if( sId.equals( "ID_TUNE" ) && p != null && !p.IsFullyTuned() && p.GetTuneCost() <= fCash )
		{
			GetPlayerRider().m_fCash -= p.GetTuneCost();
			// Each purchase raises the tuning level by one step until IsFullyTuned.
			p.m_iTuning++;
		}

		for( int i = 0; i < Parts.TYPE_NUM; i++ )
		{
			if( sId.equals( "ID_SLOT_" + i ) )
			{
				// Choosing a slot only changes m_iType; the listed parts for it come from the
				// Update below.
				m_iType = i;
				((GarageModule)GetModule()).LookAt( ms_tCamSets[i] );
			}
		}

		// Indexes match the buttons of the last Update, so the pressed button selects the part it
		// showed.
		for( int i = 0; i < MAX_PARTS; i++ )
			if( sId.equals( "ID_PART_" + i ) && m_tParts[i] != null )
				parts.Select( m_tParts[i] );

		// The screen is redrawn after every command, so costs, cash and marks follow the change.
		Update();
	}

	void OnEscape()
	{
		// Leaving the screen turns the garage camera back to its start set.
		super.OnEscape();
		((GarageModule)GetModule()).LookAt( GarageModule.CS_START );
	}
}
