/**
 * Title of the music track that has just started (61), shown for a few seconds.
 */
public class RandomTrackPlayerUI extends GUI
{
	static final float TITLE_TIME = 4.0f;

	RandomTrackPlayerUI()
	{
		m_sFileName = "data\\menu\\scr\\GUI_RandomTrackPlayer.scr";
	}

	void ShowTitle(String sTitle_)
	{
		((UIStatic)GetElem("ID_TITLE")).SetText(sTitle_);
		ForceShow();
		CallMethodIn("FadeHide", TITLE_TIME);
	}
}
