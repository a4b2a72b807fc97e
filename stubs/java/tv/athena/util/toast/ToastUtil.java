// Stand-in for the host app's SDK (athena): ToastUtil, real android.widget.Toast toasts.
package tv.athena.util.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;

/** Shows toasts with the app context of BasicConfig, on the main thread. */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, null);
    }

    public static void showToast(CharSequence text, int gravity, int xOffset, int yOffset, int duration) {
        show(text, duration, new int[]{gravity, xOffset, yOffset});
    }

    private static void show(final CharSequence text, final int duration, final int[] place) {
        final Context context = BasicConfig.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, text, duration);
                if (place != null) {
                    toast.setGravity(place[0], place[1], place[2]);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
