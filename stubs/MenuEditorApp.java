// Stand-in for the base-game framework: the menu editor tool. There is no editor here: Run and SetModule
// only keep the module it was given; nothing is edited or drawn.
public class MenuEditorApp
{
	Module m_cModule = null;

	void Run()
	{
		GameObject.LogR("MenuEditorApp: no menu editor in this build\n");
	}

	void SetModule(Module cModule)
	{
		m_cModule = cModule;
	}
}
