/**
 * The money the player's rider earns in each league (rewards.scr): for every match played, for
 * a match won, for being the best rider of a match, and for the master and vice master titles.
 */
public class RewardList
{
	static final String REWARDS_FILE = "rewards.scr";

	static final int REWARD_BASE = 0;
	static final int REWARD_MATCH_WON = 1;
	static final int REWARD_BEST_RIDER = 2;
	static final int REWARD_MASTER = 3;
	static final int REWARD_VICE_MASTER = 4;
	static final String[] ms_tNames = { "Base", "MatchWon", "BestRider", "Master", "ViceMaster" };

	static float[][] ms_tRewards = null;

	static float GetReward( int iLeague_, int iReward_ )
	{
		if( ms_tRewards == null )
			Load();
		if( iLeague_ < 0 || iLeague_ >= ms_tRewards.length )
			return 0.0f;
		return ms_tRewards[ iLeague_ ][ iReward_ ];
	}

	/**
	 * Each League(id) block lists the rewards of that league by name; a missing one is 0.
	 */
	static void Load()
	{
		ms_tRewards = new float[ League.LEAGUE_NUM ][ ms_tNames.length ];
		for( ParseKeyword key = GameObject.ParseFile( REWARDS_FILE ); key != null; key = key.GetNext() )
		{
			if( !key.Equals( "League" ) )
				continue;
			int league = key.GetIParam( 0 );
			if( league < 0 || league >= League.LEAGUE_NUM )
				continue;
			for( ParseKeyword r = key.GetChild(); r != null; r = r.GetNext() )
				for( int i = 0; i < ms_tNames.length; i++ )
					if( r.Equals( ms_tNames[i] ) )
						ms_tRewards[ league ][ i ] = r.GetFParam( 0 );
		}
	}

	static float GetRewardBase( int iLeague_ ){ return GetReward( iLeague_, REWARD_BASE ); }
	static float GetRewardForMatchWon( int iLeague_ ){ return GetReward( iLeague_, REWARD_MATCH_WON ); }
	static float GetRewardForBestRider( int iLeague_ ){ return GetReward( iLeague_, REWARD_BEST_RIDER ); }
	static float GetRewardForMaster( int iLeague_ ){ return GetReward( iLeague_, REWARD_MASTER ); }
	static float GetRewardForViceMaster( int iLeague_ ){ return GetReward( iLeague_, REWARD_VICE_MASTER ); }
}
