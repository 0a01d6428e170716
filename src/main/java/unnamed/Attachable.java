package unnamed;

import org.reactivestreams.Subscriber;

/**
 * A source that has a label and hands its values to a subscriber that attaches to it.
 */
public interface Attachable {
    String getLabel();

    void attach(Subscriber subscriber);
}
