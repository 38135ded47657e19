// Class Definition ======================================================
public class TournamentNewspaper extends GUI
{
	private UIWindow m_oPhoto;
	private UIStatic m_oNews;
	private UIStatic m_oNewsShadow;
	
	/**
	 * Set by CreateNews to whether the human finished in the top three; Show reads it to choose
	 * the photo. With no human rider it keeps its previous value.
	 */
	private boolean m_bGoodPhoto;
	
	// Constructor  ==========================================================
	 TournamentNewspaper()
	{
		m_sFileName = "data\\menu\\scr\\TourNewspaper.scr" ;
	}

		  
	public void OnInit()
	{
		super.OnInit();
		
		// The text widgets are looked up here, so OnInit must run before CreateNews or SetNews.
		m_oPhoto = GetElem( "ID_PICTURE" );
		m_oNews = ( UIStatic )GetElem( "ID_TEXT" );
		m_oNewsShadow = ( UIStatic )GetElem( "ID_TEXT_SHADOW" );
	}

	 
	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );
		
		if ( nCommand_ == 0 )
		{
			if ( oSender_.m_sId.equals( "ID_CLOSE" ) )
			{
				// Close is deferred to the end of the frame rather than run inside the UI
				// callback.
				CallOnFrameEnd( "OnClose" );
			}
		}
	}


	 
	void OnClose() {
		GameObject.CrashLogInfo( " ## TournamentNewspaper.OnClose();\n" );
		
		// In a league game the tournament ends. Otherwise revenge is offered once. After the
		// revenge game the flag is cleared and no question is asked.
		if(GameType.ms_GameType == GameType.GT_LEAGUE) {
			League.GetInstance().EndTournament();
		}
		else if(!League.m_bRevenge)
			YesNoDialog( 0, Text.Get( "&Question_PlayRevenge&" ) );
		else {
			League.m_bRevenge = false;
			GUIModule.GetInstance().ShowGUI( GUIModule.GUI_MAIN );
			if ( GameType.GetInstance() != null )
				GameType.GetInstance().Destroy();
			Hide();
		}
	}

	 
	public void OnEscape() {
		OnClose();
	}
	 
	
	void OnYesDlg( int nID_ )
	{
		super.OnYesDlg( nID_ );
		
		// The player's profile is saved before Destroy and put back afterwards, marked human
		// again, so the revenge tournament starts with the same player. Setting m_bRevenge makes
		// the next OnClose skip the question.
		RiderProfile rp = SpeedwayGame.ms_oPlayerProfile.m_oProfile;

		if ( GameType.GetInstance() != null )
			GameType.GetInstance().Destroy();
		
		SpeedwayGame.ms_oPlayerProfile.m_oProfile = rp;
		rp.m_bIsHuman = true;
		GameType.ms_GameType = GameType.GT_TOURNAMENT;
		
		League.m_bRevenge = true;
			
		GameType.CreateNewGame();
		
		Hide();
		
	}

	 
	void OnNoDlg( int nID_ )
	{
		super.OnNoDlg( nID_ );
		
		GUIModule.GetInstance().ShowGUI( GUIModule.GUI_GAME_SELECT );
		if ( GameType.GetInstance() != null )
			GameType.GetInstance().Destroy();
		Hide();
	}
	
	void CreateNews()
	{
		// A league takes priority over a plain tournament; with neither, fixed text is shown.
		if(League.IsInstance())
			CreateNews(League.GetInstance());
		else if(GameType.GetInstance() instanceof GameTournament)
			CreateNews((GameTournament)GameType.GetInstance());
		else
		{
			m_oNews.SetText("Przerwane zawody Grand Prix!");
			m_oNewsShadow.SetText(m_oNews.GetText());
		}
	}

	void CreateNews(GameTournament oTour_)
	{
		Rider r = oTour_.GetHumanRider();
		// The classification entry at index 1 is the score compared against when the human wins.
		Rider r2 = ( Rider )oTour_.GetRidersClassification().get( 1 );
		
		if ( r == null ) {
			m_oNews.SetText( "Wyr\u00f3wnane zawody." );
			m_oNewsShadow.SetText( m_oNews.GetText() );
			return;
		} // if
		
		if(r.m_Tournament.m_nPosition == 1)
		{
			// A margin of at least 5 counts as a big win: 15 against 10 qualifies, 14 against 10
			// does not.
			if ( r.m_Tournament.m_iPoints - 5 >= r2.m_Tournament.m_iPoints )
			{
				m_oNews.SetText( News.Get( "RESULT", "BIG_WIN", r.m_Profile ) );
				m_oNewsShadow.SetText( m_oNews.GetText() );
			}
			else
			{
				m_oNews.SetText( News.Get( "RESULT", "WINS", r.m_Profile ) );
				m_oNewsShadow.SetText( m_oNews.GetText() );
			}
		}
		else if(r.m_Tournament.m_nPosition < 4)
		{
			m_oNews.SetText( News.Get( "RESULT", "GOOD", r.m_Profile ) );
			m_oNewsShadow.SetText( m_oNews.GetText() );
		}
		else
		{
			m_oNews.SetText( News.Get( "RESULT", "BAD", r.m_Profile ) );
			m_oNewsShadow.SetText( m_oNews.GetText() );
		}
		
		m_bGoodPhoto = r.m_Tournament.m_nPosition < 4;
	}

	void CreateNews( League oGP_ ) {
		// Before the third tournament, the single-tournament news is used.
		if (oGP_.GetTournamentNumber() < 3 ) {
			CreateNews( oGP_.m_oTournament );
			return;
		} // if
		Rider r = oGP_.GetHumanRider();
		
		if ( r == null ) {
			m_oNews.SetText( "Wyr\u00f3wnane zawody Grand Prix." );
			m_oNewsShadow.SetText( m_oNews.GetText() );
			return;
		} // if
		
		if ( r.m_Tournament.m_nPosition == 1 ) {
			int k = 0;
			int l = oGP_.GetTournamentNumber() - 1;
			// The loop runs at most once and reads only the latest entry: with 4 tournaments it
			// checks m_tPositions[3], and if that is 1, k reaches 1 and the series headline is
			// prepended.
			for (; k < 1; l--) {
				if(r.m_GP.m_tPositions[l] > 1) break;
				++k;
			} // for k
			if ( k == 1 ) {
				m_oNews.SetText( News.Get("SERIES", "WINS", r.m_Profile) + "\n" + News.Get("RESULT", "WINS", r.m_Profile) );
				m_oNewsShadow.SetText( m_oNews.GetText() );
			} // if
			else {
				m_oNews.SetText( News.Get("RESULT", "WINS", r.m_Profile) );
				m_oNewsShadow.SetText( m_oNews.GetText() );
			}
		}
		else if ( r.m_Tournament.m_nPosition >= 4 ) {
			int k = 0;
			int l = oGP_.GetTournamentNumber() - 1;
			for (; k < 1; l--) {
				// Same single check: a latest position of 3 or worse adds the bad-series line.
				if(r.m_GP.m_tPositions[l] < 3) break;
				++k;
			} // for k
			if( k == 1 ) {
				m_oNews.SetText( News.Get("SERIES", "BAD", r.m_Profile) + "\n" + News.Get("RESULT", "BAD", r.m_Profile) );
				m_oNewsShadow.SetText( m_oNews.GetText() );
			} // if
			else {
				m_oNews.SetText( News.Get("RESULT", "BAD", r.m_Profile));
				m_oNewsShadow.SetText(m_oNews.GetText());
			}
		}
		else {
			m_oNews.SetText( News.Get("RESULT", "GOOD", r.m_Profile) );
			m_oNewsShadow.SetText( m_oNews.GetText() );
		}
		m_bGoodPhoto = r.m_Tournament.m_nPosition < 4;
	}

	 
	public void Hide() {
		super.Hide();
	}

	public void SetNews( String sNews_ )
	{
		m_oNews.SetText( sNews_ );
		m_oNewsShadow.SetText( m_oNews.GetText() );
	}

	public void SetPhoto( String sTex_ ) {
		// Null or empty names keep the current photo; an unknown name falls back to the texture
		// named red and logs the failure.
		if ( sTex_ == null || sTex_.equals( "" ) )
			return;
		UITexture oTexture = Module.ms_TextureManager.GetTexture( sTex_ );
		if ( oTexture == null ) {
			oTexture = Module.ms_TextureManager.GetTexture( "red" );
			CrashLogError( "Can't find texture [["+sTex_+"]]" );
		}
		m_oPhoto.LoadTexture( oTexture );
		m_oPhoto.SetTexture( oTexture );
	}

	public void Show()
	{
		// CreateNews runs first because it sets m_bGoodPhoto, which picks the photo.
		CreateNews();
		SetPhoto(News.GetPhoto(m_bGoodPhoto));
		super.Show();
	}
}
