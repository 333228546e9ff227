/*
 * Robolectric tests of LicenseManager's init, checkIsAuthorized and checkAuthority, each with a
 * new manager and a server started before the test and stopped after it. storeLicence plants a
 * local licence encrypted with the manager's own key and IV, so each local rule can be hit
 * directly. The first test covers refusals before and after init and the fallback to the licence
 * server; the second covers the order of the local rules.
 */
package com.huawei.hms.videoeditor.licenese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.videoeditor.licenese.util.FileUtil;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LicenseManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private LicenseManager manager;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        manager = new LicenseManager();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Writes a licence the way LicenseManager stores a downloaded one; each one written here breaks a rule. */
    private void storeLicence(String content, String licenseId, String expiryDate) throws Exception {
        // Concatenated, so values go in raw; the "\\n" used below arrives in the JSON as \n and
        // parses to a newline.
        String json = "{\"licenseContent\":\"" + content + "\",\"licenseId\":\"" + licenseId
            + "\",\"expiryDate\":\"" + expiryDate + "\"}";
        String data = AesGcm.encrypt(json, manager.secretKeyManager.getSecretKey(), manager.secretKeyManager.getSecretIv());
        FileUtil.writeToFile(manager.licenseFileStore.getLicenseFile(), new ByteArrayInputStream(data.getBytes()));
    }

    @Test
    public void checkIsAuthorizedRefusesWithoutInitOrLicence() throws Exception {
        assertEquals(LicenseManager.NOT_INIT, manager.checkIsAuthorized("app1", "cut"));
        assertEquals("2002", manager.init(context, new LicenseAgcSetting(server.url()), "app1", ""));
        // An empty key is refused and leaves the manager uninitialised.
        assertEquals(LicenseManager.NOT_INIT, manager.checkIsAuthorized("app1", "cut"));

        assertEquals(LicenseManager.SUCCESS, manager.init(context, new LicenseAgcSetting(server.url()), "app1", "key1"));
        // Authorisation is tied to the app id given to init, so another id reads as not
        // initialised.
        assertEquals(LicenseManager.NOT_INIT, manager.checkIsAuthorized("app2", "cut"));
        assertEquals(LicenseManager.LOCAL_LICENSE_NOT_FOND, manager.checkAuthority("cut", "key1"));

        // A failed local check deletes the local licence, then the licence server refuses the download.
        storeLicence("RestrictedFunctions=cut", "key1", "2000-01-01");
        assertEquals(LicenseManager.NOT_BUY_QUOTA, manager.checkIsAuthorized("app1", "cut"));
        assertFalse(manager.licenseFileStore.getLicenseFile().exists());
        assertEquals(LicenseManager.LOCAL_LICENSE_NOT_FOND, manager.checkAuthority("cut", "key1"));

        // No answer from the server at all.
        manager.agcSetting = new LicenseAgcSetting("http://127.0.0.1:9/");
        // With the local licence already deleted, a failed connection yields UNKNOWN_ERROR rather
        // than a refusal.
        assertEquals(LicenseManager.UNKNOWN_ERROR, manager.checkIsAuthorized("app1", "cut"));
    }

    @Test
    public void checkAuthorityAppliesTheLocalLicenceRules() throws Exception {
        // Its result is not checked here; the first test shows that this init succeeds.
        manager.init(context, new LicenseAgcSetting(server.url()), "app1", "key1");
        // Restrictions are checked before the id, the id before the expiry date.
        storeLicence("Version=1\\nRestrictedFunctions=f1,cut", "other", "2000-01-01");
        // The newline splits the content into Version=1 and RestrictedFunctions=f1,cut, and the
        // listed cut decides the result despite the wrong id and old date.
        assertEquals(LicenseManager.LICENSE_FEATURE_LIMITED, manager.checkAuthority("cut", "key1"));
        storeLicence("RestrictedFunctions=f1, cut", "other", "2000-01-01");
        // With a space after the comma, the restriction no longer matches cut, so the check moves
        // on and the wrong id fails.
        assertEquals(LicenseManager.AUTH_ERROR, manager.checkAuthority("cut", "key1"));
        // Expiry on today's date, or a date that does not parse, counts as expired.
        storeLicence("", "key1", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertEquals(LicenseManager.LICENSE_EXPIRED, manager.checkAuthority("cut", "key1"));
        storeLicence("", "key1", "soon");
        assertEquals(LicenseManager.LICENSE_EXPIRED, manager.checkAuthority("cut", "key1"));
        // A licence encrypted under another key does not decrypt, so it counts as none.
        manager.secretKeyManager.deleteSecretKey();
        assertEquals(LicenseManager.LOCAL_LICENSE_NOT_FOND, manager.checkAuthority("cut", "key1"));
        // Unlike a failed rule check, a licence that does not decrypt is left on disk.
        assertTrue(manager.licenseFileStore.getLicenseFile().exists());
    }
}
