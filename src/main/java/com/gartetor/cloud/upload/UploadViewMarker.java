package com.gartetor.cloud.upload;

/**
 * Marks a view that reports its window attach and detach events to an {@link UploadEventListener}.
 */
public interface UploadViewMarker {}
