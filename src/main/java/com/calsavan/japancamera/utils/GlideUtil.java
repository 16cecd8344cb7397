/*
 * Wraps Glide image loading into ImageViews with preset request options: centre-cropped,
 * circle-cropped, rounded-corner, blurred, grayscale, fixed-size and memory-uncached loads, plus
 * preloading and downloading to the cache. Most loaders share the same placeholder and error
 * colour resources, and many cache every variant on disk. Some wrap the request in try/catch and
 * silently drop any exception, while the rest let it reach the caller. A nested
 * BitmapTransformation draws a circular crop with an optional stroked border, and its disk cache
 * key includes the border width and colour.
 */
package com.calsavan.japancamera.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calsavan.japancamera.R;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtil {


    /**
     * Colour resource shown in the view while a load is still in progress.
     */
    public static final int placeholderSoWhite = R.color.placeholder;

    /**
     * Colour resource shown in the view when a load fails.
     */
    public static final int errorSoWhite = R.color.error;


    /**
     * DiskCacheStrategy.ALL keeps both the original data and the transformed result on disk. Any
     * exception thrown while building or starting the request, such as Glide refusing a destroyed
     * activity's context, is swallowed.
     */
    public static void loadImage(Context context, String url, final ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(placeholderSoWhite)
                    .error(errorSoWhite)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context).load(url).apply(options).into(imageView);

        } catch (Exception e) {
        }
    }

    /**
     * Same options as the String overload, loading from a Uri.
     */
    public static void loadImage(Context context, Uri uri, ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(placeholderSoWhite)
                    .error(errorSoWhite)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context).load(uri).apply(options).into(imageView);

        } catch (Exception e) {
        }
    }


    /**
     * The rounded-corner options are applied after the circle-crop options, so they take
     * precedence wherever the two sets overlap. The 5 dp radius goes through DensityUtil's snapped
     * density, for example density 2.75 snaps to 3, giving 15 px with no margin on all corners.
     */
    public static void loadRoundCircleImage(Context context, String url, final ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .circleCrop()
                    .placeholder(placeholderSoWhite)
                    .error(errorSoWhite);

            RequestOptions bitmapTransform = RequestOptions.bitmapTransform(
                    new RoundedCornersTransformation(DensityUtil.dip2px(context, 5), 0, RoundedCornersTransformation.CornerType.ALL))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context).load(url).apply(options).apply(bitmapTransform).into(imageView);
        } catch (Exception e) {

        }
    }

    /**
     * Same request as the url overload, loading a resource id.
     */
    public static void loadRoundCircleImage(Context context, int id, ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .circleCrop()
                    .placeholder(placeholderSoWhite)
                    .error(errorSoWhite);

            RequestOptions bitmapTransform = RequestOptions.bitmapTransform(
                    new RoundedCornersTransformation(DensityUtil.dip2px(context, 5), 0, RoundedCornersTransformation.CornerType.ALL))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // Both option sets are applied in the same order as the url overload.
            Glide.with(context).load(id).apply(options).apply(bitmapTransform).into(imageView);
        } catch (Exception e) {

        }
    }

    /**
     * Same request as the url overload, loading from a Uri.
     */
    public static void loadRoundCircleImage(Context context, Uri uri, ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .circleCrop()
                    .placeholder(placeholderSoWhite)
                    .error(errorSoWhite);

            RequestOptions bitmapTransform = RequestOptions.bitmapTransform(
                    new RoundedCornersTransformation(DensityUtil.dip2px(context, 5), 0, RoundedCornersTransformation.CornerType.ALL))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context).load(uri).apply(options).apply(bitmapTransform).into(imageView);
        } catch (Exception e) {

        }

    }

    /**
     * Same as the 5 dp url overload, with a caller-chosen radius, for example 8 dp at density 2
     * gives 16 px. There is no try/catch, so exceptions reach the caller.
     */
    public static void loadRoundCircleImage(Context context, String url, final ImageView imageView, int radius) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .circleCrop()
                .placeholder(placeholderSoWhite)
                .error(errorSoWhite);

        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(
                new RoundedCornersTransformation(DensityUtil.dip2px(context, radius), 0, RoundedCornersTransformation.CornerType.ALL))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(url).apply(options).apply(bitmapTransform).into(imageView);
    }


    /**
     * Sets only an error colour: there is no placeholder and Glide's default disk caching applies.
     * Glide's own RoundedCorners is used at 5 dp.
     */
    public static void loadLocalRoundCircleImage(Context context, int resId, ImageView imageView) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .error(errorSoWhite);

        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(
                new RoundedCorners(DensityUtil.dip2px(context, 5)));

        Glide.with(context).load(resId).apply(options).apply(bitmapTransform).into(imageView);
    }

    /**
     * The radius must convert to a positive pixel count, because Glide's RoundedCorners rejects a
     * radius of 0. A radius of 0 dp converts to (int)(0 + 0.5) = 0 px.
     */
    public static void loadLocalRoundCircleImage(Context context, int resId, ImageView imageView, int radius) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .error(errorSoWhite);

        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(
                new RoundedCorners(DensityUtil.dip2px(context, radius)));

        Glide.with(context).load(resId).apply(options).apply(bitmapTransform).into(imageView);
    }


    /**
     * circleCrop is set after centerCrop on the same options, so the circle crop is the
     * transformation that runs.
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .circleCrop()
                    .placeholder(placeholderSoWhite)
                    .error(errorSoWhite)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context).load(url).apply(options).into(imageView);

        } catch (Exception e) {

        }
    }


    /**
     * Same options as the url overload, loading a resource id.
     */
    public static void loadCircleImage(Context context, int resId, ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .circleCrop()
                    .placeholder(placeholderSoWhite)
                    .error(errorSoWhite)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context).load(resId).apply(options).into(imageView);

        } catch (Exception e) {
        }
    }

    /**
     * Same options as the url overload, loading from a Uri.
     */
    public static void loadCircleImage(Context context, Uri uri, ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .circleCrop()
                    .placeholder(placeholderSoWhite)
                    .error(errorSoWhite)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context).load(uri).apply(options).into(imageView);

        } catch (Exception e) {
        }
    }


    /**
     * RequestOptions methods change the instance they are called on, so the ignored return value
     * still configures options. The transform set after circleCrop replaces it, so the nested
     * class crops and draws a 1 dp ring in the placeholder colour. No placeholder or error colour
     * is set.
     */
    public static void loadWhiteInsideEdgeCircleImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.circleCrop()
                .transform(new GlideCircleTransformWithBorder(context, 1, context.getResources().getColor(R.color.placeholder)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(url).apply(options).into(imageView);

    }


    /**
     * override makes Glide decode at width by height pixels instead of the view's measured size.
     */
    public static void loadImageSize(Context context, String url, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholderSoWhite)
                .error(errorSoWhite)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(url).apply(options).into(imageView);


    }

    /**
     * Skipping the memory cache makes each display reload from disk or the network, while disk
     * caching still applies.
     */
    public static void loadImageSkipMemoryCache(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderSoWhite)
                .error(errorSoWhite)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Loads with default options and no target, to warm Glide's caches for a later load of the
     * same url.
     */
    public static void preloadImage(Context context, String url) {

        Glide.with(context).load(url).preload();

    }

    /**
     * Crops a bitmap to its largest centred square and paints it as a circle. When built with a
     * border colour, it also strokes a ring just inside the circle's edge.
     */
    public static class GlideCircleTransformWithBorder extends BitmapTransformation {


        /**
         * Border width in pixels, which is 0 when the one-argument constructor is used.
         */
        private float mBorderWidth;
        /**
         * Stays null with the one-argument constructor, and then no ring is drawn.
         */
        private Paint mBorderPaint;

        public GlideCircleTransformWithBorder(Context context) {
            super();
        }

        public GlideCircleTransformWithBorder(Context context, int borderWidth, int borderColor) {
            super();
            // DisplayMetrics 该类包含一种通用的信息的显示指示
            mBorderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
            mBorderPaint = new Paint();
            mBorderPaint.setDither(true);//对位图的颜色进行抖动
            mBorderPaint.setAntiAlias(true);//抗锯齿
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
        }

        /**
         * outWidth and outHeight are ignored, so the output size follows the source bitmap.
         */
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }


        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Example key: class name + "3.0" + the colour int. Different widths or colours
            // therefore produce separate disk cache entries.
            messageDigest.update((getClass().getName() + mBorderWidth + (mBorderPaint == null ? "" : mBorderPaint.getColor())).getBytes(CHARSET));
        }

        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;
            // Example: a 300 x 400 source with a 3 px border gives square = (int)(300 - 1.5) =
            // 298, x = 1 and y = 51.
            int width = source.getWidth();

            /**
             * 注意：在使用square变量的时候减了一半的mBorderWidth宽度
             * 这是需要注意的点
             */
            // 裁剪大小
            int square = (int) (Math.min(width, source.getHeight()) - mBorderWidth / 2);

            // 源图中要裁剪的开始坐标
            int x = (width - square) / 2;
            int y = (source.getHeight() - square) / 2;

            // Cuts the centred square out of the source, and the next step takes a reusable bitmap
            // of that size from the pool.
            Bitmap squared = Bitmap.createBitmap(source, x, y, square, square);
            Bitmap result = pool.get(square, square, Bitmap.Config.ARGB_8888);
            if (result == null) {
                // Falls back to a new bitmap when the pool provides none.
                result = Bitmap.createBitmap(square, square, Bitmap.Config.ARGB_8888);
            }

            // 生成一个square * square的bitmap
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader maps the square image from the canvas origin, so the circle centred at
            // (r, r) shows it centred. CLAMP only matters outside the image bounds.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);

            float r = square / 2f; // 半径
            canvas.drawCircle(r, r, r, paint);

            if (null != mBorderPaint) {
                // A stroke is centred on its path, so pulling the radius in by half the width
                // keeps the ring inside the bitmap. Example: r = 149 and width 3 give 147.5, so
                // the stroke spans 146 to 149.
                float borderRadius = r - mBorderWidth / 2;
                canvas.drawCircle(r, r, borderRadius, mBorderPaint);
            }
            return result;
        }

    }


    /**
     * 自定义圆角矩形转换
     */
    public static void loadCustRoundCircleImage(Context context, String url, final ImageView imageView, RoundedCornersTransformation.CornerType cornerType) {
        // The corner radius is a fixed 45 px, not converted from dp, and it is applied only to the
        // corners selected by cornerType.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholderSoWhite)
                .error(errorSoWhite);

        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(
                new RoundedCornersTransformation(45, 0, cornerType))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(url).apply(options).apply(bitmapTransform).into(imageView);
    }


    /**
     * radius goes straight to BlurTransformation, and the blur options are applied after the
     * centre-crop options.
     */
    public static void loadBlurImage(Context context, String url, final ImageView imageView, int radius) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholderSoWhite)
                .error(errorSoWhite);

        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(
                new BlurTransformation(radius))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(url).apply(options).apply(bitmapTransform).into(imageView);
    }


    /**
     * Renders the image in grayscale through GrayscaleTransformation, applied after the
     * centre-crop options.
     */
    public static void loadBlackImage(Context context, String url, final ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholderSoWhite)
                .error(errorSoWhite);

        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(
                new GrayscaleTransformation())
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context).load(url).apply(options).apply(bitmapTransform).into(imageView);
    }

    private void loadGif(Context context, String url, ImageView imageView) {
        // Only placeholder and error colours are set, so Glide's default handling decides whether
        // the url plays as an animation.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderSoWhite)
                .error(errorSoWhite);

        Glide.with(context)
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        // Returning false from both callbacks lets Glide go on to show the result
                        // or the error colour as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }


    /**
     * Unlike DensityUtil, this uses the raw density with no snapping. Example: 10 dp at 2.625
     * gives (int)(26.25 + 0.5) = 26 px, where DensityUtil gives 30.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将图片下载到本地
     */
    public void downloadImage(final Context context, String url) {
        // Runs on a new thread because submit().get() blocks until the file is ready. The returned
        // File is discarded, so the only effect is that the image lands in Glide's disk cache.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.with(context)
                            .asFile()
                            .load(url)
                            .submit()
                            .get();
                } catch (Exception e) {
                    // A failed download is only printed, and the caller is never told.
                    e.printStackTrace();
                }

            }
        }).start();
    }


}
