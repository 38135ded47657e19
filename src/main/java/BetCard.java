/*
 * Keeps an ordered list of Bet objects for a card and combines the active ones into a total
 * multiplier, a potential win, a hit check and text columns for display. A bet's position in the
 * list is its ID, so callers address bets by index through SetResult and GetResult, or by event
 * reference through GetBetByEvent and OnEventFinished. The list and the last computed win are
 * saved and loaded through Externalizable, with a leading version number.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public class BetCard implements Externalizable, Info
{

	/**
	 * Raw list of Bet objects kept in insertion order; the index of each element is its ID for
	 * GetBetByID, SetResult and GetResult.
	 */
	ArrayList m_Bets = new ArrayList();
	/**
	 * Last value returned by CalculateWin; it is saved and restored with the card.
	 */
	float m_fStoredWin = 0.0f;
	
	// version control
	static final long serialVersionUID = 0L;
	/**
	 * Written first by writeExternal; readExternal only reads data for version 0.
	 */
	static final int ms_lVersion = 0;

	
	void Clear()
	{
		m_Bets.clear();
	};
	
	
	
	Bet AddBet( LeagueEvent ev, boolean bHome, boolean bDraw, boolean bAway )
	{
		Bet bet = new Bet();
		bet.Set( ev, bHome, bDraw, bAway );
		m_Bets.add(bet);
		return bet;
	};
	
	
	/**
	 * Matches by object reference rather than by equality, so it finds a bet only through the same
	 * LeagueEvent instance it was added with.
	 */
	Bet GetBetByEvent( LeagueEvent ev )
	{
		for (int i=0; i<m_Bets.size(); i++)
		{
			Bet bet = ((Bet)m_Bets.get(i));
			if (bet.m_Event == ev)
			{
			    return bet;
			}
		}
		return null;
	};
	
	
	/**
	 * Returns the element at list position id; a negative id or one at or past the size gives
	 * null.
	 */
	Bet GetBetByID( int id )
	{
		for (int i=0; i<m_Bets.size(); i++)
		{
			Bet bet = ((Bet)m_Bets.get(i));
			if (i == id) 
			{
			    return bet;
			}
		}
		return null;
	};
	
	/**
	 * Counts only active bets, while inactive ones stay in the list and keep their IDs.
	 */
	int GetBetCount()
	{
		int iCount = 0;
		for (int i=0; i<m_Bets.size(); i++)
		{
			Bet bet = ((Bet)m_Bets.get(i));
			if (bet.IsActive()) 
			{
			    iCount++;
			}
		}
		return iCount;
	};
	
	
	/**
	 * An id with no bet at that position is ignored.
	 */
	void SetResult( int id, int ResultId )
	{
		Bet bet = GetBetByID( id );
		if (bet != null)
		{
			bet.Set(ResultId);
		}
	};
	

	/**
	 * Returns -1 when no bet sits at that position; Betting treats -1 as no checked result.
	 */
	int GetResult( int id )
	{
		Bet bet = GetBetByID( id );
		if (bet != null)
		{
			return bet.m_iSet;
		}
	    return -1;
	};
	
	
	/**
	 * The cost is the stake itself, whatever bets are on the card.
	 */
	float CalculateCost( float fStake )
	{
		return fStake;
	};
	
	
	/**
	 * Multiplies the stake by every active bet's multiplier, e.g. stake 100 with active
	 * multipliers 1.5 and 2.0 gives 300; with no active bets it returns the stake unchanged.
	 */
	float CalculateWin( float fStake )
	{
		float fWin = fStake;
		for (int i=0; i<m_Bets.size(); i++)
		{
			Bet bet = ((Bet)m_Bets.get(i));
			if (bet.IsActive()) 
			{
			    fWin *= bet.GetMul();
			}
		}
		m_fStoredWin = fWin;
		return fWin;
	};
	
	
	/**
	 * Same product as CalculateWin without the stake, so an empty or all-inactive card gives 1.0.
	 */
	float CalculateMul()
	{
		float fMul = 1.0f;		
		for (int i=0; i<m_Bets.size(); i++)
		{
			Bet bet = ((Bet)m_Bets.get(i));
			if (bet.IsActive()) 
			{
			    fMul *= bet.GetMul();
			}
		}

		return fMul; 
	};
	
	
	/**
	 * A card with no active bets counts as correct because the loop never returns false.
	 */
	boolean IsCorrect()
	{
		for (int i=0; i<m_Bets.size(); i++)
		{
			Bet bet = ((Bet)m_Bets.get(i));
			if (bet.IsActive()) 
			{
				if (bet.IsHit() == false)
				{
					return false;
				}
			}
		}
		return true;
	};
	
	
	void OnEventFinished( LeagueEvent ev )
	{
		Bet bet = GetBetByEvent( ev );
		if (bet != null)
		{
			bet.Close();
		}
	};
	
	
	String GetBetHomeInfo()
	{
		String text = "";
		for (int i=0; i<m_Bets.size(); i++)
		{
			Bet bet = ((Bet)m_Bets.get(i));
			if (bet.IsActive()) 
			{
				text += bet.GetStoredHomeInfo() + "\n";
			}
		}
		return text; 
	};
	
	
	String GetBetAwayInfo()
	{
		String text = "";
		for (int i=0; i<m_Bets.size(); i++)
		{
			Bet bet = ((Bet)m_Bets.get(i));
			if (bet.IsActive()) 
			{
				text += bet.GetStoredAwayInfo() + "\n";
			}
		}
		return text; 
	};	
	
	
	String GetBetResultsInfo()
	{
		String text = "";
		for (int i=0; i<m_Bets.size(); i++)
		{
			Bet bet = ((Bet)m_Bets.get(i));
			if (bet.IsActive()) 
			{
			    text += bet.GetStoredResultInfo() + "\n";
			}
		}
		return text; 
	};	
	
	
	String GetBetsInfo()
	{
		String text = "";
		for (int i=0; i<m_Bets.size(); i++)
		{
			Bet bet = ((Bet)m_Bets.get(i));
			if (bet.IsActive()) 
			{
			    text += bet.GetBetInfo() + "\n";
			}
		}
		return text; 
	};	

	
	/**
	 * Gives one line per active bet, in the same order as the other info strings, so the columns
	 * line up row by row.
	 */
	String GetHitsInfo()
	{
		String text = "";
		for (int i=0; i<m_Bets.size(); i++)
		{
			Bet bet = ((Bet)m_Bets.get(i));
			if (bet.IsActive()) 
			{
			    if (bet.IsHit()) text += "+\n";
				else text += "-\n";
			}
		}
		return text; 
	};	
	
	
	
	/**
	 * Must read in the order writeExternal writes: version, bet count, each Bet, then the stored
	 * win. Loaded bets are appended to the existing list. For an unknown version nothing past the
	 * version number is read.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// check version
		int version = in.readInt();
		// load data
		switch(version)
		{
			case 0:
			{
				int count = in.readInt();
				for (int i=0; i<count; i++)
				{
					Bet bet = (Bet)in.readObject();
					m_Bets.add(bet);
				}
				
				m_fStoredWin = in.readFloat();
			}
			break;
		}
		
		for (int i=0; i<m_Bets.size(); i++)
		{
			Bet bet = ((Bet)m_Bets.get(i));
			Game.LogR("$$!$$ - Bet: " + bet.GetStoredHomeInfo() + " : " + bet.GetStoredAwayInfo() + "  " + bet.GetBetInfo() + "  " + bet.GetStoredResultInfo() + "Event != null? " + (bet.m_Event != null)+ "\n");
		}
	}
	

	/**
	 * For version 0 the layout is: version, bet count, each Bet as an object, then the stored win.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{	
		// write version
		final int version = ms_lVersion;
		out.writeInt(version);
		// save data
		switch(version)
		{
			case 0:
			{
				out.writeInt(m_Bets.size());
				for (int i=0; i<m_Bets.size(); i++)
				{
					Bet bet = ((Bet)m_Bets.get(i));
					out.writeObject(bet);
				}
				out.writeFloat(m_fStoredWin);
			}
			break;
		}
	}
	
	
	public String GetInfo(){ return "?"; };
	
	
}; //class
