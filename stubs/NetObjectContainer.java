// Stand-in for the base-game framework: an object whose data travels over the net through a container.
// The container keeps packed strings, ints and booleans in order and gives them back in the same order;
// PackFreeMsg/UnPackFreeMsg move the container through the engine's free-message calls. The subclass fills
// and reads it in CopyDataToContainer / CopyDataFromContainer.
import java.util.ArrayList;

public class NetObjectContainer
{
	static class Container
	{
		ArrayList m_cData = new ArrayList();
		int m_nRead = 0;

		void Clear()				{ m_cData.clear(); m_nRead = 0; }
		void PackString(String s)	{ m_cData.add(s == null ? "" : s); }
		void PackInt(int n)			{ m_cData.add(Integer.valueOf(n)); }
		void PackBoolean(boolean b)	{ m_cData.add(Boolean.valueOf(b)); }
		String UnPackString()		{ return (String)m_cData.get(m_nRead++); }
		int UnPackInt()				{ return ((Integer)m_cData.get(m_nRead++)).intValue(); }
		boolean UnPackBoolean()		{ return ((Boolean)m_cData.get(m_nRead++)).booleanValue(); }
	}

	Container m_cContainer = new Container();

	void CopyDataToContainer() {}
	void CopyDataFromContainer() {}

	/**
	 * Sends the container as one free message part: the item count, then each item with its type.
	 */
	public void PackFreeMsg(GameObject cMessager)
	{
		m_cContainer.Clear();
		CopyDataToContainer();
		GameObject.FreeMessagePackInt(m_cContainer.m_cData.size());
		for(int i = 0; i < m_cContainer.m_cData.size(); i++)
		{
			Object o = m_cContainer.m_cData.get(i);
			if(o instanceof String)			{ GameObject.FreeMessagePackInt(0); GameObject.FreeMessagePackString((String)o); }
			else if(o instanceof Integer)	{ GameObject.FreeMessagePackInt(1); GameObject.FreeMessagePackInt(((Integer)o).intValue()); }
			else							{ GameObject.FreeMessagePackInt(2); GameObject.FreeMessagePackBoolean(((Boolean)o).booleanValue()); }
		}
	}

	public void UnPackFreeMsg(GameObject cMessager)
	{
		m_cContainer.Clear();
		int nCnt = GameObject.FreeMessageUnPackInt();
		for(int i = 0; i < nCnt; i++)
		{
			switch(GameObject.FreeMessageUnPackInt())
			{
				case 0: m_cContainer.PackString(GameObject.FreeMessageUnPackString()); break;
				case 1: m_cContainer.PackInt(GameObject.FreeMessageUnPackInt()); break;
				default: m_cContainer.PackBoolean(GameObject.FreeMessageUnPackBoolean()); break;
			}
		}
		CopyDataFromContainer();
	}
}
