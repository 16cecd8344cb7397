/*
 * Feeds the background panel's grids, one adapter per type: 1 plain colours, 2 gradients, 3
 * texture drawables, 4 pattern images and 5 frame images. Types 1 to 3 read their static data
 * classes on every call, while types 4 and 5 load their image paths once, in the constructor.
 * getItem's result changes with the type: a colour int, an int[] of gradient colours, a drawable
 * resource id or an image path string. getView casts it back the same way to style the cell.
 */
package com.calsavan.japancamera.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calsavan.japancamera.R;
import com.calsavan.japancamera.data.OutBgImageData;
import com.calsavan.japancamera.data.bgcolor.DesignColorData;
import com.calsavan.japancamera.data.bgcolor.GradientColorData;
import com.calsavan.japancamera.data.bgcolor.PureColorData;
import com.calsavan.japancamera.data.bgcolor.TextureColorData;
import com.calsavan.japancamera.utils.GlideUtil;

/**
 * 背景与外框列表，type：1纯色 2渐变 3纹理 4图案 5外框
 */
public class BgColorListAdapter extends BaseAdapter {

    private Context mContext;
    private int mType;
    private String[] mImages;

    public BgColorListAdapter(Context context, int type) {
        mContext = context;
        mType = type;
        // Only types 4 and 5 fill mImages; for any other type it stays null.
        if (type == 4) {
            mImages = DesignColorData.getImages(context);
        } else if (type == 5) {
            mImages = OutBgImageData.getImages(context);
        }
    }

    public int getType() {
        return mType;
    }

    @Override
    public int getCount() {
        if (mType == 1) {
            return PureColorData.getColors().length;
        } else if (mType == 2) {
            return GradientColorData.getColors().size();
        } else if (mType == 3) {
            return TextureColorData.getImages().length;
        }
        // Types 4 and 5 and any unknown type end up here, and a null list counts as empty.
        return mImages == null ? 0 : mImages.length;
    }

    @Override
    public Object getItem(int position) {
        if (mType == 1) {
            return PureColorData.getColors()[position];
        } else if (mType == 2) {
            return GradientColorData.getColors().get(position);
        } else if (mType == 3) {
            return TextureColorData.getImages()[position];
        }
        return mImages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bgcolor, parent, false);
        }
        ImageView iv_image = convertView.findViewById(R.id.iv_image);
        Object item = getItem(position);
        if (mType == 1) {
            // Each cast must match what getItem returns for the same type, or it throws
            // ClassCastException.
            iv_image.setBackgroundColor((int) item);
        } else if (mType == 2) {
            iv_image.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, (int[]) item));
        } else if (mType == 3) {
            iv_image.setImageResource((int) item);
        } else {
            GlideUtil.loadImage(mContext, (String) item, iv_image);
        }
        return convertView;
    }
}
