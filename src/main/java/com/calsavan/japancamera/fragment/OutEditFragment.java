/*
 * Lets the user place the edited image onto a frame background. The grid shows a type 5
 * BgColorListAdapter, and a tap sends the item's path plus its region from OutBgLocData to
 * EditImageActivity.
 */
package com.calsavan.japancamera.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calsavan.japancamera.R;
import com.calsavan.japancamera.activity.EditImageActivity;
import com.calsavan.japancamera.adapter.BgColorListAdapter;
import com.calsavan.japancamera.base.BaseFragment;
import com.calsavan.japancamera.data.OutBgLocData;

public class OutEditFragment extends BaseFragment {
    private GridView gv_images;
    private BgColorListAdapter mBgColorListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_outedit;
    }

    @Override
    public void initView(View rootView) {

        gv_images = rootView.findViewById(R.id.gv_images);

        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String imagePath = (String) mBgColorListAdapter.getItem(position);
                // The grid position doubles as the index into OutBgLocData, so the adapter's order
                // must match that table's order.
                int[] loc = OutBgLocData.getLoc(getContext(), position);
                // Nothing happens when either value is missing; for example, a position past the
                // table gives a null region.
                if (loc != null && imagePath != null) {
                    ((EditImageActivity) getActivity()).setCurrentOutBgImage(imagePath, loc);
                }
            }
        });

    }

    @Override
    public void initData() {
        mBgColorListAdapter = new BgColorListAdapter(getActivity(), 5);
        gv_images.setAdapter(mBgColorListAdapter);
    }
}
