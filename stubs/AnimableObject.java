// Stand-in for the engine: an animated mesh object with particle effects (the animation calls
// sit in MeshObject, where the game also calls them). Does: keeps effect settings.
// Does not: move bones, render or emit particles.
import java.util.HashMap;

public class AnimableObject extends MeshObject
{
	// ---- particle effects (kept, not emitted) ----
	HashMap<Integer, Boolean> m_aFXEnabled = new HashMap<Integer, Boolean>();
	static int sm_nNextFX = 1;

	public int FXCreateParticleEmiter(int nEmiterDef, int nParticleDef, Vector vOffset, Vector vDir, MeshObject cOwner, int nElem)
	{
		int n = sm_nNextFX++;
		m_aFXEnabled.put(n, true);
		return n;
	}

	public void FXDelete(int nFX) { m_aFXEnabled.remove(nFX); }
	public void FXSetParticleRateMul(int nFX, float f) {}
	public void FXSetParticleSizeMul(int nFX, float f) {}
	public void FXSetStartVelocityMul(int nFX, float f) {}
	public void FXSetPosition(int nFX, Vector v) {}
	public void FXEnable(int nFX, boolean b) { m_aFXEnabled.put(nFX, b); }
	public void FXEnableGeneration(int nFX, boolean b) { m_aFXEnabled.put(nFX, b); }
}
