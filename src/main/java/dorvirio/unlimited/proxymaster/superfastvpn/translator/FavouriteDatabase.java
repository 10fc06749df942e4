/*
 * Stores translation favourites in a local SQLite table and reads them back as FavouriteEntry
 * objects. The constructor only builds the helper. open() must run before any query, insert or
 * delete, because they all use the connection that open() sets. That connection is static, so
 * every instance shares it, and close() on one instance closes it for all of them.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.translator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FavouriteDatabase  {

    private static SQLiteDatabase db;
    private DatabaseHelper helper;

    public FavouriteDatabase(Context context){
        // This is version 1 of FavouriteLocation.db; raising this number makes onUpgrade drop
        // every stored favourite.
        helper = new DatabaseHelper(context, "FavouriteLocation.db",null,1);
    }

    /**
     * Reports false before open() has ever run, since db is still null then.
     */
    public boolean isOpen() {
        if(db != null) {
            return db.isOpen();
        } else {
            return false;
        }
    }

    public void deleteAll(){
        // Removes every row, but AUTOINCREMENT keeps its counter, so ids of new rows keep rising
        // past the old ones.
        db.execSQL("delete from FavLocation;");
    }

    public void close()
    {
        if(db.isOpen()){
            db.close();
        }
    }

    /**
     * The id is an int, so it goes straight into the statement. An id with no matching row
     * deletes nothing.
     */
    public void deleteById(int id){
        db.execSQL("delete from FavLocation where id="+id);
    }

    public ArrayList<FavouriteEntry> getAll(){

        ArrayList<FavouriteEntry> entries = new ArrayList<>();
        // The columns are listed in table order, so the indexes 0 to 8 read below match id through
        // to_code.
        Cursor cursor =  db.query(true,"FavLocation",new String[]{"id","from_lang","to_lang","from_text", "to_text","from_flag","to_flag","from_code","to_code"},
                null,null, null, null,null, null);
        if (cursor != null && (cursor.getCount())>0 ) {
            // Walks from the last row back to the first, so the list is in reverse of the cursor
            // order: rows A, B, C come out as C, B, A.
            cursor.moveToLast();
            while (!cursor.isBeforeFirst()) {
                FavouriteEntry entry = new FavouriteEntry(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),
                        cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8));
                entries.add(entry);
                cursor.moveToPrevious();
            }
        }
        cursor.close();
        return entries;
    }

    public long insert(String fromLang,String toLang, String fromText, String toText, String fromFlag, String toFlag, String fromCode, String toCode){

        ContentValues cv = new ContentValues();
        cv.put("from_lang",fromLang);
        cv.put("to_lang",toLang);
        cv.put("from_text",fromText);
        cv.put("to_text",toText);
        cv.put("from_flag",fromFlag);
        cv.put("to_flag",toFlag);
        cv.put("from_code",fromCode);
        cv.put("to_code",toCode);

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return (db.insert("FavLocation",null,cv));

    }

    public void open(){

        // If opening for writing throws SQLiteException, the helper is asked for a readable
        // connection instead.
        try{
            db=helper.getWritableDatabase();
        }
        catch (SQLiteException e)
        {
            db=helper.getReadableDatabase();
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){

            super(context,name,factory,version);
        }

        @Override
        public void onCreate(SQLiteDatabase db){
            // SQLite assigns id; every other column is free text, including the flags, which the
            // adapter parses as integers.
            db.execSQL("create table FavLocation (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `from_lang` TEXT, `to_lang` TEXT,`from_text` TEXT, `to_text` TEXT, `from_flag` TEXT, `to_flag` TEXT, `from_code` TEXT, `to_code` TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change discards all saved rows before recreating the empty table.
            db.execSQL("DROP TABLE IF EXISTS FavLocation");
            onCreate(db);
        }
    }
}
