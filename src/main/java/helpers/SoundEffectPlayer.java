/*
 * Keeps one click sound; each play rewinds it to the start, and a player that could not be created
 * makes play do nothing.
 */
package helpers;

import android.content.Context;
import android.media.MediaPlayer;

import com.daltavan.coloringbook.Cinnamoroll.R;

public class SoundEffectPlayer {

    private final MediaPlayer clickPlayer;

    public SoundEffectPlayer(Context context) {
        clickPlayer = MediaPlayer.create(context, R.raw.click);
    }

    public void playClickSound() {
        if (clickPlayer != null) {
            clickPlayer.seekTo(0);
            clickPlayer.start();
        }
    }
}
