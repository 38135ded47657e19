/**
 * The grid girls of the presentation: scene objects GRID_GIRL_0, GRID_GIRL_1, ... read up to the
 * first missing one. Init gives one girl to each rider of the heat, in his team's skin, and
 * starts the presentation walk, which lasts ANIM_TIME of steps counted by UpdateMe (the camera
 * manager calls it in the presentation camera mode).
 */
public class GridGirls extends GameObject
{
	static final float ANIM_TIME = 8.0f;

	public AnimableObject[] m_Girls = new AnimableObject[0];
	boolean[] m_bVisible = new boolean[0];
	float m_fAnimTime = ANIM_TIME;

	public void OnCreate()
	{
		super.OnCreate();

		int n = 0;
		while (Module.GetObjectByName("GRID_GIRL_" + n) != null)
			n++;

		m_Girls = new AnimableObject[n];
		m_bVisible = new boolean[n];
		for (int i = 0; i < n; i++)
			m_Girls[i] = (AnimableObject)Module.GetObjectByName("GRID_GIRL_" + i);

		LogR("[GridGirls] " + n + " girls\n");
	}

	/** One girl for each rider, dressed in the rider's team skin. */
	public void Init(java.util.ArrayList riders_)
	{
		for (int i = 0; i < m_Girls.length; i++)
		{
			m_bVisible[i] = i < riders_.size();
			if (m_bVisible[i])
				m_Girls[i].SetSkin(((Rider)riders_.get(i)).GetTeamSkinName());
		}
		m_fAnimTime = 0.0f;
	}

	public void Show(boolean set)
	{
		for (int i = 0; i < m_Girls.length; i++)
			m_Girls[i].EnableRendering(set && m_bVisible[i]);
		if (!set)
			m_fAnimTime = ANIM_TIME;
	}

	public void UpdateMe(float fTime)
	{
		if (m_fAnimTime < ANIM_TIME)
			m_fAnimTime += fTime;
	}

	/** The presentation walk is over, or there is no girl to walk. */
	public boolean IsAnimOver()
	{
		return m_fAnimTime >= ANIM_TIME || GetRandomVisible() == -1;
	}

	/** Index of a random girl given to a rider, -1 when there is none. */
	public int GetRandomVisible()
	{
		int n = 0;
		for (int i = 0; i < m_bVisible.length; i++)
			if (m_bVisible[i]) n++;
		if (n == 0)
			return -1;

		int k = RandomInt(n);
		for (int i = 0; i < m_bVisible.length; i++)
		{
			if (m_bVisible[i] && k-- == 0)
				return i;
		}
		return -1;
	}
}
