/*
 * Holds a two-level selection model: a list of MonthData sections, each identified by an int
 * value, each holding SelectionBlock entries identified by a key, each with SelectionRange runs of
 * consecutive ints. setValues builds the sections and puts the cursor currentIndex on the last
 * one, and setBlocks or addBlock then fill in one section's blocks. The move and get methods walk
 * currentIndex between sections. containsValue tests an int against the ranges of the current
 * section's current block.
 */
package com.gartetor.scholarship.widget;

import java.util.ArrayList;
import java.util.List;

public class CalendarDataSource {
	
	/**
	 * Stays null until setValues runs, and getValues returns null in that state.
	 */
	protected List<MonthData> sections;
	/**
	 * Index into sections of the current section; every move and get method reads it.
	 */
	protected int currentIndex;
	
	public void setValues(List<Integer> values) {
		sections = new ArrayList<MonthData>();
		for (int value : values) {
			MonthData dateBlock = new MonthData(this);
			dateBlock.value = value;
			dateBlock.blocks = null;
			sections.add(dateBlock);
		}
		// The cursor starts on the last section, so moveToNext returns null until moveToPrevious
		// has run.
		currentIndex = sections.size() - 1;
	}
	
	public List<Integer> getValues() {
		if (sections == null) {
			return null;
		}
		
		List<Integer> values = new ArrayList<Integer>();
		for (MonthData section : sections) {
			values.add(section.value);
		}
		
		return values;
	}
	
	public List<SelectionBlock> getBlocksOf(int value) {
		for (MonthData section : sections) {
			if (section.value == value) {
				return section.blocks;
			}
		}
		return null;
	}

	/**
	 * Only looks at the neighbouring section without moving the cursor, and returns -1 when there
	 * is none.
	 */
	public int getPreviousValue() {
		if (sections != null && currentIndex >= 1) {
			return sections.get(currentIndex - 1).value;
		}
		return -1;
	}

	public int getNextValue() {
		if (sections != null && currentIndex <= sections.size() - 2) {
			return sections.get(currentIndex + 1).value;			
		} else {
			return -1;
		}
	}
	
	public MonthData getCurrentSection() {
		return sections.get(currentIndex);
	}
	
	public MonthData findSection(int value) {
		for (MonthData section : sections) {
			if (section.value == value) {
				return section;
			}
		}
		return null;
	}

	/**
	 * Expects value to name an existing section whose blocks list is already set.
	 */
	public SelectionBlock findBlock(int value, int key) {
		MonthData section = findSection(value);
		for (SelectionBlock block : section.blocks) {
			if (block.key == key) {
				return block;
			}
		}
		return null;
	}
	
	/**
	 * Only the current block of the current section is checked; other blocks and sections are
	 * ignored.
	 */
	public boolean containsValue(int value) {
		boolean contains = false;
		
		MonthData section = getCurrentSection();
		if (section != null) {
			SelectionBlock block = section.getCurrentBlock();
			if (block != null) {
				contains = block.containsValue(value);	
			}
		}
		
		return contains;
	}
	
	public void addBlock(int value, int key, List<Integer> valueList) {
		MonthData section = findSection(value);
		
		// The first block for a section creates the list. After that, an existing block with the
		// same key is reused and its ranges are rebuilt, so a repeated key replaces ranges instead
		// of adding a second block.
		if (section.blocks == null) {
			section.blocks = new ArrayList<SelectionBlock>();
			
			SelectionBlock block = new SelectionBlock(this);
			block.key = key;
			section.blocks.add(block);
			buildRanges(block, valueList);
		} else {
			SelectionBlock block = findBlock(value, key);
			if (block == null) {
				block = new SelectionBlock(this);
				block.key = key;
				section.blocks.add(block);
			}
			buildRanges(block, valueList);
		}
	}
	
	/**
	 * Merges runs where each value is exactly one more than the last. For example, [3,4,5,8,9,12]
	 * breaks at 5→8 (range 3–5, start moves to index 3) and at 9→12 (range 8–9), and the tail
	 * gives 12–12.
	 */
	public void buildRanges(SelectionBlock block, List<Integer> valueList) {
		// Ranges are replaced on every call, so an empty list leaves the block with no ranges.
		block.ranges = new ArrayList<SelectionRange>();
		
		if (valueList.size() == 0) {
			return;
		}
		if (valueList.size() == 1) {
			SelectionRange range = new SelectionRange(this);
			range.start = valueList.get(0);
			range.end = valueList.get(0);
			block.ranges.add(range);
			return;
		}
		
		int start = 0;
		for (int i = 0; i < valueList.size() - 1; i++) {
			if ((valueList.get(i) + 1) != valueList.get(i + 1)) {
				SelectionRange range = new SelectionRange(this);
				range.start = valueList.get(start);
				range.end = valueList.get(i);
				block.ranges.add(range);
				
				start = i + 1;
			}
		}
		
		SelectionRange range = new SelectionRange(this);
		range.start = valueList.get(start);
		range.end = valueList.get(valueList.size() - 1);
		block.ranges.add(range);
	}
	
	/**
	 * Replaces all of a section's blocks with range-less blocks and puts blockIndex on the last
	 * one. If no section matches, nothing is stored.
	 */
	public void setBlocks(int value, List<Integer> keys) {
		List<SelectionBlock> blocks = new ArrayList<SelectionBlock>();
		for (int key : keys) {
			SelectionBlock block = new SelectionBlock(this);
			block.key = key;
			block.ranges = null;
			
			blocks.add(block);
		}
		for (MonthData section : sections) {
			if (section.value == value) {
				section.blocks = blocks;
				section.blockIndex = section.blocks.size() - 1;
				break;
			}
		}
	}
	
	/**
	 * Moving back selects the last block of the earlier section, and moveToNext selects the first
	 * block of the later one, so stepping crosses sections in order. At either edge, null is
	 * returned and currentIndex stays unchanged.
	 */
	public MonthData moveToPrevious() {
		MonthData section = null;
		if (currentIndex >= 1 && sections != null) {
			currentIndex--;
		} else {
			return null;
		}
		
		section = sections.get(currentIndex);
		section.selectLast();
		
		return section;
	}
	
	public MonthData moveToNext() {
		MonthData section = null;
		if (sections != null && currentIndex <= sections.size() - 2) {
			currentIndex++;		
		} else {
			return null;
		}
		
		section = sections.get(currentIndex);
		section.selectFirst();
		
		return section;
	}
	
	public boolean selectItem(int yearIndex, int monthIndex) {
		// yearIndex and monthIndex are indices into sections and blocks. On a bad month the cursor
		// is restored.
		if (sections == null || yearIndex < 0 || yearIndex >= sections.size()) {
			return false;
		}
		
		// Saved so a bad monthIndex does not leave the cursor on yearIndex.
		int tempIndex = currentIndex;
		currentIndex = yearIndex;
		
		MonthData section = getCurrentSection();
		if (section == null || section.blocks == null || monthIndex < 0 || monthIndex >= section.blocks.size()) {
			currentIndex = tempIndex;
			return false;			
		} else {
			section.blockIndex = monthIndex;
			return true;
		}
	}
}
