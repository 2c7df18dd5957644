package com.jph.takephoto.model;

/**
 * Stand-in for TakePhoto's crop settings (not served): the crop is square, at most maxSize pixels
 * a side.
 */
public class CropOptions {
    final int maxSize;

    public CropOptions(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
