/*
 * Two constants, STARTED and FINISHED, with no fields or methods.
 */
package com.raldeza.dubbler.model.feed_list;

public enum LoadState {
    STARTED,
    FINISHED;
}
