/**
 * The engine sound of one motor: five loops of a sound set (idle, and low and high revs with the
 * throttle on and off, Data/Sounds/Engine/SET/Set_*.wav) attached to the motor. Update mixes
 * their volumes from the motor's smoothed revs (1200..8200) and throttle.
 */
public class EngineSounds extends GameObject
{
	static final String[] LOOPS = { "idle", "onlow", "onhigh", "offlow", "offhigh" };
	static final float RPM_MIN = 1200.0f;
	static final float RPM_RANGE = 7000.0f;

	MotorBase m_Motor = null;
	String m_sSet = null;
	int[] m_iSounds = { -1, -1, -1, -1, -1 };

	/** Attaches the loops of the set sSet_ to the motor, replacing any attached before. */
	public void SetCar(String sSet_, MotorBase motor_)
	{
		DetachEngineSounds();
		m_sSet = sSet_;
		m_Motor = motor_;

		String sPrefix = "data/Sounds/Engine/" + sSet_ + "/" + sSet_.substring(0, 1).toUpperCase() + sSet_.substring(1) + "_";
		for (int i = 0; i < LOOPS.length; i++)
		{
			m_iSounds[i] = m_Motor.AttachSound(sPrefix + LOOPS[i] + ".wav", Vector.GiveTemp(0, 0, 0), 10000);
			if (m_iSounds[i] != -1)
				SetSoundVolume(m_iSounds[i], 0.0f);
		}
	}

	/** Attaches the same set again, after the sounds were muted (pause). */
	public void Reinitialize()
	{
		if (m_Motor != null && m_sSet != null)
			SetCar(m_sSet, m_Motor);
	}

	public void DetachEngineSounds()
	{
		if (m_Motor == null)
			return;
		for (int i = 0; i < m_iSounds.length; i++)
		{
			if (m_iSounds[i] != -1)
			{
				m_Motor.StopSound(m_iSounds[i]);
				m_Motor.DetachSound(m_iSounds[i]);
				m_iSounds[i] = -1;
			}
		}
	}

	public void OnDestroy()
	{
		DetachEngineSounds();
		super.OnDestroy();
	}

	/** Mixes the loops for the motor's revs and throttle. */
	public void Update(float fInterval)
	{
		if (m_Motor == null)
			return;

		float fRev = (m_Motor.m_fCurrentRPMSmooth - RPM_MIN) / RPM_RANGE;
		if (fRev < 0.0f) fRev = 0.0f;
		if (fRev > 1.0f) fRev = 1.0f;

		boolean bOn = m_Motor.fThrottle > 0.1f;
		float fVol = m_Motor.m_fEngineSoundVolume;
		float[] fVolumes = new float[LOOPS.length];

		fVolumes[0] = (fRev < 0.2f) ? (1.0f - fRev / 0.2f) * fVol : 0.0f;
		fVolumes[bOn ? 1 : 3] = (1.0f - fRev) * fVol;
		fVolumes[bOn ? 2 : 4] = fRev * fVol;

		for (int i = 0; i < LOOPS.length; i++)
		{
			if (m_iSounds[i] != -1)
				SetSoundVolume(m_iSounds[i], fVolumes[i]);
		}
	}
}
