/*
 * Checks how LegalConfigManager resolves the agreement and privacy URLs, the contact email and the
 * bundled page for the CP name stored in SettingSp. Entries from the remote protocol config
 * override the per-CP defaults by key, and the remote config is loaded asynchronously.
 */
package com.dalnezo;

import static org.junit.Assert.assertEquals;

import com.dalnezo.backend.BackendServer;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.sdk.mgr.LegalConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LegalConfigTest {
    private final LegalConfigManager legal = LegalConfigManager.getInstance();

    /**
     * Sets the CP name, then reads all four values. The answers change with the name, so each
     * getter reads it at call time.
     */
    private void cp(String name, String userAgreement, String privacyPolicy, String email, String assetPage) {
        SettingSp.getInstance().setStringValue("game_cp_name", name);
        assertEquals(userAgreement, legal.getUserAgreementUrl());
        assertEquals(privacyPolicy, legal.getPrivacyPolicyUrl());
        assertEquals(email, legal.getContactEmail());
        assertEquals("file:///android_asset/PrivacyPolicy_" + assetPage + ".html", legal.getAssetPageUrl("PrivacyPolicy"));
    }

    private void defaults(String name, String studio, String email, String assetPage) {
        String legalDir = "http://www." + studio + ".example/legal/";
        cp(name, legalDir + "UserAgreement.html", legalDir + "PrivacyPolicy.html", email, assetPage);
    }

    @Test
    public void remoteProtocolConfigOverridesThePerCpDefaults() {
        // The ZJ entry has an empty url1 and email, and the third entry has no key. The checks
        // below show ZJ keeping its defaults.
        BackendServer.setProtocolConfig("{\"style\":1,\"version\":\"2\",\"protocols\":["
                + "{\"key\":\"YM\",\"url1\":\"https://legal.example/ua\",\"url2\":\"https://legal.example/pp\","
                + "\"email\":\"help@legal.example\"},{\"key\":\"ZJ\",\"url1\":\"\",\"email\":\"\"},{\"url1\":\"x\"}]}");
        SettingSp.getInstance().setStringValue("game_cp_name", "YM");
        legal.loadProtocolConfig(RuntimeEnvironment.getApplication());
        // Loading is asynchronous, so the test waits until the remote email is returned.
        AppRun.until(() -> legal.getContactEmail().equals("help@legal.example"));
        // YM takes the remote URLs and email, while its asset page is still "002".
        cp("YM", "https://legal.example/ua", "https://legal.example/pp", "help@legal.example", "002");

        defaults("ZJ", "studio-five", "support@studio-five.example", "005");
        defaults("CQ", "studio-one", "support@studio-one.example", "001");
        // HLD has its own studio pages and asset page but the shared email. An unlisted name such
        // as XX gets the same values as CQ.
        defaults("HLD", "studio-nine", "support@studio-one.example", "009");
        defaults("XX", "studio-one", "support@studio-one.example", "001");
    }
}
