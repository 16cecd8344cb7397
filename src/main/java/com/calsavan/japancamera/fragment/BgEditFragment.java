/*
 * Lets the user pick a background for the image being edited in EditImageActivity. Each of four
 * tab labels rebuilds the grid with a new BgColorListAdapter of type 1 to 4 and highlights itself;
 * initData starts on type 1. A grid tap reads the current adapter's type and its item, then passes
 * the result to the host activity: a single colour for type 1, a colour pair for type 2, nothing
 * for type 3 and a path for type 4. The host must be an EditImageActivity, since each tap casts
 * getActivity() to it.
 */
package com.calsavan.japancamera.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.calsavan.japancamera.R;
import com.calsavan.japancamera.activity.EditImageActivity;
import com.calsavan.japancamera.adapter.BgColorListAdapter;
import com.calsavan.japancamera.base.BaseFragment;

/*
* 背景编辑
*
* */
public class BgEditFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_quanse;
    private TextView tv_jianbian;
    private TextView tv_wenli;
    private TextView tv_tuan;
    private GridView gv_images;
    /**
     * Replaced on every tab switch. The grid listener reads this field at tap time, so it always
     * acts on the adapter currently shown.
     */
    private BgColorListAdapter bgColorListAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bgedit;
    }

    @Override
    public void initView(View rootView) {
        tv_quanse = rootView.findViewById(R.id.tv_quanse);
        tv_jianbian = rootView.findViewById(R.id.tv_jianbian);
        tv_wenli = rootView.findViewById(R.id.tv_wenli);
        tv_tuan = rootView.findViewById(R.id.tv_tuan);
        gv_images = rootView.findViewById(R.id.gv_images);

        tv_quanse.setOnClickListener(this);
        tv_jianbian.setOnClickListener(this);
        tv_wenli.setOnClickListener(this);
        tv_tuan.setOnClickListener(this);

        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type decides how getItem's Object is cast, so it must match what
                // BgColorListAdapter stores for that type. Items of type 3 trigger no call.
                int type = bgColorListAdapter.getType();
                if (type == 1) {
                    // A solid colour c is widened to the pair {c, c}. That is the same two-element
                    // shape that type 2 sends, so types 1 and 2 reach the same int[] overload of
                    // setCurrentBgColor.
                    int color = (int) bgColorListAdapter.getItem(position);
                    int[] ints = {color, color};
                    ((EditImageActivity) getActivity()).setCurrentBgColor(ints);
                } else if (type == 2) {
                    int[] colors = (int[]) bgColorListAdapter.getItem(position);
                    ((EditImageActivity) getActivity()).setCurrentBgColor(colors);
                } else if (type == 3) {
                } else if (type == 4) {

                    // Pattern items are path strings, which go to the String overload of
                    // setCurrentBgColor.
                    String path = (String) bgColorListAdapter.getItem(position);
                    ((EditImageActivity)getActivity()).setCurrentBgColor(path);
                }
            }
        });


    }

    @Override
    public void initData() {
        // Starts on type 1 without changing any tab's colours, so the first highlight is whatever
        // the layout defines.
        bgColorListAdapter = new BgColorListAdapter(getActivity(), 1);
        gv_images.setAdapter(bgColorListAdapter);
    }

    @Override
    public void onClick(View v) {
        // Each branch follows one pattern. The tapped label gets white text and the
        // fense_banyuan_shape background, and the other three get colorSetGrey text and no
        // background. Then a fresh adapter of that tab's type replaces the grid's adapter. Tabs
        // map to types as tv_quanse 1, tv_jianbian 2, tv_wenli 3 and tv_tuan 4.
        if (v == tv_quanse) {
            tv_quanse.setTextColor(getResources().getColor(R.color.colorWhite));
            tv_jianbian.setTextColor(getResources().getColor(R.color.colorSetGrey));
            tv_wenli.setTextColor(getResources().getColor(R.color.colorSetGrey));
            tv_tuan.setTextColor(getResources().getColor(R.color.colorSetGrey));
            tv_quanse.setBackgroundResource(R.drawable.fense_banyuan_shape);
            tv_jianbian.setBackground(null);
            tv_wenli.setBackground(null);
            tv_tuan.setBackground(null);
            // A new adapter is built on each tap rather than reused, so tapping the tab that is
            // already active still rebuilds the grid.
            bgColorListAdapter = new BgColorListAdapter(getActivity(), 1);
            gv_images.setAdapter(bgColorListAdapter);
        } else if (v == tv_jianbian) {
            tv_quanse.setTextColor(getResources().getColor(R.color.colorSetGrey));
            tv_jianbian.setTextColor(getResources().getColor(R.color.colorWhite));
            tv_wenli.setTextColor(getResources().getColor(R.color.colorSetGrey));
            tv_tuan.setTextColor(getResources().getColor(R.color.colorSetGrey));
            tv_quanse.setBackground(null);
            tv_jianbian.setBackgroundResource(R.drawable.fense_banyuan_shape);
            tv_wenli.setBackground(null);
            tv_tuan.setBackground(null);
            bgColorListAdapter = new BgColorListAdapter(getActivity(), 2);
            gv_images.setAdapter(bgColorListAdapter);
        } else if (v == tv_wenli) {
            tv_quanse.setTextColor(getResources().getColor(R.color.colorSetGrey));
            tv_jianbian.setTextColor(getResources().getColor(R.color.colorSetGrey));
            tv_wenli.setTextColor(getResources().getColor(R.color.colorWhite));
            tv_tuan.setTextColor(getResources().getColor(R.color.colorSetGrey));
            tv_quanse.setBackground(null);
            tv_jianbian.setBackground(null);
            tv_wenli.setBackgroundResource(R.drawable.fense_banyuan_shape);
            tv_tuan.setBackground(null);
            bgColorListAdapter = new BgColorListAdapter(getActivity(), 3);
            gv_images.setAdapter(bgColorListAdapter);
        } else if (v == tv_tuan) {
            tv_quanse.setTextColor(getResources().getColor(R.color.colorSetGrey));
            tv_jianbian.setTextColor(getResources().getColor(R.color.colorSetGrey));
            tv_wenli.setTextColor(getResources().getColor(R.color.colorSetGrey));
            tv_tuan.setTextColor(getResources().getColor(R.color.colorWhite));
            tv_quanse.setBackground(null);
            tv_jianbian.setBackground(null);
            tv_wenli.setBackground(null);
            tv_tuan.setBackgroundResource(R.drawable.fense_banyuan_shape);
            bgColorListAdapter = new BgColorListAdapter(getActivity(), 4);
            gv_images.setAdapter(bgColorListAdapter);
        }
    }


}
