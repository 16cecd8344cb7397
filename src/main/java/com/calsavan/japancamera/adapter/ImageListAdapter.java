/*
 * Fills the main screen's grid with the pictures of one album folder. Each cell shows its image,
 * and a check mark appears on the chosen position. A null folder gives an empty grid.
 */
package com.calsavan.japancamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calsavan.japancamera.R;
import com.calsavan.japancamera.utils.GlideUtil;
import com.donkingliang.imageselector.entry.Folder;
import com.donkingliang.imageselector.entry.Image;
import com.donkingliang.imageselector.utils.VersionUtils;

/**
 * 首页某个相册里的图片
 */
public class ImageListAdapter extends BaseAdapter {

    private Context mContext;
    private Folder mFolder;
    private int checkedPosition = -1;

    public ImageListAdapter(Context context, Folder folder) {
        mContext = context;
        mFolder = folder;
    }

    /**
     * Only records the position, with no redraw. Rows pick up the new check mark when the grid
     * next draws them, for example after notifyDataSetChanged.
     */
    public void setChecked(int position) {
        checkedPosition = position;
    }

    @Override
    public int getCount() {
        return mFolder == null ? 0 : mFolder.getImages().size();
    }

    @Override
    public Image getItem(int position) {
        return mFolder.getImages().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false);
        }
        ImageView iv_image = convertView.findViewById(R.id.iv_image);
        ImageView iv_check = convertView.findViewById(R.id.iv_check);
        Image image = getItem(position);
        // From Android Q on, the image is loaded by its content Uri; on older versions it is
        // loaded by its file path.
        if (VersionUtils.isAndroidQ()) {
            GlideUtil.loadImage(mContext, image.getUri(), iv_image);
        } else {
            GlideUtil.loadImage(mContext, image.getPath(), iv_image);
        }
        // Recycled cells may carry an old check mark, so the visibility is set on every call, not
        // only for the checked row.
        iv_check.setVisibility(position == checkedPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
