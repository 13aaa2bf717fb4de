/*
 * Schedules the hourly border update through WorkManager, whose worker hands each run to
 * JobContent, and passes pending work on to PendingManager.
 */
package com.talvofen.border.job;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talvofen.border.pending.PendingManager;
import com.talvofen.border.services.job.JobContent;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app's background work.
 */
public class JobsHelper {

    private static final String TAG = "JobsHelper";

    private static final String UPDATE_BORDERS_WORK = "update_borders_work";

    /**
     * Enqueues the periodic border update once; JobContent itself skips runs within its 3-hour
     * window.
     */
    public static void startUpdateBordersJob(Context context) {
        Log.d(TAG, "startUpdateBordersJob");
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                UpdateBordersWorker.class, 1, TimeUnit.HOURS).build();
        // KEEP leaves already enqueued work of this name untouched, so calling this on each start
        // does not reset its period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                UPDATE_BORDERS_WORK, ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /**
     * Delegates at once to PendingManager on the calling thread.
     */
    public static void processPendings(Context context) {
        PendingManager.INSTANCE.processPendings(context);
    }

    public static class UpdateBordersWorker extends Worker {

        public UpdateBordersWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            JobContent.doJob(getApplicationContext());
            // Success is returned once doJob returns, so WorkManager schedules no retry and waits
            // for the next period.
            return Result.success();
        }
    }
}
