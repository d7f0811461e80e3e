/*
 * Quartic easing curves run from b to b + c over duration d. ease dispatches by EasingType and
 * falls back to linear for None, and one lazily created instance is shared.
 */
package app.easing;

public class QuarticEasing implements Easing {
	private static QuarticEasing instance;

	private QuarticEasing() {
	}

	public static QuarticEasing getInstance() {
		if (instance == null) {
			instance = new QuarticEasing();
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
		// With p = t/d this is b + c·p⁴; half time reaches only b + c/16.
		return c * (t /= d) * t * t * t + b;
	}

	public float easeInOut(float t, float b, float c, float d) {
		if ((t /= d / 2) < 1) return c / 2 * t * t * t * t + b;
		// The second half shifts t to -1..0. At t = d the expression gives -c/2·(0 − 2) + b = b +
		// c.
		return -c / 2 * ((t -= 2) * t * t * t - 2) + b;
	}

	public float easeOut(float t, float b, float c, float d) {
		// t becomes p − 1, giving b + c(1 − (p − 1)⁴); half time gives b + 15c/16.
		return -c * ((t = t / d - 1) * t * t * t - 1) + b;
	}

	public float easeOutIn(float t, float b, float c, float d) {
		// The easeOut half reaches b + c/2 at the midpoint, and the easeIn half continues from
		// there.
		if (t < d / 2) return easeOut(t * 2, b, c / 2, d);
		return easeIn((t * 2) - d, b + c / 2, c / 2, d);
	}
}
