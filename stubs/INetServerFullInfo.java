// Stand-in for the base-game framework: the full description of a server (settings, maps, players) that a
// server sends when asked. Implemented by the game's NetServerFullInfo.
public interface INetServerFullInfo
{
	void PackFreeMsg(GameObject cMessager);
	void UnPackFreeMsg(GameObject cMessager);
}
