/**
 * The 3D scene behind a menu screen.
 */
public class Menu3d
{
}
