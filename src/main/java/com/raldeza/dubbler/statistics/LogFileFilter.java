/*
 * Selects statistics log files in a directory, skipping the one whose name ends with the given
 * suffix, which StatisLogWriter sets to the active file's index plus ".txt".
 */
package com.raldeza.dubbler.statistics;

import java.io.File;
import java.io.FilenameFilter;

class LogFileFilter implements FilenameFilter {
	
	final StatisLogWriter owner;
	final String suffix;
	
	LogFileFilter(StatisLogWriter owner, final String suffix) {
		this.owner = owner;
		this.suffix = suffix;
	}
	
	@Override
	public boolean accept(File dir, String name) {
		return name.startsWith("statistics_log-") && !name.endsWith(suffix);
	}
}
