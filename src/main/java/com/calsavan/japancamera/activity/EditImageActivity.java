/*
 * Runs an image-editing screen. The selected photo goes into a foreground layer, and five tool
 * fragments take turns in one container below it. Public setters change the layers' colours,
 * images and scale. onCreate binds the views, loads the photo and builds the fragments, then shows
 * the background tool. Dragging a layer adds the finger's movement to that layer's translation.
 * Saving draws rl_container into a bitmap and writes it to the gallery on a worker thread, while a
 * load dialog shows for 500 ms.
 */
package com.calsavan.japancamera.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.donkingliang.imageselector.utils.VersionUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.calsavan.japancamera.R;
import com.calsavan.japancamera.base.BaseActivity;
import com.calsavan.japancamera.fragment.BgEditFragment;
import com.calsavan.japancamera.fragment.FaceEditFragment;
import com.calsavan.japancamera.fragment.FgEditFragment;
import com.calsavan.japancamera.fragment.FontEditFragment;
import com.calsavan.japancamera.fragment.OutEditFragment;
import com.calsavan.japancamera.utils.DialogUtil;
import com.calsavan.japancamera.utils.GlideUtil;
import com.calsavan.japancamera.utils.ImageUtils;
import com.calsavan.japancamera.utils.ToastUtils;
import com.calsavan.japancamera.view.CommonDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

//传递数据核心Activity
public class EditImageActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Set in initFragment; showFragment relies on it, so initFragment must run before the first
     * showFragment call.
     */
    private FragmentManager manager;
    /**
     * Starts as a blank Fragment that is never added, so the first showFragment call always sees a
     * different fragment and goes on to add the real one.
     */
    private Fragment currentFragment = new Fragment();
    private BgEditFragment bgEditFragment;
    private FgEditFragment fgEditFragment;
    private FaceEditFragment faceEditFragment;
    private OutEditFragment outEditFragment;
    private FontEditFragment fontEditFragment;
    private TextView tv_title;
    private ImageView iv_close;
    private ImageView iv_save;
    private RelativeLayout rl_background;
    private RelativeLayout rl_foreground;
    private RelativeLayout rl_xiaolian;
    private RelativeLayout rl_waiceng;
    private RelativeLayout rl_ziti;
    private ImageView iv_background;
    private ImageView iv_foregrounc;
    private ImageView iv_xiaolian;
    private ImageView iv_waiceng;
    private ImageView iv_ziti;
    private FrameLayout fl_container;
    private ImageView iv_fgimage;
    private ImageView iv_bgimage;
    private RelativeLayout rl_fgimage;
    private ImageView iv_fgmeng;
    private RelativeLayout rl_bgimage;
    private ImageView iv_outbg;
    private RelativeLayout rl_container;
    /**
     * Read once when the activity is constructed; initData uses it to choose between the selected
     * image's Uri and its file path.
     */
    private boolean isAndroidQ = VersionUtils.isAndroidQ();
    /**
     * Last raw touch position of the drag in progress, kept separately for each layer so the two
     * drags never share a starting point.
     */
    private double lastFgX,lastBgX;
    private double lastFgY,lastBgY;
    /**
     * Set by playSelectBgAnim and never cleared, so the foreground shrink plays only on the first
     * background choice from either setCurrentBgColor overload.
     */
    private boolean isPlayedFgAnim = false;
    /**
     * Starting scale of the next outer-frame animation. It begins at 1.0, meaning unscaled, and
     * each call stores its target here, so the next animation continues from where the last one
     * ended.
     */
    private float fromX = 1.0f;
    private float fromY = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPurple3)
                .navigationBarColor(R.color.colorWhite)
                .fitsSystemWindows(true)
                .init();
        // Runs after ImmersionBar's init, so on API 21 and above this is the last navigation bar
        // colour set on the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorNavBlack));
        }

        setContentView(R.layout.activity_editimage);
        addActivity(this);
        // The order matters: initView binds iv_fgimage before initData loads into it, and
        // initFragment creates manager and the fragments before showFragment uses them.
        initView();
        initData();
        initFragment();
        //默认
        showFragment(bgEditFragment);
    }

    /**
     * Loads the image selected on the main screen into the foreground layer, through its content
     * Uri on Android Q and later or its file path before that.
     */
    private void initData() {
        //选择过来的数据源
        if (isAndroidQ){
            GlideUtil.loadImage(this, MainActivity.getCurrentSelectImageUri(), iv_fgimage);
        }else {
            GlideUtil.loadImage(this, MainActivity.getCurrentSelectImagePath(), iv_fgimage);
        }

    }

    /**
     * Only creates the five fragments, each with an int "tag" argument from 1 to 5; none is added
     * here, because showFragment adds each one the first time it is shown.
     */
    private void initFragment() {
        manager = getSupportFragmentManager();
        Bundle bundle_bg = new Bundle();
        bundle_bg.putInt("tag",1);
        bgEditFragment=new BgEditFragment();
        bgEditFragment.setArguments(bundle_bg);
        Bundle bundle_fg = new Bundle();
        bundle_fg.putInt("tag",2);
        fgEditFragment=new FgEditFragment();
        fgEditFragment.setArguments(bundle_fg);

        Bundle bundle_face = new Bundle();
        bundle_face.putInt("tag",3);
        faceEditFragment=new FaceEditFragment();
        faceEditFragment.setArguments(bundle_face);

        Bundle bundle_out = new Bundle();
        bundle_out.putInt("tag",4);
        outEditFragment=new OutEditFragment();
        outEditFragment.setArguments(bundle_out);

        Bundle bundle_font = new Bundle();
        bundle_font.putInt("tag",5);
        fontEditFragment=new FontEditFragment();
        fontEditFragment.setArguments(bundle_font);
    }

    /**
     * Does nothing if the fragment is already current. Otherwise it hides the old one and either
     * adds the new one to fl_container or shows it again, so every fragment stays in the manager
     * and keeps its state between tab switches.
     */
    private void showFragment(Fragment fragment){
        if (currentFragment!=fragment){
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(currentFragment);
            currentFragment=fragment;
            if (!fragment.isAdded()){
                transaction.add(R.id.fl_container,fragment).show(fragment).commit();
            }else {
                transaction.show(fragment).commit();
            }
        }

    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        iv_close = findViewById(R.id.iv_close);
        iv_save = findViewById(R.id.iv_save);
        rl_background = findViewById(R.id.rl_background);
        rl_foreground = findViewById(R.id.rl_foreground);
        rl_xiaolian = findViewById(R.id.rl_xiaolian);
        rl_waiceng = findViewById(R.id.rl_waiceng);
        rl_ziti = findViewById(R.id.rl_ziti);

        iv_background = findViewById(R.id.iv_background);
        iv_foregrounc = findViewById(R.id.iv_foregrounc);
        iv_xiaolian = findViewById(R.id.iv_xiaolian);
        iv_waiceng = findViewById(R.id.iv_waiceng);
        iv_ziti = findViewById(R.id.iv_ziti);
        fl_container = findViewById(R.id.fl_container);

        iv_fgimage = findViewById(R.id.iv_fgimage);
        iv_bgimage = findViewById(R.id.iv_bgimage);

        rl_fgimage = findViewById(R.id.rl_fgimage);
        iv_fgmeng = findViewById(R.id.iv_fgmeng);

        rl_bgimage = findViewById(R.id.rl_bgimage);
        iv_outbg=findViewById(R.id.iv_outbg);
        rl_container=findViewById(R.id.rl_container);
        // The typeface is created from the bundled asset each time the view is built, then applied
        // bold at 22 to the title.
        Typeface typeFace =Typeface.createFromAsset(getAssets(),"font/qzbuding.ttf");
        tv_title.setTypeface(typeFace,Typeface.BOLD);
        tv_title.setTextSize(22);
        iv_save.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        rl_background.setOnClickListener(this);
        rl_foreground.setOnClickListener(this);
        rl_waiceng.setOnClickListener(this);
        rl_xiaolian.setOnClickListener(this);
        rl_ziti.setOnClickListener(this);
        // Raw screen coordinates are used because the view itself moves; coordinates relative to
        // the view would shift with each translation and spoil the deltas. Returning true for
        // every event keeps the MOVE events coming after DOWN.
        rl_fgimage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //得到当前触摸的坐标
                double x=motionEvent.getRawX();
                double y=motionEvent.getRawY();

                if (motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    lastFgX=x;
                    lastFgY=y;
                }else if (motionEvent.getAction()==MotionEvent.ACTION_MOVE){
                    // For example, DOWN at (100,200) then MOVE to (130,190) shifts the layer by
                    // (+30,-10). The stored point becomes (130,190), so the next MOVE is measured
                    // from there.
                    moveForeground(x-lastFgX,y-lastFgY);
                    lastFgX=x;
                    lastFgY=y;
                }

                return true;
            }
        });
        // The listener sits on iv_bgimage, but the drag moves its container rl_bgimage, so
        // anything inside that container moves with it.
        iv_bgimage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //得到当前触摸的坐标
                double x=motionEvent.getRawX();
                double y=motionEvent.getRawY();

                if (motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    lastBgX=x;
                    lastBgY=y;
                }else if (motionEvent.getAction()==MotionEvent.ACTION_MOVE){
                    moveBackground(x-lastBgX,y-lastBgY);
                    lastBgX=x;
                    lastBgY=y;
                }

                return true;
            }
        });

    }
    /**
     * Adds to the current translation rather than setting an absolute position. Translation does
     * not change layout, so getWidth and getHeight, used for the outer-frame scale, stay the same.
     */
    private void moveForeground(double dx, double dy) {
        rl_fgimage.setTranslationX((float)(rl_fgimage.getTranslationX()+dx));
        rl_fgimage.setTranslationY((float)(rl_fgimage.getTranslationY()+dy));
    }
    private void moveBackground(double dx, double dy) {
        rl_bgimage.setTranslationX((float)(rl_bgimage.getTranslationX()+dx));
        rl_bgimage.setTranslationY((float)(rl_bgimage.getTranslationY()+dy));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the activity is dropped from the shared list when
        // it is destroyed.
        removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and a confirmation dialog shown instead; only sure() closes the
        // screen, and cancel leaves editing untouched. Every other key goes to the default
        // handling.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            CommonDialog dialog=new CommonDialog(this, getResources().getString(R.string.qdtcdqbj), new CommonDialog.OnButtonClickListener(){
                @Override
                public void sure() {
                    finish();
                }

                @Override
                public void cancel() {

                }
            });
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by reference, and each branch handles exactly one clickable view
        // bound in initView.
        if (view==iv_close){
            CommonDialog dialog=new CommonDialog(this, getResources().getString(R.string.qdtcdqbj), new CommonDialog.OnButtonClickListener(){
                @Override
                public void sure() {
                    finish();
                }

                @Override
                public void cancel() {

                }
            });
            dialog.show();
        }else if (view==iv_save){
            //保存图片到相册

            final Bitmap bitmap = ImageUtils.getBitmap(rl_container);
            // The bitmap is taken from rl_container here, on the UI thread; only the gallery write
            // runs on the new thread, and a null bitmap means nothing is written. The file name is
            // the current time in milliseconds.
            new Thread(){
                @Override
                public void run() {
                    if (bitmap!=null){
                        ImageUtils.saveBmp2Gallery(EditImageActivity.this,bitmap,System.currentTimeMillis()+"");
                    }

                }
            }.start();
            // The main-thread Handler hides the dialog and shows the saved message after 500 ms;
            // that timer is not linked to the worker thread above.
            DialogUtil.showLoadDialog(this,getResources().getString(R.string.saveing));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.hideLoadDialog();
                    ToastUtils.ToastMsg(EditImageActivity.this,getResources().getString(R.string.savedphone));
                }
            },500);

        }else if (view==rl_background){
            //更新
            iv_background.setBackgroundResource(R.drawable.backgroud_pre_shape);
            iv_foregrounc.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_xiaolian.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_waiceng.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_ziti.setBackgroundResource(R.drawable.backgroud_cus_shape);
            // Each tab branch gives its own icon backgroud_pre_shape and the other four
            // backgroud_cus_shape, so only the chosen tab is highlighted; a new tab must update
            // all the branches.
            showFragment(bgEditFragment);
        }else if (view==rl_foreground){
            //更新
            iv_background.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_foregrounc.setBackgroundResource(R.drawable.backgroud_pre_shape);
            iv_xiaolian.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_waiceng.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_ziti.setBackgroundResource(R.drawable.backgroud_cus_shape);
            showFragment(fgEditFragment);
        }else if (view==rl_xiaolian){
            //更新
            iv_background.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_foregrounc.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_xiaolian.setBackgroundResource(R.drawable.backgroud_pre_shape);
            iv_waiceng.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_ziti.setBackgroundResource(R.drawable.backgroud_cus_shape);
            showFragment(faceEditFragment);
        }else if (view==rl_waiceng){
            //更新
            iv_background.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_foregrounc.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_xiaolian.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_waiceng.setBackgroundResource(R.drawable.backgroud_pre_shape);
            iv_ziti.setBackgroundResource(R.drawable.backgroud_cus_shape);
            showFragment(outEditFragment);
        }else if (view==rl_ziti){
            //更新
            iv_background.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_foregrounc.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_xiaolian.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_waiceng.setBackgroundResource(R.drawable.backgroud_cus_shape);
            iv_ziti.setBackgroundResource(R.drawable.backgroud_pre_shape);
            showFragment(fontEditFragment);
        }
    }
    //背景颜色
    public void setCurrentBgColor(int[] mColorArr) {
        if (mColorArr.length>-1){
            // The image is cleared first because an image drawable is drawn over the view's
            // background and would hide the gradient. The colours run top to bottom in array
            // order.
            iv_bgimage.setImageDrawable(null);
            GradientDrawable mBackgroundGradient= new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,mColorArr);
            iv_bgimage.setBackgroundDrawable(mBackgroundGradient);
            // The foreground shrinks once, the first time any background is chosen, so there is
            // room around it.
            if (!isPlayedFgAnim){
                playSelectBgAnim();
            }
        }

    }
    //背景
    public void setCurrentBgColor(String url) {
        // A null or empty url is ignored; otherwise the image is loaded into iv_bgimage with Glide
        // through GlideUtil.
        if (url!=null&&!url.equals("")){
            GlideUtil.loadImage(EditImageActivity.this,url,iv_bgimage);
            if (!isPlayedFgAnim){
                playSelectBgAnim();
            }
        }

    }
    private void playSelectBgAnim(){

        // Scales from full size to 0.7 about the view's centre over 500 ms, and fillAfter keeps it
        // at 0.7. As a view animation it changes only the drawing: rl_fgimage keeps its full
        // layout bounds and touch area.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1,0.7f,1,0.7f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(true);
        rl_fgimage.startAnimation(scaleAnimation );
        isPlayedFgAnim=true;
    }
    public void setCurrentFgColor(int[] colors) {
        // Lays a tinted gradient over the foreground through the iv_fgmeng overlay. The alpha
        // starts at 85 out of 255, about one third opaque.
        GradientDrawable mBackgroundGradient= new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
        iv_fgmeng.setBackgroundDrawable(mBackgroundGradient);
        iv_fgmeng.getBackground().setAlpha(85);
    }

    public void setCurrentFgColorAlpha(int alpha) {
        // Changes the alpha of whatever background iv_fgmeng has at the time, which is the
        // gradient after setCurrentFgColor has run. Drawable alpha runs from 0 (clear) to 255
        // (opaque).
        iv_fgmeng.getBackground().setAlpha(alpha);
    }
    public void setCurrentOutBgImage(String imagePath, int[] size) {
        // Requires exactly four entries in size, the frame's region from OutBgLocData.getLoc: x, y,
        // width, height. Any other length, or a null path or size, is ignored without effect.
        if (imagePath!=null&&size!=null&&size.length==4){
            GlideUtil.loadImage(EditImageActivity.this,imagePath,iv_outbg);
            int regionWidth = size[2];
            int regionHeight = size[3];
            // The target scale is size[2] over the current width of rl_bgimage, e.g. 540 / 1080
            // gives 0.5. getWidth() is the unscaled layout width, so earlier scale animations do
            // not change the base. size[0] and size[1] are not used in the scale.
            float scaleX = division(regionWidth, rl_bgimage.getWidth());
            float scaleY = division(regionHeight,rl_bgimage.getHeight());
            // These animate the scaleX and scaleY properties themselves, unlike the view animation
            // on the foreground, so the new scale stays on rl_bgimage after the animation ends.
            ObjectAnimator animX = ObjectAnimator.ofFloat(rl_bgimage, "scaleX", fromX, scaleX);
            ObjectAnimator animY = ObjectAnimator.ofFloat(rl_bgimage, "scaleY", fromY,scaleY);
            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(300);
            animSet.playTogether(animX,animY);
            animSet.start();
            // For example, a first call animates from 1.0 to 0.5, and a second call then starts
            // from 0.5 instead of jumping back to 1.0.
            fromX=scaleX;
            fromY=scaleY;
        }
    }
    /**
     * Divides in float, so 540 over 1080 gives 0.5 and not the integer 0. Any exception while
     * formatting or parsing falls back to 1f, which leaves the layer at full size.
     */
    private float division(int dividend,int divisor){
        float number=dividend/(float)divisor;
        float result=1f;
        try {
            // Rounds to two decimals, e.g. 2/3 = 0.6666… becomes "0.67" and then 0.67f. The format
            // uses a '.' separator whatever the locale, so Float.parseFloat can read it back.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数，不足的补0
            result = Float.parseFloat(df.format(number));//返回的是String类型
        }catch (Exception e){
            result=1f;
        }
        return result;
    }
}
