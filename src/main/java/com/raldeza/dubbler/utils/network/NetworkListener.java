package com.raldeza.dubbler.utils.network;

/**
 * Marks the object that {@link NetworkMonitor} keeps as its listener; it declares no callback.
 */
public interface NetworkListener {
}
