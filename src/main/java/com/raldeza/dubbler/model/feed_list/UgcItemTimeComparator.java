package com.raldeza.dubbler.model.feed_list;

import com.raldeza.dubbler.ugcpublish.UgcItem;

import java.util.Comparator;

/**
 * Sorts newest first: a larger getTime() comes earlier. A null on either side compares as equal.
 */
class UgcItemTimeComparator implements Comparator<UgcItem> {

    public int compareByTime(final UgcItem lhs, final UgcItem rhs) {
        if (lhs == null || rhs == null) return 0;

        if (lhs.getTime() > rhs.getTime()) {
            return -1;
        }

        if (lhs.getTime() < rhs.getTime()) {
            return 1;
        }

        return 0;
    }

    @Override
    public int compare(UgcItem lhs, UgcItem rhs) {
        return compareByTime(lhs, rhs);
    }
}
