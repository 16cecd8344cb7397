/*
 * Lets the user pick an overlay colour pair and its strength for the image in EditImageActivity.
 * initData fills the grid from FgColorData's matching colour and label lists. A tap sends that
 * item to the activity and marks it checked, and every seek bar change sends the progress as the
 * overlay alpha. Both listeners use the activity cached in initView.
 */
package com.calsavan.japancamera.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calsavan.japancamera.R;
import com.calsavan.japancamera.activity.EditImageActivity;
import com.calsavan.japancamera.adapter.FgColorListAdapter;
import com.calsavan.japancamera.base.BaseFragment;
import com.calsavan.japancamera.data.FgColorData;
import com.xw.repo.BubbleSeekBar;

public class FgEditFragment extends BaseFragment {
    private FgColorListAdapter fgColorListAdapter;
    private GridView gv_images;
    private EditImageActivity activity;
    private BubbleSeekBar bsb_seekbar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fgedit;
    }

    @Override
    public void initView(View rootView) {
        // Cached here because later callbacks use it without checking for null.
        activity = (EditImageActivity) getActivity();
        bsb_seekbar = rootView.findViewById(R.id.bsb_seekbar);
        gv_images = rootView.findViewById(R.id.gv_images);

        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item of this adapter is a colour pair (int[]).
                activity.setCurrentFgColor(fgColorListAdapter.getItem(position));
                // Marked after the colour is applied, so the checked item follows the last tap.
                fgColorListAdapter.setChecked(position);
            }
        });

        bsb_seekbar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat,
                                          boolean fromUser) {
                // Fires on every change, whether or not fromUser is set, and passes the integer
                // progress unchanged. Its range comes from the seek bar's settings.
                activity.setCurrentFgColorAlpha(progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat,
                                             boolean fromUser) {

            }
        });


    }

    @Override
    public void initData() {
        fgColorListAdapter = new FgColorListAdapter(getActivity(), FgColorData.getColors(), FgColorData.getTexts());
        gv_images.setAdapter(fgColorListAdapter);
    }


}
