/*
 * Orders IndexEntry objects by their letter string, putting "@" ahead of every other letter and
 * "#" after every other letter.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import java.util.Comparator;

public class EntryComparator implements Comparator<IndexEntry> {

    @Override
    public int compare(IndexEntry first, IndexEntry second) {
        return compareEntries(first, second);
    }

    public int compareEntries(IndexEntry first, IndexEntry second) {
        // Trace: "@" against "B" gives -1, "B" against "#" gives -1, "#" against "B" gives 1;
        // other pairs fall through to String.compareTo.
        if (!first.getLetter().equals("@") && !second.getLetter().equals("#")) {
            if (!first.getLetter().equals("#") && !second.getLetter().equals("@")) {
                return first.getLetter().compareTo(second.getLetter());
            } else {
                return 1;
            }
        } else {
            return -1;
        }
    }
}
