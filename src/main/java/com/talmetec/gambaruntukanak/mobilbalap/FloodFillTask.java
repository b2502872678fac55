/*
 * Performs a colour-replacing flood fill off the UI thread and hands the result back through the
 * graphics object's handler. The caller sets bitmap, startPoint and both colours before run. run
 * fills while holding the floodThread lock, posts a PostFillRunnable and then a
 * FillFinishRunnable, and finally interrupts floodThread. fill paints the bitmap in place and
 * builds two per-pixel masks, indexed [x][y], that FillFinishRunnable later applies to the canvas.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.LinkedList;
import java.util.Queue;

class FloodFillTask implements Runnable {

    final ColorGFX gfx;

    public Bitmap bitmap;
    public boolean[][] filledMask;
    public boolean[][] edgeMask;
    public Point startPoint;
    public int fillFromColor;
    public int fillToColor;

    FloodFillTask(ColorGFX gfx) {
        this.gfx = gfx;
    }

    @Override
    public void run() {
        // floodThread serves as the lock, so fills that share it run one at a time.
        synchronized (gfx.floodThread) {
            fill(startPoint, fillFromColor, fillToColor, bitmap);
            gfx.handler.post(new PostFillRunnable(this));
        }
        gfx.handler.post(new FillFinishRunnable(this));
        synchronized (gfx.floodThread) {
            gfx.floodThread.interrupt();
        }
    }

    // Scanline flood fill; records the filled pixels and the boundary pixels next to them
    public void fill(Point p, int oldColor, int newColor, Bitmap bm) {
        int w, h, lx, rx, ty, seedAbove, seedBelow;
        w = bm.getWidth();
        h = bm.getHeight();
        filledMask = new boolean[w][h];
        edgeMask = new boolean[w][h];
        // With equal colours, painted pixels would still match and the fill would never end; in
        // that case the masks stay all false.
        if (oldColor != newColor) {
            Queue<Point> fillQueue = new LinkedList<Point>();
            // stopRequested is checked once per span, so a stop leaves partial masks and a partly
            // painted bitmap.
            while (!gfx.stopRequested) {
                lx = p.x;
                ty = p.y;
                while (lx > 0 && bm.getPixel(lx - 1, ty) == oldColor) {
                    --lx;
                }
                seedAbove = 0;
                seedBelow = 0;
                rx = lx;
                while (rx < w && bm.getPixel(rx, ty) == oldColor) {
                    // Painting makes the pixel stop matching oldColor, which keeps spans from
                    // being filled twice; a queued seed that is already painted gives an empty
                    // span.
                    bm.setPixel(rx, ty, newColor);
                    filledMask[rx][ty] = true;
                    // Neighbours on the outermost row or column, and pixels already filled, are never
                    // marked as edges.
                    if (ty + 1 < h - 1 && bm.getPixel(rx, ty + 1) != oldColor && !filledMask[rx][ty + 1]) {
                        edgeMask[rx][ty + 1] = true;
                    }
                    if (rx + 1 < w - 1 && bm.getPixel(rx + 1, ty) != oldColor) {
                        edgeMask[rx + 1][ty] = true;
                    }
                    if (rx - 1 > 0 && bm.getPixel(rx - 1, ty) != oldColor && !filledMask[rx - 1][ty]) {
                        edgeMask[rx - 1][ty] = true;
                    }
                    if (ty - 1 > 0 && bm.getPixel(rx, ty - 1) != oldColor && !filledMask[rx][ty - 1]) {
                        edgeMask[rx][ty - 1] = true;
                    }
                    // One seed is queued per run of matching pixels: for a row above that reads
                    // old, old, wall, old, seeds go at the first old pixel and at the one after
                    // the wall.
                    if (seedAbove == 0 && ty > 0 && bm.getPixel(rx, ty - 1) == oldColor) {
                        fillQueue.add(new Point(rx, ty - 1));
                        seedAbove = 1;
                    } else if (seedAbove != 0 && ty > 0 && bm.getPixel(rx, ty - 1) != oldColor) {
                        seedAbove = 0;
                    }
                    if (seedBelow == 0 && ty < h - 1 && bm.getPixel(rx, ty + 1) == oldColor) {
                        fillQueue.add(new Point(rx, ty + 1));
                        seedBelow = 1;
                    } else if (seedBelow != 0 && ty < h - 1 && bm.getPixel(rx, ty + 1) != oldColor) {
                        seedBelow = 0;
                    }
                    rx++;
                }
                if ((p = fillQueue.poll()) == null) {
                    break;
                }
            }
        }
        // This is cleared even when the fill was skipped or stopped.
        gfx.fillPending = false;
    }
}
