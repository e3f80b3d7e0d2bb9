/*
 * Keeps the app's SQLite store of notes, reminders and categories, filled at first run from a
 * database file bundled in the assets. On construction it checks for the database file, copies the
 * asset there when the file is missing, and then opens a read-write connection in the database
 * field. Every query, insert, update and delete method uses that one connection, and getInstance
 * hands out one lazily created instance of the helper. Notes point to a category through cid and
 * to a reminder through rid, and reminders point back to their note through nid. The delete
 * methods follow these links, so removing a category removes its notes and their reminders. Rows
 * are read by column position, so the methods depend on the column order of the asset's tables.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_CategoryModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_NotesModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_ReminderModel;

/**
 * Extends SQLiteOpenHelper for its version number and open callbacks, but all reads and writes go
 * through the database field that opendatabase fills.
 */
public class LANLARO_DatabaseHelper extends SQLiteOpenHelper {


    /**
     * The one shared instance, set by getInstance; it is null until the first getInstance call.
     */
    public static LANLARO_DatabaseHelper instance;
    Context mycontext;
    /**
     * Directory of the database file, always ending in "/", so appending DBname gives the full
     * path.
     */
    String DB_PATH = null;
    /**
     * The same name is used for the bundled asset and for the file under DB_PATH.
     */
    private static String DBname = "VoiceNote.db";
    /**
     * Read-write connection used by all the query, insert, update and delete methods; it is null
     * until opendatabase runs.
     */
    SQLiteDatabase database;

    public LANLARO_DatabaseHelper(Context mycontext) throws IOException {
        // Version 10 is the value SQLiteOpenHelper compares with the file's stored version when
        // the helper opens the file itself, which decides whether onUpgrade runs.
        super(mycontext, DBname, null, 10);
        this.mycontext = mycontext;

        // On API 17 and later the directory comes from the context; earlier versions build a fixed
        // data path from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            DB_PATH = mycontext.getDatabasePath(DBname).getParent() + "/";

        } else {

            DB_PATH = "/data/data/" + mycontext.getPackageName() + "/databases/";
        }
        Log.e(TAG, "DatabaseHelper: Construcor");
        // Only a missing file triggers the asset copy, so an existing database keeps its user
        // data.
        if (checkDataBase(mycontext, DBname)) {

        } else {

            createdatabase();
        }
        // The database is opened in both cases, so after construction the database field is ready;
        // an SQLException here reaches the caller.
        opendatabase();

    }


    String TableNotes = "Notes";
    String TableReminder = "Reminder";
    String TableCategory = "Category";

    /**
     * Synchronized so that concurrent first calls still build only one helper; later calls return
     * that object and ignore the context they pass.
     */
    public synchronized static LANLARO_DatabaseHelper getInstance(Context mycontext) throws IOException {
        if (instance == null) {
            instance = new LANLARO_DatabaseHelper(mycontext);
        }
        return instance;
    }

    /**
     * Returns true when the file exists; otherwise it creates the missing databases directory so
     * the later copy has somewhere to write, and returns false.
     */
    private boolean checkDataBase(Context con, String DBname) {
        File database = new File(con.getDatabasePath(DBname).getPath());
        if (database.exists()) {
            return true;
        } else {
            File pathDb = database.getParentFile();
            boolean checkPath = pathDb.exists();
            if (!checkPath) {
                File pathToD = database.getParentFile();
                pathToD.mkdirs();
                pathDb.mkdirs();
            }

            return false;
        }
    }

    /**
     * Checks the file again, so calling this when the database already exists does nothing.
     */
    public void createdatabase() throws IOException {
        Log.e(TAG, "DatabaseHelper: CreateDatabase");
        if (checkDataBase(mycontext, DBname)) {

        } else {
            // Opening and closing through the helper creates the file and its directory;
            // copyDatabase then overwrites that empty file with the asset's contents.
            this.getReadableDatabase();

            this.close();

            try {
                copyDatabase();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy becomes an Error, which stops construction instead of going on
                // with an empty database.
                throw new Error("Error copying database");
            }
        }
    }


    private void copydatabase() throws IOException {
        String ourpath = DB_PATH + "/" + DBname;
        Log.e("AAA", "copydatabase: " + ourpath );
        mycontext.openOrCreateDatabase(ourpath, Context.MODE_PRIVATE, null);
    }

    // Copies the bundled database from the assets into the databases directory.
    private void copyDatabase() throws IOException {

        // Writes to the same path that opendatabase later opens, reading the asset that has the
        // same name as the database file.
        String outfilename = DB_PATH + DBname;
        // The try-with-resources block closes both streams even when a read or write fails, and
        // any IOException goes to the caller.
        try (InputStream myinput = mycontext.getAssets().open(DBname); OutputStream myoutput = new FileOutputStream(outfilename)) {
            // Copies in chunks of at most 10 bytes.
            byte[] buffer = new byte[10];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the bytes read, so a final partial chunk of 3 bytes writes 3.
            while ((length = myinput.read(buffer)) > 0) {
                myoutput.write(buffer, 0, length);
            }
            myoutput.flush();
        }
    }


    public void opendatabase() throws SQLException {
        Log.e(TAG, "DatabaseHelper: Open Database");
        String myPath = DB_PATH + DBname;
        database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        // onCreate here only logs, so calling it creates no tables; the tables come from the
        // asset.
        onCreate(database);

    }

    @Override
    public void onOpen(SQLiteDatabase db) {

        Log.e(TAG, "DatabaseHelper: Onopen");
        // Turns off write-ahead logging on connections the helper opens itself, such as the one in
        // createdatabase, before the base class finishes the open.
        db.disableWriteAheadLogging();


        super.onOpen(db);
    }

    @Override
    public synchronized void close() {
        Log.e(TAG, "DatabaseHelper: OnClose");
        // The direct connection is closed first, then the base class closes any connection it
        // opened; after this the data methods have no open database until opendatabase runs again.
        if (database != null) {
            database.close();
        }


        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "DatabaseHelper: Oncreate");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(TAG, "DatabaseHelper: Onupgrade : " + oldVersion + " " + newVersion);
        // The asset is copied over the file only when the stored version is higher than 10; an
        // IOException is printed and the open goes on with the existing file.
        if (oldVersion > newVersion) {
            try {
                copyDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static final String TAG = "database";
    /**
     * Column names used in where clauses, orderings and ContentValues: NAME and COLOR are Category
     * columns, NID to REPEAT are Reminder columns, TITLE to APATH are Notes columns, and ID and
     * TIME appear in more than one table.
     */
    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String CID = "cid";
    private static final String RID = "rid";
    private static final String APATH = "apath";
    private static final String TIME = "time";

    private static final String NID = "nid";
    private static final String SOUND = "sound";
    private static final String VIBRATE = "vibrate";
    private static final String REPEAT = "repeat";

    private static final String NAME = "name";
    private static final String COLOR = "color";


    /**
     * Passes every argument on to the database's own query.
     */
    public Cursor query(Boolean distinct, String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit) {
        Log.d("DATA", table + columns);

        return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

    }


    /**
     * Returns true when insert gives a positive row id; insert's -1 on failure gives false.
     */
    public Boolean addCategory(String name, String Color) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(NAME, name);
        contentValues.put(COLOR, Color);

        long l = database.insert(TableCategory, null, contentValues);
        Log.e(TAG, "addCategory: " + l);
        if (l > 0) {
            return true;

        }

        return false;
    }

    public ArrayList<LANLARO_CategoryModel> getCategory() {
        ArrayList<LANLARO_CategoryModel> temp = new ArrayList<>();

        // Rows come with the highest id first, and fields are read by position: column 0 is id, 1
        // is name and 2 is color.
        Cursor cursor = database.query(TableCategory, null, null, null, null, null, ID + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    String color = cursor.getString(2);
                    temp.add(new LANLARO_CategoryModel(id, name, color));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return temp;

    }

    /**
     * Returns null when no row has this id; if several rows matched, the loop keeps overwriting
     * temp, so the last row read is returned.
     */
    public LANLARO_CategoryModel getCategory(int id) {
        LANLARO_CategoryModel temp = null;
        String[] whereArgs = {String.valueOf(id)};
        Cursor cursor = database.query(TableCategory, null, ID + "=?", whereArgs, null, null, ID + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int aid = cursor.getInt(0);
                    String name = cursor.getString(1);
                    String color = cursor.getString(2);
                    temp = new LANLARO_CategoryModel(aid, name, color);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return temp;

    }

    /**
     * The same lookup as getCategory(int), run against Reminder, reading id, nid, time, sound,
     * vibrate and repeat from columns 0 to 5; returns null when the id is absent.
     */
    public LANLARO_ReminderModel getReminder(int id) {
        LANLARO_ReminderModel temp = null;
        String[] whereArgs = {String.valueOf(id)};
        Cursor cursor = database.query(TableReminder, null, ID + "=?", whereArgs, null, null, ID + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int aid = cursor.getInt(0);
                    int nid = cursor.getInt(1);
                    Long time = cursor.getLong(2);

                    int sound = cursor.getInt(3);
                    int vibrate = cursor.getInt(4);
                    int repeat = cursor.getInt(5);
                    temp = new LANLARO_ReminderModel(aid, nid, time, sound, vibrate, repeat);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return temp;

    }

    /**
     * All notes, latest time first; columns 0 to 5 hold id, title, cid, rid, apath and time.
     */
    public ArrayList<LANLARO_NotesModel> getAllNotes() {
        ArrayList<LANLARO_NotesModel> temp = new ArrayList<>();

        Cursor cursor = database.query(TableNotes, null, null, null, null, null, TIME + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {

                    int id = cursor.getInt(0);
                    String title = cursor.getString(1);
                    int cid = cursor.getInt(2);
                    int rid = cursor.getInt(3);
                    String apath = cursor.getString(4);
                    Long time = cursor.getLong(5);
                    temp.add(new LANLARO_NotesModel(id, title, cid, rid, apath, time));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return temp;


    }

    /**
     * Under id-descending order the first row holds the largest id, so with ids 3, 7 and 5 this
     * returns 7; break stops after that row, and an empty table leaves 0.
     */
    public int getLastAddedNoteiId() {
        int id = 0;
        Cursor cursor = database.query(TableNotes, null, null, null, null, null, ID + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                do {

                    id = cursor.getInt(0);
                    break;
                } while (cursor.moveToNext());


            }
            cursor.close();

        }
        return id;
    }

    /**
     * The same as getLastAddedNoteiId but for Reminder: returns the largest reminder id, or 0 when
     * there are no reminders.
     */
    public int getLastAddedReminder() {
        int id = 0;
        Cursor cursor = database.query(TableReminder, null, null, null, null, null, ID + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                do {

                    id = cursor.getInt(0);
                    break;
                } while (cursor.moveToNext());


            }
            cursor.close();

        }
        return id;
    }


    public ArrayList<LANLARO_NotesModel> getSelectedCateNotes(LANLARO_CategoryModel categoryModel) {
        ArrayList<LANLARO_NotesModel> temp = new ArrayList<>();
        Cursor cursor = null;
        int i = categoryModel.getId();
        // A category id of 0 selects every note; any other id keeps only the notes whose cid
        // matches.
        if (i == 0) {
            cursor = database.query(TableNotes, null, null, null, null, null, TIME + " DESC");
        } else {
            String whereclause = CID + "=?";
            String[] whereArg = {String.valueOf(i)};

            cursor = database.query(TableNotes, null, whereclause, whereArg, null, null, TIME + " DESC");
        }


        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {

                    int id = cursor.getInt(0);
                    String title = cursor.getString(1);
                    int cid = cursor.getInt(2);
                    int rid = cursor.getInt(3);
                    String apath = cursor.getString(4);
                    Long time = cursor.getLong(5);
                    temp.add(new LANLARO_NotesModel(id, title, cid, rid, apath, time));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return temp;
    }

    /**
     * Reads only the first row of the result and returns null when no note has this id.
     */
    public LANLARO_NotesModel getNote(int id) {
        LANLARO_NotesModel temp = null;
        String whereclause = ID + "=?";
        String[] whereArg = {String.valueOf(id)};

        Cursor cursor = database.query(TableNotes, null, whereclause, whereArg, null, null, TIME + " DESC");


        if (cursor != null) {
            if (cursor.moveToFirst()) {

                int Aid = cursor.getInt(0);
                String title = cursor.getString(1);
                int cid = cursor.getInt(2);
                int rid = cursor.getInt(3);
                String apath = cursor.getString(4);
                Long time = cursor.getLong(5);
                temp = new LANLARO_NotesModel(Aid, title, cid, rid, apath, time);
            }
            cursor.close();
        }
        return temp;
    }

    /**
     * Every reminder, highest id first, read by the same column positions as getReminder.
     */
    public ArrayList<LANLARO_ReminderModel> getAllReminder() {
        ArrayList<LANLARO_ReminderModel> temp = new ArrayList<>();

        Cursor cursor = database.query(TableReminder, null, null, null, null, null, ID + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {

                    int id = cursor.getInt(0);
                    int nid = cursor.getInt(1);
                    Long time = cursor.getLong(2);
                    int sound = cursor.getInt(3);
                    int vibrate = cursor.getInt(4);
                    int repeat = cursor.getInt(5);
                    temp.add(new LANLARO_ReminderModel(id, nid, time, sound, vibrate, repeat));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return temp;


    }


    /**
     * Returns the new row id from insert, or -1 when the insert fails.
     */
    public long addNotesrl(String title, int cid, int rid, String apath, Long time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TITLE, title);
        contentValues.put(CID, cid);
        contentValues.put(RID, rid);
        contentValues.put(APATH, apath);
        contentValues.put(TIME, time);
        long id = database.insert(TableNotes, null, contentValues);
        Log.e(TAG, "addNotes: " + id);

        return id;
    }


    /**
     * Rewrites the title, category, reminder link and time of the note with this id, leaving apath
     * unchanged; returns the number of rows changed, which is 0 when the id is absent.
     */
    public long updateNotesrl(int id, String title, int cid, int rid, Long time) {
        String whereclause = ID + "=?";
        String[] whereArg = {String.valueOf(id)};
        ContentValues contentValues = new ContentValues();
        contentValues.put(TITLE, title);
        contentValues.put(CID, cid);
        contentValues.put(RID, rid);
        contentValues.put(TIME, time);
        long effected = database.update(TableNotes, contentValues, whereclause, whereArg);
        Log.e(TAG, "UpdateNotes: " + effected);

        return effected;
    }

    /**
     * The same update without the time column, so the note keeps its place in lists ordered by
     * time.
     */
    public long updateNotesrl(int id, String title, int cid, int rid) {
        String whereclause = ID + "=?";
        String[] whereArg = {String.valueOf(id)};
        ContentValues contentValues = new ContentValues();
        contentValues.put(TITLE, title);
        contentValues.put(CID, cid);
        contentValues.put(RID, rid);
        long effected = database.update(TableNotes, contentValues, whereclause, whereArg);
        Log.e(TAG, "UpdateNotes: " + effected);
        return effected;
    }

    /**
     * No id value is put, so the stored id comes from the table; returns insert's row id, or -1 on
     * failure.
     */
    public long addReminder(LANLARO_ReminderModel reminderModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(NID, reminderModel.getNid());
        contentValues.put(TIME, reminderModel.getTime());
        contentValues.put(SOUND, reminderModel.getSound());
        contentValues.put(VIBRATE, reminderModel.getVibrate());
        contentValues.put(REPEAT, reminderModel.getRepeat());

        long id = database.insert(TableReminder, null, contentValues);
        Log.e(TAG, "addReminder: " + id);

        return id;
    }

    /**
     * The note's reminder, found by the note's rid, is deleted only after the note row was
     * removed, and the result of that reminder delete does not affect the return value.
     */
    public Boolean deleteNote(LANLARO_NotesModel notesModel) {
        String whereclause = ID + "=?";
        String[] whereArg = {String.valueOf(notesModel.getId())};
        int i = database.delete(TableNotes, whereclause, whereArg);
        Log.e(TAG, "deleteNote: " + i);
        if (i > 0) {
            deleteReminder(notesModel.getRid());

            return true;
        } else {
            return false;
        }

    }

    public Boolean deleteNotefromCate(int cateid) {
        String whereclause = CID + "=?";
        String[] whereArg = {String.valueOf(cateid)};
        // The reminders of these notes go with them.
        database.delete(TableReminder, NID + " IN (SELECT " + ID + " FROM " + TableNotes + " WHERE " + whereclause + ")", whereArg);
        // The reminder delete above has to run first, because its subquery finds the notes by cid
        // and would find none once they are gone. Returns true only when at least one note was
        // removed, so an empty category gives false.
        int i = database.delete(TableNotes, whereclause, whereArg);
        Log.e(TAG, "deleteNote: " + i);
        if (i > 0) {


            return true;
        } else {
            return false;
        }

    }


    /**
     * The category row is deleted first; its notes and their reminders are removed only when that
     * delete matched a row, and their outcome does not change the result.
     */
    public Boolean deleteCategory(LANLARO_CategoryModel model) {
        String whereclause = ID + "=?";
        String[] whereArg = {String.valueOf(model.getId())};
        int i = database.delete(TableCategory, whereclause, whereArg);
        Log.e(TAG, "deleteCategory: " + i);
        if (i > 0) {
            deleteNotefromCate(model.getId());

            return true;
        } else {
            return false;
        }

    }

    /**
     * Deletes by the reminder's own id and returns false when no reminder has that id.
     */
    public Boolean deleteReminder(int rid) {
        Log.e(TAG, "deleteReminder: id " + rid);
        String whereclause = ID + "=?";
        String[] whereArg = {String.valueOf(rid)};
        int i = database.delete(TableReminder, whereclause, whereArg);
        Log.e(TAG, "deleteReminder: " + i);
        if (i > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Points the note with this id at reminder rid; the number of changed rows is only logged.
     */
    public void updateNoterid(long id, long rid) {
        ContentValues cv = new ContentValues();
        cv.put(RID, rid);

        String whereclause = ID + "=?";
        String[] whereArg = {String.valueOf(id)};
        int i = this.database.update(TableNotes, cv, whereclause, whereArg);
        Log.e(TAG, "updateNoterid: " + i);
    }


    /**
     * Writes the name and color of the category whose id matches model; nothing changes when the
     * id is absent.
     */
    public void updateCate(LANLARO_CategoryModel model) {
        ContentValues cv = new ContentValues();
        cv.put(COLOR, model.getColor());
        cv.put(NAME, model.getName());

        String whereclause = ID + "=?";
        String[] whereArg = {String.valueOf(model.getId())};
        int i = this.database.update(TableCategory, cv, whereclause, whereArg);
        Log.e(TAG, "updateCate: " + i);
    }


    /**
     * Updates the reminder's time and alert settings by its id; nid is not written, so the
     * reminder stays tied to its note.
     */
    public void updateReminderTime(LANLARO_ReminderModel reminderModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TIME, reminderModel.getTime());
        contentValues.put(SOUND, reminderModel.getSound());
        contentValues.put(VIBRATE, reminderModel.getVibrate());
        contentValues.put(REPEAT, reminderModel.getRepeat());
        String whereclause = ID + "=?";
        String[] whereArg = {String.valueOf(reminderModel.getId())};
        int i = this.database.update(TableReminder, contentValues, whereclause, whereArg);

        Log.e(TAG, "updateReminder: " + i);
    }

    /**
     * The full file path, the same one that opendatabase and copyDatabase use.
     */
    public String getDatabasePath() {
        return DB_PATH + DBname;

    }

    /**
     * Lists only the side files that exist at the moment of the call, so the result can hold zero,
     * one or two paths.
     */
    public ArrayList<String> getDatabasePathExtra() {
        ArrayList<String> list = new ArrayList<>();
        String shm = DB_PATH + DBname + "-shm";
        String wal = DB_PATH + DBname + "-wal";
        File shmFile = new File(shm);
        File walFile = new File(wal);
        if (shmFile.exists()) {
            list.add(shm);
        }
        if (walFile.exists()) {
            list.add(wal);
        }
        return list;

    }

    /**
     * Returns the fixed file name, which is the same name passed to the base constructor.
     */
    @Override
    public String getDatabaseName() {
        return DBname;
    }
}
