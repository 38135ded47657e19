// Stand-in for the base-game framework: what the client's connection status manager asks of and reports to
// its module. Implemented by the game's SpeedwayModuleNet.
public interface IConnectionStatusManagerCallback
{
	void ConnectionStatusManagerCallback_RequestUpdate(IConnectionStatusManager cManager);
	void ConnectionStatusManagerCallback_SetStatus(int nStatus);
	void ConnectionStatusManagerCallback_LockPlayer(boolean bLock);
	void ConnectionStatusManagerCallback_Disconnect();
}
