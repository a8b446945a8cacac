/*
 * Overlay panel on the lock screen for picking themes, wallpaper and settings. The constructor
 * stacks its parts centred in a frame over a translucent black backdrop: a row of three menu
 * labels, a centre panel, two dividers, a row of four theme tiles, and full-screen settings and
 * wallpaper panels, most of them starting hidden. showMenu and showWithAnimation reveal the menu
 * state, and the wallpaper and settings labels swap it for their own panel. hideAll, hideContent
 * and resetAnimations take parts down again. Tapping an installed theme records it in pendingTheme
 * and sends an unlock action, and applyTheme later broadcasts it. Tapping a missing theme opens
 * its store page.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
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

/**
 * Serves as the single click listener for the labels and theme tiles; onClick tells them apart by
 * object identity.
 */
public final class ThemeChooserView extends FrameLayout implements
		View.OnClickListener, ThemeApplier, ContentHider, AnimationResettable {

	public ThemeChooserView(Context context, SlideLockView owner) {
		super(context);
		themeApplied = false;
		// The 0xb4 alpha gives black at about 70 percent opacity.
		setBackgroundColor(0xb4000000);
		this.owner = owner;
		// Every size passes through ScaleUtil's width or height scaling before use.
		int rowWidth = ScaleUtil.scaleWidth(570);
		int rowHeight = ScaleUtil.scaleHeight(300);
		FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(
				rowWidth, rowHeight, Gravity.CENTER);
		// Centred; this margin lifts the row above centre, mirrored by themeRow's topMargin below.
		rowParams.bottomMargin = ScaleUtil.scaleHeight(300);
		menuRow = new LinearLayout(getContext());
		menuRow.setOrientation(LinearLayout.HORIZONTAL);
		menuRow.setGravity(Gravity.CENTER_VERTICAL);
		menuRow.setVisibility(GONE);
		addView(menuRow, rowParams);
		storeLabel = new TextView(getContext());
		storeLabel.setTextColor(Color.WHITE);
		storeLabel.setText("Theme Store");
		storeLabel.setGravity(Gravity.CENTER);
		// In pixels, so the already scaled size is not scaled again.
		storeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(28));
		storeLabel.setTypeface(SlideLockView.helveticaTypeface);
		// Each label shows its icon above the text, bounded to a scaled 120 square.
		// setCompoundDrawables uses these bounds as set, so they must be set first.
		Drawable drawable = getResources().getDrawable(
				R.drawable.theme_store_selected);
		drawable.setBounds(0, 0, ScaleUtil.scaleWidth(120),
				ScaleUtil.scaleWidth(120));
		storeLabel.setCompoundDrawablePadding(ScaleUtil.scaleWidth(20));
		storeLabel.setCompoundDrawables(null, drawable, null, null);
		storeLabel.setOnClickListener(this);
		wallpaperLabel = new TextView(getContext());
		wallpaperLabel.setTextColor(Color.WHITE);
		wallpaperLabel.setText("Wallpaper");
		wallpaperLabel.setGravity(Gravity.CENTER);
		wallpaperLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(28));
		wallpaperLabel.setTypeface(SlideLockView.helveticaTypeface);
		drawable = getResources().getDrawable(R.drawable.wallpaper_selected);
		drawable.setBounds(0, 0, ScaleUtil.scaleWidth(120),
				ScaleUtil.scaleWidth(120));
		wallpaperLabel.setCompoundDrawablePadding(ScaleUtil.scaleWidth(20));
		wallpaperLabel.setCompoundDrawables(null, drawable, null, null);
		wallpaperLabel.setOnClickListener(this);
		settingsLabel = new TextView(getContext());
		settingsLabel.setTextColor(Color.WHITE);
		settingsLabel.setText("Settings");
		settingsLabel.setGravity(Gravity.CENTER);
		settingsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(28));
		settingsLabel.setTypeface(SlideLockView.helveticaTypeface);
		drawable = getResources().getDrawable(R.drawable.settings_selected);
		drawable.setBounds(0, 0, ScaleUtil.scaleWidth(120),
				ScaleUtil.scaleWidth(120));
		settingsLabel.setCompoundDrawablePadding(ScaleUtil.scaleWidth(20));
		settingsLabel.setCompoundDrawables(null, drawable, null, null);
		settingsLabel.setOnClickListener(this);
		// The order here fixes left-to-right placement and the pop-in delays in showWithAnimation:
		// 0, 100 and 200 ms.
		addMenuItem(storeLabel);
		addMenuItem(wallpaperLabel);
		addMenuItem(settingsLabel);
		topDivider = new ImageView(context);
		topDivider.setImageResource(R.drawable.divider);
		FrameLayout.LayoutParams topDividerParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// With centre gravity, this bottom margin lifts the divider above centre; bottomDivider
		// uses the matching top margin to sit below it.
		topDividerParams.bottomMargin = ScaleUtil.scaleHeight(120);
		topDivider.setVisibility(GONE);
		addView(topDivider, topDividerParams);
		topPanel = new CenterPanel(context);
		int panelWidth = ScaleUtil.scaleWidth(520);
		int panelHeight = ScaleUtil.scaleHeight(150);
		FrameLayout.LayoutParams topPanelParams = new FrameLayout.LayoutParams(
				panelWidth, panelHeight, Gravity.CENTER);
		topPanel.setVisibility(GONE);
		addView(topPanel, topPanelParams);
		settingsPanel = new SettingsPanel(context, this);
		settingsPanel.setInfoBar(owner.getInfoBar());
		FrameLayout.LayoutParams settingsParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		settingsPanel.setVisibility(GONE);
		addView(settingsPanel, settingsParams);
		wallpaperPanel = new WallpaperSelectorView(context, this);
		FrameLayout.LayoutParams wallpaperParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		wallpaperPanel.setVisibility(GONE);
		addView(wallpaperPanel, wallpaperParams);
		bottomDivider = new ImageView(getContext());
		bottomDivider.setImageResource(R.drawable.divider);
		FrameLayout.LayoutParams bottomDividerParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		bottomDividerParams.topMargin = ScaleUtil.scaleHeight(120);
		// Unlike the other parts, the bottom divider starts out visible.
		bottomDivider.setVisibility(VISIBLE);
		addView(bottomDivider, bottomDividerParams);
		rowWidth = ScaleUtil.scaleWidth(700);
		rowHeight = ScaleUtil.scaleHeight(300);
		rowParams = new FrameLayout.LayoutParams(rowWidth, rowHeight,
				Gravity.CENTER);
		rowParams.topMargin = ScaleUtil.scaleHeight(300);
		themeRow = new LinearLayout(getContext());
		themeRow.setOrientation(LinearLayout.HORIZONTAL);
		themeRow.setGravity(Gravity.CENTER);
		themeRow.setVisibility(GONE);
		addView(themeRow, rowParams);
		// Each tile checks its own theme's installation while it is being built here.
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
		// Tile order sets the pop-in delays in showWithAnimation: 450, 520, 590 and 660 ms.
		addThemeItem(urbanItem);
		addThemeItem(blossomItem);
		addThemeItem(oceanItem);
		addThemeItem(villageItem);
		// Checks in the background whether the Play Store is installed
		new Thread(new MarketCheckTask(this)).start();
	}

	/**
	 * Null items are skipped. Each tile's height, like its width, is scaled by screen width, so
	 * the tile keeps its aspect ratio across screens.
	 */
	private void addThemeItem(ThemeItemView item) {
		if (item != null) {
			item.setLayoutParams(new FrameLayout.LayoutParams(
					ScaleUtil.scaleWidth(155), ScaleUtil.scaleWidth(210)));
			themeRow.addView(item);
		}
	}

	/**
	 * Labels get a fixed scaled width of 190 and wrap their height; null items are ignored.
	 */
	private void addMenuItem(TextView item) {
		if (item != null) {
			item.setLayoutParams(new FrameLayout.LayoutParams(
					ScaleUtil.scaleWidth(190), LayoutParams.WRAP_CONTENT));
			menuRow.addView(item);
		}
	}

	/**
	 * Restores the menu state in one step with no animation. It also expands the owner's add
	 * button and hides both sub-panels.
	 */
	public final void showMenu() {
		owner.expandAddButton();
		topPanel.setVisibility(VISIBLE);
		menuRow.setVisibility(VISIBLE);
		themeRow.setVisibility(VISIBLE);
		topDivider.setVisibility(VISIBLE);
		bottomDivider.setVisibility(VISIBLE);
		settingsPanel.setVisibility(GONE);
		wallpaperPanel.setVisibility(GONE);
	}

	@Override
	public final void onClick(View view) {
		// The store label asks, through AppUtils, for an unlock that opens the locker app's theme
		// manager activity.
		if (view == storeLabel) {
			AppUtils
					.sendUnlockBroadcast(
							getContext(),
							"com.evrotia.goscreenlock",
							"com.evrotia.golocker.diy.themescan.ThemeManageActivity",
							null);
		} else if (view == wallpaperLabel) {
			// Wallpaper and settings follow one pattern: collapse the add button, hide every menu
			// part, then show and animate only the chosen panel.
			owner.collapseAddButton();
			topPanel.setVisibility(GONE);
			menuRow.setVisibility(GONE);
			themeRow.setVisibility(GONE);
			topDivider.setVisibility(GONE);
			bottomDivider.setVisibility(GONE);
			wallpaperPanel.setVisibility(VISIBLE);
			wallpaperPanel.animateVisibleItems();
		} else if (view == settingsLabel) {
			owner.collapseAddButton();
			topPanel.setVisibility(GONE);
			menuRow.setVisibility(GONE);
			themeRow.setVisibility(GONE);
			topDivider.setVisibility(GONE);
			bottomDivider.setVisibility(GONE);
			settingsPanel.setVisibility(VISIBLE);
			// Settings rows pop in 80 ms apart: child 0 starts at once and child 3 after 240 ms.
			for (int i = 0; i < settingsPanel.getChildCount(); i++) {
				settingsPanel.getChildAt(i).startAnimation(createPopAnimation(i * 80));
			}

		} else if (view == urbanItem) {
			// For an installed theme, the tile marks it as chosen and unlocks, and applyTheme
			// sends the broadcast later. For a missing theme, it opens the store page instead.
			if (isPackageInstalled(getContext(),
					"com.evrotia.goscreenlock.theme.urban")) {
				themeApplied = true;
				AppUtils.sendUnlockAction(getContext(), "");
				pendingTheme = "com.evrotia.goscreenlock.theme.urban";
			} else {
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
			// The ocean tile maps to the dodolocean package, as in ThemeItemView. The village tile
			// matches no branch here.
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
	 * Unlike showMenu, this leaves the sub-panels and the add button alone and stages the pop-ins.
	 * Menu items start at 0, 100 and 200 ms, centre panel children from 300 ms and theme tiles
	 * from 450 ms, 70 ms apart.
	 */
	public final void showWithAnimation() {
		topPanel.setVisibility(VISIBLE);
		menuRow.setVisibility(VISIBLE);
		themeRow.setVisibility(VISIBLE);
		topDivider.setVisibility(VISIBLE);
		bottomDivider.setVisibility(VISIBLE);
		for (int i = 0; i < menuRow.getChildCount(); i++) {
			menuRow.getChildAt(i).startAnimation(createPopAnimation(i * 100));
		}

		for (int i = 0; i < topPanel.getChildCount(); i++) {
			topPanel.getChildAt(i).startAnimation(createPopAnimation(i * 70 + 300));
		}

		for (int i = 0; i < themeRow.getChildCount(); i++) {
			themeRow.getChildAt(i).startAnimation(createPopAnimation(i * 70 + 450));
		}

	}

	/**
	 * Hides only the menu parts; the settings and wallpaper panels keep their current visibility.
	 */
	public final void hideAll() {
		topPanel.setVisibility(GONE);
		menuRow.setVisibility(GONE);
		themeRow.setVisibility(GONE);
		topDivider.setVisibility(GONE);
		bottomDivider.setVisibility(GONE);
	}

	/**
	 * Grows the view from zero to full size about its own centre over 500 ms, overshooting, after
	 * startOffset ms.
	 */
	private static Animation createPopAnimation(int startOffset) {
		Animation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		animation.setDuration(500L);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setStartOffset(startOffset);
		return animation;
	}

	@Override
	public final void hideContent() {
		// Stops any running or pending pop animation on each child before hiding both sub-panels,
		// then refreshes the centre panel.
		for (int i = 0; i < settingsPanel.getChildCount(); i++) {
			settingsPanel.getChildAt(i).clearAnimation();
		}

		settingsPanel.setVisibility(GONE);
		for (int i = 0; i < wallpaperPanel.getChildCount(); i++) {
			wallpaperPanel.getChildAt(i).clearAnimation();
		}

		wallpaperPanel.setVisibility(GONE);
		topPanel.refresh();
	}

	@Override
	public final void resetAnimations() {
		// Does the same teardown as hideContent but without the refresh. It also clears
		// themeApplied, so applyTheme does nothing until a new installed theme is tapped.
		for (int i = 0; i < settingsPanel.getChildCount(); i++) {
			settingsPanel.getChildAt(i).clearAnimation();
		}

		settingsPanel.setVisibility(GONE);
		for (int i = 0; i < wallpaperPanel.getChildCount(); i++) {
			wallpaperPanel.getChildAt(i).clearAnimation();
		}

		wallpaperPanel.setVisibility(GONE);
		themeApplied = false;
	}

	private Intent buildMarketIntent(String packageName) {
		try {
			Intent intent;
			if (marketInstalled) {
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + packageName));
				intent.setPackage("com.android.vending");
			} else {
				intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return intent;
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return intent;
		}
	}

	/**
	 * Scans every installed package for an exact name match. Any exception from the package
	 * manager is printed and gives false. Called both on the UI side and from MarketCheckTask's
	 * thread.
	 */
	static boolean isPackageInstalled(Context context, String packageName) {
		boolean installed = false;
		PackageManager packageManager = context.getPackageManager();
		try {
			// Packages removed with their data kept also count.
			for (PackageInfo info : packageManager.getInstalledPackages(
					PackageManager.GET_UNINSTALLED_PACKAGES)) {
				if (info.packageName.equals(packageName))
					installed = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return installed;
	}

	@Override
	public final void applyTheme() {
		// Requires both a picked package and the themeApplied flag to be set.
		if (pendingTheme == null || !themeApplied)
			return;
		try {
			// Sends the package name in the newtheme extra; any failure while sending is
			// swallowed.
			Intent intent = new Intent(
					"com.gau.go.launcherex_action_send_to_golock");
			intent.putExtra("newtheme", pendingTheme);
			getContext().sendBroadcast(intent);

		} catch (Exception e) {
		}

	}

	private ImageView topDivider;
	private ImageView bottomDivider;
	private LinearLayout menuRow;
	private LinearLayout themeRow;
	private TextView storeLabel;
	private TextView wallpaperLabel;
	private TextView settingsLabel;
	/**
	 * Centre panel shown between the dividers; hideContent refreshes it.
	 */
	private CenterPanel topPanel;
	private SettingsPanel settingsPanel;
	private WallpaperSelectorView wallpaperPanel;
	private ThemeItemView urbanItem;
	private ThemeItemView blossomItem;
	private ThemeItemView oceanItem;
	private ThemeItemView villageItem;
	private SlideLockView owner;
	/**
	 * Package name of the last installed theme tapped; set in onClick and read by applyTheme.
	 */
	private String pendingTheme;
	/**
	 * True from a tap on an installed theme until resetAnimations runs.
	 */
	private boolean themeApplied;
	/**
	 * Package-private so MarketCheckTask can set it from its background thread. It stays false
	 * until that check finishes.
	 */
	boolean marketInstalled;
}
