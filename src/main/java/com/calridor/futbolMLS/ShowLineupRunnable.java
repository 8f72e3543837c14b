/*
 * Makes lineupView and the match_lineup and match_reserves sections under rootView visible, the
 * sections HideLineupRunnable hides. RevealPostRunnable posts it only for a non-null lineupView.
 */
package com.calridor.futbolMLS;

import android.view.View;

class ShowLineupRunnable implements Runnable {
    final RevealPostRunnable revealPostRunnable;

    ShowLineupRunnable(RevealPostRunnable revealPostRunnable) {
        this.revealPostRunnable = revealPostRunnable;
    }

    @Override
    public void run() {
        revealPostRunnable.delayedRevealRunnable.lineupView.setVisibility(View.VISIBLE);
        revealPostRunnable.delayedRevealRunnable.rootView.findViewById(R.id.match_lineup).setVisibility(View.VISIBLE);
        revealPostRunnable.delayedRevealRunnable.rootView.findViewById(R.id.match_reserves).setVisibility(View.VISIBLE);
    }
}
