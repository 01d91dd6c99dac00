/*
 * Empty package-private class with no fields or methods.
 */
package com.raldeza.dubbler.model.feed_list;

class FeedListHelper {
}
