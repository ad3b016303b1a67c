package com.renn.rennsdk;

/**
 * Stand-in for the outside Renren SDK's response, written for this project; it carries nothing.
 */
public class RennResponse {
}
