package com.gartetor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chaoxing.util.ReaderConstants;
import com.gartetor.superlibwuxishitu.LogoWuXiShiActivity;
import com.gartetor.superlibwuxishitu.WuXiShiLoginActivity;
import com.gartetor.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * Runs the app as a user would under Robolectric: from the launcher through the logo screen to the
 * main screen, then on to the screens that each tap starts, with the stand-in server running.
 */
public final class AppRunner {

	/**
	 * Only static helpers; never instantiated.
	 */
	private AppRunner() {
	}

	/** Starts the stand-in server, launches the logo screen and returns the main screen it opens. */
	public static MainActivity startApp() throws IOException {
		StandInServer.start();
		// Done before the logo screen, whose screens may load pictures in the background.
		prepareImageDecoding();
		// Each test is a fresh install: the app's folder (books, covers) that an earlier test of this
		// JVM left goes first, as its databases and settings do.
		deleteContents(ReaderConstants.appDir);
		LogoWuXiShiActivity logo = Robolectric.buildActivity(LogoWuXiShiActivity.class).setup().get();
		screenshot(logo, "logo");
		// The logo screen starts the main screen only after time passes; idleFor moves the looper
		// clock on by 2 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(logo, MainActivity.class);
	}

	/** Opens the activity that {@code from} started last, and checks its class. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Robolectric hands each started intent out once, so calling next twice for one start
		// fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
		}
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
		}
		// setup takes the activity through create, start and resume, as a user opening it would
		// see.
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
		T activity = controller.get();
		screenshot(activity, expected.getSimpleName());
		return activity;
	}

	/**
	 * Signs in on the login screen of the main screen's login entry, as a reader does, and comes back
	 * to the main screen, which Android resumes. Returns the login screen, closed.
	 */
	public static WuXiShiLoginActivity signIn(MainActivity main, String account, String password) {
		click(main, R.id.btnMainLogin);
		WuXiShiLoginActivity login = next(main, WuXiShiLoginActivity.class);
		((EditText) login.findViewById(R.id.etAccount)).setText(account);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		click(login, R.id.btnLogin);
		waitFor("the login screen to close", login::isFinishing);
		// Robolectric does not bring the main screen back by itself when the login screen
		// finishes.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		return login;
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
		// Binds made with an intent for this class now get the service's binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
		return service;
	}

	/** As {@link #runService(Class)}, for screens that bind the service by its action in the app's package. */
	public static <T extends Service> T runService(Class<T> serviceClass, String action) {
		T service = Robolectric.setupService(serviceClass);
		Application app = RuntimeEnvironment.getApplication();
		// The package is set so the intent matches the one the screens build for the action.
		Intent intent = new Intent(action).setPackage(app.getPackageName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, serviceClass), service.onBind(intent));
		return service;
	}

	/** The start requests already handed on by {@link #runStartedServices}. */
	private static final Set<Intent> handedOn = Collections.newSetFromMap(new WeakHashMap<Intent, Boolean>());

	/**
	 * Hands the start requests that the app has made for the service since the last call to one new
	 * instance of it, in order (Robolectric only records them), and returns that instance.
	 */
	public static <T extends Service> T runStartedServices(Class<T> serviceClass) {
		T service = Robolectric.setupService(serviceClass);
		int startId = 0;
		// Only requests naming this class as their component are handed on; implicit ones are
		// skipped.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(serviceClass.getName())
					&& handedOn.add(intent)) {
				// Start ids count from 1 for each new instance, as Android numbers them.
				service.onStartCommand(intent, 0, ++startId);
			}
		}
		return service;
	}

	/**
	 * Decodes one small picture file on the test thread. Robolectric's native graphics looks up its
	 * JNI class references on the first decode from a file; when several background image loads do
	 * that first decode at once, the lookup fails and the test JVM aborts ("Class not found:
	 * java/nio/FloatBuffer"). Call before screens that load pictures in the background.
	 */
	public static void prepareImageDecoding() throws IOException {
		File file = File.createTempFile("decode", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A 2 x 2 picture is the smallest to write; PNG ignores the quality of 100.
			Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		android.graphics.BitmapFactory.decodeFile(file.getPath());
		file.delete();
	}

	private static void deleteContents(File dir) {
		// A null or plain file lists as null and is left alone; the folder itself is kept, only
		// its contents go.
		File[] files = dir == null ? null : dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			deleteContents(files[i]);
			// Contents go first, since a folder is deleted only when empty.
			files[i].delete();
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run while the clock goes on, for what the screens post with a delay. */
	public static void idleFor(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** The text of the activity's TextView with the id. */
	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The text of the TextView with the id in the view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Lets the main looper and background work run until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// 20 s limit; the looper runs before every check so posts from background work are seen.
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
				// A short pause lets background threads move on between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Saves a picture of the activity's window under target/screenshots and prints its path. */
	public static File screenshot(Activity activity, String name) {
		return screenshot(activity.getWindow().getDecorView(), name);
	}

	/** Saves a picture of a dialog's window, as {@link #screenshot(Activity, String)} does. */
	public static File screenshot(android.app.Dialog dialog, String name) {
		return screenshot(dialog.getWindow().getDecorView(), name);
	}

	private static File screenshot(View root, String name) {
		// Before layout the size is 0; 480 x 800 is used instead so the bitmap can be made.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The screenshots.dir property overrides the folder; a second picture of the same name
		// overwrites the first.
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
