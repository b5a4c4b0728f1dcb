/*
 * Drives the main menu under Robolectric: each button must start its screen or intent, and exit
 * must finish the activity. The sound toggle must be stored under "Sound touch" in default shared
 * preferences and decide whether the click sound plays. click presses a view and returns the start
 * Robolectric recorded for it, so each assertion sees only the intent from that press.
 */
package game.ducky.com.slideimagepuzzle.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.presenter.sound.Sound;
import game.ducky.com.slideimagepuzzle.view.activity.ui.login.LoginActivity;
import game.ducky.com.slideimagepuzzle.view.widget.Puzzles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * getNextStartedActivity takes the next recorded start off Robolectric's queue, or gives null
     * if the click started nothing, and then the callers' getComponent throws.
     */
    private Intent click(MainMenu menu, int id) {
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void eachMenuEntryStartsItsScreen() {
        Puzzles.freshApp();
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();

        assertEquals(GameActivity.class.getName(), click(menu, R.id.btn_single_play).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click(menu, R.id.btn_multi_play).getComponent().getClassName());
        assertEquals(HighScoreActivity.class.getName(), click(menu, R.id.btn_high_score).getComponent().getClassName());
        assertEquals(AlbumsActivity.class.getName(), click(menu, R.id.btn_setting).getComponent().getClassName());

        Intent about = click(menu, R.id.btn_about);
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        // The about link must end with the app's own package id, and sharing must send that same
        // link as text, wrapped in a chooser.
        assertTrue(about.getDataString().endsWith("id=game.ducky.com.slideimagepuzzle"));
        Intent share = click(menu, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(about.getDataString(), shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://en.wikipedia.org/wiki/Sliding_puzzle", click(menu, R.id.guide).getDataString());

        assertFalse(menu.isFinishing());
        // Exit only has to finish the menu; isFinishing turns true as soon as finish is called.
        menu.findViewById(R.id.exit).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void soundToggleIsStoredAndObeyedOnBothChannels() {
        // Gives the music stream a non-zero volume before the menu creates Sound, so the playback
        // volume checked at the end can be above zero.
        Puzzles.freshApp().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // The private soundPool is read by reflection so its shadow can report loads and record
        // plays.
        SoundPool pool = ReflectionHelpers.getField(Sound.getInstance(menu), "soundPool");
        ShadowSoundPool shadowPool = shadowOf(pool);
        // Reports the select sound as loaded, as a real pool would once loading ends.
        shadowPool.notifyResourceLoaded(R.raw.select, true);
        View sound = menu.findViewById(R.id.sound);
        // Sound is on in a fresh app, so the first click turns it off.
        assertTrue(sound.isSelected());

        sound.performClick();
        assertFalse(sound.isSelected());
        // The default passed is true here and false below, so each check passes only if the toggle
        // really wrote its value.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("Sound touch", true));
        // The click that turns sound off must not itself play the select sound.
        assertFalse(shadowPool.wasResourcePlayed(R.raw.select));

        sound.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("Sound touch", false));
        // Turning sound back on plays the select sound, at a volume above zero and equal on both
        // channels.
        ShadowSoundPool.Playback playback = shadowPool.getResourcePlaybacks(R.raw.select).get(0);
        assertTrue(playback.rightVolume > 0);
        assertEquals(playback.rightVolume, playback.leftVolume, 0f);
    }
}
