package com.talmetec.gambaruntukanak.mobilbalap;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Coloring screen. It sizes a square picture from the shorter screen side and hosts the coloring
 * surface, the sticker overlay, two color palettes and the tool and clipart panels. It carries the
 * brush state across configuration changes.
 */
public class ColorActivity extends Activity
{
	int saveCount;
	private FrameLayout gambarLayout;
	private LinearLayout palette1Layout, palette2Layout;
	LinearLayout buttonLayout;
	private MaskFilter blurMask;
	private String rootPath;
	float screenWidth; // Width of screen
	private float screenHeight; // Height of screen
	private ViewPager clipArtPager; // Clipart screen	
	private ThumbPagerAdapter clipArtAdapter; // Clipart adapter referenced by pager
	private String[] clipArtFiles; // File name for clipart thumbs
	String[][] clipArtGrid; // 2-D grid location for pager
	public ProgressBar progressBar; // Progress bar
	private boolean backPressed = true; // If back pressed enabled or not
	boolean hasSavedState = false; // Is saved state available
	private BrushState savedState = null; // Brush state
	private int imageSize; // Picture size
	private int margin; // Margin to other elements
	public static boolean isTablet = false, isSmall = false, isNormal = false, isLarge = false, isExtraLarge = false; // Screen types

	public ColorGFX colorView; // View for coloring task
	int minIndex; // Min Index of stored graphics
	int maxIndex; // Max Index of stored graphics
	int currentIndex = 0; // Currently loaded graphics
	public boolean active = true;
	// Palettes in Activity
	public HashMap<String, ColorPalette> palettes = new HashMap<String, ColorPalette>();
	PhotoSortrView photoSortView; // View for stickers placed on picture
	AdView adView;

	// Function to setup buttons
	private void setupButtons(int buttonSize)
	{
		// Load UI objects
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.button_layout);
		LinearLayout layoutToolButtons = (LinearLayout) findViewById(R.id.chooser_layout);
		LinearLayout layoutClipPicker = (LinearLayout) findViewById(R.id.clip_layout);

		// Parameters for buttons tools 1
		LinearLayout.LayoutParams layoutParams1 = null;
		// New parameters for buttons tools 2
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		// The left, right and icon buttons share this one params object, so changing it later
		// changes all three.
		layoutParams2.setMargins(dp(margin), dp(10), dp(margin), 0);

		// Setup left Button
		ImageView leftButton = (ImageView) findViewById(R.id.bLeft);
		leftButton.setLayoutParams(layoutParams2);

		leftButton.setOnClickListener(new ClipPrevClickListener(ColorActivity.this, layoutToolButtons, mainLayout));

		// Setup right Button
		ImageView rightButton = (ImageView) findViewById(R.id.bRight);
		rightButton.setLayoutParams(layoutParams2);
		rightButton.setOnClickListener(new HideLayoutShowNextClickListener(ColorActivity.this, layoutToolButtons, mainLayout));

		// Setup Icon Button
		ImageView toolIcon = (ImageView) findViewById(R.id.bIcon);
		toolIcon.setLayoutParams(layoutParams2);

		// Setup Margin Button for Image buttons
		layoutParams1 = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		// Tools t1 to t4 share this object. The new params for t5 below leave it unchanged for
		// them.
		layoutParams1.setMargins(0, dp(margin), dp(margin), dp(margin));

		// Setup Fill Tool
		ImageView imageFillTool = (ImageView) findViewById(R.id.t1);
		imageFillTool.setLayoutParams(layoutParams1);

		imageFillTool.setOnClickListener(new FillToolClickListener(ColorActivity.this, layoutToolButtons, mainLayout, toolIcon));

		// Setup Brush Tool
		ImageView imageBrush = (ImageView) findViewById(R.id.t2);
		imageBrush.setLayoutParams(layoutParams1);
		imageBrush.setOnClickListener(new BrushToolClickListener(ColorActivity.this, layoutToolButtons, mainLayout, toolIcon));

		// Setup Clipart Tool
		ImageView imageClipartTool = (ImageView) findViewById(R.id.t3);
		imageClipartTool.setLayoutParams(layoutParams1);
		imageClipartTool.setOnClickListener(new PanelOpenClickListener(ColorActivity.this, layoutClipPicker, mainLayout));

		// Setup Save Tool
		ImageView imageSaveTool = (ImageView) findViewById(R.id.t4);
		imageSaveTool.setLayoutParams(layoutParams1);
		imageSaveTool.setOnClickListener(new InterstitialClickListener(ColorActivity.this));

		// Setup New Tool
		layoutParams1 = new LinearLayout.LayoutParams(buttonSize, buttonSize);
		// t5 has no right margin, unlike t1 to t4.
		layoutParams1.setMargins(0, dp(margin), 0, dp(margin));
		ImageView imageNewTool = (ImageView) findViewById(R.id.t5);
		imageNewTool.setLayoutParams(layoutParams1);
		imageNewTool.setOnClickListener(new ClipOutClickListener(ColorActivity.this));

		// Arrow size and text size scale by a whole-number factor of the width over 240. For
		// example, 720 gives a factor of 3, arrows of dp(30) by dp(60) and 48sp text. Any width
		// from 241 to 479 gives factor 1.
		int buttonWidth = dp(10);
		int buttonHeight = dp(20);
		int textSize = 16;
		if ((int) screenWidth > 240)
		{
			buttonWidth = buttonWidth * ((int) screenWidth / 240);
			buttonHeight = buttonHeight * ((int) screenWidth / 240);
			textSize = 16 * ((int) screenWidth / 240);
		}

		// Button height is three quarters of buttonSize, so 120 becomes 90.
		layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonSize - (buttonSize / 4));
		Button buttonColorBack = (Button) findViewById(R.id.colorBack);
		buttonColorBack.setLayoutParams(layoutParams1);
		buttonColorBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		buttonColorBack.setOnClickListener(new ColorBackClickListener(ColorActivity.this, layoutToolButtons, mainLayout));

		// Layout to hold buttons for Arrows and Picker
		LinearLayout layoutLeftRight = (LinearLayout) findViewById(R.id.horizon);
		layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams1.gravity = Gravity.CENTER;
		layoutLeftRight.setLayoutParams(layoutParams1);

		// Setup Left Arrow
		layoutParams1 = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		layoutParams1.gravity = Gravity.CENTER_VERTICAL;
		Button left = (Button) findViewById(R.id.left_arrow);
		left.setLayoutParams(layoutParams1);

		// Setup Right Arrow
		Button right = (Button) findViewById(R.id.right_arrow);
		right.setLayoutParams(layoutParams1);

		// Layout to hold Clipart Picker
		int paletteSize = (int) screenWidth / 6 * 4;
		int pagerSize = paletteSize + dp(40);
		clipArtPager = (ViewPager) findViewById(R.id.clipart_pager);
		layoutParams1 = new LinearLayout.LayoutParams(pagerSize, (int) screenWidth / 6);
		clipArtPager.setLayoutParams(layoutParams1);

		layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, buttonSize - (buttonSize / 4));
		layoutParams1.weight = 1;
		Button buttonClipBack = (Button) findViewById(R.id.clipBack);
		buttonClipBack.setLayoutParams(layoutParams1);
		buttonClipBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		buttonClipBack.setOnClickListener(new ClipBackClickListener(ColorActivity.this, mainLayout, layoutClipPicker));

		Button buttonClipDel = (Button) findViewById(R.id.clipDel);
		buttonClipDel.setLayoutParams(layoutParams1);
		buttonClipDel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		buttonClipDel.setOnClickListener(new ClipDeleteClickListener(ColorActivity.this));

		// Load clipart resources
		loadClipArts();
		Log.e("ClipArts", "Setup OK");

		// Set Visibility Mode
		layoutToolButtons.setVisibility(View.GONE);
		layoutClipPicker.setVisibility(View.GONE);
	}

	// Task to save picture in SD Card
	private void saveImage(Bitmap bitmapImage, String extraPath)
	{
		System.out.println(rootPath + " Root value in saveImage Function");

		// Set directory
		File cacheDir = new File(rootPath + extraPath); // File directory

		if (!cacheDir.exists())
		{
			cacheDir.mkdirs();
		}

		// Set file name
		Random randomNumberGenerator = new Random();
		// The id is in the range 0..998. The name also contains the time in milliseconds.
		int id = randomNumberGenerator.nextInt(999);
		long time = System.currentTimeMillis();
		String fileName = "image_" + id + "_" + time + ".jpg"; // File name

		File file = new File(cacheDir, fileName); // Output file

		// If the name already exists, nothing is written, but the scan below is still requested.
		if (!file.exists())
		{
			// Save actual file
			try (FileOutputStream fos = new FileOutputStream(file))
			{
				bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();

				Log.e("Save Success", fileName);
				Toast.makeText(this, "Saved at Gallery " + MainActivity.pictResult + "/" + fileName, Toast.LENGTH_LONG).show();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Update media scanner
		try
		{
			// The scan runs whatever the write outcome. Its result goes to SaveScanListener.
			MediaScannerConnection.scanFile(ColorActivity.this, new String[] { file.toString() }, null, new SaveScanListener(ColorActivity.this));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * imageSize is the smaller of maxSize and the width minus one sixth of it. For example, a
	 * width of 720 gives 600, so a maxSize of 500 yields 500.
	 */
	void applyState(Object data, int maxSize)
	{
		// Determine picture size based on screen dimension
		int clipPickerSize = (int) screenWidth / 6; // 1/6 of width
		int availableSize = (int) screenWidth - clipPickerSize;
		if (availableSize > maxSize)
		{
			imageSize = maxSize;
		}
		else
		{
			imageSize = availableSize;
		}

		// Focus on active layout (workaround)
		gambarLayout.requestFocus();

		// This must run before configurePaint, because loadPicture creates colorView here.
		setupCanvasLayout(); // Setup canvas layout
		setupPalettes(); // Setup palette
		sizePalettes(((int) screenWidth / 6)); // Size palettes
		configurePaint(); // Set default paint
		// configurePaint has just replaced drawPaint, so the saved brush is applied after it. If
		// it were applied first, it would be lost.
		if ((data != null) && (savedState != null))
		{
			colorView.fillColor = savedState.fillColor;
			colorView.fillEnabled = savedState.fillEnabled;
			colorView.drawEnabled = savedState.drawEnabled;
			colorView.drawPaint = savedState.brushPaint;
		}

		// Rendering starts last, so the render thread sees the final paint.
		colorView.resumeRender(); // Begin rendering
	}

	// Load assets from Asset folder
	static Bitmap loadAsset(AssetManager manager, String path)
	{
		Bitmap bitmap = null;
		try (InputStream in = manager.open(path))
		{
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e)
		{
		}
		return bitmap;
	}

	// Setup color palettes
	private void setupPalettes()
	{
		// Define palette 1
		HashMap<String, Integer> paletteColor1 = new HashMap<String, Integer>();
		paletteColor1.put("01_lightRed", Color.rgb(255, 106, 106));
		paletteColor1.put("02_red", Color.rgb(220, 20, 60));
		paletteColor1.put("03_orange", Color.rgb(255, 140, 0));
		paletteColor1.put("04_yellow", Color.rgb(255, 255, 0));
		paletteColor1.put("05_gold", Color.rgb(255, 185, 15));
		paletteColor1.put("06_green", Color.rgb(0, 205, 0));
		paletteColor1.put("07_darkGreen", Color.rgb(0, 128, 0));
		paletteColor1.put("08_lightBlue", Color.rgb(99, 184, 255));
		paletteColor1.put("09_blue", Color.rgb(0, 0, 255));
		paletteColor1.put("10_darkBlue", Color.rgb(39, 64, 139));

		// Create palette instance with a saved state if one exist
		ColorPalette p1 = null;
		// hasSavedState is set together with savedState in onCreate, so savedState is non-null
		// here.
		if (hasSavedState)
		{
			p1 = new ColorPalette(this, paletteColor1, hasSavedState, savedState.fillColor);
		}
		else
		{
			p1 = new ColorPalette(this, paletteColor1);
		}
		palettes.put("Palette1", p1);

		// Define palette 2
		HashMap<String, Integer> paletteColor2 = new HashMap<String, Integer>();
		paletteColor2.put("01_indigo", Color.rgb(75, 0, 130));
		paletteColor2.put("02_violet", Color.rgb(148, 0, 211));
		paletteColor2.put("03_pink", Color.rgb(255, 105, 180));
		paletteColor2.put("04_peach", Color.rgb(255, 215, 164));
		paletteColor2.put("05_lightBrown", Color.rgb(205, 133, 63));
		paletteColor2.put("06_black", Color.rgb(0, 0, 0));
		paletteColor2.put("07_grey", Color.rgb(128, 128, 128));
		paletteColor2.put("08_white", Color.rgb(255, 255, 255));
		paletteColor2.put("09_lightgrey", Color.rgb(183, 183, 183));
		paletteColor2.put("10_brown", Color.rgb(139, 69, 19));

		// Create palette instance with a saved state if one exist
		ColorPalette p2 = null;
		if (hasSavedState)
		{
			p2 = new ColorPalette(this, paletteColor2, hasSavedState, savedState.fillColor);
		}
		else
		{
			p2 = new ColorPalette(this, paletteColor2);
		}
		palettes.put("Palette2", p2);
	}

	// Set sizes of palette to match screen dimensions
	private void sizePalettes(int width)
	{
		// For each palette instance, set chip size and create chips
		for (String key : palettes.keySet())
		{
			// Chips are half a palette column wide, so 120 gives 60. The size is set before
			// buildButtons so the chips use it.
			palettes.get(key).setButtonSize(width / 2);
			palettes.get(key).buildButtons();
		}

		// Attach palettes to parent layouts
		palettes.get("Palette1").addButtonsTo(palette1Layout);
		palettes.get("Palette2").addButtonsTo(palette2Layout);
	}

	/**
	 * Converts a value in density-independent units to pixels, rounded. For example, 10 becomes 20
	 * at density 2.0 and 15 at density 1.5.
	 */
	final int dp(int dips)
	{
		Context c = getApplicationContext();
		float scale = c.getResources().getDisplayMetrics().density;
		return Math.round(dips * scale);
	}

	// Setup canvas used to include drawing content
	private void setupCanvasLayout()
	{
		// Load image and create canvas view
		loadPicture(); // Load first picture
		// colorView's size exists only after loadPicture. The sticker view gets exactly the
		// picture size so stickers line up when composed in saveCurrentPicture.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(colorView.width, colorView.height);
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		photoSortView.setLayoutParams(imageParams);
		colorView.setTag(0);

		// Add border and position image in a frame
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(colorView.width + dp(margin) + dp(margin), colorView.height + dp(margin) + dp(margin));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		gambarLayout.setLayoutParams(layoutParams);

		FrameLayout.LayoutParams vilayoutParams = new FrameLayout.LayoutParams(colorView.width, colorView.height);
		vilayoutParams.gravity = Gravity.CENTER;
		colorView.setLayoutParams(vilayoutParams);
		gambarLayout.addView(colorView);
		// This is added after colorView, so the FrameLayout draws the progress bar on top.
		gambarLayout.addView(progressBar);
	}

	// Function to load the current picture into the coloring view
	final void loadPicture()
	{
		int width = 0; // Width of picture
		int padding = 0; // Offset from default position

		// The index wraps around. Below minIndex it goes to maxIndex, and above maxIndex it goes
		// to minIndex, so previous and next cycle through the books.
		if (currentIndex < minIndex)
		{
			currentIndex = maxIndex;
		}
		if (currentIndex > maxIndex)
		{
			currentIndex = minIndex;
		}
		// Get picture from asset
		String pictureName = MainActivity.bookNames[currentIndex];
		String picturePath = "Books/" + pictureName;
		Bitmap picture = loadAsset(MainActivity.assetManager, picturePath); // Load original file

		// Size and resize image to fit within layout
		Log.e("imgSize", Integer.toString(imageSize));
		// The picture becomes a square of imageSize minus 2 * dp(margin). For example, 600 - 40 =
		// 560. The aspect ratio is not kept.
		padding = dp(margin) + dp(margin); // Add padding to x and y dimensions
		width = imageSize - padding;
		Log.e("imgSize X", Integer.toString(width));
		picture = Bitmap.createScaledBitmap(picture, width, width, false);
		Log.e("Gambar Asli X", Integer.toString(picture.getWidth()));
		// Create color graphic view to handle drawing activity
		if (colorView == null)
		{
			if ((hasSavedState) && (savedState != null))
			{
				colorView = new ColorGFX(this, picture.getWidth(), picture.getHeight(), hasSavedState, savedState.overlayBitmap);
			}
			else
			{
				colorView = new ColorGFX(this, picture.getWidth(), picture.getHeight());
			}
		}
		else if (colorView.drawCanvas != null)
		{
			colorView.clearCanvas();
		}

		// Set the current picture and trigger a redraw
		colorView.clearPending = true;
		colorView.sourceBitmap = picture;
	}

	// Load clipart thumbnails for the picker
	private void loadClipArts()
	{
		// Get a list of thumbnail file names
		try
		{
			clipArtFiles = MainActivity.assetManager.list("ClipArts/thumbs");
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		List<String> list = Arrays.asList(clipArtFiles); // Convert to list
		Collections.sort(list); // Sort alphabetically
		clipArtFiles = list.toArray(new String[0]); // Convert back to array

		Log.e("After sort", "ClipArts done");

		// Determine number of rows as 1/4 of the number of thumbs
		int photoGridCount = clipArtFiles.length / 4;
		int photoGridWidth = 4;

		// Form 2D grid to represent visual layout of pages
		clipArtGrid = new String[photoGridCount][photoGridWidth];

		// Populate grid with images from asset folder
		int index = 0;
		for (int i = 0; i < clipArtGrid.length; i++)
		{
			for (int j = 0; j < photoGridWidth; j++)
			{
				clipArtGrid[i][j] = "ClipArts/thumbs/" + clipArtFiles[index];
				Log.e("Test ClipArts", clipArtGrid[i][j]);
				index++;
			}
		}

		// Setup view sliding (add adapter)
		clipArtAdapter = new ThumbPagerAdapter(this, this);
		clipArtPager.setAdapter(clipArtAdapter);
	}

	// Combine outline, drawing and stickers into one picture and save it
	final void saveCurrentPicture()
	{
		// Layers go white, then the outline, then the coloring layer, then the stickers. If any
		// step throws, the bitmap is saved as drawn so far.
		Bitmap picture = Bitmap.createBitmap(colorView.width, colorView.height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		try
		{
			Bitmap stickers = Bitmap.createBitmap(colorView.getWidth(), colorView.getHeight(), Bitmap.Config.ARGB_8888);
			photoSortView.draw(new Canvas(stickers));
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(colorView.baseBitmap, 0, 0, null);
			canvas.drawBitmap(colorView.cachedBitmap, 0, 0, null);
			canvas.drawBitmap(stickers, 0, 0, null);
		} catch (Exception e)
		{
		}
		// The file is saved under the public Pictures folder in the MainActivity.pictResult
		// subfolder.
		saveImage(picture, "/" + MainActivity.pictResult);
	}

	// Set default brush
	public void configurePaint()
	{
		// Default brush: a 12 px round stroke in the current fillColor. The solid blur of radius 1
		// softens the edges. This replaces any earlier drawPaint.
		colorView.drawPaint = new Paint();
		colorView.drawPaint.setAntiAlias(true);
		colorView.drawPaint.setDither(true);
		colorView.drawPaint.setColor(colorView.fillColor);
		colorView.drawPaint.setStyle(Paint.Style.STROKE);
		colorView.drawPaint.setStrokeJoin(Paint.Join.ROUND);
		colorView.drawPaint.setStrokeCap(Paint.Cap.ROUND);
		colorView.drawPaint.setStrokeWidth(12);
		blurMask = new BlurMaskFilter(1, BlurMaskFilter.Blur.SOLID);
		colorView.drawPaint.setMaskFilter(blurMask);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Set after leaving by back so onPause leaves the music playing. onResume sets it back to
		// false.
		backPressed = true;
	}

	// When activity is created
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_color); // Set main layout
		saveCount = 0; // No pictures saved yet

		// Get the root directory for default pictures
		rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

		// Determine screen size
		isTablet = getResources().getBoolean(R.bool.isTablet);
		isSmall = getResources().getBoolean(R.bool.isSmall);
		isNormal = getResources().getBoolean(R.bool.isNormal);
		isLarge = getResources().getBoolean(R.bool.isLarge);
		isExtraLarge = getResources().getBoolean(R.bool.isExtraLarge);

		// If saved state exists
		Object data = getLastNonConfigurationInstance(); // Restore saved state
		if (data != null)
		{
			hasSavedState = true;
			savedState = ((BrushState) data);
			currentIndex = savedState.pictureIndex;
		}
		else
		{
			hasSavedState = false;
		}

		// Set book range
		minIndex = 0;
		// An empty bookNames array gives -1.
		maxIndex = MainActivity.bookNames.length - 1;
		// Adjust screen dimensions
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		screenWidth = display.widthPixels;
		screenHeight = display.heightPixels;
		// Swaps the sides so screenWidth is always the shorter one and sizing is the same in both
		// orientations. For example, 1280x720 gives a width of 720.
		if (screenWidth > screenHeight)
		{
			screenHeight = display.widthPixels;
			screenWidth = display.heightPixels;
		}
		Log.e("Screen Width", Integer.toString((int) screenWidth));

		// Setup progress bar
		progressBar = new ProgressBar(this);
		FrameLayout.LayoutParams pblayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		pblayoutParams.gravity = Gravity.RIGHT;
		// Margin depends on screen class. A tablet with none of the size flags keeps margin 0.
		// Progress bar margins add raw pixels equal to margin on top of dp(margin); for example,
		// 10 at density 2 gives 30 px.
		if (isTablet)
		{
			if (isSmall)
			{
				margin = 16;
				pblayoutParams.setMargins(dp(margin) + 16, dp(margin) + 16, dp(margin) + 16, dp(margin) + 16);
			}
			else if (isNormal)
			{
				margin = 20;
				pblayoutParams.setMargins(dp(margin) + 20, dp(margin) + 20, dp(margin) + 20, dp(margin) + 20);
			}
			else if (isLarge)
			{
				margin = 24;
				pblayoutParams.setMargins(dp(margin) + 24, dp(margin) + 24, dp(margin) + 24, dp(margin) + 24);
			}
			else if (isExtraLarge)
			{
				margin = 28;
				pblayoutParams.setMargins(dp(margin) + 28, dp(margin) + 28, dp(margin) + 28, dp(margin) + 28);
			}
		}
		else
		{
			margin = 10;
			pblayoutParams.setMargins(dp(margin) + 10, dp(margin) + 10, dp(margin) + 10, dp(margin) + 10);
		}
		progressBar.setLayoutParams(pblayoutParams);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.GONE);

		// Pass layouts from XML to java code
		gambarLayout = (FrameLayout) findViewById(R.id.gambar_layout);
		palette1Layout = (LinearLayout) findViewById(R.id.colorPalette1);
		palette2Layout = (LinearLayout) findViewById(R.id.colorPalette2);

		// Setup the sticker view and the buttons
		photoSortView = (PhotoSortrView) findViewById(R.id.photo_sort_view);
		photoSortView.setClickable(false);
		photoSortView.setBackgroundColor(Color.TRANSPARENT);
		// Buttons are one sixth of the shorter side, so 720 gives 120.
		setupButtons((int) screenWidth / 6); // Setup buttons

		// Decode image and place in view once layout is ready
		LinearLayout mainView = (LinearLayout) findViewById(R.id.main_layout);
		// Picture sizing waits until layout completes. The retained data goes along with it.
		mainView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, mainView, data));
		loaded = true;
		if (MainActivity.adsEnabled == 1)
		{
			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(MainActivity.adBannerId);
			Log.e("Banner ID", MainActivity.adBannerId);
			adView.setAdListener(new AdStatusListener(this));
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}

	@Override
	protected void onDestroy()
	{
		if (MainActivity.adsEnabled == 1)
		{
			if (adView != null)
			{
				adView.destroy();
			}
		}
		// Stickers are cleared before the activity is torn down.
		photoSortView.clearStickers();
		photoSortView.invalidate();

		System.gc();
		Runtime.getRuntime().gc();

		super.onDestroy();
	}

	// Pause rendering
	@Override
	protected void onPause()
	{
		if (MainActivity.adsEnabled == 1)
		{
			if (adView != null)
			{
				adView.pause();
			}
		}
		super.onPause();
		// colorView stays null until the layout-ready step has run.
		if (colorView != null)
		{
			colorView.pauseRender();
		}
		// The music is stopped only when the pause did not come from the back button.
		if (!backPressed)
		{
			MusicPlayer.stop();
		}
	}

	// Resume rendering
	@Override
	protected void onResume()
	{
		super.onResume();
		if (colorView != null)
		{
			colorView.resumeRender();
		}
		backPressed = false;
		MusicPlayer.play(ColorActivity.this, 0);

		if (MainActivity.adsEnabled == 1)
		{
			if (adView != null)
			{
				adView.resume();
			}
		}
	}

	// Save brush state
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Needs colorView to exist. The bitmap and paint are handed over as the same objects, not
		// copies. pictureIndex reopens the same picture.
		BrushState save = new BrushState();
		save.fillColor = colorView.fillColor;
		save.fillEnabled = colorView.fillEnabled;
		save.drawEnabled = colorView.drawEnabled;
		save.overlayBitmap = colorView.cachedBitmap;
		save.brushPaint = colorView.drawPaint;
		save.pictureIndex = currentIndex;
		return save;
	}

	boolean loaded = false;
}
