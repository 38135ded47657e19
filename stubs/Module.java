// Stand-in for the engine: a module (a loaded level or menu scene). Declared in the default package,
// so it shadows java.lang.Module for the game's code.
// Does: Activate/Deactivate (OnActivate/OnDeactivate), the list of active modules whose frames the host
// runs (the module's OnFrame/OnPostUpdate and those of the objects active on it, and the physics
// actors' OnODEPreStep/OnODEPostUpdate when its physics is enabled), its own timer (start/stop/
// speed-up), views, sound mute and replication settings kept as state.
// Does not: load a scene (a module has no scene objects), render views, play sounds or replicate.
import java.util.ArrayList;

public class Module extends GameObject
{
	static ArrayList<Module> sm_aActiveModules = new ArrayList<Module>();
	static SpeedwayFonts fonts = null;
	static TextureManager ms_TextureManager = null;

	ArrayList<GameObject> m_aActive = new ArrayList<GameObject>();
	boolean m_bActive = false;
	boolean m_bTimerRunning = !Game.sm_bTimersDefaultFrozen;
	boolean m_bForceFromGameTimer = false;
	float m_fSpeedUp = 1.0f;
	float m_fTimeDelta = 0.0f;
	double m_fTime = 0.0;
	boolean m_bMuted = false;
	String m_sModulePath = "";
	float m_fPrecacheProgress = 0.0f;
	boolean m_bODEEnabled = false;
	boolean m_bODEClutchingEnabled = true;
	boolean m_bDefaultLight = true;
	ArrayList<String> m_aViews = new ArrayList<String>();
	ArrayList<Camera> m_aViewCameras = new ArrayList<Camera>();

	public void Activate()
	{
		if (m_bActive)
			return;
		m_bActive = true;
		sm_aActiveModules.add(this);
		OnActivate();
	}

	public void Deactivate()
	{
		if (!m_bActive)
			return;
		m_bActive = false;
		sm_aActiveModules.remove(this);
		OnDeactivate();
	}

	void OnActivate() {}
	void OnDeactivate() {}
	void OnPrecache() {}
	public void OnDestroyNetwork() {}

	public void delete()
	{
		Deactivate();
		super.delete();
		for (GameObject o : new ArrayList<GameObject>(sm_aObjects))
			if (o.m_cModule == this)
				o.delete();
	}

	// One frame of this module (called by the host): its clock, OnFrame of the module and of the
	// objects active on it, the physics actors' step callbacks (physics enabled, timer running),
	// then OnPostUpdate of the module and of the objects.
	void RunFrame(float fStep)
	{
		m_fTimeDelta = m_bTimerRunning ? fStep * m_fSpeedUp : 0.0f;
		m_fTime += m_fTimeDelta;
		OnFrame();
		for (GameObject o : new ArrayList<GameObject>(m_aActive))
			if (m_aActive.contains(o))
				Safe(o, 0);
		if (m_bODEEnabled && m_fTimeDelta > 0.0f)
			for (GameObject o : new ArrayList<GameObject>(m_aActive))
				if (o instanceof ActorSinglePhysics && m_aActive.contains(o))
					Safe(o, 1);
		OnPostUpdate();
		for (GameObject o : new ArrayList<GameObject>(m_aActive))
			if (m_aActive.contains(o))
				Safe(o, 2);
	}

	void Safe(GameObject o, int nWhat)
	{
		try
		{
			if (nWhat == 0)
				o.OnFrame();
			else if (nWhat == 1)
			{
				((ActorSinglePhysics)o).OnODEPreStep(m_fTimeDelta);
				((ActorSinglePhysics)o).OnODEPostUpdate();
			}
			else
				o.OnPostUpdate();
		}
		catch (Throwable t)
		{
			EngineHost.Report(t);
		}
	}

	public float GetTimeDelta()
	{
		return m_fTimeDelta;
	}

	public float GetTime()
	{
		return (float)m_fTime;
	}

	public void TimerStart() { m_bTimerRunning = true; }
	public void TimerStop() { m_bTimerRunning = false; }
	public boolean IsTimerFreezed() { return !m_bTimerRunning; }
	// A net client sets its clock to the server's time.
	public void TimersUpdateFromServer(float fTime) { m_fTime = fTime; }
	public void TimerSetSpeedUp(float f) { m_fSpeedUp = f; }
	public void TimerSetForceFromGameTimer(boolean b) { m_bForceFromGameTimer = b; }

	public void InitODE() {}
	public void ODEEnable(boolean b) { m_bODEEnabled = b; }
	public void EnableDefaultLight(boolean b) { m_bDefaultLight = b; }

	// ---- replication of a net module (a single process: nothing to replicate) ----
	Object m_cReplicationCallback = null;
	public void RegisterReplicationCallback(Object cCallback) { m_cReplicationCallback = cCallback; }
	public void ReplicationUnlock() {}
	public void SetReplicationFreq(int nIn, int nOut) {}
	public void SetMaxTimerUpdate(int n) {}
	public void DisconnectFromServer() { if (sm_nNetRole == 2) sm_nNetRole = 0; }
	public void ForceRender() {}
	public boolean IsAnyViewActive() { return !m_aViews.isEmpty(); }

	public void MuteAllSounds() { m_bMuted = true; }
	public void UnMuteAllSounds() { m_bMuted = false; }

	public String GetModulePath() { return m_sModulePath; }
	public void SetModulePath(String s) { m_sModulePath = s; }
	void PrecacheStatic() {}
	public void ForceKickClient(int nClientID) {}

	public void UpdatePrecacheProgress(float f) { m_fPrecacheProgress += f; }

	// ---- views: kept by name with their cameras ----
	public int AddView(String sName, Camera cCamera, float fX, float fY, float fW, float fH)
	{
		m_aViews.add(sName);
		m_aViewCameras.add(cCamera);
		return m_aViews.size() - 1;
	}

	public int FindView(String sName)
	{
		return m_aViews.indexOf(sName);
	}

	public void SetViewCamera(int nView, Camera cCamera)
	{
		if (nView >= 0 && nView < m_aViewCameras.size())
			m_aViewCameras.set(nView, cCamera);
	}

	public void ActivateView(int nView) {}
	public void ForceClearView(int nView, boolean b) {}
	public void MoveViewToTop(int nView) {}
	public void ListenerOnViewActive(int nView, boolean b) {}
}
