// Stand-in for the LiteAV SDK's time util (the SDK is a native library): the UTC clock in milliseconds.
package com.tencent.liteav.basic.util;

public class TXCTimeUtil {
    public static long getUtcTimeTick() {
        return System.currentTimeMillis();
    }
}
