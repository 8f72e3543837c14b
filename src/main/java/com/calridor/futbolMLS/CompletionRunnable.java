package com.calridor.futbolMLS;

// Dismisses the dialog, notifies the listener and starts the given activity, if any.
class CompletionRunnable implements Runnable {
    final DelayedStartRunnable delayedStartRunnable;

    CompletionRunnable(DelayedStartRunnable delayedStartRunnable) {
        this.delayedStartRunnable = delayedStartRunnable;
    }

    @Override
    public void run() {
        // Hide the progress dialog.
        if (delayedStartRunnable.dialog != null) {
            delayedStartRunnable.dialog.dismiss();
        }

        // Notify the listener, then launch the requested activity.
        if (AppSettings.listener != null) {
            // The listener is notified before the activity starts, and it is skipped when none is
            // registered.
            AppSettings.listener.onDataUpdated(delayedStartRunnable.resultCode);
        }
        if (delayedStartRunnable.intent != null) {
            // context must be able to start this intent, which is typically a problem for a
            // non-Activity context without NEW_TASK.
            delayedStartRunnable.context.startActivity(delayedStartRunnable.intent);
        }
    }
}
