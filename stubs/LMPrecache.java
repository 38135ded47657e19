// Stand-in for the base-game framework: the level precacher of a net level. It holds the "precaching" text,
// and when the module has done its precache (the module's PrecacheStatic call) it calls PrecacheFinished,
// which the game's subclass implements. It loads and shows nothing itself.
public class LMPrecache extends GameObject
{
	String m_sPrecachingText = null;

	void PrecacheStatic()
	{
		LogR("LMPrecache: " + m_sPrecachingText + "\n");
		PrecacheFinished();
	}

	void PrecacheFinished()
	{
	}
}
