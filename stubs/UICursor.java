// Stand-in for the engine's UI: the mouse cursor. Keeps its position; draws nothing, reads no mouse.
public class UICursor extends UIWindow
{
	void Init(GUIModule oModule_)
	{
		OnInit();
	}
}
