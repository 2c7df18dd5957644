package com.jph.takephoto.model;

/**
 * Stand-in for TakePhoto's error (not served).
 */
public class TException extends Exception {
    public TException(String message) {
        super(message);
    }
}
