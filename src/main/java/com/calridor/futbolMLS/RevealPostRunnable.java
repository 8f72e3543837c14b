/*
 * Runs two seconds after DelayedRevealRunnable starts and posts the visibility changes to each
 * view's own handler: the main view gets its stored visibility, hideView is hidden and the lineup
 * is shown.
 */
package com.calridor.futbolMLS;

class RevealPostRunnable implements Runnable {
    final DelayedRevealRunnable delayedRevealRunnable;

    RevealPostRunnable(DelayedRevealRunnable delayedRevealRunnable) {
        this.delayedRevealRunnable = delayedRevealRunnable;
    }

    @Override
    public void run() {
        // A null hideView or detached view throws here; the exception is swallowed, any later
        // posts are skipped, and the dialog is still dismissed.
        try {
            if (delayedRevealRunnable.view != null) {
                delayedRevealRunnable.view.getHandler().post(new ShowViewRunnable(this));
            }
            delayedRevealRunnable.hideView.getHandler().post(new HideViewRunnable(this));

            if (delayedRevealRunnable.lineupView != null) {
                delayedRevealRunnable.lineupView.getHandler().post(new ShowLineupRunnable(this));
            }
        }
        catch (Exception ignored) {}
        finally {
            // Hide the progress indicator.
            delayedRevealRunnable.dialog.dismiss();
        }
    }
}
