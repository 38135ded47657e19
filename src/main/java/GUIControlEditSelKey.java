/**
 * A key line of the controls screen: the name of an action and the key (or pad button) bound to
 * it. Pressing the line (click or Enter) waits for the next key, or pad button when the pad is
 * the device, and binds it to the action in OptionsControl.m_oInput; Escape gives up waiting.
 */
public class GUIControlEditSelKey extends GUIOptionsControlEdit
{
	int m_nAction = -1;
	String m_sPrevValue = "";

	void Command(UIWindow oSender_, int nCommand_)
	{
		if (oSender_ == this && nCommand_ == 0 && !m_bEditState && !m_bDisabled)
			StartCapture();
		super.Command(oSender_, nCommand_);
	}

	void StartCapture()
	{
		m_sPrevValue = GetEditValue();
		SetEditState();
		SetEditValue("?");
		RegisterJoyButtonRequest();
	}

	void EndCapture()
	{
		UnregisterJoyButtonRequest();
		ExitEditState();

		// odswiezamy wszystkie wiersze ekranu
		for (UIWindow oWnd = m_wndParent; oWnd != null; oWnd = oWnd.m_wndParent)
		{
			if (oWnd instanceof OptionsControl)
			{
				((OptionsControl)oWnd).Refresh();
				return;
			}
		}
	}

	void OnKeyPressed(int nKey_, char nASCII_)
	{
		if (!m_bEditState)
		{
			super.OnKeyPressed(nKey_, nASCII_);
			return;
		}

		if (nKey_ == 1)
		{
			SetEditValue(m_sPrevValue);
			EndCapture();
			return;
		}

		if (OptionsControl.m_oInput.m_nActiveDevice == 0)
		{
			OptionsControl.m_oInput.SetKeybActionKey(m_nAction, nKey_);
			EndCapture();
		}
	}

	public void OnInputJoyButton(int iJoyNum_, int iButtonNum_, boolean bButtonState_)
	{
		if (!m_bEditState || !bButtonState_ || OptionsControl.m_oInput.m_nActiveDevice != 1)
			return;

		OptionsControl.m_oInput.SetPadActionKey(m_nAction, iButtonNum_);
		EndCapture();
	}
}
