/*
 * Groups a run of consecutive widgets from a FlowWidget's widgets array into one line, a row when
 * orientation is 0 and a column otherwise, and then wires the anchors that make it a chain.
 * Callers construct or configure() a builder and feed widgets in array order through addWidget.
 * addWidget sums main-axis sizes plus gaps and keeps the largest cross-size widget as first.
 * getWidth and getHeight report the line's extent, and distributeMatchSize shares spare space
 * among match-constraint widgets and re-sums. applyChain finally resets and connects the widgets
 * from firstIndex to firstIndex + widgetCount - 1.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public final class ChainBuilder
{
    /**
     * Supplies the widgets array, gaps, chain styles, biases and alignment modes read throughout.
     */
    public final FlowWidget container;
    /**
     * The widget with the largest cross-axis size so far. applyChain aligns the other widgets to
     * it and uses it to carry the chain that links this line to its neighbours.
     */
    public ConstraintWidget first;
    /**
     * Cross-axis size of first, used only in the comparison that picks first.
     */
    public int largestSize;
    /**
     * In a row, the running sum of widths plus one gap per non-gone widget; in a column, the width
     * of first.
     */
    public int mainSize;
    /**
     * In a row, the height of first; in a column, the running sum of heights plus one gap per
     * non-gone widget.
     */
    public int crossSize;
    /**
     * Index in container.widgets of this line's first widget; applyChain and distributeMatchSize
     * read widgets from here onward.
     */
    public int firstIndex;
    public int widgetCount;
    /**
     * Number of widgets whose main-axis dimension is MATCH_CONSTRAINT; these add 0 to the main sum
     * until distributeMatchSize measures them.
     */
    public int matchCount;
    /**
     * 0 lays the line out horizontally; any other value lays it out vertically.
     */
    public int orientation;

    /**
     * startAnchor and endAnchor bound the line's left and right edges, and startTarget and
     * endTarget bound its top and bottom, in both orientations.
     */
    public ConstraintAnchor startAnchor;

    public ConstraintAnchor startTarget;

    public ConstraintAnchor endAnchor;

    public ConstraintAnchor endTarget;

    /**
     * The four margins start as the container's margins; configure can replace them.
     */
    public int startMargin;

    public int topMargin;

    public int endMargin;

    public int bottomMargin;

    /**
     * Passed to the container's resolveHorizontalSize and resolveVerticalSize when measuring
     * widgets.
     */
    public int sizeMode;

    /**
     * Counters start at zero and first at null, so the first widget added always becomes first.
     */
    public ChainBuilder(final FlowWidget container, final int orientation, final ConstraintAnchor startAnchor, final ConstraintAnchor startTarget, final ConstraintAnchor endAnchor, final ConstraintAnchor endTarget, final int sizeMode) {
        this.container = container;
        this.first = null;
        this.largestSize = 0;
        this.mainSize = 0;
        this.crossSize = 0;
        this.firstIndex = 0;
        this.widgetCount = 0;
        this.matchCount = 0;
        this.orientation = orientation;
        this.startAnchor = startAnchor;
        this.startTarget = startTarget;
        this.endAnchor = endAnchor;
        this.endTarget = endTarget;
        this.startMargin = container.leftMargin;
        this.topMargin = container.topMargin;
        this.endMargin = container.rightMargin;
        this.bottomMargin = container.bottomMargin;
        this.sizeMode = sizeMode;
    }

    /**
     * Only updates totals and does not store the widget, so callers must add widgets in array
     * order starting at firstIndex; applyChain finds them by index. Example: in a row with
     * horizontalGap 8, adding visible widgets 40 and 60 wide gives mainSize 48 + 68 = 116.
     */
    public final void addWidget(final ConstraintWidget widget) {
        final int orientation = this.orientation;
        final int sizeMode = this.sizeMode;
        final FlowWidget container = this.container;
        int largestSize;
        if (orientation == 0) {
            final int horizontalSize = container.resolveHorizontalSize(widget, sizeMode);
            int width;
            if (widget.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                ++this.matchCount;
                width = 0;
            } else {
                width = horizontalSize;
            }
            final int horizontalGap = container.horizontalGap;
            int flowWidth;
            // Visibility 8 is gone, and a gone widget adds no gap.
            if (widget.getVisibility() != 8) {
                flowWidth = horizontalGap;
            } else {
                flowWidth = 0;
            }
            this.mainSize += flowWidth + width;
            largestSize = container.resolveVerticalSize(widget, this.sizeMode);
            // The comparison is strict, so on a tie the earlier widget stays first.
            if (this.first == null || this.largestSize < largestSize) {
                this.first = widget;
                this.largestSize = largestSize;
                this.crossSize = largestSize;
            }
        } else {
            // In a column, first is chosen by width instead of height.
            largestSize = container.resolveHorizontalSize(widget, sizeMode);
            final int verticalSize = container.resolveVerticalSize(widget, this.sizeMode);
            int mainSize;
            if (widget.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                ++this.matchCount;
                mainSize = 0;
            } else {
                mainSize = verticalSize;
            }
            final int verticalGap = container.verticalGap;
            int horizontalGap2;
            if (widget.getVisibility() != 8) {
                horizontalGap2 = verticalGap;
            } else {
                horizontalGap2 = 0;
            }
            this.crossSize += horizontalGap2 + mainSize;
            if (this.first == null || this.largestSize < largestSize) {
                this.first = widget;
                this.largestSize = largestSize;
                this.mainSize = largestSize;
            }
        }
        ++this.widgetCount;
    }

    /**
     * chainIndex 0 marks the first line, isLast the last line, and reverse walks the line from the
     * other end. Every widget's anchors are reset before reconnecting, so a repeated call does not
     * stack old connections.
     */
    public final void applyChain(final int chainIndex, final boolean reverse, final boolean isLast) {
        for (int i = 0; i < this.widgetCount; ++i) {
            final int firstIndex = this.firstIndex + i;
            final FlowWidget container = this.container;
            // Indices past container.widgetCount end the loop, so a line never reads beyond the
            // widgets the container holds.
            if (firstIndex >= container.widgetCount) {
                break;
            }
            final ConstraintWidget childWidget = container.widgets[firstIndex];
            if (childWidget != null) {
                childWidget.resetAnchors();
            }
        }
        // Nothing is connected when the line is empty or no widget has set first.
        if (this.widgetCount != 0) {
            if (this.first != null) {
                // True only when this line is both the first and the last line.
                final boolean singleChain = isLast && chainIndex == 0;
                // firstVisible and lastVisible hold iteration steps j, not array positions, of the
                // first and last widgets with visibility 0; both stay -1 when no widget is
                // visible.
                int firstVisible = -1;
                int lastVisible = -1;
                for (int j = 0; j < this.widgetCount; ++j) {
                    int position;
                    if (reverse) {
                        position = this.widgetCount - 1 - j;
                    } else {
                        position = j;
                    }
                    final int firstIndex2 = this.firstIndex + position;
                    final FlowWidget container2 = this.container;
                    if (firstIndex2 >= container2.widgetCount) {
                        break;
                    }
                    final ConstraintWidget childWidget2 = container2.widgets[firstIndex2];
                    if (childWidget2 != null && childWidget2.getVisibility() == 0) {
                        if (firstVisible == -1) {
                            firstVisible = j;
                        }
                        lastVisible = j;
                    }
                }
                final int orientation = this.orientation;
                final ConstraintWidget first = this.first;
                if (orientation == 0) {
                    // In a row, first carries the vertical chain that stacks rows. Its top goes to
                    // startTarget, with verticalGap added after the first row, and only the last
                    // row's bottom reaches endTarget.
                    first.setVerticalChainStyle(this.container.verticalPadding);
                    final ConstraintAnchor firstTop = first.mTop;
                    final ConstraintAnchor firstBottom = first.mBottom;
                    final int topMargin = this.topMargin;
                    int topOffset;
                    if (chainIndex > 0) {
                        topOffset = this.container.verticalGap + topMargin;
                    } else {
                        topOffset = topMargin;
                    }
                    firstTop.connect(this.startTarget, topOffset);
                    if (isLast) {
                        firstBottom.connect(this.endTarget, this.bottomMargin);
                    }
                    if (chainIndex > 0) {
                        // Links the previous row's reference widget back to this row's first,
                        // giving the two-way connection a chain needs.
                        this.startTarget.mOwner.mBottom.connect(firstTop, 0);
                    }
                    // Widget whose baseline the others align to
                    ConstraintWidget childWidget3 = null;
                    findBaseline:
                    {
                        // Baseline alignment applies only when columnCount is 3. If first has no
                        // baseline, the first widget in walk order that has one is used; otherwise
                        // first is used.
                        if (this.container.columnCount != 3 || first.hasBaseline()) {
                            childWidget3 = first;
                            break findBaseline;
                        }
                        for (int k = 0; k < this.widgetCount; ++k) {
                            int position;
                            if (reverse) {
                                position = this.widgetCount - 1 - k;
                            } else {
                                position = k;
                            }
                            final int firstIndex3 = this.firstIndex + position;
                            final FlowWidget container3 = this.container;
                            if (firstIndex3 >= container3.widgetCount) {
                                break;
                            }
                            final ConstraintWidget childWidget4 = container3.widgets[firstIndex3];
                            if (childWidget4.hasBaseline()) {
                                childWidget3 = childWidget4;
                                break findBaseline;
                            }
                        }
                        childWidget3 = first;
                    }
                    ConstraintWidget childWidget5 = null;
                    // Walks the row in display order; with reverse, step 0 maps to the last array
                    // position.
                    for (int j = 0; j < this.widgetCount; ++j) {
                        int position;
                        if (reverse) {
                            position = this.widgetCount - 1 - j;
                        } else {
                            position = j;
                        }
                        final int firstIndex4 = this.firstIndex + position;
                        final FlowWidget container4 = this.container;
                        if (firstIndex4 >= container4.widgetCount) {
                            // Returning here ends applyChain, because nothing follows this loop in
                            // the row branch.
                            return;
                        }
                        final ConstraintWidget childWidget6 = container4.widgets[firstIndex4];
                        if (childWidget6 != null) {
                            final ConstraintAnchor top = childWidget6.mTop;
                            final ConstraintAnchor bottom = childWidget6.mBottom;
                            final ConstraintAnchor left = childWidget6.mLeft;
                            // The first widget shown (j 0) starts at startAnchor, and the last
                            // shown (j == widgetCount - 1) ends at endAnchor.
                            if (j == 0) {
                                childWidget6.connect(left, this.startAnchor, this.startMargin);
                            }
                            // The row's chain style and bias go on the widget at firstIndex,
                            // whatever its display step. Reversing flips the bias, for example 0.3
                            // becomes 0.7.
                            if (position == 0) {
                                final int horizontalPadding = this.container.horizontalPadding;
                                float horizontalBias = this.container.horizontalBias;
                                if (reverse) {
                                    horizontalBias = 1.0f - horizontalBias;
                                }
                                int horizontalSpacing;
                                // The first line uses maxWidth and horizontalWeight, and the last
                                // line uses paddingLeft and horizontalSpacing, when those values
                                // are not -1; otherwise horizontalPadding and horizontalBias
                                // apply.
                                if (this.firstIndex == 0 && this.container.maxWidth != -1) {
                                    horizontalSpacing = this.container.maxWidth;
                                    horizontalBias = this.container.horizontalWeight;
                                    if (reverse) {
                                        horizontalSpacing = this.container.maxWidth;
                                        horizontalBias = 1.0f - horizontalBias;
                                    }
                                } else if (isLast && this.container.paddingLeft != -1) {
                                    horizontalSpacing = this.container.paddingLeft;
                                    horizontalBias = this.container.horizontalSpacing;
                                    if (reverse) {
                                        horizontalSpacing = this.container.paddingLeft;
                                        horizontalBias = 1.0f - horizontalBias;
                                    }
                                } else {
                                    horizontalSpacing = horizontalPadding;
                                }
                                childWidget6.setHorizontalChainStyle(horizontalSpacing);
                                childWidget6.setHorizontalBiasPercent(horizontalBias);
                            }
                            if (j == this.widgetCount - 1) {
                                childWidget6.connect(childWidget6.mRight, this.endAnchor, this.endMargin);
                            }
                            // Each widget after the first links both ways with its predecessor:
                            // its left goes to the previous right with horizontalGap, and the
                            // previous right comes back with 0. These paired links form the
                            // horizontal chain.
                            if (childWidget5 != null) {
                                final ConstraintAnchor previousRight = childWidget5.mRight;
                                left.connect(previousRight, this.container.horizontalGap);
                                // When earlier widgets are gone, the first visible widget's link
                                // margin becomes startMargin instead of the gap. At step
                                // lastVisible + 1, the last visible widget's right link takes
                                // endMargin. Example: step 0 gone and steps 1 to 3 visible give
                                // firstVisible 1.
                                if (j == firstVisible) {
                                    final int startMargin = this.startMargin;
                                    if (left.isConnected()) {
                                        left.mMargin = startMargin;
                                    }
                                }
                                previousRight.connect(left, 0);
                                if (j == lastVisible + 1) {
                                    final int endMargin = this.endMargin;
                                    if (previousRight.isConnected()) {
                                        previousRight.mMargin = endMargin;
                                    }
                                }
                            }
                            // Aligns each other widget to first on the cross axis: by baseline for
                            // mode 3, by top for 0 and by bottom for 1. Any other mode stretches
                            // the widget between startTarget and endTarget when this row is the
                            // only line, and otherwise pins both edges to first's.
                            if (childWidget6 != first) {
                                final int columnCount = this.container.columnCount;
                                if (columnCount == 3 && childWidget3.hasBaseline() && childWidget6 != childWidget3
                                        && childWidget6.hasBaseline()) {
                                    childWidget6.mBaseline.connect(childWidget3.mBaseline, 0);
                                } else {
                                    switch (columnCount) {
                                        case 0: {
                                            top.connect(firstTop, 0);
                                            break;
                                        }
                                        case 1: {
                                            bottom.connect(firstBottom, 0);
                                            break;
                                        }
                                        default: {
                                            if (singleChain) {
                                                top.connect(this.startTarget, this.topMargin);
                                                bottom.connect(this.endTarget, this.bottomMargin);
                                                break;
                                            }
                                            top.connect(firstTop, 0);
                                            bottom.connect(firstBottom, 0);
                                            break;
                                        }
                                    }
                                }
                            }
                            childWidget5 = childWidget6;
                        }
                    }
                    return;
                }
                // In a column, first carries the horizontal chain between columns, with
                // horizontalGap added to startMargin for every column after the first.
                first.setHorizontalChainStyle(this.container.horizontalPadding);
                final ConstraintAnchor firstLeft = first.mLeft;
                final ConstraintAnchor firstRight = first.mRight;
                final int startMargin2 = this.startMargin;
                int startOffset;
                if (chainIndex > 0) {
                    startOffset = startMargin2 + this.container.horizontalGap;
                } else {
                    startOffset = startMargin2;
                }
                // With reverse, columns run right to left: first's right goes to endAnchor, and
                // only the last column's left reaches startAnchor with endMargin. Later columns
                // link back through endAnchor's owner.
                if (reverse) {
                    firstRight.connect(this.endAnchor, startOffset);
                    if (isLast) {
                        firstLeft.connect(this.startAnchor, this.endMargin);
                    }
                    if (chainIndex > 0) {
                        this.endAnchor.mOwner.mLeft.connect(firstRight, 0);
                    }
                }
                else {
                    firstLeft.connect(this.startAnchor, startOffset);
                    if (isLast) {
                        firstRight.connect(this.endAnchor, this.endMargin);
                    }
                    if (chainIndex > 0) {
                        this.startAnchor.mOwner.mRight.connect(firstLeft, 0);
                    }
                }
                ConstraintWidget childWidget7 = null;
                // This loop walks array order; here reverse affects only the horizontal placement.
                for (int j = 0; j < this.widgetCount; ++j) {
                    final int firstIndex5 = this.firstIndex + j;
                    final FlowWidget container5 = this.container;
                    if (firstIndex5 >= container5.widgetCount) {
                        return;
                    }
                    final ConstraintWidget childWidget8 = container5.widgets[firstIndex5];
                    if (childWidget8 != null) {
                        final ConstraintAnchor left = childWidget8.mLeft;
                        final ConstraintAnchor top = childWidget8.mTop;
                        final ConstraintAnchor right = childWidget8.mRight;
                        // The top widget (j 0) attaches to startTarget and takes the column's
                        // vertical chain style and bias. The first column uses maxHeight and
                        // verticalWeight when maxHeight is not -1, and the last column uses
                        // paddingTop and verticalSpacing when paddingTop is not -1. Other columns
                        // use verticalPadding and verticalBias.
                        if (j == 0) {
                            childWidget8.connect(top, this.startTarget, this.topMargin);
                            final int verticalPadding = this.container.verticalPadding;
                            final float verticalBias = this.container.verticalBias;
                            int chainStyle;
                            float bias;
                            if (this.firstIndex == 0 && this.container.maxHeight != -1) {
                                chainStyle = this.container.maxHeight;
                                bias = this.container.verticalWeight;
                            }
                            else if (isLast && this.container.paddingTop != -1) {
                                chainStyle = this.container.paddingTop;
                                bias = this.container.verticalSpacing;
                            }
                            else {
                                bias = verticalBias;
                                chainStyle = verticalPadding;
                            }
                            childWidget8.setVerticalChainStyle(chainStyle);
                            childWidget8.setVerticalBiasPercent(bias);
                        }
                        if (j == this.widgetCount - 1) {
                            childWidget8.connect(childWidget8.mBottom, this.endTarget, this.bottomMargin);
                        }
                        // Links neighbours vertically the same way rows do, using verticalGap. The
                        // first visible widget's link takes topMargin, and the last visible
                        // widget's link takes bottomMargin.
                        if (childWidget7 != null) {
                            final ConstraintAnchor previousBottom = childWidget7.mBottom;
                            top.connect(previousBottom, this.container.verticalGap);
                            if (j == firstVisible) {
                                final int topMargin2 = this.topMargin;
                                if (top.isConnected()) {
                                    top.mMargin = topMargin2;
                                }
                            }
                            previousBottom.connect(top, 0);
                            if (j == lastVisible + 1) {
                                final int bottomMargin = this.bottomMargin;
                                if (previousBottom.isConnected()) {
                                    previousBottom.mMargin = bottomMargin;
                                }
                            }
                        }
                        if (childWidget8 != first) {
                            // rowCount picks the horizontal alignment to first. With reverse, 0
                            // aligns right edges, 1 aligns left edges and 2 aligns both. Without
                            // reverse, 0 is left and 1 is right, and 2 stretches between
                            // startAnchor and endAnchor for a single column. Other values leave
                            // the cross axis unconnected.
                            if (reverse) {
                                switch (this.container.rowCount) {
                                    case 0: {
                                        right.connect(firstRight, 0);
                                        break;
                                    }
                                    case 1: {
                                        left.connect(firstLeft, 0);
                                        break;
                                    }
                                    case 2: {
                                        left.connect(firstLeft, 0);
                                        right.connect(firstRight, 0);
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }
                            else {
                                switch (this.container.rowCount) {
                                    case 0: {
                                        left.connect(firstLeft, 0);
                                        break;
                                    }
                                    case 1: {
                                        right.connect(firstRight, 0);
                                        break;
                                    }
                                    case 2: {
                                        if (singleChain) {
                                            left.connect(this.startAnchor, this.startMargin);
                                            right.connect(this.endAnchor, this.endMargin);
                                            break;
                                        }
                                        left.connect(firstLeft, 0);
                                        right.connect(firstRight, 0);
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                            }
                        }
                        childWidget7 = childWidget8;
                    }
                }
                return;
            }
        }
    }

    /**
     * A column's crossSize includes a trailing gap, so one verticalGap is subtracted; for example,
     * heights 20 and 30 with gap 4 sum to 58 and give 54.
     */
    public final int getHeight() {
        int n;
        if (this.orientation == 1) {
            n = this.crossSize - this.container.verticalGap;
        } else {
            n = this.crossSize;
        }
        return n;
    }

    /**
     * A row's mainSize includes a trailing gap, so one horizontalGap is subtracted; for example,
     * widths 40 and 60 with gap 8 sum to 116 and give 108.
     */
    public final int getWidth() {
        int n;
        if (this.orientation == 0) {
            n = this.mainSize - this.container.horizontalGap;
        } else {
            n = this.mainSize;
        }
        return n;
    }

    /**
     * Splits size equally by integer division, so 100 over 3 widgets gives 33 each and leaves 1
     * unused. Only match-constraint widgets whose default match mode is 0 are remeasured as FIXED
     * at that share, and each keeps its other axis. Nothing happens when matchCount is 0.
     */
    public final void distributeMatchSize(final int size) {
        if (this.matchCount != 0) {
            final int widgetCount = this.widgetCount;
            final int share = size / this.matchCount;
            for (int i = 0; i < widgetCount; ++i) {
                final int firstIndex = this.firstIndex + i;
                final FlowWidget container = this.container;
                if (firstIndex >= container.widgetCount) {
                    break;
                }
                final ConstraintWidget childWidget = container.widgets[firstIndex];
                if (this.orientation == 0) {
                    if (childWidget != null && childWidget.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                        if (childWidget.mMatchConstraintDefaultWidth == 0) {
                            this.container.measureWidget(childWidget, ConstraintWidget.DimensionBehaviour.FIXED, share, childWidget.mListDimensionBehaviors[1], childWidget.getHeight());
                        }
                    }
                }
                else if (childWidget != null && childWidget.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && childWidget.mMatchConstraintDefaultHeight == 0) {
                    this.container.measureWidget(childWidget, childWidget.mListDimensionBehaviors[0], childWidget.getWidth(), ConstraintWidget.DimensionBehaviour.FIXED, share);
                }
            }
            // Totals are rebuilt because remeasuring changed sizes, while matchCount is kept. In a
            // row the main sum uses the measured getWidth() instead of resolveHorizontalSize.
            this.mainSize = 0;
            this.crossSize = 0;
            this.first = null;
            this.largestSize = 0;
            final int widgetCount2 = this.widgetCount;
            for (int i = 0; i < widgetCount2; ++i) {
                final int firstIndex2 = this.firstIndex + i;
                final FlowWidget container2 = this.container;
                if (firstIndex2 >= container2.widgetCount) {
                    break;
                }
                final ConstraintWidget childWidget2 = container2.widgets[firstIndex2];
                if (this.orientation == 0) {
                    final int width = childWidget2.getWidth();
                    int flowWidth;
                    if (childWidget2.getVisibility() == 8) {
                        flowWidth = 0;
                    } else {
                        flowWidth = this.container.horizontalGap;
                    }
                    this.mainSize += width + flowWidth;
                    final int resolveVerticalSize = this.container.resolveVerticalSize(childWidget2, this.sizeMode);
                    if (this.first == null || this.largestSize < resolveVerticalSize) {
                        this.first = childWidget2;
                        this.largestSize = resolveVerticalSize;
                        this.crossSize = resolveVerticalSize;
                    }
                } else {
                    final int resolveHorizontalSize = this.container.resolveHorizontalSize(childWidget2, this.sizeMode);
                    final int resolveVerticalSize2 = this.container.resolveVerticalSize(childWidget2, this.sizeMode);
                    int verticalGap;
                    if (childWidget2.getVisibility() == 8) {
                        verticalGap = 0;
                    } else {
                        verticalGap = this.container.verticalGap;
                    }
                    this.crossSize += resolveVerticalSize2 + verticalGap;
                    if (this.first == null || this.largestSize < resolveHorizontalSize) {
                        this.first = childWidget2;
                        this.largestSize = resolveHorizontalSize;
                        this.mainSize = resolveHorizontalSize;
                    }
                }
            }
        }
    }

    /**
     * Replaces orientation, anchors, margins and sizeMode so the builder can be reused; counts,
     * firstIndex and first keep their values.
     */
    public final void configure(final int orientation, final ConstraintAnchor startAnchor, final ConstraintAnchor startTarget, final ConstraintAnchor endAnchor, final ConstraintAnchor endTarget, final int startMargin, final int topMargin, final int endMargin, final int bottomMargin, final int sizeMode) {
        this.orientation = orientation;
        this.startAnchor = startAnchor;
        this.startTarget = startTarget;
        this.endAnchor = endAnchor;
        this.endTarget = endTarget;
        this.startMargin = startMargin;
        this.topMargin = topMargin;
        this.endMargin = endMargin;
        this.bottomMargin = bottomMargin;
        this.sizeMode = sizeMode;
    }
}
