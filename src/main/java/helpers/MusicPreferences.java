/*
 * Keeps the music on/off choice in a private preferences file; music counts as on until it is set
 * otherwise.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class MusicPreferences {

    private static final String MUSIC_ENABLED = "music_enabled";
    private final SharedPreferences preferences;

    public MusicPreferences(Context context) {
        preferences = context.getSharedPreferences("music", Context.MODE_PRIVATE);
    }

    public boolean isMusicEnabled() {
        return preferences.getBoolean(MUSIC_ENABLED, true);
    }

    public void setMusicEnabled(boolean enabled) {
        // apply writes in the background, and the new value is readable at once.
        preferences.edit().putBoolean(MUSIC_ENABLED, enabled).apply();
    }
}
