// Stand-in for the engine: the spectator camera of a net game. Keeps its place; renders nothing.
public class SpectateCamera extends Camera
{
}
