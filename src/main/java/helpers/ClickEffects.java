/*
 * A press effect: the view shrinks to 90% about its centre over 100 ms.
 */
package helpers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public final class ClickEffects {

    // The view shrinks a little and springs back
    public static void apply(View view) {
        ScaleAnimation press = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        press.setDuration(100);
        // One repeat in REVERSE mode grows it back, 200 ms in all.
        press.setRepeatCount(1);
        press.setRepeatMode(Animation.REVERSE);
        view.startAnimation(press);
    }
}
