/*
 * Stores a puzzle app's data in one local SQLite file through Android's SQLiteOpenHelper: a
 * high_score table keyed by level and order, plus album and image tables. The outer class creates
 * or rebuilds the schema and runs the score queries, while the inner TableHandler, obtained from
 * getInstance, runs the album and image queries against the same helper. The query and write
 * methods each open the database, wrap their single statement in a transaction, and map cursor
 * rows to entity objects through the entities' Cursor constructors. SQLite exceptions are only
 * logged, and the method then returns -1, null or an empty list where a value is expected. Image
 * rows point to albums through the album's _id value.
 */
package game.ducky.com.slideimagepuzzle.model.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import game.ducky.com.slideimagepuzzle.model.entity.Album;
import game.ducky.com.slideimagepuzzle.model.entity.Image;
import game.ducky.com.slideimagepuzzle.model.entity.Score;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("DefaultFileTemplate")
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseOpenHelper";
    /**
     * Version handed to SQLiteOpenHelper; raising it makes the platform call onUpgrade on an
     * existing file, which here drops and recreates every table.
     */
    private static int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "local.db";

    //high_score table commands
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + HighScoreEntry.TABLE_NAME + " ("
            + HighScoreEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + HighScoreEntry.LEVEL + " INTEGER NOT NULL, "
            + HighScoreEntry._ORDER + " INTEGER NOT NULL, "
            + HighScoreEntry.TIME + " TEXT, "
            + HighScoreEntry.MOVE + " INTEGER NOT NULL);";
    /**
     * Drop statement read only by onUpgrade; IF EXISTS lets it run even when the table is absent.
     */
    private static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + HighScoreEntry.TABLE_NAME;

    /**
     * Column names for high_score. A score is found by the pair of level and _order, which update
     * and getHighScore match on, while _ID is the autoincrement key that insert returns. _ID
     * repeats the value BaseColumns already defines.
     */
    public static class HighScoreEntry implements BaseColumns {
        public static final String TABLE_NAME = "high_score";
        public static final String _ID = "_id";
        public static final String LEVEL = "level";
        /**
         * Position of the score within its level; getScoreList sorts by it ascending.
         */
        public static final String _ORDER = "_order";
        /**
         * Declared TEXT and nullable, unlike the other score columns, which are NOT NULL.
         */
        public static final String TIME = "time";
        public static final String MOVE = "move";
    }

    /**
     * Column names for album; only BUCKET_ID is required, the other fields may be null, and
     * ALBUM_ORDER sets the order returned by getAlbumList.
     */
    public static class AlbumEntry implements BaseColumns {
        public static final String TABLE_NAME = "album";
        public static final String _ID = "_id";
        public static final String BUCKET_ID = "bucket_id";
        public static final String PATH = "absPath";
        public static final String TITLE = "title";
        public static final String COVER_PATH = "cover_absPath";
        public static final String ALBUM_ORDER = "album_order";
        public static final String COUNT = "album_count";

    }

    /**
     * Column names for image; ALBUM_ID holds the _id of the owning album row and IMAGE_ORDER the
     * position inside it, the pair that getImageByOrderInAlbum looks up.
     */
    public static class ImageEntry implements BaseColumns {
        public static final String TABLE_NAME = "image";
        public static final String _ID = "_id";
        public static final String ALBUM_ID = "album_id";
        public static final String PATH = "absPath";
        public static final String IMAGE_ORDER = "image_order";
    }

    /**
     * Lazily built handler for the album and image tables, one per helper object.
     */
    private TableHandler instance;

    /**
     * Creates the handler on first call and returns the same one afterwards; because TableHandler
     * is an inner class, it uses this helper's database.
     */
    public TableHandler getInstance() {
        if (instance == null) {
            instance = new TableHandler();
        }
        return instance;
    }

    /**
     * Nothing is opened here; SQLiteOpenHelper creates or upgrades local.db on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called by SQLiteOpenHelper when local.db is first created, and also by onUpgrade after it
     * drops the tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreateDb: ");
        try {
            // All three tables are created in one transaction: if any statement throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the tables already
            // created; the error is only logged.
            db.beginTransaction();
            db.execSQL(CREATE_TABLE);
            db.execSQL(TableHandler.CREATE_TABLE_ALBUM);
            db.execSQL(TableHandler.CREATE_TABLE_IMAGE);
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.e(TAG, "Error executing SQL onCreate: " + ex.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Discards all stored data on any version change: the three tables are dropped in one
     * transaction, then onCreate builds them empty in a second one. If the drops roll back, CREATE
     * TABLE IF NOT EXISTS in onCreate leaves the old tables in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade: Upgrading database from version " +
                oldVersion + " to " + newVersion + ".");
        try {
            db.beginTransaction();
            db.execSQL(DELETE_TABLE);
            db.execSQL(TableHandler.DELETE_TABLE_ALBUM);
            db.execSQL(TableHandler.DELETE_TABLE_IMAGE);
            db.setTransactionSuccessful();
        } catch (SQLException ex) {
            Log.e(TAG, "Error onUpgrade: " + ex.toString());
        } finally {
            db.endTransaction();
        }
        onCreate(db);
    }

    /**
     * Empties only high_score; album and image rows are cleared by TableHandler.makeEmptyDatabase.
     * Passing a null where clause to delete removes every row and returns the count.
     */
    public void makeEmptyDatabase() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            int deletedRows = db.delete(HighScoreEntry.TABLE_NAME, null, null);
            Log.d(TAG, "makeEmptyDatabase: " + deletedRows + " rows has been deleted from table " + HighScoreEntry.TABLE_NAME);
            db.setTransactionSuccessful();
        } catch (SQLException sqle) {
            Log.e(TAG, "Error onMakeEmpty: " + sqle.toString());
        } finally {
            // db stays null when getWritableDatabase itself threw, so there is no transaction to
            // end.
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Adds one row for the given level and order and returns its new row id, narrowed to int, or
     * -1 on failure. It does not check for an existing row with the same level and order;
     * addOrUpdate does that.
     */
    public int insert(Score score, int level, int order) {
        SQLiteDatabase db = null;
        int insertedRowId = -1;
        try {
            ContentValues values = new ContentValues();
            values.put(HighScoreEntry.LEVEL, level);
            values.put(HighScoreEntry._ORDER, order);
            values.put(HighScoreEntry.TIME, score.getTime());
            values.put(HighScoreEntry.MOVE, score.getMove());
            db = getWritableDatabase();
            db.beginTransaction();
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so that
            // case also reaches the caller as -1.
            insertedRowId = (int) db.insert(HighScoreEntry.TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } catch (SQLiteException sqle) {
            Log.e(TAG, "insert: " + sqle.toString());
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return insertedRowId;
    }

    /**
     * Chooses insert or update by first looking the level and order pair up with getHighScore: no
     * row means insert, otherwise time and move are overwritten. Returns false only when the
     * chosen call returned -1, e.g. an insert giving row id 7 yields true, an update that threw
     * yields false.
     */
    public boolean addOrUpdate(Score score, int level, int order) {
        int affectedRows;
        // The lookup and the write run in separate transactions.
        if (getHighScore(level, order) == null) {
            affectedRows = insert(score, level, order);
        } else {
            affectedRows = update(score, level, order);
        }
        return affectedRows != -1;
    }

    /**
     * Removes every order stored for this level. Returns the number of deleted rows, or -1 if the
     * delete threw.
     */
    public int delete(int level) {
        int deletedRows = -1;
        SQLiteDatabase db = null;
        // The level is written into the SQL as a literal, e.g. level 3 gives the clause level = 3.
        String where = HighScoreEntry.LEVEL + " = " + level;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            deletedRows = db.delete(HighScoreEntry.TABLE_NAME, where, null);
            db.setTransactionSuccessful();
        } catch (SQLiteException sqle) {
            Log.e(TAG, "insert: " + sqle.toString());
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return deletedRows;
    }

    /**
     * Overwrites time and move on rows matching both level and order, leaving those two key
     * columns as they are. Returns the count of rows changed, 0 when no row matches, or -1 if an
     * SQLiteException was caught.
     */
    public int update(Score score, int level, int order) {
        SQLiteDatabase db = null;
        int updatedRow = -1;

        ContentValues values = new ContentValues();
        values.put(HighScoreEntry.TIME, score.getTime());
        values.put(HighScoreEntry.MOVE, score.getMove());
        // Example: level 2 and order 1 give level = 2 AND _order = 1.
        String where = HighScoreEntry.LEVEL + " = " + level + " AND " + HighScoreEntry._ORDER + " = " + order;

        try {
            db = getWritableDatabase();
            db.beginTransaction();
            updatedRow = db.update(HighScoreEntry.TABLE_NAME, values, where, null);
            db.setTransactionSuccessful();
        } catch (SQLiteException sqle) {
            Log.e(TAG, "update: " + sqle.toString());
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
        return updatedRow;
    }

    /**
     * Returns all scores of one level sorted by _order ascending, or an empty list when there are
     * none or the query threw; rows read before an exception stay in the list.
     */
    public List<Score> getScoreList(int level) {
        List<Score> scoreList = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        String where = HighScoreEntry.LEVEL + " = " + level;
        try {
            //noinspection UnusedAssignment
            db = getReadableDatabase();
            db.beginTransaction();
            cursor = db.query(HighScoreEntry.TABLE_NAME,
                    null,
                    where,
                    null,
                    null,
                    null,
                    HighScoreEntry._ORDER + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Score's constructor reads the cursor's current row, so it must run only
                    // after moveToNext has positioned it.
                    scoreList.add(new Score(cursor));
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException sqle) {
            Log.e(TAG, "getScoreList: " + sqle.toString());
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            // The cursor is closed after endTransaction; both happen even when the query threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return scoreList;
    }

    /**
     * Looks up the row for one level and order and returns it as a Score, or null when no row
     * matches or the query threw; if several rows match, only the first one the cursor yields is
     * used.
     */
    public Score getHighScore(int level, int order) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        Score score = null;
        String where = HighScoreEntry.LEVEL + " = " + level + " AND "
                + HighScoreEntry._ORDER + " = " + order;
        try {
            //noinspection UnusedAssignment
            db = getReadableDatabase();
            db.beginTransaction();
            cursor = db.query(HighScoreEntry.TABLE_NAME,
                    null,
                    where,
                    null,
                    null,
                    null,
                    null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    score = new Score(cursor);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException sqle) {
            Log.e(TAG, "getAlbumById: " + sqle.toString());
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return score;
    }

    /**
     * Runs the album and image table work. Being a non-static inner class, each call reaches the
     * outer helper's getWritableDatabase and getReadableDatabase, so it shares local.db with the
     * score methods. Its CREATE and DROP strings are read by the outer onCreate and onUpgrade.
     */
    @SuppressWarnings("unused")
    public class TableHandler {
        //album table commands
        static final String CREATE_TABLE_ALBUM = "" +
                "CREATE TABLE IF NOT EXISTS " + AlbumEntry.TABLE_NAME + " ("
                + AlbumEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + AlbumEntry.BUCKET_ID + " INTEGER NOT NULL, "
                + AlbumEntry.PATH + " TEXT, "
                + AlbumEntry.TITLE + " TEXT, "
                + AlbumEntry.COVER_PATH + " TEXT, "
                + AlbumEntry.ALBUM_ORDER + " INTEGER, "
                + AlbumEntry.COUNT + " INTEGER);";
        static final String DELETE_TABLE_ALBUM = "DROP TABLE IF EXISTS " + AlbumEntry.TABLE_NAME;

        //image table commands
        static final String CREATE_TABLE_IMAGE = "" +
                "CREATE TABLE IF NOT EXISTS " + ImageEntry.TABLE_NAME + " ("
                + ImageEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ImageEntry.ALBUM_ID + " INTEGER NOT NULL, "
                + ImageEntry.PATH + " TEXT, "
                + ImageEntry.IMAGE_ORDER + " INTEGER);";
        static final String DELETE_TABLE_IMAGE = "DROP TABLE IF EXISTS " + ImageEntry.TABLE_NAME;


        /**
         * Private, so in this code instances come only from the outer getInstance.
         */
        private TableHandler() {
        }

        /**
         * Clears album and image in a single transaction, so a failure in the second delete also
         * restores the album rows; high_score is left alone.
         */
        public void makeEmptyDatabase() {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                db.beginTransaction();
                int deletedRows = db.delete(AlbumEntry.TABLE_NAME, null, null);
                Log.d(TAG, "makeEmptyDatabase: " + deletedRows + " rows has been deleted from table " + AlbumEntry.TABLE_NAME);

                deletedRows = db.delete(ImageEntry.TABLE_NAME, null, null);
                Log.d(TAG, "makeEmptyDatabase: " + deletedRows + " rows has been deleted from table " + ImageEntry.TABLE_NAME);

                db.setTransactionSuccessful();
            } catch (SQLException sqle) {
                Log.e(TAG, "Error onMakeEmpty: " + sqle.toString());
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
        }

        /**
         * Deletes the row whose _id equals the object's id, using album for an Album and image for
         * an Image. Returns the deleted row count, 0 when the id is absent, or -1 if an
         * SQLiteException was caught. Deleting an album leaves its image rows in place.
         */
        public int delete(Object object) {
            SQLiteDatabase db = null;
            int deletedRows = -1;
            String tableName = "";
            String where = "";
            try {
                if (object instanceof Album) {
                    Album album = (Album) object;
                    tableName = AlbumEntry.TABLE_NAME;
                    where = AlbumEntry._ID + " = " + album.getId();
                } else if (object instanceof Image) {
                    Image image = (Image) object;
                    tableName = ImageEntry.TABLE_NAME;
                    where = ImageEntry._ID + " = " + image.getId();
                }

                db = getWritableDatabase();
                db.beginTransaction();
                deletedRows = db.delete(tableName, where, null);
                db.setTransactionSuccessful();
            } catch (SQLiteException sqle) {
                Log.e(TAG, "delete: " + sqle.toString());
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
            return deletedRows;
        }

        /**
         * Rewrites every non-key column of the row matching the object's _id, choosing the table
         * by type as delete does. Returns the number of changed rows, or -1 on a caught
         * SQLiteException.
         */
        public int update(Object object) {
            SQLiteDatabase db = null;
            int updatedRow = -1;

            ContentValues values = new ContentValues();
            String tableName = "";
            String where = "";
            // Values and the where clause are built outside the try, so an exception from the
            // entity getters is not caught here.
            if (object instanceof Album) {
                Album album = (Album) object;
                values.put(AlbumEntry.BUCKET_ID, album.getBucketId());
                values.put(AlbumEntry.PATH, album.getAlbumPath());
                values.put(AlbumEntry.TITLE, album.getTitle());
                values.put(AlbumEntry.COVER_PATH, album.getCoverPath());
                values.put(AlbumEntry.ALBUM_ORDER, album.getAlbumOrder());
                values.put(AlbumEntry.COUNT, album.getCount());

                tableName = AlbumEntry.TABLE_NAME;
                where = AlbumEntry._ID + " = " + album.getId();
            } else if (object instanceof Image) {
                Image image = (Image) object;
                values.put(ImageEntry.ALBUM_ID, image.getAlbumId());
                values.put(ImageEntry.PATH, image.getPath());
                values.put(ImageEntry.IMAGE_ORDER, image.getImageOrder());
                where = ImageEntry._ID + " = " + image.getId();

                tableName = ImageEntry.TABLE_NAME;
            }

            try {
                db = getWritableDatabase();
                db.beginTransaction();
                updatedRow = db.update(tableName, values, where, null);
                db.setTransactionSuccessful();
            } catch (SQLiteException sqle) {
                Log.e(TAG, "update: " + sqle.toString());
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
            return updatedRow;
        }

        /**
         * Adds an Album or Image as a new row and returns the row id SQLite assigns, narrowed to
         * int, or -1 on failure. The object's own id is not written; the AUTOINCREMENT key chosen
         * by SQLite is the value that later lookups, updates and deletes by _id need.
         */
        public int insert(Object object) {
            SQLiteDatabase db = null;
            int insertedRowId = -1;

            ContentValues values = new ContentValues();
            String tableName = "";
            if (object instanceof Album) {
                Album album = (Album) object;
                values.put(AlbumEntry.BUCKET_ID, album.getBucketId());
                values.put(AlbumEntry.PATH, album.getAlbumPath());
                values.put(AlbumEntry.TITLE, album.getTitle());
                values.put(AlbumEntry.COVER_PATH, album.getCoverPath());
                values.put(AlbumEntry.ALBUM_ORDER, album.getAlbumOrder());
                values.put(AlbumEntry.COUNT, album.getCount());

                tableName = AlbumEntry.TABLE_NAME;
            } else if (object instanceof Image) {
                Image image = (Image) object;
                values.put(ImageEntry.ALBUM_ID, image.getAlbumId());
                values.put(ImageEntry.PATH, image.getPath());
                values.put(ImageEntry.IMAGE_ORDER, image.getImageOrder());

                tableName = ImageEntry.TABLE_NAME;
            }

            try {
                db = getWritableDatabase();
                db.beginTransaction();
                insertedRowId = (int) db.insert(tableName, null, values);
                db.setTransactionSuccessful();
            } catch (SQLiteException sqle) {
                Log.e(TAG, "insert: " + sqle.toString());
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
            }
            return insertedRowId;
        }

        /**
         * Returns every album sorted by album_order ascending, or an empty list when there are
         * none or the query threw.
         */
        public List<Album> getAlbumList() {
            List<Album> albumList = new ArrayList<>();
            Cursor cursor = null;
            SQLiteDatabase db = null;
            try {
                //noinspection UnusedAssignment
                db = getReadableDatabase();
                db.beginTransaction();
                cursor = db.query(
                        AlbumEntry.TABLE_NAME,
                        null,
                        null,
                        null,
                        null,
                        null,
                        AlbumEntry.ALBUM_ORDER + " ASC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        albumList.add(new Album(cursor));
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException sqle) {
                Log.e(TAG, "getAlbumList: " + sqle.toString());
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

            return albumList;
        }

        /**
         * Returns the album whose _id equals id, or null when none matches or the query threw.
         */
        public Album getAlbumById(int id) {
            Cursor cursor = null;
            SQLiteDatabase db = null;
            Album album = null;
            String where = AlbumEntry._ID + " = " + id;
            try {
                db = getReadableDatabase();
                db.beginTransaction();
                cursor = db.query(
                        AlbumEntry.TABLE_NAME,
                        null,
                        where,
                        null,
                        null,
                        null,
                        null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        album = new Album(cursor);
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException sqle) {
                Log.e(TAG, "getAlbumById: " + sqle.toString());
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

            return album;
        }

        /**
         * The first image of an album is the one stored with image_order 0; the result is null
         * when the album has no such row.
         */
        public Image getFirstDefaultImage(Album album) {
            return getImageByOrderInAlbum(album, 0);
        }

        /**
         * Finds an image by its album's _id and its image_order, e.g. album id 4 and order 2 give
         * album_id = 4 and image_order = 2; returns the first matching row or null. album must not
         * be null, since its id is read before the try.
         */
        public Image getImageByOrderInAlbum(Album album, int imageOrder) {
            Cursor cursor = null;
            SQLiteDatabase db = null;
            Image image = null;
            String where = ImageEntry.ALBUM_ID + " = " + album.getId() + " and " + ImageEntry.IMAGE_ORDER + " = " + imageOrder;
            try {
                db = getReadableDatabase();
                db.beginTransaction();
                cursor = db.query(
                        ImageEntry.TABLE_NAME,
                        null,
                        where,
                        null,
                        null,
                        null,
                        null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        image = new Image(cursor);
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException sqle) {
                Log.e(TAG, "getImageById: " + sqle.toString());
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

            return image;
        }

        /**
         * Same lookup as the Album overload, for callers that hold only the album's row id.
         */
        public Image getImageByOrderInAlbum(int albumId, int imageOrder) {
            Cursor cursor = null;
            SQLiteDatabase db = null;
            Image image = null;
            String where = ImageEntry.ALBUM_ID + " = " + albumId + " and " + ImageEntry.IMAGE_ORDER + " = " + imageOrder;
            try {
                db = getReadableDatabase();
                db.beginTransaction();
                cursor = db.query(
                        ImageEntry.TABLE_NAME,
                        null,
                        where,
                        null,
                        null,
                        null,
                        null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        image = new Image(cursor);
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException sqle) {
                Log.e(TAG, "getImageById: " + sqle.toString());
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

            return image;
        }

        /**
         * Returns the images of one album in ascending image_order, or an empty list when it has
         * none or the query threw.
         */
        public List<Image> getImageList(Album album) {
            List<Image> imageList = new ArrayList<>();
            Cursor cursor = null;
            SQLiteDatabase db = null;
            String where = ImageEntry.ALBUM_ID + " = " + album.getId();
            try {
                db = getReadableDatabase();
                db.beginTransaction();
                cursor = db.query(ImageEntry.TABLE_NAME,
                        null,
                        where,
                        null,
                        null,
                        null,
                        ImageEntry.IMAGE_ORDER + " ASC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        imageList.add(new Image(cursor));
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLiteException sqle) {
                Log.e(TAG, "getImageList: " + sqle.toString());
            } finally {
                if (db != null) {
                    db.endTransaction();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

            return imageList;
        }
    }
}
