/**
 * A named camera place of the garage view: where the camera stands and where it looks. The
 * vectors are copied, so the caller may reuse its own.
 */
public class GarageCameraSet
{
	String m_sName;
	Vector m_vPos = new Vector();
	Vector m_vLookAt = new Vector();

	GarageCameraSet( String sName_, Vector vPos_, Vector vLookAt_ )
	{
		m_sName = sName_;
		m_vPos.Set( vPos_ );
		m_vLookAt.Set( vLookAt_ );
	}

	String GetName(){ return m_sName; }
	Vector GetPos(){ return m_vPos; }
	Vector GetLookAt(){ return m_vLookAt; }
}
