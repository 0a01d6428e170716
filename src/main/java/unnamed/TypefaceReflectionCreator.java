package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TypefaceReflectionCreator extends TypefaceCreatorBase {

    @Override
    public final Typeface createTypeface(Object newFallback) {
        try {
            // The target method takes an array of families, so the single fallback is wrapped in a
            // one-element array.
            Object families = Array.newInstance(elementType, 1);
            Array.set(families, 0, newFallback);
            // Static method, hence the null receiver.
            return (Typeface) createMethod.invoke(null, families, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Logs.logError(e);
            // Callers get null when the reflective call fails.
            return null;
        }
    }

    @Override
    public final Method getCreateFromFamiliesMethod(Class elementType) throws NoSuchMethodException {
        // The parameter type must be the array class of elementType, taken here from a throwaway
        // one-element array.
        var method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                Array.newInstance(elementType, 1).getClass(), String.class, int.class, int.class);
        method.setAccessible(true);
        return method;
    }
}
