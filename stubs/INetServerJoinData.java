// Stand-in for the base-game framework: what a joining client sends the server with its join request
// (player name, password, game version). Implemented by the game's NetServerJoinData.
public interface INetServerJoinData
{
	void PackFreeMsg(GameObject cMessager);
	void UnPackFreeMsg(GameObject cMessager);
	String GetPlayerName();
	String GetPassword();
	int GetGameVersion();
}
