/**
 * Main menu (3): the player's nick and the ways to the game select (6), the career (57), loading
 * a career (4), the network game (39), the options (29) and the replays (36). Quit and escape ask
 * through the quit dialog.
 */
public class MainMenu extends GUI
{
	MainMenu()
	{
		m_sFileName = "data\\menu\\scr\\GUI_MainMenu.scr";
	}

	public void Show()
	{
		super.Show();
		((UIStatic)GetElem("ID_PLAYER")).SetText(SpeedwayGame.ms_oPlayerProfile != null ? SpeedwayGame.ms_oPlayerProfile.m_sNick : "");
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		if(nCommand_ != 0)
			return;

		if(oSender_.m_sId.equals("ID_GAME"))
			Go(GUIModule.GUI_GAME_SELECT);
		else if(oSender_.m_sId.equals("ID_CAREER"))
			Go(GUIModule.GUI_CAREER_MODE);
		else if(oSender_.m_sId.equals("ID_LOAD"))
			Go(GUIModule.GUI_GAME_LOAD);
		else if(oSender_.m_sId.equals("ID_NETWORK"))
			Go(GUIModule.GUI_NET_MENU);
		else if(oSender_.m_sId.equals("ID_OPTIONS"))
			Go(GUIModule.GUI_OPTIONS);
		else if(oSender_.m_sId.equals("ID_REPLAYS"))
			Go(GUIModule.GUI_REPLAY_LOAD);
		else if(oSender_.m_sId.equals("ID_QUIT"))
			OnQuit();
	}

	void Go(int nGUI_)
	{
		m_oGUIModule.ShowGUI(nGUI_);
		Hide();
	}

	void OnEscape()
	{
		OnQuit();
	}
}
