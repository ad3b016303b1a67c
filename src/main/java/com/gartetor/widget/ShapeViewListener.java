package com.gartetor.widget;

/**
 * Follows a shape view's animation: once it is measured and ready, when it starts beating and when
 * it has stopped.
 */
public interface ShapeViewListener {

	/**
	 * The view has taken its size from the screen and is ready to draw.
	 */
	void onInitialized(AbstractShapeView av);

	/**
	 * Called when the view starts beating.
	 */
	void onStarted();

	/**
	 * Called once the view has stopped.
	 */
	void onStop();
}
