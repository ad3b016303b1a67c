/*
 * Empty class with no members, state or behavior.
 */
package com.gartetor.cloud.upload;

class UploadStub {
}
