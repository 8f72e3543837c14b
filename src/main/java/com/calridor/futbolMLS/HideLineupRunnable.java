/*
 * Hides views before a capture, posted by ScreenshotShareThread to panelView's handler.
 */
package com.calridor.futbolMLS;

import android.view.View;

class HideLineupRunnable implements Runnable {
    final ScreenshotShareThread screenshotShareThread;

    HideLineupRunnable(ScreenshotShareThread screenshotShareThread) {
        this.screenshotShareThread = screenshotShareThread;
    }

    @Override
    public void run() {
        // match_lineup and match_reserves are hidden only with hasLineup; panelView is hidden in
        // every case, and the thread polls for that GONE state.
        if (screenshotShareThread.hasLineup) {
            screenshotShareThread.rootView.findViewById(R.id.match_lineup).setVisibility(View.GONE);
            screenshotShareThread.rootView.findViewById(R.id.match_reserves).setVisibility(View.GONE);
        }
        screenshotShareThread.panelView.setVisibility(View.GONE);
    }
}
