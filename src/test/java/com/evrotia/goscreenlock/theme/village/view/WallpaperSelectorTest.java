package com.evrotia.goscreenlock.theme.village.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.village.PreviewTheme;
import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.village.crop.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSelectorTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private File folder;
	private Activity preview;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		folder = new File(BackgroundPaths.bgInListPath);
		folder.mkdirs();
		for (File f : folder.listFiles()) {
			f.delete();
		}
	}

	private File picture(String name, int width, int height) throws Exception {
		File f = new File(folder, name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The lock screen as the preview starts it, its menu opened on the wallpaper panel. */
	private WallpaperSelectorView open() throws Exception {
		preview = Robolectric.buildActivity(PreviewTheme.class).setup().get();
		SlideLockView lock = lockOf(preview);
		WallpaperSelectorView w = (WallpaperSelectorView) lock
				.findViewWithTag("WallpaperSelectorContentView");
		while (w.gridView == null) {
			Thread.sleep(10);
			idle();
		}
		lock.slideView.setVisibility(View.VISIBLE);
		lock.slideView.showMenu();
		ArrayList<View> labels = new ArrayList<View>();
		lock.slideView.findViewsWithText(labels, "Wallpaper", View.FIND_VIEWS_WITH_TEXT);
		for (View label : labels) {
			if (label.getParent() != w) {
				label.performClick();
			}
		}
		idle();
		return w;
	}

	private static SlideLockView lockOf(Activity a) {
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		return (SlideLockView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private static View cell(WallpaperSelectorView w, int position) {
		return w.gridView.findViewById(position + 1001);
	}

	private static int badge(WallpaperSelectorView w, int position, int id) {
		return cell(w, position).findViewById(id).getVisibility();
	}

	private String saved() {
		ThemeSetProvider.readBgSettings(context);
		return ThemeSetProvider.sBgIndexs + "|" + ThemeSetProvider.sBgPath;
	}

	@Test
	public void gridShowsAllImagesAndTheLockScreenOnlyTheSelectedOnes() throws Exception {
		picture("bg_3.jpg", 4, 8);
		File bg4 = picture("bg_4.jpg", 6, 10);
		WallpaperSelectorView w = open();
		assertEquals(6, w.gridView.getAdapter().getCount());
		ImageView thumb = (ImageView) cell(w, 4).findViewById(R.id.wallpaper_thumb);
		assertEquals(bg4.getPath(), ((ImageItem) thumb.getTag()).filePath);
		while (thumb.getDrawable() == null) {
			Thread.sleep(10);
			idle();
		}

		for (int position : new int[] { 0, 1, 2, 4 }) {
			cell(w, position).performClick();
		}
		assertEquals("4|" + bg4.getPath(), saved());
		assertEquals(View.VISIBLE, badge(w, 4, R.id.image_choose));
		assertEquals(View.VISIBLE, badge(w, 3, R.id.image_delete));
		assertEquals(View.GONE, badge(w, 0, R.id.image_delete));

		// the next lock screen shows the one selected picture
		BitmapDrawable bg = (BitmapDrawable) lockOf(
				Robolectric.buildActivity(PreviewTheme.class).setup().get()).getBackground();
		assertEquals(6, bg.getBitmap().getWidth());
		assertEquals(10, bg.getBitmap().getHeight());
	}

	@Test
	public void restoresTheSelectionShiftsItOnDeleteAndResets() throws Exception {
		File bg3 = picture("bg_3.jpg", 4, 8);
		File bg4 = picture("bg_4.jpg", 4, 8);
		ThemeSetProvider.sBgIndexs = "1,4";
		ThemeSetProvider.sBgPath = "null," + bg4.getPath();
		ThemeSetProvider.saveSettings(context);
		WallpaperSelectorView w = open();
		assertEquals(View.GONE, badge(w, 0, R.id.image_choose));
		assertEquals(View.VISIBLE, badge(w, 1, R.id.image_choose));
		assertEquals(View.VISIBLE, badge(w, 3, R.id.image_delete));
		assertEquals(View.VISIBLE, badge(w, 4, R.id.image_choose));

		cell(w, 3).findViewById(R.id.image_delete).performClick();
		assertFalse(bg3.exists());
		assertEquals("1,3|null," + bg4.getPath(), saved());
		idle();
		assertEquals(5, w.gridView.getAdapter().getCount());

		w.getChildAt(2).performClick();
		assertFalse(bg4.exists());
		assertEquals("0,1,2|null,null,null", saved());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aGalleryPictureIsCroppedToTheScreenIntoTheFolderAndListed() throws Exception {
		File picked = new File(context.getFilesDir(), "picked.jpg");
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", picked);
		open();
		lockOf(preview).findViewById(3 + 1001).performClick();
		idle();
		Intent started = shadowOf(preview).getNextStartedActivity();
		Activity bg = Robolectric.buildActivity(BackgroundActivity.class, started).setup().get();
		ShadowActivity.IntentForResult gallery = shadowOf(bg).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		shadowOf(bg).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		Activity crop = Robolectric.buildActivity(CropImageActivity.class,
				shadowOf(bg).getNextStartedActivity()).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();

		File out = new File(folder, "bg_3.jpg");
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		FileInputStream in = new FileInputStream(out);
		BitmapFactory.decodeStream(in, null, o);
		in.close();
		assertEquals("image/jpeg", o.outMimeType);
		assertEquals(DisplayConstants.screenWidth, o.outWidth);
		assertEquals(DisplayConstants.screenHeight, o.outHeight);

		WallpaperSelectorView w = open();
		assertEquals(out.getPath(), w.items.get(3).filePath);
		assertTrue(w.items.get(3).selected);
	}
}
