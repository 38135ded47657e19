import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

//==============================================================//
// ReplayManager - records the riders of a race and plays them back
//==============================================================//
public class ReplayManager
{
	// playing states set by RaceReplay
	static final int RS_FORWARD		= 2;	// seek forward
	static final int RS_FAST		= 3;	// seek forward fast
	static final int RS_BACK		= 4;	// seek back
	static final int RS_STOP		= 5;	// seeking stopped: plays on unless paused

	// one frame is recorded per physics step
	static final float FRAME_TIME	= 1.0f/50.0f;

	static final String REPLAY_DIR	= "out/Replays/";
	static final String REPLAY_EXT	= ".rpl";
	static final String REPLAY_HEAD	= "REPLAY";
	static final int REPLAY_VER		= 1;

	static boolean ms_bPlayReplay = false;
	static float ms_fPlayTime = 0.0f;

	static boolean IsPlayReplay() { return ms_bPlayReplay; }
	static float GetPlayTime() { return ms_fPlayTime; }

	ArrayList	m_cRiders;		// Rider
	int			m_iState = RS_STOP;
	boolean		m_bPaused = false;
	float		m_fFrame = 0.0f;
	int			m_nSliderFrame = 0;		// the frame last shown on the slider
	RaceReplay	m_oGUI;

	// Every rider gets his own replay. The list is a copy, so riders leaving the race keep their
	// track in the replay.
	ReplayManager( ArrayList riders_ )
	{
		m_cRiders = new ArrayList( riders_ );
		for ( int i=0; i<m_cRiders.size(); i++ )
		{
			Rider r = (Rider)m_cRiders.get(i);
			r.m_oReplay = new Replay( r );
		}
	}

	//--------------------------------------------------------------
	// recording
	//--------------------------------------------------------------
	void StartSave()
	{
		for ( int i=0; i<m_cRiders.size(); i++ )
			((Rider)m_cRiders.get(i)).m_oReplay.Clear();
	}

	void OnSave( float fTime_ )
	{
		for ( int i=0; i<m_cRiders.size(); i++ )
			((Rider)m_cRiders.get(i)).m_oReplay.Save();
	}

	int GetFramesNum()
	{
		int n = 0;
		for ( int i=0; i<m_cRiders.size(); i++ )
		{
			Replay rp = ((Rider)m_cRiders.get(i)).m_oReplay;
			if ( rp != null && rp.GetSize() > n )
				n = rp.GetSize();
		}
		return n;
	}

	//--------------------------------------------------------------
	// playing
	//--------------------------------------------------------------
	void StartPlay( RaceReplay oGUI_ )
	{
		m_oGUI = oGUI_;
		ms_bPlayReplay = true;
		m_iState = RS_STOP;
		m_bPaused = false;

		for ( int i=0; i<m_cRiders.size(); i++ )
			((Rider)m_cRiders.get(i)).StartReplay();

		MoveToFrame( 0 );
	}

	void OnPlay( float fTime_ )
	{
		float fStep = fTime_ / FRAME_TIME;

		switch ( m_iState )
		{
			case RS_FORWARD:	fStep *= 2.0f;	break;
			case RS_FAST:		fStep *= 4.0f;	break;
			case RS_BACK:		fStep *= -2.0f;	break;
			default:
				if ( m_bPaused ) return;
		}

		MoveToFrame( m_fFrame + fStep );

		// The slider follows the replay unless the player has moved it (his move is still to be
		// applied by MoveToFrame) or holds its thumb.
		if ( m_oGUI != null && !m_oGUI.m_bSliderChangePos && (int)m_oGUI.m_oSlider.GetSliderPos() == m_nSliderFrame )
		{
			m_nSliderFrame = (int)m_fFrame;
			m_oGUI.m_oSlider.SetSliderPos( m_nSliderFrame );
		}
	}

	void MoveToFrame( int nFrame_ )
	{
		MoveToFrame( (float)nFrame_ );
		m_nSliderFrame = nFrame_;
	}

	private void MoveToFrame( float fFrame_ )
	{
		int n = GetFramesNum();
		if ( fFrame_ > n-1 ) fFrame_ = n-1;
		if ( fFrame_ < 0 ) fFrame_ = 0;
		m_fFrame = fFrame_;
		ms_fPlayTime = (int)m_fFrame * FRAME_TIME;
		Refresh();
	}

	// Puts every rider on the current frame again.
	void Refresh()
	{
		for ( int i=0; i<m_cRiders.size(); i++ )
		{
			Rider r = (Rider)m_cRiders.get(i);
			if ( r.m_oReplay != null )
				r.m_oReplay.MoveTo( (int)m_fFrame );
		}
	}

	void SetState( int iState_ ) { m_iState = iState_; }

	boolean IsPaused() { return m_bPaused; }

	// A paused replay stops the module's timer and sounds; RaceReplay restarts them for a seek and
	// stops them again after it.
	void SetPause( boolean bPause_ )
	{
		m_bPaused = bPause_;
		if ( bPause_ )
		{
			SpeedwayGame.GetActiveModule().MuteAllSounds();
			SpeedwayGame.GetActiveModule().TimerStop();
		}
		else
		{
			SpeedwayGame.GetActiveModule().UnMuteAllSounds();
			SpeedwayGame.GetActiveModule().TimerStart();
		}
	}

	void Pause() { SetPause( !m_bPaused ); }

	// The replay motors go, so the riders' next start box setup builds their racing motors again.
	void StopReplay()
	{
		ms_bPlayReplay = false;
		for ( int i=0; i<m_cRiders.size(); i++ )
		{
			Rider r = (Rider)m_cRiders.get(i);
			r.StopReplay();
			if ( r.m_Motor instanceof MotorReplay2 )
				r.DestroyMotor();
		}
	}

	void DestroyReplay()
	{
		ms_bPlayReplay = false;
		ms_fPlayTime = 0.0f;
		m_oGUI = null;
	}

	//--------------------------------------------------------------
	// files: out/Replays/<name>.rpl
	//--------------------------------------------------------------
	static File GetFile( String sName_ )
	{
		return FSFile.Resolve( REPLAY_DIR + sName_ + REPLAY_EXT );
	}

	// The names of the saved replays, without the extension.
	static ArrayList GetSavedNames()
	{
		ArrayList names = new ArrayList();
		File[] files = FSFile.Resolve( REPLAY_DIR ).listFiles();
		if ( files != null )
			for ( int i=0; i<files.length; i++ )
			{
				String s = files[i].getName();
				if ( s.toLowerCase().endsWith( REPLAY_EXT ) )
					names.add( s.substring( 0, s.length()-REPLAY_EXT.length() ) );
			}
		java.util.Collections.sort( names );
		return names;
	}

	// Writes the stadium, the riders with their results and every rider's frames.
	boolean Save( String sName_ )
	{
		DataOutputStream out = null;
		try
		{
			out = new DataOutputStream( new BufferedOutputStream( new FileOutputStream( GetFile( sName_ ) ) ) );
			out.writeUTF( REPLAY_HEAD );
			out.writeInt( REPLAY_VER );
			out.writeUTF( GameType.ms_Stadium.m_sMapPath );
			out.writeInt( m_cRiders.size() );
			for ( int i=0; i<m_cRiders.size(); i++ )
			{
				Rider r = (Rider)m_cRiders.get(i);
				out.writeInt( r.m_Profile.m_iRankIndex );
				out.writeBoolean( r.IsHuman() );
				out.writeInt( r.GetStartBoxIndexOld() );
				out.writeInt( r.m_iHelmetColorIndex );
				out.writeFloat( r.m_fTotalTime );
				out.writeByte( r.m_iLapNum );
				out.writeByte( r.m_Race.m_iPosition );
				out.writeByte( r.m_Race.m_iPoints );
				r.m_oReplay.Write( out );
			}
			out.close();
		}
		catch ( IOException e )
		{
			if ( out != null ) try { out.close(); } catch ( IOException e2 ) {}
			GameObject.CrashLogError( "ReplayManager.Save: " + e.getMessage() );
			return false;
		}
		GameObject.LogR( "ReplayManager.Save: " + sName_ + ", " + GetFramesNum() + " frames\n" );
		return true;
	}

	// Reads a saved replay: its riders are made from their profiles and get the recorded frames.
	// Returns null when the file can't be read.
	static ReplayManager Load( String sName_ )
	{
		ReplayManager mgr = null;
		DataInputStream in = null;
		try
		{
			in = new DataInputStream( new BufferedInputStream( new FileInputStream( GetFile( sName_ ) ) ) );
			if ( !in.readUTF().equals( REPLAY_HEAD ) || in.readInt() != REPLAY_VER )
			{
				in.close();
				return null;
			}
			Stadium stadium = SpeedwayGame.GetStadiumByPath( in.readUTF() );
			int n = in.readInt();
			ArrayList riders = new ArrayList();
			for ( int i=0; i<n; i++ )
			{
				RiderProfile p = SpeedwayGame.GetRiderProfile( in.readInt()-1 );
				boolean bHuman = in.readBoolean();
				Rider r = new Rider( p, (byte)in.readInt(), bHuman ? Rider.PLAYER_HUMAN : Rider.PLAYER_CPU );
				r.m_iHelmetColorIndex = in.readInt();
				r.m_fTotalTime = in.readFloat();
				r.m_iLapNum = in.readByte();
				r.m_Race.m_iPosition = in.readByte();
				r.m_Race.m_iPoints = in.readByte();
				r.m_oParts = Items.GetDefaultParts();
				r.m_oReplay = new Replay( r );
				r.m_oReplay.Read( in );
				riders.add( r );
			}
			in.close();

			if ( stadium == null )
				return null;

			GameType.ms_Stadium = stadium;
			mgr = new ReplayManager( new ArrayList() );
			mgr.m_cRiders = riders;
		}
		catch ( IOException e )
		{
			if ( in != null ) try { in.close(); } catch ( IOException e2 ) {}
			GameObject.CrashLogError( "ReplayManager.Load: " + e.getMessage() );
			return null;
		}
		return mgr;
	}
}
