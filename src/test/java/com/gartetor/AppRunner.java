package com.gartetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.gartetor.superlibwuxishitu.LogoWuXiShiActivity;
import com.gartetor.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * Runs the app as a user would under Robolectric: from the launcher through the logo screen to the
 * main screen, then on to the screens that each tap starts, with the stand-in server running.
 */
public final class AppRunner {

	private AppRunner() {
	}

	/** Starts the stand-in server, launches the logo screen and returns the main screen it opens. */
	public static MainActivity startApp() throws IOException {
		StandInServer.start();
		LogoWuXiShiActivity logo = Robolectric.buildActivity(LogoWuXiShiActivity.class).setup().get();
		screenshot(logo, "logo");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(logo, MainActivity.class);
	}

	/** Opens the activity that {@code from} started last, and checks its class. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
		}
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
		}
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
		T activity = controller.get();
		screenshot(activity, expected.getSimpleName());
		return activity;
	}

	/** Taps a view, then lets the main looper run. */
	public static void click(Activity activity, int viewId) {
		View view = activity.findViewById(viewId);
		if (view == null) {
			throw new AssertionError("no view " + viewId + " on " + activity.getClass().getSimpleName());
		}
		view.performClick();
		idle();
	}

	/**
	 * Creates the service as Android would and hands its binder to the screens that bind it
	 * (Robolectric binds a service to nothing by itself).
	 */
	public static <T extends Service> T runService(Class<T> serviceClass) {
		T service = Robolectric.setupService(serviceClass);
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, serviceClass);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
		return service;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper and background work run until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Saves a picture of the activity's window under target/screenshots and prints its path. */
	public static File screenshot(Activity activity, String name) {
		View root = activity.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("screenshots.dir", "target/screenshots"), name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
		return file;
	}
}
