// Stand-in for the engine: the menu's named textures, read from the definition file given to Init
// (one keyword a texture: name, file). Does: finds a defined texture by name (null when undefined).
// Does not: load images.
import java.util.HashMap;

public class TextureManager
{
	HashMap<String, UITexture> m_aTextures = new HashMap<String, UITexture>();

	public void Init(String sFile)
	{
		for (ParseKeyword k = ParseKeyword.FromFile(sFile); k != null; k = k.GetNext())
		{
			UITexture t = new UITexture();
			t.m_sName = k.GetSParam(0);
			t.m_sFileName = k.GetSParam(1);
			m_aTextures.put(t.m_sName.toLowerCase(), t);
		}
	}

	public UITexture FindTexture(String sName)
	{
		return sName == null ? null : m_aTextures.get(sName.toLowerCase());
	}

	public UITexture GetTexture(String sName)
	{
		return FindTexture(sName);
	}
}
