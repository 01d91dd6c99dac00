/*
 * Case-insensitive nickname comparator that lists prefix matches first.
 */
package com.raldeza.dubbler.model.friend_list;

import java.util.Comparator;

/**
 * Orders items by nickname, placing nicknames that start with the prefix first.
 */
public class PrefixFirstComparator implements Comparator {

    private String prefix;

    public PrefixFirstComparator(String prefix) {
        // The prefix is lowercased once, and a null prefix throws NullPointerException here.
        this.prefix = prefix.toLowerCase();
    }

    public int comparePrefixFirst(FriendItem o1, FriendItem o2) {
        // A null item compares equal to anything, so its sorted position is left undefined.
        if (o1 == null || o2 == null) {
            return 0;
        }
        String s1 = o1.nickname.toLowerCase();
        String s2 = o2.nickname.toLowerCase();
        boolean b1 = s1.startsWith(this.prefix);
        boolean b2 = s2.startsWith(this.prefix);

        if (b1 == b2) {
            return s1.compareTo(s2);
        }
        // For prefix "al", "Zed" against "alex" gives b1 false and b2 true, so the result is 1 and
        // "alex" sorts first.
        return b1 ? -1 : 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return comparePrefixFirst((FriendItem) o1, (FriendItem) o2);
    }

}
