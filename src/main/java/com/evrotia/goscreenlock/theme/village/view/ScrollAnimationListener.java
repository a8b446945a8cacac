/*
 * Fades in grid cells that newly scroll into view, staggering them. It records the visible window
 * in the owner, for the next call and for animateVisibleItems.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;

final class ScrollAnimationListener implements AbsListView.OnScrollListener {
	final WallpaperSelectorView owner;

	ScrollAnimationListener(WallpaperSelectorView owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// An unchanged first position and count means no new cell appeared.
		if (firstVisibleItem == owner.firstVisibleItem
				&& visibleItemCount == owner.visibleCount) {
			return;
		}
		// ai counts only animated cells, so the start offsets run 0, 100, 200 ms with no gaps for
		// skipped cells. Example: a window moving from 0–5 to 2–7 fades only 6 and 7, at 0 and 100
		// ms.
		int ai = 0;
		for (int i = 0; i < visibleItemCount; i++) {
			int position = firstVisibleItem + i;
			// only fade in items that were not visible before
			if (position >= owner.firstVisibleItem
					&& position < owner.firstVisibleItem + owner.visibleCount) {
				continue;
			}
			// Cells are located by their view id, position + 1001.
			View v = view.findViewById(position + 1001);
			Animation a = new AlphaAnimation(0.0f, 1.0f);
			a.setDuration(500);
			a.setStartOffset(ai * 100);
			v.startAnimation(a);
			ai++;
		}

		owner.firstVisibleItem = firstVisibleItem;
		owner.visibleCount = visibleItemCount;
	}
}
