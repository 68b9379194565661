/*
 * Holds process-wide settings read from an encrypted asset whose name is BuildConfig.BUNDLE. init
 * reads the whole asset, passes it through AESUtil.decode with that same name, writes the result
 * to the private file config.properties, loads it as Properties and copies each key into a field
 * with a default. Getters only return these fields, so init must run first, or they give null and
 * false. After init, only trackName, disableNativeRender and shouldUpdateAfterGetDns change,
 * through their setters.
 */
package com.pelsaren.Rummyglobal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelsaren.Rummyglobal.utils.AESUtil;
import com.pelsaren.Rummyglobal.utils.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class Config {
    private static final String TAG = "Config";

    private static Config instance;
    private Properties mProperties;
    private Context mContext;

    private String localGameId;
    private String bundle;
    private String bundleId;
    private String dns;
    private String configUrlMinor;
    private String configUrlMinor2;
    private boolean isPublished;
    private String gameVersion;
    private boolean hideMenu;
    private String preloadPath;
    /**
     * Starts as "", and setTrackName maps null to "", so getTrackName never returns null.
     */
    private String trackName = "";
    private String tdTag;
    private String tdGaKey;
    private String tdAdKey;
    private String buglyAppid;
    private String adjustAppToken;
    private boolean disableNativeRender;
    private String aiHelpAppKey;
    private String aiHelpAppDomain;
    private String aiHelpAppId;
    private String sha1Sign;
    /**
     * init replaces it with a new empty list each time, and getConfigUrlDns hands out that same
     * list object.
     */
    private List<String> configUrlDns;
    private boolean shouldUpdateAfterGetDns = false;

    private Config() {

    }

    /**
     * Lazily created under the class lock, so all callers share one object.
     */
    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return  instance;
    }

    public String getDns() {
        return dns;
    }

    /**
     * Each call reloads every field and resets disableNativeRender to false, discarding an earlier
     * setDisableNativeRender.
     */
    public void init(Context context) {
        mContext = context;
        mProperties = new Properties();
        try {
            configUrlDns = new ArrayList<>();
            InputStream is = context.getAssets().open(BuildConfig.BUNDLE);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;

            // Copies in 1024-byte chunks until read returns -1, so a 2500-byte asset takes reads
            // of 1024, 1024 and 452.
            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, len);
            }
            is.close();

            // 解密资源中的配置并写入私有文件后读取
            byte[] result = AESUtil.decode(baos.toByteArray(), BuildConfig.BUNDLE);
            baos.close();

            // MODE_PRIVATE overwrites any file left by an earlier init, and the Properties are
            // loaded back from that file rather than from the byte array.
            FileOutputStream fos = context.openFileOutput("config.properties", Context.MODE_PRIVATE);
            fos.write(result);
            fos.close();
            FileInputStream fis = context.openFileInput("config.properties");
            mProperties.load(fis);
            fis.close();

            // local game id
            localGameId = mProperties.getProperty("local_game_id", "0");

            // bundle
            bundle = mProperties.getProperty("bundle", "default");
            if (!"default".equals(bundle)) {
                // With bundle "rummy" and version name "1.3.0" from AppUtil, bundleId is
                // "rummy_1.3.0"; a missing key or the value "default" leaves it as "default".
                bundleId =  bundle + "_" + AppUtil.getVersionName(mContext);
            } else {
                bundleId =  bundle;
            }

            // dns
            dns = mProperties.getProperty("dns", "config.host.example");

            // config url minor
            String configUrlMinor = mProperties.getProperty("get_config_url_minor", "");
            // InvalidParameterException is unchecked, so the IOException handler below does not
            // catch it. init stops here with the later fields unset, and the exception reaches the
            // caller.
            if (TextUtils.isEmpty(configUrlMinor)) {
                throw new InvalidParameterException("获取次要config的地址失败，请检查配置");
            }
            // The local variable hides the field, so the field is written only after the check and
            // never holds the empty string from init.
            this.configUrlMinor = configUrlMinor;

            // config url minor 2
            this.configUrlMinor2 = mProperties.getProperty("get_config_url_minor2", "");

            // is game test publish
            isPublished = mProperties.getProperty("published", "1").equals("1");

            // game version
            gameVersion = mProperties.getProperty("game_version", "");

            // hide menu
            hideMenu = mProperties.getProperty("hide_menu", "0").equals("1");

            // preload path
            preloadPath = context.getFilesDir().getAbsolutePath() + "/egretGames/";

            // td tag
            tdTag = mProperties.getProperty("td_tag", "");

            // td game analytics key
            tdGaKey = mProperties.getProperty("td_ga_key", "");

            // td ad analytics key
            tdAdKey = mProperties.getProperty("td_ad_key", "");

            // bugly appid
            buglyAppid = mProperties.getProperty("bugly_appid", "");

            // adjust app token
            adjustAppToken = mProperties.getProperty("adjust_app_token", "");

            // ai help app key
            aiHelpAppKey = mProperties.getProperty("ai_help_app_key", "");

            // ai help app domain
            aiHelpAppDomain = mProperties.getProperty("ai_help_app_domain", "");

            // ai help app id
            aiHelpAppId = mProperties.getProperty("ai_help_app_id", "");

            // sha1 sign
            sha1Sign = mProperties.getProperty("sign", "");

            // 禁止使用原生渲染
            disableNativeRender = false;
        } catch (IOException e) {

            // Covers IOException from opening or reading the asset and from writing or loading the
            // file; the process is then ended rather than left running with unset fields.
            Log.e(TAG, "读取配置文件失败：", e);

            // 终止进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public List<String> getConfigUrlDns() {
        return configUrlDns;
    }

    public String getLocalGameId() {
        return localGameId;
    }

    private String getBundle() {
        return bundle;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getConfigUrlMinor() {
        return configUrlMinor;
    }

    public String getConfigUrlMinor2() {
        return configUrlMinor2;
    }

    public boolean isPublished() {
        return isPublished;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public boolean isHideMenu() {
        return hideMenu;
    }

    public String getPreloadPath() {
        return preloadPath;
    }

    public String getTdTag() {
        return tdTag;
    }

    public String getTdGaKey() {
        return tdGaKey;
    }

    public String getTdAdKey() {
        return tdAdKey;
    }

    public String getBuglyAppid() {
        return buglyAppid;
    }

    public String getAdjustAppToken() {
        return adjustAppToken;
    }

    public boolean isDisableNativeRender() {
        return disableNativeRender;
    }

    public void setDisableNativeRender(boolean disableNativeRender) {
        this.disableNativeRender = disableNativeRender;
    }

    public String getAiHelpAppKey() {
        return aiHelpAppKey;
    }

    public String getAiHelpAppDomain() {
        return aiHelpAppDomain;
    }

    public String getAiHelpAppId() {
        return aiHelpAppId;
    }

    public String getSha1Sign() {
        return sha1Sign;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName != null ? trackName : "";
    }

    public boolean isShouldUpdateAfterGetDns() {
        return shouldUpdateAfterGetDns;
    }

    /**
     * init never resets this flag, so it keeps its value across reloads.
     */
    public void setShouldUpdateAfterGetDns(boolean shouldUpdateAfterGetDns) {
        this.shouldUpdateAfterGetDns = shouldUpdateAfterGetDns;
    }
}
