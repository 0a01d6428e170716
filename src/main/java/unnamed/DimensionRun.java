package unnamed;

/**
 * Places a guideline by linking its h_2 node to the parent's start or end node.
 */
public final class DimensionRun extends androidx.constraintlayout.core.widgets.analyzer.h {
    public DimensionRun(ChildWidget constraintWidget) {
        super(constraintWidget);
    }

    @Override
    public final void a(NodeDependency dependency) {
        androidx.constraintlayout.core.widgets.analyzer.a start = this.h_2;
        // The value is the first l entry's g times the percent, plus 0.5, then truncated. For
        // example, 1000 × 0.3 + 0.5 = 300.5 gives 300.
        if (start.c && !start.j) {
            androidx.constraintlayout.core.widgets.analyzer.a target = (androidx.constraintlayout.core.widgets.analyzer.a) start.l.get(0);
            ChildWidget constraintWidget = this.b;
            GuidelineWidget guideline = (GuidelineWidget) constraintWidget;
            start.d((int) (target.g * guideline.relativePercent + 0.5F));
        }
    }

    /**
     * Orientation 1 links to the parent's horizontal run and any other value to the vertical run.
     * Begin is checked before end, and -1 means unset.
     */
    @Override
    public final void d() {
        ChildWidget constraintWidget = this.b;
        GuidelineWidget guideline = (GuidelineWidget) constraintWidget;
        int begin = guideline.relativeBegin;
        int end = guideline.relativeEnd;
        int orientation = guideline.orientation;
        androidx.constraintlayout.core.widgets.analyzer.a start = this.h_2;
        if (orientation == 1) {
            ChildWidget constraintWidget2 = this.b;
            if (begin != -1) {
                start.l.add(constraintWidget2.parent.horizontalRun.h_2);
                this.b.parent.horizontalRun.h_2.k.add(start);
                start.f = begin;
            } else if (end != -1) {
                start.l.add(constraintWidget2.parent.horizontalRun.i);
                this.b.parent.horizontalRun.i.k.add(start);
                // The end offset is stored negated, so end 20 becomes -20.
                start.f = -end;
            } else {
                // With neither begin nor end set, the node gets its b flag and is linked to the
                // parent's i node with no offset.
                start.b = true;
                start.l.add(constraintWidget2.parent.horizontalRun.i);
                this.b.parent.horizontalRun.i.k.add(start);
            }
            addDependency(this.b.horizontalRun.h_2);
            addDependency(this.b.horizontalRun.i);
            return;
        }
        ChildWidget constraintWidget3 = this.b;
        if (begin != -1) {
            start.l.add(constraintWidget3.parent.verticalRun.h_2);
            this.b.parent.verticalRun.h_2.k.add(start);
            start.f = begin;
        } else if (end != -1) {
            start.l.add(constraintWidget3.parent.verticalRun.i);
            this.b.parent.verticalRun.i.k.add(start);
            start.f = -end;
        } else {
            start.b = true;
            start.l.add(constraintWidget3.parent.verticalRun.i);
            this.b.parent.verticalRun.i.k.add(start);
        }
        addDependency(this.b.verticalRun.h_2);
        addDependency(this.b.verticalRun.i);
    }

    /**
     * Records the link on both sides: node joins this node's k list, and this node joins node's l
     * list.
     */
    public final void addDependency(androidx.constraintlayout.core.widgets.analyzer.a node) {
        androidx.constraintlayout.core.widgets.analyzer.a start = this.h_2;
        start.k.add(node);
        node.l.add(start);
    }
}
