/*
 * Checks per-level high scores from storage to screen under Robolectric. Scores offered through
 * HighScore.isNewHighScore must appear on that level's page of the high-score pager in rank order.
 * The page's reset button must empty both the shown list and the level's database rows. A second
 * test fills one level past ten scores to pin down which scores survive and when one counts as a
 * new best. A third raises the database version by reflection to check that an upgrade wipes
 * stored scores and commits.
 */
package game.ducky.com.slideimagepuzzle.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.model.entity.HighScore;
import game.ducky.com.slideimagepuzzle.model.entity.Score;
import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.view.widget.CustomViewPager;
import game.ducky.com.slideimagepuzzle.view.widget.Puzzles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HighScoreActivityTest {

    @Test
    public void aLevelPageShowsItsScoresInRankOrderAndResetEmptiesIt() {
        // Starting from freshApp drops HighScore instances cached by earlier tests, so level 3
        // holds only the three scores added here.
        Application app = Puzzles.freshApp();
        HighScore level3 = HighScore.getsInstance(app, 3);
        level3.isNewHighScore(new Score("00:40", 30));
        level3.isNewHighScore(new Score("00:15", 12));
        level3.isNewHighScore(new Score("00:09", 12));

        HighScoreActivity activity = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
        CustomViewPager pager = activity.findViewById(R.id.vp_high_score);
        pager.setCurrentItem(1);
        // Runs the main looper's pending work so the pager has created its pages before they are
        // searched.
        shadowOf(getMainLooper()).idle();
        View page = null;
        // Pages are found by their level label, not by child index, because a ViewPager's child
        // order need not match page positions; if no page reads "Level 3", page stays null and the
        // next line throws.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (((TextView) pager.getChildAt(i).findViewById(R.id.txt_level)).getText().toString().equals("Level 3"))
                page = pager.getChildAt(i);

        ListView list = page.findViewById(R.id.list_high_score);
        assertEquals(3, list.getAdapter().getCount());
        // Ranking is by moves first, then time: both 12-move scores beat the 30-move one, and
        // 00:09 beats 00:15 on the tie.
        assertEquals("00:09", ((Score) list.getAdapter().getItem(0)).getTime());
        assertEquals("00:15", ((Score) list.getAdapter().getItem(1)).getTime());
        assertEquals(30, ((Score) list.getAdapter().getItem(2)).getMove());

        // Reset must clear the list the adapter already holds and the level's database rows; both
        // are checked, so clearing only one of them fails.
        page.findViewById(R.id.btn_reset).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(new DatabaseOpenHelper(app).getScoreList(3).isEmpty());
    }

    @Test
    public void aFullListKeepsTheBestTenAndOnlyANewBestTakesFirstPlace() {
        Application app = Puzzles.freshApp();
        HighScore level4 = HighScore.getsInstance(app, 4);

        // The first score on an empty level is a new best; an identical score is not, so a tie
        // never takes first place.
        assertTrue(level4.isNewHighScore(new Score("01:00", 50)));
        assertFalse(level4.isNewHighScore(new Score("01:00", 50)));
        // Moves 60 to 68 add nine scores, eleven in all; only ten are kept, so the 68-move score
        // drops out and none of these is a new best.
        for (int move = 60; move < 69; move++)
            assertFalse(level4.isNewHighScore(new Score("01:00", move)));
        assertEquals(10, level4.getHighScoreList().size());

        // A worse score on a full list is not a best and is not kept; a 40-move score beats the
        // two 50s and goes first.
        assertFalse(level4.isNewHighScore(new Score("09:00", 99)));
        assertTrue(level4.isNewHighScore(new Score("00:30", 40)));

        // The stored list is now 40, 50, 50, then 60 to 66: adding 40 pushed 67 out, so the tenth
        // entry is 66.
        List<Score> stored = new DatabaseOpenHelper(app).getScoreList(4);
        assertEquals(10, stored.size());
        assertEquals(40, stored.get(0).getMove());
        assertEquals(66, stored.get(9).getMove());
    }

    @Test
    public void aRaisedDatabaseVersionRebuildsTheTablesAndCommits() {
        Application app = Puzzles.freshApp();
        HighScore.getsInstance(app, 2).isNewHighScore(new Score("00:10", 5));
        // Raising the static version to 2 makes the next helper see an upgrade of the version 1
        // database written just above; the finally block sets it back so later tests open at
        // version 1.
        ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "DATABASE_VERSION", 2);
        try {
            DatabaseOpenHelper helper = new DatabaseOpenHelper(app);
            SQLiteDatabase db = helper.getWritableDatabase();
            // No open transaction and version 2 show the upgrade finished and committed; the empty
            // level 2 list shows the tables were rebuilt and the earlier score is gone.
            assertFalse(db.inTransaction());
            assertEquals(2, db.getVersion());
            assertTrue(helper.getScoreList(2).isEmpty());
        } finally {
            ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "DATABASE_VERSION", 1);
        }
    }
}
