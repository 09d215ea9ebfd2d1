/*
 * Maps between section indices and row positions of a list grouped by section in order. The
 * constructor turns the per-section counts into start positions and a total row count once. Both
 * lookups then read those arrays, and either lookup returns -1 for an index outside the list.
 */
package com.dranolix.timecubeapp.activity.addresslist;

import android.widget.SectionIndexer;

// Sections of a list sorted by section: counts[i] rows belong to sections[i].
public class ZKSectionIndexer implements SectionIndexer {
    private final String[] mSections;
    private final int[] mPositions;
    private final int[] mCounts;
    private final int mCount;

    /**
     * Start positions are running sums of the counts. For example counts {2, 0, 3} give positions
     * {0, 2, 2} and mCount 5. The arrays are kept as passed in, not copied.
     */
    public ZKSectionIndexer(String[] sections, int[] counts) {
        mSections = sections;
        mCounts = counts;
        mPositions = new int[counts.length];
        int position = 0;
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

    // First row of the section, or -1 when the section has no rows.
    @Override
    public int getPositionForSection(int section) {
        // An empty section returns -1 even though it has a start position. With counts {2, 0, 3},
        // section 1 gives -1.
        if (section < 0 || section >= mPositions.length || mCounts[section] == 0) {
            return -1;
        }
        return mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        int section = 0;
        // A linear scan that stops at the last section starting at or before the position, so
        // empty sections are skipped. With positions {0, 2, 2}, position 2 moves past 1 to section
        // 2.
        while (section + 1 < mPositions.length && mPositions[section + 1] <= position) {
            section++;
        }
        return section;
    }
}
