package com.raldeza.dubbler.comment;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * Orders mention entries by display name, ignoring case.
 */
class AtItemNameComparator implements Comparator {
	
	public int compareByName(final AtDisplayItem lhs, final AtDisplayItem rhs) {
		// A null entry compares equal to anything. An empty or null name sorts first,
		// and two empty names compare equal.
		if (lhs == null || rhs == null) {
			return 0;
		}
		if (lhs.displayName == null || TextUtils.isEmpty(lhs.displayName.toString())) {
			return (rhs.displayName == null || TextUtils.isEmpty(rhs.displayName.toString())) ? 0 : -1;
		}
		if (rhs.displayName == null || TextUtils.isEmpty(rhs.displayName.toString())) {
			return 1;
		}
		String leftItem = lhs.displayName.toString();
		String rightItem = rhs.displayName.toString();
		char firstLeftChar = leftItem.charAt(0);
		char firstRightChar = rightItem.charAt(0);
		// Only ASCII letters count as letters. A '~' prefix places other names after them because
		// '~' compares above letters, so "~1abc" sorts after "zed".
		boolean leftStartsWithLetter = (firstLeftChar >= 'a' && firstLeftChar <= 'z') || (firstLeftChar >= 'A' && firstLeftChar <= 'Z');
		boolean rightStartsWithLetter = (firstRightChar >= 'a' && firstRightChar <= 'z') || (firstRightChar >= 'A' && firstRightChar <= 'Z');
		
		// Names not starting with a letter are sorted after the others
		return (leftStartsWithLetter ? leftItem : "~" + leftItem).compareToIgnoreCase(rightStartsWithLetter ? rightItem : "~" + rightItem);
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByName((AtDisplayItem) lhs, (AtDisplayItem) rhs);
	}

}
