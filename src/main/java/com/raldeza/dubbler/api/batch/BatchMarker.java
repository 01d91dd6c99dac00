/*
 * Declares an empty package-private class in the batch package, with no fields or methods.
 */
package com.raldeza.dubbler.api.batch;

class BatchMarker {
	
	
}
