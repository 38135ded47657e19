// Stand-in for the engine: a scene control object (positioner, spawn point) with a position and
// an orientation. Keeps what is set (nothing sets it here: no scene is loaded); no physics, no drawing.
public class ControlObject extends GameObject
{
	Vector	m_vPosition	= new Vector(0.0f, 0.0f, 0.0f);
	Vector	m_vForward	= new Vector(0.0f, 0.0f, 1.0f);
	Vector	m_vUp		= new Vector(0.0f, 1.0f, 0.0f);

	void GetPosition(Vector vOut_)
	{
		vOut_.Set(m_vPosition);
	}

	void GetForwardVector(Vector vOut_)
	{
		vOut_.Set(m_vForward);
	}

	void GetUpVector(Vector vOut_)
	{
		vOut_.Set(m_vUp);
	}
}
