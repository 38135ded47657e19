// Stand-in for the engine: helpers for moving beings.
public class BeingTools
{
	// vOut = the direction turned from vFrom towards vTo; fTorpor (0..1) is the share of vFrom kept.
	public static void ComputeDirTorpor(Vector vOut, Vector vFrom, Vector vTo, float fTorpor)
	{
		Vector v = vFrom.MulStatic(fTorpor).AddStatic(vTo.MulStatic(1.0f - fTorpor));
		if (v.Len2() > 0.0f)
			v.Normalize();
		vOut.Set(v);
	}
}
