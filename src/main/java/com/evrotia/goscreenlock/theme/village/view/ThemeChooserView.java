package com.evrotia.goscreenlock.theme.village.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.util.AppUtils;

import java.util.Iterator;

public final class ThemeChooserView extends FrameLayout implements
		View.OnClickListener, ThemeApplier, ContentHider, AnimationResettable {

	/**
	 * Builds all children hidden except bottomDivider; showMenu or showWithAnimation reveals the
	 * menu and theme rows. owner must be non-null, as getInfoBar is read here.
	 */
	public ThemeChooserView(Context context, SlideLockView owner) {
		super(context);
		themeApplied = false;
		// ARGB: black at alpha 0xb4, about 71% opaque.
		setBackgroundColor(0xb4000000);
		this.owner = owner;
		int rowWidth = ScaleUtil.scaleWidth(570);
		int rowHeight = ScaleUtil.scaleHeight(300);
		FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
				rowWidth, rowHeight, 17);
		// Gravity 17 centres the row; this margin lifts it above centre, mirrored by themeRow's
		// topMargin below.
		layoutparams.bottomMargin = ScaleUtil.scaleHeight(300);
		(menuRow = new LinearLayout(getContext())).setOrientation(0);
		menuRow.setGravity(16);
		menuRow.setVisibility(8);
		addView(menuRow, layoutparams);
		storeLabel = new TextView(getContext());
		storeLabel.setTextColor(-1);
		storeLabel.setText("Theme Store");
		storeLabel.setGravity(17);
		// Unit 0 is pixels, so the already scaled size is not scaled again.
		storeLabel.setTextSize(0, ScaleUtil.scaleWidth(28));
		storeLabel.setTypeface(SlideLockView.helveticaTypeface);
		Drawable drawable = getResources().getDrawable(
				R.drawable.theme_store_selected);
		// setCompoundDrawables uses the drawable's existing bounds, so they must be set first.
		drawable.setBounds(0, 0, ScaleUtil.scaleWidth(120),
				ScaleUtil.scaleWidth(120));
		storeLabel.setCompoundDrawablePadding(ScaleUtil.scaleWidth(20));
		storeLabel.setCompoundDrawables(null, drawable, null, null);
		storeLabel.setOnClickListener(this);
		wallpaperLabel = new TextView(getContext());
		wallpaperLabel.setTextColor(-1);
		wallpaperLabel.setText("Wallpaper");
		wallpaperLabel.setGravity(17);
		wallpaperLabel.setTextSize(0, ScaleUtil.scaleWidth(28));
		wallpaperLabel.setTypeface(SlideLockView.helveticaTypeface);
		drawable = getResources().getDrawable(R.drawable.wallpaper_selected);
		drawable.setBounds(0, 0, ScaleUtil.scaleWidth(120),
				ScaleUtil.scaleWidth(120));
		wallpaperLabel.setCompoundDrawablePadding(ScaleUtil.scaleWidth(20));
		wallpaperLabel.setCompoundDrawables(null, drawable, null, null);
		wallpaperLabel.setOnClickListener(this);
		settingsLabel = new TextView(getContext());
		settingsLabel.setTextColor(-1);
		settingsLabel.setText("Settings");
		settingsLabel.setGravity(17);
		settingsLabel.setTextSize(0, ScaleUtil.scaleWidth(28));
		settingsLabel.setTypeface(SlideLockView.helveticaTypeface);
		drawable = getResources().getDrawable(R.drawable.settings_selected);
		drawable.setBounds(0, 0, ScaleUtil.scaleWidth(120),
				ScaleUtil.scaleWidth(120));
		settingsLabel.setCompoundDrawablePadding(ScaleUtil.scaleWidth(20));
		settingsLabel.setCompoundDrawables(null, drawable, null, null);
		settingsLabel.setOnClickListener(this);
		addMenuItem(storeLabel);
		addMenuItem(wallpaperLabel);
		addMenuItem(settingsLabel);
		topDivider = new ImageView(context);
		topDivider.setImageResource(R.drawable.divider);
		FrameLayout.LayoutParams layoutparams1 = new FrameLayout.LayoutParams(
				-2, -2, 17);
		layoutparams1.bottomMargin = ScaleUtil.scaleHeight(120);
		topDivider.setVisibility(8);
		addView(topDivider, layoutparams1);
		topPanel = new CenterPanel(context);
		int menuItemWidth = ScaleUtil.scaleWidth(520);
		int menuItemHeight = ScaleUtil.scaleHeight(150);
		FrameLayout.LayoutParams layoutparams2 = new FrameLayout.LayoutParams(
				menuItemWidth, menuItemHeight, 17);
		topPanel.setVisibility(8);
		addView(topPanel, layoutparams2);
		settingsPanel = new SettingsPanel(context, this);
		// Depends on owner being assigned above.
		settingsPanel.setInfoBar(owner.getInfoBar());
		FrameLayout.LayoutParams layoutparams3 = new FrameLayout.LayoutParams(
				-1, -1, 17);
		settingsPanel.setVisibility(8);
		addView(settingsPanel, layoutparams3);
		wallpaperPanel = new WallpaperSelectorView(context, this);
		FrameLayout.LayoutParams layoutparams4 = new FrameLayout.LayoutParams(
				-1, -1, 17);
		wallpaperPanel.setVisibility(8);
		addView(wallpaperPanel, layoutparams4);
		(bottomDivider = new ImageView(getContext()))
				.setImageResource(R.drawable.divider);
		FrameLayout.LayoutParams layoutparams5 = new FrameLayout.LayoutParams(
				-2, -2, 17);
		layoutparams5.topMargin = ScaleUtil.scaleHeight(120);
		bottomDivider.setVisibility(0);
		addView(bottomDivider, layoutparams5);
		rowWidth = ScaleUtil.scaleWidth(700);
		rowHeight = ScaleUtil.scaleHeight(300);
		layoutparams = new FrameLayout.LayoutParams(rowWidth, rowHeight,
				17);
		layoutparams.topMargin = ScaleUtil.scaleHeight(300);
		themeRow = new LinearLayout(getContext());
		themeRow.setOrientation(0);
		themeRow.setGravity(17);
		themeRow.setVisibility(8);
		addView(themeRow, layoutparams);
		urbanItem = new ThemeItemView(this, getContext(),
				R.drawable.theme_urban);
		urbanItem.setOnClickListener(this);
		blossomItem = new ThemeItemView(this, getContext(),
				R.drawable.theme_blossom);
		blossomItem.setOnClickListener(this);
		oceanItem = new ThemeItemView(this, getContext(),
				R.drawable.theme_ocean);
		oceanItem.setOnClickListener(this);
		villageItem = new ThemeItemView(this, getContext(),
				R.drawable.theme_village);
		villageItem.setOnClickListener(this);
		addThemeItem(urbanItem);
		addThemeItem(blossomItem);
		addThemeItem(oceanItem);
		addThemeItem(villageItem);
		// Checks in the background whether the Play Store is installed
		new Thread(new MarketCheckTask(this)).start();
	}

	/**
	 * Null items are skipped. Each item is 155 by 210 scaled units.
	 */
	private void addThemeItem(ThemeItemView item) {
		if (item != null) {
			item.setLayoutParams(new FrameLayout.LayoutParams(
					ScaleUtil.scaleWidth(155), ScaleUtil.scaleWidth(210)));
			themeRow.addView(item);
		}
	}

	private void addMenuItem(TextView item) {
		if (item != null) {
			item.setLayoutParams(new FrameLayout.LayoutParams(
					ScaleUtil.scaleWidth(190), -2));
			menuRow.addView(item);
		}
	}

	public final void showMenu() {
		owner.expandAddButton();
		topPanel.setVisibility(0);
		menuRow.setVisibility(0);
		themeRow.setVisibility(0);
		topDivider.setVisibility(0);
		bottomDivider.setVisibility(0);
		settingsPanel.setVisibility(8);
		wallpaperPanel.setVisibility(8);
	}

	/**
	 * villageItem has no branch, so clicking the current theme does nothing. An installed theme is
	 * only recorded and an unlock requested; applyTheme sends it later.
	 */
	@Override
	public final void onClick(View view) {
		// Opens the manager activity in the locker package; the panels stay as they are.
		if (view == storeLabel) {
			AppUtils
					.sendUnlockBroadcast(
							getContext(),
							"com.evrotia.goscreenlock",
							"com.evrotia.golocker.diy.themescan.ThemeManageActivity",
							null);
		} else if (view == wallpaperLabel) {
			// Hides the whole menu layer before showing the wallpaper panel, so only one layer is
			// visible.
			owner.collapseAddButton();
			topPanel.setVisibility(8);
			menuRow.setVisibility(8);
			themeRow.setVisibility(8);
			topDivider.setVisibility(8);
			bottomDivider.setVisibility(8);
			wallpaperPanel.setVisibility(0);
			wallpaperPanel.animateVisibleItems();
		} else if (view == settingsLabel) {
			owner.collapseAddButton();
			topPanel.setVisibility(8);
			menuRow.setVisibility(8);
			themeRow.setVisibility(8);
			topDivider.setVisibility(8);
			bottomDivider.setVisibility(8);
			settingsPanel.setVisibility(0);
			// Staggers children 80 ms apart: 0, 80, 160 and so on.
			for (int i = 0; i < settingsPanel.getChildCount(); i++) {
				View view1 = settingsPanel.getChildAt(i);
				view1.startAnimation(createPopAnimation(i * 80));
			}

		} else if (view == urbanItem) {
			if (isPackageInstalled(getContext(),
					"com.evrotia.goscreenlock.theme.urban")) {
				// Both themeApplied and pendingTheme must be set, or applyTheme does nothing.
				themeApplied = true;
				AppUtils.sendUnlockAction(getContext(), "");
				pendingTheme = "com.evrotia.goscreenlock.theme.urban";
			} else {
				// Not installed: opens the store page for the package instead.
				AppUtils
						.sendUnlockBroadcast(
								getContext(),
								null,
								null,
								buildMarketIntent("com.evrotia.goscreenlock.theme.urban"));
			}
		} else if (view == blossomItem) {
			if (isPackageInstalled(getContext(),
					"com.evrotia.goscreenlock.theme.blossom")) {
				themeApplied = true;
				pendingTheme = "com.evrotia.goscreenlock.theme.blossom";
				AppUtils.sendUnlockAction(getContext(), "");
			} else {
				AppUtils
						.sendUnlockBroadcast(
								getContext(),
								null,
								null,
								buildMarketIntent("com.evrotia.goscreenlock.theme.blossom"));
			}
		} else if (view == oceanItem) {
			if (isPackageInstalled(getContext(),
					"com.evrotia.goscreenlock.theme.dodolocean")) {
				themeApplied = true;
				pendingTheme = "com.evrotia.goscreenlock.theme.dodolocean";
				AppUtils.sendUnlockAction(getContext(), "");
			} else {
				AppUtils
						.sendUnlockBroadcast(
								getContext(),
								null,
								null,
								buildMarketIntent("com.evrotia.goscreenlock.theme.dodolocean"));
			}
		}
	}

	/**
	 * Start offsets: menu items at 0, 100, 200 ms; topPanel children from 300 ms in 70 ms steps;
	 * theme items at 450, 520, 590, 660 ms.
	 */
	public final void showWithAnimation() {
		topPanel.setVisibility(0);
		menuRow.setVisibility(0);
		themeRow.setVisibility(0);
		topDivider.setVisibility(0);
		bottomDivider.setVisibility(0);
		for (int i = 0; i < menuRow.getChildCount(); i++) {
			View view = menuRow.getChildAt(i);
			view.startAnimation(createPopAnimation(i * 100));
		}

		for (int j = 0; j < topPanel.getChildCount(); j++) {
			View view1 = topPanel.getChildAt(j);
			view1.startAnimation(createPopAnimation(j * 70 + 300));
		}

		for (int k = 0; k < themeRow.getChildCount(); k++) {
			View view2 = themeRow.getChildAt(k);
			view2.startAnimation(createPopAnimation(k * 70 + 450));
		}

	}

	public final void hideAll() {
		topPanel.setVisibility(8);
		menuRow.setVisibility(8);
		themeRow.setVisibility(8);
		topDivider.setVisibility(8);
		bottomDivider.setVisibility(8);
	}

	/**
	 * Grows the view from zero to full size about its own centre over 500 ms, overshooting; i is
	 * the start delay in ms.
	 */
	private static Animation createPopAnimation(int i) {
		Animation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1,
				0.5F, 1, 0.5F);
		animation.setDuration(500L);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setStartOffset(i);
		return animation;
	}

	/**
	 * Unlike resetAnimations, keeps themeApplied and refreshes topPanel.
	 */
	@Override
	public final void hideContent() {
		for (int i = 0; i < settingsPanel.getChildCount(); i++) {
			View view = settingsPanel.getChildAt(i);
			view.clearAnimation();
		}

		settingsPanel.setVisibility(8);
		for (int j = 0; j < wallpaperPanel.getChildCount(); j++) {
			View view1 = wallpaperPanel.getChildAt(j);
			view1.clearAnimation();
		}

		wallpaperPanel.setVisibility(8);
		topPanel.refresh();
	}

	/**
	 * Clears themeApplied, so a later applyTheme sends nothing until another installed theme is
	 * picked.
	 */
	@Override
	public final void resetAnimations() {
		for (int i = 0; i < settingsPanel.getChildCount(); i++) {
			View view = settingsPanel.getChildAt(i);
			view.clearAnimation();
		}

		settingsPanel.setVisibility(8);
		for (int j = 0; j < wallpaperPanel.getChildCount(); j++) {
			View view1 = wallpaperPanel.getChildAt(j);
			view1.clearAnimation();
		}

		wallpaperPanel.setVisibility(8);
		themeApplied = false;
	}

	/**
	 * Uses the market: scheme with the vending package when available, else the web URL; any
	 * exception also yields the web URL.
	 */
	private Intent buildMarketIntent(String s) {
		try {
			Intent intent;
			if (marketInstalled) {
				intent = new Intent("android.intent.action.VIEW",
						Uri.parse((new StringBuilder("market://details?id="))
								.append(s).toString()));
				intent.setPackage("com.android.vending");
			} else {
				intent = new Intent(
						"android.intent.action.VIEW",
						Uri.parse((new StringBuilder(
								"http://play.google.com/store/apps/details?id="))
								.append(s).toString()));
			}
			// 0x10000000 is FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(0x10000000);
			return intent;
		} catch (Exception exception) {
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse((new StringBuilder(
							"http://play.google.com/store/apps/details?id="))
							.append(s).toString()));
			intent.setFlags(0x10000000);
			return intent;
		}
	}

	/**
	 * Scans the whole package list without stopping at a match; any exception yields false.
	 */
	static boolean isPackageInstalled(Context context, String s) {
		boolean flag = false;
		PackageManager packagemanager = context.getPackageManager();
		try {
			// 8192 is GET_UNINSTALLED_PACKAGES, so packages removed with data kept also count.
			Iterator iterator = packagemanager.getInstalledPackages(8192)
					.iterator();
			do {
				if (!iterator.hasNext())
					break;
				PackageInfo packageinfo = (PackageInfo) iterator.next();
				if (packageinfo.packageName.equals(s))
					flag = true;
			} while (true);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return flag;
	}

	/**
	 * Returns unless a theme was picked and not reset since; broadcast failures are ignored.
	 */
	@Override
	public final void applyTheme() {
		if (pendingTheme == null || !themeApplied)
			return;
		String s = pendingTheme;
		if (s != null) {
			try {
				String s1 = s;
				Intent intent = new Intent(
						"com.gau.go.launcherex_action_send_to_golock");
				intent.putExtra("newtheme", s1);
				getContext().sendBroadcast(intent);

			} catch (Exception exception) {
			}
		}

	}

	private ImageView topDivider;
	private ImageView bottomDivider;
	private LinearLayout menuRow;
	private LinearLayout themeRow;
	private TextView storeLabel;
	private TextView wallpaperLabel;
	private TextView settingsLabel;
	private CenterPanel topPanel;
	private SettingsPanel settingsPanel;
	private WallpaperSelectorView wallpaperPanel;
	private ThemeItemView urbanItem;
	private ThemeItemView blossomItem;
	private ThemeItemView oceanItem;
	private ThemeItemView villageItem;
	private SlideLockView owner;
	private String pendingTheme;
	private boolean themeApplied;
	/**
	 * Written once by MarketCheckTask on a background thread; stays false until that check
	 * finishes, so buildMarketIntent uses the web URL meanwhile.
	 */
	boolean marketInstalled;
}
