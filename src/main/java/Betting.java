/**
 * Screen where the player picks a result for each upcoming league event, chooses a stake and
 * accepts or discards the bet card held in League. Show creates a card if none exists, and the
 * first fill of the event list adds one Bet per shown event. Later fills only look bets up. Each
 * line that is shown maps to a card position through m_iCardOffset. Result clicks copy the checks
 * into the card and then refresh the checks, multiplier, win and button states from the card.
 * Accept, cancel, scroll and stake changes are queued by method name with CallOnFrameEnd, while
 * result clicks are handled right away.
 */
public class Betting extends GUI
{

	static final String ID_ACCEPT = "ID_ACCEPT";
	static final String ID_CANCEL = "ID_BACK";
	static final String ID_MUL = "ID_BET_MUL";
	static final String ID_WIN = "ID_BET_WIN";
	static final String ID_STAKE = "ID_SELECTED_STAKE";
	static final String ID_CASH_VALUE = "ID_CASH_VAL";

	static final String ID_UP = "ID_BTN_UP";
	static final String ID_DOWN = "ID_BTN_DOWN";
	static final String ID_SET_COUNT = "ID_BET_SET_COUNT";

	/**
	 * Number of line slots looked up from the screen as ID_EVENT_0 to ID_EVENT_19.
	 */
	static final int MAX_BETS = 20;
	/**
	 * Largest number of active bets that can be accepted, and the number of list slots that
	 * scrolling keeps in view.
	 */
	static final int MAX_BETS_TO_SET = 14;
	
	GUISideSelector m_cSelectedStake = null;
	UIButton m_oAccept;
	UIStatic m_oBetMul;
	UIStatic m_oBetWin;
	UIStatic m_oBetSetCount;
	
	GUIBettingLine[] m_oBets = new GUIBettingLine[MAX_BETS];
	/**
	 * Counts every group and ID slot visited by FillEventList, including slots with no event, so
	 * the scroll limits are measured in slots.
	 */
	int m_iBetEventCount = 0;
	int m_iBetsAddedCount = 0;
	
	/**
	 * True only during the first fill after Show has created a card, so that AddBetEvent creates
	 * bets instead of looking them up.
	 */
	boolean m_bBetCardFromScratch = false;
	
	UIButton m_oUp;
	UIButton m_oDown;
	/**
	 * Number of leading event slots that FillEventList skips.
	 */
	int m_iListOffset = 0;
	// Number of existing events among the skipped slots, i.e. the card position of line 0.
	int m_iCardOffset = 0;
	
	float m_fStake = 0.0f;
	float m_fCost = 0.0f;
	float m_fWin = 0.0f;
	
	
	Betting()
	{
		m_sFileName = "data\\menu\\scr\\GUI_Betting.scr";
	}
	
	
	public void OnInit()
	{
		super.OnInit();
		
		m_cSelectedStake = (GUISideSelector)GetElem(ID_STAKE);
		m_cSelectedStake.SetLabel("");
		m_cSelectedStake.AddOption( "500", new Integer(500) );
		m_cSelectedStake.AddOption( "250", new Integer(250) );
		m_cSelectedStake.AddOption( "100", new Integer(100) );
		m_cSelectedStake.AddOption( "50", new Integer(50) );
		m_cSelectedStake.AddOption( "25", new Integer(25) );
		
		m_oAccept = (UIButton)GetElem( ID_ACCEPT );

		m_oBetMul = (UIStatic)GetElem( ID_MUL );
		m_oBetWin = (UIStatic)GetElem( ID_WIN );
		
		m_oUp = (UIButton)GetElem( ID_UP );
		m_oDown = (UIButton)GetElem( ID_DOWN );
		m_oBetSetCount = (UIStatic)GetElem( ID_SET_COUNT );
		
		for (int i=0; i<MAX_BETS; i++)
		{
			m_oBets[i] = (GUIBettingLine)GetElem( "ID_EVENT_"+i );
		}
		
		
	};
	

	void OnUICommand( UIWindow sender, int command )
	{
		super.OnUICommand( sender, command );
		
		if (command == 0)
		{
			if (sender.m_sId.equals( ID_CANCEL ))
			{
				CallOnFrameEnd( "OnCancel" );
			}
			else if (sender.m_sId.equals( ID_ACCEPT ))
			{
				CallOnFrameEnd( "OnAccept" );
			}
			else if (sender.m_sId.equals( ID_UP ))
			{
				CallOnFrameEnd( "OnUp" );
			}
			else if (sender.m_sId.equals( ID_DOWN ))
			{
				CallOnFrameEnd( "OnDown" );
			}
			else if (sender.m_sId.equals( ID_STAKE ) ||
				     sender.m_sId.equals( "ID_BTN_RIGHT" ) ||
				     sender.m_sId.equals( "ID_BTN_LEFT" ))
			{
				CallOnFrameEnd( "OnStake" );
			}
			
			else if (sender.m_sId.equals( "ID_RESULT_0" ))
			{
				// The clicked result button carries its line in m_cData. UpdateBetFromUI has to
				// run before Update, because Update rewrites every line's checks from the card.
				GUIBettingLine line = (GUIBettingLine)sender.m_cData;
				line.OnClickResult(0);
				UpdateBetFromUI();
				Update();
			}
			else if (sender.m_sId.equals( "ID_RESULT_1" ))
			{
				GUIBettingLine line = (GUIBettingLine)sender.m_cData;
				line.OnClickResult(1);
				UpdateBetFromUI();
				Update();
			}
			else if (sender.m_sId.equals( "ID_RESULT_2" ))
			{
				GUIBettingLine line = (GUIBettingLine)sender.m_cData;
				line.OnClickResult(2);
				UpdateBetFromUI();
				Update();
			}
			
			
			else
			{
				Update();
			}
					
				
		}
		
	}; // OnUICommand
	
	
	/**
	 * Takes the cost from the player's cash and keeps the card in League. It returns to the
	 * previous screen only when m_cData is null.
	 */
	void OnAccept()
	{
		GetPlayerRider().m_fCash -= m_fCost;
		LogR( "$$!$$ - BET INFO: " + League.GetInstance().m_BetCard.GetBetsInfo() + "\n" );
		if (m_cData == null) m_oGUIModule.ShowPrevGUI();
		Hide();
	};
	
	
	/**
	 * Discards the whole card by clearing League's reference.
	 */
	void OnCancel()
	{
		League.GetInstance().m_BetCard = null;
		if (m_cData == null) m_oGUIModule.ShowPrevGUI();
		Hide();
	};
	
	
	void OnEscape()
	{
		OnCancel();
	};


	void OnStake()
	{
		Update();
	}; // OnStake
	
	
	void OnUp()
	{
		if (m_iListOffset == 0) return;
		m_iListOffset--;
		Clear();
		FillEventList();
		Update();
	};
	
	void OnDown()
	{
		// Scrolling down stops once the offset reaches the slot count minus MAX_BETS_TO_SET; for
		// example, 18 slots allow offsets 0 to 4.
		if (m_iListOffset == m_iBetEventCount-MAX_BETS_TO_SET) return;
		m_iListOffset++;
		Clear();
		FillEventList();
		Update();
	};

	
	
	public void Show()
	{
		// Resetting the offset to 0 makes the first fill reach every event, so a new card gets a
		// bet for each event that is listed.
		super.Show();
		if (League.GetInstance().m_BetCard == null) 
		{
			League.GetInstance().m_BetCard = new BetCard();
			m_bBetCardFromScratch = true;
		}
		else 
		{
			m_bBetCardFromScratch = false;
		}
		
		m_iListOffset = 0;
		Clear();
		FillEventList();
		// The fresh card holds its bets now; scrolling only looks them up.
		m_bBetCardFromScratch = false;
		// Checks are cleared before Update, which then sets them again from the card's stored
		// results.
		ClearAllChecks();
		Update();
	}; // Show
	
	
	void Update()
	{
		UpdateUIFromBet();
		
		GUISideSelector.OptionInfo info = m_cSelectedStake.GetSelected();
		// The stake comes from the Integer attached to the selected option, 500 down to 25.
		m_fStake = ((Integer)info.m_cData).intValue();
		
		m_fWin = League.GetInstance().m_BetCard.CalculateWin(m_fStake);
		m_oBetWin.SetText( "" + (int)m_fWin );
		
		m_fCost = League.GetInstance().m_BetCard.CalculateCost(m_fStake);
		float fMul = League.GetInstance().m_BetCard.CalculateMul();
		
		// Padding with zeros and cutting one character after the decimal point leaves one decimal
		// digit, e.g. 2.75 gives "2.750000000" and then "2.7".
		String text = "" + fMul + "00000";
		int idx = text.indexOf(".");
		m_oBetMul.SetText( text.substring( 0, idx + 2 ));
		
		((UIStatic)GetElem(ID_CASH_VALUE)).SetText( "" + (long)GetPlayerRider().m_fCash );
		
		// Accept is disabled when the cost exceeds the player's cash, when no bet is active, or
		// when more than MAX_BETS_TO_SET bets are active.
		m_oAccept.SetDisabled( GetBetCost() > GetPlayerRider().m_fCash || GetBetCount() <= 0 || GetBetCount() > MAX_BETS_TO_SET );
		
		// Both scroll buttons stay disabled unless there are more slots than MAX_BETS_TO_SET.
		if (m_iBetEventCount > MAX_BETS_TO_SET)
		{
			if (m_iListOffset == 0) m_oUp.SetDisabled( true );
			else m_oUp.SetDisabled( false );
			if (m_iListOffset == m_iBetEventCount-MAX_BETS_TO_SET) m_oDown.SetDisabled( true );
			else m_oDown.SetDisabled( false );
		}
		else
		{
			m_oUp.SetDisabled( true );
			m_oDown.SetDisabled( true );
		}
	};
	

	
	/**
	 * Only hides the lines and resets the counters; the bets on the card are left as they are.
	 */
	void Clear()
	{
		for (int i=0; i<MAX_BETS; i++)
		{
			GUIBettingLine line = m_oBets[i];
			if (line != null) 
			{
				line.SetVisible( false );
			}
		}
		m_iBetEventCount = 0;
		m_iBetsAddedCount = 0;
	}; // Clear
	

	void ClearAllChecks()
	{
		for (int i=0; i<MAX_BETS; i++)
		{
			GUIBettingLine line = m_oBets[i];
			if (line != null) 
			{
				line.ClearChecks();
			}
		}
	}; // ClearAllChecks
	
	
	void FillEventList()
	{
		League league = League.GetInstance();
		int iNextID = league.GetNextPlayerEventID();
		int iID = league.m_iCurrentEvent;
		int iOffset = m_iListOffset;
		m_iCardOffset = 0;
		
		// With no player event ahead only the current round is offered.
		if (iNextID == League.NO_MORE_EVENTS) iNextID = iID;
		
		for (int i=0; i<3; i++)
		{
			for (int j=iID; j<=iNextID; j++)
			{
				if (iOffset == 0)
				{				
					LeagueEvent ev = league.GetEventByID( i, j );
					if (ev != null)
					{
						AddBetEvent(ev);
					}
				}
				else
				{
					if (league.GetEventByID( i, j ) != null) m_iCardOffset++;
					iOffset--;			
				}
				m_iBetEventCount++;
			}
		}
	};
	
	
	void AddBetEvent( LeagueEvent ev )
	{
		// Events beyond MAX_BETS lines get no line, but on a new card they still get a bet.
		GUIBettingLine line = m_iBetsAddedCount < MAX_BETS ? m_oBets[m_iBetsAddedCount] : null;
		Bet bet = null;
			
		// On a new card the bet is added with no result chosen; otherwise it is found by event
		// reference.
		if (m_bBetCardFromScratch)
		{
			bet = League.GetInstance().m_BetCard.AddBet( ev, false, false, false );
		}
			
		else
		{
			bet = League.GetInstance().m_BetCard.GetBetByEvent(ev);
		}
			
		if (line != null) 
		{	
			line.SetHomeName( ev.GetHomeTeam().GetName() );
			line.SetAwayName( ev.GetVisitorTeam().GetName() );
			line.SetVisible( true );
			
			for (int i=0; i<=2; i++)
			{
				line.SetMul( i, bet.GetMul(i) );
			}
			m_iBetsAddedCount++;
		}
	};
	
	
	/**
	 * Also runs for lines that are not visible; BetCard.SetResult ignores positions that have no
	 * bet.
	 */
	void UpdateBetFromUI()
	{
		BetCard bc = League.GetInstance().m_BetCard;
		if (bc == null) return;
		
		for (int i=0; i<MAX_BETS; i++)
		{
			GUIBettingLine line = m_oBets[i];
			if (line != null) 
			{
				int id = line.GetCheckedResult();
				// Line i shows the bet at card position i plus the events skipped. UpdateUIFromBet
				// uses the same mapping.
				bc.SetResult(i+m_iCardOffset,id);
			}
		}
	};
	
	
	void UpdateUIFromBet()
	{
		BetCard bc = League.GetInstance().m_BetCard;
		if (bc == null) return;
		
		for (int i=0; i<MAX_BETS; i++)
		{
			GUIBettingLine line = m_oBets[i];
			if (line != null) 
			{
				// A result of -1 means no bet is at that position, and the line is left without a
				// check.
				int res = bc.GetResult(i+m_iCardOffset);
				line.ClearChecks();
				if (res != -1) line.SetResult(res,true);
			}
		}
		
		m_oBetSetCount.SetText( Text.Get("&Bet_SetCount&") + " " + bc.GetBetCount() + "/" + MAX_BETS_TO_SET);
	};
	
	
	int GetBetCount()
	{
		BetCard bc = League.GetInstance().m_BetCard;
		if (bc == null) return 0;
		return bc.GetBetCount();
	};
	
	
	float GetBetCost()
	{
		return m_fCost;
	};
	
	
	private Rider GetPlayerRider()
	{
		return League.GetInstance().GetPlayerRider();
	};
	
	
}; // class Betting
