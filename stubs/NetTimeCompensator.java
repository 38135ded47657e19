// Stand-in for the base-game framework: the client's time compensator, created by name as
// "NetTimeCompensator". Once started it checks the connection once a second: it asks the module to ping,
// then reports OK while the engine says this machine is a connected client, "not responding" otherwise,
// and "connection lost" after 10 silent checks. It does not shift any clock.
public class NetTimeCompensator extends GameObject implements INetTimeCompensator
{
	INetTimeCompensatorCallback m_cCallback = null;
	int m_nSilentChecks = 0;

	static final int _LOST_AFTER_CHECKS = 10;

	public void Acquire(INetTimeCompensatorCallback cCallback)
	{
		m_cCallback = cCallback;
	}

	public void StartIn(float fTime)
	{
		m_nSilentChecks = 0;
		CallMethodIn("StartChecks", fTime);
	}

	void StartChecks()
	{
		CallMethodEvery("Check", 1.0f);
	}

	public void Stop()
	{
		DisableCallMethod("StartChecks");
		DisableCallMethod("Check");
	}

	void Check()
	{
		if(m_cCallback == null)
			return;
		m_cCallback.TimeCompensatorCallback_SendServerPing();
		if(AmIClient())
		{
			m_nSilentChecks = 0;
			m_cCallback.TimeCompensatorCallback_OnOk();
		}
		else if(++m_nSilentChecks < _LOST_AFTER_CHECKS)
			m_cCallback.TimeCompensatorCallback_OnNotResponding();
		else
		{
			Stop();
			m_cCallback.TimeCompensatorCallback_OnConnectionLost();
		}
	}
}
