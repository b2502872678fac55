/*
 * Commits or drops a finished flood fill on the handler thread. Unless a stop was requested, it
 * frees the working bitmap, hands the task's masks to the graphics object, paints them in the fill
 * colour onto a new bitmap and draws that over the canvas. It always releases the masks and
 * decrements fillCount. When the last pending fill finishes, it hides the progress bar and clears
 * the stop flag.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

class FillFinishRunnable implements Runnable {

    final FloodFillTask task;

    FillFinishRunnable(FloodFillTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.gfx.stopRequested) {
            task.bitmap.recycle();
            // The masks must be set on gfx before applyMasks reads them.
            task.gfx.filledMask = task.filledMask;
            task.gfx.edgeMask = task.edgeMask;
            Bitmap bm = Bitmap.createBitmap(task.gfx.width, task.gfx.height, Bitmap.Config.ARGB_8888);
            task.gfx.applyMasks(bm, task.fillToColor);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            task.gfx.drawCanvas.drawBitmap(bm, 0, 0, paint);
        }
        task.gfx.releaseMasks();
        task.gfx.fillCount--;
        if (task.gfx.fillCount == 0) {
            ((ColorActivity) task.gfx.context).progressBar.setVisibility(View.GONE);
            task.gfx.stopRequested = false;
        }
    }
}
