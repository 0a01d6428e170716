package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * View lookups of the hand-made view bindings (viewbinding's ViewBindings does the work), the
 * secret space's session (token, relock stamp, failed attempts and lockout; guard the fields with
 * synchronized (ViewFinder.class)), and a few small helpers its callers share.
 */
public final class ViewFinder {
    /** Standard D65 white point (XYZ, Y = 100). */
    public static final float[] WHITE_POINT = {95.047f, 100.0f, 108.883f};
    /** XYZ to CAM16 RGB cone space. */
    public static final float[][] XYZ_TO_RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    /** Secret-space token, null while locked. */
    public static String token;
    /** Time (ms) after which token is no longer valid. */
    public static long tokenExpiresAt;
    /** Set when the secret screen stops while unlocked; 0 when not stamped. */
    public static long lastActiveAt;
    public static int failedAttempts;
    public static long lockoutUntil;
    public static long retryAvailableAt;

    private ViewFinder() {
    }

    // ---------------------------------------------------------------- view lookups

    public static <T extends View> T findChildViewById(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findChildView(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T find(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findView(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findViewById(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    // ---------------------------------------------------------------- secret-space session

    /** True while a token is held and has not expired. */
    public static synchronized boolean hasToken() {
        return token != null && !token.isEmpty() && System.currentTimeMillis() < tokenExpiresAt;
    }

    /** Keeps the token for expireIn seconds and forgets earlier failures. */
    public static synchronized void storeToken(long expireIn, String newToken) {
        token = newToken;
        tokenExpiresAt = System.currentTimeMillis() + expireIn * 1000L;
        lastActiveAt = 0;
        failedAttempts = 0;
        lockoutUntil = 0;
        retryAvailableAt = 0;
    }

    public static void saveToken(long expireIn, String newToken) {
        storeToken(expireIn, newToken);
    }

    public static synchronized void clearSession() {
        token = null;
        tokenExpiresAt = 0;
        lastActiveAt = 0;
    }

    /** Milliseconds until the next passcode try is allowed (lockout or backoff); 0 when allowed now. */
    public static synchronized long getRetryWaitMillis() {
        long until = Math.max(lockoutUntil, retryAvailableAt);
        long wait = until - System.currentTimeMillis();
        return wait > 0 ? wait : 0;
    }

    // ---------------------------------------------------------------- small helpers

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** A path is hidden when its last name starts with a dot. */
    public static boolean isHidden(String path) {
        if (path == null) return false;
        String p = path;
        while (p.endsWith("/") && p.length() > 1) p = p.substring(0, p.length() - 1);
        int slash = p.lastIndexOf('/');
        String name = slash >= 0 ? p.substring(slash + 1) : p;
        return name.startsWith(".");
    }

    /** Y (relative luminance, 0..100) of the default background, L* = 50. */
    public static float backgroundLuminance() {
        double ft = (50.0 + 16.0) / 116.0;
        double ft3 = ft * ft * ft;
        double y = ft3 > 216.0 / 24389.0 ? ft3 : (116.0 * ft - 16.0) / (24389.0 / 27.0);
        return (float) (y * 100.0);
    }

    /** Errors that can no longer reach a subscriber go to RxJava's global handler. */
    public static void A(Throwable error) {
        RxJavaPlugins.onError(error);
    }

    public static void onError(Throwable error) {
        RxJavaPlugins.onError(error);
    }

    public static void reportError(Throwable error) {
        RxJavaPlugins.onError(error);
    }
}
