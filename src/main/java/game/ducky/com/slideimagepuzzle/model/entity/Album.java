/*
 * Holds one album's fields and carries them between the database, Intents and callers. The Cursor
 * constructor reads a queried row by column name. writeToParcel and the private Parcel constructor
 * are a pair that must write and read the same fields in the same order, and CREATOR hands that
 * pair to Android's Parcelable machinery. Apart from setCoverPath, every field stays as it was
 * when the object was built.
 */
package game.ducky.com.slideimagepuzzle.model.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper.AlbumEntry;

/**
 * One row of the album table. Parcelable so that it can travel in an Intent under "Album".
 */
public class Album implements Parcelable {
    private int id;
    private int bucketId;
    private String albumPath;
    private String title;
    private String coverPath;
    private int albumOrder;
    private int count;

    /**
     * Builds an album from values already known; bucketId is not a parameter, so it stays 0.
     */
    public Album(int id, String albumPath, String title, String coverPath, int albumOrder, int count) {
        this.id = id;
        this.albumPath = albumPath;
        this.title = title;
        this.coverPath = coverPath;
        this.albumOrder = albumOrder;
        this.count = count;
    }

    /**
     * The cursor must already sit on a row that holds every AlbumEntry column read here, since
     * each value is taken from the current row.
     */
    public Album(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex(AlbumEntry._ID));
        this.bucketId = cursor.getInt(cursor.getColumnIndex(AlbumEntry.BUCKET_ID));
        this.albumPath = cursor.getString(cursor.getColumnIndex(AlbumEntry.PATH));
        this.title = cursor.getString(cursor.getColumnIndex(AlbumEntry.TITLE));
        this.coverPath = cursor.getString(cursor.getColumnIndex(AlbumEntry.COVER_PATH));
        this.albumOrder = cursor.getInt(cursor.getColumnIndex(AlbumEntry.ALBUM_ORDER));
        this.count = cursor.getInt(cursor.getColumnIndex(AlbumEntry.COUNT));
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, int, three strings,
     * int, int. Adding or moving a field means changing both methods together.
     */
    private Album(Parcel in) {
        id = in.readInt();
        bucketId = in.readInt();
        albumPath = in.readString();
        title = in.readString();
        coverPath = in.readString();
        albumOrder = in.readInt();
        count = in.readInt();
    }

    /**
     * Android calls createFromParcel when an Album is read back, for example through
     * getParcelableExtra.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(bucketId);
        dest.writeString(albumPath);
        dest.writeString(title);
        dest.writeString(coverPath);
        dest.writeInt(albumOrder);
        dest.writeInt(count);
    }

    /**
     * 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public int getBucketId() {
        return bucketId;
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /**
     * coverPath is the only field that can change after construction.
     */
    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getAlbumOrder() {
        return albumOrder;
    }

    public int getCount() {
        return count;
    }
}
