/*
 * Creates and migrates the per-account SQLite database that holds contacts, invite messages,
 * preferences and robot users for the chat module. The file is named from the current chat id.
 * getInstance hands out one shared helper until closeDB closes the database and clears it. The
 * next getInstance then opens the database of whichever id is current at that time. Schema changes
 * go through DATABASE_VERSION with a matching step in onUpgrade.
 */
package com.selveno.fastdoor.iteration.huanxin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selveno.fastdoor.iteration.huanxin.applib.controller.HXSDKHelper;

public class DbOpenHelper extends SQLiteOpenHelper{
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, so each new
     * version needs its own oldVersion check there.
     */
    private static final int DATABASE_VERSION = 5;
    private static DbOpenHelper instance;

    private static final String INVITE_MESSAGE_TABLE_CREATE =
            "CREATE TABLE " 
            + "new_friends_msgs" + " ("
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "username" + " TEXT, "
            + "groupid" + " TEXT, "
            + "groupname" + " TEXT, "
            + "reason" + " TEXT, "
            + "status" + " INTEGER, "
            + "isInviteFromMe" + " INTEGER, "
            + "time" + " TEXT); ";

    /**
     * Contacts table keyed by username. onCreate builds it with all columns, while older databases
     * gain avatar, city and status through onUpgrade.
     */
    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE "
            + "uers" + " ("
            + "nick" + " TEXT, "
            + "avatar" + " TEXT, "
            + "city" + " TEXT, "
            + "status" + " INTEGER, "
            + "username" + " TEXT PRIMARY KEY);";

    private static final String CREATE_PREF_TABLE = "CREATE TABLE "
            + "pref" + " ("
            + "disabled_groups" + " TEXT, "
            + "disabled_ids" + " TEXT);";

    private static final String ROBOT_TABLE_CREATE = "CREATE TABLE "
            + "robots" + " ("
            + "username" + " TEXT PRIMARY KEY, "
            + "nick" + " TEXT, "
            + "city" + " TEXT, "
            + "status" + " INTEGER, "
            + "avatar" + " TEXT);";

    private DbOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }
    
    public static DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the static helper from referencing an
            // Activity.
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }
    
    /**
     * 关闭数据库
     */
    public void closeDB(){
    	if(instance != null){
    		try {
			    SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
	    	// Clearing the static reference makes the next getInstance build a new helper, whose
	    	// file name is recomputed from the chat id at that time.
	    	instance = null;
    	}
    }

    private static String getUserDatabaseName() {
        // Example: a chat id of 'u100' gives the file 'u100_fd.db'.
        return HXSDKHelper.getInstance().getHXId()+ "_fd.db";
    }
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		// New databases get the version-5 schema at once, so onUpgrade does not run for them.
		db.execSQL(USERNAME_TABLE_CREATE);
		db.execSQL(INVITE_MESSAGE_TABLE_CREATE);
		db.execSQL(CREATE_PREF_TABLE);
        db.execSQL(ROBOT_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The checks are not exclusive and run in order. Example: upgrading from 2 to 5 creates
		// pref, then robots, then adds city and status; a version-1 database also gains avatar
		// first.
		if(oldVersion < 2){
	        db.execSQL("ALTER TABLE "+ "uers" +" ADD COLUMN "+ "avatar" +" TEXT ;");
        }
        if(oldVersion < 3){
            db.execSQL(CREATE_PREF_TABLE);
        }
        if(oldVersion < 4){
            db.execSQL(ROBOT_TABLE_CREATE);
        }
        if(oldVersion < 5){
            String alterCity = "ALTER TABLE " + "uers" + " ADD COLUMN "
                    + "city" + " TEXT; ";
            String alterStatus = "ALTER TABLE " + "uers" + " ADD COLUMN "
                    + "status" + " INTEGER; ";
            db.execSQL(alterCity);
            db.execSQL(alterStatus);
        }
    }
}
