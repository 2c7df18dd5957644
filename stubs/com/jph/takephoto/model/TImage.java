package com.jph.takephoto.model;

import java.io.Serializable;

/**
 * Stand-in for TakePhoto's picked image (not served): its file. Where it came from is not kept; the
 * app never asks.
 */
public class TImage implements Serializable {
    public enum FromType {CAMERA, OTHER}

    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String path, FromType fromType) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
