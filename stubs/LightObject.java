// Stand-in for the engine: a light in the scene. Keeps whether it is on; lights nothing.
public class LightObject extends MeshObject
{
	boolean m_bEnabled = true;
	boolean m_bDynLight = false;

	public void Enable() { m_bEnabled = true; }
	public void Disable() { m_bEnabled = false; }
	public void EnableDynLight(boolean b) { m_bDynLight = b; }
}
