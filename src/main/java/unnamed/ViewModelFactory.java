/*
 * Creates the view model chosen at construction: kind 1 gives StateViewModel, kind 0 gives
 * androidx.fragment.app.o built with true, and any other kind gives NavControllerViewModel. Each
 * call returns a new instance.
 */
package unnamed;

import androidx.navigation.NavControllerViewModel;

public final class ViewModelFactory implements ModelFactory {
    public final byte kind;

    public ViewModelFactory(final byte kind) {
        this.kind = kind;
    }

    @Override
    public final AbstractAdapterHolder create(final Class cls) {
        switch (kind) {
            default: {
                return new NavControllerViewModel();
            }
            case 1: {
                return new StateViewModel();
            }
            case 0: {
                return new androidx.fragment.app.o(true);
            }
        }
    }
}
