package com.raldeza.dubbler.decode;

/**
 * Thrown when the native decoder reports an error for the mp3 data it was given.
 */
public class DecodeException extends Exception {

}
