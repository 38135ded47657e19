// Stand-in for the engine: a scene object with a mesh, a place (position, forward, up), skins,
// elements, attached children and its physics settings.
// Does: keeps all of that as state and gives back what was set; element ids by name; which animation
// plays on which element and since when: an animation's frame runs with the module's clock (no
// animation files are read: each lasts ANIM_LENGTH seconds at ANIM_FREQ frames a second).
// Does not: load mesh files, render, move bones or simulate physics (ODE_* calls keep and return values).
import java.util.ArrayList;
import java.util.HashMap;

public class MeshObject extends GameObject
{
	String m_sMesh = null;
	String m_sSkin = null;
	Vector m_vPos = new Vector(0, 0, 0);
	Vector m_vForward = new Vector(0, 0, 1);
	Vector m_vUp = new Vector(0, 1, 0);
	Vector m_vScale = new Vector(1, 1, 1);
	boolean m_bRendering = true;
	boolean m_bRenderingShadows = true;
	int m_nPhysicsType = 0;
	int m_nCollFlags = 0;
	boolean m_bPhysics = false;
	boolean m_bNoCollisions = false;
	boolean m_bNoCollisionsBlocker = false;
	boolean m_bWakeUp = false;
	boolean m_bNoGravity = false;
	MeshObject m_cParent = null;
	ArrayList<MeshObject> m_aChildren = new ArrayList<MeshObject>();
	ArrayList<String> m_aElements = new ArrayList<String>();
	ArrayList<Boolean> m_aHidden = new ArrayList<Boolean>();

	public void LoadMesh(String sMesh) { m_sMesh = sMesh; }
	public void SetMeshName(String sMesh) { m_sMesh = sMesh; }
	public boolean SetSkin(String sSkin) { m_sSkin = sSkin; return true; }
	public void SetSkinLeavePrevious(String sSkin) { m_sSkin = sSkin; }

	// ---- place ----
	public void SetPosition(float x, float y, float z) { m_vPos.Set(x, y, z); }
	public void SetPosition(Vector v) { m_vPos.Set(v); }
	public void GetPosition(Vector v) { v.Set(m_vPos); }
	public Vector GetPositionVectorVolatile() { return new Vector(m_vPos); }
	public Vector GetForwardVectorVolatile() { return new Vector(m_vForward); }
	public Vector GetUpVectorVolatile() { return new Vector(m_vUp); }
	public Vector GetLeftVectorVolatile() { return m_vForward.CrossStatic(m_vUp); }
	public void GetForwardVector(Vector v) { v.Set(m_vForward); }
	public void GetUpVector(Vector v) { v.Set(m_vUp); }
	public void GetLeftVector(Vector v) { v.Set(GetLeftVectorVolatile()); }
	public Vector GetPositionVolatile() { return GetPositionVectorVolatile(); }

	public void FromForwardUpPos(Vector vForward, Vector vUp, Vector vPos)
	{
		FromUpForwardPos(vUp, vForward, vPos);
	}

	// Turns forward and up about the axis (in the object's frame) by the angle in degrees.
	public void RotateLocal(Vector vAxis, float fDegrees)
	{
		Vector vLeft = GetLeftVectorVolatile();
		// the axis in world space: x along left, y along up, z along forward
		Vector k = vLeft.MulStatic(-vAxis.fX).AddStatic(m_vUp.MulStatic(vAxis.fY)).AddStatic(m_vForward.MulStatic(vAxis.fZ));
		if (k.Len2() == 0.0f)
			return;
		k.Normalize();
		m_vForward.Set(Rotate(m_vForward, k, fDegrees));
		m_vUp.Set(Rotate(m_vUp, k, fDegrees));
	}

	// Rodrigues' rotation of v about the unit axis k.
	static Vector Rotate(Vector v, Vector k, float fDegrees)
	{
		double a = Math.toRadians(fDegrees);
		float c = (float)Math.cos(a), s = (float)Math.sin(a);
		return v.MulStatic(c).AddStatic(k.CrossStatic(v).MulStatic(s)).AddStatic(k.MulStatic(k.Dot(v) * (1.0f - c)));
	}

	public void SetDir(Vector v) { m_vForward.Set(v); }
	public void SetScale(float x, float y, float z) { m_vScale.Set(x, y, z); }

	public void FromUpForwardPos(Vector vUp, Vector vForward, Vector vPos)
	{
		m_vUp.Set(vUp);
		m_vForward.Set(vForward);
		m_vPos.Set(vPos);
	}

	// ---- rendering ----
	public void EnableRendering(boolean b) { m_bRendering = b; }
	public void EnableRenderingShadows(boolean b) { m_bRenderingShadows = b; }
	public boolean IsInFrustum() { return m_bRendering; }

	// ---- elements: ids given in the order names are asked for ----
	public int GetElementID(String sName)
	{
		int n = m_aElements.indexOf(sName);
		if (n < 0)
		{
			m_aElements.add(sName);
			m_aHidden.add(false);
			n = m_aElements.size() - 1;
		}
		return n;
	}

	public void HideElement(int nElem)
	{
		while (m_aHidden.size() <= nElem)
			m_aHidden.add(false);
		if (nElem >= 0)
			m_aHidden.set(nElem, true);
	}

	public void GetElementPos(int nElem, Vector v) { v.Set(m_vPos); }
	public void RotateElement(int nElem, Vector vAxis, float fAngle) {}

	// ---- animations ----
	static final float ANIM_LENGTH = 1.0f;
	static final float ANIM_FREQ = 30.0f;

	ArrayList<String> m_aAnims = new ArrayList<String>();
	HashMap<Integer, Float> m_aAnimStart = new HashMap<Integer, Float>();
	HashMap<Integer, Integer> m_aElemAnim = new HashMap<Integer, Integer>();
	float m_fMorphTime = 0.0f;

	public int GetAnimID(int nElem, String sAnim)
	{
		int n = m_aAnims.indexOf(sAnim);
		if (n < 0)
		{
			m_aAnims.add(sAnim);
			n = m_aAnims.size() - 1;
		}
		return n;
	}

	public float GetAnimLength(String sAnim) { return ANIM_LENGTH; }
	public float GetAnimFreq(String sAnim) { return ANIM_FREQ; }

	// Frames played since the animation started, up to its end.
	public float GetAnimFrame(int nAnim)
	{
		Float fStart = m_aAnimStart.get(nAnim);
		if (fStart == null)
			return 0.0f;
		return Math.min(GetTime() - fStart, ANIM_LENGTH) * ANIM_FREQ;
	}

	public int PlayAnim(String sElem, String sAnim, int nCount)
	{
		return PlayAnimAtTime(sElem, sAnim, 0.0f, nCount, false);
	}

	public int PlayAnim(String sElem, String sAnim, int nCount, boolean b, float fMorph)
	{
		return PlayAnimAtTime(sElem, sAnim, 0.0f, nCount, b);
	}

	public int PlayAnimAtTime(String sElem, String sAnim, float fTime, int nCount, boolean b)
	{
		int nElem = GetElementID(sElem);
		int nAnim = GetAnimID(nElem, sAnim);
		m_aAnimStart.put(nAnim, GetTime() - fTime);
		m_aElemAnim.put(nElem, nAnim);
		return nAnim;
	}

	public void StopAnimSeq(int nElem, int nAnim, boolean b)
	{
		m_aAnimStart.remove(nAnim);
		m_aElemAnim.remove(nElem);
	}

	public void StopAnimSeq(String sElem, int nAnim, boolean b)
	{
		StopAnimSeq(GetElementID(sElem), nAnim, b);
	}

	public void StopAnim(int nElem)
	{
		Integer nAnim = m_aElemAnim.remove(nElem);
		if (nAnim != null)
			m_aAnimStart.remove(nAnim);
	}

	public void SetAnimMorphTime(float f) { m_fMorphTime = f; }
	public void AdjustExtentsToAllElements(boolean b1, boolean b2) {}

	// ---- children ----
	public void AttachChild(MeshObject cChild) { AttachChild(cChild, -1); }

	public void AttachChild(MeshObject cChild, int nElem)
	{
		if (cChild.m_cParent != null)
			cChild.m_cParent.m_aChildren.remove(cChild);
		cChild.m_cParent = this;
		m_aChildren.add(cChild);
	}

	public void DetachChild(MeshObject cChild)
	{
		m_aChildren.remove(cChild);
		if (cChild.m_cParent == this)
			cChild.m_cParent = null;
	}

	// ---- physics settings (kept; nothing is simulated) ----
	public void SetPhysicsType(int n) { m_nPhysicsType = n; }
	public void SetPhysicsType(int n, String sFile, boolean b) { m_nPhysicsType = n; }
	public void ClearCollFlags(int n) { m_nCollFlags &= ~n; }
	public void ODE_EnablePhysics(boolean b) { m_bPhysics = b; }
	public void ODE_EnableNoCollisionsMode(boolean b) { m_bNoCollisions = b; }
	public void ODE_EnableNoCollisionsModeBlocker(boolean b) { m_bNoCollisionsBlocker = b; }
	public void ODE_EnableWakeUp(boolean b) { m_bWakeUp = b; }
	public void ODEWalk_ForceNoGravity(boolean b) { m_bNoGravity = b; }
	// ---- bodies: each keeps its velocities, force and torque; its place is the object's ----
	static class Body
	{
		Vector m_vVel = new Vector(0, 0, 0);
		Vector m_vAngVel = new Vector(0, 0, 0);
		Vector m_vForce = new Vector(0, 0, 0);
		Vector m_vTorque = new Vector(0, 0, 0);
		Vector m_vMassOffset = new Vector(0, 0, 0);
	}
	ArrayList<Body> m_aBodies = new ArrayList<Body>();

	public int ODE_GetBodyNum() { return m_aBodies.size(); }

	// Body i (made when first asked for).
	public int ODE_GetBody(int i)
	{
		while (m_aBodies.size() <= i)
			m_aBodies.add(new Body());
		return i;
	}

	Body GetBody(int i)
	{
		return m_aBodies.get(ODE_GetBody(Math.max(0, i)));
	}

	public void ODE_BodySetLinearVel(int nBody, Vector v) { GetBody(nBody).m_vVel.Set(v); }
	public void ODE_BodyGetLinearVel(int nBody, Vector v) { v.Set(GetBody(nBody).m_vVel); }
	public float ODE_BodyGetLinearVel(int nBody) { return GetBody(nBody).m_vVel.Len(); }

	public void delete()
	{
		for (MeshObject c : new ArrayList<MeshObject>(m_aChildren))
			DetachChild(c);
		if (m_cParent != null)
			m_cParent.DetachChild(this);
		super.delete();
	}
}
