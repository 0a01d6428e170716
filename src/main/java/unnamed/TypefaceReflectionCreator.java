/*
 * Subclass of TypefaceCompatApi26Impl that builds a Typeface through Typeface's declared
 * createFromFamiliesWithDefault method, reached by reflection.
 * obtainCreateFromFamiliesWithDefaultMethod looks the method up with a one-element array parameter
 * type. createFromFamiliesWithDefault wraps a single font family in such an array and invokes the
 * method statically.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import androidx.core.graphics.TypefaceCompatApi26Impl;

public final class TypefaceReflectionCreator extends TypefaceCompatApi26Impl {

    @Override
    public final Typeface createFromFamiliesWithDefault(Object newFallback) {
        try {
            Object families = Array.newInstance(mFontFamily, 1);
            Array.set(families, 0, newFallback);
            // Passes sans-serif as the fallback name and -1 for both int parameters; a failed call
            // is logged and returns null.
            return (Typeface) mCreateFromFamiliesWithDefault.invoke(null, families, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Logs.logError(e);
            return null;
        }
    }

    @Override
    public final Method obtainCreateFromFamiliesWithDefaultMethod(Class elementType) throws NoSuchMethodException {
        var method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                Array.newInstance(elementType, 1).getClass(), String.class, int.class, int.class);
        // setAccessible lets later invoke calls skip Java access checks on this method.
        method.setAccessible(true);
        return method;
    }
}
