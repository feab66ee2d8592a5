/*
 * Image view that places its drawable through an image matrix rebuilt on every layout, using a
 * resizing mode read from the FillingImageView styleable. One mode scales the image to the view
 * height and lines up its right edge with the view's right edge. The other scales it to the view
 * width, anchored at the top-left. With no drawable, an identity matrix is applied.
 */
package com.galdarix.waterheater.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galdarix.waterheater.R;

public class FillingImageView extends ImageView {

	public enum ResizingType {
		FIT_WIDTH_TOP,
		FIT_HEIGHT_RIGHT
	}
	
	private ResizingType mResizingType;
	
	public FillingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// ImageView applies the image matrix only in MATRIX scale type, so the matrix built in
		// onLayout would be ignored otherwise.
		setScaleType (ScaleType.MATRIX); //required

		Resources.Theme theme = context.getTheme();
		TypedArray array = theme.obtainStyledAttributes (attrs, R.styleable.FillingImageView, defStyle, defStyle);

		// The integer indexes ResizingType in declaration order: 0, the default, gives
		// FIT_WIDTH_TOP and 1 gives FIT_HEIGHT_RIGHT.
		int resizingTypeIndex = array.getInt (R.styleable.FillingImageView_resizingType, 0);
		mResizingType = ResizingType.values()[resizingTypeIndex];

		array.recycle ();
	}

	public FillingImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FillingImageView(Context context) {
		this (context, null, 0);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Matrix matrix = new Matrix ();
		Drawable d = getDrawable();
		
		if(d != null) {
			if (mResizingType == ResizingType.FIT_HEIGHT_RIGHT) {
				float heightRatio = getHeight () / (float) getDrawable().getIntrinsicHeight ();
				float width = heightRatio * getDrawable().getIntrinsicWidth ();

				matrix.setScale (heightRatio, heightRatio, 0, 0);
				// Example: a 300x200 view with a 100x50 drawable gives ratio 4 and a scaled width
				// of 400, shifted by -100 so the right edges meet and the left 100 px are cropped.
				matrix.postTranslate (-width + getWidth (), 0);
			}
			else if (mResizingType == ResizingType.FIT_WIDTH_TOP) {
				float widthRatio = getWidth () / (float) getDrawable ().getIntrinsicWidth ();

				// A zero ratio means the view has no width yet, so the identity matrix is kept.
				if (widthRatio > 0.0f) {
					matrix.setScale (widthRatio, widthRatio, 0, 0);
				}
			}
		}

		setImageMatrix (matrix);
		invalidate ();
		// The matrix is set and a redraw requested before the superclass lays out.
		super.onLayout (changed, left, top, right, bottom);
	}
}
