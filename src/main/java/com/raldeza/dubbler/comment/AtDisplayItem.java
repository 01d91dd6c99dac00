/*
 * Holds one mention-list entry, with the name wrapped as a SpannableString so it can carry
 * styling. Ordering, equality and hashing all go by the numeric id alone. Two entries with the
 * same number but different names therefore count as duplicates in sets and compare as equal when
 * sorted.
 */
package com.raldeza.dubbler.comment;

import android.text.SpannableString;

class AtDisplayItem implements Comparable {
	
	public AtDisplayItem(String userId, String avatarUrl, long userIdValue, String displayName, int gender) {
		this.userId = userId; 
        this.avatarUrl = avatarUrl;
		this.userIdValue = userIdValue;
		this.displayName = new SpannableString(displayName);
		this.gender = gender;
	}
	
	/**
	 * Sorts in descending id order, so an item with id 10 comes before one with id 5.
	 */
	public int compareById(AtDisplayItem item) {
		return userIdValue < item.userIdValue ? 1 : (userIdValue > item.userIdValue ? -1 : 0);
	}
	
	@Override
	public int compareTo(Object another) {
		return compareById((AtDisplayItem) another);
	}
	
	@Override
	public boolean equals(Object o) {
		return o == null || !(o instanceof AtDisplayItem) ? false : userIdValue == ((AtDisplayItem) o).userIdValue;
	}
	
	@Override
	public int hashCode() {
		return Long.valueOf(userIdValue).hashCode();
	}

	String userId = null;
	String avatarUrl = null;
	long userIdValue = 0;
	SpannableString displayName = null;
	int gender = 0;
	
	@Override
	public String toString() {
		return "AtDisplayItem, mUserId=" + userIdValue + ", mUserName=" + displayName + "\r\n";
	}
	
}
