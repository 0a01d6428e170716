package unnamed;

/**
 * A shown popup as ForwardingTouchListener sees it: whether it shows, the view that takes the
 * forwarded touches, and dismissal.
 */
public interface Popup {
    boolean isShowing();

    ForwardingTarget getForwardingTarget();

    void dismiss();
}
