/*
 * Moves the highlighted dot of a DotsProgressBar back and forth, redrawing and reposting itself
 * every 300 ms.
 */
package norsalix.adapter;

class DotsAnimator implements Runnable {
    final DotsProgressBar bar;

    DotsAnimator(DotsProgressBar dotsProgressBar) {
        this.bar = dotsProgressBar;
    }

    @Override
    public void run() {
        bar.activeIndex += bar.stepDirection;
        // Bouncing: with 6 dots the index runs 0 to 5, then 4 down to 0, then 1 again; with one
        // dot it stays at 0.
        if (bar.activeIndex < 0) {
            bar.activeIndex = 1;
            bar.stepDirection = 1;
        } else if (bar.activeIndex > bar.dotCount - 1) {
            if (bar.dotCount - 2 >= 0) {
                bar.activeIndex = bar.dotCount - 2;
                bar.stepDirection = -1;
            } else {
                bar.activeIndex = 0;
                bar.stepDirection = 1;
            }
        }
        bar.invalidate();
        bar.handler.postDelayed(bar.progressRunnable, 300);
    }
}
