/*
 * Keeps one-time tip flags in SPUtils storage: each setter writes true under its own key and the
 * matching getter reads that key back, so callers can check whether the setter has run.
 */
package com.beltetor.nohi.app;

import com.isuu.base.utils.SPUtils;

public class TipsViewManager {
    private volatile static TipsViewManager instance = null;

    public TipsViewManager() {
    }

    /**
     * Double-checked locking on the volatile field creates one shared instance; the constructor is
     * also public, but instances hold no state, so any instance reads the same flags.
     */
    public static TipsViewManager getInstance() {
        if (instance == null) {
            synchronized (TipsViewManager.class) {
                if (instance == null) {
                    instance = new TipsViewManager();
                }
            }
        }
        return instance;
    }

    public void setFirstRecord() {
        SPUtils.getInstance().put("first_record_tips_view", true);
    }

    public boolean getFirstRecordStatus() {
        return SPUtils.getInstance().getBoolean("first_record_tips_view");
    }

  public void setFirstReceiveHiButton() {
        SPUtils.getInstance().put("receive_hi_first_button_tips_view", true);
    }

    public boolean getFirstReceiveHiButton() {
        return SPUtils.getInstance().getBoolean("receive_hi_first_button_tips_view");
    }

  public void setFirstMainTips() {
        SPUtils.getInstance().put("main_first_button_tips_view", true);
    }

    public boolean getFirstMainTips() {
        return SPUtils.getInstance().getBoolean("main_first_button_tips_view");
    }
}
