/*
 * Maps between list positions and sections, given how many items each section holds, so a
 * fast-scrolling list can jump to a section and label the current one.
 */
package com.vellara.ying.enterprise.ui;

import android.widget.SectionIndexer;

/**
 * Section i starts at the sum of the counts before it.
 */
public class MySectionIndexer implements SectionIndexer {

	private final String[] mSections;
	private final int[] mPositions;
	private final int mCount;

	/**
	 * sections and counts are expected to have the same length, because getPositionForSection
	 * checks against sections but indexes the positions built from counts.
	 */
	public MySectionIndexer(String[] sections, int[] counts) {
		mSections = sections;
		mPositions = new int[counts.length];
		int position = 0;
		// Running sum: counts {2, 0, 3} give starts {0, 2, 2} and mCount 5.
		for (int i = 0; i < counts.length; i++) {
			mPositions[i] = position;
			position += counts[i];
		}
		mCount = position;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}

	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mSections.length) {
			return -1;
		}
		return mPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}
		// Scans back from the last section to the first whose start is at or below position. With
		// starts {0, 2, 2}, position 3 gives section 2, and the empty section 1 is passed over
		// because section 2, with the same start, is found first.
		int section = mPositions.length - 1;
		while (mPositions[section] > position) {
			section--;
		}
		return section;
	}
}
