/*
 * Pairs a text snapshot with a cursor index; text starts empty rather than null, and cursor starts
 * at zero.
 */
package com.raldeza.dubbler.comment;

public class MentionState {

    String text = "";
    int cursor;
    
}
