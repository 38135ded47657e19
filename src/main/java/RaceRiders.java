import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The riders of one heat. The list order is the running order: RaceManager sorts it by progress
 * every frame, so position p (counted from 1) is the rider at index p-1.
 */
public class RaceRiders
{
	// porzadki sortowania dla QSort
	public static final int CMP_POSITIONS = 0;		///< by m_Race.m_iPosition, 1 first, unplaced (0) last
	public static final int CMP_TIME = 1;			///< by total race time, fastest first
	public static final int CMP_PROGRESS = 2;		///< by race progress, leader first
	public static final int CMP_REPLAY_PROGRESS = 3;	///< by the progress of the replay frame being played
	public static final int CMP_START_BOX = 4;		///< by start box index

	private ArrayList m_cRiders = new ArrayList();

	/** Number of riders in the list, kept equal to the list size. */
	public int number = 0;

	public RaceRiders(Rider rider_)
	{
		if (rider_ != null)
			m_cRiders.add(rider_);
		number = m_cRiders.size();
	}

	/** A copy of the other list; the riders themselves are shared. */
	public RaceRiders(RaceRiders riders_)
	{
		if (riders_ != null)
			m_cRiders.addAll(riders_.m_cRiders);
		number = m_cRiders.size();
	}

	public RaceRiders(ArrayList riders_)
	{
		if (riders_ != null)
			m_cRiders.addAll(riders_);
		number = m_cRiders.size();
	}

	public Rider GetRider(int i)
	{
		if (i < 0 || i >= number)
			return null;
		return (Rider)m_cRiders.get(i);
	}

	/** The list itself, in running order. */
	public ArrayList GetRaceRiders()
	{
		return m_cRiders;
	}

	public void SubRider(Rider rider_)
	{
		m_cRiders.remove(rider_);
		number = m_cRiders.size();
	}

	public void SubRiders(ArrayList riders_)
	{
		for (int i = 0; i < riders_.size(); i++)
			m_cRiders.remove(riders_.get(i));
		number = m_cRiders.size();
	}

	public void SetRaceManager(RaceManager mgr_)
	{
		for (int i = 0; i < number; i++)
			GetRider(i).m_RaceManager = mgr_;
	}

	/**
	 * Puts every rider in the box of his start index, which creates his motor (Rider.Set). In
	 * Rider.MODE_REPLAY only the human riders are loaded. A rider whose box is missing from the
	 * scene is left without a motor.
	 */
	public void SetInStartBoxes(StartBox[] boxes_, boolean mode_)
	{
		for (int i = 0; i < number; i++)
		{
			Rider r = GetRider(i);
			if (mode_ == Rider.MODE_REPLAY && !r.IsHuman())
				continue;

			int box = r.GetStartBoxIndex();
			if (box < 0 || box >= boxes_.length || boxes_[box] == null)
			{
				GameObject.CrashLogError("RaceRiders: no start box " + box + " for " + r.m_Profile.GetNames());
				continue;
			}
			r.SetOnStartBox(boxes_[box]);
		}
	}

	/** Gives each rider's motor the motors of the others. */
	public void SetRiderEnemies()
	{
		for (int i = 0; i < number; i++)
		{
			if (GetRider(i).m_Motor != null)
				GetRider(i).SetRiders(m_cRiders);
		}
	}

	public void SetPause(boolean pause_)
	{
		for (int i = 0; i < number; i++)
			GetRider(i).SetPause(pause_);
	}

	public void DestroyMotors()
	{
		for (int i = 0; i < number; i++)
			GetRider(i).DestroyMotor();
	}

	/** Destroys the motors and empties the list. */
	public void Delete()
	{
		for (int i = 0; i < number; i++)
			GetRider(i).Delete();
		m_cRiders.clear();
		number = 0;
	}

	/////////////////////////
	//		QUERIES			//
	/////////////////////////

	/** The first human rider, or null in a race of CPU riders only. */
	public Rider GetRiderHuman()
	{
		for (int i = 0; i < number; i++)
		{
			if (GetRider(i).IsHuman())
				return GetRider(i);
		}
		return null;
	}

	/** The leader: the rider with the highest race progress. */
	public Rider GetRiderFirst()
	{
		Rider best = null;
		for (int i = 0; i < number; i++)
		{
			Rider r = GetRider(i);
			if (r.m_Motor == null)
				continue;
			if (best == null || r.GetRaceProgress() > best.GetRaceProgress())
				best = r;
		}
		return best;
	}

	/** Rider on race position pos_, counted from 1, in the current order. */
	public Rider GetRiderOnPos(int pos_)
	{
		return GetRider(pos_ - 1);
	}

	/** Race position of the rider, counted from 1; 0 when he is not in the list. */
	public int GetRiderPosition(Rider rider_)
	{
		return m_cRiders.indexOf(rider_) + 1;
	}

	public Rider GetRiderByHelmetColor(int color_)
	{
		for (int i = 0; i < number; i++)
		{
			if (GetRider(i).m_iHelmetColorIndex == color_)
				return GetRider(i);
		}
		return null;
	}

	public Rider GetRiderFromBox(int box_)
	{
		for (int i = 0; i < number; i++)
		{
			if (GetRider(i).GetStartBoxIndex() == box_)
				return GetRider(i);
		}
		return null;
	}

	/** A rider still in the race: he has a motor and is neither excluded nor out of the track. */
	private static boolean IsLegal(Rider r)
	{
		return r.m_Motor != null && !r.IsExcluded() && !r.IsOutOfTrack();
	}

	public Rider GetAnyLegalRider()
	{
		for (int i = 0; i < number; i++)
		{
			if (IsLegal(GetRider(i)))
				return GetRider(i);
		}
		return null;
	}

	public int GetLegalRiderNum()
	{
		int n = 0;
		for (int i = 0; i < number; i++)
		{
			if (IsLegal(GetRider(i)))
				n++;
		}
		return n;
	}

	public boolean AreExcluded()
	{
		return !GetExcluded().isEmpty();
	}

	public ArrayList GetExcluded()
	{
		ArrayList excluded = new ArrayList();
		for (int i = 0; i < number; i++)
		{
			if (GetRider(i).IsExcluded())
				excluded.add(GetRider(i));
		}
		return excluded;
	}

	public boolean AreOutOfTrack()
	{
		return !GetOutOfTrack().isEmpty();
	}

	/** Riders out of the track who are not excluded; IsOutOfTrack needs the motor. */
	public ArrayList GetOutOfTrack()
	{
		ArrayList out = new ArrayList();
		for (int i = 0; i < number; i++)
		{
			Rider r = GetRider(i);
			if (r.m_Motor != null && !r.IsExcluded() && r.IsOutOfTrack())
				out.add(r);
		}
		return out;
	}

	public Rider GetInjured()
	{
		for (int i = 0; i < number; i++)
		{
			if (GetRider(i).IsInjured())
				return GetRider(i);
		}
		return null;
	}

	/////////////////////////
	//		SORTING			//
	/////////////////////////

	/** Running order: finished riders by their finishing position, then the rest by progress. */
	public void QSortByProgress()
	{
		QSort(CMP_PROGRESS);
	}

	public void SortByStartBox()
	{
		QSort(CMP_START_BOX);
	}

	public void QSort(final int cmp_)
	{
		// Collections.sort is stable, so riders that compare equal keep their order.
		Collections.sort(m_cRiders, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				return Compare((Rider)a, (Rider)b, cmp_);
			}
		});
	}

	static int Compare(Rider a, Rider b, int cmp_)
	{
		switch (cmp_)
		{
			case CMP_POSITIONS:
				return Float.compare(PositionKey(a), PositionKey(b));
			case CMP_TIME:
				return Float.compare(a.m_fTotalTime, b.m_fTotalTime);
			case CMP_PROGRESS:
				if (a.m_bIsFinished && b.m_bIsFinished)
					return Float.compare(PositionKey(a), PositionKey(b));
				return Float.compare(Progress(b), Progress(a));
			case CMP_REPLAY_PROGRESS:
				return Float.compare(ReplayProgress(b), ReplayProgress(a));
			case CMP_START_BOX:
				return a.GetStartBoxIndex() - b.GetStartBoxIndex();
		}
		return 0;
	}

	// pozycja 0 oznacza brak miejsca - na koniec listy
	private static float PositionKey(Rider r)
	{
		return r.m_Race.m_iPosition <= 0 ? 1000 : r.m_Race.m_iPosition;
	}

	private static float Progress(Rider r)
	{
		return r.m_Motor == null ? -1 : r.GetRaceProgress();
	}

	/** Race progress recorded in the replay frame being played. */
	private static float ReplayProgress(Rider r)
	{
		if (r.GetReplay() != null && r.GetReplay().GetActiveFrame() != null)
			return r.GetReplay().GetActiveFrame().m_fProgress;
		return 0;
	}

	public String toString()
	{
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < number; i++)
			s.append(i + 1).append(". ").append(GetRider(i).m_Profile.GetNames()).append("\n");
		return s.toString();
	}
}
