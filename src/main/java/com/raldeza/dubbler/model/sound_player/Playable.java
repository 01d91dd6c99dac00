/*
 * Describes something that can be played: a URI to load and a duration.
 */
package com.raldeza.dubbler.model.sound_player;

import java.net.URI;

public interface Playable {

    URI getPlayableUri();

    long getPlayableDuration();

}
