// Stand-in for the base-game framework: the client's time compensator (see NetTimeCompensator).
public interface INetTimeCompensator
{
	void Acquire(INetTimeCompensatorCallback cCallback);
	void StartIn(float fTime);
	void Stop();
}
