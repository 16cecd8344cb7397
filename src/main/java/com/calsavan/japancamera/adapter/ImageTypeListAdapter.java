/*
 * Lists the album folders on the main screen. Each row shows the folder name, its number of
 * pictures and its first picture as a cover. A null folder list counts as empty.
 */
package com.calsavan.japancamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsavan.japancamera.R;
import com.calsavan.japancamera.utils.GlideUtil;
import com.donkingliang.imageselector.entry.Folder;
import com.donkingliang.imageselector.entry.Image;
import com.donkingliang.imageselector.utils.VersionUtils;

import java.util.ArrayList;

/**
 * 首页相册列表：封面、名称、张数
 */
public class ImageTypeListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Folder> mFolders;

    public ImageTypeListAdapter(Context context, ArrayList<Folder> folders) {
        mContext = context;
        mFolders = folders;
    }

    @Override
    public int getCount() {
        return mFolders == null ? 0 : mFolders.size();
    }

    @Override
    public Folder getItem(int position) {
        return mFolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_imagetype, parent, false);
        }
        ImageView iv_cover = convertView.findViewById(R.id.iv_cover);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_count = convertView.findViewById(R.id.tv_count);
        Folder folder = getItem(position);
        tv_name.setText(folder.getName());
        // An empty folder has no first picture to use, so only the count "0" is set and no cover
        // is loaded.
        if (!folder.getImages().isEmpty()) {
            // Appending an empty string turns the int size into text. Passing the int straight to
            // setText would make Android read it as a string resource id.
            tv_count.setText(folder.getImages().size() + "");
            Image cover = folder.getImages().get(0);
            // From Android Q on, the cover loads by content Uri, before that by file path, the
            // same choice ImageListAdapter makes.
            if (VersionUtils.isAndroidQ()) {
                GlideUtil.loadImage(mContext, cover.getUri(), iv_cover);
            } else {
                GlideUtil.loadImage(mContext, cover.getPath(), iv_cover);
            }
        } else {
            tv_count.setText("0");
        }
        return convertView;
    }
}
