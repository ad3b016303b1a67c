/*
 * Declares WeiboMarker, an interface with no methods or constants.
 */
package com.gartetor.weibo;

public interface WeiboMarker {}
