// Stand-in for the base-game framework: what the authorization manager and the free messager ask of the
// server's module. Implemented by the game's SpeedwayModuleNet.
public interface IAuthorizationManagerCallback
{
	INetServerJoinData AuthorizationMngrCallback_CreateNewServerJoinData();
	IAuthorizationQuery AuthorizationMngrCallback_CreateNewAuthorizationQuery();
	boolean OnValidateCRC(int nQueryNum, int nCRC);
	int FreeMsgrCallback_GetCurrentGameVersion();
	INetServerInfo FreeMsgrServerCallback_GetCurrentServerInfo();
	INetServerFullInfo FreeMsgrServerCallback_GetCurrentServerFullInfo();
}
