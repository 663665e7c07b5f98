/*
 * Builds the activity behind the package's launch intent, waits until every thumbnail in the
 * window has a drawable, prints the view tree, then draws the decor view into a bitmap and writes
 * it as PNG; native graphics mode makes that drawing produce real pixels.
 */
package com.mivorio.dev750372.app866353;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher would, prints the view tree and saves the screen to
 * target/launch.png. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Taken from the manifest's launch intent, so the test follows whichever activity is the
		// launcher.
		Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		View root = activity.getWindow().getDecorView();
		// Looping returns after its limit even if loading is unfinished, so the saved screen may
		// then lack thumbnails.
		Looping.idleUntil(() -> thumbnailsLoaded(root));
		print(root, "");
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(screen));
		// The path is relative to the working directory; FileOutputStream throws if the target
		// folder does not exist.
		try (OutputStream out = new FileOutputStream("target/launch.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/launch.png");
	}

	private static boolean thumbnailsLoaded(View view) {
		// Only views with the thumbnail id are checked; any other leaf counts as loaded, so a
		// window with none passes at once.
		if (view instanceof ImageView && view.getId() == R.id.thumbnail) {
			return ((ImageView) view).getDrawable() != null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (!thumbnailsLoaded(group.getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	private static void print(View view, String indent) {
		// Views without an id print no id; others print the resource entry name, such as recycler.
		String id = view.getId() == View.NO_ID ? "" : " id=" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " text=\"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
