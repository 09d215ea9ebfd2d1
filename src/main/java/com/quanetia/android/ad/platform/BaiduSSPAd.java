/*
 * Wraps an ad SDK's splash and banner views for an Activity. loadSplashAd reads mView and
 * mAdAdCallbackListener, which only the four-argument constructor sets. Splash SDK events are
 * relayed to the callback listener. The shared mIsFinishLoadAd flag is set by whichever of
 * failure, close or click comes first, and later events are then dropped. getBannerAdLayout builds
 * a bottom-aligned banner independently of the splash path.
 */
package com.quanetia.android.ad.platform;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.ssp.mobile.AdBaiduLayout;
import com.baidu.ssp.mobile.splash.AdBaiduSplash;
import com.baidu.ssp.mobile.splash.AdBaiduSplashListener;
import com.quanetia.android.R;
import com.quanetia.android.splash.event.AdCallbackListener;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.android.tool.ZKTool;

/**
 * 百度广告
 */
public class BaiduSSPAd extends Ad {
    /** 日志  */
    public final static String LOG_TAG = BaiduSSPAd.class.getName();

    /**
     * 构造
     * @param act act
     * @param adID adID
     */
    public BaiduSSPAd(Activity act, String adID) {
        mAct = act;
        mAdID = adID;
    }

    /**
     * 构造
     * @param act act
     * @param adID adID
     */
    public BaiduSSPAd(Activity act, String adID, View view, AdCallbackListener adCallbackListener) {
        mAct = act;
        mAdID = adID;
        mView = view;
        mAdAdCallbackListener = adCallbackListener;
    }

    @Override
    public void loadSplashAd() {
        // mView must contain a RelativeLayout with id splash_ad_layout, because the SDK renders
        // the splash into it.
        RelativeLayout mSplashAdLayout = (RelativeLayout) mView.findViewById(R.id.splash_ad_layout);
        AdBaiduSplash mSplashAdView = new AdBaiduSplash(mAct, mAdID, mSplashAdLayout);
        mSplashAdView.setAdListener(new AdBaiduSplashListener() {
            @Override
            public void onAdLoaded() {
                ZKLog.d(LOG_TAG, "onAdLoaded");
                // A successful load leaves the flag unset, so a later close or click is still
                // reported; it is skipped only if a terminal event already arrived.
                if(!mIsFinishLoadAd) {
                    mAdAdCallbackListener.onSplashSucceed();
                }
            }

            @Override
            public void onAdFailed() {
                ZKLog.d(LOG_TAG, "onAdFailed");
                if(!mIsFinishLoadAd) {
                    // The flag is set before notifying the listener, so any event the listener
                    // triggers is ignored.
                    mIsFinishLoadAd = true;
                    mAdAdCallbackListener.onSplashError("");
                }
            }

            @Override
            public void onAdClose() {
                ZKLog.d(LOG_TAG, "onAdClose");
                if(!mIsFinishLoadAd) {
                    mIsFinishLoadAd = true;
                    mAdAdCallbackListener.onSplashClose();
                }
            }

            @Override
            public void onAdClick() {
                ZKLog.d(LOG_TAG, "onAdClick");
                if(!mIsFinishLoadAd) {
                    mIsFinishLoadAd = true;
                    // No URL comes from the SDK, so an empty string is passed.
                    mAdAdCallbackListener.onSplashClickAd("");
                }
            }
        });
    }

    public AdBaiduLayout getBannerAdLayout() {
        // 创建广告布局
        AdBaiduLayout adBaiduLayout = null;
        // Returns null when the activity or ad id is missing, so callers must check for it.
        if(mAct != null && mAdID != null) {
            adBaiduLayout = new AdBaiduLayout(mAct, mAdID);
            // 进行相关设置
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adBaiduLayout.setLayoutParams(layoutParams);
            // The default banner drawable and click handler apply until the SDK fills the layout.
            adBaiduLayout.setBackgroundResource(R.drawable.default_banner);
            adBaiduLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ZKLog.d(LOG_TAG, "default adBaiduLayout");
                        ZKTool.openSystemBrowser(mAct, "http://www.vendor.example");
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return adBaiduLayout;
    }
}
