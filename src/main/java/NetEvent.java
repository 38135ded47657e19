/**
 * Notice of a coming net event (a forced race start): SpeedwayModuleNet writes the countdown into
 * ID_DIALOGUE every second. The server may call the event off.
 */
public class NetEvent extends GUI
{
	UIButton m_oCancel = null;

	NetEvent()
	{
		m_sFileName = "data\\menu\\scr\\GUI_NetEvent.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		m_oCancel = (UIButton)GetElem("ID_CANCEL");
	}

	public void Show()
	{
		super.Show();
		m_oCancel.SetVisible(AmIServer());
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		if(nCommand_ == 0 && oSender_.m_sId.equals("ID_CANCEL"))
			CallOnFrameEnd("OnCancel");
	}

	void OnCancel()
	{
		if(AmIServer() && GameType.GetInstance() instanceof GameSingleRaceNet)
			((GameSingleRaceNet)GameType.GetInstance()).BreakNetEvent();
	}
}
