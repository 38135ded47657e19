import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/**
 * The parts a rider owns and the one fitted in each of the eight slots: 0 engine, 1 frame,
 * 2 front wheel, 3 rear wheel, 4 clutch, 5 oil, 6 rack, 7 cam. Saved with the player's team.
 */
public class Parts implements Externalizable
{
	static final int TYPE_NUM = 8;

	ArrayList m_cParts = new ArrayList();
	Part[] m_tSelected = new Part[ TYPE_NUM ];

	static final long serialVersionUID = 0;
	static final int ms_lVersion = 0;

	public Parts()
	{
	}

	Part GetSelected( int iType_ )
	{
		return iType_ >= 0 && iType_ < TYPE_NUM ? m_tSelected[ iType_ ] : null;
	}

	/**
	 * Fits the part in its slot; the part fitted there before stays owned.
	 */
	void Select( Part part_ )
	{
		m_tSelected[ part_.GetType() ] = part_;
	}

	void Unselect( int iType_ )
	{
		m_tSelected[ iType_ ] = null;
	}

	boolean IsSelected( Part part_ )
	{
		return m_tSelected[ part_.GetType() ] == part_;
	}

	/**
	 * Adds a new part of the item; it is fitted when its slot is empty.
	 */
	Part Add( Item item_ )
	{
		Part p = new Part( item_ );
		m_cParts.add( p );
		if( m_tSelected[ p.GetType() ] == null )
			Select( p );
		return p;
	}

	void Remove( Part part_ )
	{
		m_cParts.remove( part_ );
		if( IsSelected( part_ ) )
			Unselect( part_.GetType() );
	}

	/**
	 * The first owned part of this item, or null when the rider has none.
	 */
	Part GetParts( Item item_ )
	{
		for( int i = 0; i < m_cParts.size(); i++ )
			if( ((Part)m_cParts.get(i)).m_oItem == item_ )
				return (Part)m_cParts.get(i);
		return null;
	}

	ArrayList GetPartsOfType( int iType_ )
	{
		ArrayList list = new ArrayList();
		for( int i = 0; i < m_cParts.size(); i++ )
			if( ((Part)m_cParts.get(i)).GetType() == iType_ )
				list.add( m_cParts.get(i) );
		return list;
	}

	/**
	 * Per part: item index, condition, tuning level and whether it is fitted.
	 */
	public void writeExternal( ObjectOutput out ) throws IOException
	{
		out.writeInt( ms_lVersion );
		out.writeInt( m_cParts.size() );
		for( int i = 0; i < m_cParts.size(); i++ )
		{
			Part p = (Part)m_cParts.get(i);
			out.writeInt( p.m_oItem.m_iIndex );
			out.writeFloat( p.m_fCondition );
			out.writeInt( p.m_iTuning );
			out.writeBoolean( IsSelected( p ) );
		}
	}

	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	{
		switch( in.readInt() )
		{
			case 0:
				int count = in.readInt();
				for( int i = 0; i < count; i++ )
				{
					Part p = new Part( Items.ms_oItems.GetItem( in.readInt() ) );
					p.m_fCondition = in.readFloat();
					p.m_iTuning = in.readInt();
					m_cParts.add( p );
					if( in.readBoolean() )
						Select( p );
				}
				break;
		}
	}
}
