package unnamed;

/**
 * Something that performs its accessibility action when its view is clicked.
 */
public interface AccessibilityTarget {
    void performAction();
}
