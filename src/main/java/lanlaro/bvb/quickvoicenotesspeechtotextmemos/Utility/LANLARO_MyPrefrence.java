/*
 * Stores the app's settings and counters in the private SharedPreferences file "MyPref".
 * getInstance must run before any getter or setter, because it fills the static prefs and editor
 * on first use. Every setter shares that one editor and writes at once with commit. Defaults apply
 * when a key was never stored: sign-up true, type 1, text size 14, audio quality 16, auto-save and
 * update-date false, counts 0, pin empty.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class LANLARO_MyPrefrence {

    /**
     * Two keys are instance fields, unlike the static keys below; their values are fixed all the
     * same.
     */
    private String ISSIGNUP = "signup";
    private String PIN = "pin";
    private static final String REMINDERCOUNT = "remcount";
    private static final String EXPORTCOUNT = "exportcount";
    private static final String IMPORTCOUNT = "importcount";
    private static final String TYPE = "type";
    private static final String AUTOSAVE = "autosave";
    private static final String UPDATEDATE = "updatedate";
    private static final String TEXTSIZE = "textsize";
    private static final String AUDIOQUA = "audioquality";

    static SharedPreferences prefs;
    static SharedPreferences.Editor editor;
    static Context cn;
    static LANLARO_MyPrefrence myPrefrence;

    /**
     * Each call replaces the stored Context, but prefs and editor stay bound through the Context
     * of the very first call.
     */
    public static synchronized LANLARO_MyPrefrence getInstance(Context cn1) {
        cn = cn1;
        if (myPrefrence == null) {
            prefs = cn.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            editor = prefs.edit();
            myPrefrence = new LANLARO_MyPrefrence();
        }
        return myPrefrence;
    }

    public boolean isSignup() {
        // True until setSignUp first stores a value.
        return prefs.getBoolean(ISSIGNUP, true);
    }

    public void setSignUp(Boolean issignup) {
        editor.putBoolean(ISSIGNUP, issignup);
        // commit writes to disk synchronously and returns whether it worked; that result is
        // ignored here.
        editor.commit();
    }

    public void setPin(String pin) {
        editor.putString(PIN, pin);
        editor.commit();
    }

    public String getPin() {
        return prefs.getString(PIN, "");
    }

    public void setReminderCount(int count) {
        editor.putInt(REMINDERCOUNT, count);
        editor.commit();
    }

    public int getReminderCount() {
        return prefs.getInt(REMINDERCOUNT, 0);
    }

    public void incereaseExportCount(Context cn) {
        // Reads the current count (0 if none) and stores one more, e.g. 0 becomes 1; the Context
        // parameter is not used.
        int value = getExportCount() + 1;
        editor.putInt(EXPORTCOUNT, value);
        editor.commit();
    }

    public int getExportCount() {
        return prefs.getInt(EXPORTCOUNT, 0);
    }

    public int getImportCount() {
        return prefs.getInt(IMPORTCOUNT, 0);
    }

    public void incereaseImportCount() {
        // Same read-then-add-one step as the export count, kept under its own key.
        int value = getImportCount() + 1;
        editor.putInt(IMPORTCOUNT, value);
        editor.commit();
    }

    public void setisText(int isText) {

        editor.putInt(TYPE, isText);
        editor.commit();
    }

    public int getisText() {
        // With nothing stored this reads 1.
        return prefs.getInt(TYPE, 1);
    }

    public void setAutoSave(Boolean isautosave) {
        editor.putBoolean(AUTOSAVE, isautosave);
        editor.commit();

    }

    public Boolean getAutoSave() {
        return prefs.getBoolean(AUTOSAVE, false);

    }

    public void setUpdateDate(Boolean isupdatedate) {
        editor.putBoolean(UPDATEDATE, isupdatedate);
        editor.commit();

    }

    public Boolean getUpdateDate() {
        return prefs.getBoolean(UPDATEDATE, false);

    }

    public void setTextSize(int textsize) {
        editor.putInt(TEXTSIZE, textsize);
        editor.commit();
    }

    public int getTextSize() {
        return prefs.getInt(TEXTSIZE, 14);
    }

    public void setAudioQuality(int aq) {
        editor.putInt(AUDIOQUA, aq);
        editor.commit();
    }

    public int getAudioQuality() {
        // With nothing stored this reads 16.
        return prefs.getInt(AUDIOQUA, 16);
    }

}
