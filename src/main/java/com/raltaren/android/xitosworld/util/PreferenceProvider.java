/*
 * Keeps app settings as text rows in a "preferences" SQLite table behind one shared instance,
 * whose helper and database live in static fields. Each typed setter turns its value into a string
 * and goes through setPreference to putValue, which updates the row for that key or inserts one.
 * Each getter reads through getValue with a default and parses the text back. getInstance rebuilds
 * the instance whenever the database is missing or closed, and close() releases and clears
 * everything so that the next getInstance opens it again.
 */
package com.raltaren.android.xitosworld.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltaren.android.xitosworld.database.DatabaseHelper;

public class PreferenceProvider {

    private static PreferenceProvider instance;
    /**
     * These are static, so every instance, including one a caller kept from before a rebuild,
     * works on the most recently opened helper and database.
     */
    private static DatabaseHelper dbHelper = null;
    private static SQLiteDatabase database = null;
    
    private PreferenceProvider(Context baseContext) {
        AppUtils.logMessage("PreferenceProvider -> construct");
        dbHelper = new DatabaseHelper(baseContext);
        PreferenceProvider.database = PreferenceProvider.dbHelper.getWritableDatabase();
    }

    public static synchronized PreferenceProvider getInstance(Context context) {
        AppUtils.logMessage("PreferenceProvider -> getInstance");
        // Rebuilds not only on first use but also after close() has nulled the fields, or when the
        // database reports that it is no longer open.
        if (instance == null || dbHelper == null || database == null || !database.isOpen()) {
            instance = new PreferenceProvider(context);
        }
        return instance;
    }
    
    public static synchronized void close() {
    	AppUtils.logMessage("PreferenceProvider -> close");
    	if (instance != null) {
    		// Until getInstance is called again, getValue returns defaults, and putValue's write
    		// fails inside its catch, so the value is dropped.
    		dbHelper.close();
    		database = null;
    		dbHelper = null;
    		instance = null;
    	}
    }

    private synchronized void putValue(String key, String value, PreferenceType type) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("value", value);
            // Updating first keeps one row per key, and a new row is inserted only when no row
            // matched. For example, the first setMusic(false) inserts key=music, type=Undefined,
            // value=false, and later calls change only value.
            int updates = database.update("preferences", cv, "key=?",
                    new String[] { key });
            if (updates == 0) {
                cv.put("key", key);
                cv.put("type", type.toString());
                // insertOrThrow throws on failure; the catch below absorbs it, so the caller gets
                // no sign of a failed write.
                database.insertOrThrow("preferences", null, cv);
            }
        } catch (Exception e) {
            AppUtils.logException(e, this.getClass().getSimpleName());
        }
    }

	private synchronized String getValue(String key, String defaultvalue) {
		String value;
		Cursor cursor;
		try {
			AppUtils.logMessage("PreferenceProvider -> getValue - " + key);
			// A missing or closed database yields the default instead of an exception.
			if (database == null || !database.isOpen()){
				AppUtils.logMessage("PreferenceProvider -> DB NOT OPEN");
				return defaultvalue;
			}
			cursor = database.query("preferences", new String[] { "value" }, "key=?",
					new String[] { key }, null, null, null);
			// No matching row yields the default, e.g. getControlSize before any setControlSize
			// reads "1".
			value = cursor.moveToFirst() ? cursor.getString(0) : defaultvalue;
		} catch (Exception ex) {
			AppUtils.logException(ex, this.getClass().getSimpleName());
			return defaultvalue;
		}
		// A failure while closing still returns the value already read.
		try {
			cursor.close();
		} catch (Exception ex) {
			AppUtils.logException(ex, this.getClass().getSimpleName());
		}
		return value;
	}

    public void setAppStarts(int appStarts) {
        setPreference("app_starts", Integer.toString(appStarts));
    }
    
    public void setLookGeoAnswer(LookAnswer lookGeoAnswer) {
        setPreference("look_geo_answer", lookGeoAnswer.toString());
    }    

    public void setPreference(String key, String value) {
        // Every row this class inserts gets type Undefined, since this is the only caller of
        // putValue.
        this.putValue(key, value, PreferenceType.Undefined);
    }
    
    public void setTermsAccepted(boolean accepted) {
        setPreference("terms_conditions", Boolean.toString(accepted));
    }
    
    public void setRateLastRequest(int lastRequest){    	
    	setPreference("rate_last_request", Integer.toString(lastRequest));
    }
    
    public void setLookRayAnswer(LookAnswer lookRayAnswer) {
        setPreference("look_ray_answer", lookRayAnswer.toString());
    }
    
    public void setRateNow(boolean rateNow){    	
    	setPreference("rate_now", Boolean.toString(rateNow));
    }
    
    public boolean isTermsAccepted() {
        String accepted = this.getValue("terms_conditions", Boolean.toString(false));
        AppUtils.logMessage("PreferenceProvider terms: " + accepted);
        // Boolean.valueOf gives true only for the text "true" in any letter case; any other stored
        // text reads as false.
        return Boolean.valueOf(accepted);
    }
    
    public int getAppStarts() {
        // Stored text that is not a decimal integer makes Integer.valueOf throw
        // NumberFormatException out of this getter, whereas read failures fall back to the
        // default.
        return Integer.valueOf(this.getValue("app_starts", Integer.toString(0)));
    }
    
    public void setControlSize(int controlSize){    	
    	setPreference("control_size", Integer.toString(controlSize));
    }
    
    public void setRateNo(boolean rateNo){    	
    	setPreference("rate_no", Boolean.toString(rateNo));
    }
    
    public void setLookGeoLastRequest(int lastRequest){    	
    	setPreference("look_geo_last_request", Integer.toString(lastRequest));
    }
    
    public void setMusic(boolean music){    	
    	setPreference("music", Boolean.toString(music));
    }
    
    public boolean isRateNow(){
    	String value = this.getValue("rate_now", Boolean.toString(false));
		return Boolean.valueOf(value);
    }
    
    public void setLookRayLastRequest(int lastRequest){    	
    	setPreference("look_ray_last_request", Integer.toString(lastRequest));
    }
    
    public void setEffects(boolean effects){    	
    	setPreference("effects", Boolean.toString(effects));
    }
    
    public boolean isRateNo(){
    	String value = this.getValue("rate_no", Boolean.toString(false));
		return Boolean.valueOf(value);
    }
    
    public int getRateLastRequest(){
		return Integer.valueOf(this.getValue("rate_last_request", Integer.toString(0)));
    }        
    
    public int getControlSize(){
		return Integer.valueOf(this.getValue("control_size", Integer.toString(1)));
    }
    
    public boolean isMusic(){
    	// Unlike the other flags, music and effects default to true when they were never set.
    	String value = this.getValue("music", Boolean.toString(true));
		return Boolean.valueOf(value);
    }
    
    public boolean isEffects(){
    	String value = this.getValue("effects", Boolean.toString(true));
		return Boolean.valueOf(value);
    } 
    
    public int getLookGeoLastRequest(){
		return Integer.valueOf(this.getValue("look_geo_last_request", Integer.toString(0)));
    }   
    
    public LookAnswer getLookGeoAnswer(){
		// A stored name that matches no LookAnswer constant makes valueOf throw
		// IllegalArgumentException.
		return LookAnswer.valueOf(this.getValue("look_geo_answer", LookAnswer.NOT_ASKED.toString()));
    }   
    
    public LookAnswer getLookRayAnswer(){
		return LookAnswer.valueOf(this.getValue("look_ray_answer", LookAnswer.NOT_ASKED.toString()));
    }   
    
    public int getLookRayLastRequest(){
		return Integer.valueOf(this.getValue("look_ray_last_request", Integer.toString(0)));
    }       
}
