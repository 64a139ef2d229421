/*
 * Resolves per-channel legal content (user agreement and privacy policy links, a contact email and
 * bundled HTML page paths) for the channel name stored in settings under game_cp_name.
 * loadProtocolConfig fetches a remote JSON config asynchronously and caches each protocol entry
 * under its key. The public getters first look up url1, url2 or email in the entry for the current
 * channel. They fall back to hardcoded per-channel defaults when there is no entry or the value is
 * empty, so calls made before the fetch completes, or after it fails, get the defaults.
 */
package com.dalnezo.sdk.mgr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.VolleyUtils;
import com.dalnezo.sdk.api.BaseResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegalConfigManager {

    private static final LegalConfigManager instance = new LegalConfigManager();
    /**
     * Static map from channel name to its protocol JSON entry, filled only from loadProtocolConfig
     * responses and never cleared; a later load replaces entries with the same key and keeps the
     * rest.
     */
    private static Map<String, JSONObject> protocolCache = new HashMap<>();

    private LegalConfigManager() {

    }

    /**
     * Returns an empty string when the channel has no entry and null when the entry lacks the key;
     * the callers treat both as empty through TextUtils.isEmpty and use the defaults.
     */
    private String getProtocolString(String key) {
        String channel = getCpName();
        if (!protocolCache.containsKey(channel) || protocolCache.get(channel) == null) {
            return "";
        }
        return protocolCache.get(channel).optString(key, null);
    }

    private String getDefaultUserAgreementUrl() {
        // Channels not matched below, an empty name included, keep this first value; the CQ branch
        // sets the same value again.
        String url = "http://www.studio-one.example/legal/UserAgreement.html";
        String channel = getCpName();
        if (channel.equals("CQ")) {
            url = "http://www.studio-one.example/legal/UserAgreement.html";
        } else if (channel.equals("YM")) {
            url = "http://www.studio-two.example/legal/UserAgreement.html";
        }  else if (channel.equals("YZY")) {
            url = "http://www.studio-three.example/legal/UserAgreement.html";
        } else if (channel.equals("MY")) {
            url = "http://www.studio-four.example/legal/UserAgreement.html";
        } else if (channel.equals("ZJ")) {
            url = "http://www.studio-five.example/legal/UserAgreement.html";
        } else if (channel.equals("YF")) {
            url = "http://www.studio-six.example/legal/UserAgreement.html";
        } else if (channel.equals("XXF")) {
            url = "http://www.studio-seven.example/legal/UserAgreement.html";
        } else if (channel.equals("ZY")) {
            url = "http://www.studio-eight.example/legal/UserAgreement.html";
        } else if (channel.equals("HLD")) {
            url = "http://www.studio-nine.example/legal/UserAgreement.html";
        }
        return url;
    }

    private String getDefaultPrivacyPolicyUrl() {
        String url = "http://www.studio-one.example/legal/PrivacyPolicy.html";
        String channel = getCpName();
        if (channel.equals("CQ")) {
            url = "http://www.studio-one.example/legal/PrivacyPolicy.html";
        } else if (channel.equals("YM")) {
            url = "http://www.studio-two.example/legal/PrivacyPolicy.html";
        } else if (channel.equals("YZY")) {
            url = "http://www.studio-three.example/legal/PrivacyPolicy.html";
        } else if (channel.equals("MY")) {
            url = "http://www.studio-four.example/legal/PrivacyPolicy.html";
        } else if (channel.equals("ZJ")) {
            url = "http://www.studio-five.example/legal/PrivacyPolicy.html";
        } else if (channel.equals("YF")) {
            url = "http://www.studio-six.example/legal/PrivacyPolicy.html";
        } else if (channel.equals("XXF")) {
            url = "http://www.studio-seven.example/legal/PrivacyPolicy.html";
        } else if (channel.equals("ZY")) {
            url = "http://www.studio-eight.example/legal/PrivacyPolicy.html";
        } else if (channel.equals("HLD")) {
            url = "http://www.studio-nine.example/legal/PrivacyPolicy.html";
        }
        return url;
    }

    private String getDefaultContactEmail() {
        String channel = getCpName();
        // This mapping differs from the URL ones: CQ has no branch and HLD is absent, so both get
        // this default, while LW has its own address.
        String email = "support@studio-one.example";
        if (channel.equals("YM")) {
            email = "support@studio-two.example";
        } else if (channel.equals("YZY")) {
            email = "support@studio-three.example";
        } else if (channel.equals("MY")) {
            email = "support@studio-four.example";
        } else if (channel.equals("ZJ")) {
            email = "support@studio-five.example";
        } else if (channel.equals("YF")) {
            email = "support@studio-six.example";
        } else if (channel.equals("XXF")) {
            email = "support@studio-seven.example";
        } else if (channel.equals("ZY")) {
            email = "support@studio-eight.example";
        } else if (channel.equals("LW")) {
            email = "support@studio-ten.example";
        }
        return email;
    }

    public static LegalConfigManager getInstance() {
        return instance;
    }

    public void loadProtocolConfig(Context context) {
        LogUtil.i("C7SDK@C7ConfigManager", "Init->ProtocolConfig");
        VolleyUtils.doGet(context, "https://oss.studio-one.example/config/protocol_config.json", new BaseResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.i("C7SDK@C7ConfigManager", "ProtocolConfig->" + response.toString());
                int style = response.optInt("style", 0);
                String version = response.optString("version", "");
                JSONArray protocols = response.optJSONArray("protocols");
                if (protocols != null && protocols.length() > 0) {
                    // Each element is parsed in its own try, so a malformed entry is logged and
                    // skipped without stopping the others.
                    for (int i = 0; i < protocols.length(); i++) {
                        try {
                            JSONObject protocol = protocols.getJSONObject(i);
                            if (null != protocol) {
                                String channel = protocol.optString("key", null);
                                // Entries without a non-empty key are not cached; an entry whose
                                // key is already cached replaces the older one.
                                if (!TextUtils.isEmpty(channel)) {
                                    protocolCache.put(channel, protocol);
                                }
                            }
                        } catch (JSONException e) {
                            LogUtil.e("C7SDK@C7ConfigManager", e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                LogUtil.e("C7SDK@C7ConfigManager", errorMessage);
            }
        });
    }

    /**
     * An empty stored name is only logged and still returned, and the lookups then land on the
     * default values.
     */
    public String getCpName() {
        String name = SettingSp.getInstance().getStringValue("game_cp_name");
        if (TextUtils.isEmpty(name)) {
            Log.e("C7SDK@C7ConfigManager", "CpName init error!!!");
        }
        return name;
    }

    public String getPrivacyPolicyUrl() {
        // In the remote entry, url2 holds the privacy policy link.
        String result = getProtocolString("url2");
        if (TextUtils.isEmpty(result)) {
            result = getDefaultPrivacyPolicyUrl();
        }
        return result;
    }

    /**
     * Maps the channel to a numeric suffix and points into the app's bundled assets folder; for
     * example pageType privacy under channel MY gives privacy_004.html there, and any unmatched
     * channel gets the _001 suffix.
     */
    public String getAssetPageUrl(String pageType) {
        String channelName = getCpName();
        String fullFilePath = pageType + "_001.html";
        if (channelName.equals("CQ")) {
            fullFilePath = pageType + "_001.html";
        } else if (channelName.equals("YM")) {
            fullFilePath = pageType + "_002.html";
        } else if (channelName.equals("YZY")) {
            fullFilePath = pageType + "_003.html";
        } else if (channelName.equals("MY")) {
            fullFilePath = pageType + "_004.html";
        } else if (channelName.equals("ZJ")) {
            fullFilePath = pageType + "_005.html";
        } else if (channelName.equals("YF")) {
            fullFilePath = pageType + "_006.html";
        } else if (channelName.equals("XXF")) {
            fullFilePath = pageType + "_007.html";
        } else if (channelName.equals("ZY")) {
            fullFilePath = pageType + "_008.html";
        } else if (channelName.equals("HLD")) {
            fullFilePath = pageType + "_009.html";
        }
        return "file:///android_asset/" + fullFilePath;
    }

    public String getUserAgreementUrl() {
        // In the remote entry, url1 holds the user agreement link.
        String result = getProtocolString("url1");
        if (TextUtils.isEmpty(result)) {
            result = getDefaultUserAgreementUrl();
        }
        return result;
    }

    public String getContactEmail() {
        // An empty or missing email in the remote entry falls back to the per-channel default.
        String result = getProtocolString("email");
        if (TextUtils.isEmpty(result)) {
            result = getDefaultContactEmail();
        }
        return result;
    }


}
