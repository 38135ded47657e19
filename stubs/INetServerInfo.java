// Stand-in for the base-game framework: a server as seen in the server list (the framework keeps, parses,
// sorts and sends these). Implemented through NetServerInfoBase by the game's NetServerInfo.
public interface INetServerInfo extends Comparable
{
	int ParseParams(ParseKeyword cKey, boolean bDataValid);
	String GetParseKeywordsString();
	String GetParseKeywordsDefString();
	void PackFreeMsg(GameObject cMessager);
	void UnPackFreeMsg(GameObject cMessager);
	void Update(INetServerInfo cNewServerInfo);
	JoinAssistantCallbackInfo VerifyServerToJoin();
	INetServerInfo Clone();
	boolean IsAvailable();
	int GetLatency();
	int GetPlayersCnt();
	boolean IsAccessibleToJoin();
}
