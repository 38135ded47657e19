import java.util.ArrayList;

/**
 * All motor parts of the game, loaded once from items.scr. It hands out the default part sets a
 * rider starts with (by skill) and the bonus item of a tournament.
 */
public class Items
{
	static final String ITEMS_FILE = "items.scr";

	static Items ms_oItems = new Items();

	ArrayList m_cItems = new ArrayList();
	ArrayList m_cBonusItems = new ArrayList();

	Items()
	{
		for( ParseKeyword key = GameObject.ParseFile( ITEMS_FILE ); key != null; key = key.GetNext() )
		{
			if( key.Equals( "Item" ) )
			{
				Item it = new Item( key );
				it.m_iIndex = m_cItems.size();
				m_cItems.add( it );
				if( it.m_bBonus )
					m_cBonusItems.add( it );
			}
		}
		if( m_cItems.isEmpty() )
			Game.CrashLogError( "Items - no items in " + ITEMS_FILE );
	}

	Item GetItem( int iIndex_ )
	{
		return iIndex_ >= 0 && iIndex_ < m_cItems.size() ? (Item)m_cItems.get( iIndex_ ) : null;
	}

	/**
	 * The items of a slot type that the shop sells (bonus items are not sold).
	 */
	ArrayList GetShopItems( int iType_ )
	{
		ArrayList list = new ArrayList();
		for( int i = 0; i < m_cItems.size(); i++ )
		{
			Item it = (Item)m_cItems.get( i );
			if( it.m_iType == iType_ && !it.m_bBonus )
				list.add( it );
		}
		return list;
	}

	/**
	 * The bonus items take turns: tournament n offers bonus item n modulo their count. Null when
	 * there is none.
	 */
	Item GetBonusItem( int iTournamentNum_ )
	{
		if( m_cBonusItems.isEmpty() )
			return null;
		return (Item)m_cBonusItems.get( Math.abs( iTournamentNum_ ) % m_cBonusItems.size() );
	}

	/**
	 * For each slot the best shop item whose skill does not exceed the given skill, or the
	 * weakest one when all are above it. Every part is new (condition 1) and fitted.
	 */
	static Parts GetDefaultPartsBySkill( float fSkill_ )
	{
		Parts parts = new Parts();
		for( int type = 0; type < Parts.TYPE_NUM; type++ )
		{
			ArrayList list = ms_oItems.GetShopItems( type );
			Item best = null;
			for( int i = 0; i < list.size(); i++ )
			{
				Item it = (Item)list.get( i );
				if( best == null
				|| ( it.m_fSkill <= fSkill_ && ( best.m_fSkill > fSkill_ || it.m_fSkill > best.m_fSkill ) )
				|| ( best.m_fSkill > fSkill_ && it.m_fSkill < best.m_fSkill ) )
					best = it;
			}
			if( best != null )
				parts.Add( best );
		}
		return parts;
	}

	/**
	 * The basic set: the weakest item of every slot.
	 */
	static Parts GetDefaultParts()
	{
		return GetDefaultPartsBySkill( 0.0f );
	}
}
