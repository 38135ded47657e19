// Stand-in for the base-game framework: the game-mode object of a net level (found by
// Class.forName("GameMode") and created by name on the server). It carries the net HUD's chat and
// connection status: a chat edit that collects typed keys and sends the line on Enter to every peer
// (message 1), the list of chat lines (the last three shown, older ones hidden), and the connection
// status given by the connection manager. It draws nothing; chat lines go to the log.
import java.util.ArrayList;

public class GameMode extends GameObject
{
	static GameMode cSingleton = null;

	static final int MSG_CHAT = 1;
	static final int _SHOWN_MESSAGES = 3;

	ArrayList m_cMessages = new ArrayList();
	int m_nShownFrom = 0;
	boolean m_bChatEditActive = false;
	int m_nChatTarget = 0;
	String m_sChatText = "";
	int m_nConnectionStatus = 0;

	void Init()
	{
		cSingleton = this;
		RegisterKeyRequest();
	}

	public void OnDestroy()
	{
		if(cSingleton == this)
			cSingleton = null;
		super.OnDestroy();
	}

	void ActivateChatEdit(int nTarget)
	{
		m_nChatTarget = nTarget;
		m_sChatText = "";
		m_bChatEditActive = true;
	}

	void DectivateChatEdit()
	{
		m_bChatEditActive = false;
		m_sChatText = "";
	}

	/**
	 * Brings back the newest chat line that has scrolled out of the shown ones.
	 */
	void ShowLastHiddenNetMessage()
	{
		if(m_nShownFrom > 0)
			m_nShownFrom--;
	}

	void SetConnectionStatus(int nStatus)
	{
		m_nConnectionStatus = nStatus;
	}

	boolean CanShowStatistics()
	{
		return !m_bChatEditActive;
	}

	public void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii)
	{
		if(!m_bChatEditActive || !bKeyState)
			return;
		if(nKeyCode == 28)
		{
			String sText = m_sChatText;
			DectivateChatEdit();
			if(sText.length() > 0)
				Say(sText);
		}
		else if(nKeyCode == 1)
			DectivateChatEdit();
		else if(nKeyCode == 14)
		{
			if(m_sChatText.length() > 0)
				m_sChatText = m_sChatText.substring(0, m_sChatText.length() - 1);
		}
		else if(nKeyAscii >= ' ')
			m_sChatText += nKeyAscii;
	}

	void Say(String sText)
	{
		String sLine = GetWindowsUserName() + ": " + sText;
		AddNetMessage(sLine);
		MessageNew(MSG_CHAT);
		MessagePackString(sLine);
		MessageSend();
	}

	public void OnMessage()
	{
		if(MessageGetId() == MSG_CHAT)
			AddNetMessage(MessageUnPackString());
		MessageEnd();
	}

	void AddNetMessage(String sLine)
	{
		m_cMessages.add(sLine);
		m_nShownFrom = Math.max(0, m_cMessages.size() - _SHOWN_MESSAGES);
		LogR("Chat: " + sLine + "\n");
	}
}
