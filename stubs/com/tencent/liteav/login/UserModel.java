// Stand-in for the TRTC call demo's user model (a Tencent source module, not served): who is called.
package com.tencent.liteav.login;

import java.io.Serializable;

public class UserModel implements Serializable {
    public String userId;
    public String userName;
    public String userSig;
}
