// Stand-in for the base-game framework: one check of a joining client's data CRC against the server's.
// Implemented by the game's AuthorizationQuery.
public interface IAuthorizationQuery
{
	void SetQueryNum(int nQueryNum);
	int GetQueryNum();
	boolean Validate(int nCRC);
}
