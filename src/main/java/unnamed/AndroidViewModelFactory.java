/*
 * Creates ViewModel instances. Classes extending AndroidViewModel get an Application through their
 * public single-Application-argument constructor, and other classes are left to
 * NewInstanceFactory. The application comes from the constructor field when set, otherwise from
 * the CreationExtras under APPLICATION_KEY. create(Class) alone can only use the field. Reflection
 * failures in createViewModel go to AppLog.throwRuntime with the class and the cause.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Factory used to construct {@link AndroidViewModel}.
 */
public final class AndroidViewModelFactory extends androidx.lifecycle.ViewModelProvider.NewInstanceFactory {
    @Nullable
    public static AndroidViewModelFactory instance;
    /**
     * May be null; when it is, only the two-argument create can build an AndroidViewModel.
     */
    public final Application application;

    /**
     * Creates a new instance of the {@code AndroidViewModelFactory}.
     *
     * @param application an application to pass in {@link AndroidViewModel}
     */
    public AndroidViewModelFactory(Application application) {
        this.application = application;
    }

    @Nullable
    @Override
    public final androidx.lifecycle.ViewModel create(@NonNull Class modelClass) {
        Application app = this.application;
        if (app != null) {
            return createViewModel(modelClass, app);
        }
        // Reached only when application is null, since this overload has no other source for an
        // Application.
        LogUtils2.throwUnsupported("AndroidViewModelFactory constructed with empty constructor works only with create(modelClass: Class<T>, extras: CreationExtras)."
        );
        return null;
    }

    @Nullable
    @Override
    public final androidx.lifecycle.ViewModel create(@NonNull Class modelClass, @NonNull androidx.lifecycle.viewmodel.CreationExtras extras) {
        if (application != null) {
            // A non-null field takes precedence over any application in the extras.
            return create(modelClass);
        }
        androidx.lifecycle.viewmodel.CreationExtras.Key key = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY;
        // Otherwise the application is looked up under APPLICATION_KEY in the extras.
        Application app = (Application) extras.get(key);
        if (app != null) {
            return createViewModel(modelClass, app);
        }
        // With no application anywhere, plain ViewModel classes still work through the no-argument
        // path, but an AndroidViewModel subclass cannot be built, so it is an argument error.
        boolean isAndroidViewModel = AndroidViewModel.class.isAssignableFrom(modelClass);
        if (!isAndroidViewModel) {
            return super.create(modelClass);
        } else {
            LogUtils2.throwIllegalArgument("CreationExtras must have an application by `APPLICATION_KEY`");
            return null;
        }
    }

    @Nullable
    public final androidx.lifecycle.ViewModel createViewModel(Class modelClass, final Application application) {
        boolean isInstanceOf = AndroidViewModel.class.isAssignableFrom(
                modelClass);
        androidx.lifecycle.ViewModel viewModel;
        if (isInstanceOf) {
            try {
                // getConstructor finds only a public constructor taking exactly one Application; a
                // subclass without one lands in NoSuchMethodException.
                Constructor constructor = modelClass.getConstructor(Application.class);
                viewModel = (androidx.lifecycle.ViewModel) constructor.newInstance(application);
            } catch (NoSuchMethodException e) {
                AppLog.throwRuntime(
                        "Cannot create an instance of ", modelClass, e);
                return null;
            } catch (IllegalAccessException e) {
                AppLog.throwRuntime(
                        "Cannot create an instance of ", modelClass, e);
                return null;
            } catch (InstantiationException e) {
                AppLog.throwRuntime(
                        "Cannot create an instance of ", modelClass, e);
                return null;
            } catch (InvocationTargetException e) {
                AppLog.throwRuntime(
                        "Cannot create an instance of ", modelClass, e);
                return null;
            }
            return viewModel;
        } else {
            // Classes that do not extend AndroidViewModel ignore the application entirely.
            return (androidx.lifecycle.ViewModel) super.create(modelClass);
        }
    }
}
