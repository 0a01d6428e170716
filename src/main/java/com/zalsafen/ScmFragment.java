/*
 * Base fragment whose error display and permission handling match the activity's. Work is posted
 * to the host activity's UI thread only while the fragment is attached.
 */
package com.zalsafen;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zalsafen.utils.OsUtils;

import unnamed.FragmentMessageRunnable;

public class ScmFragment extends Fragment {

    public final void showError(String str) {
        Log.d("ScmFragment", "showError:" + str);
        runOnUiThread2(new FragmentMessageRunnable(this, str, (byte) 0));
    }

    /**
     * When getActivity() returns null, the runnable is dropped without running.
     */
    public final void runOnUiThread2(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Only request code 1003 and its first grant result are checked; 0 means granted.
        if (i == 1003) {
            if (iArr.length > 0 && iArr[0] == 0) {
                OsUtils.getUserDeviceName(getActivity());
            }
        }
    }
}
