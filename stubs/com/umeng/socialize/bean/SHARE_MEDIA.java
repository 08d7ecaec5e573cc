// Stand-in for the Umeng share SDK (share service; not rebuilt here): the platforms the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}
