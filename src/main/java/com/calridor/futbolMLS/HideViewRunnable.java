/*
 * Hides the DelayedRevealRunnable's hideView, reached through RevealPostRunnable, which posts this
 * to that view's handler.
 */
package com.calridor.futbolMLS;

import android.view.View;

class HideViewRunnable implements Runnable {
    final RevealPostRunnable revealPostRunnable;

    HideViewRunnable(RevealPostRunnable revealPostRunnable) {
        this.revealPostRunnable = revealPostRunnable;
    }

    @Override
    public void run() {
        revealPostRunnable.delayedRevealRunnable.hideView.setVisibility(View.GONE);
    }
}
