// Stand-in for the engine: one player's result in a net session (ip, nick, result, absence).
package Util;

public class NetResult
{
	String m_sIP = "";
	String m_sNick = "";
	int m_nResult = 0;
	float m_fAbsence = 0.0f;

	public String GetIP() { return m_sIP; }
	public void SetIP(String s) { m_sIP = s; }
	public String GetNick() { return m_sNick; }
	public void SetNick(String s) { m_sNick = s; }
	public int GetResult() { return m_nResult; }
	public void SetResult(int n) { m_nResult = n; }
	public float GetAbsence() { return m_fAbsence; }
	public void SetAbsence(float f) { m_fAbsence = f; }
}
