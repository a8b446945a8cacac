/*
 * Shows a three-page guide whose pages are inflated from one layout and given their own image,
 * text and install listener. A separate thread drives auto-play and stops once autoPlayStopped is
 * set, which any touch on the pager or onDestroy does. The first launch also arms a one-day alarm
 * for the launcher notice, and an intent extra can open the launcher's store page straight away.
 */
package com.evrotia.goscreenlock.theme.village.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.AdNotifyHelper;
import com.evrotia.goscreenlock.theme.village.GOScreenLockInstallDialog;
import com.evrotia.goscreenlock.theme.village.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：自动轮播主题介绍，按钮提示安装锁屏或预览主题
 */
public class ViewPageActivity extends Activity {

	/**
	 * PAGE_IMAGES, PAGE_TEXTS and installListeners are indexed by the same i, so all three must
	 * keep the same length.
	 */
	private static final int[] PAGE_IMAGES = { R.drawable.guide_page_1, R.drawable.guide_page_2,
			R.drawable.guide_page_3 };
	private static final int[] PAGE_TEXTS = { R.string.guide_page_1, R.string.guide_page_2,
			R.string.guide_page_3 };

	/**
	 * Volatile so that a write on the UI thread is seen by the auto-play thread.
	 */
	volatile boolean autoPlayStopped = false;
	AutoPlayHandler autoPlayHandler;
	private ViewPager viewPager;
	private Thread autoPlayThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 从通知进来时打开桌面的市场页面
		if (getIntent().getIntExtra("type_download_launcher", 0) == 1) {
			GOScreenLockInstallDialog.openStore(this, AdNotifyHelper.LAUNCHER_PACKAGE);
		}
		setContentView(R.layout.guide_main);

		View.OnClickListener[] installListeners = { new InstallOnClickListener(this),
				new InstallDialogClickListener(this), new InstallAndFinishClickListener(this) };
		List<View> pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < PAGE_IMAGES.length; i++) {
			View page = inflater.inflate(R.layout.guide_page, null);
			((ImageView) page.findViewById(R.id.guide_page_image)).setImageResource(PAGE_IMAGES[i]);
			((TextView) page.findViewById(R.id.guide_page_text)).setText(PAGE_TEXTS[i]);
			page.findViewById(R.id.guide_page_install).setOnClickListener(installListeners[i]);
			pageViews.add(page);
		}
		viewPager = (ViewPager) findViewById(R.id.guide_pager);
		viewPager.setAdapter(new GuidePagerAdapter(pageViews));
		// Reflection swaps the pager's private scroller for FixedDurationScroller. If that fails,
		// the error is logged and the default scroller stays.
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(viewPager, new FixedDurationScroller(this, new DecelerateInterpolator()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 用户翻页时停止轮播
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				autoPlayStopped = true;
				// Returning false lets the pager still handle the swipe; the touch only stops
				// auto-play.
				return false;
			}
		});
		findViewById(R.id.guide_start).setOnClickListener(new InstallAndFinishListener(this));
		findViewById(R.id.guide_preview).setOnClickListener(new PreviewThemeClickListener(this));

		// 第一次启动时定下第一条通知
		SharedPreferences prefs = getSharedPreferences("guide", MODE_PRIVATE);
		// first_start defaults to true and is set to false before scheduling, so the alarm is
		// armed once per install data. commit writes synchronously.
		if (prefs.getBoolean("first_start", true)) {
			prefs.edit().putBoolean("first_start", false).commit();
			// 24 * 3600 * 1000L is 86,400,000 ms, one day; the L keeps the product a long.
			AdNotifyHelper.scheduleAlarm(this, 24 * 3600 * 1000L, ".action.launcher_ad_first");
		}

		autoPlayHandler = new AutoPlayHandler(this);
		autoPlayThread = new Thread(new AutoScrollRunnable(this));
		autoPlayThread.start();
	}

	@Override
	protected void onDestroy() {
		autoPlayStopped = true;
		// The flag is set before the interrupt, so a thread woken from a sleep sees it as stopped.
		autoPlayThread.interrupt();
		super.onDestroy();
	}

	/**
	 * 翻到下一页，最后一页之后回到第一页
	 */
	static void showNextPage(ViewPageActivity activity) {
		ViewPager pager = activity.viewPager;
		// Wraps around with the modulo: on the third of three pages, (2 + 1) % 3 goes back to page
		// 0.
		pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
	}
}
