/*
 * Holds the media credentials, channel, user details and current config, and hands them to request
 * code. setup stores the identifiers in memory and in preferences, points downloads at the APK
 * folder, fires the init request and asks for the channel config. ConfigCallback then writes
 * config and themeId back into this object. The getters fall back to the preference file when a
 * field is unset, so the values survive a restart before setup runs again. getRequestParams builds
 * the shared request parameters once and then reuses them.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.norvania.dianjinweb.listener.ChannelListener;

import java.util.Locale;

public class ProviderCenter extends BaseProvider {
    /**
     * Key names inside the provider_center preference file.
     */
    private final String prefIdKey = "id";
    private final String prefKeyKey = "key";
    private final String prefChannelKey = "channel";
    private final String prefRefreshStateKey = "refresh_ad_state";
    private final String prefName = "provider_center";
    private final String logTag = "ProviderCenter";

    private int providerId;
    private String providerKey;
    private int channelId;
    private String publicKey;
    private String des3Key;
    private String channel;
    private String identifier;
    private String userId;
    private String userName;
    private String userTag;

    /**
     * -1 means not yet loaded, and getThemeId then reads the stored value; ConfigCallback
     * overwrites it with the style id.
     */
    int themeId;
    /**
     * Set in setup; ConfigCallback reads it to find the APK folder, and getThemeId reads it for
     * preferences.
     */
    Context context;
    /**
     * Null until a config response arrives; getRefreshState chooses its source based on this.
     */
    ConfigInfo config;
    /**
     * Built once on first use, so later changes to the fields it was built from are not reflected.
     */
    private RequestParams requestParams;

    ProviderCenter() {

    }

    /**
     * 初始化
     *
     * @param context
     * @param providerId  媒体id
     * @param providerKey 媒体key
     * @param channelId   渠道id
     */
    public void init(Context context, int providerId, String providerKey, int channelId) {
        // 加载特定信息
        setup(context, providerId, providerKey, null, null, channelId);
    }

    /**
     * With no config yet, returns the value saved from the last config response, or "finish" when
     * nothing is saved; once config is set, it returns the config's installedCallback directly.
     */
    public String getRefreshState(Context context) {
        String uri;
        if (config == null) {
            uri = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(prefRefreshStateKey, "");
            if (TextUtils.isEmpty(uri)) {
                uri = "finish";
            }
        } else {
            uri = this.config.installedCallback;
        }
        return uri;
    }


    /**
     * ChannelCallback passes only the showChannel flag, or the error code and message, on to the
     * listener.
     */
    public void requestChannel(Context context, ChannelListener channelListener) {
        ServerApi.requestAccountInfo(context, new ChannelCallback(this, channelListener));
    }

    /**
     * 请求style配置信息
     *
     * @param context     上下文
     * @param providerId  渠道商id
     * @param appKey      渠道秘钥
     * @param channel     推广渠道
     * @param identifier  自定义参数
     * @param channelId   安装渠道
     */
    public void setup(Context context, int providerId, String appKey, String channel,
                      String identifier, int channelId) {
        // context must be set first, because ConfigCallback and getThemeId read it.
        this.context = context;

        this.providerId = providerId;
        providerKey = appKey;
        this.channel = channel;
        this.identifier = identifier;
        this.channelId = channelId;
        // Forces getThemeId to reload from preferences until a config response sets a new id.
        themeId = -1;

        // 保存SecretId和key
        saveProviderInfo(context, providerId, appKey, channel, identifier);

        DownloadTaskManager.getInstance().setApkSaveDir(this.context);

        // The init call passes a callback that discards its outcome; the config request follows.
        ImmediateRequest.completeImmediately(context, new EmptyInitCallback(this));

        // 请求配置
        ServerApi.requestChannelInfo(context, channelId, new ConfigCallback(this, context));
    }

    /**
     * Restores the built-in blue palette; used when the theme colours fail to parse, or before a
     * theme has been downloaded.
     */
    final void resetThemeColors() {
        ThemeColors.ColorPalette.colorPrimary = ThemeColors.ColorPalette.colorPrimaryBlue;
        ThemeColors.ColorPalette.colorPrimaryLight = ThemeColors.ColorPalette.colorBlueLight;
        ThemeColors.ColorPalette.colorAccent = ThemeColors.ColorPalette.colorBlue;
    }

    /**
     * Built on the first call and then cached. The identifiers come from the getters, so stored
     * preference values fill in fields that setup has not set. Example: after a restart with
     * providerId still 0, secretId is read from preferences.
     */
    public RequestParams getRequestParams(Context context) {
        if (requestParams == null) {
            requestParams = new RequestParams();
            requestParams.secretId = getProviderId(context);
            requestParams.secretKey = getProviderKey(context);
            requestParams.dianjinChannel = channel;
            requestParams.identifier = identifier;
            requestParams.channelId = getChannelId(context);
            requestParams.webVersion = 10;
            requestParams.imei = DeviceInfo.getDeviceId(context);
            requestParams.mac = DeviceInfo.getWifiMacAddress(context);
            requestParams.packageName = context.getPackageName();
            requestParams.os = 4;
            requestParams.model = Build.MODEL;
            requestParams.version = Build.VERSION.RELEASE;
            requestParams.country = Locale.getDefault().getCountry();
            requestParams.language = Locale.getDefault().getLanguage();
            requestParams.network = NetworkUtil.getNetworkType(context);
        }
        return requestParams;
    }

    public void clearDes3Key(Context context) {
        des3Key = null;
    }

    /**
     * Requires config to be set; ConfigCallback calls this only after assigning config and
     * checking that the value is non-empty.
     */
    final void saveRefreshState(Context context) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(prefRefreshStateKey, config.installedCallback).commit();
    }

    /**
     * An empty publicKey, userName or userTag leaves the current value in place, but userId is
     * always overwritten, even with null.
     */
    public void setUserInfo(Context context, String publicKey, int randomKey,
                            String userId, String userName, String userTag) {
        if (!TextUtils.isEmpty(publicKey)) {
            // The key is also persisted, so getPublicKey finds it after a restart.
            this.publicKey = publicKey;
            PreferenceUtil.putString(context, "dianjin_publickey", publicKey);
        }

        this.userId = userId;


        if (!TextUtils.isEmpty(userName)) this.userName = userName;
        if (!TextUtils.isEmpty(userTag)) this.userTag = userTag;
    }

    /**
     * Falls back to the stored key, and then to a built-in default when none was stored.
     */
    public String getPublicKey(Context context) {
        if (publicKey == null) {
            publicKey = PreferenceUtil.getString(context, "dianjin_publickey",
                    "B60D4628BF8F98B4E85FA949DEDC393DD155F9115B59D4910E37116F4AB426F51E686701BD8B1509453A8485C40962AF05E5EECF11854675210432CA1ABBC305");
        }
        return publicKey;
    }

    /**
     * The key is generated once per install: the first call with nothing stored creates a hex key
     * via CryptoUtils and saves it, and later calls reuse it. clearDes3Key only drops the cached
     * copy, so the next call reloads the same stored key.
     */
    public String getDes3Key(Context context) {
        if (des3Key == null) {
            des3Key = PreferenceUtil.getString(context, "dianjin_3Deskey", null);
            if (des3Key == null) {
                String hexs = CryptoUtils.generateHexKey();
                PreferenceUtil.putString(context, "dianjin_3Deskey", hexs);
                des3Key = hexs;
            }
        }
        return des3Key;
    }

    /**
     * Writes the id, the key and the current channelId field with a synchronous commit; setup
     * assigns channelId before calling this, so the new channel id is the one stored.
     */
    private void saveProviderInfo(Context context, int id, String key, String channel, String identifier) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
                .putInt(prefIdKey, id)
                .putString(prefKeyKey, key)
                .putInt(prefChannelKey, channelId)
                .commit();
    }

    /**
     * 0 means unset, so an id of 0 passed to setup is replaced by the stored one, or stays 0 if
     * none is stored.
     */
    public int getProviderId(Context context) {
        if (providerId == 0) {
            providerId = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(prefIdKey, 0);
        }
        return providerId;
    }

    /**
     * Both empty and null trigger a reload; with nothing stored, the result is an empty string.
     */
    public String getProviderKey(Context context) {
        if (TextUtils.isEmpty(providerKey)) {
            providerKey = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(prefKeyKey, "");
        }
        return providerKey;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Same lazy fallback as getProviderId, with 0 meaning unset.
     */
    public int getChannelId(Context context) {

        if(channelId == 0) {
            channelId = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(prefChannelKey, 0);
        }

        return channelId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserTag() {
        return this.userTag;
    }


    /**
     * When themeId is -1, reads the theme id stored as a string under dianjin_theme; a missing or
     * non-numeric value gives 0. The result is cached, so later calls skip the preference read.
     */
    public int getThemeId() {
        if (themeId == -1) {
            try {
                themeId = Integer.parseInt(PreferenceUtil.getString(context, "dianjin_theme", String.valueOf(0)));
            } catch (Exception ex) {
                themeId = 0;
            }
        }
        return themeId;
    }
}
