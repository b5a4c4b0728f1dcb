/*
 * Plays three short game effects from one shared SoundPool, built once by the synchronized
 * getInstance. The constructor fixes the volume from the music stream's current level, builds the
 * pool, registers a load listener and starts loading the win, hit and select resources. Each play
 * call rereads the touch-sound preference and does nothing while it is off or before any load has
 * completed.
 */
package game.ducky.com.slideimagepuzzle.presenter.sound;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.presenter.Constant;

public class Sound {

  private final static String TAG = "Sound";

  private static final int MAX_STREAMS = 5;

  private static final int streamType = AudioManager.STREAM_MUSIC;

  private boolean soundTouch;

  private SoundPool soundPool;

  private int soundIdWin;

  private int soundIdHit;

  private int soundIdSelect;

  private float volume;

  /**
   * Set by the listener once any sample finishes loading, whatever its status, not after all
   * three, so an early call may reach a sample that is not ready.
   */
  private boolean loaded;

  private AudioManager audioManager;

  private Context context;

  private static Sound instance;

  private SharedPreferences prefs;

  private Sound(Context context){

    prefs = PreferenceManager
        .getDefaultSharedPreferences(context);
    this.audioManager =
        (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

    float currentVolumeIndex = this.audioManager
        .getStreamVolume(streamType);

    float maxVolumeIndex = this.audioManager.getStreamMaxVolume(streamType);

    // Both values are floats, so this is a real ratio: level 7 of 15 gives about 0.47. It is read
    // once, so later changes of the device volume are not followed.
    this.volume = currentVolumeIndex/maxVolumeIndex;

    //Dùng soundPool mới nếu có thể
    if (Build.VERSION.SDK_INT >= 21 ) {

      AudioAttributes audioAttrib = new AudioAttributes.Builder()
          .setUsage(AudioAttributes.USAGE_GAME)
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .build();

      SoundPool.Builder builder= new SoundPool.Builder();
      builder.setAudioAttributes(audioAttrib).setMaxStreams(MAX_STREAMS);

      this.soundPool = builder.build();

    }else {
      this.soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC,0);
    }

    this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
        @Override
      public void onLoadComplete(SoundPool soundPool, int sampleId,int status) {
          loaded = true;
      }
    });


    this.soundIdWin = this.soundPool.load(context, R.raw.win_sound,1);
    this.soundIdHit = this.soundPool.load(context,R.raw.hit_flatten,1);
    this.soundIdSelect = this.soundPool.load(context,R.raw.select,1);
  }

  /**
   * Later calls reuse the first instance and ignore their context.
   */
  public synchronized static Sound getInstance(Context context){
    if(instance == null){
      instance = new Sound(context);
    }
    return instance;
  }

  public void playSound(int id){
    // Reread on every call, defaulting to on, so a settings change takes effect at the next sound.
    this.soundTouch = prefs.getBoolean(Constant.SOUND_TOUCH, true);
    Log.d(TAG, "playSound: soundTouch="+ soundTouch );
    // Không phát âm thanh nếu mode âm thanh là im lặng.
    if(!this.soundTouch){
      return;
    }
    // Âm thanh chưa sẵn sàng.
    if(!loaded)  {
      return;
    }

    // Phát âm thanh trong soundPool.
    this.soundPool.play(id,volume,volume,
        1,0,1f);
  }

  public void playHit(){
    this.playSound(this.soundIdHit);
  }

  public void playVictory(){
    this.playSound(this.soundIdWin);
  }

  public void playSelect(){
    this.playSound(this.soundIdSelect);
  }
}
