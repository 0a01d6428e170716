/*
 * Adapts a transition listener so that a TaskRunnable3 runs when the observed transition reports
 * its end. The start, pause, resume and cancel callbacks do nothing.
 */
package unnamed;

public final class ActionCompletionObserver implements androidx.transition.Transition.TransitionListener {

    /**
     * Only onTransitionEnd runs this action; no other callback touches it.
     */
    public final TaskRunnable3 action;

    public ActionCompletionObserver(TaskRunnable3 action) {
        this.action = action;
    }

    @Override
    public void onTransitionStart(androidx.transition.Transition transition) {}

    @Override
    public void onTransitionPause(androidx.transition.Transition transition) {}

    @Override
    public void onTransitionEnd(androidx.transition.Transition transition) {action.run();}

    @Override
    public void onTransitionResume(androidx.transition.Transition transition) {}

    @Override
    public void onTransitionCancel(androidx.transition.Transition transition) {}

}
