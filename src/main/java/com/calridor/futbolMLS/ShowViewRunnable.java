/*
 * Applies the stored visibility value to the DelayedRevealRunnable's view; RevealPostRunnable
 * posts it to that view's handler only when the view is non-null.
 */
package com.calridor.futbolMLS;

class ShowViewRunnable implements Runnable {
    final RevealPostRunnable revealPostRunnable;

    ShowViewRunnable(RevealPostRunnable revealPostRunnable) {
        this.revealPostRunnable = revealPostRunnable;
    }

    @Override
    public void run() {
        revealPostRunnable.delayedRevealRunnable.view.setVisibility(revealPostRunnable.delayedRevealRunnable.visibility);
    }
}
