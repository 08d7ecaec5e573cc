// Stand-in for TUIKit (Tencent's IM UI kit, a source module that is not served): logs in and out through the IM SDK stand-in and relays its events.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TUIKit {
    private static final List<IMEventListener> listeners = new CopyOnWriteArrayList<>();

    private static final V2TIMSDKListener CONNECTION = new V2TIMSDKListener() {
        @Override
        public void onConnectSuccess() {
            for (IMEventListener l : listeners) l.onConnected();
        }

        @Override
        public void onConnectFailed(int code, String error) {
            for (IMEventListener l : listeners) l.onDisconnected(code, error);
        }

        @Override
        public void onKickedOffline() {
            for (IMEventListener l : listeners) l.onForceOffline();
        }
    };
    private static final V2TIMAdvancedMsgListener NEW_MESSAGES = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            for (IMEventListener l : listeners) l.onNewMessage(msg);
        }
    };

    /** Called once per process, from Application.onCreate: a new process starts logged out, with no listeners. */
    public static void init(Context context) {
        // This stub's init takes no app ID or configs and only resets state, unlike the real
        // TUIKit, whose init sets up the IM SDK.
        unInit();
        ConversationManagerKit.getInstance().clearLayouts();
    }

    public static void login(String userId, String userSig, IUIKitCallBack callBack) {
        V2TIMManager.getInstance().addIMSDKListener(CONNECTION);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(NEW_MESSAGES);
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(userSig);
                if (callBack != null) callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError("TUIKit", code, desc);
            }
        });
    }

    public static void logout(IUIKitCallBack callBack) {
        TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(null);
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError("TUIKit", code, desc);
            }
        });
    }

    /** Logs out here and drops all listeners of the kit and the SDK (for a host that restarts the app in one process). */
    public static void unInit() {
        listeners.clear();
        TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(null);
        V2TIMManager.getInstance().unInitSDK();
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public static void removeIMEventListener(IMEventListener listener) {
        listeners.remove(listener);
    }
}
