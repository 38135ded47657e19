/**
 * Keeper of the track paths of the stadiums, one for the whole game. SpeedwayGame creates it at
 * start so it exists before any stadium loads.
 */
public class TrackPathManager
{
	static TrackPathManager ms_oSingleton = null;

	static TrackPathManager GetSingleton()
	{
		if (ms_oSingleton == null)
			ms_oSingleton = new TrackPathManager();
		return ms_oSingleton;
	}
}
