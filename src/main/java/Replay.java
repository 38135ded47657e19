import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

//==============================================================//
// Replay - one rider's recorded track, a frame per physics step
//==============================================================//
public class Replay
{
	/**
	 * What a replayed rider needs: pose, speed, the race animation playing, the race progress that
	 * orders the replayed riders and the motor's extra info.
	 */
	static class Frame
	{
		Vector	m_vPos = new Vector();
		Vector	m_vDir = new Vector();
		float	m_fVelocity;
		float	m_fProgress;
		int		m_iAnim = -1;
		String	m_sExtraInfo = "";
	}

	static final Frame ms_oEmptyFrame = new Frame();

	Rider		m_oRider;
	ArrayList	m_cFrames = new ArrayList();	// Frame
	int			m_iActiveFrame = 0;

	// while set, the rider keeps his animation (the camera sits on him)
	boolean		m_bLockAnim = false;

	Replay( Rider rider_ )
	{
		m_oRider = rider_;
	}

	int GetSize() { return m_cFrames.size(); }

	void Clear()
	{
		m_cFrames.clear();
		m_iActiveFrame = 0;
	}

	// Records the rider as he is now. A rider without a motor keeps his last frame.
	void Save()
	{
		Frame f = new Frame();
		MotorBase m = m_oRider.m_Motor;

		if ( m != null )
		{
			m.GetPosition( f.m_vPos );
			m.GetForwardVector( f.m_vDir );
			f.m_fVelocity = m.GetFrameLinearVel();
			f.m_fProgress = m_oRider.GetRaceProgress();
			f.m_iAnim = m.m_iLastRequestedId;
			f.m_sExtraInfo = m.m_chExtraData;
		}
		else if ( !m_cFrames.isEmpty() )
		{
			Frame last = (Frame)m_cFrames.get( m_cFrames.size()-1 );
			f.m_vPos.Set( last.m_vPos );
			f.m_vDir.Set( last.m_vDir );
			f.m_fProgress = last.m_fProgress;
			f.m_iAnim = last.m_iAnim;
			f.m_sExtraInfo = last.m_sExtraInfo;
		}
		m_cFrames.add( f );
	}

	void StartPlay()
	{
		m_bLockAnim = false;
		MoveTo( 0 );
	}

	// Sets the rider's motor to the given frame, kept within the recorded frames.
	void MoveTo( int nFrame_ )
	{
		if ( nFrame_ >= m_cFrames.size() ) nFrame_ = m_cFrames.size()-1;
		if ( nFrame_ < 0 ) nFrame_ = 0;
		m_iActiveFrame = nFrame_;

		if ( m_oRider.m_Motor instanceof MotorReplay2 )
			((MotorReplay2)m_oRider.m_Motor).SetFrame( GetActiveFrame(), !m_bLockAnim );
	}

	Frame GetActiveFrame()
	{
		if ( m_iActiveFrame < m_cFrames.size() )
			return (Frame)m_cFrames.get( m_iActiveFrame );
		return ms_oEmptyFrame;
	}

	String GetExtraInfo()
	{
		return GetActiveFrame().m_sExtraInfo;
	}

	void Write( DataOutputStream out ) throws IOException
	{
		out.writeInt( m_cFrames.size() );
		for ( int i=0; i<m_cFrames.size(); i++ )
		{
			Frame f = (Frame)m_cFrames.get(i);
			out.writeFloat( f.m_vPos.fX ); out.writeFloat( f.m_vPos.fY ); out.writeFloat( f.m_vPos.fZ );
			out.writeFloat( f.m_vDir.fX ); out.writeFloat( f.m_vDir.fY ); out.writeFloat( f.m_vDir.fZ );
			out.writeFloat( f.m_fVelocity );
			out.writeFloat( f.m_fProgress );
			out.writeInt( f.m_iAnim );
			out.writeUTF( f.m_sExtraInfo == null ? "" : f.m_sExtraInfo );
		}
	}

	void Read( DataInputStream in ) throws IOException
	{
		Clear();
		int n = in.readInt();
		for ( int i=0; i<n; i++ )
		{
			Frame f = new Frame();
			f.m_vPos.Set( in.readFloat(), in.readFloat(), in.readFloat() );
			f.m_vDir.Set( in.readFloat(), in.readFloat(), in.readFloat() );
			f.m_fVelocity = in.readFloat();
			f.m_fProgress = in.readFloat();
			f.m_iAnim = in.readInt();
			f.m_sExtraInfo = in.readUTF();
			m_cFrames.add( f );
		}
	}
}
