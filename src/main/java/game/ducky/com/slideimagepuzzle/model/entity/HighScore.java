/*
 * Keeps one ranked list of scores per puzzle level. It is loaded from the database helper and
 * written back in full whenever a qualifying score is added. getsInstance lazily creates and
 * caches one object per level in a static array indexed by the level number. isNewHighScore
 * decides whether a score enters the list, and addNewHighScore inserts, sorts, trims to ten and
 * stores each entry under its rank. resetHighScore deletes the level's rows and reloads the list.
 */
package game.ducky.com.slideimagepuzzle.model.entity;

import android.content.Context;
import android.widget.Toast;

import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HighScore {
    private static final int MAX_SAVED_HIGH_SCORE = 10;
    private static final int MAX_LEVEL = 8;
    private Context context;
    private DatabaseOpenHelper helper;
    private List<Score> highScoreList;
    private int lv;

    private HighScore(Context context, int lv) {
        this.context = context;
        this.lv = lv;
        if (this.helper == null)
            this.helper = new DatabaseOpenHelper(context);
        this.highScoreList = helper.getScoreList(lv);
    }

    private static final String TAG = "HighScore";
    /**
     * Sized MAX_LEVEL + 1 so levels 0 to 8 index directly; any other level throws
     * ArrayIndexOutOfBoundsException.
     */
    public static HighScore[] sInstance = new HighScore[MAX_LEVEL + 1];
    public static HighScore getsInstance(Context context, int level) {
        if (sInstance[level] == null)
            sInstance[level] = new HighScore(context, level);
        return sInstance[level];
    }

    public List<Score> getHighScoreList() {
        return highScoreList;
    }

    private void sort() {
        Collections.sort(highScoreList, new Comparator<Score>() {
            @Override
            public int compare(Score score1, Score score2) {
                return score1.compare(score2);
            }
        });
    }

    public boolean isNewHighScore(Score score) {
        if (highScoreList.size() < MAX_SAVED_HIGH_SCORE)
            return addNewHighScore(score);
        // A negative compare result means the new score is better, so it qualifies if it beats any
        // of the first ten kept entries.
        for (int i = 0; i < MAX_SAVED_HIGH_SCORE; i++) {
            if (score.compare(highScoreList.get(i)) < 0)
                return addNewHighScore(score);
        }
        return false;
    }

    private boolean addNewHighScore(Score score) {
        highScoreList.add(score);
        sort();

        // With 10 stored plus the new one there are 11 after sorting, so index 10, the worst, is
        // dropped.
        if (highScoreList.size() > MAX_SAVED_HIGH_SCORE)
            highScoreList.remove(MAX_SAVED_HIGH_SCORE);
        // Every entry is rewritten with its index as rank because insertion can shift positions,
        // and the loop stops at the first failed write.
        for (int i = 0; i < highScoreList.size(); i++) {
             if (!helper.addOrUpdate(highScoreList.get(i), lv, i))
                 return false;
        }
        // Reference comparison, so the result is true only when this exact object sorted to first
        // place, not merely when it entered the list.
        return score == highScoreList.get(0);
    }

    public void resetHighScore() {
        int number = helper.delete(lv);
        this.highScoreList = helper.getScoreList(lv);
        Toast.makeText(context, "Reset highscore level " + lv + " (deleted "+ number + " items)", Toast.LENGTH_SHORT).show();
    }

    @Override
    public String toString() {
        if (this.highScoreList == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < highScoreList.size(); i++) {
            sb.append(highScoreList.get(i).toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
