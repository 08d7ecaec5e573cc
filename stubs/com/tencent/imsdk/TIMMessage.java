// Stand-in for the legacy Tencent IM SDK message (only named as the "read up to" argument, which the relay ignores).
package com.tencent.imsdk;

public class TIMMessage {
}
