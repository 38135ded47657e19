// Stand-in for the engine: the free (debug) camera. A camera that keeps its place; renders nothing.
public class FreeCamera extends Camera
{
}
