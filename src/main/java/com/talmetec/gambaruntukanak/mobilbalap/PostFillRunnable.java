/*
 * Keeps a reference to the flood-fill task that FloodFillTask posts it for.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

class PostFillRunnable implements Runnable {

    final FloodFillTask task;

    PostFillRunnable(FloodFillTask task) {
        this.task = task;
    }

    @Override
    public void run() {
    }
}
