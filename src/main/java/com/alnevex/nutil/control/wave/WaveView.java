/*
 * Vertical LinearLayout that shows a progress level as an animated wave. init reads its parameters
 * either from the XML attributes (typeId 0) or from a WaveInfo (typeId 1). It then builds a
 * WaveDrawer and, below it, a WaveFillView that shares the drawer's paints, and applies the
 * progress. Progress moves the wave by setting the drawer's top margin to the unfilled share of
 * this view's height, recomputed on setProgress and whenever the window gains focus. init must run
 * before setProgress or a focus change, since both use the drawer it creates; only progress is
 * kept in saved state.
 */
package com.alnevex.nutil.control.wave;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnevex.until.R;

public class WaveView extends LinearLayout {

    private WaveDrawer waveDrawer;
    private WaveFillView fillView;
    private int firstColor;
    private int secondColor;
    private int progress;
    private final int defaultFirstColor = Color.WHITE;
    private final int defaultSecondColor = Color.WHITE;
    private final int defaultProgress = 80;
    private int waveHeight;
    private int waveLength;
    private int waveSpeed;
    private int waveOffset;
    /**
     * Kept from the constructor because init reads the styled attributes later.
     */
    private AttributeSet attributes;

    public WaveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        attributes = attributeSet;
    }

    /**
     * A typeId other than 0 or 1 skips both branches, so the colors, progress and wave codes stay
     * 0.
     */
    public void init(int typeId,WaveInfo waveinfo) {
        try {
            this.setOrientation(LinearLayout.VERTICAL);
            switch (typeId) {
                case (0) : {
                    // Attributes from the constructor are resolved with waveViewStyle as the
                    // default style.
                    TypedArray typedArray = this.getContext().getTheme().obtainStyledAttributes(attributes, R.styleable.WaveView, R.attr.waveViewStyle, 0);
                    firstColor = typedArray.getColor(R.styleable.WaveView_firstColor, defaultFirstColor);
                    secondColor = typedArray.getColor(R.styleable.WaveView_secondColor, defaultSecondColor);
                    progress = typedArray.getInt(R.styleable.WaveView_progress, defaultProgress);
                    // The defaults 1, 2 and 2 give the drawer a length factor of 1.5, an amplitude
                    // of 8 and a speed of 0.09.
                    waveLength = typedArray.getInt(R.styleable.WaveView_waveLength, 1);
                    waveHeight = typedArray.getInt(R.styleable.WaveView_waveHeight, 2);
                    waveSpeed = typedArray.getInt(R.styleable.WaveView_waveSpeed, 2);
                    typedArray.recycle();
                }; break;
                case(1):{
                    if(null != waveinfo) {
                        firstColor = waveinfo.firstColor;
                        secondColor = waveinfo.secondColor;
                        progress = waveinfo.progress;
                        waveHeight = waveinfo.waveHeight;
                        waveLength = waveinfo.waveLength;
                        waveSpeed = waveinfo.waveSpeed;
                    }else{
                        // A missing WaveInfo raises a checked Exception, which the catch passes to
                        // sneakyThrow unchanged.
                        throw  new Exception("没有提供参数");
                    }
                }break;
            }
            waveDrawer = new WaveDrawer(getContext());
            waveDrawer.setWaveParams(waveLength,waveHeight,waveSpeed);
            waveDrawer.setFirstColor(firstColor);
            waveDrawer.setSecondColor(secondColor);
            waveDrawer.applyPaintSettings();
            fillView = new WaveFillView(getContext());
            // The fill view receives the drawer's own Paint objects, so it draws in the same
            // colors and alpha.
            fillView.setFirstPaint(waveDrawer.getFirstPaint());
            fillView.setSecondPaint(waveDrawer.getSecondPaint());
            // The drawer is added first, so in this vertical layout the fill view sits below the
            // wave.
            addView(waveDrawer);
            addView(fillView);
            setProgress(progress);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public void setProgress(int p) {
        // Only values above 100 are clamped: 150 becomes 100, while a negative value passes
        // through and pushes the wave below the view's height.
        progress = p > 100 ? 100 : p;
        updateWavePosition();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            updateWavePosition();
        }
    }

    private void updateWavePosition() {
        // With a height of 500 and progress 50 the offset is 250; before layout the height is 0,
        // which is why a focus gain recomputes it.
        waveOffset = (int) ((1 - progress / 100f) * getHeight());
        ViewGroup.LayoutParams layoutParams = waveDrawer.getLayoutParams();
        // After addView, the LinearLayout has replaced the plain ViewGroup.LayoutParams from
        // setWaveParams with its own type, so the cast holds.
        if (layoutParams != null) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = waveOffset;
        }
        waveDrawer.setLayoutParams(layoutParams);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.progress = progress;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state was produced by onSaveInstanceState above; any other Parcelable fails
        // the cast.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setProgress(ss.progress);
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, and T is inferred as RuntimeException at the
        // call, so a checked exception leaves init without being declared or wrapped.
        throw (T) throwable;
    }

    public static class WaveInfo {
        /**
         *  背景色
         */
        public int secondColor;
        /**
         * 第一条波浪的颜色
         */
        public int firstColor;
        public int progress;
        public int waveHeight;
        public int waveLength;
        public int waveSpeed;

        final WaveView waveView;
        public WaveInfo(WaveView waveview){
            this.waveView = waveview;
        }

    }

    /**
     * progress is written after the parent state and read back in the same order by the Parcel
     * constructor.
     */
    static class SavedState extends View.BaseSavedState {
        int progress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            progress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
    }
}
