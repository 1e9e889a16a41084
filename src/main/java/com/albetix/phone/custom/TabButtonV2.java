/*
 * Builds a vertical tab item: an icon above a one-line label, plus an optional red dot painted
 * over its children. setTabData must run first, because it creates the child views that
 * setChecked, animationRefresh and stopAnimationUpdate use. The icon is shown either by a plain
 * ImageView loaded through ImgLoader or, when a URL contains ".json", by a LottieAnimationView,
 * and isImgAnimation picks which one is visible. setChecked switches the icon, text color and
 * animation between the normal and selected sets. animationRefresh replaces the icon with a
 * spinning refresh image until stopAnimationUpdate cancels it and restores the icon for the
 * current checked state.
 */
package com.albetix.phone.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.renvario.statisticslib.utils.ScreenUtil;
import com.albetix.phone.R;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.CommonUtil;

public class TabButtonV2 extends LinearLayout {
    private String mSelectIconUrl;
    private String mIconUrl;
    private int mSelectIconLocal;
    private int mIconLocal;
    private int mTextColor;
    private int mSelectTextColor;
    private ImageView mImg;
    public LottieAnimationView mImgAnimation;
    private TextView mText;
    private String nav;
    /**
     * Screen density factor used by dp2px; for example, 3.0 turns 5dp into 15px.
     */
    private float mScale;
    private int mTextSize;
    private int mIconSize;
    /**
     * When true, dispatchDraw paints the red dot; it is changed only through setNotice.
     */
    private boolean notice = false;
    private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This flag is only stored and returned; nothing in this class reads it to block setChecked.
     */
    private boolean canSelect = true;
    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public String getNav(){
        return nav;
    }

    public TabButtonV2(Context context) {
        this(context, null);
    }

    public TabButtonV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabButtonV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScale = context.getResources().getDisplayMetrics().density;
        // Both sizes are already in pixels, so later setTextSize and LayoutParams calls use them
        // without further scaling.
        mTextSize = ScreenUtil.sp2px(getContext(), 12);
        mIconSize = ScreenUtil.dip2px(getContext(), 26);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Color of the notice dot drawn in dispatchDraw.
        pointPaint.setColor(Color.RED);
    }

    /**
     * True when the Lottie view shows the icon and false when the ImageView does; setTabData sets
     * it and every later state change reads it.
     */
    boolean isImgAnimation;
    public void setTabData(String text, String iconUrl, String selectIconUrl, String selectTextColor, String textColor,
                           Integer iconLocal, Integer selectIconLocal, String nav) {
        mSelectIconUrl = selectIconUrl;
        mIconUrl = iconUrl;
        // Lottie is chosen only when selectIconUrl is non-null and either URL contains ".json", so
        // a null selected URL always gives the static ImageView.
        if (selectIconUrl != null && (selectIconUrl.contains(".json") || mIconUrl.contains(".json"))){
            isImgAnimation = true;
        }else {
            isImgAnimation = false;
        }
        // A null local resource keeps the previous value, which starts at 0, and that value is
        // still passed to ImgLoader as the fallback icon.
        if (iconLocal != null) {
            mIconLocal = iconLocal;
        }
        if (selectIconLocal != null) {
            mSelectIconLocal = selectIconLocal;
        }
        // Empty or null colors keep the previous value, which starts at 0 (fully transparent); a
        // non-empty string that Color.parseColor cannot read throws IllegalArgumentException.
        if (!TextUtils.isEmpty(textColor)) {
            mTextColor = Color.parseColor(textColor);
        }
        if (!TextUtils.isEmpty(selectTextColor)) {
            mSelectTextColor = Color.parseColor(selectTextColor);
        }

        //图标设置
        mImg = new ImageView(getContext());
        // Views are created and added here, not in the constructor, so calling setChecked or the
        // refresh methods before setTabData reaches null fields.
        mImgAnimation = new LottieAnimationView(getContext());
        // One params object is given to both icon views, so changes made through
        // mImg.getLayoutParams() also reach mImgAnimation.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mIconSize, mIconSize);
        param.setMargins(0, dp2px(5), 0, 0);
        mImg.setLayoutParams(param);
        mImgAnimation.setLayoutParams(param);
        //文字设置
        mText = new TextView(getContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, dp2px(1), 0, 0);
        mText.setLayoutParams(textParams);
        // Pixel unit, because mTextSize was already converted from 12sp.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mText.setLines(1);
        mText.setText(text);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // On API 26 and later the platform shrinks the text in 1px steps between mTextSize and
            // 10sp so that the single line fits.
            mText.setAutoSizeTextTypeUniformWithConfiguration(
                    ScreenUtil.sp2px(getContext(), 10),
                    mTextSize, 1, TypedValue.COMPLEX_UNIT_PX);
        } else {
            // Shrink the text until it fits the view width, down to 10sp
            mText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener is removed before measuring so that the fit runs once, at the
                    // first draw, when the width is known.
                    mText.getViewTreeObserver().removeOnPreDrawListener(this);
                    int viewWidth = mText.getWidth();
                    float fontSize = mTextSize;
                    Paint mPaint = new Paint();
                    mPaint.set(mText.getPaint());
                    String twoSideStr = mText.getText().toString();
                    // Example: a 100px-wide view whose text measures 120px at 36px loses one pixel
                    // of font size per pass until the text fits or the 10sp floor is reached; the
                    // floor wins even if the text still overflows.
                    while (mPaint.measureText(twoSideStr) > viewWidth && fontSize > ScreenUtil.sp2px(getContext(), 10)) {
                        fontSize -= 1;
                        mPaint.setTextSize(fontSize);
                    }
                    mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                    // Returning true lets this frame draw with the new size.
                    return true;
                }
            });
        }
        addView(mImg);
        // Both icon views are always added, and the one not picked by isImgAnimation is set to
        // GONE so that it takes no space.
        addView(mImgAnimation);
        if (isImgAnimation)
            mImg.setVisibility(GONE);
        else mImgAnimation.setVisibility(GONE);
        addView(mText);

        // Applies the unselected text color and icon as the starting state.
        setChecked(false);
        this.nav = nav;
    }

    private boolean mChecked;

    /**
     * Records the state so that stopAnimationUpdate can reapply it. The static path loads the URL
     * with the local resource as fallback, while the Lottie path loads the URL and replays it.
     */
    public void setChecked(boolean checked) {
        mChecked = checked;
        if (checked) {
            String url = mSelectIconUrl;
            mText.setTextColor(mSelectTextColor);
            int icon = mSelectIconLocal;
            if (!isImgAnimation){
                ImgLoader.display(url, mImg, icon);
                // Only selecting plays the CommonUtil shake on the static icon; deselecting does
                // not.
                CommonUtil.startShakeByPropertyAnim(mImg, 0.8f, 1.0f, 0,420);
            }else{
                mImgAnimation.setAnimationFromUrl(url);
                mImgAnimation.playAnimation();
            }
        } else {
            String url = mIconUrl;
            int icon = mIconLocal;
            mText.setTextColor(mTextColor);
            if (!isImgAnimation) {
                // While the refresh spinner runs, the static icon is left alone so that the
                // spinning image is not replaced; stopAnimationUpdate reloads it afterwards.
                if (animator == null || !animator.isRunning())
                    ImgLoader.display(url, mImg, icon);
            }else{
                mImgAnimation.setAnimationFromUrl(url);
                mImgAnimation.playAnimation();
            }
        }
    }

    private int dp2px(int dp) {
        // Rounds to the nearest pixel: 5dp at density 2.625 gives 13.125 + 0.5, which truncates to
        // 13.
        return (int) (dp * mScale + 0.5f);
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        // Children draw first, so the dot lands on top of the icon.
        super.dispatchDraw(canvas);
        if (notice){
            int r = dp2px(5);
            // The dot center sits 15dp right of the horizontal middle and 2r down, with a 5dp
            // radius; at density 2 on a 200px-wide view that gives x 130, y 20 and radius 10.
            canvas.drawCircle(getWidth()/2 + dp2px(15), r * 2 ,r, pointPaint);
        }
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
        // Only a redraw is needed, because the dot does not change layout.
        invalidate();
    }

    /**
     * Created on the first refresh and reused afterwards; setChecked checks it so that it does not
     * replace the spinner.
     */
    public ObjectAnimator animator;

    public void animationRefresh() {
        // The refresh image is 18dp wide at the normal icon height.
        int wid = dp2px(18);
        int hit = mIconSize;
        ViewGroup.LayoutParams params = mImg.getLayoutParams();
        params.width = wid;
        params.height = hit;
        mImg.setLayoutParams(params);
        mImg.setImageResource(R.mipmap.ic_gamecenter_money_refresh);
        mImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(mImg, "rotation", 0f, 360f);
            animator.setDuration(1000L);
            // -1 is ValueAnimator.INFINITE, so the spin stops only when it is cancelled.
            animator.setRepeatCount(-1);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setInterpolator(new LinearInterpolator());
        }
        // The static view shows the spinner even in Lottie mode.
        mImg.setVisibility(VISIBLE);
        mImgAnimation.setVisibility(GONE);
        animator.start();
        // cancel() fires onAnimationCancel and then onAnimationEnd; in Lottie mode both hand the
        // icon back to the Lottie view.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isImgAnimation){
                    mImg.setVisibility(GONE);
                    mImgAnimation.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (isImgAnimation){
                    mImg.setVisibility(GONE);
                    mImgAnimation.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void stopAnimationUpdate() {
        ViewGroup.LayoutParams params = mImg.getLayoutParams();
        // Restores the square icon size that animationRefresh narrowed.
        params.width = params.height = mIconSize;
        mImg.setLayoutParams(params);
        mImgAnimation.setLayoutParams(params);
        mImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            // Resets the angle left behind by the cancelled spin.
            mImg.setRotation(0);
            if (isImgAnimation)
                mImg.setVisibility(GONE);
        }
        // With the animator stopped, setChecked now reloads the right icon for the current state.
        setChecked(mChecked);
    }
}
