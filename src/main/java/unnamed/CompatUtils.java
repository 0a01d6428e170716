/*
 * Static one-line wrappers around newer platform and AndroidX calls: audio capture policy,
 * per-view force-dark, CoordinatorLayout attribute inspection data, starting the audio service in
 * the foreground, and TLS session tickets. The caller passes in each target object, and no state
 * is kept between calls.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.net.ssl.SSLSockets;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zalsafen.nas.AudioPlaybackService;
import com.zalsafen.nas.R;

import javax.net.ssl.SSLSocket;

public abstract class CompatUtils {
    public static void setCapturePolicy(AudioAttributes.Builder builder, int capturePolicy) {
        builder.setAllowedCapturePolicy(capturePolicy);
    }

    /**
     * Opts this view out of automatic force-dark; enableForceDark below turns it back on.
     */
    public static void disableForceDark(View view) {
        view.setForceDarkAllowed(false);
    }

    /**
     * Records styleable attribute data for the layout using a fixed default style resource and no
     * default style attribute; saveCoordinatorAttrData does the reverse, passing a style attribute
     * and a zero style resource.
     */
    public static void saveCoordinatorStyleData(CoordinatorLayout coordinatorLayout, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray) {
        coordinatorLayout
                .saveAttributeDataForStyleable(
                        context,
                        attrs,
                        attributeSet,
                        typedArray,
                        0,
                        R.style.Widget_Support_CoordinatorLayout
                );
    }

    /**
     * Uses the fixed notification id 2001 together with the caller's foreground service type
     * flags.
     */
    public static void startForegroundCompat(AudioPlaybackService service, Notification notification, int foregroundServiceType) {
        service.startForeground(
                2001,
                notification,
                foregroundServiceType);
    }

    public static void enableSessionTickets(SSLSocket sslSocket) {
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }

    public static void enableForceDark(View view) {
        view.setForceDarkAllowed(true);
    }

    /**
     * Same recording as saveCoordinatorStyleData, but the defaults come from the
     * coordinatorLayoutStyle theme attribute instead of an explicit style.
     */
    public static void saveCoordinatorAttrData(CoordinatorLayout coordinatorLayout, Context context, int[] attrs, AttributeSet attributeSet, TypedArray a) {
        coordinatorLayout
                .saveAttributeDataForStyleable(
                        context,
                        attrs,
                        attributeSet,
                        a,
                        R.attr.coordinatorLayoutStyle,
                        0
                );
    }
}
