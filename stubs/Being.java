// Stand-in for the base-game framework: a living/controlled actor of the level. This game drives its riders
// itself, so a Being only takes the controller reset when the connection manager locks the player.
public class Being extends GameObject
{
	boolean m_bControllerLocked = false;

	void ResetControllerOnLock()
	{
		m_bControllerLocked = true;
	}
}
