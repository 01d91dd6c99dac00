/*
 * Orders log file paths newest first, so StatisLogWriter can keep the newest files and delete the
 * older ones.
 */
package com.raldeza.dubbler.statistics;

import java.util.Comparator;

class LogFileComparator implements Comparator<String> {
	
	final StatisLogWriter owner;
	LogFileComparator(StatisLogWriter owner) {
		this.owner = owner;
	}
	
	public int compareLogNames(String n1, String n2) {
		int nIndex1 = n1.lastIndexOf("-");
		int nIndex2 = n2.lastIndexOf("-");
		// The time part of a name also contains dashes, so the index is read after the last dash:
		// "...-12345.txt" yields 12345, and the larger index sorts first.
		long t1 = Long.valueOf(n1.substring(nIndex1 + 1, n1.length() - ".txt".length()));
		long t2 = Long.valueOf(n2.substring(nIndex2 + 1, n1.length() - ".txt".length()));
		return t1 == t2 ? 0 : (t1 > t2 ? -1 : 1);
	}
	
	@Override
	public int compare(String n1, String n2) {
		return compareLogNames(n1, n2);
	}
}
