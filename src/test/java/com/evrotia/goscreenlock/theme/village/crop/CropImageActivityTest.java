/*
 * Exercises CropImageActivity under Robolectric with native graphics. start writes a 400 by 200
 * PNG into the app's files directory and launches the activity on it, with out as the output file
 * and a 100 by 200 output size. The tests then press buttons found by their position in the layout
 * and decode the written file with saved. One test checks the result code, that the activity
 * finishes, and that the saved image keeps the output size and the colour split. The other checks
 * that an oversized drag leaves the frame inside the image.
 */
package com.evrotia.goscreenlock.theme.village.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.goscreenlock.theme.village.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

	private final File dir = RuntimeEnvironment.getApplication().getFilesDir();
	/**
	 * Every start in a test writes to this same file, so saved always reads the latest save.
	 */
	private final File out = new File(dir, "list/bg_3.jpg");

	/** A 400 by 200 picture, red on the left half and blue on the right, cropped to 100 by 200. */
	private Activity start() throws Exception {
		Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		Canvas c = new Canvas(b);
		// The clip limits drawColor to x 200 to 399, so the left half keeps the red from
		// eraseColor.
		c.clipRect(200, 0, 400, 200);
		c.drawColor(Color.BLUE);
		File src = new File(dir, "picked.png");
		FileOutputStream fos = new FileOutputStream(src);
		b.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		Intent i = new Intent().setData(Uri.fromFile(src))
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out))
				.putExtra("outputX", 100).putExtra("outputY", 200)
				.putExtra("arrowHorizontal", R.drawable.camera_crop_width)
				.putExtra("arrowVertical", R.drawable.camera_crop_height);
		// setup runs create, start and resume, and idling then runs what the activity posted to
		// the main looper, so the views are laid out before a test touches them.
		Activity a = Robolectric.buildActivity(CropImageActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * The content frame's first child is the activity's layout root. The tests take its child 0 as
	 * the crop view and its child 1 as a bar whose child 0 cancels and child 1 saves.
	 */
	private static ViewGroup root(Activity a) {
		return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void save(Activity a) {
		((ViewGroup) root(a).getChildAt(1)).getChildAt(1).performClick();
	}

	private Bitmap saved() throws Exception {
		FileInputStream in = new FileInputStream(out);
		Bitmap b = BitmapFactory.decodeStream(in);
		in.close();
		return b;
	}

	/**
	 * Only red and blue are compared, each within 40, which allows for the colour drift of a lossy
	 * saved file; green is ignored.
	 */
	private static boolean near(int color, int expected) {
		return Math.abs(Color.red(color) - Color.red(expected)) < 40
				&& Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
	}

	@Test
	public void savesTheCentredFrameScaledToTheOutputAsJpeg() throws Exception {
		Activity a = start();
		save(a);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		Bitmap b = saved();
		assertEquals(100, b.getWidth());
		assertEquals(200, b.getHeight());
		// Trace: a 1:2 frame as tall as the 200-pixel image is 100 wide, and centred it spans x
		// 150 to 249. It is saved at 100 by 200 without scaling, so x 20 maps to source 170 (red)
		// and x 80 to source 230 (blue).
		assertTrue(near(b.getPixel(20, 100), Color.RED));
		assertTrue(near(b.getPixel(80, 100), Color.BLUE));

		Activity cancelled = start();
		((ViewGroup) root(cancelled).getChildAt(1)).getChildAt(0).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void draggingMovesTheFrameNoFurtherThanTheImage() throws Exception {
		Activity a = start();
		// Deleting the earlier save means a save that writes nothing makes saved fail, instead of
		// reading an old file.
		out.delete();
		View crop = root(a).getChildAt(0);
		// The drag starts at the centre of the crop view.
		float x = crop.getWidth() / 2f;
		float y = crop.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A 1000-pixel move to the left is far past the frame's 150 pixels of room. If clamped,
		// the frame sits at x 0 to 99, all red, so even its right edge at x 95 must not be blue.
		crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x - 1000, y, 0));
		save(a);
		Bitmap b = saved();
		assertTrue(near(b.getPixel(5, 100), Color.RED));
		assertTrue(near(b.getPixel(95, 100), Color.RED));
		assertFalse(near(b.getPixel(95, 100), Color.BLUE));
	}
}
