/*
 * Shows one notice in a full-screen dialog: a tappable image when the notice type is "2",
 * otherwise HTML in a WebView. onCreateDialog inflates the layout into mRootView and sizes the
 * window. onActivityCreated then runs initView, which builds the content inside loWeb, wires the
 * close handlers and starts the enter animation. The close icon or backdrop runs dismissDialog,
 * which plays the exit animation, then dismisses and reports true through callback; Back reaches
 * onCancel, which reports true as well. The bean must be set before the dialog is created, because
 * initView reads it only once.
 */
package com.albetix.phone.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.NoticeBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.ClickUtil;

/**
 * 对话框
 */
public class MoreNoticesDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private ImageView ivClose;
    private WebView webView;
    private LinearLayout loWeb;
    private ImageView imageView;
    private RelativeLayout rlContent;
    private RelativeLayout rlMain;
    private NoticeBean noticeBean;
    /**
     * Receives true once the dialog closes, either after the exit animation or on cancel; when it
     * is null, no one is notified.
     */
    public CommonCallback<Boolean> callback;

    /**
     * Read only by initView; a bean set after the dialog is built has no effect on what is shown.
     */
    public void setNoticeBean(NoticeBean noticeBean) {
        this.noticeBean = noticeBean;
    }

    public NoticeBean getNoticeBean() {
        return noticeBean;
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_more_notices;
    }

    @Override
    public int getDialogStyle() {
        return R.style.dialog3;
    }

    @Override
    public boolean canCancel() {

        return true;
    }

    @Override
    public void setWindowAttributes(Window window) {
        // The window fills the whole screen, so rl_main can act as a tappable backdrop behind
        // rl_content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // mContext and mRootView are inherited fields filled here; initView later looks up every
        // view through mRootView.
        mContext = getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        AppConfig.getInstance().switchLanguage(mContext);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        Window window = dialog.getWindow();
        setWindowAttributes(window);
        return dialog;
    }

    private void initView() {
        ivClose = mRootView.findViewById(R.id.iv_close);
        loWeb = mRootView.findViewById(R.id.loWeb);
        try {
            // Any other type, including null, falls through to the WebView branch.
            if (noticeBean.getType() != null && noticeBean.getType().equals("2")) {
                imageView = new ImageView(mContext);

                rlContent = mRootView.findViewById(R.id.rl_content);
                rlMain = mRootView.findViewById(R.id.rl_main);
                //关闭硬件加速
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                imageView.setBackgroundColor(0);
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                int w0 = dm.widthPixels;
                // With a screen 1080 px wide, 1040 is capped to 840; with one 720 px wide, the
                // width limit is 680.
                int w = Math.min(w0 - 40, 840);// 控制image预览图最大宽度（840px）
                // With a screen 2400 px tall, the image may be at most 1440 px tall.
                int h = (int) (dm.heightPixels * 0.6);// 控制image预览图最大高度（屏幕高度的60%）
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                lp.gravity = Gravity.CENTER;

                // Adjusting bounds together with the max sizes keeps the image's aspect ratio
                // while FIT_CENTER keeps it inside both limits.
                imageView.setAdjustViewBounds(true);
                imageView.setMaxWidth(w);
                imageView.setMaxHeight(h);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                loWeb.setGravity(Gravity.CENTER);
                loWeb.addView(imageView, lp);
                // For this type the content is the image address; when it is empty, nothing is
                // loaded and the view stays blank.
                if (!TextUtils.isEmpty(noticeBean.getContent())) {
                    ImgLoader.display(noticeBean.getContent(), imageView, R.mipmap.icon_default);
                }

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does nothing unless a jump URL is present; the jump type is passed
                        // on unchecked.
                        if (noticeBean != null && !TextUtils.isEmpty(noticeBean.getJump_url())) {
                            clickJump(noticeBean.getJump_url(), noticeBean.getJump_type());
                        }
                    }
                });
            } else {
                webView = new WebView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
                loWeb.addView(webView, layoutParams);
                rlContent = mRootView.findViewById(R.id.rl_content);
                rlMain = mRootView.findViewById(R.id.rl_main);
                //关闭硬件加速
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                webView.setBackgroundColor(0);
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                // addView attached these LinearLayout params, so they are read back here and
                // changed in place.
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) webView.getLayoutParams();
                // This is half the height, rounded up: for 2341 px it gives 2341 - 1170 = 1171.
                layoutParams1.height = dm.heightPixels - dm.heightPixels / 2;
                webView.setLayoutParams(layoutParams1);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.getSettings().setJavaScriptEnabled(true);
                if (!TextUtils.isEmpty(noticeBean.getContent()) && null != webView) {
                    // The content is treated as an HTML string with no base URL, so relative links
                    // inside it have nothing to resolve against.
                    webView.loadDataWithBaseURL(null, noticeBean.getContent(), "text/html", "UTF-8", null);
                }
            }
        }catch (Exception e){
        }
        ivClose.setOnClickListener(this);
        // rlMain is assigned only inside the try block, so the backdrop is looked up here: it
        // closes the dialog even when the content failed.
        mRootView.findViewById(R.id.rl_main).setOnClickListener(this);
        startAnimator();
    }
    /**
     * Hands the URL, the jump type and the context to the shared carousel-click handler.
     */
    private void clickJump(String jumpUrl,String jumpType){
        ClickUtil.clickCarouselAction(jumpUrl, jumpType, mContext);
    }

    private void startAnimator() {
        // Both views are found only inside the try block, so if that block failed early no enter
        // animation runs.
        if (rlContent != null && rlMain != null) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_enter);
            animation.setInterpolator(new AccelerateInterpolator());
            rlContent.startAnimation(animation);
            // The backdrop fades in over 250 ms while rlContent pops in.
            ValueAnimator mAlphaAnimator = ValueAnimator.ofFloat(0, 1f).setDuration(250);
            mAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rlMain.setAlpha((float) animation.getAnimatedValue());
                }
            });
            mAlphaAnimator.start();
        }
    }

    /**
     * Dismissal waits for the pop_exit animation to end, so the dialog stays on screen while both
     * fade animations play.
     */
    private void dismissDialog() {
        // The backdrop fades out while rlContent pops out.
        ValueAnimator mAlphaAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(250);
        mAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (rlMain != null) {
                    rlMain.setAlpha((float) animation.getAnimatedValue());
                }
            }
        });
        mAlphaAnimator.start();
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_exit);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // dismiss does not route through onCancel, so callback fires once on this path,
                // not twice.
                MoreNoticesDialogFragment.this.dismiss();
                if (callback != null) {
                    callback.callback(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // If rlContent was never found, pop_exit never starts, so onAnimationEnd, which dismisses
        // and notifies, is never reached.
        if (rlContent != null) {
            rlContent.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon and the backdrop both lead to the same animated close.
        if (v.getId() == R.id.iv_close) {
            dismissDialog();
        } else if (v.getId() == R.id.rl_main) {
            dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** Closing by Back goes on to the next notice too. */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Cancelling skips dismissDialog, so the dialog closes without the exit animation while
        // still reporting true.
        super.onCancel(dialog);
        if (callback != null) {
            callback.callback(true);
        }
    }
}
