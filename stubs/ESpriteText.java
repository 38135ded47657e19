// Stand-in for the engine's UI: the text position flags of text sprites. Constants only.
public class ESpriteText
{
	public static final int CENTER		= 1;
	public static final int MULTILINE	= 2;
}
