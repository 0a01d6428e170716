/*
 * Holds one view's constraint description as four ConstraintSet parts (view properties, motion
 * settings, layout attributes and transform), plus a tag map and an int of flags. The constructor
 * fills each part with fixed starting values. applyTo writes the layout part onto a
 * ConstraintLayout.LayoutParams, and clone builds a fresh instance and copies selected fields
 * across. applyTo reads only layoutAttrs, so the other three parts and the flags matter only to
 * code that reads those fields directly. Every field is public, and applyTo uses whatever values
 * the layout part holds at the moment it is called.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.Arrays;
import java.util.HashMap;

public final class ConstraintState {
    /**
     * Starts empty in the constructor and is not carried over by clone, so a copy always begins
     * with its own empty map.
     */
    public HashMap tags;
    public final ConstraintSet.PropertySet typeset;
    public final ConstraintSet.Motion guide;
    public final ConstraintSet.Layout layoutAttrs;
    public final ConstraintSet.Transform transform;
    /**
     * Starts at 0 and is copied as is by clone; applyTo never reads it.
     */
    public int flags;

    /**
     * Sets every starting value explicitly instead of relying on each part's own defaults. clone
     * depends on this, because each field it does not copy keeps exactly the value set here.
     */
    public ConstraintState() {
        ConstraintSet.PropertySet propertyState = new ConstraintSet.PropertySet();
        // Visibility 0 is View.VISIBLE and alpha 1.0 is fully opaque. Progress starts as NaN,
        // which is unequal to every value including itself, so it must be tested with Float.isNaN
        // rather than ==.
        propertyState.visibility = 0;
        propertyState.mVisibilityMode = 0;
        propertyState.alpha = 1.0F;
        propertyState.mProgress = Float.NaN;
        typeset = propertyState;
        ConstraintSet.Motion motionState = new ConstraintSet.Motion();
        // -1 is the value ConstraintLayout uses for UNSET, so ids and indexes set to -1 here point
        // at nothing. The float settings that follow start as NaN for the same purpose.
        motionState.mAnimateRelativeTo = -1;
        motionState.mAnimateCircleAngleTo = 0;
        motionState.mPathMotionArc = -1;
        motionState.mMotionStagger = Float.NaN;
        motionState.mPathRotate = Float.NaN;
        motionState.mQuantizeMotionPhase = Float.NaN;
        motionState.mQuantizeMotionSteps = -1;
        motionState.mQuantizeInterpolatorString = null;
        motionState.mQuantizeInterpolatorID = -1;
        guide = motionState;
        ConstraintSet.Layout layoutState = new ConstraintSet.Layout();
        // A fresh state is not a guideline, and guideBegin, guideEnd and guidePercent all start at
        // -1, so none of the three guideline positions is chosen.
        layoutState.mIsGuideline = false;
        layoutState.guideBegin = -1;
        layoutState.guideEnd = -1;
        layoutState.guidePercent = -1.0F;
        layoutState.guidelineUseRtl = true;
        // All fifteen anchor fields from here to endToEnd start at -1, so the view is attached to
        // no sibling and not to the parent, whose id is 0 rather than -1.
        layoutState.leftToLeft = -1;
        layoutState.leftToRight = -1;
        layoutState.rightToLeft = -1;
        layoutState.rightToRight = -1;
        layoutState.topToTop = -1;
        layoutState.topToBottom = -1;
        layoutState.bottomToTop = -1;
        layoutState.bottomToBottom = -1;
        layoutState.baselineToBaseline = -1;
        layoutState.baselineToTop = -1;
        layoutState.baselineToBottom = -1;
        layoutState.startToEnd = -1;
        layoutState.startToStart = -1;
        layoutState.endToStart = -1;
        layoutState.endToEnd = -1;
        // Bias 0.5 centres the view between its two anchors on an axis once both sides of that
        // axis are constrained.
        layoutState.horizontalBias = 0.5F;
        layoutState.verticalBias = 0.5F;
        layoutState.dimensionRatio = null;
        // No circular constraint at first: target -1, radius 0 and angle 0.
        layoutState.circleConstraint = -1;
        layoutState.circleRadius = 0;
        layoutState.circleAngle = 0.0F;
        layoutState.editorAbsoluteX = -1;
        layoutState.editorAbsoluteY = -1;
        layoutState.orientation = -1;
        layoutState.leftMargin = 0;
        layoutState.rightMargin = 0;
        layoutState.topMargin = 0;
        layoutState.bottomMargin = 0;
        layoutState.endMargin = 0;
        layoutState.startMargin = 0;
        layoutState.baselineMargin = 0;
        // Gone margins start at Integer.MIN_VALUE, ConstraintLayout's GONE_UNSET, which keeps "not
        // set" apart from a real margin of 0 pixels.
        layoutState.goneLeftMargin = Integer.MIN_VALUE;
        layoutState.goneTopMargin = Integer.MIN_VALUE;
        layoutState.goneRightMargin = Integer.MIN_VALUE;
        layoutState.goneBottomMargin = Integer.MIN_VALUE;
        layoutState.goneEndMargin = Integer.MIN_VALUE;
        layoutState.goneStartMargin = Integer.MIN_VALUE;
        layoutState.goneBaselineMargin = Integer.MIN_VALUE;
        // Weights of -1 leave chain space unweighted, and chain style 0 is ConstraintLayout's
        // default spread style.
        layoutState.verticalWeight = -1.0F;
        layoutState.horizontalWeight = -1.0F;
        layoutState.horizontalChainStyle = 0;
        layoutState.verticalChainStyle = 0;
        // Match-constraint sizing starts in default mode 0 with min and max of 0, which means no
        // limit. Percent is 1.0, so percent mode would take the full parent size.
        layoutState.widthDefault = 0;
        layoutState.heightDefault = 0;
        layoutState.widthMax = 0;
        layoutState.heightMax = 0;
        layoutState.widthMin = 0;
        layoutState.heightMin = 0;
        layoutState.widthPercent = 1.0F;
        layoutState.heightPercent = 1.0F;
        // No barrier direction and no helper type (-1); barriers count gone widgets unless this is
        // changed.
        layoutState.mBarrierDirection = -1;
        layoutState.mBarrierMargin = 0;
        layoutState.mHelperType = -1;
        layoutState.constrainedWidth = false;
        layoutState.constrainedHeight = false;
        layoutState.mBarrierAllowsGoneWidgets = true;
        layoutState.mWrapBehavior = 0;
        layoutAttrs = layoutState;
        ConstraintSet.Transform transformState = new ConstraintSet.Transform();
        // Identity transform: no rotation or translation, and scale 1 on both axes. The pivots are
        // NaN and the pivot target is -1, so no pivot is forced, and elevation is not applied.
        transformState.rotation = 0.0F;
        transformState.rotationX = 0.0F;
        transformState.rotationY = 0.0F;
        transformState.scaleX = 1.0F;
        transformState.scaleY = 1.0F;
        transformState.transformPivotX = Float.NaN;
        transformState.transformPivotY = Float.NaN;
        transformState.transformPivotTarget = -1;
        transformState.translationX = 0.0F;
        transformState.translationY = 0.0F;
        transformState.translationZ = 0.0F;
        transformState.applyElevation = false;
        transformState.elevation = 0.0F;
        transform = transformState;
        tags = new HashMap<>();
    }

    /**
     * Copies the layout part field by field onto the given params, then validates them. The
     * property, motion and transform parts, the tags and the flags are not written. The goneLeft,
     * goneRight and goneBaseline margins, baselineMargin and guidelineUseRtl are also not copied
     * here.
     */
    public final void applyTo(ConstraintLayout.LayoutParams component) {
        ConstraintSet.Layout layoutInfo = this.layoutAttrs;
        component.leftToLeft = layoutInfo.leftToLeft;
        component.leftToRight = layoutInfo.leftToRight;
        component.rightToLeft = layoutInfo.rightToLeft;
        component.rightToRight = layoutInfo.rightToRight;
        component.topToTop = layoutInfo.topToTop;
        component.topToBottom = layoutInfo.topToBottom;
        component.bottomToTop = layoutInfo.bottomToTop;
        component.bottomToBottom = layoutInfo.bottomToBottom;
        component.baselineToBaseline = layoutInfo.baselineToBaseline;
        component.baselineToTop = layoutInfo.baselineToTop;
        component.baselineToBottom = layoutInfo.baselineToBottom;
        component.startToEnd = layoutInfo.startToEnd;
        component.startToStart = layoutInfo.startToStart;
        component.endToStart = layoutInfo.endToStart;
        component.endToEnd = layoutInfo.endToEnd;
        component.leftMargin = layoutInfo.leftMargin;
        component.rightMargin = layoutInfo.rightMargin;
        component.topMargin = layoutInfo.topMargin;
        component.bottomMargin = layoutInfo.bottomMargin;
        component.goneStartMargin = layoutInfo.goneStartMargin;
        component.goneEndMargin = layoutInfo.goneEndMargin;
        component.goneTopMargin = layoutInfo.goneTopMargin;
        component.goneBottomMargin = layoutInfo.goneBottomMargin;
        component.horizontalBias = layoutInfo.horizontalBias;
        component.verticalBias = layoutInfo.verticalBias;
        component.circleConstraint = layoutInfo.circleConstraint;
        component.circleRadius = layoutInfo.circleRadius;
        component.circleAngle = layoutInfo.circleAngle;
        component.dimensionRatio = layoutInfo.dimensionRatio;
        component.editorAbsoluteX = layoutInfo.editorAbsoluteX;
        component.editorAbsoluteY = layoutInfo.editorAbsoluteY;
        component.verticalWeight = layoutInfo.verticalWeight;
        component.horizontalWeight = layoutInfo.horizontalWeight;
        component.verticalChainStyle = layoutInfo.verticalChainStyle;
        component.horizontalChainStyle = layoutInfo.horizontalChainStyle;
        component.constrainedWidth = layoutInfo.constrainedWidth;
        component.constrainedHeight = layoutInfo.constrainedHeight;
        component.matchConstraintDefaultWidth = layoutInfo.widthDefault;
        component.matchConstraintDefaultHeight = layoutInfo.heightDefault;
        component.matchConstraintMaxWidth = layoutInfo.widthMax;
        component.matchConstraintMaxHeight = layoutInfo.heightMax;
        component.matchConstraintMinWidth = layoutInfo.widthMin;
        component.matchConstraintMinHeight = layoutInfo.heightMin;
        component.matchConstraintPercentWidth = layoutInfo.widthPercent;
        component.matchConstraintPercentHeight = layoutInfo.heightPercent;
        component.orientation = layoutInfo.orientation;
        component.guidePercent = layoutInfo.guidePercent;
        component.guideBegin = layoutInfo.guideBegin;
        component.guideEnd = layoutInfo.guideEnd;
        component.width = layoutInfo.mWidth;
        component.height = layoutInfo.mHeight;
        // A null tag is skipped, so the params keep whatever constraintTag they already had
        // instead of losing it.
        String str = layoutInfo.mConstraintTag;
        if (str != null) {
            component.constraintTag = str;
        }
        component.wrapBehaviorInParent = layoutInfo.mWrapBehavior;

        // Start and end margins go through setMarginStart and setMarginEnd, because
        // MarginLayoutParams holds those values behind its setters rather than in public fields.
        component.setMarginStart(layoutInfo.startMargin);
        component.setMarginEnd(layoutInfo.endMargin);
        // validate must come after every field is written, because it recomputes the params'
        // derived state from the values just set. A field changed after this call would not be
        // reflected in that state.
        component.validate();
    }

    /**
     * Builds a new instance and copies into it, so every field not copied below keeps the
     * constructor's value. Returns Object, so callers cast the result to ConstraintState.
     */
    @Override
    public final Object clone() {
        ConstraintState clone = new ConstraintState();
        ConstraintSet.Layout layoutInfo = clone.layoutAttrs;
        ConstraintSet.Layout layoutInfo2 = this.layoutAttrs;
        layoutInfo.mIsGuideline = layoutInfo2.mIsGuideline;
        layoutInfo.mWidth = layoutInfo2.mWidth;
        layoutInfo.mHeight = layoutInfo2.mHeight;
        layoutInfo.guideBegin = layoutInfo2.guideBegin;
        layoutInfo.guideEnd = layoutInfo2.guideEnd;
        layoutInfo.guidePercent = layoutInfo2.guidePercent;
        layoutInfo.guidelineUseRtl = layoutInfo2.guidelineUseRtl;
        layoutInfo.leftToLeft = layoutInfo2.leftToLeft;
        layoutInfo.leftToRight = layoutInfo2.leftToRight;
        layoutInfo.rightToLeft = layoutInfo2.rightToLeft;
        layoutInfo.rightToRight = layoutInfo2.rightToRight;
        layoutInfo.topToTop = layoutInfo2.topToTop;
        layoutInfo.topToBottom = layoutInfo2.topToBottom;
        layoutInfo.bottomToTop = layoutInfo2.bottomToTop;
        layoutInfo.bottomToBottom = layoutInfo2.bottomToBottom;
        layoutInfo.baselineToBaseline = layoutInfo2.baselineToBaseline;
        layoutInfo.baselineToTop = layoutInfo2.baselineToTop;
        layoutInfo.baselineToBottom = layoutInfo2.baselineToBottom;
        layoutInfo.startToEnd = layoutInfo2.startToEnd;
        layoutInfo.startToStart = layoutInfo2.startToStart;
        layoutInfo.endToStart = layoutInfo2.endToStart;
        layoutInfo.endToEnd = layoutInfo2.endToEnd;
        layoutInfo.horizontalBias = layoutInfo2.horizontalBias;
        layoutInfo.verticalBias = layoutInfo2.verticalBias;
        // dimensionRatio, mConstraintTag and mReferenceIdString are Strings shared by reference.
        // Strings are immutable, so neither instance can change the other's text through them.
        layoutInfo.dimensionRatio = layoutInfo2.dimensionRatio;
        layoutInfo.circleConstraint = layoutInfo2.circleConstraint;
        layoutInfo.circleRadius = layoutInfo2.circleRadius;
        layoutInfo.circleAngle = layoutInfo2.circleAngle;
        layoutInfo.editorAbsoluteX = layoutInfo2.editorAbsoluteX;
        layoutInfo.editorAbsoluteY = layoutInfo2.editorAbsoluteY;
        layoutInfo.orientation = layoutInfo2.orientation;
        layoutInfo.leftMargin = layoutInfo2.leftMargin;
        layoutInfo.rightMargin = layoutInfo2.rightMargin;
        layoutInfo.topMargin = layoutInfo2.topMargin;
        layoutInfo.bottomMargin = layoutInfo2.bottomMargin;
        layoutInfo.endMargin = layoutInfo2.endMargin;
        layoutInfo.startMargin = layoutInfo2.startMargin;
        layoutInfo.baselineMargin = layoutInfo2.baselineMargin;
        layoutInfo.goneLeftMargin = layoutInfo2.goneLeftMargin;
        layoutInfo.goneTopMargin = layoutInfo2.goneTopMargin;
        layoutInfo.goneRightMargin = layoutInfo2.goneRightMargin;
        layoutInfo.goneBottomMargin = layoutInfo2.goneBottomMargin;
        layoutInfo.goneEndMargin = layoutInfo2.goneEndMargin;
        layoutInfo.goneStartMargin = layoutInfo2.goneStartMargin;
        layoutInfo.goneBaselineMargin = layoutInfo2.goneBaselineMargin;
        layoutInfo.verticalWeight = layoutInfo2.verticalWeight;
        layoutInfo.horizontalWeight = layoutInfo2.horizontalWeight;
        layoutInfo.horizontalChainStyle = layoutInfo2.horizontalChainStyle;
        layoutInfo.verticalChainStyle = layoutInfo2.verticalChainStyle;
        layoutInfo.widthDefault = layoutInfo2.widthDefault;
        layoutInfo.heightDefault = layoutInfo2.heightDefault;
        layoutInfo.widthMax = layoutInfo2.widthMax;
        layoutInfo.heightMax = layoutInfo2.heightMax;
        layoutInfo.widthMin = layoutInfo2.widthMin;
        layoutInfo.heightMin = layoutInfo2.heightMin;
        layoutInfo.widthPercent = layoutInfo2.widthPercent;
        layoutInfo.heightPercent = layoutInfo2.heightPercent;
        layoutInfo.mBarrierDirection = layoutInfo2.mBarrierDirection;
        layoutInfo.mBarrierMargin = layoutInfo2.mBarrierMargin;
        layoutInfo.mHelperType = layoutInfo2.mHelperType;
        layoutInfo.mConstraintTag = layoutInfo2.mConstraintTag;
        // The id array is duplicated with Arrays.copyOf only when the source has an array and no
        // reference id string. When a string is present, the clone's array is left null and only
        // the string is carried over. For example, ids {4, 9} with no string give the clone its
        // own {4, 9}, so a later write to either array leaves the other unchanged.
        int[] iArr = layoutInfo2.mReferenceIds;
        if (iArr == null || layoutInfo2.mReferenceIdString != null) {
            layoutInfo.mReferenceIds = null;
        } else {
            layoutInfo.mReferenceIds = Arrays.copyOf(iArr, iArr.length);
        }
        layoutInfo.mReferenceIdString = layoutInfo2.mReferenceIdString;
        layoutInfo.constrainedWidth = layoutInfo2.constrainedWidth;
        layoutInfo.constrainedHeight = layoutInfo2.constrainedHeight;
        layoutInfo.mBarrierAllowsGoneWidgets = layoutInfo2.mBarrierAllowsGoneWidgets;
        layoutInfo.mWrapBehavior = layoutInfo2.mWrapBehavior;
        // Only these four motion fields are copied. mAnimateCircleAngleTo and the quantize
        // settings keep the constructor's values in the clone.
        clone.guide.mAnimateRelativeTo = this.guide.mAnimateRelativeTo;
        clone.guide.mPathMotionArc = this.guide.mPathMotionArc;
        clone.guide.mPathRotate = this.guide.mPathRotate;
        clone.guide.mMotionStagger = this.guide.mMotionStagger;
        // The property and transform fields are all primitives copied one to one, so the clone
        // shares no mutable state with the source in these parts.
        clone.typeset.visibility = this.typeset.visibility;
        clone.typeset.alpha = this.typeset.alpha;
        clone.typeset.mProgress = this.typeset.mProgress;
        clone.typeset.mVisibilityMode = this.typeset.mVisibilityMode;
        clone.transform.rotation = this.transform.rotation;
        clone.transform.rotationX = this.transform.rotationX;
        clone.transform.rotationY = this.transform.rotationY;
        clone.transform.scaleX = this.transform.scaleX;
        clone.transform.scaleY = this.transform.scaleY;
        clone.transform.transformPivotX = this.transform.transformPivotX;
        clone.transform.transformPivotY = this.transform.transformPivotY;
        clone.transform.transformPivotTarget = this.transform.transformPivotTarget;
        clone.transform.translationX = this.transform.translationX;
        clone.transform.translationY = this.transform.translationY;
        clone.transform.translationZ = this.transform.translationZ;
        clone.transform.applyElevation = this.transform.applyElevation;
        clone.transform.elevation = this.transform.elevation;
        // Flags are copied, but tags are not; see the note on the tag map.
        clone.flags = this.flags;
        return clone;
    }
}
