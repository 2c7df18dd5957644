package com.ixbevo.xianmlog.mlog;

/**
 * The weather and push server's calls (Mlog.defaultApi()).
 */
public interface MlogService2 {
}
