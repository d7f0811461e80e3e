/*
 * Sine easing curves map time t over duration d onto b..b + c using cosine and sine arcs. ease
 * dispatches by EasingType and falls back to linear for None, and a single lazily created instance
 * is shared.
 */
package app.easing;

public class SineEasing implements Easing {
	private static SineEasing instance;

	private SineEasing() {
	}

	public static SineEasing getInstance() {
		if (instance == null) {
			instance = new SineEasing();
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
		// A quarter cosine gives b + c(1 − cos(p·π/2)); at p = 0.5 this is about b + 0.29c.
		return (-c * (float) Math.cos(t / d * (Math.PI / 2f)) + c + b);
	}

	public float easeInOut(float t, float b, float c, float d) {
		// A half cosine gives b + c(1 − cos(pπ))/2, which reaches b + c/2 at half time.
		return (-c / 2f * ((float) Math.cos(Math.PI * t / d) - 1) + b);
	}

	public float easeOut(float t, float b, float c, float d) {
		// A quarter sine gives about b + 0.71c at p = 0.5, since it rises fast early.
		return (c * (float) Math.sin(t / d * (Math.PI / 2f)) + b);
	}

	public float easeOutIn(float t, float b, float c, float d) {
		// The halves meet at b + c/2, and each runs at double speed over c/2.
		if (t < d / 2f) return easeOut(t * 2f, b, c / 2f, d);
		return easeIn((t * 2f) - d, b + c / 2f, c / 2f, d);
	}
}
