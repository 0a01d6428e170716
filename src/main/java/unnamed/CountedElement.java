/*
 * Declares access to an element and its count, and requires implementers to declare toString.
 */
package unnamed;

public interface CountedElement {
    int getCount();

    Object getElement();

    @Override
    String toString();
}
