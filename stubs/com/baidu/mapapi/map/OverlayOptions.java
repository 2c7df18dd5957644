package com.baidu.mapapi.map;

/**
 * Stand-in (see SDKInitializer): what a map overlay is made from.
 */
public abstract class OverlayOptions {
    abstract Overlay create();
}
