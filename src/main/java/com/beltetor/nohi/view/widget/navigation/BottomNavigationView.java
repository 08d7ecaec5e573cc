/*
 * Bottom tab bar with home, record and conversation tabs mapped to indexes 0, 1 and 2. A tap
 * restyles the tabs for its index and then passes that index to the listener set through
 * setOnItemPositionClickListener, which must be set before the first tap. Styling first resets
 * both labels to the unselected color and then marks only the chosen tab, so an index outside 0 to
 * 2 leaves every label unselected. Each constructor inflates the layout and selects home.
 */
package com.beltetor.nohi.view.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.beltetor.nohi.R;
import com.beltetor.nohi.module.listener.OnItemPositionClickListener;

public class BottomNavigationView extends LinearLayout {

    /**
     * These indexes are shared by the click handlers, the styling methods and the listener.
     */
    private static final int TAB_HOME = 0;

    private static final int TAB_RECORD = 1;

    private static final int TAB_CONVERSATION = 2;

    private Context mContext;

    private RelativeLayout mainBottomBarHomeParent;

    private TextView mainBottomBarHomeText;

    private RelativeLayout mainBottomBarRecordParent;

    private ImageView mainBottomBarRecordImage;

    private ConstraintLayout mainBottomBarConversationParent;

    private TextView mainBottomBarConversationText;

    /**
     * Handed out through getUnreadNumberView; nothing in this class changes it.
     */
    private ImageView mainBottomBarRedNumber;

    private OnItemPositionClickListener onItemPositionClickListener;

    public void setOnItemPositionClickListener(OnItemPositionClickListener onPositionClickListener) {
        this.onItemPositionClickListener = onPositionClickListener;
    }

    /**
     * Selects the home tab without notifying the listener.
     */
    public void setHomeTab() {
        initBottomTabs(getNormalIndex());
    }

    /**
     * Restyles for index without calling the listener; an index other than 0 to 2 leaves both
     * labels in color888888.
     */
    public void setTab(int index) {
        initBottomTabs(index);
    }

    public ImageView getUnreadNumberView() {
        return mainBottomBarRedNumber;
    }

    public BottomNavigationView(Context context) {
        super(context);
        init(context);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflating with this as root puts the layout's views under this LinearLayout, so the
        // lookups below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.app_bottom_navigation_view, this);
        mainBottomBarHomeParent = view.findViewById(R.id.main_bottom_bar_home_parent);
        mainBottomBarHomeText = view.findViewById(R.id.main_bottom_bar_home_text);
        mainBottomBarRecordParent = view.findViewById(R.id.main_bottom_bar_record_parent);
        mainBottomBarRecordImage = view.findViewById(R.id.main_bottom_bar_record_image);
        mainBottomBarConversationParent = view.findViewById(R.id.main_bottom_bar_conversation_parent);
        mainBottomBarConversationText = view.findViewById(R.id.main_bottom_bar_conversation_text);
        mainBottomBarRedNumber = view.findViewById(R.id.main_bottom_bar_red_number);
        // Each tab restyles first and then reports its index; onItemPositionClickListener is not
        // null-checked.
        mainBottomBarHomeParent.setOnClickListener((v) -> {
            showBottomView(TAB_HOME);
            onItemPositionClickListener.onClick(TAB_HOME);
        });
        mainBottomBarRecordParent.setOnClickListener((v) -> {
            showBottomView(TAB_RECORD);
            onItemPositionClickListener.onClick(TAB_RECORD);
        });
        mainBottomBarConversationParent.setOnClickListener((v) -> {
            showBottomView(TAB_CONVERSATION);
            onItemPositionClickListener.onClick(TAB_CONVERSATION);
        });
        initBottomTabs(getNormalIndex());
    }

    /**
     * Does the same restyling as showBottomView and also turns on fake bold for both labels; it is
     * used at init and by setHomeTab and setTab.
     */
    private void initBottomTabs(int index) {
        mainBottomBarRecordImage.setImageResource(R.drawable.ic_video_record_button);
        mainBottomBarHomeText.getPaint().setFakeBoldText(true);
        mainBottomBarConversationText.getPaint().setFakeBoldText(true);
        mainBottomBarHomeText.setTextColor(ContextCompat.getColor(mContext, R.color.color888888));
        mainBottomBarConversationText.setTextColor(ContextCompat.getColor(mContext, R.color.color888888));
        // For example, index 2 leaves home in color888888 and sets conversation to color1C1C1C.
        if (index == TAB_HOME) {
            mainBottomBarHomeText.setTextColor(ContextCompat.getColor(mContext, R.color.color1C1C1C));
        } else if (index == TAB_RECORD) {
            mainBottomBarRecordImage.setImageResource(R.drawable.ic_video_record_button);
        } else if (index == TAB_CONVERSATION) {
            mainBottomBarConversationText.setTextColor(ContextCompat.getColor(mContext, R.color.color1C1C1C));
        }
    }

    /**
     * Public so other code can move the highlight. Like setTab, it does not call the listener, and
     * it leaves the fake-bold setting as it is.
     */
    public void showBottomView(int index) {
        mainBottomBarHomeText.setTextColor(ContextCompat.getColor(mContext, R.color.color888888));
        mainBottomBarRecordImage.setImageResource(R.drawable.ic_video_record_button);
        mainBottomBarConversationText.setTextColor(ContextCompat.getColor(mContext, R.color.color888888));
        if (index == TAB_HOME) {
            mainBottomBarHomeText.setTextColor(ContextCompat.getColor(mContext, R.color.color1C1C1C));
        } else if (index == TAB_RECORD) {
            mainBottomBarRecordImage.setImageResource(R.drawable.ic_video_record_button);
        } else if (index == TAB_CONVERSATION) {
            mainBottomBarConversationText.setTextColor(ContextCompat.getColor(mContext, R.color.color1C1C1C));
        }
    }

    /**
     * Lets callers pick the conversation tab without the private constants, as in
     * setTab(getConversationIndex()).
     */
    public int getConversationIndex() {
        return TAB_CONVERSATION;
    }

    public int getNormalIndex() {
        return TAB_HOME;
    }
}
