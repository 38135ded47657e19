// Stand-in for the engine: a 2D sprite on the screen (base of the UI elements).
// Does: keeps its position, size, textures and visibility. Does not: load images or draw.
import java.util.ArrayList;

public class Sprite extends GameObject
{
	Vector m_vSpritePos = new Vector(0, 0, 0);
	Vector m_vSpriteSize = new Vector(0, 0, 0);
	ArrayList<String> m_aSpriteTextures = new ArrayList<String>();
	int m_nSpriteTexture = -1;
	Rect m_rSpriteRect = null;
	boolean m_bSpriteVisible = false;

	public void SetPos(Vector v) { m_vSpritePos.Set(v); }
	public void SetSize(Vector v) { m_vSpriteSize.Set(v); }

	public int AddTexture(String sFile)
	{
		m_aSpriteTextures.add(sFile);
		return m_aSpriteTextures.size() - 1;
	}

	public void SetTexture(int nTexture, Rect rRect)
	{
		m_nSpriteTexture = nTexture;
		m_rSpriteRect = rRect;
	}

	public void Show() { m_bSpriteVisible = true; }
	public void Hide() { m_bSpriteVisible = false; }
}
