/**
 * A stadium of Stadiums.scr: a StadiumName("X") entry whose children override the defaults. The
 * maps follow the rule of TeamProfile.GetStadiumPath, so a team naming stadium X finds it with
 * SpeedwayGame.GetStadiumByPath.
 */
public class Stadium
{
	static final int SURFACE_NUM = 2;	// 0 on the track, 1 off it

	int m_nIndex = -1;	// position in SpeedwayGame's list, also the id of its records

	String m_sName;
	String m_sMapPath;
	String m_sMapPathNet;
	String m_sScreenSharpPath;
	String m_sScreenBlurredPath;
	String m_sSteerSkin = "";

	float m_fBestTimeAI = 60.0f;	// four laps of the best AI rider, the base of random results
	float m_fCurveAdjustmentStart = 1.0f;
	float m_fCurveAdjustmentEnd = 1.0f;
	float m_fFallSpeedMul = 1.0f;
	float m_fSim_OversteerMul = 1.0f;
	float m_fTrackFrictionGeneral = 1.0f;

	// by surface; the track has the gravel sounds, off the track there is none
	String[] m_sRideSurfaceWav = { "Data/Sounds/motor/road_gravel.wav", null };
	String[] m_sSlideSurfaceWav = { "Data/Sounds/motor/slide_gravel_00.wav", null };

	public Stadium(ParseKeyword parse_)
	{
		m_sName = parse_.GetSParam(0);
		m_sMapPath = "data/Stadiums/" + m_sName + "/Map/" + m_sName + ".map";
		m_sMapPathNet = "data/Stadiums/" + m_sName + "/Map/" + m_sName + "_net.map";
		m_sScreenSharpPath = m_sName + "_sharp";
		m_sScreenBlurredPath = m_sName + "_blurred";

		ParseKeyword key = parse_.GetChild();
		for (; key != null; key = key.GetNext())
		{
			if (key.Equals("SteerSkin"))
				m_sSteerSkin = key.GetSParam(0);
			else if (key.Equals("BestTimeAI"))
				m_fBestTimeAI = key.GetFParam(0);
			else if (key.Equals("CurveAdjustment"))
			{
				m_fCurveAdjustmentStart = key.GetFParam(0);
				m_fCurveAdjustmentEnd = key.GetFParam(1);
			}
			else if (key.Equals("FallSpeedMul"))
				m_fFallSpeedMul = key.GetFParam(0);
			else if (key.Equals("OversteerMul"))
				m_fSim_OversteerMul = key.GetFParam(0);
			else if (key.Equals("TrackFriction"))
				m_fTrackFrictionGeneral = key.GetFParam(0);
			else if (key.Equals("SurfaceWav"))
			{
				// SurfaceWav(surface, ride wav, slide wav)
				int i = key.GetIParam(0);
				if (i >= 0 && i < SURFACE_NUM)
				{
					m_sRideSurfaceWav[i] = key.GetSParam(1);
					m_sSlideSurfaceWav[i] = key.GetSParam(2);
				}
			}
		}
	}

	// null when the surface has no sound
	String GetRideSurfaceWav(int iSurface_)
	{
		return iSurface_ >= 0 && iSurface_ < SURFACE_NUM ? m_sRideSurfaceWav[iSurface_] : null;
	}

	String GetSlideSurfaceWav(int iSurface_)
	{
		return iSurface_ >= 0 && iSurface_ < SURFACE_NUM ? m_sSlideSurfaceWav[iSurface_] : null;
	}
}
