/*
 * Walks a NodeList from its first node along the next links and keeps going correctly when nodes
 * are removed during the walk. When the node it currently stands on is removed, it steps back to
 * that node's predecessor, so the following next() reads the predecessor's next link. If there is
 * no predecessor, it returns to the start state and begins again at the list's first node. When
 * the list is exhausted, next() returns null instead of throwing.
 */
package unnamed;

import java.util.Iterator;

/**
 * @describe 节点链表迭代器，遍历期间可感知节点移除
 */
public final class NodeListIterator extends NodeBase implements Iterator {
    /**
     * True before the first next() and again after the first node is removed while current.
     */
    public boolean atStart;
    public final NodeList head;
    public Node current;

    public NodeListIterator(NodeList collection){
        this.head = collection;
        this.atStart = true;
    }

    @Override
    public final void onNodeRemoved(final Node nd) {
        if (nd == this.current) {
            // Example: for the list A, B, C with current B, removing B makes A current, so next()
            // returns whatever A.next points to now.
            this.current=this.current.previous;
            this.atStart = this.current == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.atStart) {
            return this.head.first != null;
        } else {
            // A null current means the walk has ended, so there is no next node.
            return this.current != null && this.current.next != null;
        }
    }

    @Override
    public final Object next() {
        Node result;
        if (this.atStart) {
            this.atStart = false;
            result = this.head.first;
        } else {
            Node current2=this.current;
            if (current2 != null) {
                result = current2.next;
            } else {
                result = null;
            }
        }

        // Current is always the node just returned, which is what onNodeRemoved compares against.
        this.current=result;
        return this.current;
    }
}
