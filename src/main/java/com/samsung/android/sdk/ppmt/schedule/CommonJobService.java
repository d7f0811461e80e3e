/*
 * Runs scheduled jobs off the main thread. onCreate starts a named HandlerThread, and onStartJob
 * wraps each JobParameters in a Message whose what is the job id. JobMessageHandler then decodes
 * that id with ScheduleEvent.typeOf and passes each extras bundle to the subclass's handleEvent.
 * Subclasses supply the thread name and implement JobEventListener, and the service passes itself
 * as the handler's callback. onCreate must run before onStartJob, because the handler and looper
 * it creates are the state the other methods share; onDestroy clears both.
 */
package com.samsung.android.sdk.ppmt.schedule;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.job.JobWorkItem;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.util2.Logger;

@TargetApi(Build.VERSION_CODES.O)
public abstract class CommonJobService extends JobService implements JobEventListener{
    private final String tag = this.getClass().getSimpleName();

    private volatile JobMessageHandler messageHandler;
    private volatile Looper looper;
    private String threadName;

    public CommonJobService(String threadName) {
        this.threadName = threadName;
    }

    /**
     * Handles one job per message on the worker looper and, unless disabled, reports the job
     * finished to the system afterwards.
     */
    private class JobMessageHandler extends Handler {
        private JobEventListener callback;
        /**
         * Starts true so each handled job is finished; onDestroy clears it so that messages
         * handled during teardown do not call jobFinished.
         */
        private boolean finishOnDone;

        public JobMessageHandler(Looper looper, JobEventListener callback) {
            super(looper);
            this.callback = callback;
            finishOnDone = true;
        }

        public void setFinishOnDone(boolean enable) {
            finishOnDone = enable;
        }

        @Override
        public void handleMessage(Message msg) {
            JobParameters parameters = null;
            try {
                parameters = msg.getData().getParcelable("JOBPARAMS");
                if (parameters != null) {
                    ScheduleEvent.JobType id = ScheduleEvent.typeOf(msg.what);
                    // Ids that decode to no known type are skipped, but the job is still finished
                    // below. For example, the fallback id 9000000 decodes to service id 0, which
                    // matches no type.
                    if (id != null) {
                        // Positive ids carry their extras in queued work items, others in transient extras
                        if (msg.what > 0) {
                            JobWorkItem item;
                            // Drains every queued work item and calls completeWork for each one,
                            // even when it has no intent, so the queue is empty before jobFinished
                            // is called.
                            while ((item = parameters.dequeueWork()) != null) {
                                if (item.getIntent() != null) {
                                    Bundle extra = item.getIntent().getBundleExtra("EXTRA_EXTRAS");
                                    callback.handleEvent(id, extra);
                                }
                                parameters.completeWork(item);
                            }
                        } else {
                            Bundle extras = parameters.getTransientExtras();
                            if (extras != null) {
                                Bundle extra = extras.getBundle("EXTRA_EXTRAS");
                                callback.handleEvent(id, extra);
                            }
                        }
                        Logger.debug(tag, "[" + id.toString() + "][" + msg.what + "] finished");
                    }
                }

                if (finishOnDone) {
                    // needsReschedule is false, so the job is reported done without a retry,
                    // whether or not its type was recognised.
                    jobFinished(parameters, false);
                }
            } catch (Exception ex) {
                Logger.warn(tag, "Error while handling job. " + ex.toString());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(getClass().getSimpleName(), "onCreate");
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        looper = thread.getLooper();
        messageHandler = new JobMessageHandler(looper, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(tag, "onDestroy");
        // Turns off finishing before the looper stops, so the handler does not report jobs after
        // the service is gone.
        messageHandler.setFinishOnDone(false);
        // quit drops any messages still queued, so jobs that were started but not yet handled are
        // not processed.
        looper.quit();
        messageHandler = null;
        looper = null;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Message message = messageHandler.obtainMessage();
        // The job id travels as msg.what, and its sign selects the work-item or transient-extras
        // path in handleMessage.
        message.what = params.getJobId();
        Bundle bundle = new Bundle();
        bundle.putParcelable("JOBPARAMS", params);
        message.setData(bundle);
        messageHandler.sendMessage(message);
        // true tells the system the job continues asynchronously until jobFinished is called on
        // the worker thread.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.debug(tag, "[" + ScheduleEvent.typeOf(params.getJobId()) + "][" +params.getJobId()+ "] onStopJob");
        // false asks the system not to reschedule a stopped job.
        return false;
    }



}
