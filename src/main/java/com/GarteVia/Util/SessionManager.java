/*
 * Wraps the private GarteViaSession preferences file. Getters read strings through get, which
 * turns a missing key into an empty string. Setters write through set, which uses apply.
 * DocumentsTest writes isLogin straight into this file, so renaming a key here must be matched
 * wherever the file is written directly.
 */
package com.GarteVia.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.GarteVia.Bean.DefaultLanguage;
import com.google.gson.Gson;

/**
 * The session a login leaves in SharedPreferences: each value is stored under its getter's name
 * without "get".
 */
public class SessionManager {
    public static final String PREF_NAME = "GarteViaSession";
    public static String user_name_exhi = "";

    /**
     * Public, so other code can read or edit the file without going through get and set.
     */
    public SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never yields null for a missing key; for example, before anything is stored, getToken()
     * gives "".
     */
    private String get(String key) {
        return pref.getString(key, "");
    }

    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so a
     * following get already sees the value.
     */
    private void set(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    /**
     * Reads a boolean, unlike most values here, and gives false when the key was never written.
     */
    public boolean isLogin() {
        return pref.getBoolean("isLogin", false);
    }

    /**
     * Only shows an OK dialog, and the button has no listener, so tapping it just closes the
     * dialog.
     */
    public void alertDailogLogin(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Please login to continue")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * The labels of the stored language; English when none is stored.
     */
    public DefaultLanguage.DefaultLang getMultiLangString() {
        // An empty stored string takes the default labels. Any other value must be JSON that Gson
        // can map onto DefaultLang, or fromJson throws.
        String json = get("MultiLangString");
        return json.isEmpty() ? new DefaultLanguage.DefaultLang() : new Gson().fromJson(json, DefaultLanguage.DefaultLang.class);
    }

    public String getToken() {
        return get("Token");
    }

    public String getUserId() {
        return get("UserId");
    }

    public String getFirstName() {
        return get("FirstName");
    }

    public String getLastName() {
        return get("LastName");
    }

    public String getEventId() {
        return get("EventId");
    }

    public String getEventName() {
        return get("EventName");
    }

    public String getEventType() {
        return get("EventType");
    }

    public String getFolder_id() {
        return get("Folder_id");
    }

    public String getMenuid() {
        return get("Menuid");
    }

    public String getTopBackColor() {
        return get("TopBackColor");
    }

    public String getTopTextColor() {
        return get("TopTextColor");
    }

    public String getFunTopBackColor() {
        return get("FunTopBackColor");
    }

    public String getFunTopTextColor() {
        return get("FunTopTextColor");
    }

    public String getFundrising_status() {
        return get("Fundrising_status");
    }

    public String getEnable_Rating_Document() {
        return get("Enable_Rating_Document");
    }

    public String getEnable_Comment_Document() {
        return get("Enable_Comment_Document");
    }

    public String getEducation_Multiple_session() {
        return get("Education_Multiple_session");
    }

    public String getIsGreenRoom() {
        return get("IsGreenRoom");
    }

    public String getVideoLink() {
        return get("VideoLink");
    }

    public String getPresantationId() {
        return get("PresantationId");
    }

    public String getQaSessionId() {
        return get("QaSessionId");
    }

    /**
     * The key is hide_ls_discussion, with no leading underscore.
     */
    public String get_hide_ls_discussion() {
        return get("hide_ls_discussion");
    }

    public String getAgenda_Id() {
        return get("Agenda_Id");
    }

    /**
     * Writes the key that getAgenda_Id reads.
     */
    public void agenda_id(String agendaId) {
        set("Agenda_Id", agendaId);
    }

    public void setCategoryId(String categoryId) {
        set("CategoryId", categoryId);
    }

    /**
     * Stored as a boolean, not a string, so reading it through get would make getString throw
     * ClassCastException.
     */
    public void setIsSurveyFromQR(boolean isSurveyFromQR) {
        pref.edit().putBoolean("IsSurveyFromQR", isSurveyFromQR).apply();
    }

    public void setIsSurveyFromContinued(boolean isSurveyFromContinued) {
        pref.edit().putBoolean("IsSurveyFromContinued", isSurveyFromContinued).apply();
    }

    public void setExhi_Channel_Id(String channelId) {
        set("Exhi_Channel_Id", channelId);
    }

    public void setExhi_sender_id(String senderId) {
        set("Exhi_sender_id", senderId);
    }

    public void setExhi_Status_Call(String status) {
        set("Exhi_Status_Call", status);
    }
}
