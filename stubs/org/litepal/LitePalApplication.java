/*
 * Stand-in for the LitePal ORM (not served by any registry): a small working replacement on
 * android.database.sqlite with only the members the app calls. initialize(Context) names the
 * context that opens the database; each model's table is made from its fields on first use.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePalApplication {

    private static Context context;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        helper = null;
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("LitePalApplication.initialize(Context) was not called");
        return context;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            // Name and version are fixed; real LitePal reads them from litepal.xml.
            helper = new SQLiteOpenHelper(getContext(), "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
