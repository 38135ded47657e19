/**
 * The base of the options lines that step through choices (GUIOptionsControlSelect): a label
 * and the engine's option line parts (left and right buttons, the option text). The label is
 * given as a text key and shown translated.
 */
public class GUIOptionsControl extends UIOptionsControlSelect
{
	void SetLabel(String sLabel_)
	{
		super.SetLabel(Text.Get(sLabel_));
	}
}
