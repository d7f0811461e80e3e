/*
 * Quadratic easing curves run from b to b + c over duration d. ease dispatches by EasingType and
 * falls back to linear for None, and one lazily created instance is shared.
 */
package app.easing;

public class QuadEasing implements Easing {
	private static QuadEasing instance;

	private QuadEasing() {
	}

	public static QuadEasing getInstance() {
		if (instance == null) {
			instance = new QuadEasing();
		}

		return instance;
	}

	@Override
	public float ease(float t, float b, float c, float d,
	                  EasingType easeType) {
		float rv = c * t / d + b;

		switch (easeType) {
			case In:
				rv = easeIn(t, b, c, d);
				break;
			case Out:
				rv = easeOut(t, b, c, d);
				break;
			case InOut:
				rv = easeInOut(t, b, c, d);
				break;
			case OutIn:
				rv = easeOutIn(t, b, c, d);
				break;
		}

		return rv;
	}

	// t: current time(s), b: beginning value, c: change in value, d: duration
	public float easeIn(float t, float b, float c, float d) {
		// With p = t/d this is b + c·p², so half time gives b + c/4.
		return c * (t /= d) * t + b;
	}

	public float easeInOut(float t, float b, float c, float d) {
		if ((t /= d / 2.0f) < 1.0f) return c / 2.0f * t * t + b;
		// --t moves the second half from 1..2 to 0..1. At t = d the expression gives -c/2·(-2) + b
		// = b + c.
		return -c / 2.0f * ((--t) * (t - 2) - 1) + b;
	}

	public float easeOut(float t, float b, float c, float d) {
		// This equals b + c·p(2 − p); half time gives b + 3c/4.
		return -c * (t /= d) * (t - 2.0f) + b;
	}

	public float easeOutIn(float t, float b, float c, float d) {
		// Two half-speed halves, each covering c/2, meet at b + c/2 at the midpoint.
		if (t < d / 2.0f) return easeOut(t * 2.0f, b, c / 2.0f, d);
		return easeIn((t * 2.0f) - d, b + c / 2.0f, c / 2.0f, d);
	}
}
