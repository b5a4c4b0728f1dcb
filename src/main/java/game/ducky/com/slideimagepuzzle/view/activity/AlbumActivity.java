/*
 * Shows the images of one album, passed in by the launching intent, as a grid, with a banner ad
 * and an interstitial ad. onCreate starts both ads and then calls initView. initView reads the
 * album extra and the saved column count, builds the grid layout manager and the database helper,
 * and hands off to displayAlbum. displayAlbum sets the screen title and binds the album's images
 * to the RecyclerView through an AlbumAdapter.
 */
package game.ducky.com.slideimagepuzzle.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.model.adapter.AlbumAdapter;
import game.ducky.com.slideimagepuzzle.model.entity.Album;
import game.ducky.com.slideimagepuzzle.model.entity.Image;
import game.ducky.com.slideimagepuzzle.model.provider.DatabaseOpenHelper;
import game.ducky.com.slideimagepuzzle.presenter.Constant;
import game.ducky.com.slideimagepuzzle.presenter.utility.AdUtils;

import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity {
    private GridLayoutManager mLayoutManager;
    private DatabaseOpenHelper helper;
    private RecyclerView rvAlbum;
    private AlbumAdapter adapter;
    /**
     * Album taken from the intent; it supplies both the title and the query key for the image
     * list.
     */
    private Album album;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private static final String TAG = "AlbumActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        mAdView = findViewById(R.id.adView);
        AdUtils.loadAdsBanner(mAdView);
        mInterstitialAd = AdUtils.loadInterstitialAd(this);

        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The Album extra is required: displayAlbum calls getTitle on it right away, so a missing
        // extra arrives as null and throws there.
        album = intent.getParcelableExtra(Constant.ALBUM);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Same preference key as the albums list screen, so both grids share one column count; the
        // integer resource is the fallback until a value is saved.
        int spanCount = prefs.getInt(Constant.CURRENT_ALBUMS_SPAN, getResources().getInteger(R.integer.album_span_count_default));

        mLayoutManager = new GridLayoutManager(this, spanCount);

        rvAlbum = findViewById(R.id.rvAlbumSelected);
        helper = new DatabaseOpenHelper(getApplicationContext());
        displayAlbum(album);
    }

    private void displayAlbum(Album album) {
        setTitle(album.getTitle().toUpperCase());
        // The cast requires the returned list to be an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        ArrayList<Image> imageList = (ArrayList<Image>) helper.getInstance().getImageList(album);
        rvAlbum.setLayoutManager(mLayoutManager);
        // Declares that content changes never resize the RecyclerView itself, so item updates skip
        // a full relayout of the view.
        rvAlbum.setHasFixedSize(true);
        adapter = new AlbumAdapter(this, imageList, album);
        rvAlbum.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has already started finishing this activity.
        AdUtils.showInterstitialAd(mInterstitialAd);
    }
}
