/*
 * Pages a fixed list of prebuilt views. Each page's view is itself the page key: it is added to
 * the pager when shown and removed when released, and state saving does nothing.
 */
package com.evrotia.goscreenlock.theme.village.guide;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 适配器
 */
public final class GuidePagerAdapter extends PagerAdapter {

	List<View> views;

	public GuidePagerAdapter(List<View> pageViews) {
		views = pageViews;
	}

	@Override
	public final int getCount() {
		// A null list gives zero pages instead of a crash.
		return views != null ? views.size() : 0;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public final void finishUpdate(View container) {
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public final Parcelable saveState() {
		return null;
	}

	@Override
	public final void startUpdate(View container) {
	}

}
