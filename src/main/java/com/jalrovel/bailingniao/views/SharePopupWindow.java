/*
 * Shows a full-screen share sheet with one button per social platform and sends a web link card to
 * the chosen platform through the share SDK. Each platform button first checks that the needed
 * client app is installed and shows a toast if it is not. Otherwise it calls shareTo and dismisses
 * the sheet. shareTo builds the card from the Address given to setShareInfo and picks the title by
 * the value from setShareType, so both setters should run before a button is tapped. Results
 * arrive through shareListener, which shows one toast per outcome.
 */
package com.jalrovel.bailingniao.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.application.MyApplication;
import com.jalrovel.bailingniao.model.Address;
import com.jalrovel.bailingniao.util.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享界面
 */
public class SharePopupWindow extends PopupWindow {
    /**
     * Obtained once in the constructor and used for every install check.
     */
    private UMShareAPI shareApi;
    Activity activity;
    private Address shareInfo;
    /**
     * A value other than 0 or 1 leaves the shared title null.
     */
    private int shareType; // 标记分享的内容，0：默认，1：邀请码

    public SharePopupWindow(final Activity activity) {
        super(activity);
        shareApi = UMShareAPI.get(activity);

        View lout = LayoutInflater.from(activity).inflate(R.layout.view_share, null);
        setContentView(lout);
        this.activity = activity;
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(
                R.color.half_transparent)));
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // Applies the popup's enter and exit animation style.
        setAnimationStyle(R.style.mypopwindow_anim_style);

        // Returning true consumes touches that land on the content view itself, outside the
        // buttons.
        lout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        // Cancel only closes the sheet and shares nothing.
        lout.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        lout.findViewById(R.id.wb_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!shareApi.isInstall(activity, SHARE_MEDIA.SINA)) {
                    AppUtils.showToast(activity, "请先安装微博客户端");
                } else {
                    // shareTo runs before dismiss. If the share data is missing, shareTo shows its
                    // own toast and the sheet still closes.
                    shareTo(SHARE_MEDIA.SINA);
                    dismiss();
                }
            }
        });

        lout.findViewById(R.id.wx_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    AppUtils.showToast(activity, "请先安装微信客户端");
                } else {
                    shareTo(SHARE_MEDIA.WEIXIN);
                    dismiss();
                }
            }
        });

        // The Moments button checks for the WEIXIN client but shares to WEIXIN_CIRCLE.
        lout.findViewById(R.id.wx_btn2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!shareApi.isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                    AppUtils.showToast(activity, "请先安装微信客户端");
                } else {
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                    dismiss();
                }
            }
        });

        lout.findViewById(R.id.qq_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!shareApi.isInstall(activity, SHARE_MEDIA.QQ)) {
                    AppUtils.showToast(activity, "请先安装QQ客户端");
                } else {
                    shareTo(SHARE_MEDIA.QQ);
                    dismiss();
                }
            }
        });

        // The second QQ button checks for the QQ client but shares to QZONE.
        lout.findViewById(R.id.qq_btn2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!shareApi.isInstall(activity, SHARE_MEDIA.QQ)) {
                    AppUtils.showToast(activity, "请先安装QQ客户端");
                } else {
                    shareTo(SHARE_MEDIA.QZONE);
                    dismiss();
                }
            }
        });
    }

    public void setShareInfo(Address info) {
        this.shareInfo = info;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    private void shareTo(final SHARE_MEDIA type) {
        // Shares only when info has been set, its code is 0, and its share URL contains "http".
        // Any other case shows the failure toast instead.
        if (shareInfo != null && shareInfo.getCode() == 0 && shareInfo.getShareUrl().contains("http")) {
            String title = null;
            if (shareType == 0) {
                title = shareInfo.getShareTitle();
            } else if (shareType == 1) {
                if (MyApplication.socketClient != null) {
                    title = "邀请码：" + MyApplication.socketClient.getInviteCode() + " " + shareInfo.getShareTitle();
                }
            }
            // The app logo is used both as the link card's thumbnail and as separate image media.
            UMImage userImage = new UMImage(activity, R.drawable.app_logo);

            UMWeb web = new UMWeb(shareInfo.getShareUrl());
            web.setTitle(title);
            web.setDescription(shareInfo.getShareContent());
            web.setThumb(userImage);

            // setCallback routes this share's outcome to shareListener, which reports it with a
            // toast.
            new ShareAction(activity).setPlatform(type).withMedia(userImage).setCallback(shareListener)
                    .withMedia(web).share();
        } else {
            AppUtils.showToast(activity, "分享内容获取失败");
        }
    }

    /**
     * Maps each share outcome to a toast. The start callback does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppUtils.showToast(activity, "分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            AppUtils.showToast(activity, "分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            AppUtils.showToast(activity, "分享取消");
        }
    };

}
