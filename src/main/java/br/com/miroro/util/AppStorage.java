/*
 * Keeps the app's local data: values in named and default SharedPreferences files, and cached
 * strings in a "json" folder under internal storage. The injected Context is the only shared state
 * and every storage call goes through it, so the injection in the constructor must complete first.
 * Cache reads and writes both pass the file name through stripSpecialChars, so the same raw name
 * reaches the same file. Recent searches live as a JSON array in "SKINS_PREF"; getRecentSearches
 * adds a display header that addRecentSearch removes before saving. saveApiToggles writes the
 * remote flags that the is... getters read back from "api_toggles".
 */
package br.com.miroro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.setup.Service;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class AppStorage {

    /**
     * Set by the application component during construction and null until then.
     */
    @Inject
    Context context;

    public AppStorage() {
        // Injection runs here so callers can simply write new AppStorage(); if it did not, context
        // would stay null and every storage call would throw NullPointerException.
        WalmartApp.getInstance().getAppComponent().inject(this);
    }

    public File getFileInFilesDir(String dir) {
        // Only builds the path under the app's internal files directory; neither the folder nor
        // the file is created here.
        File file = new File(context.getFilesDir(), dir);
        return file;
    }

    public boolean putStringInPrefs(String key, String value, String pref) {
        SharedPreferences prefs = getPrefs(pref);
        //noinspection SimplifiableIfStatement
        if (prefs != null) {
            // commit() writes synchronously and returns whether the write succeeded. The apply()
            // used by the default-pref setters returns nothing and writes to disk in the
            // background.
            return prefs.edit().putString(key, value).commit();
        } else {
            return false;
        }
    }

    public void putDefaultString(String key, String value) {
        // apply() updates the in-memory copy at once, so a read right after sees the value even
        // before it reaches disk.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public void putDefaultBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public void writeCacheFile(String fileName, String jsonString) {

        String name = fileName;

        FileWriter jsonFileWriter = null;
        BufferedWriter out = null;

        // The name is sanitized first, e.g. "home/page:1" becomes "homepage1", so the file always
        // lands directly inside filesDir/json.
        File file = new File(getFileInFilesDir("json") + "/" + stripSpecialChars(name));

        // Creates the json folder on the first write; without it FileWriter would fail because the
        // parent does not exist.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // Any I/O error is swallowed, so the caller gets no signal and the file may be missing or
        // partly written.
        try {
            // FileWriter truncates an existing file, so each call replaces the previously cached
            // content for that name.
            jsonFileWriter = new FileWriter(file);
            out = new BufferedWriter(jsonFileWriter);
            out.write(jsonString);
        } catch (IOException ignored) {
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (jsonFileWriter != null) {
                    jsonFileWriter.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public String readCacheFile(String fileName) {
        String name = fileName;

        String json = null;

        // Uses the same sanitized path as writeCacheFile, so reads must pass the same raw name
        // that was used to write.
        File jsonFile = new File(getFileInFilesDir("json") + "/" + stripSpecialChars(name));

        // Only the folder is checked. A missing file makes FileReader throw FileNotFoundException,
        // which the catch below turns into a null result.
        if (jsonFile.getParentFile().exists()) {
            BufferedReader br = null;

            try {
                br = new BufferedReader(new FileReader(jsonFile));

                StringBuilder sb = new StringBuilder();
                String line;

                // readLine strips line terminators, so content that spans several lines comes back
                // concatenated with no separators.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                json = sb.toString();

            } catch (IOException ignored) {
            } finally {

                try {
                    if (br != null) {
                        br.close();
                    }

                } catch (IOException ignored) {
                }
            }
        }

        // Null when the folder or file is missing or reading failed; otherwise the whole file
        // content.
        return json;
    }

    public String getStringInPrefs(String key, String pref) {
        SharedPreferences prefs = getPrefs(pref);
        //noinspection SimplifiableIfStatement
        if (prefs != null) {
            // Null when the key has never been written.
            return prefs.getString(key, null);
        } else {
            return null;
        }
    }

    public String getDefaultString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public void clearCache() {

        //verify all possible filesDirs
        List<File> filesDirs = new ArrayList<>();
        // Only this folder and the external "temp" folder are emptied; other internal files stay.
        filesDirs.add(getFileInFilesDir("json"));
        try {
            // getExternalFilesDir returns null when external storage is unavailable; the null
            // check in the loop covers that.
            filesDirs.add(context.getExternalFilesDir("temp"));
        } catch (NullPointerException ignored) {
        }
        for (File fileFolder : filesDirs) {
            if (fileFolder != null && fileFolder.exists() && fileFolder.isDirectory()) {
                // listFiles returns null if the folder cannot be read.
                File[] flist = fileFolder.listFiles();
                if (flist != null && flist.length > 0) {
                    for (File file : flist) {
                        // Only direct children are deleted. File.delete fails on a non-empty
                        // subfolder, so such folders and their contents remain.
                        if (file != null)
                            file.delete();
                    }
                }
            }
        }
    }

    /**
     * Moves the term to the front of the stored list and drops any earlier entry equal to it once
     * accents are removed and case is ignored. Once five entries are stored, the list stays at
     * five. For stored [a, b, c, d, e], adding f gives [H, a, b, c, d, e], then [a, b, c, d, e],
     * then [a, b, c, d], then [f, a, b, c, d]. The term is saved as given, with its accents and
     * case.
     */
    public void addRecentSearch(String term) {
        int index = 0;
        // The returned list starts with the header string, so index counts the header too. The
        // entry removed below is the matching one inside this header-prefixed list.
        List<String> currentSearches = getRecentSearches();
        if (currentSearches != null) {
            String strippedTerm = LocaleFormatter.stripAccents(term);
            for (String search : currentSearches) {
                //Verify if search term is not a repetition
                if (LocaleFormatter.stripAccents(search).toLowerCase(Locale.US).equals(strippedTerm.toLowerCase(Locale.US))) {
                    //Remove current equal search
                    currentSearches.remove(index);
                    // The break right after the removal is required, because continuing the
                    // for-each over a modified ArrayList would throw
                    // ConcurrentModificationException.
                    break;
                }
                index++;
            }
            //Remove the header entry added by getRecentSearches
            if (!currentSearches.isEmpty()) {
                currentSearches.remove(0);
            }
            //Verify if there is space left on list
            if (currentSearches.size() >= 5) {
                //Oldest search item should be removed
                currentSearches.remove(currentSearches.size() - 1);
            }
            //Add new search term to first item of list
            currentSearches.add(0, term);

        } else {
            currentSearches = new ArrayList<>();
            currentSearches.add(term);
        }

        // Saved as a JSON array of strings, e.g. ["f","a"].
        String json = new Gson().toJson(currentSearches);
        putStringInPrefs("recent_search", json, "SKINS_PREF");
    }

    public List<String> getRecentSearches() {
        List<String> recentSearches = new ArrayList<>();
        String json = getStringInPrefs("recent_search", "SKINS_PREF");
        // The header comes from a string resource and always sits at index 0, even when nothing is
        // stored.
        recentSearches.add(context.getString(R.string.recent_search));
        if (json != null) {
            // Parsed into the raw ArrayList class taken from recentSearches, so no element type is
            // declared for the result.
            List<String> recentSearchesCached = JsonUtils.fromJson(json, recentSearches.getClass());
            if (recentSearchesCached != null) {
                recentSearches.addAll(recentSearchesCached);
            }
        }
        return recentSearches;
    }


    public void clearRecentSearches() {
        // Overwrites the key with an empty string rather than removing it, so getRecentSearches
        // still receives a non-null value.
        putStringInPrefs("recent_search", "", "SKINS_PREF");
    }

    public void setNotification(String notificationStatus) {
        // A null status is ignored and the previous value stays in place.
        if (notificationStatus != null) {
            putStringInPrefs("notification", notificationStatus, "SKINS_PREF");
        }
    }

    public String getNotification() {
        return getStringInPrefs("notification", "SKINS_PREF");
    }

    /**
     * Stores the given string under "first_boot"; null is ignored, so an earlier value is kept.
     */
    public void setFirstBoot(String serviceUrl) {
        if (serviceUrl != null) {
            putStringInPrefs("first_boot", serviceUrl, "SKINS_PREF");
        }
    }

    public void setBootNewTour(String serviceUrl) {
        if (serviceUrl != null) {
            putStringInPrefs("boot_new_tour", serviceUrl, "SKINS_PREF");
        }
    }

    public String getFirstBoot() {
        return getStringInPrefs("first_boot", "SKINS_PREF");
    }

    public String getBootNewTour() {
        return getStringInPrefs("boot_new_tour", "SKINS_PREF");
    }

    /**
     * Copies every character that is not in the disallowed set, which includes the path separators
     * '/' and '\\', so a name cannot reach outside the json folder. For example, "a/b?c" becomes
     * "abc". A null name throws NullPointerException from toCharArray.
     */
    private String stripSpecialChars(String fileName) {

        String out = "";
        char[] charArrayInput = fileName.toCharArray();
        // Backslash appears twice and the quote is escaped; the duplicate does no harm because
        // only membership is tested.
        final String disallowed = "~`!@#$%^&*()+=<>?:\\\"{}|,/;'[]\\";

        for (int start = 0, len = charArrayInput.length; start < len; start++) {
            if (disallowed.indexOf(charArrayInput[start], 0) < 0) {
                out += charArrayInput[start];
            }
        }

        return out;
    }

    public SharedPreferences getPrefs(String prefName) {
        // Android keeps one instance per file name within the process, so repeated calls here
        // return the same cached object.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    //files related stuff

    public boolean putDownloadPath(long id, String path) {
        // Each download id is its own key in "DOWNLOADS_PREF", e.g. id 42 is stored under "42".
        return putStringInPrefs(Long.toString(id), path, "DOWNLOADS_PREF");
    }

    public String getDownloadPath(long id) {
        return getStringInPrefs(Long.toString(id), "DOWNLOADS_PREF");
    }

    public boolean saveUrbanLastUserToken(String token, String email) {
        // Stored as one string with the email first, then a comma, then the token.
        return putStringInPrefs("urban_last_user_token_registered", email + "," + token, "SKINS_PREF");
    }

    public String getUrbanLastUserToken() {
        return getStringInPrefs("urban_last_user_token_registered", "SKINS_PREF");
    }

    public void setAboutInfo(String aboutInfo) {
        String preference = "aboutInfo";
        // Uses a prefs file whose name equals its key; mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences(preference, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(preference, aboutInfo);
        editor.apply();
    }

    public void saveApiToggles(Service service) {
        // All eleven flags go through one editor, so they are applied together. The is... getters
        // below read these same keys.
        SharedPreferences prefs = context.getSharedPreferences("api_toggles", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_departments", service.isShowDepartmentsOnMenu());
        editor.putBoolean("show_bank_slip", service.isPaymentByBankSlip());
        editor.putBoolean("show_coupon", service.isCouponEnabled());
        editor.putBoolean("show_warranties", service.isShowWarranties());
        editor.putBoolean("show_dynamic_home", service.isShowDynamicHome());
        editor.putBoolean("show_utm", service.isShowUtm());
        editor.putBoolean("show_tickets", service.isShowTickets());
        editor.putBoolean("isUserLikeReviewEnabled", service.issUserLikeReviewEnabled());
        editor.putBoolean("isUserWriteReviewEnabled", service.isShowUserWriteReviewEnabled());
        editor.putBoolean("show_master_campaign", service.isShowMasterCampaign());
        editor.putBoolean("show_installment_campaign", service.isShowInstallmentCampaign());
        editor.apply();
    }

    public String getAboutInfo() {
        String preference = "aboutInfo";
        SharedPreferences prefs = context.getSharedPreferences(preference, 0);
        return prefs.getString(preference, null);
    }

    public boolean isShowUtm() {
        // These defaults apply until saveApiToggles has run: tickets, like-review and coupon
        // default to true, and the other flags default to false.
        return context.getSharedPreferences("api_toggles", 0).getBoolean("show_utm", false);
    }

    public boolean isShowTickets() {
        return context.getSharedPreferences("api_toggles", 0).getBoolean("show_tickets", true);
    }

    public boolean isUserLikeReviewEnabled() {
        return context.getSharedPreferences("api_toggles", 0).getBoolean("isUserLikeReviewEnabled", true);
    }

    public boolean isUserWriteReviewEnabled() {
        return context.getSharedPreferences("api_toggles", 0).getBoolean("isUserWriteReviewEnabled", false);
    }

    public boolean isShowCoupon() {
        return context.getSharedPreferences("api_toggles", 0).getBoolean("show_coupon", true);
    }

    public boolean isShowWarranties() {
        return context.getSharedPreferences("api_toggles", 0).getBoolean("show_warranties", false);
    }

    public boolean isShowDepartments() {
        return context.getSharedPreferences("api_toggles", 0).getBoolean("show_departments", false);
    }

    public boolean isShowBankSlip() {
        return context.getSharedPreferences("api_toggles", 0).getBoolean("show_bank_slip", false);
    }

    public boolean isShowDynamicHome() {
        return context.getSharedPreferences("api_toggles", 0).getBoolean("show_dynamic_home", false);
    }

    /*
    Master Campaign Start
     */
    public boolean isShowMasterCampaign() {
        return context.getSharedPreferences("api_toggles", 0).getBoolean("show_master_campaign", false);
    }

    public void setMasterCampaignBannerUrl(String url) {
        String preference = "master_campaign_banner_url";
        SharedPreferences prefs = context.getSharedPreferences(preference, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(preference, url);
        editor.apply();
    }

    public String getMasterCampaignBannerUrl() {
        String preference = "master_campaign_banner_url";
        SharedPreferences prefs = context.getSharedPreferences(preference, 0);
        return prefs.getString(preference, null);
    }

    public void setMasterCampaignTitle(String title) {
        String preference = "master_campaign_title";
        SharedPreferences prefs = context.getSharedPreferences(preference, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(preference, title);
        editor.apply();
    }

    public String getMasterCampaignTitle() {
        String preference = "master_campaign_title";
        SharedPreferences prefs = context.getSharedPreferences(preference, 0);
        // Returns an empty string when unset, whereas getMasterCampaignBannerUrl returns null.
        return prefs.getString(preference, "");
    }

    public void setMasterCampaignDisclaimer(String disclaimer) {
        String preference = "master_campaign_disclaimer";
        SharedPreferences prefs = context.getSharedPreferences(preference, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(preference, disclaimer);
        editor.apply();
    }

    public String getMasterCampaignDisclaimer() {
        String preference = "master_campaign_disclaimer";
        SharedPreferences prefs = context.getSharedPreferences(preference, 0);
        return prefs.getString(preference, "");
    }
    /*
    Master Campaign End
     */

    /*
    Service Prefs Start
     */
    public void setServicePrefsTime(long time) {
        context.getSharedPreferences("service_prefs", Context.MODE_PRIVATE).edit().putLong("service_prefs_time", time).apply();
    }

    public void resetServicePrefsTime() {
        // Zero is also the getter's default, so after a reset getServicePrefsTime cannot tell the
        // reset from a value that was never set.
        context.getSharedPreferences("service_prefs", Context.MODE_PRIVATE).edit().putLong("service_prefs_time", 0).apply();
    }

    public long getServicePrefsTime() {
        return context.getSharedPreferences("service_prefs", Context.MODE_PRIVATE).getLong("service_prefs_time", 0);
    }

    public void setDeviceId(String deviceId) {
        // Kept in the default shared preferences, not in the named files used above.
        putDefaultString("device_id", deviceId);
    }

    public String getDeviceId() {
        return getDefaultString("device_id");
    }

    public void removeDefaultPref(String key) {
        // Works for any default-pref key, such as "device_id" or "ship_code".
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }

    public boolean isProductFromPush() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("productFromPush", false);
    }

    public void setProductFromPush(boolean isPushtedProduct) {
        putDefaultBoolean("productFromPush", isPushtedProduct);
    }

    public void setShipCode(String shipCode) {
        putDefaultString("ship_code", shipCode);
    }

    public String getShipCode() {
        return getDefaultString("ship_code");
    }

    public void setInstallmentCampaignImageUrl(String url) {
        String preference = "installment_campaign_image_url";
        SharedPreferences prefs = context.getSharedPreferences(preference, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(preference, url);
        editor.apply();
    }

    public void setInstallmentCampaignMinValue(float value) {
        String preference = "installment_campaign_min_value";
        SharedPreferences prefs = context.getSharedPreferences(preference, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(preference, value);
        editor.apply();
    }

    public void setInstallmentCampaignDesc(String desc) {
        String preference = "installment_campaign_desc";
        SharedPreferences prefs = context.getSharedPreferences(preference, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(preference, desc);
        editor.apply();
    }

    public boolean isShowInstallmentCampaign() {
        return context.getSharedPreferences("api_toggles", 0).getBoolean("show_installment_campaign", false);
    }

    public String getInstallmentCampaignImageUrl() {
        String preference = "installment_campaign_image_url";
        SharedPreferences prefs = context.getSharedPreferences(preference, 0);
        return prefs.getString(preference, "");
    }

    public float getInstallmentCampaignMinValue() {
        String preference = "installment_campaign_min_value";
        SharedPreferences prefs = context.getSharedPreferences(preference, 0);
        // Returns -1 when never set, so callers can tell an unset minimum from a real 0.
        return prefs.getFloat(preference, -1);
    }

    public String getInstallmentCampaignDesc() {
        String preference = "installment_campaign_desc";
        SharedPreferences prefs = context.getSharedPreferences(preference, 0);
        return prefs.getString(preference, "");
    }
}
