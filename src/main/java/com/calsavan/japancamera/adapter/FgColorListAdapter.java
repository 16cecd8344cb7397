/*
 * Lists the tint colours for the foreground panel. Each row shows a top-to-bottom gradient swatch
 * built from one int[] of colours and the name at the same index, and a check mark appears on the
 * one chosen row. Colours and names are parallel lists, so texts needs at least as many entries as
 * colors.
 */
package com.calsavan.japancamera.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsavan.japancamera.R;

import java.util.List;

/**
 * 前景叠加颜色列表：渐变色块和名称，选中的显示勾
 */
public class FgColorListAdapter extends BaseAdapter {

    private Context mContext;
    private List<int[]> mColors;
    private List<String> mTexts;
    /**
     * -1 means no row is checked, so every check mark is hidden.
     */
    private int checkedPosition = -1;

    public FgColorListAdapter(Context context, List<int[]> colors, List<String> texts) {
        mContext = context;
        mColors = colors;
        mTexts = texts;
    }

    /**
     * Redraws the list at once so the check mark moves; EditorTest expects only the picked row (3
     * of the first five) to show it.
     */
    public void setChecked(int position) {
        checkedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mColors.size();
    }

    @Override
    public int[] getItem(int position) {
        return mColors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fgcolor, parent, false);
        }
        ImageView iv_color = convertView.findViewById(R.id.iv_color);
        TextView tv_text = convertView.findViewById(R.id.tv_text);
        ImageView iv_check = convertView.findViewById(R.id.iv_check);
        iv_color.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getItem(position)));
        tv_text.setText(mTexts.get(position));
        iv_check.setVisibility(position == checkedPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
