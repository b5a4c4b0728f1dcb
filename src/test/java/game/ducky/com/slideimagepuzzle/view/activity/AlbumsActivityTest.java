/*
 * Tests the album list from end to end under Robolectric: listing, searching, opening one album,
 * applying it as the topic, and the game showing that topic's first image. The search runs off the
 * main thread, so settle polls and drains the main looper before any count is checked.
 */
package game.ducky.com.slideimagepuzzle.view.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.model.entity.Album;
import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.presenter.utility.BitmapUtil;
import game.ducky.com.slideimagepuzzle.view.widget.Puzzles;
import game.ducky.com.slideimagepuzzle.view.widget.SearchToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlbumsActivityTest {

    /**
     * Polls up to 100 times, 20 ms apart, about 2 s in all, until the adapter shows count items.
     * It then drains the looper once more, whether or not the count matched.
     */
    private static void settle(RecyclerView list, int count) throws InterruptedException {
        // The search filters on a worker thread and hands the result to the main thread.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void albumsAreListedSearchedOpenedAndAppliedAsTheTopic() throws Exception {
        Puzzles.freshApp();
        AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = albums.findViewById(R.id.rvAlbums);
        // A fresh app lists two albums.
        assertEquals(2, grid.getAdapter().getItemCount());

        SearchToolbar bar = albums.findViewById(R.id.search_bar);
        SearchView search = null;
        // SearchToolbar keeps its SearchView private, so the test finds it among the toolbar's
        // children.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof SearchView)
                search = (SearchView) bar.getChildAt(i);
        // The query has a leading space and is lower case, yet it must still narrow the list to
        // one album, the one titled Shapes.
        search.setQuery(" sha", false);
        settle(grid, 1);
        assertEquals(1, grid.getAdapter().getItemCount());

        grid.getChildAt(0).performClick();
        Intent open = shadowOf(albums).getNextStartedActivity();
        // Reading the extra back runs Album's parcel round trip.
        Album shapes = open.getParcelableExtra("Album");
        assertEquals("Shapes", shapes.getTitle());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        // Shapes is expected to hold four images.
        assertEquals(4, ((RecyclerView) album.findViewById(R.id.rvAlbumSelected)).getAdapter().getItemCount());

        // Apply asks for confirmation. The positive button stores the album id under the Topic
        // preference.
        grid.getChildAt(0).findViewById(R.id.btn_apply).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(shapes.getId(), PreferenceManager.getDefaultSharedPreferences(albums).getInt("Topic", 1));

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The game's preview must equal the first default image of Shapes, cropped square by
        // BitmapUtil, compared pixel by pixel.
        String first = new DatabaseOpenHelper(game).getInstance().getFirstDefaultImage(shapes).getPath();
        BitmapDrawable preview = (BitmapDrawable) ((ImageView) game.findViewById(R.id.img_preview)).getDrawable();
        assertTrue(preview.getBitmap().sameAs(BitmapUtil.createSquaredBitmap(BitmapFactory.decodeFile(first))));
    }
}
