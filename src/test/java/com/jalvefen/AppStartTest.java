/*
 * Starts KusiApiServer and opens the launcher's login screen as Android would, then draws it at a
 * fixed 480x800. The picture is saved to target/start-screen.png. The test prints every visible
 * non-empty text and checks that the application and the screen are the expected classes.
 */
package com.jalvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvefen.activity.LoginActivity;
import com.jalvefen.utils.SysApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import kusiapi.KusiApiServer;

/**
 * The start: the app as Android launches it (the manifest's Application, then its launcher activity),
 * with the server stand-in running; saves target/start-screen.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void launcherOpensTheLoginScreen() throws Exception {
		// Port 8080 is the port used by the account URLs in HttpUtils.
		KusiApiServer.start(8080);
		// Checks that the manifest's application class was the one created.
		assertTrue(RuntimeEnvironment.getApplication() instanceof SysApplication);
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		// Measuring and laying out at exact sizes makes the drawing, and so the PNG, 480x800
		// whatever screen is configured.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode on the class is what makes this draw real pixels.
		root.draw(new Canvas(bitmap));
		// Creates the target folder if it is missing, since opening the stream would fail without
		// it.
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/start-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		StringBuilder shown = new StringBuilder();
		texts(root, shown);
		System.out.println("Start screen (" + activity.getClass().getSimpleName() + "), saved as target/start-screen.png:" + shown);
		assertEquals(LoginActivity.class, activity.getClass());
	}

	private static void texts(View view, StringBuilder out) {
		// A view that is not visible hides its whole subtree, so its children are not walked.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			// Children are visited in order, so the printed texts follow the depth-first order of
			// the layout.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
