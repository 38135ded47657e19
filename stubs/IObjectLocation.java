// Stand-in for the base-game framework: an object with a place on the level (used by the framework's
// location lists). No members are called on it.
public interface IObjectLocation
{
}
