package unnamed;

import androidx.fragment.app.Fragment;

/**
 * 碎片生命周期回调接口
 */
public interface FragmentLifecycleListener {
    /**
     * 子碎片附加回调
     */
    void onAttachFragment(androidx.fragment.app.FragmentManager childFragmentManager, Fragment childFragment);
}
