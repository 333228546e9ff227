/*
 * Decides whether an app may use a feature by checking an AES-GCM encrypted local license, and
 * replaces that license from the network when the check fails. init must run first: it records the
 * app key for an app id and creates the file store and key manager that checkIsAuthorized and
 * checkAuthority rely on. checkIsAuthorized runs checkAuthority, and on any non-success result it
 * deletes the stored license and key, downloads a new license, verifies its RSA signature against
 * the public key in the app assets, encrypts and writes it, then checks again. Server and local
 * failures are folded into the string codes declared at the top.
 */
package com.huawei.hms.videoeditor.licenese;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hms.videoeditor.licenese.bean.ResponseBean;
import com.huawei.hms.videoeditor.licenese.bean.ResponseData;
import com.huawei.hms.videoeditor.licenese.util.FileUtil;
import com.huawei.hms.videoeditor.licenese.util.LicenseDirectory;
import com.huawei.hms.videoeditor.licenese.util.LicenseFileStore;
import com.huawei.hms.videoeditor.licenese.util.LicenseLogger;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.encrypt.rsa.RSASign;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Manager class for license
 */
public final class LicenseManager {
    /**
     * Results are returned as strings; the 109xx values report local license state, while the
     * 101xx values are mainly targets of the download-failure mapping in checkIsAuthorized, though
     * checkAuthority also returns AUTH_ERROR when the license id does not match.
     */
    public static final String LICENSE_EXPIRED = "10903";

    public static final String LICENSE_FEATURE_LIMITED = "10904";

    public static final String NOT_INIT = "10901";

    public static final String LOCAL_LICENSE_NOT_FOND = "10902";

    public static final String SUCCESS = "0";

    public static final String UNKNOWN_ERROR = "10101";

    public static final String SYSTEM_ERROR = "10102";

    public static final String AUTH_ERROR = "10103";

    public static final String PARAM_ERROR = "10104";

    public static final String NOT_BUY_QUOTA = "10105";

    public static final String QUOTA_USED_UP = "10106";

    public static final String QUOTA_EXPIRED = "10107";

    public static final String DAY_REQUEST_OVER_LIMIT = "10108";

    /**
     * Filled by init with one entry per app id, and a repeated init with the same id replaces the
     * key; checkIsAuthorized treats an app id with no entry as not initialised, and the value is
     * compared with the license id inside the stored license.
     */
    public Map<String, String> appKeys = new HashMap<>();

    public LicenseFileStore licenseFileStore;

    public LicenseDirectory licenseDirectory;

    public SecretKeyManager secretKeyManager;

    /**
     * Replaced on every init call and handed to the license download; init does not check it for
     * null.
     */
    public LicenseAgcSetting agcSetting;

    public Context context;

    /**
     * Get instance for LicenseManager
     * @return The instance
     */
    public static LicenseManager getInstance() {
        // The holder class is initialised only on the first call here, so the single instance is
        // created lazily, and JVM class initialisation makes that creation happen once.
        return InstanceHolder.instance;
    }

    /**
     * Initialization Method，you must call this method when start the application
     *
     * @param context Context
     * @param setting LicenseAgcSetting for Agc parameter
     * @param appId Application ID
     * @param appKey Application key, compared with the license id of the stored license
     * @return Initialization result
     */
    public String init(Context context, LicenseAgcSetting setting, String appId, String appKey) {
        // Invalid input returns the literal "2002" before any field is changed.
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LicenseLogger.error("LicenseManager", "LicenseManager init invalid param");
            return "2002";
        }
        LicenseLogger.debug("LicenseManager", "init: " + appId);
        this.context = context;
        this.agcSetting = setting;
        this.appKeys.put(appId, appKey);
        // The null checks mean only the first successful init constructs these helpers, bound to
        // that call's app id; later calls with another app id keep the same store and key manager.
        if (licenseDirectory == null) {
            licenseDirectory = new LicenseDirectory(context);
        }
        if (licenseFileStore == null) {
            licenseFileStore = new LicenseFileStore(context, appId);
        }
        if (secretKeyManager == null) {
            // Secret key management
            secretKeyManager = new SecretKeyManager(context, appId, true);
        }

        return SUCCESS;
    }

    /**
     * Verify the local authorization status and verify the local license file
     *
     * @param appId Application ID
     * @param function Function you want to use
     * @return Authorization result
     */
    public String checkIsAuthorized(String appId, String function) {
        // These checks come before the app-key lookup, so a call before any init, or with an app
        // id never passed to init, yields NOT_INIT.
        if (licenseFileStore == null || secretKeyManager == null) {
            LicenseLogger.error("LicenseManager", "checkIsAuthorized LicenseManager not initialized");
            return NOT_INIT;
        }
        if (TextUtils.isEmpty(appId)) {
            LicenseLogger.error("LicenseManager", "checkIsAuthorized param is invalid");
            return PARAM_ERROR;
        }
        String appKey = this.appKeys.get(appId);
        if (TextUtils.isEmpty(appKey)) {
            LicenseLogger.error("LicenseManager", "checkIsAuthorized: " + appId + " not init");
            return NOT_INIT;
        }
        String ret = checkAuthority(function, appKey);
        if (SUCCESS.equals(ret)) {
            LicenseLogger.info("LicenseManager", "checkLocalLicense success");
            return SUCCESS;
        } else {
            // Verification Failure
            LicenseLogger.warn("LicenseManager", "checkLocalLicense failed: " + ret);
            // Deletes the local encrypted file
            licenseFileStore.deleteLicense();
            // License and key are removed together, so the downloaded license is encrypted under
            // the key state that follows this deletion and not mixed with the old file.
            secretKeyManager.deleteSecretKey();
            // Request online to obtain the key file
            LicenseLogger.info("LicenseManager", "start downloadLicenseFile");
            // The response is a JSON string parsed as ResponseBean; an empty result is recorded as
            // the local failure "-1".
            ret = LicenseFileStore.downloadLicense(agcSetting, appId, appKey);
            // retCode stays "-1" unless the save succeeds; ret carries the intermediate outcome: a
            // server code, "2001" for a bad signature, "-1" for local failures, or SUCCESS.
            String retCode = "-1";
            if (TextUtils.isEmpty(ret)) {
                LicenseLogger.error("LicenseManager", "LicenseManager init download license failed");
                ret = "-1";
            } else {
                ResponseBean responseBean = new Gson().fromJson(ret, ResponseBean.class);
                String code = responseBean.getRetCode();
                // These server codes are final errors passed on to the mapping below; any other
                // code is treated as carrying license data.
                if ("2001".equals(code)
                    || "2002".equals(code)
                    || "4043".equals(code)
                    || "4013".equals(code)
                    || "4023".equals(code)
                    || "4033".equals(code)) {
                    LicenseLogger.error("LicenseManager", "retCode: " + responseBean.getRetCode());
                    LicenseLogger.error("LicenseManager", "retMsg: " + responseBean.getRetMsg());
                    ret = responseBean.getRetCode();
                } else {
                    ResponseData responseData = responseBean.getResponseData();
                    if (responseData == null) {
                        LicenseLogger.error("LicenseManager", "get responseData failed");
                        ret = "-1";
                    } else {
                        // Get the public key file
                        String baseKey = "";
                        InputStreamReader is = null;
                        BufferedReader reader = null;
                        try {
                            is = new InputStreamReader(context.getResources().getAssets().open("public.key"), StandardCharsets.UTF_8);
                            reader = new BufferedReader(is);
                            StringBuilder result = new StringBuilder();
                            String line = "";
                            while ((line = reader.readLine()) != null) {
                                result.append(line);
                            }
                            baseKey = result.toString();
                        } catch (IOException e) {
                            LicenseLogger.error("FileUtil", "readAssetsFile failed");
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    LicenseLogger.error("FileUtil", "readAssetsFile failed");
                                }
                            }
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException e) {
                                    LicenseLogger.error("FileUtil", "readAssetsFile failed");
                                }
                            }
                        }
                        // Verify the signature
                        String content = responseData.getLicenseContent();
                        String sign = responseData.getSign();
                        // Only the signature over the license content is verified; the whole
                        // ResponseData, sign included, is then serialised to JSON so
                        // checkAuthority can restore it with Gson.
                        boolean isPass
                            = RSASign.newVerifySign(content, sign, baseKey);
                        if (!isPass) {
                            LicenseLogger.error("LicenseManager", "LicenseManager init verifyLicenseSign failed");
                            ret = "2001";
                        } else {
                            LicenseLogger.info("LicenseManager", "verifyLicenseSign success");
                            // Encrypt the license data
                            String encryStr = new Gson().toJson(responseData);
                            // Encryption uses the key and IV from secretKeyManager, and
                            // checkAuthority decrypts with the same two calls, so both must return
                            // matching values between the save and the later read.
                            encryStr = AesGcm.encrypt(encryStr, secretKeyManager.getSecretKey(), secretKeyManager.getSecretIv());
                            // Store the encrypted license to a local file
                            boolean saveResult = false;
                            File file = licenseFileStore.getLicenseFile();
                            // A null file from the store leaves saveResult false, which ends as
                            // "-1".
                            if (file != null) {
                                ByteArrayInputStream inputStream = null;
                                try {
                                    inputStream
                                        = new ByteArrayInputStream(encryStr.getBytes(Charset.defaultCharset()));
                                    FileUtil.writeToFile(file, inputStream);
                                    saveResult = true;
                                } catch (IOException e) {
                                    saveResult = false;
                                } finally {
                                    if (inputStream != null) {
                                        try {
                                            inputStream.close();
                                        } catch (IOException e) {
                                            LicenseLogger.error("FileUtil", "writeContentToFile failed");
                                        }
                                    }
                                }
                            }
                            if (!saveResult) {
                                LicenseLogger.error("LicenseManager", "LicenseManager init save license file failed");
                            }

                            if (!saveResult) {
                                LicenseLogger.error("LicenseManager", "LicenseManager init saveLicenseToFile failed");
                                ret = "-1";
                            } else {
                                LicenseLogger.info("LicenseManager", "downloadLicenseFile success");
                                retCode = SUCCESS;
                                ret = retCode;
                            }
                        }
                    }
                }
            }
            if (!SUCCESS.equals(ret)) {
                // Request failed, map the download result to an authorization result
                LicenseLogger.warn("LicenseManager", "checkIsAuthorized downloadLicenseFile failed");
                // Maps download outcomes to public codes: for example "4013" becomes QUOTA_USED_UP
                // (10106), "2001" from a failed signature becomes AUTH_ERROR, and "-1" from an
                // empty response, missing data or a failed save falls to default as UNKNOWN_ERROR.
                switch (ret) {
                    case "1001":
                    case "2003":
                    case "2004":
                    case "4003":
                    case "4004":
                        retCode = SYSTEM_ERROR;
                        break;
                    case "2001":
                        retCode = AUTH_ERROR;
                        break;
                    case "2002":
                        retCode = PARAM_ERROR;
                        break;
                    case "4043":
                        retCode = NOT_BUY_QUOTA;
                        break;
                    case "4013":
                        retCode = QUOTA_USED_UP;
                        break;
                    case "4023":
                        retCode = QUOTA_EXPIRED;
                        break;
                    case "4033":
                        retCode = DAY_REQUEST_OVER_LIMIT;
                        break;
                    default:
                        retCode = UNKNOWN_ERROR;
                        break;
                    case "0":
                        retCode = SUCCESS;
                        break;
                }
                return retCode;
            }

            // Request the authorization successfully, verify the local license file again.
            return checkAuthority(function, appKey);
        }
    }

    /**
     * Check the local license: restricted functions, license id and expiry date
     *
     * @param functionId Function id
     * @param appKey Application key
     * @return Authorization result
     */
    public final String checkAuthority(String functionId, String appKey) {
        // Reads the local encrypted file.
        String data = licenseFileStore.readLicense();
        // A missing or empty file, or a decryption that yields an empty string, all end as
        // LOCAL_LICENSE_NOT_FOND.
        String json = "";
        if (!TextUtils.isEmpty(data)) {
            json = AesGcm.decrypt(data, secretKeyManager.getSecretKey(), secretKeyManager.getSecretIv());
        }
        if (TextUtils.isEmpty(json)) {
            LicenseLogger.error("LicenseManager", "checkAuthority license not exist");
            return LOCAL_LICENSE_NOT_FOND;
        } else {
            // Restore to the ResponseData object
            ResponseData responseData = new Gson().fromJson(json, ResponseData.class);
            // Check the key content
            String content = responseData.getLicenseContent();
            // License content is plain text split on newlines; each line containing
            // RestrictedFunctions is read as key=value with comma-separated function ids. Example:
            // "RestrictedFunctions=a,b" with functionId "b" returns LICENSE_FEATURE_LIMITED;
            // "RestrictedFunctions=" splits into one part and is skipped; "a, b" yields " b",
            // which does not match "b".
            String[] lines = content.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (line == null || !line.contains("RestrictedFunctions")) {
                    continue;
                }
                String[] fLines = line.split("=");
                if (fLines.length != 2) {
                    continue;
                }
                String[] fs = fLines[1].split(",");
                if (fs.length <= 0) {
                    continue;
                }
                for (int j = 0; j < fs.length; j++) {
                    // functionId is dereferenced here, so it must be non-null whenever a
                    // restricted list with entries is present.
                    if (functionId.equals(fs[j])) {
                        // Not authorized
                        return LICENSE_FEATURE_LIMITED;
                    }
                }
            }
            // Check whether the verification information is correct.
            String rAppKey = responseData.getLicenseId();
            // The license id must equal the app key registered in init; an empty value on either
            // side fails with AUTH_ERROR.
            if (TextUtils.isEmpty(rAppKey)
                || TextUtils.isEmpty(appKey)
                || !rAppKey.equals(appKey)) {
                LicenseLogger.error("LicenseManager", "checkAuthority verification license id failed");
                return AUTH_ERROR;
            }
            // Check the effective date
            String validDay = responseData.getExpiryDate();
            // isExpired becomes true only when the expiry date lies after today, and only then is
            // SUCCESS returned. Within one year, day of year is compared: expiry day 70 against
            // today 69 gives 1 > 0, so valid; on day 70 itself the difference is 0, giving
            // LICENSE_EXPIRED. Across years the later expiry year wins regardless of day.
            boolean isExpired = false;
            // A missing or unparsable expiry date leaves isExpired false, which returns
            // LICENSE_EXPIRED.
            if (!TextUtils.isEmpty(validDay)) {
                // Parsing uses the default time zone and the yyyy-MM-dd pattern;
                // SimpleDateFormat.parse ignores text after a valid leading date.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date(System.currentTimeMillis()));
                try {
                    Date date = format.parse(validDay);
                    if (date != null) {
                        Calendar nCal = Calendar.getInstance();
                        nCal.setTime(date);
                        if (nCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                            isExpired = (nCal.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR)) > 0;
                        } else {
                            isExpired = nCal.get(Calendar.YEAR) > cal.get(Calendar.YEAR);
                        }
                    }
                } catch (ParseException ex) {
                    LicenseLogger.warn("DateUtil", "isTodayExpired ParseException： " + ex.getMessage());
                }
            }
            if (!isExpired) {
                LicenseLogger.error("LicenseManager", "checkAuthority the date has expired");
                return LICENSE_EXPIRED;
            } else {
                return SUCCESS;
            }

        }
    }

    private static final class InstanceHolder {
        public static LicenseManager instance = new LicenseManager();
    }
}
