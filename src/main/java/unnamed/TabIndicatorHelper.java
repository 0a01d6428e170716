/*
 * Bundles several unrelated callbacks in one class, and a kind byte chosen at construction picks
 * the behaviour of some of them. It computes TabLayout indicator bounds that slide between two
 * tabs, logs profile-installer result codes unless the kind is 6, and acts as a sharing policy
 * that emits START once. For search results, it opens the detail screen or forwards row taps to a
 * MultiPurposeDispatcher. The remaining interface methods are fixed one-liners: accept everything,
 * refuse everything, wrap a map read-only, or report an error.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.view.SoftwareKeyboardControllerCompat;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.tabs.TabLayout;
import com.zalsafen.ScmActivity;
import com.zalsafen.nas.R;
import com.zalsafen.adapter.ScmViewItemListener;
import com.zalsafen.nas.dvo.res.NasResFileDvo;
import com.zalsafen.nas.views.SearchActivity;
import com.zalsafen.nas.views.res.remote.ResRemoteInfoActivity;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingCommand;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

public class TabIndicatorHelper implements Consumer, Predicate, Marker, ProgressListener, ScmViewItemListener, com.google.common.base.Function, SharingStarted {
  public static TabIndicatorHelper instance;
  /**
   * The View constructor sets 14 and the SearchActivity constructor sets 13; the byte constructor
   * takes any value. Kind 6 silences the installer logging and kind 15 changes toString.
   */
  public final byte kind;
  // The search screen whose result rows report here (kind 13); null for every other kind.
  public final SearchActivity activity;

  public TabIndicatorHelper(View view) {
    this.kind=(byte) 14;
    this.activity=null;
    // The keyboard controller picks its API 30 (R) or older implementation itself.
    new SoftwareKeyboardControllerCompat(view);
  }

  public TabIndicatorHelper(byte kind){
    this.kind=kind;
    this.activity=null;
  }

  public TabIndicatorHelper(SearchActivity activity){
    this.kind=(byte) 13;
    this.activity=activity;
  }

  /**
   * Returns 1 for any pair of sizes, so the tab text is never scaled.
   */
  public float scaleFactor(float startSize, float endSize){
    return 1.0F;
  }

  /**
   * A null tab gives an empty rect. A full-width indicator or a non-TabView gives the view's own
   * bounds. Otherwise the result is the content box centred on the tab, at least 24dp wide.
   * Example: for a tab spanning 100 to 300 at density 2, content 40px wide is raised to 48px,
   * giving left 176 and right 224.
   */
  public static RectF tabRect(TabLayout tabLayout, View tab) {
    if (tab == null) {
      return new RectF();
    } else if (tabLayout.isTabIndicatorFullWidth() || !(tab instanceof TabLayout.TabView)) {
      return new RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
    } else {
      TabLayout.TabView contentView=(TabLayout.TabView) tab;
      // Compute tab rect by adapting content rect, allowing for a minimum content width.
      int contentWidth=contentWidth(contentView);
      int contentHeight=contentHeight(contentView);
      // Reuse content height, but impose a minimum to content width.
      int minimumContentWidth = (int) ViewUtils.dpToPx(contentView.getContext(), 24);
      if(contentWidth < minimumContentWidth){
        contentWidth=minimumContentWidth;
      }
      // Compute the center of the view.
      int contentCenterX=(contentView.getRight() + contentView.getLeft()) / 2;
      int contentCenterY=(contentView.getBottom() + contentView.getTop()) / 2;
      // Despite its name, this holds half the clamped width, and the rect extends that far on each
      // side of the centre. Integer division makes an odd width such as 49 come out as 48.
      int updatedContentRight=contentWidth / 2;
      int updatedContentTop=contentCenterY - contentHeight / 2;
      int updateContentBottom=contentHeight / 2 + contentCenterY;
      return new RectF(contentCenterX - updatedContentRight, updatedContentTop, updatedContentRight + contentCenterX, updateContentBottom);
    }
  }

  public void applyIndicatorBounds(TabLayout tabLayout, View tabView, View nextTabView, float fraction, Drawable indicator){
    RectF tabRect = tabRect(tabLayout, tabView);
    RectF nextTabRect = tabRect(tabLayout, nextTabView);
    // Only left and right are interpolated, and the indicator keeps its current top and bottom.
    // Example: left 100 moving to 300 at fraction 0.25 gives 150.
    indicator.setBounds(AnimationUtils.lerp((int) tabRect.left, (int) nextTabRect.left, fraction), indicator.getBounds().top, AnimationUtils.lerp((int) tabRect.right, (int) nextTabRect.right, fraction), indicator.getBounds().bottom);
  }

  /**
   * Width of the tab's visible children (icon, text, custom view), as the tab measures its content.
   */
  private static int contentWidth(TabLayout.TabView tabView) {
    // With no visible child, both stay 0 and the width is 0, which tabRect then raises to the 24dp
    // minimum.
    int left=0, right=0;
    boolean initialized=false;
    for (int i=0; i < tabView.getChildCount(); i++) {
      View child=tabView.getChildAt(i);
      if (child.getVisibility() == View.VISIBLE) {
        left=initialized ? Math.min(left, child.getLeft()) : child.getLeft();
        right=initialized ? Math.max(right, child.getRight()) : child.getRight();
        initialized=true;
      }
    }
    return right - left;
  }

  /**
   * Height of the tab's visible children, measured like contentWidth.
   */
  private static int contentHeight(TabLayout.TabView tabView) {
    // With no visible child, this returns 0, and tabRect keeps it, giving a zero-height rect at
    // the tab's vertical centre.
    int top=0, bottom=0;
    boolean initialized=false;
    for (int i=0; i < tabView.getChildCount(); i++) {
      View child=tabView.getChildAt(i);
      if (child.getVisibility() == View.VISIBLE) {
        top=initialized ? Math.min(top, child.getTop()) : child.getTop();
        bottom=initialized ? Math.max(bottom, child.getBottom()) : child.getBottom();
        initialized=true;
      }
    }
    return bottom - top;
  }

  /**
   * Builds a path with a single straight segment from the start point to the end point.
   */
  public static Path linePath(float startX, float startY, float endX, float endY) {
    Path path=new Path();
    path.moveTo(startX, startY);
    path.lineTo(endX, endY);
    return path;
  }

  public boolean accepts(CharSequence stringEvent) {
    // Rejects every input, including null.
    return false;
  }

  private final void reset() {}

  private final void handleEvent(int code, Serializable options) {}

  @Override
  public final void onResult(int resultCode, Serializable data) {
    // Kind 6 ignores every installer result.
    if(this.kind==6){
      return;
    }
    String message;
    switch (resultCode) {
      case 1:
        message = "RESULT_INSTALL_SUCCESS";
        break;
      case 2:
        message = "RESULT_ALREADY_INSTALLED";
        break;
      case 3:
        message = "RESULT_UNSUPPORTED_ART_VERSION";
        break;
      case 4:
        message = "RESULT_NOT_WRITABLE";
        break;
      case 5:
        message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        break;
      case 6:
        message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        break;
      case 7:
        message = "RESULT_IO_EXCEPTION";
        break;
      case 8:
        message = "RESULT_PARSE_EXCEPTION";
        break;
      case 10:
        message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        break;
      case 11:
        message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        break;
      default:
        // Any code not listed, including 9, is logged with an empty message.
        message = "";
    }
    if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
      // Codes 6, 7 and 8 are logged as errors with the data as the cause, so for these codes the
      // data must be a Throwable or null or the cast throws.
      Log.e("ProfileInstaller", message, (Throwable) data);
    } else {
      Log.d("ProfileInstaller", message);
    }
  }

  @Override
  public final void onCancel() {
    if(this.kind==6){
      return;
    }
    // The same kind-6 rule as onResult applies to this diagnostic.
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
  }

  @Override
  public final boolean test(Object value1) {
    // Accepts every value, including null.
    return true;
  }

  @Override
  public final void accept(Object value1) {
    // The value must be a Throwable. It is wrapped as an unhandled-error exception and passed to
    // ViewFinder.onError instead of being thrown here.
    ViewFinder.onError(new OnErrorNotImplementedException((Throwable) value1));
  }

  @Override
  public final Flow<SharingCommand> command(StateFlow<Integer> input) {
    // The subscriber count is ignored: sharing is started once and never stopped, which is why
    // kind 15 describes itself as Eagerly.
    return FlowKt.flowOf(SharingCommand.START);
  }

  @Override
  public final String toString() {
    if(this.kind==15){
      return "SharingStarted.Eagerly";
    }
    return super.toString();
  }

  @Override
  public final Object apply(Object from) {
    // The argument must be a Map; the caller gets a read-only view of it.
    return Collections.unmodifiableMap((Map) from);
  }

  @Override
  public final void onItemChildClick(int position, final Object item, View view) {
    // The cast happens before the null check, so an item of another type throws ClassCastException
    // even when no activity is set.
    NasResFileDvo nasResFileDvo=(NasResFileDvo) item;
    // The detail button of a local result opens its record from the local file table.
    if (activity != null && nasResFileDvo != null && !activity.remote && view.getId() == R.id.action_detail) {
      ScmActivity.openActivityWithLong(activity, ResRemoteInfoActivity.class, nasResFileDvo.getId());
    }
  }

  @Override
  public final void onItemClick(int position, final Object item) {
    // A result opens as its own list opens it: a NAS one as the Public list (20), a local one as ResLocalActivity's (19).
    new MultiPurposeDispatcher(activity, (byte) (activity.remote ? 20 : 19)).onItemClick(position, item);
  }
}
