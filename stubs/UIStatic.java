// Stand-in for the engine's UI: a static element (label, picture). Keeps its text, colour, alpha,
// position and texture names; draws nothing.
public class UIStatic extends UIWindow
{
}
