/*
 * Pairs an int with a string label as a mutable holder without validation. number defaults to 0
 * and label to null.
 */
package com.gartetor.scholarship.document;

public class NumberLabel {

	private int number;
	private String label;
	
	public int getNumber() {
		return number;
	}
	
	public void setNumber(int number) {
		this.number = number;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	
}
