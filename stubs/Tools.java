// Stand-in for the engine: small maths helpers.
public class Tools
{
	// Where fValue lies between fMin and fMax, from 0 to 1 (clamped).
	public static float InterpLinear(float fMin, float fMax, float fValue)
	{
		if (fMax == fMin)
			return fValue >= fMax ? 1.0f : 0.0f;
		float f = (fValue - fMin) / (fMax - fMin);
		return Math.max(0.0f, Math.min(1.0f, f));
	}
}
