// Stand-in for the base-game framework: base of the framework's menu screens, shown by the menu module of
// LawmanGame. It adds showing with data (Show(Object), which ends in Show()) and the flag that makes the
// menu module load the screen afresh on every show. Everything else is the engine's UserInterface.
public class GameUserInterface extends UserInterface
{
	boolean m_bReloadOnEveryShow = false;

	public void Show(Object cData)
	{
		Show();
	}
}
