/*
 * Empty public class with no members, state or behavior.
 */
package com.gartetor.cloud.upload;

public class UploadHolder {
}
