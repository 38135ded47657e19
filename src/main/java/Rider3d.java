/**
 * The 3D menu scene that shows a rider.
 */
public class Rider3d extends Menu3d
{
}
