/*
 * Implemented by the host activity to switch from recording to text comment entry.
 */
package com.raldeza.dubbler.comment;

public interface OnRecordToTextListener {
    public void switchToTextRecord();
}
