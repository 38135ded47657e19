// Stand-in for the engine: a music track. Keeps the file loaded and whether it plays (until Stop);
// plays no sound, so a track never ends by itself.
public class Music extends GameObject
{
	String m_sFile = null;
	boolean m_bPlaying = false;

	public void Load(String sFile) { m_sFile = sFile; }
	public void Play() { m_bPlaying = true; }
	public void Stop() { m_bPlaying = false; }
	public boolean IsPlaying() { return m_bPlaying; }
}
