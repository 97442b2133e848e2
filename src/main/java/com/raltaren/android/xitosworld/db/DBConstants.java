/*
 * Holds the table and column names that DatabaseProvider uses to build a progress table and a
 * key/value/type preferences table.
 */
package com.raltaren.android.xitosworld.db;

import android.provider.BaseColumns;

public interface DBConstants extends BaseColumns {
    /**
     * Redeclares the BaseColumns id column name, which hides the inherited constant.
     */
    public static final String _ID = "_id";

    /** DB table Progress */
    public static final String TABLE_PROGRESS = "progress";
    public static final String LEVEL_NUMBER = "level_number";
    public static final String STATE = "state";
    public static final String PLAYED = "played";

    /** DB table Preferences */
    public static final String TABLE_PREFERENCES = "preferences";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    public static final String TYPE = "type";
}
