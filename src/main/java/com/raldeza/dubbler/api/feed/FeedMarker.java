/*
 * Declares an empty package-private class in the feed package, with no members.
 */
package com.raldeza.dubbler.api.feed;

class FeedMarker {
	
	
}
