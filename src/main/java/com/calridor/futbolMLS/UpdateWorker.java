package com.calridor.futbolMLS;

import android.content.Context;
import android.os.StrictMode;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Background worker that runs a data update when the network is available.
 */
public class UpdateWorker extends Worker {
    private Context appContext;

    public UpdateWorker(Context aContext, WorkerParameters aParams) {
        super(aContext, aParams);
    }

    /**
     * Tries one update. With no network, it sleeps a second and checks once more. Every path,
     * including exceptions and errors, returns the same Result.success().
     */
    @Override
    public Result doWork() {
        // Debug builds only: network use on this thread is logged, and leaked activities,
        // closables and SQLite objects are reported.
        if (AppSettings.debugBuild) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork()
                    .penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectActivityLeaks()
                    .detectLeakedClosableObjects()
                    .detectLeakedSqlLiteObjects()
                    .build());
        }
        try {
            appContext = getApplicationContext();
            DatabaseHelper db;
            if (AppSettings.waitForNetwork(appContext)) {
                db = new DatabaseHelper(appContext);
                db.updateData(9);
            } else {
                // Wait a bit and check again
                Thread.sleep(1000);
                if (AppSettings.waitForNetwork(appContext)) {
                    db = new DatabaseHelper(appContext);
                    db.updateData(9);
                }
            }
        } catch (Exception ex) {
            return Result.success();
        } catch (Throwable err) {
            return Result.success();
        }
        return Result.success();
    }
}
