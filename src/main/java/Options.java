/**
 * The base of the four options screens: game (GUI_OPTIONS, or GUI_OPTIONS_GAME), sound, video
 * and controls. The tab buttons ID_PANEL_0..3 switch between them; the screens keep the one the
 * options were opened from as their parent. Accept (ID_ACCEPT) applies every loaded options
 * screen (Apply) and goes back, unless a screen has asked a question first (Apply above 0);
 * Cancel (ID_CANCEL, Escape) undoes their live changes (Cancel) and goes back.
 */
public class Options extends GUI
{
	/** Screen of each tab ID_PANEL_n. */
	static final int[] PANEL_GUI = { GUIModule.GUI_OPTIONS, GUIModule.GUI_OPTIONS_SOUND, GUIModule.GUI_OPTIONS_VIDEO, GUIModule.GUI_OPTIONS_CONTROL };

	int m_nPanel = -1;

	/** Applies this screen's settings; 0 when done, above 0 when it asked the player first. */
	int Apply(boolean bQuitGame)
	{
		return 0;
	}

	/** Undoes this screen's live changes. */
	void Cancel()
	{
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		if (nCommand_ != 0)
			return;

		for (int i = 0; i < PANEL_GUI.length; i++)
		{
			if (oSender_.m_sId.equals("ID_PANEL_" + i))
			{
				m_nPanel = i;
				CallOnFrameEnd("OnPanel");
				return;
			}
		}

		if (oSender_.m_sId.equals("ID_ACCEPT"))
			CallOnFrameEnd("OnAcceptButton");
		else if (oSender_.m_sId.equals("ID_CANCEL"))
			CallOnFrameEnd("OnCancel");
	}

	/** Shows the tab's screen in place of this one, with this screen's parent. */
	void OnPanel()
	{
		int nGUI = PANEL_GUI[m_nPanel];
		if (nGUI == m_nID)
			return;

		m_oGUIModule.GetGUI(nGUI).m_nParent = m_nParent;
		Hide();
		m_oGUIModule.ShowGUIOldParent(nGUI);
	}

	void OnAcceptButton()
	{
		OnAccept(false);
	}

	/**
	 * Applies all loaded options screens and goes back to the screen the options were opened
	 * from. With bQuitGame the screens apply everything without asking.
	 */
	void OnAccept(boolean bQuitGame)
	{
		int nRes = 0;
		for (int i = GUIModule.GUI_OPTIONS; i <= GUIModule.GUI_OPTIONS_CONTROL; i++)
		{
			Options oScreen = (Options)m_oGUIModule.FindGUI(i);
			if (oScreen != null && oScreen.Apply(bQuitGame) > 0)
				nRes = 1;
		}

		// pozostajemy na ekranie, gdy ktorys z nich zadal pytanie
		if (nRes == 0)
			Close();
	}

	void OnCancel()
	{
		for (int i = GUIModule.GUI_OPTIONS; i <= GUIModule.GUI_OPTIONS_CONTROL; i++)
		{
			Options oScreen = (Options)m_oGUIModule.FindGUI(i);
			if (oScreen != null)
				oScreen.Cancel();
		}
		Close();
	}

	void OnEscape()
	{
		OnCancel();
	}

	void Close()
	{
		m_oGUIModule.ShowPrevGUI();
		Hide();
	}
}
