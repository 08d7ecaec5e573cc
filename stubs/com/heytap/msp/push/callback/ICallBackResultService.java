// Stand-in for the OPPO (Heytap) push SDK (push service; not rebuilt here): the registration answer; responseCode 0 is success.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);
}
