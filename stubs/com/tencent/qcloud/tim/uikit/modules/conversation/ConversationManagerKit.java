// Stand-in for the TUIKit conversation manager (TUIKit is not served): the conversation list of the IM SDK stand-in, kept current for the list views.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A singleton holding one shared conversation list. loadConversation installs a change listener
 * and fetches the list. Each fetch or change rebuilds it and calls onDataChanged on every
 * registered layout; layouts are held weakly and dropped once collected. A failed fetch while
 * logged out empties the list, and deleteConversation drops the row without waiting for the
 * server.
 */
public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private final ConversationProvider provider = new ConversationProvider();
    private final List<WeakReference<ConversationLayout>> layouts = new ArrayList<>();

    private final V2TIMConversationListener changes = new V2TIMConversationListener() {
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            update(conversationList);
        }
    };

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /** Loads the list, and follows its changes from then on; onSuccess gets the ConversationProvider. Logged out, the list is empty. */
    public void loadConversation(IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().setConversationListener(changes);
        V2TIMManager.getConversationManager().getConversationList(new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onSuccess(List<V2TIMConversation> list) {
                update(list);
                if (callBack != null) callBack.onSuccess(provider);
            }

            @Override
            public void onError(int code, String desc) {
                if (V2TIMManager.getInstance().getLoginUser() == null) update(new ArrayList<>());
                if (callBack != null) callBack.onError("ConversationManagerKit", code, desc);
            }
        });
    }

    public int getUnreadTotal() {
        int total = 0;
        for (ConversationInfo info : provider.getDataSource()) total += info.getUnRead();
        return total;
    }

    /** Deletes the conversation at the IM server and drops its row. */
    public void deleteConversation(int index, ConversationInfo info) {
        if (info == null) return;
        V2TIMManager.getConversationManager().deleteConversation(info.getConversationId(), null);
        List<ConversationInfo> data = provider.getDataSource();
        if (index >= 0 && index < data.size() && data.get(index).getId().equals(info.getId())) data.remove(index);
        else data.removeIf(row -> row.getId().equals(info.getId()));
        notifyLayouts();
    }

    ConversationProvider getProvider() {
        return provider;
    }

    public void clearLayouts() {
        layouts.clear();
        provider.getDataSource().clear();
    }

    void addLayout(ConversationLayout layout) {
        for (WeakReference<ConversationLayout> ref : layouts) if (ref.get() == layout) return;
        layouts.add(new WeakReference<>(layout));
    }

    private void update(List<V2TIMConversation> list) {
        List<ConversationInfo> data = provider.getDataSource();
        data.clear();
        for (V2TIMConversation c : list) data.add(new ConversationInfo(c));
        notifyLayouts();
    }

    private void notifyLayouts() {
        for (Iterator<WeakReference<ConversationLayout>> it = layouts.iterator(); it.hasNext(); ) {
            ConversationLayout layout = it.next().get();
            if (layout == null) it.remove();
            else layout.onDataChanged(provider.getDataSource());
        }
    }
}
