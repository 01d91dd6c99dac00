package com.raldeza.dubbler.statistics;

/**
 * StatisLogWriter stores the listener but never calls it.
 */
public interface StatisListener {

	void onStatisFinished();
}
