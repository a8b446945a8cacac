package com.evrotia.goscreenlock.theme.village.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command, not part of the test run: starts the activity named by -Dstart (a
 * class of the theme's package) under Robolectric, with the weather server stand-in on loopback,
 * writes what the screen shows to target/start-NAME.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Screenshot {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("start", "guide.ViewPageActivity");
		// the weather server stand-in lives in the default package: reached by name
		HttpServer server = (HttpServer) Class.forName("WeatherServer")
				.getMethod("start", int.class, File.class)
				.invoke(null, 0, new File("stubs/weather-server/data"));
		System.setProperty("weather.server", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName("com.evrotia.goscreenlock.theme.village." + name);
			Activity activity = Robolectric.buildActivity(type).setup().get();
			for (int i = 0; i < 20; i++) { // lets the background fetches come back
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Thread.sleep(100);
			}
			View root = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start-" + name + ".png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen of " + name + ": " + png.getAbsolutePath());
			printTexts(root);
		} finally {
			server.stop(0);
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
