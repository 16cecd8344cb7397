/*
 * Fragment that only supplies the fragment_faceedit layout to BaseFragment. Its view and data
 * hooks are empty, so the layout shows unchanged.
 */
package com.calsavan.japancamera.fragment;

import android.view.View;

import com.calsavan.japancamera.R;
import com.calsavan.japancamera.base.BaseFragment;

public class FaceEditFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_faceedit;
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void initData() {

    }


}
