/**
 * The background of the menus (54): shown first, kept below the screens, and hidden while a
 * stadium or the garage loads.
 */
public class CommonBackground extends GUI
{
	CommonBackground()
	{
		m_sFileName = "data\\menu\\scr\\GUI_Background.scr";
	}
}
