// Stand-in for the base-game framework: what the client's time compensator reports to its module.
// Implemented by the game's SpeedwayModuleNet.
public interface INetTimeCompensatorCallback
{
	void TimeCompensatorCallback_OnOk();
	void TimeCompensatorCallback_OnNotResponding();
	void TimeCompensatorCallback_OnConnectionLost();
	void TimeCompensatorCallback_SendServerPing();
}
