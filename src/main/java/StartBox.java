/**
 * One of the four start boxes of the start machine, read from the scene object START_BOX_i.
 * A rider is set at the box's position, facing its forward direction. Without its scene object
 * the box leaves the rider's motor where a new one is made: at the origin, facing forward.
 */
public class StartBox
{
	public int m_iIndex;					///< 0..3, the helmet colour of the box
	public MeshObject m_Mesh;				///< null when the scene lacks it
	public Vector m_Position = new Vector();
	public Vector m_Direction = new Vector(Vector.Forward);

	public StartBox(MeshObject mesh_, int index_)
	{
		m_Mesh = mesh_;
		m_iIndex = index_;
		if (mesh_ != null)
		{
			mesh_.GetPosition(m_Position);
			mesh_.GetForwardVector(m_Direction);
		}
	}
}
