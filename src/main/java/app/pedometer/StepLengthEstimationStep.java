/*
 * Turns a raw stride factor and a GPS/pedometer measurement window into a factor bin and a
 * corrected step-length factor, then either hands off to StepLengthCompensationStep or falls back
 * to ContextAwareStep. update first maps sf to a bin through computeEliteGene. computeSpeedFactor
 * then reads that bin's current factor from the shared table and moves it toward the ratio of GPS
 * to pedometer distance, clamped to 0.8–1.2. Inputs arrive through setMode, setSf, setEstimate and
 * setBuffer, and results pass on through the context setters before finish. Each branch of update
 * reports pedometer status 3 with a sub-status naming the outcome.
 */
package app.pedometer;

class StepLengthEstimationStep extends StateAdapter {
    private static volatile StepLengthEstimationStep mInstance = null;

    private int mode;
    /**
     * Raw factor; computeEliteGene overwrites it with its clamped value.
     */
    private double sf;
    /**
     * Measurement window; computeSpeedFactor writes distance, speed, stepLength and
     * stepLengthCandidate back into it, and reportState reads them.
     */
    private GpsEvent est;
    /**
     * Set by computeSpeedFactor to 1 on the GPS path and 2 otherwise, then forwarded with
     * context.setMode.
     */
    private int rateMode;
    /**
     * Not touched by reset, so it must be set before update reaches computeSpeedFactor.
     */
    private SensitivityTable buffer;

    protected static StepLengthEstimationStep getInstance() {
        if (mInstance == null) {
            synchronized (StepLengthEstimationStep.class) {
                if (mInstance == null) {
                    mInstance = new StepLengthEstimationStep();
                }
            }
        }
        return mInstance;
    }

    @Override
    public final void reset() {
        mode = 3;
        sf = 0;
        est = new GpsEvent();
        rateMode = 2;
    }

    protected final void setBuffer(SensitivityTable santos) {
        this.buffer = santos;
    }

    protected final void setEstimate(GpsEvent sf) {
        this.est = sf;
    }

    protected final void setMode(int mode) {
        this.mode = mode;
    }

    protected final void setSf(double sf) {
        this.sf = sf;
    }

    @Override
    public final void update(final LocationInfo userLocation, final LocationInfo lastLocation, final MotionRecord currentSensibility, final MotionRecord sensorBaseline) {
        // Mode 3 is the reset value, so without a setMode call update only sends the context back
        // to ContextAwareStep with sub-status 1.
        if (mode == 3) {
            context.setNextState(ContextAwareStep.getInstance());
            reportState(3, 1);
        } else {
            int eliteGene = computeEliteGene();
            // A negative bin comes only from a mode other than 1 or 2.
            if (eliteGene < 0) {
                context.setNextState(ContextAwareStep.getInstance());
                reportState(3, 2);
                return;
            }

            final float localSf = computeSpeedFactor(eliteGene);

            if (!(localSf <= 0.0f)) {
                Logger.info("State = " + Integer.toString(1) + ", SF = "
                        + Float.toString(localSf) + ", EliteGene = " + Integer.toString(eliteGene));

                // The next state, mode, rate mode, factor, bin and table are all placed on the
                // context, and pushSensitivity runs, before finish is called last.
                reportState(3, 5);
                context.setNextState(StepLengthCompensationStep.getInstance());
                context.setStepStatus(mode);
                context.setMode(rateMode);
                context.setAccuracyAndStatus(localSf, eliteGene);
                context.setLocation(buffer);
                UpdateProcessor.pushSensitivity();
                context.finish();
            } else {
                context.setNextState(ContextAwareStep.getInstance());
                reportState(3, 3);
            }
        }
    }

    private int computeEliteGene() {
        int eliteGene = -1;

        // Mode 1 clamps sf to 1.5–2.8 and maps each 0.2 of sf to one bin: sf 2.0 gives sfDl 5,
        // 5·0.5 = 2.5, truncated to bin 2; sf 2.8 gives 13, 6.5, bin 6.
        if (mode == 1) {
            if (sf < 1.5)
                sf = 1.5;
            else if (sf > 2.8f)
                sf = 2.8f;
            float sfDl = (float) sf * 10.0f - 15.0f;
            if (sfDl > 0)
                eliteGene = (int) ((sfDl) * 0.5f);
            else
                eliteGene = (int) ((sfDl - 0.5f) * 0.5f);

            // The final clamp keeps the bin inside 0–6 whatever float rounding did.
            if (eliteGene < 0)
                eliteGene = 0;
            else if (eliteGene >= 7)
                eliteGene = 6;
        } else if (mode == 2) {
            // Mode 2 clamps sf to 2.1–4.4 and offsets the bin by 7: sf 3.0 gives sfDl 9, 4.5, bin
            // 7+4 = 11; sf 4.4 gives 23, 11.5, bin 18.
            if (sf < 2.1f)
                sf = 2.1f;
            else if (sf > 4.4f)
                sf = 4.4f;

            float sfDl = (float) sf * 10.0f - 21.0f;

            if (sfDl > 0)
                eliteGene = 7 + (int) ((sfDl) * 0.5f);
            else
                eliteGene = 7 + (int) ((sfDl - 0.5f) * 0.5f);

            if (eliteGene < 7)
                eliteGene = 7;
            else if (eliteGene >= 19)
                eliteGene = 18;
        } else {
            eliteGene = -1;
        }

        return eliteGene;
    }

    private float computeSpeedFactor(final int eliteGene) {
        float localSf = -1;

        if (eliteGene >= 0) {
            // The table's factor array is read in place; this method does not write to it.
            final float[] currentSantos = buffer.getFactors();
            float sf_local = currentSantos[eliteGene];

            // Use GPS to update the SF if the accuracy is good enough.
            if (est.speedVariation < 60.0) {
                // speed is the straight-line start-to-end distance over the GPS distance,
                // pedometerSpeed the same distance over the pedometer distance; as doubles, a zero
                // divisor yields infinity or NaN rather than an exception.
                est.distance = distance(
                        est.endLatitude, est.endLongitude, est.endAltitude,
                        est.startLatitude, est.startLongitude, est.startAltitude);
                est.speed = est.distance / est.gpsDistance;
                final double pedometerSpeed = est.distance / est.pedometerDistance;

                double[] gpsLengths = new double[3];
                double[] combinedSpeeds = new double[3];
                double[] newSpeedFactors = new double[3];
                // Each candidate measures from the end fix to the start fix shifted by one
                // difference of fixes (mid−end, start−mid, start−end, in degrees and altitude
                // units) and divides by the matching span of GPS distance.
                gpsLengths[0] = distance(
                        est.endLatitude, est.endLongitude, est.endAltitude,
                        est.startLatitude + (est.midLatitude - est.endLatitude),
                        est.startLongitude + (est.midLongitude - est.endLongitude),
                        est.startAltitude + (est.midAltitude - est.endAltitude)) / (est.gpsDistance + est.midGpsDistance);
                gpsLengths[1] = distance(
                        est.endLatitude, est.endLongitude, est.endAltitude,
                        est.startLatitude + (est.startLatitude - est.midLatitude),
                        est.startLongitude + (est.startLongitude - est.midLongitude),
                        est.startAltitude + (est.startAltitude - est.midAltitude)) / (est.gpsDistance + (est.gpsDistance - est.midGpsDistance));
                gpsLengths[2] = distance(
                        est.endLatitude, est.endLongitude, est.endAltitude,
                        est.startLatitude + (est.startLatitude - est.endLatitude),
                        est.startLongitude + (est.startLongitude - est.endLongitude),
                        est.startAltitude + (est.startAltitude - est.endAltitude)) / (2 * est.gpsDistance);

                double bestError = 0.0;

                for (int i = 0; i < 3; i++) {
                    // Each candidate is mixed with est.speed by gpsWeight, then the bin factor
                    // moves toward gpsDistance·combined/pedometerDistance by pedometerWeight.
                    combinedSpeeds[i] = (1.0 - PrefKeys.gpsWeight) * est.speed + PrefKeys.gpsWeight * gpsLengths[i];
                    newSpeedFactors[i] = sf_local + PrefKeys.pedometerWeight * (est.gpsDistance * combinedSpeeds[i] / est.pedometerDistance - sf_local);

                    // The kept candidate is the one whose factor lies closest to pedometerSpeed;
                    // the strict comparison keeps the earlier one on a tie.
                    final double error = Math.abs(pedometerSpeed - newSpeedFactors[i]);
                    if (i == 0) {
                        bestError = error;
                        est.stepLengthCandidate = gpsLengths[i];
                        est.stepLength = newSpeedFactors[i];
                    } else {
                        if (bestError > error) {
                            est.stepLengthCandidate = gpsLengths[i];
                            est.stepLength = newSpeedFactors[i];
                            bestError = error;
                        }
                    }
                }

                rateMode = 1;
            } else {
                // Without the GPS track the distance falls back to gpsDistance; e.g. a bin factor
                // of 1.0, a ratio of 1.2 and a weight of 0.5 give 1.0+0.5·(1.2−1.0) = 1.1.
                est.distance = est.gpsDistance;
                est.stepLength = sf_local + PrefKeys.pedometerWeight * (est.gpsDistance / est.pedometerDistance - sf_local);
                rateMode = 2;
            }

            double stepLength;
            // Clamp scaled factors.
            if (est.stepLength > 1.2f) {
                stepLength = 1.2f;
            } else if (est.stepLength < 0.8f) {
                stepLength = 0.8f;
            } else {
                stepLength = est.stepLength;
            }
            localSf = (float) stepLength;
        }

        // -1 is returned only for a negative bin.
        return localSf;
    }

    /**
     * After conversion, toEcef from ContextAwareStep gives Cartesian coordinates and the result is
     * their Euclidean separation, in whatever unit toEcef uses.
     */
    private double distance(double lat1, double lon1, double alt1, double lat2, double lon2, double alt2) {
        double[] location1 = new double[3];
        double[] location2 = new double[3];
        // degrees to radians
        double radianLat1 = lat1 * 0.01745329;
        double radianLat2 = lat2 * 0.01745329;
        double radianLon1 = lon1 * 0.01745329;
        double radianLon2 = lon2 * 0.01745329;
        location1[0] = radianLat1;
        location1[1] = radianLon1;
        location1[2] = alt1;
        location2[0] = radianLat2;
        location2[1] = radianLon2;
        location2[2] = alt2;
        // Points with equal latitude and longitude return 0 even when their altitudes differ.
        if ((location2[0] == location1[0]) && (location2[1] == location1[1]))
            return 0.0;
        double[] ecef1 = ContextAwareStep.getInstance().toEcef(location1);
        double[] ecef2 = ContextAwareStep.getInstance().toEcef(location2);
        double[] difference = new double[3];
        difference[0] = ecef1[0] - ecef2[0];
        difference[1] = ecef1[1] - ecef2[1];
        difference[2] = ecef1[2] - ecef2[2];
        return Math.sqrt(difference[0] * difference[0] + difference[1] * difference[1] + difference[2] * difference[2]);
    }

    @Override
    public final String getState() {
        return "StepLengthEstimationStep";
    }

    /**
     * Calls the listener without a null check, so a listener must be registered before update
     * runs.
     */
    protected void reportState(int pedometerStatus, int gpsStatus) {
        Logger.info(Integer.toString(pedometerStatus) + ", " + Integer.toString(gpsStatus));
        SensorInfo status = new SensorInfo();
        status.setPedometerStatus(pedometerStatus);
        status.setGpsStatus(gpsStatus);
        // Here pdop and vdop carry the GPS and pedometer distances, and elapsed the chosen
        // candidate length.
        status.distance = est.distance;
        status.duration = est.duration;
        status.elapsed = est.stepLengthCandidate;
        status.pdop = est.gpsDistance;
        status.vdop = est.pedometerDistance;
        listener.onReport(status);
    }

}
