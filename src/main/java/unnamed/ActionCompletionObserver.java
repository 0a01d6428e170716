package unnamed;

/**
 * Runs the action only when a transition ends. Start, pause, resume and cancel do nothing, so a
 * cancelled transition never runs it.
 */
public final class ActionCompletionObserver implements TransitionListener {

    public final TaskRunnable3 action;

    public ActionCompletionObserver(TaskRunnable3 action) {
        this.action = action;
    }

    @Override
    public void onTransitionStart(Transition2 transition) {}

    @Override
    public void onTransitionPause() {}

    @Override
    public void onTransitionEnd(Transition2 transition) {action.run();}

    @Override
    public void onTransitionResume() {}

    @Override
    public void onTransitionCancel(Transition2 transition) {}

}
