/*
 * Names three sound player states: loading, playing and finished.
 */
package com.raldeza.dubbler.model.sound_player;

public enum PlayerState {
    LOADING,
    PLAYING,
    FINISHED
}
