//==============================================================//
// StadiumSelect - the stadium of a training or a single race
//==============================================================//
public class StadiumSelect extends GUI
{
	private UIStatic m_oName;
	private int m_nStadium = 0;

	StadiumSelect()
	{
		m_sFileName = "data\\menu\\scr\\GUI_StadiumSelect.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		m_oName = (UIStatic)GetElem("ID_STADIUM");
	}

	public void Show()
	{
		if (GameType.ms_Stadium != null)
			m_nStadium = GameType.ms_Stadium.m_nIndex;
		SetStadium(m_nStadium);
		super.Show();
	}

	// Selects the stadium, going round the list; an empty list leaves none selected.
	void SetStadium(int n_)
	{
		int num = SpeedwayGame.GetStadiumsNum();
		if (num == 0)
		{
			GameType.ms_Stadium = null;
			m_oName.SetText("");
			return;
		}
		m_nStadium = (n_ + num) % num;
		GameType.ms_Stadium = SpeedwayGame.GetStadium(m_nStadium);
		m_oName.SetText(GameType.ms_Stadium.m_sName);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		if (nCommand_ != 0)
			return;

		if (oSender_.m_sId.equals("ID_PREV"))
			SetStadium(m_nStadium - 1);
		else if (oSender_.m_sId.equals("ID_NEXT"))
			SetStadium(m_nStadium + 1);
		else if (oSender_.m_sId.equals("ID_ACCEPT"))
			CallOnFrameEnd("OnAccept");
		else if (oSender_.m_sId.equals("ID_BACK"))
			OnEscape();
	}

	// Training starts at once; a single race goes on to the riders.
	void OnAccept()
	{
		if (GameType.ms_Stadium == null)
		{
			OkDialog(0, Text.Get("&StadiumSelect_NoStadium&"));
			return;
		}

		if (GameType.ms_GameType == GameType.GT_TRAINING)
		{
			GameType.CreateNewGame();
		}
		else
		{
			m_oGUIModule.ShowGUI(GUIModule.GUI_SELECT_RIDERS);
			Hide();
		}
	}
}
