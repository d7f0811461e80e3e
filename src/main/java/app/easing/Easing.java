/*
 * Maps time t over duration d to a value from b toward b + c.
 */
package app.easing;

public interface Easing {
	public float ease(float t, float b, float c, float d,
	                  EasingType easeType);

	enum EasingType {
		None,
		In,
		InOut,
		Out,
		OutIn
	}
}
