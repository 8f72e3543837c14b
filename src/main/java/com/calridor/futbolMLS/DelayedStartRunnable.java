/*
 * Carries a progress dialog, result code, intent and context to CompletionRunnable, which reads
 * these fields after the delay to dismiss the dialog, notify AppSettings.listener and start the
 * intent.
 */
package com.calridor.futbolMLS;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

// Runs the completion step after a two-second delay.
class DelayedStartRunnable implements Runnable {
    final ProgressDialog dialog;
    final int resultCode;
    final Intent intent;
    final Context context;

    DelayedStartRunnable(ProgressDialog dialog, int resultCode, Intent intent, Context context) {
        this.dialog = dialog;
        this.resultCode = resultCode;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        // Needs a Looper on the calling thread.
        new Handler().postDelayed(new CompletionRunnable(this), 2000);
    }
}
