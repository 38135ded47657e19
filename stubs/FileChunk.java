// Stand-in for the engine: a chunk of a save-game (an id, values in order, child chunks).
// Does: keeps the values saved and reads them back in the same order. Does not: write to disk
// (the engine's save-game that would drive it is not part of the stand-in).
import java.util.ArrayList;

public class FileChunk
{
	int m_nId;
	ArrayList<Object> m_aValues = new ArrayList<Object>();
	ArrayList<FileChunk> m_aChildren = new ArrayList<FileChunk>();
	int m_nRead = 0;
	int m_nReadChild = 0;

	public FileChunk(int nId)
	{
		m_nId = nId;
	}

	public static void Log(String s)
	{
		GameObject.LogD(s);
	}

	public void SaveVector(Vector v)
	{
		m_aValues.add(new Vector(v));
	}

	public Vector LoadVector()
	{
		if (m_nRead < m_aValues.size() && m_aValues.get(m_nRead) instanceof Vector)
			return new Vector((Vector)m_aValues.get(m_nRead++));
		return new Vector(0, 0, 0);
	}

	public void delete()
	{
		m_nRead = 0;
		m_nReadChild = 0;
	}
}
