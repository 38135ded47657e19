// Stand-in for the engine: the renderer's named variables (kept; nothing is rendered).
import java.util.HashMap;

public class Renderer
{
	static HashMap<String, Float> sm_aVars = new HashMap<String, Float>();

	public static void SetVarFloat(String sName, float f)
	{
		sm_aVars.put(sName, f);
	}
}
