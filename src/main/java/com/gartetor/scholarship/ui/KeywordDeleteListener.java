/*
 * Callback that the history adapter invokes with the keyword record whose delete button was
 * tapped.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.document.RecordIdentity;

public interface KeywordDeleteListener {
    public abstract void onKeywordDelete(RecordIdentity keyword);
}
