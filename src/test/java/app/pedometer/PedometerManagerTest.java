package app.pedometer;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Step calibration: a step's distance is its length corrected once by the sensitivity factor. */
@RunWith(RobolectricTestRunner.class)
public class PedometerManagerTest {
    @Test
    public void stepDistanceIsCorrectedOnceBySensitivity() {
        PedometerManager manager = new PedometerManager(RuntimeEnvironment.getApplication(), new SensorListener() {
            @Override
            public void onSensor(int sensor, float accuracy, float[] values) {
            }

            @Override
            public void onVector(float[] values) {
            }

            @Override
            public void onStepData(int pedometerStatus, int gpsStatus, double latitude, double longitude, double altitude,
                    double speed, int stepCount, double bearing, double accuracy, double gpsSpeed, int satelliteCount,
                    float hdop, int stepState, double pdop, double vdop, double walkingFreq, double stepLength,
                    double distance, double duration, float sensorThreshold, float stepProbability) {
            }
        });
        SensitivityTable table = new SensitivityTable();
        float[] factors = new float[20];
        Arrays.fill(factors, 2.0f);
        table.setFactors(factors);
        table.setStatus(1);
        manager.onLocation(table);

        MotionRecord step = new MotionRecord();
        step.setTimestamp(1);
        step.setStepLength(0.7);
        manager.processMotion(step);

        assertEquals(1.4, step.getDistance(), 1e-6);
    }
}
