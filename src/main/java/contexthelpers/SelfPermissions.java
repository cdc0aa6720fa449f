package contexthelpers;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class SelfPermissions {

    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
