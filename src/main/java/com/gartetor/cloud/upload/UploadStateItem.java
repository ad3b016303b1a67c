/*
 * Holds one server check result: a crc and a state, with the state starting at 1 until it is set.
 * Equality needs both the crc and the state to match.
 */
package com.gartetor.cloud.upload;

class UploadStateItem {

	final ScanUploadFilesTask owner;
	String crc;
	int state;

	UploadStateItem(ScanUploadFilesTask owner) {
		this.owner = owner;
		state = 1;
	}

	@Override
	public boolean equals(Object o) {
		UploadStateItem another = (UploadStateItem) o;
		return another.crc.equals(crc) && state == another.state ? true
				: false;
	}
}
