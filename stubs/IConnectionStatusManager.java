// Stand-in for the base-game framework: the client's connection status manager (see ConnectionStatusManager).
public interface IConnectionStatusManager
{
	void Acquire(IConnectionStatusManagerCallback cCallback);
	void Start();
	void Stop();
	void UpdateLatency(int nLatency);
	void TimeCompensatorOk();
	void TimeCompensatorServerNotResponding();
	void TimeCompensatorConnectionToServerLost();
}
