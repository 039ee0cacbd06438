package com.iflytek.lib.view.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Bind the indicator to a ViewPager.
	 * @param view
	 */ 
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 * @param view
	 * @param initialPosition
	 */ 
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>Set the page change listener of the indicator.</p>
	 * @param listener
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * <p>Set the current page of both the ViewPager and indicator.</p>
	 * @param item
	 */
	void setCurrentItem(int item);

	/**
	 * <p>Notify the indicator that the fragment list has changed.</p>
	 */
	void notifyDataSetChanged();
}
