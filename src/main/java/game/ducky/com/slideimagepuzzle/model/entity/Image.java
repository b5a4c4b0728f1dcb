/*
 * Holds one image row: the album it belongs to, the picture's file path and its position in that
 * album, built either from plain values or from a positioned database cursor.
 */
package game.ducky.com.slideimagepuzzle.model.entity;

import android.database.Cursor;

import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper.ImageEntry;

/**
 * One row of the image table: a picture file of an album at its position in that album.
 */
public class Image {
    private int id;
    private int albumId;
    private String path;
    private int imageOrder;

    /**
     * For a row not yet read from the database; id stays 0.
     */
    public Image(int albumId, String path, int imageOrder) {
        this.albumId = albumId;
        this.path = path;
        this.imageOrder = imageOrder;
    }

    /**
     * The cursor must be on a row that holds the ImageEntry columns read here.
     */
    public Image(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex(ImageEntry._ID));
        this.albumId = cursor.getInt(cursor.getColumnIndex(ImageEntry.ALBUM_ID));
        this.path = cursor.getString(cursor.getColumnIndex(ImageEntry.PATH));
        this.imageOrder = cursor.getInt(cursor.getColumnIndex(ImageEntry.IMAGE_ORDER));
    }

    public int getId() {
        return id;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }

    public int getImageOrder() {
        return imageOrder;
    }
}
