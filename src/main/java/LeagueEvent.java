import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * One fixture of a league or cup list: two teams, the stage type, the revenge (second leg) flag
 * and the result. Storing a complete result adds it to both teams' table points and tells the
 * League, so the bet card can settle.
 */
public class LeagueEvent implements Externalizable, Info
{
	/**
	 * 0 regular season, 1 cup stage 1, 2 cup stage 2, 3 final, 4 third place, 5 places 7 and 8,
	 * 6 barrage. League.NextEvent tests these with IsType.
	 */
	int m_iType = 0;

	Team m_HomeTeam = null;
	Team m_VisitorTeam = null;

	boolean m_bRevenge = false;
	boolean m_bCompleted = false;

	int m_iHomeMatchPoints = 0;
	int m_iVisitorMatchPoints = 0;
	int m_iHomePoints = 0;
	int m_iVisitorPoints = 0;
	int m_iHomeBonus = 0;
	int m_iVisitorBonus = 0;

	static final long serialVersionUID = 0;
	static final int ms_lVersion = 0;

	public LeagueEvent()
	{
	}

	public LeagueEvent( Team home_, Team visitor_ )
	{
		m_HomeTeam = home_;
		m_VisitorTeam = visitor_;
	}

	Team GetHomeTeam(){ return m_HomeTeam; }
	Team GetVisitorTeam(){ return m_VisitorTeam; }

	void SetType( int type_ ){ m_iType = type_; }
	int GetType(){ return m_iType; }
	boolean IsType( int type_ ){ return m_iType == type_; }

	void SetRevenge( boolean bRevenge_ ){ m_bRevenge = bRevenge_; }
	boolean IsRevenge(){ return m_bRevenge; }

	boolean IsCompleted(){ return m_bCompleted; }

	/**
	 * True when either team is the player's.
	 */
	boolean IsPlayer()
	{
		return m_HomeTeam.IsPlayerTeam() || m_VisitorTeam.IsPlayerTeam();
	}

	/**
	 * Either order of the two teams matches.
	 */
	boolean HasTeams( Team t1, Team t2 )
	{
		return ( m_HomeTeam == t1 && m_VisitorTeam == t2 )
			|| ( m_HomeTeam == t2 && m_VisitorTeam == t1 );
	}

	/**
	 * Match points already hold the bonus. An incomplete result is only stored, so the first leg
	 * can be read while the bonus of the second is decided. The first complete result is added
	 * to the teams (match points and the run point difference) and reported to the League.
	 */
	void SetResult( int iHomeMatchPoints, int iVisitorMatchPoints, int iHomePoints, int iVisitorPoints,
					int iHomeBonus, int iVisitorBonus, boolean bCompleted )
	{
		m_iHomeMatchPoints = iHomeMatchPoints;
		m_iVisitorMatchPoints = iVisitorMatchPoints;
		m_iHomePoints = iHomePoints;
		m_iVisitorPoints = iVisitorPoints;
		m_iHomeBonus = iHomeBonus;
		m_iVisitorBonus = iVisitorBonus;

		if( bCompleted && !m_bCompleted )
		{
			m_bCompleted = true;

			m_HomeTeam.AddFinalResult( iHomeMatchPoints, iHomePoints - iVisitorPoints );
			m_VisitorTeam.AddFinalResult( iVisitorMatchPoints, iVisitorPoints - iHomePoints );

			League.GetInstance().OnEventFinished( this );
		}
	}

	int GetHomeMatchPoints(){ return m_iHomeMatchPoints; }
	int GetVisitorMatchPoints(){ return m_iVisitorMatchPoints; }
	int GetHomePoints(){ return m_iHomePoints; }
	int GetVisitorPoints(){ return m_iVisitorPoints; }

	/**
	 * 0 home win, 1 draw, 2 away win, -1 not played yet. The columns of a bet follow this order.
	 */
	int GetResultID()
	{
		if( !m_bCompleted )
			return -1;
		if( m_iHomePoints > m_iVisitorPoints )
			return 0;
		if( m_iHomePoints == m_iVisitorPoints )
			return 1;
		return 2;
	}

	String GetResultInfo()
	{
		if( !m_bCompleted )
			return "-:-";
		return m_iHomePoints + ":" + m_iVisitorPoints;
	}

	public String GetInfo()
	{
		return m_HomeTeam.GetName() + " - " + m_VisitorTeam.GetName() + "  " + GetResultInfo();
	}

	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	{
		switch( in.readInt() )
		{
			case 0:
				m_HomeTeam = (Team)in.readObject();
				m_VisitorTeam = (Team)in.readObject();
				m_iType = in.readInt();
				m_bRevenge = in.readBoolean();
				m_bCompleted = in.readBoolean();
				m_iHomeMatchPoints = in.readInt();
				m_iVisitorMatchPoints = in.readInt();
				m_iHomePoints = in.readInt();
				m_iVisitorPoints = in.readInt();
				m_iHomeBonus = in.readInt();
				m_iVisitorBonus = in.readInt();
				break;
		}
	}

	/**
	 * The teams are written as objects: in League's stream they were written before, so they are
	 * read back as the same Team instances.
	 */
	public void writeExternal( ObjectOutput out ) throws IOException
	{
		out.writeInt( ms_lVersion );
		out.writeObject( m_HomeTeam );
		out.writeObject( m_VisitorTeam );
		out.writeInt( m_iType );
		out.writeBoolean( m_bRevenge );
		out.writeBoolean( m_bCompleted );
		out.writeInt( m_iHomeMatchPoints );
		out.writeInt( m_iVisitorMatchPoints );
		out.writeInt( m_iHomePoints );
		out.writeInt( m_iVisitorPoints );
		out.writeInt( m_iHomeBonus );
		out.writeInt( m_iVisitorBonus );
	}
}
