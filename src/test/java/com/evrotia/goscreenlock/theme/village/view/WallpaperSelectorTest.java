/*
 * Exercises the wallpaper picker inside the lock screen the way a user reaches it: a fresh preview
 * activity, the + button, then the Wallpaper label, with touches sent through the activity window.
 * Test pictures are written as JPEGs into the wallpaper folder, which setUp empties, and the
 * selection is read back through ThemeSetProvider as comma-separated indexes and paths, with
 * "null" for bundled entries. The grid lists the three bundled pictures, then the folder's
 * pictures, then the add cell. Gallery picks go through BackgroundActivity and CropImageActivity,
 * and their results are handed back by hand.
 */
package com.evrotia.goscreenlock.theme.village.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrotia.goscreenlock.theme.village.PreviewTheme;
import com.evrotia.goscreenlock.theme.village.R;
import com.evrotia.goscreenlock.theme.village.ThemeSetProvider;
import com.evrotia.goscreenlock.theme.village.crop.CropImageActivity;

import java.awt.Graphics;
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
	/**
	 * Set by open and used by tap, so tap works only after open.
	 */
	private Activity preview;
	/**
	 * Set by pickForCrop and used by answer, so answer needs pickForCrop first.
	 */
	private Activity background;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		folder = new File(BackgroundPaths.bgInListPath);
		folder.mkdirs();
		// Removes pictures left by earlier tests; listFiles returns null if the folder could not
		// be made, and the loop would then throw.
		for (File f : folder.listFiles()) {
			f.delete();
		}
	}

	private File picture(String name, int width, int height) throws Exception {
		File f = new File(folder, name);
		// A solid red RGB picture of the given size, saved as a JPEG under the given name.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(java.awt.Color.RED);
		g.fillRect(0, 0, width, height);
		ImageIO.write(image, "jpg", f);
		return f;
	}

	/** A finger on the middle of the view, through the window. */
	private void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The centre of the view in window coordinates; dispatching through the activity lets the
		// window route the touch as for a real finger, so a view covering this point would take
		// it.
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		preview.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static void idle() {
		// Moves the main looper clock on by one second and runs whatever falls due, short delayed
		// posts included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The lock screen as the preview starts it; + and then Wallpaper touched, as a user does. */
	private WallpaperSelectorView open() throws Exception {
		// Each call builds a new preview and replaces the preview field, so later taps go to this
		// one.
		preview = Robolectric.buildActivity(PreviewTheme.class).setup().get();
		SlideLockView lock = lockOf(preview);
		WallpaperSelectorView w = (WallpaperSelectorView) lock
				.findViewWithTag("WallpaperSelectorContentView");
		// The selector fills its grid asynchronously; this waits with no limit, so the test hangs
		// if the grid never appears.
		while (w.gridView == null) {
			Thread.sleep(10);
			idle();
		}
		tap(lock.addButton);
		ArrayList<View> labels = new ArrayList<View>();
		lock.slideView.findViewsWithText(labels, "Wallpaper", View.FIND_VIEWS_WITH_TEXT);
		// Taps every "Wallpaper" text except the ones inside the selector itself, which leaves the
		// menu entry.
		for (View label : labels) {
			if (label.getParent() != w) {
				tap(label);
			}
		}
		assertTrue(w.isShown());
		return w;
	}

	private static SlideLockView lockOf(Activity a) {
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		return (SlideLockView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private static View cell(WallpaperSelectorView w, int position) {
		// Grid cells carry id position + 1001, so cell 3 has id 1004.
		return w.gridView.findViewById(position + 1001);
	}

	private static int badge(WallpaperSelectorView w, int position, int id) {
		return cell(w, position).findViewById(id).getVisibility();
	}

	private String saved() {
		// Reads the stored settings back into the provider's static fields and joins them as
		// indexes|paths, for example "0,1,14|null,null,<path of p21.jpg>".
		ThemeSetProvider.readBgSettings(context);
		return ThemeSetProvider.sBgIndexs + "|" + ThemeSetProvider.sBgPath;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void touchedCellsAreChosenAndTheLockScreenShowsOnlyTheChosen() throws Exception {
		// twelve pictures: items 3 to 14, the last one far down the grid
		File last = null;
		for (int i = 10; i < 22; i++) {
			last = picture("p" + i + ".jpg", 6, 10);
		}
		ThemeSetProvider.sBgIndexs = "0,14";
		ThemeSetProvider.sBgPath = "null," + last.getPath();
		ThemeSetProvider.saveSettings(context);
		WallpaperSelectorView w = open();
		// 16 cells: three bundled, the twelve pictures and the add cell.
		assertEquals(16, w.gridView.getAdapter().getCount());
		// the thumbnail shows the picture
		ImageView thumb = (ImageView) cell(w, 3).findViewById(R.id.wallpaper_thumb);
		// Waits up to 500 × 10 ms for the thumbnail to load; JPEG is lossy, so the colour check
		// below uses thresholds rather than exact red.
		for (int i = 0; i < 500 && thumb.getDrawable() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
		assertTrue(Color.red(shown.getPixel(0, 0)) > 200 && Color.blue(shown.getPixel(0, 0)) < 50);

		// Tapping unchosen cell 1 adds it, with the indexes kept sorted and each path in step with
		// its index.
		tap(cell(w, 1));
		assertEquals("0,1,14|null,null," + last.getPath(), saved());
		// Tapping the chosen cells 0 and 1 removes both, leaving only picture 14.
		tap(cell(w, 0));
		tap(cell(w, 1));
		assertEquals("14|" + last.getPath(), saved());
		assertEquals(View.GONE, badge(w, 0, R.id.image_choose));
		// Picture cells show a delete badge and an unchosen cell hides its chosen badge.
		assertEquals(View.VISIBLE, badge(w, 3, R.id.image_delete));

		// the next lock screen shows the one chosen picture
		BitmapDrawable bg = (BitmapDrawable) lockOf(
				Robolectric.buildActivity(PreviewTheme.class).setup().get()).getBackground();
		// The next lock screen shows the only chosen picture at its own 6 × 10 size.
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
		// The saved selection 1 and 4 comes back as chosen badges; picture cell 3 shows delete.
		assertEquals(View.GONE, badge(w, 0, R.id.image_choose));
		assertEquals(View.VISIBLE, badge(w, 1, R.id.image_choose));
		assertEquals(View.VISIBLE, badge(w, 3, R.id.image_delete));
		assertEquals(View.VISIBLE, badge(w, 4, R.id.image_choose));

		// Deleting picture 3 removes its file and moves the chosen index 4 down to 3 while keeping
		// its path.
		tap(cell(w, 3).findViewById(R.id.image_delete));
		assertFalse(bg3.exists());
		assertEquals("1,3|null," + bg4.getPath(), saved());
		idle();
		// The grid goes from six cells to five.
		assertEquals(5, w.gridView.getAdapter().getCount());

		tap(w.getChildAt(2)); // the reset button
		assertFalse(bg4.exists());
		// Reset deletes the folder's pictures and selects the three bundled ones again.
		assertEquals("0,1,2|null,null,null", saved());
	}

	/** Touches the add cell and picks the picture in the gallery; gives the crop screen. */
	private Activity pickForCrop(File picked) throws Exception {
		// With the folder empty, cell 3 is the add cell.
		tap(cell(open(), 3));
		// BackgroundActivity is built from the intent the preview started, and it asks the gallery
		// for a picture.
		background = Robolectric.buildActivity(BackgroundActivity.class,
				shadowOf(preview).getNextStartedActivity()).setup().get();
		ShadowActivity.IntentForResult gallery = shadowOf(background).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// Answers the gallery request with a file URI for the picked picture.
		shadowOf(background).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		// The crop screen is built from the intent BackgroundActivity started next.
		return Robolectric.buildActivity(CropImageActivity.class,
				shadowOf(background).getNextStartedActivity()).setup().get();
	}

	/** Presses the crop's button (0 cancel, 1 save) and hands its answer back, as Android does. */
	private void answer(Activity crop, int button) {
		// The crop layout's second child holds the buttons, cancel at 0 and save at 1.
		ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) root.getChildAt(1)).getChildAt(button).performClick();
		// Passes the crop's result code and intent back to BackgroundActivity as the answer to its
		// pending request.
		shadowOf(background).receiveResult(shadowOf(background).getNextStartedActivityForResult().intent,
				shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aGalleryPictureIsCroppedIntoTheFolderAndChosenUnlessTheCropIsCancelled() throws Exception {
		File picked = new File(context.getFilesDir(), "picked.jpg");
		// A 300 × 200 picture, larger than nothing in particular, that the crop must scale to the
		// screen.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", picked);
		File out = new File(folder, "bg_3.jpg");
		// Cancelling writes no file and leaves the default selection of the three bundled
		// pictures.
		answer(pickForCrop(picked), 0);
		assertFalse(out.exists());
		assertEquals("0,1,2|null,null,null", saved());

		// Saving writes bg_3.jpg as a JPEG at exactly the screen size and adds it at index 3.
		answer(pickForCrop(picked), 1);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		FileInputStream in = new FileInputStream(out);
		BitmapFactory.decodeStream(in, null, o);
		in.close();
		assertEquals("image/jpeg", o.outMimeType);
		assertEquals(DisplayConstants.screenWidth, o.outWidth);
		assertEquals(DisplayConstants.screenHeight, o.outHeight);
		assertEquals("0,1,2,3|null,null,null," + out.getPath(), saved());

		// A reopened selector restores that path and its chosen state.
		WallpaperSelectorView w = open();
		assertEquals(out.getPath(), w.items.get(3).filePath);
		assertTrue(w.items.get(3).selected);
	}
}
