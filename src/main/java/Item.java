import java.util.HashMap;

/**
 * One kind of motor part as read from items.scr: name, slot type, price, the skill it suits, and
 * its parameters at the three tuning levels (plain, tuned, fully tuned). A bonus item is not
 * sold; it is won by beating its lap time.
 */
public class Item
{
	static final int TUNING_LEVELS = 3;

	int m_iIndex = -1;
	String m_sName = "";
	int m_iType = 0;
	int m_iPrice = 0;
	float m_fSkill = 0.0f;
	boolean m_bBonus = false;
	float m_fLapTime = 0.0f;

	/**
	 * Parameter text key ("&ItemParam_Power&") to its values at the three tuning levels.
	 */
	HashMap m_cParams = new HashMap();

	Item( ParseKeyword parse_ )
	{
		for( ParseKeyword key = parse_.GetChild(); key != null; key = key.GetNext() )
		{
			if( key.Equals( "Name" ) )
				m_sName = key.GetSParam( 0 );
			else if( key.Equals( "Type" ) )
				m_iType = key.GetIParam( 0 );
			else if( key.Equals( "Price" ) )
				m_iPrice = key.GetIParam( 0 );
			else if( key.Equals( "Skill" ) )
				m_fSkill = key.GetFParam( 0 );
			else if( key.Equals( "Bonus" ) )
			{
				m_bBonus = true;
				m_fLapTime = key.GetFParam( 0 );
			}
			else if( key.Equals( "Param" ) )
			{
				float[] values = new float[ TUNING_LEVELS ];
				for( int i = 0; i < TUNING_LEVELS; i++ )
					values[ i ] = key.GetFParam( 1 + i );
				m_cParams.put( key.GetSParam( 0 ), values );
			}
		}
	}

	float GetParam( String sParam_ ){ return GetParam( sParam_, 0 ); }
	float GetParamTun( String sParam_ ){ return GetParam( sParam_, 1 ); }
	float GetParamTun2( String sParam_ ){ return GetParam( sParam_, 2 ); }

	/**
	 * A parameter the item does not list reads as 0.
	 */
	float GetParam( String sParam_, int iLevel_ )
	{
		float[] values = (float[])m_cParams.get( sParam_ );
		return values == null ? 0.0f : values[ iLevel_ ];
	}

	/**
	 * The time (in seconds for the whole test ride) a rider has to beat to win this bonus item.
	 */
	float GetLapTime(){ return m_fLapTime; }

	int GetType(){ return m_iType; }
	int GetPrice(){ return m_iPrice; }
}
