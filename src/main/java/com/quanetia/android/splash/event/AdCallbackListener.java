package com.quanetia.android.splash.event;

/**
 * 广告回调
 */
public interface AdCallbackListener {
    /**
     * 开屏广告成功回调
     */
    void onSplashSucceed();

    /**
     * 开屏广告点击回调
     */
    void onSplashClickAd(String url);

    /**
     * 开屏广告真实点击回调
     */
    void onSplashRealClickAd(String url);

    /**
     * 开屏广告点击关闭回调
     */
    void onSplashClose();

    /**
     * 开屏广告加载失败回调
     */
    void onSplashError(String error);
}
