// Stand-in for the Tencent IM SDK image element (see V2TIMMessage): the URL the backend's storage serves the image at.
package com.tencent.imsdk.v2;

public class V2TIMImageElem {
    private final String url;

    V2TIMImageElem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
