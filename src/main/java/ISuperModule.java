/**
 * A module that takes the escape key: SpeedwayGame.OnInputKey hands ESC to the active module
 * through this interface.
 */
public interface ISuperModule
{
	void OnEscape();
}
