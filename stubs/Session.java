// Stand-in for the base-game framework: the framework's net session and its local player. This game keeps
// its players in SpeedwaySession, so nothing here sets sm_LocalPlayer; it stays null until someone does.
// A player's latency is the value last measured for it (no pings are sent here).
public class Session
{
	static Session sm_LocalPlayer = null;

	Being m_Being = null;
	float m_fLatencyToServer = 0;

	float GetLatencyToServer()
	{
		return m_fLatencyToServer;
	}
}
