/*
 * Lays out a group of constraint widgets inside a virtual layout, either through a list of chain
 * builders or as a grid. captureWidgets marks the members as placed in a virtual layout.
 * addToSolver then writes their constraints: wrap modes 0, 1 and 3 hand off to the ChainBuilder
 * entries in flowItems, and mode 2 builds a grid from column and row heads sized by chainSizes.
 * resolveHorizontalSize and resolveVerticalSize give a child's size on one axis and, for
 * fractional sizes, remeasure it through measureWidget, which borrows its measuring strategy from
 * the parent container.
 */
package unnamed;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.VirtualLayout;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;

import java.util.ArrayList;

public final class FlowWidget extends VirtualLayout {
    public int wrapMode;
    /**
     * Holds the ChainBuilder entries that addToSolver applies in wrap modes 0, 1 and 3; mode 0
     * uses only the first entry.
     */
    public ArrayList flowItems;
    /**
     * Passed as the horizontal chain style of the column at position 0 in wrap mode 2;
     * verticalPadding plays the same part for the row at position 0.
     */
    public int horizontalPadding;
    public int verticalPadding;
    public int startPadding;
    public int endPadding;
    public int paddingTop;
    public int paddingLeft;
    /**
     * The four margins are used in wrap mode 2 to join the outer column and row heads to this
     * layout's matching edges.
     */
    public int topMargin;
    public int bottomMargin;
    public int leftMargin;
    public int rightMargin;
    /**
     * Number of leading entries in widgets whose anchors are reset before the grid is built.
     */
    public int widgetCount;
    /**
     * Entry 0 is the number of columns and entry 1 the number of rows in wrap mode 2.
     */
    public int[] chainSizes;
    /**
     * Column heads: every other visible cell in a column copies its head's left and right anchors.
     */
    public ConstraintWidget[] horizontalChains;
    /**
     * Row heads: every other visible cell in a row copies its head's top and bottom anchors.
     */
    public ConstraintWidget[] verticalChains;
    /**
     * Grid cells, read row by row unless orientation is 1, which reads them column by column.
     */
    public ConstraintWidget[] widgets;
    public int maxWidth;
    public int maxHeight;
    public int maxLines;
    public int maxColumns;
    public int maxElements;
    public int rowCount;
    public int columnCount;
    /**
     * Bias of the column chain; it is mirrored to 1 minus the bias for right-to-left layouts,
     * while verticalBias is always used as is.
     */
    public float horizontalBias;
    public float verticalBias;
    public float verticalWeight;
    public float horizontalWeight;
    public float verticalSpacing;
    public float horizontalSpacing;
    /**
     * Margins placed between neighbouring row heads and between neighbouring column heads.
     */
    public int verticalGap;
    public int horizontalGap;
    public int orientation;
    /**
     * One request and result object reused on each measureWidget call, so each call overwrites the
     * previous results.
     */
    public BasicMeasure.Measure measurer;
    /**
     * Filled from the parent container on first use and kept for later measurements.
     */
    public BasicMeasure.Measurer strategy;
    public boolean layoutDirty;

    @Override
    public final void captureWidgets() {
        for (int i = 0; i < mWidgetsCount; ++i) {
            ConstraintWidget widget = mWidgets[i];
            // Null slots among the first mWidgetsCount entries are skipped.
            if (widget == null) continue;
            widget.setInVirtualLayout(true);
        }
    }

    /**
     * Only a match-constraint height is resolved specially; any other vertical behavior returns
     * the current height. Default type 0 returns 0, type 1 returns the current height, type 2 is a
     * fraction of otherDimension and type 3 derives the height from the width and the ratio.
     */
    public final int resolveVerticalSize(ConstraintWidget widget, int otherDimension) {

        if (widget == null) {
            return 0;
        }
        ConstraintWidget.DimensionBehaviour[] behaviors = widget.mListDimensionBehaviors;
        ConstraintWidget.DimensionBehaviour verticalBehavior = behaviors[1];
        if (verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            int verticalType = widget.mMatchConstraintDefaultHeight;
            if (verticalType == 0) {
                return 0;
            }
            if (verticalType == 2) {
                // Example: an otherDimension of 400 with a fraction of 0.25 gives 100.
                int size = (int)((float)otherDimension * widget.mMatchConstraintPercentHeight);
                if (size != widget.getHeight()) {
                    widget.setMeasureRequested(true);
                    ConstraintWidget.DimensionBehaviour horizontalBehavior = behaviors[0];
                    // When the fractional size differs from the current height, the widget is
                    // remeasured with that height fixed, keeping its horizontal behavior and
                    // current width, so its stored size is refreshed before the size is returned.
                    measureWidget(widget, horizontalBehavior, widget.getWidth(), ConstraintWidget.DimensionBehaviour.FIXED, size);
                }
                return size;
            }
            if (verticalType == 1) {
                return widget.getHeight();
            }
            if (verticalType == 3) {
                // Adding 0.5 before truncating rounds the result: a width of 33 with a ratio of
                // 1.5 gives 49.5 + 0.5, which is 50.
                return (int)((float)widget.getWidth() * widget.mDimensionRatio + 0.5f);
            }
        }
        return widget.getHeight();
    }

    /**
     * Mirrors resolveVerticalSize for width: type 2 scales otherDimension (300 × 0.5 gives 150),
     * and type 3 rounds height × ratio (20 × 2.0 + 0.5 is truncated to 40).
     */
    public final int resolveHorizontalSize(ConstraintWidget widget, int otherDimension) {
        if (widget == null) {
            return 0;
        }
        ConstraintWidget.DimensionBehaviour[] behaviors = widget.mListDimensionBehaviors;
        ConstraintWidget.DimensionBehaviour horizontalBehavior = behaviors[0];
        if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            int horizontalType = widget.mMatchConstraintDefaultWidth;
            if (horizontalType == 0) {
                return 0;
            }
            if (horizontalType == 2) {
                int size = (int)((float)otherDimension * widget.mMatchConstraintPercentWidth);
                if (size != widget.getWidth()) {
                    widget.setMeasureRequested(true);
                    ConstraintWidget.DimensionBehaviour verticalBehavior = behaviors[1];
                    // When the fractional width differs from the current one, the widget is
                    // remeasured with that width fixed, keeping its vertical behavior and current
                    // height.
                    measureWidget(widget, ConstraintWidget.DimensionBehaviour.FIXED, size, verticalBehavior, widget.getHeight());
                }
                return size;
            }
            else if (horizontalType == 1) {
                return widget.getWidth();
            }
            else if (horizontalType == 3) {
                return (int)((float)widget.getHeight() * widget.mDimensionRatio + 0.5f);
            }
        }
        return widget.getWidth();
    }

    /**
     * Writes both behaviors and dimensions into the shared measurer object, runs the strategy on
     * it, and copies the measured width, height, baseline flag and baseline distance back onto the
     * widget.
     */
    public final void measureWidget(ConstraintWidget widget,
                               ConstraintWidget.DimensionBehaviour horizontalBehavior, int horizontalDimension,
                               ConstraintWidget.DimensionBehaviour verticalBehavior, int verticalDimension) {

        BasicMeasure.Measurer strategy;
        BasicMeasure.Measure measure = this.measurer;
        // Take the measuring strategy from the enclosing containers until one is found.
        while (true) {
            if ((strategy = this.strategy) != null) {
                break;
            }
            ConstraintWidgetContainer parent = (ConstraintWidgetContainer) getParent();
            if (parent == null) {
                break;
            }
            // The parent's measurer is cached in this.strategy, and the next pass of the loop
            // picks it up and breaks.
            this.strategy = parent.getMeasurer();
        }
        measure.horizontalBehavior = horizontalBehavior;
        measure.verticalBehavior = verticalBehavior;
        measure.horizontalDimension = horizontalDimension;
        measure.verticalDimension = verticalDimension;
        strategy.measure(widget, measure);
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.setHasBaseline(measure.measuredHasBaseline);
        widget.setBaselineDistance(measure.measuredBaseline);
    }

    @Override
    public final void addToSolver(LinearSystem container, boolean rtl) {

        ArrayList info = flowItems;
        // The base class adds its constraints first, and the flow constraints below are added
        // after them.
        super.addToSolver(container, rtl);
        boolean isRtl = false;
        // Right-to-left is taken from the parent container; with no parent the layout is treated
        // as left-to-right.
        ConstraintWidgetContainer constraintWidgetContainer = (ConstraintWidgetContainer) getParent();
        if (constraintWidgetContainer != null && constraintWidgetContainer.isRtl()) {
            isRtl = true;
        }
        int wrapMode = this.wrapMode;
        // Mode 0 applies only the first builder, marked as both first and last. Modes 1 and 3
        // apply every builder in order. Mode 2 builds the grid, and any other value adds nothing
        // beyond the base class.
        if (wrapMode != 0) {
            if (wrapMode != 1) {
                if (wrapMode != 2) {
                    if (wrapMode == 3) {
                        int count = info.size();
                        for (int index = 0; index < count; ++index) {
                            ChainBuilder builder = (ChainBuilder)info.get(index);
                            // Each builder gets its position and whether it is the final one; with
                            // 3 builders the third call passes index 2 and true.
                            builder.applyChain(index, isRtl, index == count - 1);
                        }
                    }
                } else if (chainSizes != null && horizontalChains != null && verticalChains != null) {
                    for (int i = 0; i < widgetCount; ++i) {
                        ConstraintWidget widget = this.widgets[i];
                        // Anchors are cleared first, so only the connections made below remain on
                        // each grid cell.
                        widget.resetAnchors();
                    }
                    int[] ints = chainSizes;
                    int lastHorizontalChain = ints[0];
                    int lastVerticalChain = ints[1];
                    float horizontalGuidelinePosition = horizontalBias;

                    // Previous visible widget; shared by the column and the row pass.
                    ConstraintWidget testWidget = null;
                    for (int i = 0; i < lastHorizontalChain; ++i) {
                        int offset;
                        // For right-to-left, position i takes the column head from the other end;
                        // with 3 columns, i = 0 reads head 2, and a bias of 0.2 becomes 0.8.
                        if (isRtl) {
                            offset = lastHorizontalChain - i - 1;
                            horizontalGuidelinePosition = 1.0f - horizontalBias;
                        } else {
                            offset = i;
                        }

                        ConstraintWidget horizontalLefts = horizontalChains[offset];
                        if (horizontalLefts != null) {
                            ConstraintAnchor horizontalLeftConstraints = horizontalLefts.mLeft;
                            // 8 is the gone visibility
                            if (horizontalLefts.getVisibility() != 8) {
                                // The head at position 0 joins the layout's left edge and carries
                                // the chain style and bias; the head at the last position joins
                                // the right edge.
                                if (i == 0) {
                                    horizontalLefts.connect(horizontalLeftConstraints, mLeft, leftMargin);
                                    horizontalLefts.setHorizontalChainStyle(horizontalPadding);
                                    horizontalLefts.setHorizontalBiasPercent(horizontalGuidelinePosition);
                                }
                                if (i == lastHorizontalChain - 1) {
                                    horizontalLefts.connect(horizontalLefts.mRight, mRight, rightMargin);
                                }
                                // The new head's left is joined to the previous visible head's
                                // right with horizontalGap, and that right is joined back to the
                                // new head with no margin, forming a two-way chain link. Gone
                                // heads are skipped, so their neighbours link to each other
                                // directly.
                                if (i > 0 && testWidget != null) {
                                    ConstraintAnchor previousRight = testWidget.mRight;
                                    horizontalLefts.connect(horizontalLeftConstraints, previousRight, horizontalGap);
                                    testWidget.connect(previousRight, horizontalLeftConstraints, 0);
                                }
                                testWidget = horizontalLefts;
                            }
                        }
                    }
                    // Rows are chained top to bottom in the same way, with no right-to-left
                    // reversal, using topMargin, bottomMargin, verticalGap and verticalBias.
                    for (int i = 0; i < lastVerticalChain; ++i) {
                        ConstraintWidget topStarts = verticalChains[i];
                        if (topStarts != null) {
                            ConstraintAnchor lastTopStartConstraint = topStarts.mTop;
                            if (topStarts.getVisibility() != 8) {
                                if (i == 0) {
                                    topStarts.connect(lastTopStartConstraint, mTop, topMargin);
                                    topStarts.setVerticalChainStyle(verticalPadding);
                                    topStarts.setVerticalBiasPercent(verticalBias);
                                }
                                if (i == lastVerticalChain - 1) {
                                    topStarts.connect(topStarts.mBottom, mBottom, bottomMargin);
                                }
                                if (i > 0 && testWidget != null) {
                                    ConstraintAnchor startTopStartConstraint = testWidget.mBottom;
                                    topStarts.connect(lastTopStartConstraint, startTopStartConstraint, verticalGap);
                                    testWidget.connect(startTopStartConstraint, lastTopStartConstraint, 0);
                                }
                                testWidget = topStarts;
                            }
                        }
                    }

                    for (int i = 0; i < lastHorizontalChain; ++i) {
                        for (int j = 0; j < lastVerticalChain; ++j) {
                            // With 3 columns, column 1 of row 2 is index 2 × 3 + 1 = 7. With
                            // orientation 1 and 4 rows, the same cell is index 1 × 4 + 2 = 6.
                            int index = j * lastHorizontalChain + i;
                            if (orientation == 1) {
                                index = i * lastVerticalChain + j;
                            }

                            ConstraintWidget widget = null;
                            ConstraintWidget[] children = this.widgets;
                            // An index past the end of widgets leaves that grid slot empty.
                            if (index < children.length) {
                                widget = children[index];
                            }
                            if (widget != null) {
                                if (widget.getVisibility() != 8) {
                                    ConstraintWidget horizontalChainReference = horizontalChains[i];
                                    ConstraintWidget verticalChainReference = verticalChains[j];
                                    // A head is not connected to itself, so it keeps the chain
                                    // connections made above.
                                    if (widget != horizontalChainReference) {
                                        widget.connect(widget.mLeft, horizontalChainReference.mLeft, 0);
                                        widget.connect(widget.mRight, horizontalChainReference.mRight, 0);
                                    }
                                    if (widget != verticalChainReference) {
                                        widget.connect(widget.mTop, verticalChainReference.mTop, 0);
                                        widget.connect(widget.mBottom, verticalChainReference.mBottom, 0);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                int count = info.size();
                for (int index = 0; index < count; ++index) {
                    ChainBuilder builder = (ChainBuilder)info.get(index);
                    builder.applyChain(index, isRtl, index == count - 1);
                }
            }
        } else if (info.size() > 0) {
            ChainBuilder builder = (ChainBuilder)info.get(0);
            builder.applyChain(0, isRtl, true);
        }
        // Cleared once constraints are written, including for wrap modes that add none.
        layoutDirty = false;
    }
}
