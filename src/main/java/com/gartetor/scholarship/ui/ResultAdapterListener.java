/*
 * Declares no methods; ResultAdapter accepts one through setListener.
 */
package com.gartetor.scholarship.ui;

public interface ResultAdapterListener {
}
