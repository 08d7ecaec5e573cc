// Stand-in for the TUIKit base fragment (TUIKit is not served): a plain AndroidX fragment.
package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
