// Stand-in for the engine: a physics actor (one body, joints, contact parameters).
// Does: keeps every ODE_*/ODESingle_* value set and gives it back; calls nothing by itself.
// The host calls OnODEPreStep and OnODEPostUpdate around each fixed step of a module whose physics is
// enabled, as the engine does around its physics step.
// Does not: simulate physics (bodies do not move by themselves; OnODECollision is never called).
import java.util.ArrayList;

public class ActorSinglePhysics extends AnimableObject
{
	EASPVolumeType m_eVolumeType = null;
	float m_fMass = 0.0f;
	boolean m_bCollisionSounds = true;
	ArrayList<float[]> m_aJoints = new ArrayList<float[]>();
	java.util.HashMap<Integer, Vector> m_aJointAxes = new java.util.HashMap<Integer, Vector>();

	void OnODEPreStep(float fStepSize) {}

	public void OnODEPostUpdate() {}

	void OnODECollision(Vector vPos, Vector vNormal, float fSpeed, int iCollObject, int iElemID, int iMyGeom, int iSurfaceId, int iSurfaceFlags) {}

	public boolean m_bEnableOnStart = false;
	Vector m_vWantedForward = new Vector(0, 0, 1);
	Vector m_vWantedLocalSpeed = new Vector(0, 0, 0);
	ArrayList<ActorSinglePhysics> m_aNoInteraction = new ArrayList<ActorSinglePhysics>();

	public void SetPositionWorld(Vector v) { SetPosition(v); }

	// Whether this actor collides with the other one.
	public void ModifyInteraction(ActorSinglePhysics cOther, boolean bInteract)
	{
		m_aNoInteraction.remove(cOther);
		if (!bInteract)
			m_aNoInteraction.add(cOther);
	}

	// ---- body values (the body's place and axes are the actor's) ----
	public void ODE_BodyGetPosition(int nBody, Vector v) { GetPosition(v); }
	public void ODE_BodyGetForwardVector(int nBody, Vector v) { GetForwardVector(v); }
	public void ODE_BodyGetUpVector(int nBody, Vector v) { GetUpVector(v); }
	public void ODE_BodyGetLeftVector(int nBody, Vector v) { GetLeftVector(v); }
	public void ODE_BodySetAngularVel(int nBody, Vector v) { GetBody(nBody).m_vAngVel.Set(v); }
	public void ODE_BodySetForce(int nBody, Vector v) { GetBody(nBody).m_vForce.Set(v); }
	public void ODE_BodyAddForce(int nBody, Vector v) { GetBody(nBody).m_vForce.Add(v); }
	public void ODE_BodyAddRelForce(int nBody, Vector v) { GetBody(nBody).m_vForce.Add(LocalToWorld(v)); }
	public void ODE_BodyGetForce(int nBody, Vector v) { v.Set(GetBody(nBody).m_vForce); }
	public void ODE_BodySetTorque(int nBody, Vector v) { GetBody(nBody).m_vTorque.Set(v); }
	public void ODE_BodyAddTorque(int nBody, Vector v) { GetBody(nBody).m_vTorque.Add(v); }
	public void ODE_BodyAddRelTorque(int nBody, Vector v) { GetBody(nBody).m_vTorque.Add(LocalToWorld(v)); }
	public void ODE_BodyGetTorque(int nBody, Vector v) { v.Set(GetBody(nBody).m_vTorque); }
	public void ODE_BodyMassTranslate(int nBody, Vector v) { GetBody(nBody).m_vMassOffset.Add(v); }
	public void ODE_BodySynchronizeWithMeshElement(int nBody, int nElem) {}

	// World vector vWorld in the body's frame (x right, y up, z forward).
	public void ODE_BodyVectorFromWorld(int nBody, Vector vWorld, Vector vOut)
	{
		Vector vLeft = GetLeftVectorVolatile();
		vOut.Set(-vWorld.Dot(vLeft), vWorld.Dot(m_vUp), vWorld.Dot(m_vForward));
	}

	// Velocity of a point given in the body's frame: linear + angular x offset.
	public void ODE_BodyGetRelPointVel(int nBody, Vector vRel, Vector vOut)
	{
		Body b = GetBody(nBody);
		vOut.Set(b.m_vVel.AddStatic(b.m_vAngVel.CrossStatic(LocalToWorld(vRel))));
	}

	Vector LocalToWorld(Vector v)
	{
		Vector vLeft = GetLeftVectorVolatile();
		return vLeft.MulStatic(-v.fX).AddStatic(m_vUp.MulStatic(v.fY)).AddStatic(m_vForward.MulStatic(v.fZ));
	}

	public void ODEWalk_SetWantedForwardVector(Vector v) { m_vWantedForward.Set(v); }
	public void ODEWalk_SetWantedLocalSpeed(Vector v) { m_vWantedLocalSpeed.Set(v); }
	public void ODE_GeomSetPosition(int nGeom, Vector v) {}
	public void ODE_SetContactParamsBounce(int nParam, int nGeom, float f) {}
	public void ODE_SetContactParamsMode(int nParam, int nGeom, int nMode) {}
	public void ODE_SetContactParamsSoftCFM(int nParam, int nGeom, float f) {}
	public void ODE_SetContactParamsSoftERP(int nParam, int nGeom, float f) {}
	public void ODE_RenderLine(Vector v1, Vector v2, Vector vColor, float f) {}
	public void ODE_RenderPoint(Vector v, Vector vColor, float f) {}

	public void ODESingle_SetMass(float f) { m_fMass = f; }
	public void ODESingle_SetVolumeType(int n) { m_eVolumeType = new EASPVolumeType(n); }
	public void ODE_CollisionSoundsEnable(boolean b) { m_bCollisionSounds = b; }
	public void ODE_SetAutoDisableVels(float f1, float f2, float f3) {}
	public void ODE_SetContactParamsMu(int nParam, int nGeom, float f) {}
	public int ODE_GetGeom(int i) { return i; }
	public int ODE_GeomTransformGetGeom(int nGeom) { return nGeom; }
	public void ODE_RenderGeom(int nGeom) {}

	// A slider joint: its parameters are kept; its position stays where it was set (0).
	public int ODE_JointCreateSlider(int nType)
	{
		m_aJoints.add(new float[16]);
		return m_aJoints.size() - 1;
	}

	public void ODE_JointAttach(int nJoint, int nBody1, int nBody2) {}

	public void ODE_JointSetSliderAxis(int nJoint, Vector v) { m_aJointAxes.put(nJoint, new Vector(v)); }

	public void ODE_JointGetSliderAxis(int nJoint, Vector v)
	{
		Vector a = m_aJointAxes.get(nJoint);
		v.Set(a != null ? a : Vector.Up);
	}

	public void ODE_JointSetSliderParam(int nJoint, int nParam, float f)
	{
		if (nJoint >= 0 && nJoint < m_aJoints.size() && nParam >= 0 && nParam < 16)
			m_aJoints.get(nJoint)[nParam] = f;
	}

	public float ODE_JointGetSliderPosition(int nJoint) { return 0.0f; }
	public float ODE_JointGetSliderPositionRate(int nJoint) { return 0.0f; }
}
