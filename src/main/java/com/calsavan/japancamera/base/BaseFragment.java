/*
 * Base for the editor's panel fragments. onCreateView inflates the subclass's layout, calls
 * initView with the root, and only then calls initData, so the data setup can use the views
 * already found.
 */
package com.calsavan.japancamera.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 编辑页各面板的父类：加载布局后依次初始化控件和数据
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        initData();
        return rootView;
    }
}
