package com.talmetec.gambaruntukanak.mobilbalap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A SquareImageView is an ImageView which forces itself to be a square, based on the width measurement
 */
public class SquareImageView extends ImageView {
	public SquareImageView(Context context) {
		super(context);
	}
	
	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Measures normally, then sets the height equal to the width; e.g. a 300 px width measures
	 * 300x300.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
	
}
