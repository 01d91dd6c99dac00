/*
 * Checked exception that AudioProcessor throws when SoundFilterFactory returns no filter for an
 * effect.
 */
package com.raldeza.dubbler.filter;

public class EffectException extends Exception{

}
