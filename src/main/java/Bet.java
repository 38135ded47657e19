import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A bet on one LeagueEvent: home win (0), draw (1) or away win (2), or none (-1, an inactive
 * line of the card). The multipliers come from League.PredictEventBalance when the bet is made
 * and stay fixed. Close stores the result when the event is finished; the texts are stored too,
 * so the card can be shown after the season's lists are rebuilt.
 */
public class Bet implements Externalizable
{
	/**
	 * The bookmaker keeps this share: every multiplier is (1 - margin) / probability.
	 */
	static final float MARGIN = 0.1f;
	static final float DRAW_PROBABILITY = 0.2f;
	static final float MIN_PROBABILITY = 0.1f;

	LeagueEvent m_Event = null;
	int m_iSet = -1;
	float[] m_fMul = new float[3];

	boolean m_bClosed = false;
	int m_iResult = -1;

	String m_sHomeInfo = "";
	String m_sAwayInfo = "";
	String m_sResultInfo = "-:-";

	static final long serialVersionUID = 0;
	static final int ms_lVersion = 0;

	public Bet()
	{
	}

	void Set( LeagueEvent ev, boolean bHome, boolean bDraw, boolean bAway )
	{
		m_Event = ev;
		m_iSet = bHome ? 0 : ( bDraw ? 1 : ( bAway ? 2 : -1 ) );
		m_sHomeInfo = ev.GetHomeTeam().GetName();
		m_sAwayInfo = ev.GetVisitorTeam().GetName();
		CalcMuls( League.GetInstance().PredictEventBalance( ev ) );
	}

	/**
	 * A positive balance favours the home team: the home and away probabilities start at an even
	 * share beside the draw and move by the balance, never below MIN_PROBABILITY. Example:
	 * balance 0.25 gives 0.65, 0.2 and 0.15, so multipliers 1.38, 4.5 and 6.0.
	 */
	void CalcMuls( float fBalance_ )
	{
		float fEven = ( 1.0f - DRAW_PROBABILITY ) / 2.0f;
		float fHome = Math.max( MIN_PROBABILITY, fEven + fBalance_ );
		float fAway = Math.max( MIN_PROBABILITY, fEven - fBalance_ );
		float fSum = fHome + fAway + DRAW_PROBABILITY;

		m_fMul[0] = ( 1.0f - MARGIN ) * fSum / fHome;
		m_fMul[1] = ( 1.0f - MARGIN ) * fSum / DRAW_PROBABILITY;
		m_fMul[2] = ( 1.0f - MARGIN ) * fSum / fAway;
	}

	/**
	 * -1 makes the bet inactive.
	 */
	void Set( int iResult_ )
	{
		m_iSet = iResult_;
	}

	boolean IsActive(){ return m_iSet != -1; }

	float GetMul(){ return IsActive() ? m_fMul[ m_iSet ] : 1.0f; }
	float GetMul( int iResult_ ){ return m_fMul[ iResult_ ]; }

	/**
	 * The event is finished: its result is kept.
	 */
	void Close()
	{
		m_bClosed = true;
		m_iResult = m_Event.GetResultID();
		m_sResultInfo = m_Event.GetResultInfo();
	}

	boolean IsClosed(){ return m_bClosed; }

	boolean IsHit(){ return m_bClosed && m_iResult == m_iSet; }

	String GetStoredHomeInfo(){ return m_sHomeInfo; }
	String GetStoredAwayInfo(){ return m_sAwayInfo; }
	String GetStoredResultInfo(){ return m_sResultInfo; }

	/**
	 * The chosen result and its multiplier: "1 x1.8".
	 */
	String GetBetInfo()
	{
		if( !IsActive() )
			return "-";
		return GUIBettingLine.ms_tMarks[ m_iSet ] + " x" + ( (int)( GetMul() * 10 ) / 10.0f );
	}

	public void writeExternal( ObjectOutput out ) throws IOException
	{
		out.writeInt( ms_lVersion );
		out.writeObject( m_Event );
		out.writeInt( m_iSet );
		for( int i = 0; i < 3; i++ )
			out.writeFloat( m_fMul[i] );
		out.writeBoolean( m_bClosed );
		out.writeInt( m_iResult );
		out.writeUTF( m_sHomeInfo );
		out.writeUTF( m_sAwayInfo );
		out.writeUTF( m_sResultInfo );
	}

	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	{
		switch( in.readInt() )
		{
			case 0:
				m_Event = (LeagueEvent)in.readObject();
				m_iSet = in.readInt();
				for( int i = 0; i < 3; i++ )
					m_fMul[i] = in.readFloat();
				m_bClosed = in.readBoolean();
				m_iResult = in.readInt();
				m_sHomeInfo = in.readUTF();
				m_sAwayInfo = in.readUTF();
				m_sResultInfo = in.readUTF();
				break;
		}
	}
}
