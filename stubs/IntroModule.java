// Stand-in for the base-game framework: the intro module. It plays no intro (there are no films here):
// StartIntro ends it at once and hands over to the game's AfterIntroFinished, as the end of a real intro would.
public class IntroModule extends Module
{
	void StartIntro()
	{
		Deactivate();
		LawmanGame.GetInstance().AfterIntroFinished();
	}
}
