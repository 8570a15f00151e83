package biz.talronix.fasp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as a launcher would (Robolectric is the host), steps through the first-run
 * screens and writes a screenshot of each into target/screenshots/, printing the texts it shows.
 * Run it with: mvn -B test -Dtest=StartAppExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppExample {

	@Test
	public void startApp() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("biz.talronix.fasp");
		ActivityController<? extends Activity> home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();

		for (String button : new String[] { "Accept", "OK" }) {
			ShadowActivity.IntentForResult next = shadowOf(home.get()).getNextStartedActivityForResult();
			Activity screen = Robolectric.buildActivity(
					Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent).setup().get();
			show(screen);
			click(screen.getWindow().getDecorView(), button);
			shadowOf(home.get()).receiveResult(next.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		}
		home.pause().resume();
		show(home.get());
	}

	private static void show(Activity activity) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name);
		print(activity.getWindow().getDecorView());
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screenshot: " + file);
	}

	/* prints each shown text; a WebView's page is printed from its asset (the host draws no web page) */
	private static void print(View view) throws Exception {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof WebView) {
			String url = shadowOf((WebView) view).getLastLoadedUrl();
			try (InputStream in = view.getContext().getAssets().open(url.replace("file:///android_asset/", ""))) {
				String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				System.out.println("   [" + url + "] " + html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}

	private static void click(View root, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
