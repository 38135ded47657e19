/**
 * A saved object that describes itself in a few lines of text, shown on the screens that list
 * what is saved (Saver keeps the text beside the object).
 */
public interface Info
{
	String GetInfo();
}
