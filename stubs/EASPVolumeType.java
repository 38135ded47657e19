// Stand-in for the engine: the kind of collision volume of a physics actor (a value, nothing more).
public class EASPVolumeType
{
	public static final int BOX = 0;
	public static final int SPHERE = 1;

	int m_nType;

	public EASPVolumeType(int nType)
	{
		m_nType = nType;
	}
}
