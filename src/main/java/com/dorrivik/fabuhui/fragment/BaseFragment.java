package com.dorrivik.fabuhui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorrivik.fabuhui.dialog.ProgressDialog;

/**
 * Gives every page its context and loading dialog as soon as it is attached, before onCreateView.
 */
public class BaseFragment extends Fragment {
    protected Context context;
    protected Dialog dialog;

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach, which goes on to call onAttach(Activity) (HomeFragment
        // overrides that one).
        this.context = context;
        dialog = ProgressDialog.createLoadingDialog(context, "加载中.....");
        super.onAttach(context);
    }
}
