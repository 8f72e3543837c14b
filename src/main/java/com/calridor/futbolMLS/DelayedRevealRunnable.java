/*
 * Holds the views and progress dialog for a delayed reveal. Running it posts a RevealPostRunnable
 * two seconds later, and that runnable reads these fields to show, hide and dismiss.
 */
package com.calridor.futbolMLS;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

class DelayedRevealRunnable implements Runnable {
    final View view;
    final int visibility;
    final View hideView;
    final View lineupView;
    final View rootView;
    final ProgressDialog dialog;

    DelayedRevealRunnable(View view, int visibility, final View hideView, View lineupView, View rootView, ProgressDialog dialog) {
        this.view = view;
        this.visibility = visibility;
        this.hideView = hideView;
        this.lineupView = lineupView;
        this.rootView = rootView;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // new Handler() binds to the calling thread's Looper, so run() must be called on a thread
        // that has one.
        new Handler().postDelayed(new RevealPostRunnable(this), 2000);
    }
}
