/*
 * Data binding Observable base whose callback registry is created on first registration. The field
 * is read and created under the object's lock, while adding, removing and notifying run outside
 * it. Notifying or removing before any registration returns without doing anything.
 */
package unnamed;

import androidx.databinding.CallbackRegistry;
import androidx.databinding.Observable;
import androidx.databinding.Observable.OnPropertyChangedCallback;
import androidx.databinding.PropertyChangeRegistry;

public abstract class ObservableBase implements Observable {
    /**
     * Transient, so it is not serialized. It stays null until the first callback is added.
     */
    private transient PropertyChangeRegistry mCallbacks;

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback pagerAdapterBase) {
        PropertyChangeRegistry callbacks;
        synchronized (this) {
            callbacks = this.mCallbacks;
            if (callbacks == null) {
                callbacks = new PropertyChangeRegistry();
                this.mCallbacks = callbacks;
            }
        }
        // The local copy taken under the lock is used, so the lock is not held while the registry
        // changes.
        callbacks.add(pagerAdapterBase);
    }

    public void notifyChange() {
        CallbackRegistry callbacks;
        synchronized (this) {
            callbacks = this.mCallbacks;
            if (callbacks == null) {
                return;
            }
        }
        // Field id 0 is passed here, while notifyPropertyChanged passes the caller's id.
        callbacks.notifyCallbacks(this, 0, null);
    }

    public void notifyPropertyChanged(int fieldId) {
        CallbackRegistry callbacks;
        synchronized (this) {
            callbacks = this.mCallbacks;
            if (callbacks == null) {
                return;
            }
        }
        callbacks.notifyCallbacks(this, fieldId, null);
    }

    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback pagerAdapterBase) {
        CallbackRegistry callbacks;
        synchronized (this) {
            callbacks = this.mCallbacks;
            if (callbacks == null) {
                return;
            }
        }
        callbacks.remove(pagerAdapterBase);
    }
}
