package com.velritia.dorlaren.photoframeseditor.EditImageFunctions.editimage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

	/**
	 * Scrolling is only let through while setCurrentItem is running, unless enabled via setScanScroll.
	 */
	private boolean scanScroll = false;

	/**
	 * Set by a smooth setCurrentItem: its animation calls scrollTo frame by frame after that call
	 * has returned, until the pager stops settling.
	 */
	private boolean smoothSettling = false;

	public CustomViewPager(Context context,AttributeSet attrs) {
		super(context,attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				if (state != SCROLL_STATE_SETTLING) {
					smoothSettling = false;
				}
			}
		});
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// scrollTo is let through only while the superclass changes the page, so the page change
		// itself can move the view.
		boolean scanScrollBefore = scanScroll;
		scanScroll = true;
		smoothSettling = smoothScroll;
		super.setCurrentItem(item, smoothScroll);
		scanScroll = scanScrollBefore;
	}

	@Override
	public void setCurrentItem(int item) {
		this.setCurrentItem(item,false);
	}

	/**
	 * Any other scrollTo, such as one driven by a swipe, is dropped unless setScanScroll(true) was
	 * called.
	 */
	@Override
	public void scrollTo(int x, int y) {
		if(scanScroll || smoothSettling){
			super.scrollTo(x, y);
		}
	}

	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}
}
