package com.raldeza.dubbler.encode;

/**
 * Thrown by Mp3Exporter.encode when its EncodeCallback asks to stop.
 */
public class EncodeException extends Exception {

}
