/**
 * Network game menu: hosts a LAN or an internet game with the saved server settings, opens those
 * settings (41), lists the servers that answer at the address of the settings, and joins the chosen
 * one or shows its full info.
 */
public class NetMenu extends GUI
{
	UIListBox				m_oServerList	= null;
	ScannedServerInfoList	m_cServers		= new ScannedServerInfoList();
	NetServerInfo			m_cSelected		= null;

	NetMenu()
	{
		m_sFileName = "data\\menu\\scr\\GUI_NetMenu.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		m_oServerList = (UIListBox)GetElem("ID_SERVER_LIST");
	}

	public void Show()
	{
		super.Show();
		OnRefresh();
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		if(nCommand_ != 0)
			return;

		// A line of the server list carries its server as data.
		if(oSender_.m_cData instanceof NetServerInfo)
		{
			m_cSelected = (NetServerInfo)oSender_.m_cData;
			return;
		}

		// Deferred to the end of the frame, found by method name.
		if(oSender_.m_sId.equals("ID_CREATE_LAN"))					CallOnFrameEnd("OnCreateLAN");
		else if(oSender_.m_sId.equals("ID_CREATE_INTERNET"))		CallOnFrameEnd("OnCreateInternet");
		else if(oSender_.m_sId.equals("ID_SERVER_SETTINGS"))		CallOnFrameEnd("OnServerSettings");
		else if(oSender_.m_sId.equals("ID_INTERNET_SETTINGS"))		CallOnFrameEnd("OnInternetSettings");
		else if(oSender_.m_sId.equals("ID_REFRESH"))				CallOnFrameEnd("OnRefresh");
		else if(oSender_.m_sId.equals("ID_SERVER_INFO"))			CallOnFrameEnd("OnServerInfo");
		else if(oSender_.m_sId.equals("ID_JOIN"))					CallOnFrameEnd("OnJoin");
		else if(oSender_.m_sId.equals("ID_BACK"))					CallOnFrameEnd("OnEscape");
	}

	void OnCreateLAN()
	{
		CreateServer(false);
	}

	void OnCreateInternet()
	{
		CreateServer(true);
	}

	// The server loads the first map of its rotation; its module then starts the net race game.
	void CreateServer(boolean bInternet_)
	{
		if(!ServerCreator.CreateServer(bInternet_, false, null))
			OkDialog(0, Text.Get("&NetMsg_CantCreateServer&"));
	}

	void OnServerSettings()
	{
		m_oGUIModule.ShowGUI(GUIModule.GUI_NET_SERVER_OPTIONS, Boolean.FALSE);
		Hide();
	}

	void OnInternetSettings()
	{
		m_oGUIModule.ShowGUI(GUIModule.GUI_NET_SERVER_OPTIONS, Boolean.TRUE);
		Hide();
	}

	/**
	 * Asks the address of the saved settings on the game port; every server that answers is listed.
	 */
	void OnRefresh()
	{
		m_cSelected = null;
		m_cServers.Clear();
		for(int i = m_oServerList.GetItemCount() - 1; i >= 0; i--)
			m_oServerList.RemoveItem(i);

		NetServerSettings cSettings = new NetServerSettings();
		cSettings.Load();

		NetServerInfo cInfo = new NetServerInfo();
		int nPort = cSettings.IsInternetGame() ? cSettings.GetGamePort() : NetServerInfo._DEFAULT_GAME_PORT;
		if(FreeMessagerClient.QueryServerInfo(cSettings.GetServerAddr(), nPort, cInfo))
			m_cServers.Add(cInfo);

		m_cServers.Sort();
		for(int i = 0; i < m_cServers.GetCount(); i++)
			m_oServerList.AddItem(m_cServers.Get(i).toString(), m_cServers.Get(i));

		if(m_cServers.GetCount() == 0)
			m_oServerList.AddItem(Text.Get("&NetMsg_NoServersFound&"), null);
		m_oServerList.UpdateList();
	}

	void OnServerInfo()
	{
		if(m_cSelected == null)
			return;

		NetServerFullInfo cFullInfo = new NetServerFullInfo();
		if(FreeMessagerClient.QueryServerFullInfo(m_cSelected.GetHostAddr(), m_cSelected.m_nPort, cFullInfo))
			LawmanGame.sm_cMenuModule.ShowUI("MenuNetServerFullInfo", cFullInfo);
		else
			OkDialog(0, Text.Get("&MenuDlgCouldNotConnectToServer&"));
	}

	static final int DLG_JOIN_PASSWORD = 20;

	// A server with a password asks for it first.
	void OnJoin()
	{
		if(m_cSelected == null)
			return;

		if(m_cSelected.m_bPassword)
			EditDialog(DLG_JOIN_PASSWORD, Text.Get("&NetServer_Password&"), 0);
		else
			Join(null);
	}

	void OnOkDlg(int nID_)
	{
		super.OnOkDlg(nID_);
		if(nID_ == DLG_JOIN_PASSWORD)
			Join(((DialogueOK)m_oGUIModule.GetGUI(GUIModule.GUI_DIALOGUE_OK)).m_oEdit.m_sEditText);
	}

	void Join(String sPassword_)
	{
		if(!ServerJoiner.Join(m_cSelected, sPassword_))
		{
			JoinAssistantCallbackInfo cInfo = ServerJoiner.sm_cLastRefusal;
			if(cInfo != null)
				OkDialog(0, cInfo.m_sTitle + "\n" + cInfo.m_sReason);
			else
				OkDialog(0, Text.Get("&MenuDlgCouldNotConnectToServer&"));
		}
	}
}
