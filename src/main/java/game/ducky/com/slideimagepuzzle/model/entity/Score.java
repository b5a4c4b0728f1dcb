/*
 * Holds one game's move count and time text, built either from values or from a database cursor's
 * current row, and ranks scores with compare.
 */
package game.ducky.com.slideimagepuzzle.model.entity;

import android.database.Cursor;

import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper.HighScoreEntry;

public class Score {
    private int move;
    private String time;

    public Score(String time, int move) {
        this.time = time;
        this.move = move;
    }

    public Score(Cursor cursor) {
        this.time = cursor.getString(cursor.getColumnIndex(HighScoreEntry.TIME));
        this.move = cursor.getInt(cursor.getColumnIndex(HighScoreEntry.MOVE));
    }

    public String getTime() {
        return time;
    }

    public int getMove() {
        return move;
    }

    /**
     * Fewer moves ranks first; on a move tie the shorter time string wins, then string order, so
     * "9:59" precedes "10:00".
     */
    public int compare(Score otherScore) {
        if (this.move == otherScore.move) {
            if (this.time.length() != otherScore.time.length())
                return this.time.length() - otherScore.time.length();
            else
                return this.time.compareTo(otherScore.time);
        }
        return this.move - otherScore.move;
    }

    @Override
    public String toString() {
        return String.format("%s %s", move, time);
    }
}
