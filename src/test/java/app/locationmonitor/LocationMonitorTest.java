package app.locationmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The exercise engine: GPS samples in, distance, time and calories out, on its own thread.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationMonitorTest {
    private final BlockingQueue<LocationResult> results = new LinkedBlockingQueue<>();

    private final LocationMonitor.TrackingListener listener = new LocationMonitor.TrackingListener() {
        @Override
        public void onDataChanged(LocationResult data) {
            results.add(data);
        }

        @Override
        public void onMonitoringStarted() {
        }

        @Override
        public void onMonitoringResumed() {
        }
    };

    private static TrackerData fix(long timestamp) {
        TrackerData data = new TrackerData();
        data.timestamp = timestamp;
        data.latitude = 37.5;
        data.longitude = 127.0;
        data.accuracy = 5.0f;
        return data;
    }

    @Test
    public void aRunRestartedFromItsLastResultKeepsCountingItsActiveTime() throws Exception {
        LocationMonitor monitor = new LocationMonitor(listener, false, false);
        LocationResult last = new LocationResult();
        last.activeTime = 600000;
        monitor.start2(1, 12, 70.0f, 175.0f, 0, 0, 0, 0, false, false, 1, 30, last);
        monitor.postSensorData(fix(1000000));
        monitor.postSensorData(fix(1001000));

        LocationResult second = null;
        for (int i = 0; i < 2; i++) {
            second = results.poll(5, TimeUnit.SECONDS);
            assertTrue("a result for each sample", second != null);
        }
        monitor.stop(false);
        assertEquals(601000, second.activeTime);
    }

    @Test
    public void aRideRestartedFromItsLastResultDoesNotCountItsDistanceTwiceInCalories() throws Exception {
        LocationMonitor monitor = new LocationMonitor(listener, false, false);
        LocationResult last = new LocationResult();
        last.distance = 10000.0f;
        last.totalCalories = 100.0f;
        monitor.start2(3, 12, 70.0f, 175.0f, 0, 0, 0, 0, false, false, 1, 30, last);
        TrackerData moving = fix(1000000);
        moving.speed = 5.0f;
        monitor.postSensorData(moving);

        LocationResult first = results.poll(5, TimeUnit.SECONDS);
        monitor.stop(false);
        assertTrue("a result for the sample", first != null);
        assertEquals(100.0f, first.calories, 1.0f);
    }

    @Test
    public void aGpsJumpBeforeAPauseIsNotAddedToTheWalk() throws Exception {
        LocationMonitor monitor = new LocationMonitor(listener, false, false);
        monitor.start2(1, 12, 70.0f, 175.0f, 0, 0, 0, 0, false, false, 1, 30, null);
        monitor.postSensorData(fix(1000000));
        TrackerData jump = fix(1001000);
        jump.latitude = 37.509;
        monitor.postSensorData(jump);
        results.poll(5, TimeUnit.SECONDS);
        assertTrue("a result for the jump", results.poll(5, TimeUnit.SECONDS) != null);
        monitor.stop(true);

        monitor.start2(1, 12, 70.0f, 175.0f, 0, 0, 0, 0, true, false, 1, 30, null);
        TrackerData afterPause = fix(1010000);
        afterPause.latitude = 37.509;
        monitor.postSensorData(afterPause);
        LocationResult resumed = results.poll(5, TimeUnit.SECONDS);
        monitor.stop(false);
        assertTrue("a result after the pause", resumed != null);
        assertTrue("walking pace allows 2.5 m in the second, got " + resumed.distance, resumed.distance <= 2.5f);
    }
}
