// Stand-in for the legacy Tencent IM SDK conversation type (the SDK needs native libs and Tencent's server; see V2TIMManager).
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
