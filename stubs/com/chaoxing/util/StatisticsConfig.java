package com.chaoxing.util;

/**
 * Stand-in for the outside library's statistics setting, written for this project: the class that
 * the application names as its statistics logger.
 */
public class StatisticsConfig {
	public static Class<?> loggerClass;
}
