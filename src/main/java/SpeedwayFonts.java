/**
 * The game's fonts, one set for all modules (Module.fonts): loaded once, then bound to the module
 * that draws with them.
 */
public class SpeedwayFonts
{
	boolean	m_bLoaded = false;
	Module	m_oModule = null;

	void LoadFonts()
	{
		m_bLoaded = true;
	}

	void Init(Module oModule_)
	{
		m_oModule = oModule_;
	}
}
