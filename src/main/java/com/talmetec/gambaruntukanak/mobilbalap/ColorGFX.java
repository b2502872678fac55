package com.talmetec.gambaruntukanak.mobilbalap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * A SurfaceView drawn on its own thread. Each frame draws white, the outline, the coloring layer,
 * the current stroke, and then the outline again so lines stay on top. Touches either draw strokes
 * into cachedBitmap or start a flood fill.
 */
public class ColorGFX extends SurfaceView implements Runnable
{
	public Canvas surfaceCanvas;  // Context for background drawing
	public Canvas drawCanvas;  // Context for background for drawing content and cached content
	public Bitmap baseBitmap; // Image for current outline that is being colored
	public Bitmap sourceBitmap;
	public Path path;
	public Paint drawPaint;
	public Paint bitmapPaint;
	public int width;
	public int height;
	Context context;
	Handler handler;
	public Thread floodThread;
	/**
	 * The default is opaque black.
	 */
	public int fillColor = Color.BLACK;
	public boolean fillPending = false;
	public boolean fillEnabled = false;
	public boolean drawEnabled = false;
	boolean[][] edgeMask; 
	boolean[][] filledMask; 
	
	private Thread renderThread = null;
	private SurfaceHolder holder;
	public boolean clearPending = false;
	private boolean pathDirty = false;
	float lastTouchX = -1;
	float lastTouchY = -1;
	private float lastX, lastY; // Previous Draw Position
	public boolean stopRequested = false;
	/**
	 * A new fill starts only while this is 0.
	 */
	int fillCount = 0; // Number of flood fill tasks after touch event 
	public boolean useSavedBitmap; // Should Bitmap be used or not
	public Bitmap cachedBitmap; // Current cached bitmap

	// Constructor with width and height
	public ColorGFX(Context context, int width, int height, boolean useSaved, Bitmap bitmap)
	{
		super(context);
		this.context = context;
		this.width = width;
		this.height = height;
		this.useSavedBitmap = useSaved;
		this.cachedBitmap = bitmap;

		path = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		holder = this.getHolder();
	}

	// Constructor with image height and width
	public ColorGFX(Context context, int width, int height)
	{
		super(context);
		this.context = context;
		this.width = width;
		this.height = height;
		path = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		holder = this.getHolder();
	}

	// Basic constructor
	public ColorGFX(Context context)
	{
		super(context);
		this.context = context;
		path = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		holder = this.getHolder();
	}

	// Setup the paths to be drawn
	private synchronized void startPath(float x, float y)
	{
		path.reset();
		pathDirty = false;
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}

	// Continue path drawing
	private synchronized void extendPath(float x, float y)
	{
		// Moves under 4 px on both axes are ignored. Each curve ends at the midpoint and uses the
		// last point as control. For example, going from (10,10) to (20,10) curves to (15,10).
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		if (dx >= 4 || dy >= 4)
		{
			path.quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);
			lastX = x;
			lastY = y;
		}
	}

	// Perform flood fill task to fill color
	private void floodFill(float x, float y)
	{
		if (fillEnabled && fillPending)
		{
			if (fillCount >= 1)
			{
				fillPending = false;
			}
			else
			{
				// The fill works on a mutable copy, so the worker thread does not touch
				// baseBitmap.
				Bitmap bmp = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
				Point pt = new Point((int) x, (int) y);
				int fillFromColor = bmp.getPixel((int) x, (int) y);
				// Only fully transparent pixels start a fill. Taps on outline pixels do nothing.
				if (fillFromColor == 0)
				{
					fillCount++;
					ColorActivity activity = (ColorActivity) context;
					// Start progress bar
					activity.progressBar.setVisibility(View.VISIBLE);
					FloodFillTask task = new FloodFillTask(ColorGFX.this);
					task.bitmap = bmp;
					task.startPoint = pt;
					task.fillFromColor = fillFromColor;
					task.fillToColor = fillColor;

					// Handler on this (UI) thread, where the fill posts its result
					handler = new Handler();

					// Create thread instance
					floodThread = new Thread(task, "FloodFillThread");
					floodThread.start();
				}
			}
		}
	}

	// End the path and draw to canvas
	private synchronized void endPath()
	{
		// The stroke is committed to cachedBitmap. pathDirty tells the render thread to reset the
		// live path so the stroke is not drawn twice.
		path.lineTo(lastX, lastY);
		drawCanvas.drawPath(path, drawPaint);
		pathDirty = true;
	}

	// Stop rendering
	public void pauseRender()
	{
		// A running fill is asked to stop through stopRequested. renderThread must already exist
		// from resumeRender.
		if (floodThread != null)
		{
			if (floodThread.isAlive())
			{
				stopRequested = true;
			}
		}
		renderThread.interrupt();
	}

	// Add flood fill Area to Mask 
	public void applyMasks(Bitmap bitmap, int color)
	{
		// Go through memory mask & flush to bitmap
		for (int xPos = 0; xPos < filledMask.length; xPos++)
		{
			for (int yPos = 0; yPos < filledMask[xPos].length; yPos++)
			{
				if (filledMask[xPos][yPos])
				{
					// Set color to value stored for position
					bitmap.setPixel(xPos, yPos, color);
				}
				if (edgeMask[xPos][yPos])
				{
					// Set color to value stored for position
					bitmap.setPixel(xPos, yPos, color);
				}
			}
		}
	}

	// Resume rendering
	public void resumeRender()
	{
		// A fresh layer is made only when there is no bitmap and no saved one is to be used.
		if ((this.cachedBitmap == null) && (!this.useSavedBitmap))
		{
			this.cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		this.drawCanvas = new Canvas(this.cachedBitmap);
		renderThread = new Thread(this);
		renderThread.start();
	}

	// Reload base to clear color fill and draw
	public void reloadBase()
	{
		if (baseBitmap != null)
		{
			baseBitmap.recycle();
		}
		// Retries a copy that returns null, giving up after 1002 attempts with baseBitmap null.
		// sourceBitmap is recycled either way, so each load must supply a new one.
		int tries = 0;
		while (true)
		{
			baseBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
			if ((baseBitmap != null) || (tries > 1000))
			{
				break;
			}
			else
			{
				tries++;
			}
		}
		sourceBitmap.recycle();
	}

	// Empty canvas to clear drawing
	public void clearCanvas()
	{
		// Clears to transparent so the outline shows through.
		drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
	}

	// Clear mask to free up memory
	public void releaseMasks()
	{
		edgeMask = null;
		filledMask = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();

		// Enforce max and min placement
		if (x < 0)
		{
			if (lastTouchX == -1)
			{
				x = 0;
			}
			else
			{
				x = lastTouchX;
			}
		}
		else if (x >= drawCanvas.getWidth())
		{
			if (lastTouchX == -1)
			{
				x = drawCanvas.getWidth() - 1;
			}
			else
			{
				x = lastTouchX;
			}
		}
		else
		{
			lastTouchX = x;
		}
		if (y < 0)
		{
			if (lastTouchY == -1)
			{
				y = 0;
			}
			else
			{
				y = lastTouchY;
			}
		}
		else if (y >= drawCanvas.getHeight())
		{
			if (lastTouchY == -1)
			{
				y = drawCanvas.getHeight() - 1;
			}
			else
			{
				y = lastTouchY;
			}
		}
		else
		{
			lastTouchY = y;
		}

		// Take action based on touch
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Strokes happen when fill is off or draw is on. A fill happens only on release
				// with fill on and draw off.
				if (!fillEnabled || drawEnabled)
				{
					startPath(x, y);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!fillEnabled || drawEnabled)
				{
					extendPath(x, y);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (fillEnabled && !drawEnabled)
				{
					fillPending = true;
					floodFill(x, y);

					invalidate();
				}
				else
				{
					endPath();
					invalidate();
				}
				break;
			default:
				break;
		}
		return true;
	}

	// Render picture
	@Override
	public void run()
	{
		// Loops until this thread is interrupted. An exception is logged, the locked canvas is still
		// posted, and the loop goes on to the next frame.
		while (!Thread.currentThread().isInterrupted())
		{
			if (holder.getSurface().isValid())
			{
				surfaceCanvas = null;
				try
				{
					surfaceCanvas = holder.lockCanvas();
					surfaceCanvas.drawColor(Color.WHITE); // Initial draw

					// Draw base
					if (baseBitmap != null)
					{
						surfaceCanvas.drawBitmap(baseBitmap, 0, 0, null);
					}

					// Draw cached bitmap
					if ((cachedBitmap != null) && (!cachedBitmap.isRecycled()))
					{
						surfaceCanvas.drawBitmap(cachedBitmap, 0, 0, bitmapPaint); 
					}					
					// Clear drawings
					synchronized (this)
					{
						if (pathDirty)
						{
							path.reset();
							pathDirty = false;
						}
						surfaceCanvas.drawPath(path, drawPaint); // Draw overlay
					}

					// Show outline in front
					if (baseBitmap != null)
					{
						surfaceCanvas.drawBitmap(baseBitmap, 0, 0, null);
					}

					// If clear requested
					if (clearPending)
					{
						// The base reload runs here on the render thread, so the new outline
						// appears from the next frame.
						reloadBase();						
						clearPending = false;
					}
				}
				catch (Exception e)
				{
					Log.e("run error", "==== ERROR =====", e);
				}
				finally
				{
					if (surfaceCanvas != null)
					{
						holder.unlockCanvasAndPost(surfaceCanvas);
					}
				}
			}
		}
		if (renderThread == Thread.currentThread())
		{
			renderThread = null;
		}
	}	
}
