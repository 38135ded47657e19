/**
 * A selector stepped with the left and right buttons at its sides (ID_BTN_LEFT, ID_BTN_RIGHT,
 * with the chosen option shown on ID_OPTION). Its options carry data the screens read back
 * through GetSelected().m_cData.
 */
public class GUISideSelector extends GUIOptionsControlSelect
{
}
