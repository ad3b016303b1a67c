package com.gartetor.util;

/**
 * Records the app's usage events.
 */
public class StatisticsLogger {
}
