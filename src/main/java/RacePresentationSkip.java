//==============================================================//
// RacePresentationSkip - shown during the riders' presentation;
// skipping it does what the space key does
//==============================================================//
public class RacePresentationSkip extends GUI
{
	RacePresentationSkip()
	{
		m_sFileName = "data\\menu\\scr\\GUI_RacePresentationSkip.scr";
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		if (nCommand_ == 0 && oSender_.m_sId.equals("ID_SKIP"))
			CallOnFrameEnd("OnSkip");
	}

	void OnSkip()
	{
		GameType.GetInstance().m_oRaceMgr.OnInputKey(57, true, ' ');
	}
}
