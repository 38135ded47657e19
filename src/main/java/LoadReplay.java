/*
 * Lists the replay names from ReplayManager, lets the player step through them with wrap-around,
 * and starts the one shown through GameReplay, showing a dialog when there is none or it does not
 * start.
 */
import java.util.ArrayList;

//==============================================================//
// LoadReplay - lists the saved replays and starts the chosen one
//==============================================================//
public class LoadReplay extends GUI
{
	private UIStatic	m_oName;
	private ArrayList	m_cNames = new ArrayList();
	private int			m_nSelected = 0;

	LoadReplay()
	{
		m_sFileName = "data\\menu\\scr\\GUI_LoadReplay.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		m_oName = (UIStatic)GetElem("ID_NAME");
	}

	public void Show()
	{
		m_cNames = ReplayManager.GetSavedNames();
		Select(0);
		super.Show();
	}

	void Select(int n_)
	{
		if (m_cNames.isEmpty())
		{
			m_oName.SetText(Text.Get("&LoadReplay_NoReplays&"));
			return;
		}
		// Adding the size before the modulo wraps a step back from 0 to the last name, e.g. with 3
		// names Select(-1) gives (-1 + 3) % 3 = 2.
		m_nSelected = (n_ + m_cNames.size()) % m_cNames.size();
		m_oName.SetText((String)m_cNames.get(m_nSelected));
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		if (nCommand_ != 0)
			return;

		if (oSender_.m_sId.equals("ID_PREV"))
			Select(m_nSelected - 1);
		else if (oSender_.m_sId.equals("ID_NEXT"))
			Select(m_nSelected + 1);
		else if (oSender_.m_sId.equals("ID_LOAD"))
			CallOnFrameEnd("OnLoad");
		else if (oSender_.m_sId.equals("ID_BACK"))
			OnEscape();
	}

	void OnLoad()
	{
		// The empty check comes first, so get is never called on an empty list.
		if (m_cNames.isEmpty() || !GameReplay.Start((String)m_cNames.get(m_nSelected)))
			OkDialog(0, Text.Get("&LoadReplay_Failed&"));
	}
}
