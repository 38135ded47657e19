/**
 * A part the rider owns: an item with its own condition (1 new, 0 broken) and tuning level.
 * Parameters are read at the tuning level. A part worn below DEFECT_CONDITION may break in a run.
 */
public class Part
{
	static final float DEFECT_CONDITION = 0.5f;
	static final int MAX_TUNING = 2;

	Item m_oItem;
	float m_fCondition = 1.0f;
	int m_iTuning = 0;

	Part( Item item_ )
	{
		m_oItem = item_;
	}

	float GetParam( String sParam_ )
	{
		return m_oItem.GetParam( sParam_, m_iTuning );
	}

	float GetCondition(){ return m_fCondition; }

	/**
	 * Kept within 0 to 1.
	 */
	void SetCondition( float fCondition_ )
	{
		m_fCondition = Math.max( 0.0f, Math.min( 1.0f, fCondition_ ) );
	}

	boolean IsTuned(){ return m_iTuning >= 1; }
	boolean IsFullyTuned(){ return m_iTuning >= MAX_TUNING; }

	boolean CanDefect(){ return m_fCondition < DEFECT_CONDITION; }

	/**
	 * 0 at DEFECT_CONDITION, rising to 1 for a broken part.
	 */
	float GetDefectChance()
	{
		return CanDefect() ? ( DEFECT_CONDITION - m_fCondition ) / DEFECT_CONDITION : 0.0f;
	}

	String GetName(){ return m_oItem.m_sName; }
	int GetType(){ return m_oItem.m_iType; }

	/**
	 * Repair pays for the missing condition at the item's price: half worn costs half the price.
	 */
	int GetRepairCost(){ return (int)( ( 1.0f - m_fCondition ) * m_oItem.m_iPrice ); }

	/**
	 * Each tuning step costs half the item's price. -1 once fully tuned.
	 */
	int GetTuneCost(){ return IsFullyTuned() ? -1 : m_oItem.m_iPrice / 2; }
}
