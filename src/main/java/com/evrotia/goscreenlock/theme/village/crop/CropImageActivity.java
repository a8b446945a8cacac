/*
 * onCreate reads the output size and target from the intent, decodes a down-sampled bitmap and
 * places a CropView under a bottom row of cancel and save buttons. CropView keeps the frame in
 * bitmap pixels and uses a matrix to draw it on screen and to map touches back. onClick reads that
 * same crop rectangle, so the frame and the saved image always agree.
 */
package com.evrotia.goscreenlock.theme.village.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.village.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the image in the intent's data to the aspect of outputX by outputY. Dragging inside the
 * frame moves it; dragging an edge, marked by the arrowHorizontal or arrowVertical drawable,
 * resizes it about its centre. Save scales the frame to outputX by outputY, writes a JPEG to the
 * EXTRA_OUTPUT path and returns RESULT_OK; cancel returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	private Bitmap bitmap;
	private Uri outputUri;
	private int outputX;
	private int outputY;
	private CropView cropView;
	private Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The output is later written through outputUri.getPath(), so the URI must carry a file
		// path.
		outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Both output sizes default to 0. They set the frame's aspect and the size of the saved
		// image.
		outputX = intent.getIntExtra("outputX", 0);
		outputY = intent.getIntExtra("outputY", 0);
		bitmap = decode(intent.getData());
		// On decode failure the activity cancels and returns before any view exists, so onClick
		// can never run without a bitmap.
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The aspect uses float division: 480 by 800 gives 0.6. The arrow drawables come from
		// resource ids passed as extras.
		cropView = new CropView(this, bitmap, (float) outputX / outputY,
				getResources().getDrawable(intent.getIntExtra("arrowHorizontal", 0)),
				getResources().getDrawable(intent.getIntExtra("arrowVertical", 0)));

		LinearLayout buttons = new LinearLayout(this);
		saveButton = new Button(this);
		saveButton.setText(R.string.crop_save);
		saveButton.setOnClickListener(this);
		Button cancelButton = new Button(this);
		cancelButton.setText(R.string.crop_cancel);
		cancelButton.setOnClickListener(this);
		// Cancel goes on the left and save on the right, each taking half the width.
		buttons.addView(cancelButton,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(saveButton,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		root.addView(cropView);
		// The button row overlays the bottom of the crop view rather than shrinking it.
		root.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
	}

	/** Decodes the image at no less than the output size where it is that large; null on failure. */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the image's dimensions into outWidth and outHeight.
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			opts.inSampleSize = 1;
			// Doubles the sample size while halving again still leaves both sides at least the
			// output size. For a 4000x3000 image and a 480x800 output: 2000x1500 passes, 1000x750
			// fails since 750 is below 800, so inSampleSize is 2.
			while (opts.outWidth / (opts.inSampleSize * 2) >= outputX
					&& opts.outHeight / (opts.inSampleSize * 2) >= outputY) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap b = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return b;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			// The result is always exactly outputX by outputY. The rounded crop is scaled into it
			// with bitmap filtering.
			Bitmap out = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.ARGB_8888);
			Rect src = new Rect();
			// round moves each edge to the nearest integer pixel of the decoded bitmap.
			cropView.crop.round(src);
			new Canvas(out).drawBitmap(bitmap, src, new Rect(0, 0, outputX, outputY),
					new Paint(Paint.FILTER_BITMAP_FLAG));
			File file = new File(outputUri.getPath());
			// Missing parent directories are created so the stream can open the file.
			file.getParentFile().mkdirs();
			try {
				FileOutputStream fos = new FileOutputStream(file);
				out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
				// RESULT_OK is set only after compression at quality 90 and close both return
				// without an exception.
				setResult(RESULT_OK);
			} catch (IOException e) {
				e.printStackTrace();
				setResult(RESULT_CANCELED);
			}
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** The image fitted to the view, with the frame over it. */
	static final class CropView extends View {
		private final Bitmap bitmap;
		private final float aspect;
		private final Drawable arrowHorizontal;
		private final Drawable arrowVertical;
		private final Matrix matrix = new Matrix();
		private final Paint paint = new Paint();
		/** The frame in bitmap pixels; it starts as the largest one of the aspect, centred. */
		final RectF crop = new RectF();
		/**
		 * Screen pixels per bitmap pixel, set in onSizeChanged; the touch slop divides by it.
		 */
		private float scale = 1;
		/** 0 none, 1 move, 2 resize by the left or right edge, 3 by the top or bottom edge. */
		private int mode;
		private float lastX;
		private float lastY;

		CropView(Context context, Bitmap bitmap, float aspect, Drawable arrowHorizontal,
				Drawable arrowVertical) {
			super(context);
			this.bitmap = bitmap;
			this.aspect = aspect;
			this.arrowHorizontal = arrowHorizontal;
			this.arrowVertical = arrowVertical;
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(3);
			float w = bitmap.getWidth();
			float h = bitmap.getHeight();
			// Finds the largest frame of the aspect that fits. For a 2000x1500 bitmap at 0.6: cw =
			// min(2000, 900) = 900 and ch = 1500, giving (550, 0, 1450, 1500).
			float cw = Math.min(w, h * aspect);
			float ch = cw / aspect;
			crop.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Fits the bitmap inside the view and centres it. For a 1080x1920 view and a 2000x1500
			// bitmap, scale is min(0.54, 1.28) = 0.54, the drawn height is 810, and the y offset
			// is (1920 - 810) / 2 = 555.
			scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate((w - bitmap.getWidth() * scale) / 2,
					(h - bitmap.getHeight() * scale) / 2);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, matrix, null);
			RectF r = new RectF();
			// The crop is mapped to view coordinates for drawing; the arrows sit at the midpoints
			// of its four edges.
			matrix.mapRect(r, crop);
			canvas.drawRect(r, paint);
			drawArrow(canvas, arrowHorizontal, r.left, r.centerY());
			drawArrow(canvas, arrowHorizontal, r.right, r.centerY());
			drawArrow(canvas, arrowVertical, r.centerX(), r.top);
			drawArrow(canvas, arrowVertical, r.centerX(), r.bottom);
		}

		private static void drawArrow(Canvas canvas, Drawable d, float x, float y) {
			// Centres the drawable on (x, y) using half of its intrinsic width and height.
			int w = d.getIntrinsicWidth() / 2;
			int h = d.getIntrinsicHeight() / 2;
			d.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
			d.draw(canvas);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// the touch in bitmap pixels
			float[] p = { event.getX(), event.getY() };
			Matrix inverse = new Matrix();
			// The touch is mapped into bitmap pixels so it can be compared with crop directly.
			matrix.invert(inverse);
			inverse.mapPoints(p);
			// One arrow width in screen pixels, converted to bitmap pixels. It is both the grab
			// distance for an edge and the smallest half-width a resize allows.
			float slop = arrowHorizontal.getIntrinsicWidth() / scale;
			int bw = bitmap.getWidth();
			int bh = bitmap.getHeight();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// An edge counts only within the frame's span on the other axis. Left and right
				// are checked first, so a press near a corner resizes horizontally.
				boolean besideY = Math.abs(p[1] - crop.centerY()) < crop.height() / 2;
				boolean besideX = Math.abs(p[0] - crop.centerX()) < crop.width() / 2;
				if (besideY && (Math.abs(p[0] - crop.left) < slop
						|| Math.abs(p[0] - crop.right) < slop)) {
					mode = 2;
				} else if (besideX && (Math.abs(p[1] - crop.top) < slop
						|| Math.abs(p[1] - crop.bottom) < slop)) {
					mode = 3;
				} else {
					mode = crop.contains(p[0], p[1]) ? 1 : 0;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float cx = crop.centerX();
				float cy = crop.centerY();
				if (mode == 1) {
					// Each step is clamped so the frame stays inside the bitmap: with left at 10,
					// a drag of -30 moves it only by -10.
					crop.offset(Math.max(-crop.left, Math.min(bw - crop.right, p[0] - lastX)),
							Math.max(-crop.top, Math.min(bh - crop.bottom, p[1] - lastY)));
				} else if (mode > 1) {
					// The half-width comes from the touch's distance to the fixed centre. A
					// vertical drag converts its half-height to a half-width by multiplying by
					// aspect.
					float hw = mode == 2 ? Math.abs(p[0] - cx) : Math.abs(p[1] - cy) * aspect;
					// The half-width is clamped between slop and the largest value that keeps the
					// frame inside the bitmap about the same centre; then the frame is rebuilt at
					// the exact aspect.
					hw = Math.min(Math.max(hw, slop),
							Math.min(Math.min(cx, bw - cx), Math.min(cy, bh - cy) * aspect));
					crop.set(cx - hw, cy - hw / aspect, cx + hw, cy + hw / aspect);
				}
				invalidate();
			}
			// The last point is stored on every event, including the press, so the first move is
			// measured from where the finger went down.
			lastX = p[0];
			lastY = p[1];
			// Returning true claims the gesture so that the move events keep arriving.
			return true;
		}
	}
}
