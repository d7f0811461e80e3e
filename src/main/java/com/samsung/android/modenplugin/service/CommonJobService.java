/*
 * Runs a scheduled job by rebuilding an Intent and passing it to a handler class that is named in
 * the job extras. onStartJob takes the action and handler name out of the extras. It converts the
 * remaining extras into the intent's Bundle and creates the handler by reflection. It then runs
 * the handler on AsyncExecutor, which finishes the job when done. If there is no handler name, or
 * the class cannot be loaded or created, the method returns false and no work is done.
 */
package com.samsung.android.modenplugin.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.async.AsyncExecutor;
import app.account2.AccountLogger;
import app.account2.BundleConverter;

@TargetApi(26)
public class CommonJobService extends JobService {
    @Override
    public boolean onStartJob(final JobParameters params) {
        // The action and the handler class name travel as ordinary job extras under these two
        // keys.
        final String action = params.getExtras().getString("EXTRA_INTENT_ACTION");
        final String handlerName = params.getExtras().getString("EXTRA_JOB_HANDLER");

        AccountLogger.logDebug("CommonJobService", "onStartJob is called - action: " + action + " -  handler: " + handlerName);

        // Both control keys are removed before conversion, so the rebuilt intent's extras carry
        // only the payload.
        params.getExtras().remove("EXTRA_INTENT_ACTION");
        params.getExtras().remove("EXTRA_JOB_HANDLER");
        // Job extras are a PersistableBundle, so they are converted to a Bundle before they can be
        // attached with putExtras.
        final Bundle bundle = BundleConverter.toBundle(params.getExtras());
        AccountLogger.logDisabled("CommonJobService","TestToken-action: " + action);
        AccountLogger.logDisabled("CommonJobService","TestToken-handler: " + handlerName);
        AccountLogger.logDisabled("CommonJobService","TestToken-bundle: " + BundleConverter.toJsonString(bundle));
        // A null action still produces an Intent, one with no action set.
        final Intent intent = new Intent(action);
        intent.putExtras(bundle);

        // With no handler name the intent is built but never delivered.
        if (!TextUtils.isEmpty(handlerName)) {
            try {
                // The handler class is named in the job extras and created reflectively
                final IntentHandler callback = (IntentHandler) Class.forName(handlerName).newInstance();
                // The handler runs off the job thread. attachContext is called before
                // handleIntentFromJobService each time.
                AsyncExecutor.executeAsync(new AsyncExecutor.AsyncCallable() {
                    @Override
                    public Object compute() {
                        AccountLogger.logDisabled("CommonJobService","Call handleIntentFromJobService of " + handlerName );
                        callback.attachContext(CommonJobService.this);
                        callback.handleIntentFromJobService(intent);
                        // Passing false to jobFinished tells the scheduler not to reschedule this
                        // run.
                        jobFinished(params, false);
                        return null;
                    }
                });
                // The job stays running until the handler has run and jobFinished is called.
                return true;

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        // No handler was started, so the job is already done.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false from onStopJob asks the scheduler not to retry a job it has stopped.
        return false;
    }

}
