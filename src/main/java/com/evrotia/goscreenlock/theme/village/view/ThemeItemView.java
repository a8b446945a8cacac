/*
 * A theme tile for the chooser's theme row: the theme's preview image with a half-transparent
 * black overlay stacked on top, holding a corner badge. The overlay shows a download badge when
 * the theme's package is missing. For the village tile it is always shown, with an applying badge
 * instead. Installation is checked once, in the constructor.
 */
package com.evrotia.goscreenlock.theme.village.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.village.R;

final class ThemeItemView extends FrameLayout
{

    /**
     * drawableId also selects which theme package is checked.
     */
    public ThemeItemView(ThemeChooserView owner, Context context, int drawableId)
    {
        super(context);
        this.owner = owner;
        icon = new ImageView(context);
        icon.setImageResource(drawableId);
        // Icon and overlay share a scaled width of 132 and centre gravity, so the overlay covers
        // exactly the icon within the wider tile.
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(ScaleUtil.scaleWidth(132), LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(icon, iconParams);
        overlay = new FrameLayout(context);
        // The 0x80 alpha gives black at about half opacity.
        overlay.setBackgroundColor(0x80000000);
        overlay.setVisibility(GONE);
        FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(ScaleUtil.scaleWidth(132), LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(overlay, overlayParams);
        downloadIcon = new ImageView(context);
        downloadIcon.setImageResource(R.drawable.download);
        // The badge sits in the overlay's lower right corner.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        badgeParams.bottomMargin = ScaleUtil.scaleWidth(5);
        badgeParams.rightMargin = ScaleUtil.scaleWidth(10);
        overlay.addView(downloadIcon, badgeParams);
        // Each check scans the whole installed-package list. Only the tile whose drawable matches
        // runs its check, and the ocean tile checks the dodolocean package.
        if(drawableId == R.drawable.theme_urban && !ThemeChooserView.isPackageInstalled(context, "com.evrotia.goscreenlock.theme.urban"))
            overlay.setVisibility(VISIBLE);
        if(drawableId == R.drawable.theme_blossom && !ThemeChooserView.isPackageInstalled(context, "com.evrotia.goscreenlock.theme.blossom"))
            overlay.setVisibility(VISIBLE);
        if(drawableId == R.drawable.theme_ocean && !ThemeChooserView.isPackageInstalled(context, "com.evrotia.goscreenlock.theme.dodolocean"))
            overlay.setVisibility(VISIBLE);
        // The village tile never checks installation: its overlay is always shown, and the badge
        // is swapped to the applying image.
        if(drawableId == R.drawable.theme_village)
        {
            overlay.setVisibility(VISIBLE);
            downloadIcon.setImageResource(R.drawable.applying);
        }
    }

    private ImageView icon;
    private FrameLayout overlay;
    private ImageView downloadIcon;
    final ThemeChooserView owner;
}
