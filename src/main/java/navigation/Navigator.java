/*
 * Moves between screens for one activity and sets up its window. navigate starts the intent if one
 * is given and then may finish the current activity, so a null intent with finish true only closes
 * it.
 */
package navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

public class Navigator {

    private final Activity activity;

    public Navigator(Activity activity) {
        this.activity = activity;
    }

    public void navigate(Intent intent, boolean finish) {
        if (intent != null) {
            activity.startActivity(intent);
        }
        if (finish) {
            activity.finish();
        }
    }

    // Full screen: the system bars are hidden so that the page takes the whole screen
    public void prepare(boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // IMMERSIVE_STICKY keeps the bars hidden and shows them only briefly after an edge
            // swipe.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
