// Stand-in for the engine: a camera (a placed scene object). Keeps its place; renders nothing.
public class Camera extends MeshObject
{
	float m_fFOV = 60.0f;

	public void SetFOV(float f) { m_fFOV = f; }
}
