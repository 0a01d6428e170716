/*
 * Gives empty bodies for four TransitionListener callbacks, so subclasses override only the ones
 * they use.
 */
package unnamed;

public abstract class AbstractEventListener implements TransitionListener {
    @Override
    public void onUpdate(Transition2 transition2) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onChange(Transition2 transition2) {
    }
}
