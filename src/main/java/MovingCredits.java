import java.util.ArrayList;

/**
 * Credits rolling up over a module: the Line("text") entries of the credits file move up at a
 * fixed speed from Start until End, or until the last line has left the screen.
 */
public class MovingCredits extends GameObject
{
	static final float SPEED		= 0.05f;	// screen heights a second
	static final float LINE_HEIGHT	= 0.04f;	// in screen heights

	ArrayList	m_cLines = new ArrayList();
	Module		m_oModule = null;
	float		m_fOffset = 0.0f;	// how far the first line has moved up from the bottom

	void Init(String sFile_, Module oModule_)
	{
		m_oModule = oModule_;
		for(ParseKeyword key = ParseFile(sFile_); key != null; key = key.GetNext())
			if(key.Equals("Line"))
				m_cLines.add(Text.Get(key.GetSParam(0)));
	}

	void Start()
	{
		m_fOffset = 0.0f;
		ActivateOnModule();
	}

	void End()
	{
		DeactivateOnModule();
	}

	public void OnFrame()
	{
		m_fOffset += GetTimeDelta() * SPEED;
		if(m_fOffset > 1.0f + m_cLines.size() * LINE_HEIGHT)
			End();
	}
}
