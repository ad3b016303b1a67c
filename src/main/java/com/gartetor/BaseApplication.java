package com.gartetor;

import android.provider.Settings;

import com.chaoxing.core.CoreApplication;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.name.Named;

import roboguice.RoboGuice;

/**
 * Application base: binds what the screens inject and RoboGuice does not provide.
 */
public class BaseApplication extends CoreApplication {

	@Override
	public void onCreate() {
		// The base class's start-up runs first, before the injector is built on the application.
		super.onCreate();
		// AppModule is added to RoboGuice's default module, so its bindings sit beside the ones
		// RoboGuice provides.
		RoboGuice.setBaseApplicationInjector(this, RoboGuice.DEFAULT_STAGE,
				RoboGuice.newDefaultRoboModule(this), new AppModule());
		// Usage statistics are recorded and sent for the signed-in user and the chosen unit.
		com.gartetor.statistics.StatisticsManager.getInstance(this).setProvider(new com.gartetor.statistics.AccountSessionProvider());
	}

	/**
	 * A non-static inner class, so provideUniqueId can call the application's getContentResolver.
	 */
	class AppModule extends AbstractModule {
		@Override
		protected void configure() {
			// The signed-in user's store reads the application's preferences.
			requestStaticInjection(com.gartetor.scholarship.AccountManager.class);
			// The scholarship interfaces read the chosen area's domains.
			requestStaticInjection(com.gartetor.scholarship.api.ScholarshipApi.class);
			// The bookshelf: one SQLite database holds the shelf and the books.
			bind(com.chaoxing.dao.ShelfDao.class).to(com.chaoxing.dao.SqliteShelfDao.class);
			// No scope is given, so each injection point gets its own SqliteShelfDao instance.
			bind(com.chaoxing.dao.BookDao.class).to(com.chaoxing.dao.SqliteShelfDao.class);
		}

		@Provides
		@Named("uniqueId")
		String provideUniqueId() {
			// ANDROID_ID can be null; Guice fails a @Provides method that returns null, so an
			// empty string is given instead.
			String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			return id != null ? id : "";
		}
	}
}
