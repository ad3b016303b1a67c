package com.chaoxing.core;

import android.app.Application;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the outside core library's application class, written for this project: it keeps
 * the names of the services that screens register with it.
 */
public class CoreApplication extends Application {

	private final Set<String> services = new LinkedHashSet<String>();

	public void registerService(String serviceClassName) {
		services.add(serviceClassName);
	}
}
