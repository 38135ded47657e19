/**
 * The list of option lines of a screen (ID_LIST_SETTINGS). Its items are the lines given in the
 * layout; a screen takes as many as it needs (GetItem) and removes the rest (RemoveItem).
 */
public class GUIOptionsControlList extends UIListBox
{
}
