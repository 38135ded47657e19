/**
 * Lobby of a net race, shown on the net map's module. GameSingleRaceNet.OnRefresh fills its four
 * rows: the player's result line, a Ready toggle working only on the row of this machine's player,
 * and (on the server) a Kick toggle for remote players. The server starts the race once the players
 * are ready, or at once with Start; chat lines of the game mode are shown below the rows.
 */
public class NetLobby extends GUI
{
	static final int ROWS = 4;
	static final float REFRESH_TIME = 1.0f;
	static final int CHAT_LINES = 3;

	int[]		m_tNetID	= new int[ROWS];
	GUIResult[]	m_tResults	= new GUIResult[ROWS];
	UIButton[]	m_tReady	= new UIButton[ROWS];
	UIButton[]	m_tKick		= new UIButton[ROWS];

	UIButton	m_oStart	= null;
	UIStatic	m_oChat		= null;

	float		m_fRefreshTime = 0.0f;

	NetLobby()
	{
		m_sFileName = "data\\menu\\scr\\GUI_NetLobby.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		for(int i = 0; i < ROWS; i++)
		{
			m_tResults[i]	= (GUIResult)GetElem("ID_RESULT_" + i);
			m_tReady[i]		= (UIButton)GetElem("ID_READY_" + i);
			m_tKick[i]		= (UIButton)GetElem("ID_KICK_" + i);
			m_tKick[i].SetVisible(false);
		}
		m_oStart = (UIButton)GetElem("ID_START");
		m_oChat = (UIStatic)GetElem("ID_CHAT");
	}

	GameSingleRaceNet GetGame()
	{
		return (GameType.GetInstance() instanceof GameSingleRaceNet) ? (GameSingleRaceNet)GameType.GetInstance() : null;
	}

	public void Show()
	{
		super.Show();
		// Only the server may start the race before everybody is ready.
		m_oStart.SetVisible(AmIServer());
		m_fRefreshTime = 0.0f;
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		if(nCommand_ != 0)
			return;

		for(int i = 0; i < ROWS; i++)
		{
			if(oSender_ == m_tReady[i])
				OnReady(i);
			else if(oSender_ == m_tKick[i])
				OnKick(i);
		}

		if(oSender_.m_sId.equals("ID_START"))		CallOnFrameEnd("OnStart");
		else if(oSender_.m_sId.equals("ID_QUIT"))	CallOnFrameEnd("OnQuit");
	}

	// The row's player must be this machine's own; its ready flag replicates to the others.
	void OnReady(int nRow_)
	{
		NetRelay relay = SpeedwaySession.GetPlayer(nRow_);
		if(relay == null || !relay.GetNetIsOwner())
			return;

		relay.m_bReady = !relay.m_bReady;
		m_tReady[nRow_].SetCheck(relay.m_bReady);
	}

	// A checked kick box is acted on by the next refresh.
	void OnKick(int nRow_)
	{
		m_tKick[nRow_].SetCheck(true);
		if(GetGame() != null)
			GetGame().OnRefresh();
	}

	void OnStart()
	{
		if(GetGame() != null && AmIServer())
			GetGame().ForceRaceStart();
	}

	// Leaving the lobby ends the net game: the server shuts down, a client disconnects.
	void OnQuit()
	{
		boolean bServer = AmIServer();
		GUIModule.GetInstance().KillNet();
		if(!bServer)
			GUIModule.GetInstance().ShowGUI(GUIModule.GUI_MAIN);
	}

	public void OnFrame()
	{
		super.OnFrame();

		GameSingleRaceNet game = GetGame();
		if(game == null || !IsActuallyVisible())
			return;

		// The race has begun: the lobby makes room for it, BackToLobby shows it again.
		if(game.m_bRaceAlreadyStarted)
		{
			Hide();
			return;
		}

		m_fRefreshTime += GetTimeDelta();
		if(m_fRefreshTime >= REFRESH_TIME)
		{
			m_fRefreshTime = 0.0f;
			game.OnRefresh();
			UpdateChat();
		}

		if(AmIServer() && !SpeedwaySession.ms_bPrepared && SpeedwaySession.Ready())
			game.RacePrepare(false, null);
	}

	void UpdateChat()
	{
		GameMode cMode = GameMode.cSingleton;
		if(cMode == null)
			return;

		String sText = "";
		for(int i = cMode.m_nShownFrom; i < cMode.m_cMessages.size() && i < cMode.m_nShownFrom + CHAT_LINES; i++)
			sText += cMode.m_cMessages.get(i) + "\n";
		if(cMode.m_bChatEditActive)
			sText += "> " + cMode.m_sChatText;
		m_oChat.SetText(sText);
	}
}
