/*
 * A full-screen wallpaper picker. Its constructor starts a loader thread, and the grid of bundled
 * and file backgrounds is added later. Chosen positions are kept both in selectedMap and in each
 * item's selected flag. They persist through ThemeSetProvider's static sBgIndexs and sBgPath
 * strings, which saveSelection writes only while pendingSave is set. Deleting a file item shifts
 * later positions down in the map and in the adapter's reference cache. Reset tries to delete
 * every item past the first three and reselects the bundled ones.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.village.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class WallpaperSelectorView extends FrameLayout implements
		View.OnClickListener {
	/**
	 * Maps grid position to chosen flag; keys are positions, so they move down when an earlier
	 * item is deleted.
	 */
	LinkedHashMap<Integer, Boolean> selectedMap = null;
	/**
	 * Filled on the loader thread; the UI thread uses it after message 0 arrives.
	 */
	ArrayList<ImageItem> items = null;
	GridView gridView = null;
	GridAdapter adapter = null;
	Handler handler = null;
	LayoutInflater inflater;
	private HandlerThread loaderThread = null;

	FrameLayout contentLayout;
	private ImageView prevButton;
	private ImageView resetButton;
	/**
	 * Gate for saveSelection: set by toggles and deletes, cleared after each write.
	 */
	boolean pendingSave = false;

	/**
	 * Visible window from the last scroll callback; used to spot newly shown cells and by
	 * animateVisibleItems.
	 */
	int firstVisibleItem = 0;
	int visibleCount = 0;
	private OnBackListener listener;
	/**
	 * The chooser whose menu the back button shows.
	 */
	private ThemeChooserView callback;

	public WallpaperSelectorView(Context context, ThemeChooserView callback) {
		super(context);
		setTag("WallpaperSelectorContentView");
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Bound to the constructing thread's looper, so inflation runs there while loading runs on
		// the separate thread.
		handler = new InflateHandler(this);
		loaderThread = new HandlerThread("loading");
		loaderThread.start();
		Handler h = new Handler(loaderThread.getLooper());
		// The loader task is queued before the title and buttons are added; the grid itself is
		// added later by InflateHandler.
		h.post(new LoadWallpapersTask(this));

		this.callback = callback;

		TextView title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setText("Wallpaper");
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(36));
		title.setTypeface(SlideLockView.helveticaTypeface);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		lp.topMargin = ScaleUtil.scaleHeight(45);
		addView(title, lp);

		prevButton = new ImageView(context);
		prevButton.setImageResource(R.drawable.previous_selected);
		prevButton.setOnClickListener(this);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		lp.topMargin = ScaleUtil.scaleHeight(30);
		lp.leftMargin = ScaleUtil.scaleWidth(20);
		addView(prevButton, lp);

		resetButton = new ImageView(context);
		resetButton.setImageResource(R.drawable.reset_selected);
		resetButton.setOnClickListener(this);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
		lp.topMargin = ScaleUtil.scaleHeight(30);
		lp.rightMargin = ScaleUtil.scaleWidth(20);
		addView(resetButton, lp);
	}

	/**
	 * Fades in every cell of the recorded window, 400 ms each and 150 ms apart; a missing cell is
	 * skipped and does not use up a delay slot.
	 */
	public void animateVisibleItems() {
		int ai = 0;
		for (int i = 0; i < visibleCount; i++) {
			int position = firstVisibleItem + i;
			// grid item views use position + 1001 as their id
			View v = gridView.findViewById(position + 1001);
			if (v == null) {
				continue;
			}

			Animation a = new AlphaAnimation(0.0f, 1.0f);
			a.setDuration(400);
			a.setStartOffset(ai * 150);

			v.startAnimation(a);
			ai++;
		}
	}

	public void restoreSelection() {
		// Called from the loader under ThemeSetProvider's lock, so this read, the default and its
		// save are not interleaved with other holders of that lock.
		ThemeSetProvider.readBgSettings(getContext());
		// Example: "0,2,x" parses to 0, 2, -1; -1 and any index past the list end are ignored. An
		// empty string splits into one empty piece, which also becomes -1.
		String[] strings = ThemeSetProvider.sBgIndexs.split(",");
		int[] s = new int[strings.length];
		for (int j = 0; j < strings.length; j++) {
			try {
				s[j] = Integer.parseInt(strings[j]);
			} catch (NumberFormatException e) {
				s[j] = -1;
			}
		}
		for (int j = 0; j < s.length; j++) {
			if (s[j] >= 0 && s[j] < items.size()) {
				items.get(s[j]).selected = true;
			}
		}

		// The map is rebuilt empty here and receives entries only in the default case below.
		selectedMap = new LinkedHashMap<Integer, Boolean>();
		LogUtils.debug(null,
				"checkIfSelected: ThemeSetProvider.sBgIndexs ="
						+ ThemeSetProvider.sBgIndexs);
		// The default assumes items 0 to 2 exist, which the loader's three bundled resources
		// provide.
		if (ThemeSetProvider.sBgIndexs.equals("")) {
			selectedMap.put(0, true);
			selectedMap.put(1, true);
			selectedMap.put(2, true);
			items.get(0).selected = true;
			items.get(1).selected = true;
			items.get(2).selected = true;
			ThemeSetProvider.sBgIndexs = "0,1,2";
			ThemeSetProvider.sBgPath = "null,null,null";
			ThemeSetProvider.saveSettings(getContext());
		}
	}

	/** Decode a sampled or real sized bitmap for the image cache */
	public static Bitmap decodeSampled(String name) {
		Bitmap b = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// After each out-of-memory error the size doubles: 3, 6, 12, 24; the next, 48, passes 32,
		// so the loop stops and b is still null. The decoder rounds the sample size down to a
		// power of two, so 3 behaves as 2.
		int sz = 3; // start with a sample size of three
		while (true) {
			try {
				opts.inSampleSize = sz;
				b = BitmapFactory.decodeFile(name, opts);
				break;
			} catch (OutOfMemoryError e) {
				System.gc();
				// and try again with a doubled sample size
			} catch (Throwable t) {
				// Any other failure also ends the loop with b left null.
				break;
			}
			sz *= 2;
			if (sz > 32) {
				break;
			}
		}
		return b;
	}

	/** Decode a sampled or real sized bitmap for the image cache */
	public static Bitmap decodeSampledResource(Resources res, int resId) {
		Bitmap b = null;
		// A null Resources or a negative id returns null without decoding.
		if (res == null || resId < 0) {
			return b;
		}
		// Uses the same sample-size sequence and retry rules as decodeSampled.
		int sz = 3; // start with a sample size of three
		BitmapFactory.Options opts = new BitmapFactory.Options();
		while (true) {
			try {
				opts.inSampleSize = sz;
				b = BitmapFactory.decodeResource(res, resId, opts);
				break;
			} catch (OutOfMemoryError e) {
				System.gc();
				// and try again with a doubled sample size
			} catch (Throwable t) {
				break;
			}
			sz *= 2;
			if (sz > 32) {
				break;
			}
		}
		return b;
	}

	/**
	 * This method updates the selection map. When an image has been
	 * deleted, it causes index down. All back indexes are decreased.
	 * 
	 * @param position
	 *            the position will be deleted from the selection map.
	 * @return the count of indexes have been modified.
	 */
	private int removeSelectionAt(int position) {
		int ret = 0;
		// The method relies on the keys running from 0 to size minus 1. Example: keys 0–4 and
		// position 1 move the values at 2, 3, 4 to 1, 2, 3, drop key 4 and return 3.
		for (int i = position; i < (selectedMap.size() - 1); i++, ret++) {
			selectedMap.put(i, selectedMap.get((i + 1)));
			LogUtils.debug(
					null,
					"updateSelectImagesMap: position = " + i + "Value = "
							+ selectedMap.get((i + 1)));
		}

		selectedMap.remove((selectedMap.size() - 1));
		return ret;
	}

	/**
	 * Removes an item only when it is a file and its file is actually deleted. It then shifts the
	 * selection map and the adapter's cache and rebuilds the grid. pendingSave is set in every
	 * case, even when nothing was removed.
	 */
	void deleteItem(int position) {
		ImageItem item = items.get(position);
		if (item.isFile) {
			File f = new File(item.filePath);
			if (f.exists()) {
				boolean delete = f.delete();
				if (delete) {
					items.remove(position);
					int count = removeSelectionAt(position);
					adapter.referenceCache.shiftRange(position, count);
					adapter.notifyDataSetChanged();
					// Reattaching the adapter rebuilds the grid; the selection then moves to the
					// cell before the removed one.
					gridView.setAdapter(adapter);
					if (position > 0) {
						gridView.setSelection(position - 1);
					}
				}
			}
		}
		pendingSave = true;
	}

	@Override
	public void onClick(View v) {
		// Back shows the chooser's menu, then informs the listener if one is set.
		if (v == prevButton) {
			callback.showMenu();
			if (listener != null) {
				listener.onBack();
			}
		}
		// Reset does nothing until the loaded items are in the grid.
		if (v == resetButton && adapter != null) {
			LogUtils.debug(null, "mImageItemList.size() = "
					+ items.size());
			int size = items.size();
			// Each pass deletes the current last item. With size 5 it runs twice, deleting
			// positions 4 and then 3; if a delete fails, that item stays last and the next pass
			// tries it again.
			for (int i = 3; i < size; i++) {
				LogUtils.debug(null, "i =" + i);
				deleteItem((items.size() - 1));
			}
			RotateAnimation animation = new RotateAnimation(0f, -360f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(800);
			animation.setFillAfter(true);
			animation.setInterpolator(new DecelerateInterpolator());
			resetButton.startAnimation(animation);
			// Bundled positions 0 to 2 are reselected in both the map and the items, and the
			// default strings are saved directly.
			selectedMap.put(0, true);
			selectedMap.put(1, true);
			selectedMap.put(2, true);
			items.get(0).selected = true;
			items.get(1).selected = true;
			items.get(2).selected = true;
			ThemeSetProvider.sBgIndexs = "0,1,2";
			ThemeSetProvider.sBgPath = "null,null,null";
			ThemeSetProvider.saveSettings(getContext());
			// This rewrites the strings from the map only when a save is pending, for example
			// after any deletion.
			saveSelection();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds sBgIndexs from the keys set true, in map insertion order, and sBgPath from the same
	 * items' paths, then saves both. Example: map {0:true, 1:false, 3:true}, with item 3 a file at
	 * path p, gives "0,3" and "null,p".
	 */
	public void saveSelection() {
		if (pendingSave && selectedMap != null
				&& items != null) {
			String string = "";
			for (Integer key : selectedMap.keySet()) {
				LogUtils.debug(null,
						"updateSelectedInfo: mSelectImagesMap.get(i) ="
								+ selectedMap.get(key));
				boolean isSet = selectedMap.get(key);
				if (isSet) {
					if (string != "") {
						string = string + ",";
					}
					string = string + key;
				}
			}
			LogUtils.debug(null, "updateSelectedInfo: string =" + string);
			ThemeSetProvider.sBgIndexs = "";
			if (!string.equals("")) {
				String[] strings = string.split(",");
				int[] ints = new int[strings.length];
				for (int i = 0; i < strings.length; i++) {
					try {
						ints[i] = Integer.parseInt(strings[i]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				LogUtils.debug(null,
						"updateSelectedInfo: ints =" + ints);
				for (int i = 0; i < ints.length; i++) {
					if (ThemeSetProvider.sBgIndexs != "") {
						ThemeSetProvider.sBgIndexs = ThemeSetProvider.sBgIndexs + ",";
					}
					ThemeSetProvider.sBgIndexs = ThemeSetProvider.sBgIndexs + ints[i];
				}
			}

			// Paths are joined in the same key order as the indexes, so the nth index lines up
			// with the nth path.
			ThemeSetProvider.sBgPath = "";
			for (Integer key : selectedMap.keySet()) {
			    boolean isSet = selectedMap.get(key);
			    if (isSet) {
					if (ThemeSetProvider.sBgPath != "") {
						ThemeSetProvider.sBgPath = ThemeSetProvider.sBgPath + ",";
					}
					// Bundled items have no file path, so their slot reads "null", matching the
					// default "null,null,null".
					ThemeSetProvider.sBgPath = ThemeSetProvider.sBgPath
							+ items.get(key).filePath;
				}
			}

			ThemeSetProvider.saveSettings(getContext());
			LogUtils.debug(null,
					"updateSelectedInfo: ThemeSetProvider.sBgPath =" + ThemeSetProvider.sBgPath
							+ "; ThemeSetProvider.sBgIndexs = " + ThemeSetProvider.sBgIndexs);
			pendingSave = false;
		}
	}

	/**
	 * Appends a bundled-resource item, creating the list on first use; a null Resources adds
	 * nothing.
	 */
	final void addResourceItem(Resources res, int resId) {
		if (res != null) {
			if (items == null) {
				items = new ArrayList<ImageItem>();
			}
			ImageItem item = new ImageItem(this);
			item.resId = resId;
			item.resources = res;
			items.add(item);
		}
	}

	public void setOnBackListener(OnBackListener listener) {
		this.listener = listener;
	}
}
