/*
 * Lists every album in the database in a searchable grid, with a banner ad and an interstitial ad.
 * onCreate starts the ads, routes the volume keys to the music stream and calls initView. initView
 * reads the saved column count, binds all albums through an AlbumsAdapter, and connects the
 * SearchToolbar so that each query goes to the adapter's filter after its whitespace is trimmed.
 * The banner is requested again on every resume, and the interstitial is requested when the user
 * leaves with back.
 */
package game.ducky.com.slideimagepuzzle.view.activity;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.model.adapter.AlbumsAdapter;
import game.ducky.com.slideimagepuzzle.model.entity.Album;
import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.presenter.Constant;
import game.ducky.com.slideimagepuzzle.presenter.sound.Sound;
import game.ducky.com.slideimagepuzzle.presenter.utility.AdUtils;
import game.ducky.com.slideimagepuzzle.view.widget.SearchToolbar;

import java.util.ArrayList;

public class AlbumsActivity extends AppCompatActivity {
    private GridLayoutManager mLayoutManager;
    private DatabaseOpenHelper helper;
    private RecyclerView rvAlbums;
    private AlbumsAdapter albumsAdapter;
    private Sound sound;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    private static final String TAG = "AlbumsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albums);

        mAdView = findViewById(R.id.adView);
        AdUtils.loadAdsBanner(mAdView);
        mInterstitialAd = AdUtils.loadInterstitialAd(this);

        // While this screen is in front, the hardware volume keys adjust STREAM_MUSIC rather than
        // the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initView();
    }

    private void initView() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Shares the CURRENT_ALBUMS_SPAN key with the single-album screen; the integer resource is
        // used until a span has been stored.
        int spanCount = prefs.getInt(Constant.CURRENT_ALBUMS_SPAN, getResources().getInteger(R.integer.album_span_count_default));
        mLayoutManager = new GridLayoutManager(this, spanCount);

        rvAlbums = findViewById(R.id.rvAlbums);
        rvAlbums.setLayoutManager(mLayoutManager);
        // The grid never changes its own size when items change, which lets filtering skip full
        // relayouts.
        rvAlbums.setHasFixedSize(true);

        // The helper is built only when absent, so a repeat call of initView reuses the existing
        // one.
        if (helper == null)
            helper = new DatabaseOpenHelper(getBaseContext());
        // The cast holds only if getAlbumList returns an ArrayList at runtime; any other List type
        // throws ClassCastException.
        ArrayList<Album> albumList = (ArrayList<Album>) helper.getInstance().getAlbumList();
        albumsAdapter = new AlbumsAdapter(this, albumList);
        rvAlbums.setAdapter(albumsAdapter);

        //inflating and initializing widget
        SearchToolbar searchToolbar = findViewById(R.id.search_bar);

        // enabling searchToolbar
        searchToolbar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting filters on the trimmed query, so "  cats " and "cats" give the same
                // result.
                AlbumsActivity.this.albumsAdapter.getFilter().filter(query.trim());
                // Returning false reports the event as not consumed, so SearchView still runs its
                // default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke with trimmed text, so the grid narrows while the user
                // types; clearing the box passes an empty string to the filter.
                AlbumsActivity.this.albumsAdapter.getFilter().filter(newText.trim());
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a fresh banner each time the screen returns to the front, including the first
        // resume right after onCreate.
        AdUtils.loadAdsBanner(mAdView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Asked for after the default back handling has begun finishing the activity.
        AdUtils.showInterstitialAd(mInterstitialAd);
    }
}
