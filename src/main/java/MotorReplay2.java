//==============================================================//
// MotorReplay2 - the motor showing a replayed rider: no physics
// and no control, the body follows the recorded frames
//==============================================================//
public class MotorReplay2 extends MotorBase
{
	public void OnPostCreate()
	{
		super.OnPostCreate();

		m_bIsPhysical = false;
		SetReplayed( true );
	}

	void SetFrame( Replay.Frame f, boolean bAnim_ )
	{
		FromUpForwardPos( Vector.Up, f.m_vDir, f.m_vPos );
		if ( actorRider != null )
			actorRider.FromUpForwardPos( Vector.Up, f.m_vDir, f.m_vPos );
		if ( actorMotor != null )
			actorMotor.FromUpForwardPos( Vector.Up, f.m_vDir, f.m_vPos );

		m_chExtraData = f.m_sExtraInfo;

		// A new race animation starts only when the recorded one changes.
		if ( bAnim_ && f.m_iAnim >= 0 && f.m_iAnim != m_iLastRequestedId && actorRider != null && actorMotor != null )
			RaceAnim( f.m_iAnim, 1, 0.0f );
	}
}
