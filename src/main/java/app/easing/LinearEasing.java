/*
 * Linear easing in which every variant returns b + c·t/d, so the EasingType only selects among
 * identical formulas. The shared instance is created on the first getInstance call.
 */
package app.easing;

public class LinearEasing implements Easing {
	private static LinearEasing instance;

	private LinearEasing() {
	}

	public static LinearEasing getInstance() {
		if (instance == null) {
			instance = new LinearEasing();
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
		// Example: t = 2, d = 4, b = 10, c = 20 gives 20. Nothing is clamped, so t past d
		// overshoots b + c.
		return c * t / d + b;
	}

	public float easeInOut(float t, float b, float c, float d) {
		return c * t / d + b;
	}

	public float easeOut(float t, float b, float c, float d) {
		return c * t / d + b;
	}

	public float easeOutIn(float t, float b, float c, float d) {
		return c * t / d + b;
	}
}
