// Stand-in for the engine's UI: a texture entry of the texture definitions (name, file, logical
// rectangle). Loads no image.
public class UITexture
{
	String		m_sName		= "";
	String		m_sFileName	= "";
	Rect		m_rLogic	= null;

	Rect GetLogicRect()
	{
		return m_rLogic;
	}
}
