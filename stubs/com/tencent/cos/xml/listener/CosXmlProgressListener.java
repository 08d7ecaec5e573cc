// Stand-in for the Tencent COS SDK (not served): bytes sent so far of the whole file.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
