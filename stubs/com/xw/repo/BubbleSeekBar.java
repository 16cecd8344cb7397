/*
 * Stand-in for com.xw.repo.BubbleSeekBar from the BubbleSeekBar library,
 * which no registry here serves. Written from how the app uses it
 * (FgEditFragment, layout fragment_fgedit with android:max and
 * android:progress): a plain SeekBar that reports progress through the
 * library's OnProgressChangedListener, without the bubble drawing.
 */
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    private OnProgressChangedListener progressListener;

    public BubbleSeekBar(Context context) {
        super(context);
        init();
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progressListener != null) {
                    // In this stub progressFloat is always the int progress cast to float, and no
                    // bubble is drawn; the library's BubbleSeekBar can report a fractional float
                    // progress and draws its bubble above the thumb.
                    progressListener.onProgressChanged(BubbleSeekBar.this, progress,
                            (float) progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (progressListener != null) {
                    int progress = getProgress();
                    progressListener.getProgressOnActionUp(BubbleSeekBar.this, progress,
                            (float) progress);
                    progressListener.getProgressOnFinally(BubbleSeekBar.this, progress,
                            (float) progress, true);
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat,
                               boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat,
                                  boolean fromUser);
    }
}
