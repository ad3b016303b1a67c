/*
 * One section of CalendarDataSource: an int value plus an ordered list of SelectionBlock entries,
 * with blockIndex as the cursor into that list. Methods either read neighbours or move the cursor.
 * A missing neighbour is reported as -1 on the earlier side and -2 on the later side.
 */
package com.gartetor.scholarship.widget;

import java.util.List;

class MonthData {
	
	public int value;
	public List<SelectionBlock> blocks;
	public int blockIndex;
	
	final CalendarDataSource owner;
	
	MonthData(CalendarDataSource ds) {
		owner = ds;
	}
	
	public List<SelectionBlock> getBlocks() {
		return blocks;
	}

	/**
	 * Unlike getPreviousValue, this moves blockIndex before returning the key. getNextBlockValue
	 * does the same in the other direction.
	 */
	public int getPreviousBlockValue() {
		if (blockIndex >= 1 && blocks != null) {
			blockIndex--;
			return blocks.get(blockIndex).key;
		} else {
			return -1;
		}
	}

	public int getNextBlockValue() {
		if (blocks != null && blockIndex<= blocks.size() - 2) {
			blockIndex++;
			return blocks.get(blockIndex).key;
		} else {
			return -2;
		}
	}
	
	/**
	 * getFirstValue returns -1 and getLastValue returns -2 when blocks is null or empty.
	 */
	public int getFirstValue() {
		if (blocks != null && blocks.size() != 0) {
			return blocks.get(0).key;
		} else {
			return -1;
		}
	}
	
	public int getLastValue() {
		if (blocks != null && blocks.size() != 0) {
			return blocks.get(blocks.size() - 1).key;
		} else {
			return -2;
		}
	}
	
	/**
	 * An empty or missing list still sets blockIndex to 0.
	 */
	public void selectLast() {
		if (blocks == null || blocks.size() == 0) {
			blockIndex = 0;
		} else {
			blockIndex = blocks.size() - 1;
		}
	}
	
	public void selectFirst() {
		blockIndex = 0;
	}

	/**
	 * When blocks is set, blockIndex must be within it.
	 */
	public SelectionBlock getCurrentBlock() {
		if (blocks == null) {
			return null;
		} 
		return blocks.get(blockIndex);
	}
	
	public int getPreviousValue() {
		if (blocks != null && blockIndex >= 1) {
			return blocks.get(blockIndex - 1).key;
		} else {
			return -1;
		}
	}

	public int getNextValue() {
		if (blocks != null && blockIndex<= blocks.size() - 2) {
			return blocks.get(blockIndex + 1).key;
		} else {
			return -2;
		}
	}
}
