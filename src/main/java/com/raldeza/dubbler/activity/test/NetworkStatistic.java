/*
 * Per-name holder for upload and download counts, displayed through formatBytes as byte sizes.
 */
package com.raldeza.dubbler.activity.test;

public class NetworkStatistic {
	
	public String name;
	public int up;
	public int down;

	@Override
	public String toString() {
		return "NetworkStatistics [method=" + name + ", up=" + up + ", down="
				+ down + "]";
	}

	
}
