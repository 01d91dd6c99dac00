package com.raldeza.dubbler.cache;

/**
 * Constants for representing cache types:
 * Images, Strings and Files
 */
public enum CacheType {
    /**
     * CacheFactory.forType accepts only the first two.
     */
    TYPE_IMAGE, TYPE_STRING, TYPE_FILE
}
