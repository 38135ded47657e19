//==============================================================//
// GameSelect - training, single race, tournament or replays
//==============================================================//
public class GameSelect extends GUI
{
	GameSelect()
	{
		m_sFileName = "data\\menu\\scr\\GUI_GameSelect.scr";
	}

	/**
	 * Training and single race go on to stadium selection, tournament to rider selection; replays
	 * open the replay list without touching the game type or any league.
	 */
	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		// Only command 0 selects; the base class has already seen every command.
		if (nCommand_ != 0)
			return;

		if (oSender_.m_sId.equals("ID_TRAINING"))
			Select(GameType.GT_TRAINING, GUIModule.GUI_STADIUM_SELECT);
		else if (oSender_.m_sId.equals("ID_SINGLE_RACE"))
			Select(GameType.GT_SINGLE_RACE, GUIModule.GUI_STADIUM_SELECT);
		else if (oSender_.m_sId.equals("ID_TOURNAMENT"))
			Select(GameType.GT_TOURNAMENT, GUIModule.GUI_SELECT_RIDERS);
		else if (oSender_.m_sId.equals("ID_REPLAYS"))
		{
			m_oGUIModule.ShowGUI(GUIModule.GUI_REPLAY_LOAD);
			Hide();
		}
		else if (oSender_.m_sId.equals("ID_BACK"))
			OnEscape();
	}

	void Select(int nGameType_, int nGUI_)
	{
		// A league left from an earlier tournament would make these races end in its garage.
		if (League.IsInstance())
			League.DestroyInstance();

		// The game type is stored before the next screen is shown, and this screen hides only
		// afterwards.
		GameType.ms_GameType = nGameType_;
		m_oGUIModule.ShowGUI(nGUI_);
		Hide();
	}
}
