// Stand-in for the base-game framework: why a server can't be joined (dialog title and reason), as returned
// by INetServerInfo.VerifyServerToJoin. Holds the two texts.
public class JoinAssistantCallbackInfo
{
	String m_sTitle = null;
	String m_sReason = null;

	JoinAssistantCallbackInfo(String sTitle, String sReason)
	{
		m_sTitle = sTitle;
		m_sReason = sReason;
	}
}
