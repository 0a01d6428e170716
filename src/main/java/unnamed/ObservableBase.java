package unnamed;

/**
 * The callback registry is created lazily on the first add. Notify and remove do nothing until
 * then.
 */
public abstract class ObservableBase implements PropertyObservable {
    private transient PropertyCallbackRegistry mCallbacks;

    @Override
    public void addOnPropertyChangedCallback(PagerAdapterBase pagerAdapterBase) {
        PropertyCallbackRegistry callbacks;
        // The lock covers only reading and creating the registry. Calls on the registry run
        // outside it, so callbacks never run while this object is locked.
        synchronized (this) {
            callbacks = this.mCallbacks;
            if (callbacks == null) {
                callbacks = new PropertyCallbackRegistry(PropertyCallbackRegistry.NOTIFIER);
                this.mCallbacks = callbacks;
            }
        }
        callbacks.addCallback(pagerAdapterBase);
    }

    public void notifyChange() {
        CallbackRegistryBase callbacks;
        synchronized (this) {
            callbacks = this.mCallbacks;
            if (callbacks == null) {
                return;
            }
        }
        // Passes field id 0 to report a change not tied to one field.
        callbacks.notifyChanged(this, 0, null);
    }

    public void notifyPropertyChanged(int fieldId) {
        CallbackRegistryBase callbacks;
        synchronized (this) {
            callbacks = this.mCallbacks;
            if (callbacks == null) {
                return;
            }
        }
        callbacks.notifyChanged(this, fieldId, null);
    }

    public void removeOnPropertyChangedCallback(PagerAdapterBase pagerAdapterBase) {
        CallbackRegistryBase callbacks;
        synchronized (this) {
            callbacks = this.mCallbacks;
            if (callbacks == null) {
                return;
            }
        }
        callbacks.removeCallback(pagerAdapterBase);
    }
}
