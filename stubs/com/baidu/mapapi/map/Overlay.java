package com.baidu.mapapi.map;

/**
 * Stand-in (see SDKInitializer): a thing drawn on the map.
 */
public class Overlay {
}
