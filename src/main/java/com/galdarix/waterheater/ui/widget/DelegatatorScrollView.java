/*
 * Horizontal scroller that notifies a single registered listener, with no arguments, whenever its
 * scroll position changes or a programmatic jump is made. scrollWhenAvailable repeats scrollTo
 * every 10 ms until the position is reached, so a request made before the content is wide enough
 * takes effect once it is.
 */
package com.galdarix.waterheater.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class DelegatatorScrollView extends HorizontalScrollView {

	private ScrollChangeListener scrollChangeListener;
	
	public DelegatatorScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DelegatatorScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DelegatatorScrollView(Context context) {
		this(context, null, 0);
	}

	public void scrollWhenAvailable (final int x) {
		// keep retrying until the view has scrolled to the requested position
		if((x == 0 && getScrollX() != 0) || (x != getScrollX() && getScrollX() <= getWidth())) {
			scrollTo (x, 0);
			scrollChangeListener.onScrollChanged();
			// Each pass re-checks the condition, so the loop ends by itself once the target offset
			// is reached.
			postDelayed (new Runnable() {

				@Override
				public void run() {
					scrollWhenAvailable(x);
				}
			}, 10);
		}
	}

	/**
	 * @return the scrollChangeListener
	 */
	public ScrollChangeListener getScrollChangeListener() {
		return scrollChangeListener;
	}

	/**
	 * @param scrollChangeListener the scrollChangeListener to set
	 */
	public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
		this.scrollChangeListener = scrollChangeListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The listener runs before the superclass handles the change.
		scrollChangeListener.onScrollChanged();
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public interface ScrollChangeListener {
		void onScrollChanged();
	}
}
