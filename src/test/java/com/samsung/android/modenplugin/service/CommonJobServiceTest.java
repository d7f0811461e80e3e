package com.samsung.android.modenplugin.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import com.samsung.android.hostmanager.TestWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plug-in's common job: the handler that the job names takes its intent, and then the job ends. */
@RunWith(RobolectricTestRunner.class)
public class CommonJobServiceTest {

    /** A handler as a job names it: it takes the intent and is done. */
    public static class Receiver implements IntentHandler {
        static volatile String action;

        @Override
        public void attachContext(Context context) {
        }

        @Override
        public void handleIntentFromJobService(Intent intent) {
            action = intent.getAction();
        }
    }

    /** The job's parameters as the job scheduler hands them over, with the extras it was scheduled with. */
    private static JobParameters params(PersistableBundle extras) throws Exception {
        return TestWatch.jobParameters(JobIdCollection.JOBID_COMMON, extras);
    }

    @Test
    public void eachJobEndsOnceItsHandlerHasRun() throws Exception {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("EXTRA_INTENT_ACTION", "com.example.SYNC");
        extras.putString("EXTRA_JOB_HANDLER", Receiver.class.getName());
        CommonJobService service = Robolectric.buildService(CommonJobService.class).create().get();
        assertTrue(service.onStartJob(params(extras)));
        assertTrue(TestWatch.await(() -> shadowOf(service).getIsJobFinished()));
        assertTrue("com.example.SYNC".equals(Receiver.action));

        // a job that names no handler has nothing left to run
        PersistableBundle bare = new PersistableBundle();
        bare.putString("EXTRA_INTENT_ACTION", "com.example.SYNC");
        assertFalse(Robolectric.buildService(CommonJobService.class).create().get().onStartJob(params(bare)));
    }
}
