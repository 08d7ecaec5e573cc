// Stand-in for the Tencent COS SDK (not served): transfer settings (a single PUT here, whatever the size).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
