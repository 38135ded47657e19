// Stand-in for the base-game framework: the client's connection status manager, created by name as
// "ConnectionStatusManager". It turns the time compensator's reports into a status for the net HUD
// (0 ok, 1 server not responding, 2 connection lost), locks the player while the server is silent,
// asks for a disconnect when the connection is lost, and asks for a latency update once a second.
public class ConnectionStatusManager extends GameObject implements IConnectionStatusManager
{
	static final int _STATUS_OK = 0;
	static final int _STATUS_NOT_RESPONDING = 1;
	static final int _STATUS_LOST = 2;

	IConnectionStatusManagerCallback m_cCallback = null;
	int m_nStatus = _STATUS_OK;
	int m_nLatency = 0;

	public void Acquire(IConnectionStatusManagerCallback cCallback)
	{
		m_cCallback = cCallback;
	}

	public void Start()
	{
		SetStatus(_STATUS_OK);
		CallMethodEvery("RequestUpdate", 1.0f);
	}

	public void Stop()
	{
		DisableCallMethod("RequestUpdate");
	}

	void RequestUpdate()
	{
		if(m_cCallback != null)
			m_cCallback.ConnectionStatusManagerCallback_RequestUpdate(this);
	}

	public void UpdateLatency(int nLatency)
	{
		m_nLatency = nLatency;
	}

	public void TimeCompensatorOk()
	{
		SetStatus(_STATUS_OK);
	}

	public void TimeCompensatorServerNotResponding()
	{
		SetStatus(_STATUS_NOT_RESPONDING);
	}

	public void TimeCompensatorConnectionToServerLost()
	{
		SetStatus(_STATUS_LOST);
		if(m_cCallback != null)
			m_cCallback.ConnectionStatusManagerCallback_Disconnect();
	}

	void SetStatus(int nStatus)
	{
		if(m_cCallback == null)
			return;
		if(nStatus != m_nStatus)
			m_cCallback.ConnectionStatusManagerCallback_LockPlayer(nStatus != _STATUS_OK);
		m_nStatus = nStatus;
		m_cCallback.ConnectionStatusManagerCallback_SetStatus(nStatus);
	}
}
