/*
 * Cubic easing curves map elapsed time t over duration d onto a value moving from b toward b + c.
 * ease picks a curve by EasingType, and one lazily created instance is shared.
 */
package app.easing;

public class CubicEasing implements Easing {
	private static CubicEasing instance;

	private CubicEasing() {
	}

	public static CubicEasing getInstance() {
		if (instance == null) {
			instance = new CubicEasing();
		}

		return instance;
	}

	@Override
	public float ease(float t, float b, float c, float d,
	                  EasingType easeType) {
		// None, and any type without a case, keeps this linear value.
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
		// With p = t/d this is b + c·p³; at half time it gives b + c/8.
		return c * (t /= d) * t * t + b;
	}

	public float easeInOut(float t, float b, float c, float d) {
		// t is rescaled to 0..2. The second half shifts it to -1..0 to mirror the first, so t = d
		// gives b + c.
		if ((t /= d / 2) < 1) return c / 2 * t * t * t + b;
		return c / 2 * ((t -= 2) * t * t + 2) + b;
	}

	public float easeOut(float t, float b, float c, float d) {
		return c * ((t = t / d - 1) * t * t + 1) + b;
	}

	public float easeOutIn(float t, float b, float c, float d) {
		// The first half runs easeOut at double speed up to b + c/2, then easeIn covers the rest
		// from there.
		if (t < d / 2) return easeOut(t * 2, b, c / 2, d);
		return easeIn((t * 2) - d, b + c / 2, c / 2, d);
	}
}
