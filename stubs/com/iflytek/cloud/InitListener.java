package com.iflytek.cloud;

/**
 * Stand-in for the outside speech library's init callback, written for this project: told the
 * result code once the recogniser is ready.
 */
public interface InitListener {
	void onInit(int code);
}
