/*
 * Text view that applies a font named by the typefaceAsset attribute, loading it from the assets
 * fonts folder. Loaded typefaces are shared across all instances through a static cache of four
 * entries. A failed load is logged and the default typeface stays in place.
 */
package com.galdarix.waterheater.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.widget.TextView;

import com.galdarix.waterheater.R;

public class TypefaceTextView extends TextView {
	/**
	 * Keyed by the attribute value; past four distinct fonts the least recently used one is
	 * evicted and loaded again when next needed.
	 */
	private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(4);
	
	public TypefaceTextView (Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);
		setCustomAttributes (attrs);
	}

	public TypefaceTextView (Context context, AttributeSet attrs) {
		this (context, attrs, 0);
		
		// The delegated constructor has already applied the attributes, so this second pass finds
		// the typeface in the cache.
		setCustomAttributes (attrs);
	}

	public TypefaceTextView (Context context) {
		this (context, null);
	}
	
	private void setCustomAttributes (AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes (attrs, R.styleable.TypefaceTextView);
		// The attribute is a file name under assets/fonts/. If it is null, the default typeface is kept.
		String typefaceAssetPath = array.getString (R.styleable.TypefaceTextView_typefaceAsset);
		
		try {
			if (typefaceAssetPath != null) {
				Typeface typeface = sTypefaceCache.get (typefaceAssetPath);

				if (typeface == null) {
					typeface = Typeface.createFromAsset (getContext ().getAssets (), "fonts/" + typefaceAssetPath);
					sTypefaceCache.put (typefaceAssetPath, typeface);
				}
				
				setTypeface (typeface);
				// Subpixel text positioning is turned on only when a custom typeface is set.
				setPaintFlags (getPaintFlags () | Paint.SUBPIXEL_TEXT_FLAG);
			}
		} catch (Exception e) {
			// Any exception, such as a missing asset, is logged and swallowed, leaving the current
			// typeface.
			Log.e ("Typeface", "Could not load " + typefaceAssetPath);
		} finally {
			// Runs on success and on failure, returning the TypedArray for reuse.
			array.recycle();
		}
	}
}
