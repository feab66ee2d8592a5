/*
 * Compound view that inflates the view_product layout into itself and fills it from a Product: the
 * small image loaded through ImageManager, the series text and the key-liters text. setProduct
 * relies on the constructor having already inflated the layout, because it finds the child views
 * by id.
 */
package com.galdarix.waterheater.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.Product;
import com.galdarix.waterheater.data.ImageManager;

public class ProductMiniature extends LinearLayout {

	private Context mContext;
	private Product mProduct;
	
	public ProductMiniature (Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);
		mContext = context;		

		// Wrap-content margin params are applied to this view itself, not to the inflated
		// children.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		View.inflate (context, R.layout.view_product, this);
		setLayoutParams (params);
	}

	public ProductMiniature (Context context, AttributeSet attrs) {
		this (context, attrs, 0);
	}

	public ProductMiniature (Context context) {
		this (context, null);
	}
	
	public Product getProduct () {
		return mProduct;
	}

	/**
	 * The product is kept for getProduct and must not be null, since each of its fields is read at
	 * once.
	 */
	public void setProduct (Product product) {
		mProduct = product;
		
		ImageView image_view = (ImageView) findViewById (R.id.image_view);		
		// The drawable is resolved from the product's relative small-image path through the shared
		// ImageManager instance.
		Drawable d = ImageManager.getInstance (mContext).getDrawable (product.getSmallImageRelativePath ());
		image_view.setImageDrawable (d);
		
		TextView seriesTextView = (TextView) findViewById (R.id.series);
		seriesTextView.setText (product.getSeries ());
		
		TextView keyLitersTextView = (TextView) findViewById (R.id.keyLiters);
		keyLitersTextView.setText (product.getKeyLiters ());
		// keyLiters is made visible on each call, whatever its visibility in the layout.
		keyLitersTextView.setVisibility (View.VISIBLE);
	}
}
