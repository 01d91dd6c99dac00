package com.raldeza.dubbler.statistics;

/**
 * Has no methods. StatisLogWriter stores the listener but never calls it.
 */
public interface StatisListener {

}
