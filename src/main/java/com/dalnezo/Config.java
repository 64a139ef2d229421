package com.dalnezo;

import com.dalnezo.common.internal.YmCp;

/**
 * 配置文件
 *
 */
public class Config {
    /**
     * 通用配置
     */
    public interface GameParam{
        //是否启用日志
        boolean ENABLE_LOG = false;
        //游戏横竖屏，1：竖屏
        int SCREEN_ORIENTATION = 1;
        //是否启用测试广告位
        boolean ENABLE_TEST_AD_POSITION = false;
        //开屏页跳转的页面，若不跳转，置为空即可
        String SPLASH_NEXT_ACTIVITY = "com.dalnezo.activity.splash.SplashLogoActivity";
    }

    //渠道统计接入
    public interface UnionParam{
        //渠道统计给到的 APPID
        String APP_ID = "";
        //渠道统计给到的 APPKey
        String APP_KEY = "";
        //渠道统计给CP
        String GAME_CP = YmCp.CQ.name();
        //是否启用游戏广告位管理item
        boolean ENABLE_AD_MANAGER = true;

        //适龄提示
        String AGE_ICON = "12";
        //游戏版权信息
        String COPYRIGHT = "著作权人：示例科技公司";
        //软件著作权登记号
        String COPYRIGHT_SR = "登记号：2025SR0273755";
    }

    /**
     * 测试广告位，ENABLE_TEST_AD_POSITION 为 true 时使用
     * 此处对应AdsParam的广告位接入正式数据
     */
    public interface AdsTestParam{
        /**
         * SplashActivity.loadAd reads this field directly, choosing it over
         * AdConfig.getSplashPosId() when AdConfig.isEnableTestAdPosition() is true.
         */
        String SPLASH_POS_ID = "testq6zq98hecj";
        /**
         * Each test ID lines up by name with the AdsParam field of the same role.
         */
        String BANNER_POS_ID = "testw6vs28auh3";
        String NATIVE_BANNER_POS_ID = "testb65czjivt9";
        String NATIVE_INTERSTITIAL_POS_ID = "testy63txaom86";
        String INTERSTITIAL_IMAGE_POS_ID = "teste9ih9j0rc3";
        String INTERSTITIAL_VIDEO_POS_ID = "testb4znbuh3n2";
        String REWARD_VIDEO_POS_ID = "testx9dtjwj8hp";
    }

    //广告参数
    public interface AdsParam {
        //开屏广告位ID
        String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
        //Banner广告位ID
        String BANNER_POS_ID = "YOUR_BANNER_POS_ID";
        //原生横幅广告位ID
        String NATIVE_BANNER_POS_ID = "YOUR_NATIVE_BANNER_POS_ID";
        //原生插屏广告位ID
        String NATIVE_INTERSTITIAL_POS_ID = "YOUR_NATIVE_INTERSTITIAL_POS_ID";
        //插屏广告位ID
        String INTERSTITIAL_IMAGE_POS_ID = "YOUR_INTERSTITIAL_POS_ID";
        //插屏广告位ID
        String INTERSTITIAL_VIDEO_POS_ID = "YOUR_INTERSTITIAL_POS_ID";
        //激励视频广告位ID
        String REWARD_VIDEO_POS_ID = "YOUR_REWARD_VIDEO_POS_ID";

        //原生横幅广告显示高度
        int NATIVE_BANNER_HEIGHT = 12;
    }
}
