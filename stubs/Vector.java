// Stand-in for the engine's Vector: a 3D vector of floats (fX, fY, fZ) with real maths.
// Axes: Up = +Y, Forward = +Z, Left = -X (the engine's left-handed, Y-up frame).
// Methods without "Static" change this vector; the "...Static" forms and GiveTemp return a new
// vector and leave this one unchanged. GiveTemp hands out a fresh vector (no pool is kept).
// It does nothing else: no matrices, no rotations.
public class Vector
{
	public float fX, fY, fZ;

	public static final Vector Zero = new Vector(0, 0, 0);
	public static final Vector Up = new Vector(0, 1, 0);
	public static final Vector Forward = new Vector(0, 0, 1);
	public static final Vector Left = new Vector(-1, 0, 0);

	public Vector() {}

	public Vector(float x, float y, float z) { fX = x; fY = y; fZ = z; }

	public Vector(Vector v) { Set(v); }

	public static Vector GiveTemp(float x, float y, float z) { return new Vector(x, y, z); }

	public void Set(float x, float y, float z) { fX = x; fY = y; fZ = z; }

	public void Set(Vector v) { fX = v.fX; fY = v.fY; fZ = v.fZ; }

	public void Add(Vector v) { fX += v.fX; fY += v.fY; fZ += v.fZ; }

	public void Sub(Vector v) { fX -= v.fX; fY -= v.fY; fZ -= v.fZ; }

	public void Mul(float f) { fX *= f; fY *= f; fZ *= f; }

	public void Zero() { fX = fY = fZ = 0; }

	public void Negate() { fX = -fX; fY = -fY; fZ = -fZ; }

	public Vector AddStatic(Vector v) { return new Vector(fX + v.fX, fY + v.fY, fZ + v.fZ); }

	public Vector SubStatic(Vector v) { return new Vector(fX - v.fX, fY - v.fY, fZ - v.fZ); }

	public Vector MulStatic(float f) { return new Vector(fX * f, fY * f, fZ * f); }

	public Vector NegateStatic() { return new Vector(-fX, -fY, -fZ); }

	public Vector CrossStatic(Vector v) { return new Vector(fY * v.fZ - fZ * v.fY, fZ * v.fX - fX * v.fZ, fX * v.fY - fY * v.fX); }

	public float Dot(Vector v) { return fX * v.fX + fY * v.fY + fZ * v.fZ; }

	public float Len() { return (float)Math.sqrt(Dot(this)); }

	public float Len2() { return Dot(this); }

	// Scales to length 1; a zero vector stays zero.
	public void Normalize()
	{
		float f = Len();
		if (f > 0) Mul(1.0f / f);
	}

	public String toString() { return "(" + fX + ", " + fY + ", " + fZ + ")"; }
}
