package com.evrotia.goscreenlock.theme.village.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.village.R;

final class ThemeItemView extends FrameLayout
{

    /**
     * i is a drawable id and also selects which theme package is checked.
     */
    public ThemeItemView(ThemeChooserView owner, Context context, int i)
    {
        super(context);
        this.owner = owner;
        icon = new ImageView(context);
        icon.setImageResource(i);
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(ScaleUtil.scaleWidth(132), -1, 17);
        addView(icon, layoutparams);
        // Same width and centring as icon, so it covers it exactly; 0x80000000 is half-opaque
        // black.
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x80000000);
        overlay.setVisibility(8);
        android.widget.FrameLayout.LayoutParams layoutparams1 = new android.widget.FrameLayout.LayoutParams(ScaleUtil.scaleWidth(132), -1, 17);
        addView(overlay, layoutparams1);
        downloadIcon = new ImageView(context);
        downloadIcon.setImageResource(R.drawable.download);
        // Gravity 85 is BOTTOM|RIGHT: the badge sits in the overlay's lower right corner.
        android.widget.FrameLayout.LayoutParams layoutparams2 = new android.widget.FrameLayout.LayoutParams(-2, -2, 85);
        layoutparams2.bottomMargin = ScaleUtil.scaleWidth(5);
        layoutparams2.rightMargin = ScaleUtil.scaleWidth(10);
        overlay.addView(downloadIcon, layoutparams2);
        // Dims the item with a download badge when the theme package is not installed.
        if(i == R.drawable.theme_urban && !ThemeChooserView.isPackageInstalled(context, "com.evrotia.goscreenlock.theme.urban"))
            overlay.setVisibility(0);
        if(i == R.drawable.theme_blossom && !ThemeChooserView.isPackageInstalled(context, "com.evrotia.goscreenlock.theme.blossom"))
            overlay.setVisibility(0);
        if(i == R.drawable.theme_ocean && !ThemeChooserView.isPackageInstalled(context, "com.evrotia.goscreenlock.theme.dodolocean"))
            overlay.setVisibility(0);
        // This package's own theme is always overlaid, with the applying badge instead.
        if(i == R.drawable.theme_village)
        {
            overlay.setVisibility(0);
            downloadIcon.setImageResource(R.drawable.applying);
        }
    }

    private ImageView icon;
    private FrameLayout overlay;
    private ImageView downloadIcon;
    final ThemeChooserView owner;
}
