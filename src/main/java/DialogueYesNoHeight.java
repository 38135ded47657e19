/**
 * Yes/no dialog with room for a long question. Each one is created for its question and deleted
 * when answered.
 */
public class DialogueYesNoHeight extends DialogueYesNo
{
	DialogueYesNoHeight()
	{
		m_sFileName = "data\\menu\\scr\\GUI_DialogueYesNoHeight.scr";
	}

	void Close()
	{
		super.Close();
		Remove();
		delete();
	}
}
