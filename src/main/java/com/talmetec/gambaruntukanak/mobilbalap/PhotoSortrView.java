/*
 * Draws image stickers that can be moved, scaled and rotated, and cuts new stickers out of
 * freehand strokes. In paint or art mode, onTouchEvent drives startStroke, extendStroke and
 * finishStroke, which draw into an offscreen bitmap (a smoothed path, or stamped brush copies in
 * art mode) while recording every point; on lift commitSelection crops the points' padded bounds
 * into a new Sticker and resets the drawing state. With focus set, touches go to the gesture
 * detector, which calls back pickStickerAt, selectSticker, describeSticker and transformSticker.
 * The sticker and drawable lists are static, so every instance shares them.
 */
package com.talmetec.gambaruntukanak.mobilbalap;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class PhotoSortrView extends View implements StickerCallbacks {

	private static String[] loadedNames;
	
	/**
	 * Holds the decoded asset only while loadImage wraps it in a sticker; it is nulled right
	 * after.
	 */
	private static Bitmap decodedBitmap;
	private static Canvas drawCanvas;
	private static Context appContext;
	private static boolean inPhotoList = false; 
	private static boolean inAddedList = false; 
	private static boolean inOtherList = false; 
	/**
	 * Index of the selected sticker's drawable in photoDrawables, or -1 when it is not there.
	 */
	private static int selectedPhotoIndex = -1;
	private static ArrayList<Drawable> photoDrawables = new ArrayList<Drawable>();
	private static ArrayList<Drawable> addedDrawables = new ArrayList<Drawable>();
	private static ArrayList<Drawable> otherDrawables = new ArrayList<Drawable>();
	/**
	 * Ordered back to front: onDraw paints in list order, findStickerAt searches from the end, and
	 * selectSticker moves the picked sticker to the end.
	 */
	private static ArrayList<Sticker> stickers = new ArrayList<Sticker>();
	private static Sticker activeSticker;
	private static Bitmap[] bitmapPool;
	public byte[] bitmapData;
	boolean isCropping = false;
	
	private float lastX;
	private float lastY; 
	private Bitmap drawBitmap;
	private Path strokePath;
	private Canvas bufferCanvas;
	private Paint bitmapPaint;
	/**
	 * Crop padding on each side of a stroke's bounds; setStrokeWidth sets it to the truncated
	 * width, and art mode replaces it with the brush bitmap width.
	 */
	private int brushRadius;
	private Paint brushPaint;

	/**
	 * Outline rectangle around the sticker being transformed, copied from its bounds in
	 * transformSticker and drawn while a pointer is down.
	 */
	private float rectLeft;
	private float rectTop;
	private float rectRight;
	private float rectBottom;
	private MotionEvent lastEvent;

	private boolean psvFocus = false; //for pinch and zoom, move, etc
	private boolean paintMode = false; //if in drawing mode
	private boolean artMode= false;

	private boolean hasSelection = false;
	private String storagePath = Environment.getExternalStorageDirectory().toString();
	private Paint outlinePaint;
	private float minX;
	private float minY;
	private float maxX;
	private float maxY;
	/**
	 * Every point of the current stroke, kept even when the path skips it; resetDrawingState
	 * empties both lists.
	 */
	private ArrayList<Float> xPoints = new ArrayList<Float>();
	private ArrayList<Float> yPoints = new ArrayList<Float>();
	float centerX;
	float centerY;
	float scaleX;
	float scaleY;
	float rotation;
	
	// stuff for brush strokes
	private float lastBrushX;
	private float lastBrushY;
	private Bitmap brushBitmap; //used to display brushstrokes
	public TouchGestureDetector<Sticker> gestureDetector = new TouchGestureDetector<Sticker>(this);
	private PointerState pointerState = new PointerState();

	
	private boolean drawSelection = true;
	/**
	 * describeSticker reads it as bits: with bit 2 clear the uniform-scale flag is true, with it
	 * set the separate x/y flag is true; bit 1 sets the angle flag. The default 1 gives uniform
	 * scale plus angle.
	 */
	int touchFlags = 1;
		
	public PhotoSortrView(Context ctx) {
		this(ctx, null);
	}

	public PhotoSortrView(Context ctx, AttributeSet attrSet) {
		this(ctx, attrSet, 0);
			
	}

	/**
	 * resetDrawingState must run before paint or art mode draws or takes touches, since it creates
	 * the drawing bitmap, its canvas, the path and the brush bitmap.
	 */
	public PhotoSortrView(Context ctx, AttributeSet attrSet, int defStyle) {
		// appContext is static, so the context of the most recently constructed view is the one
		// every instance uses.
		super(ctx, attrSet, defStyle);
		
		// initializes the brush and outline paints
		initBrushPaint(ctx);
		// set global context
		appContext = ctx;
	}
	
	/**
	 * Decodes in two passes: the first only reads the image size, the second decodes with a sample
	 * size chosen from it. If the second open fails, the method returns null.
	 */
	private Bitmap decodeSampledBitmap(String pathName,
			AssetManager assetManager, int reqWidth, int reqHeight) {
		
		 Bitmap src = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = assetManager.open(pathName)) {
			src = BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The larger rounded-up ratio wins: a 600 by 450 image for 150 by 150 gives ratios 4 and
		// 3, so inSampleSize is 4, roughly 150 by 112. When both ratios are 1 or less, full size
		// is kept.
		int heightRatio = (int) Math.ceil((float) options.outHeight / (float) reqHeight);
		int widthRatio = (int) Math.ceil((float) options.outWidth / (float) reqWidth);

		  if (heightRatio > 1 || widthRatio > 1) {
			    if (heightRatio > widthRatio) {
			      options.inSampleSize = heightRatio;
			    } else {
			      options.inSampleSize = widthRatio;
			    }
			  }


		options.inJustDecodeBounds = false;
		
		try (InputStream in = assetManager.open(pathName)) {
			src = BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return src;
	}

	/**
	 * Paint mode starts the path here and art mode stamps the brush centred on the point; both
	 * record the point and reset the smoothing and stamp anchors. Needs resetDrawingState to have
	 * run.
	 */
	private void startStroke(float strokeX, float strokeY) {
		if (!artMode) {
			strokePath.moveTo(strokeX, strokeY);
		}
		lastX = strokeX;
		lastY = strokeY;
		lastBrushX = strokeX;
		lastBrushY = strokeY;
		xPoints.add(lastX);
		yPoints.add(lastY);
		
		if (artMode)
			bufferCanvas.drawBitmap(brushBitmap, strokeX-brushBitmap.getWidth()/2, strokeY-brushBitmap.getHeight()/2, brushPaint);
	}

	
	

	private void initBrushPaint(Context ctx) {
		brushPaint = new Paint();
		brushPaint.setStyle(Paint.Style.STROKE);
		brushPaint.setStrokeCap(Paint.Cap.ROUND);
		brushPaint.setAntiAlias(true);
		outlinePaint = new Paint();
		outlinePaint.setColor(Color.YELLOW);
		outlinePaint.setStrokeWidth(5);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);	
	}
	
	
	private void drawSelectionOutline(Canvas canvas) {

		if (pointerState.isDown()) {
			if (hasSelection) {
				Paint outlinePaint1 = new Paint();
				outlinePaint1.setColor(Color.WHITE);
				outlinePaint1.setStyle(Paint.Style.STROKE);
				outlinePaint1.setStrokeWidth(2);
				outlinePaint1.setAntiAlias(true);		
				Path outlinePath = new Path();	
				RectF outlineRect = new RectF(rectLeft,rectTop, rectRight, rectBottom);
				outlinePath.addRect(outlineRect,Path.Direction.CCW);
				canvas.drawPath(outlinePath, outlinePaint1);
			}
		}
	}



	/**
	 * A path point is added only after a move of 4 px or more on either axis, as a curve with the
	 * previous point as control and the midpoint as end: from (10,10) to (20,14) it ends at
	 * (15,12). Every point is still recorded, so the crop bounds cover small moves.
	 */
	private void extendStroke(float strokeX, float strokeY) {
		float dx = Math.abs(strokeX - lastX);
		float dy = Math.abs(strokeY - lastY);
		
		if (dx >= 4 || dy >= 4) {
			if (!artMode) {
				strokePath.quadTo(lastX, lastY, (strokeX + lastX)/2, (strokeY + lastY)/2);
			}
			lastX = strokeX;
			lastY = strokeY;
		}
		
		xPoints.add(strokeX);
		yPoints.add(strokeY);
		
		if (artMode) {
			int brushWidth = brushBitmap.getWidth();
			// A stamp lands only after moving more than one brush width on either axis since the
			// last; with width 20 and last stamp at x 100, x 121 stamps and x 120 does not.
			if ((int)(strokeX-lastBrushX) > brushWidth || (int)(strokeY-lastBrushY) > brushWidth || (int)(strokeX-lastBrushX) < -brushWidth || (int)(strokeY-lastBrushY) < -brushWidth) { //draw at intervals, relative to brush width
				bufferCanvas.drawBitmap(brushBitmap, strokeX-brushWidth/2, strokeY-brushWidth/2, brushPaint);
				lastBrushX = strokeX;
				lastBrushY = strokeY;
			}

		}
	}

	/**
	 * The path is painted into the buffer only here, on lift; until then onDraw draws it live over
	 * the bitmap.
	 */
	private void finishStroke() {
		if (!artMode) {
			strokePath.lineTo(lastX, lastY);
			bufferCanvas.drawPath(strokePath, brushPaint);
		}
		computeStrokeBounds();
	}

	/**
	 * Collections.min and max throw on an empty list; startStroke always records one point first.
	 */
	private void computeStrokeBounds() {
		minX = Collections.min(xPoints);
		minY = Collections.min(yPoints);
		maxX = Collections.max(xPoints);
		maxY = Collections.max(yPoints);
	}

	/**
	 * The crop is the point bounds padded by brushRadius on each side, clipped to the bitmap:
	 * points from x 100 to 300 with radius 10 give x 90 and width 220. Needs the bounds
	 * finishStroke computes, and ends with a fresh drawing state.
	 */
	private void commitSelection() {

		scaleX = 1.f;
		scaleY = 1.f;
		rotation = 0.0f ;
		if (artMode)
			brushRadius = brushBitmap.getWidth();
	
		isCropping = true;
		Bitmap cImage;
		Sticker sticker;
		int x = (int) (minX - brushRadius);
		int y = (int) (minY - brushRadius);
		int width = (int) (maxX - minX) + brushRadius*2;
		int height = (int) (maxY - minY) + brushRadius*2;
		if (x < 0)
			x = 0;

		if (x + width > drawBitmap.getWidth()) {
			int diff = x+width - drawBitmap.getWidth();
			width -= diff;
		}
		if (y < 0)
			y = 0;

		if (y + height > drawBitmap.getHeight()) {
			int diff = y+height - drawBitmap.getHeight();
			height -= diff;
		}
		// A stroke with no width, or wholly beyond the bitmap, leaves nothing to cut.
		if (width <= 0 || height <= 0) {
			resetDrawingState();
			isCropping = false;
			return;
		}

		cImage = Bitmap.createBitmap(drawBitmap, x, y, width, height, null, true);
		sticker = new Sticker(this, cImage, appContext.getResources());

		centerX = minX - brushRadius + cImage.getWidth()/2;
		centerY = minY - brushRadius + cImage.getHeight()/2;
		
		stickers.add(sticker);
		int index = stickers.size();
		Resources res = appContext.getResources();
		stickers.get(index - 1).load(res);
		Canvas wpCanvas = new Canvas();
		stickers.get(index - 1).draw(wpCanvas);
		invalidate();
		resetDrawingState();

		isCropping = false;
	}
	
	/**
	 * Deletes each entry directly inside that folder of external storage; the folder itself is
	 * kept.
	 */
	private void deleteEditedImages() {
		File externalPath = Environment.getExternalStorageDirectory();
		File dir = new File(externalPath,"/PhotoCollage/EditImages" + "/Orignal");
		if (dir.isDirectory()   ){
			String children[]  = dir.list();
			for (String s:children){
				new File( dir, s).delete();
			}
		}	
    }
	@Override
	public Object pickStickerAt(PointerState pointer) {
		return findStickerAt(pointer);
	}

	public void clearStickers() {
		int index = stickers.size();
		for (int i = 0; i < index; ++i) {
			stickers.get(i).unload();
		}
		stickers.removeAll(stickers);
	}
	
	/**
	 * Decodes the asset with sampling toward 150 by 150, adds it as the top sticker and records
	 * its drawable in addedDrawables so selectSticker can flag it.
	 */
	public void loadImage(Context ctx, String imgPath, AssetManager assetManager) {

		Drawable drawable = null;
		Resources res = ctx.getResources();
		decodedBitmap = decodeSampledBitmap(imgPath, assetManager,150,150); 
		Sticker sticker = new Sticker(this, decodedBitmap,res);
		
		stickers.add(sticker);
		int index = stickers.size();
		stickers.get(index - 1).load(res);
		Canvas wpCanvas = new Canvas();
		stickers.get(index - 1).draw(wpCanvas);
		invalidate();
		drawable = sticker.getDrawable();
		addedDrawables.add(drawable);
		decodedBitmap = null;
  	    System.gc();
	}

	
	/**
	 * Moves the picked sticker to the end so it draws on top and is hit first, then sets the
	 * membership flags by equals; each loop stops at its first match, and an empty list leaves its
	 * flag unchanged.
	 */
	public void selectSticker(Sticker sticker, PointerState pointer) {
		pointerState.set(pointer);
		if (sticker != null) {
		
			activeSticker = sticker;
			stickers.remove(sticker);
			stickers.add(sticker);
				
		    Drawable drawable = sticker.getDrawable();
		    
		   for (int i=0; i < photoDrawables.size(); i++) {
			    if (photoDrawables.get(i).equals(drawable)) {
			    	selectedPhotoIndex = photoDrawables.indexOf(drawable);
			    	inPhotoList = true;
			    	break;
			    }
			    else {
			    	selectedPhotoIndex = -1;
			    	inPhotoList = false;
			    }
		    }
		    
		    for (int i=0; i < addedDrawables.size(); i++){
		    	if (addedDrawables.get(i).equals(drawable)) {
		    		inAddedList = true;
		    		break;
		    	}
		    	else
		    		inAddedList = false;
		    }
		    
		    for (int i=0; i < otherDrawables.size(); i++){
		    	if (otherDrawables.get(i).equals(drawable)) {
		    		inOtherList = true;
		    		break;
		    	}
		    	else
		    		inOtherList = false;
		    }
		    
			// Requires the drawable to be a BitmapDrawable, else the cast throws; the bitmap is
			// kept as quality-100 JPEG bytes.
			Bitmap b = ((BitmapDrawable)drawable).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            this.setBitmapData(byteArray);
            hasSelection = true;
		}
	}

	@Override
	public void selectSticker(Object obj, PointerState pointer) {
		selectSticker((Sticker) obj, pointer);
	}

	@Override
	public void describeSticker(Object obj, TransformSink sink) {
		describeSticker((Sticker) obj, sink);
	}

	public void describeSticker(Sticker sticker, TransformSink dest) {
		int flags = touchFlags;
		dest.set(sticker.getCenterX(), sticker.getCenterY(),
				(flags & 2) == 0,
				(sticker.getScaleX() + sticker.getScaleY()) / 2.0f,
				(flags & 2) != 0,
				sticker.getScaleX(), sticker.getScaleY(),
				(flags & 1) != 0,
				sticker.getAngle());
	}

	@Override
	public boolean transformSticker(Object obj, TransformSink src,
			PointerState pointer) {
		return transformSticker((Sticker) obj, src, pointer);
	}

	/**
	 * Invalidates only when setTransform reports a change, but always copies the sticker's bounds
	 * into the outline rectangle.
	 */
	public boolean transformSticker(Sticker sticker, TransformSink src,
			PointerState pointer) {
		pointerState.set(pointer);
		boolean result = sticker.setTransform(src);
		if (result)
			invalidate();

		rectLeft = sticker.getMinX();
		rectTop = sticker.getMinY();
		rectRight = sticker.getMaxX();
		rectBottom = sticker.getMaxY();
		return result;
	}

	/**
	 * Walks from the last sticker to the first, so the topmost one containing the point wins; null
	 * when none does.
	 */
	public Sticker findStickerAt(PointerState pointer) {
		Sticker item = null;
		float px = pointer.getX();
		float py = pointer.getY();
		int index = stickers.size() - 1;
		while (index >= 0) {
			item = stickers.get(index);
			if (item.containsPoint(px, py))
				return item;
			--index;
		}
		return null;
	}

	/**
	 * Replaces the drawing bitmap with a blank one the display size minus 50 px wide and 100 px
	 * high, e.g. 1030 by 1820 on a 1080 by 1920 display, plus a new path, brush and empty point
	 * lists.
	 */
	public void resetDrawingState() {
		drawBitmap = null;
		strokePath = null;
		bufferCanvas = null;
		
		int bitmapWidth = appContext.getResources().getDisplayMetrics().widthPixels - 50;
		int bitmapHeight = appContext.getResources().getDisplayMetrics().heightPixels - 100;
		
		drawBitmap = Bitmap.createBitmap(bitmapWidth,bitmapHeight, Bitmap.Config.ARGB_8888); 
		bufferCanvas = new Canvas(drawBitmap); 
		strokePath = new Path();
		// Art mode stamps this round mask, the stroke width across, in the brush paint's colour.
		int brushSize = Math.max(1, (int) brushPaint.getStrokeWidth());
		// The brush reflects the stroke width at this call; later setStrokeWidth changes reach art
		// stamps only after the next reset.
		brushBitmap = Bitmap.createBitmap(brushSize, brushSize, Bitmap.Config.ALPHA_8);
		new Canvas(brushBitmap).drawCircle(brushSize / 2f, brushSize / 2f, brushSize / 2f, new Paint(Paint.ANTI_ALIAS_FLAG));
		xPoints.removeAll(xPoints);    
		yPoints.removeAll(yPoints); 
	}
	
	
	public void recycleResources() {
		if (stickers != null) {
			clearStickers(); 
			stickers.removeAll(stickers);
			deleteEditedImages();
			photoDrawables.removeAll(photoDrawables);
			addedDrawables.removeAll(addedDrawables);
			otherDrawables.removeAll(otherDrawables);
			selectedPhotoIndex = -1;
			inPhotoList = false; 
			inAddedList = false;
			inOtherList = false;
			invalidate();
			bitmapData = null;
			bitmapPool = null;
			loadedNames = null;
			
		 	System.gc();
		}
	}
	
	/**
	 * Removes the last selected sticker; when none was selected activeSticker is null and the list
	 * is unchanged.
	 */
	public void removeActiveSticker() {
		stickers.remove(activeSticker);
		invalidate();
		bitmapData = null;
	    System.gc();
	}


	
	public byte[] getBitmapData() {
		return bitmapData;
	}
	
    public int getColor() {
        return brushPaint.getColor();
    }

	public int getImagesLength() {
		return stickers.size();
	}

	public MaskFilter getMaskFilter() {
		return brushPaint.getMaskFilter();
	}
	
	public float getStrokeWidth() {
		return brushPaint.getStrokeWidth();
	}

	/**
	 * Layers, bottom to top: the drawing bitmap and live stroke in paint or art mode, the stickers
	 * in list order, then the selection outline.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawCanvas = canvas; //save reference to the canvas used to draw onscreen
		if (paintMode || artMode) {
			canvas.drawBitmap(drawBitmap, 0, 0, bitmapPaint);
			canvas.drawPath(strokePath, brushPaint);
		}
			
		int index = stickers.size();
		
		for (int i = 0; i < index; ++i)
			 stickers.get(i).draw(canvas);
		
			if (drawSelection) 
			  drawSelectionOutline(canvas); //white outline around the selected sticker
	
	}


	/**
	 * Focus takes precedence over paint and art mode. Returning true in those modes keeps move and
	 * up events coming; otherwise the result is the detector's, or false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;  
	    lastEvent = event;
		if (psvFocus) {
			result = gestureDetector.onTouchEvent(event);
		}
		else if (paintMode || artMode) {
			float evX = event.getX();
			float evY = event.getY(); 
			switch (event.getAction()) { 
			case MotionEvent.ACTION_DOWN: 
				startStroke(evX, evY);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				extendStroke(evX, evY);
				invalidate();
			   	break;
			case MotionEvent.ACTION_UP:
				finishStroke();
				invalidate();
				commitSelection();
			   	break;
			default:
				break;
			}
			result = true;
		}
		return result;
	}



	
    public void setArtView(boolean isArtView) {
    	artMode = isArtView;
}
	

	public void setBitmapData(byte[] bytes) {
		bitmapData = bytes;
	}

	public void setBrushColor(int color) { 
        brushPaint.setColor(color);
    }
	
	public void setMaskFilter(MaskFilter filter) {
		brushPaint.setMaskFilter(filter);
	
	}

	public void setPaintView(boolean isPaintView) {
		paintMode = isPaintView;
	}

	public void setPSVFocus(boolean inPSVFocus) {
		psvFocus = inPSVFocus;
	}

	public void setStrokeWidth(float width) {      
		brushRadius = (int) width;
        brushPaint.setStrokeWidth(width);
	}

	
}
