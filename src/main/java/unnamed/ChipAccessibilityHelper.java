/*
 * Answers accessibility node and action requests for the virtual views of a ChipTouchHelper host.
 * getTabAt copies the host's node info for a virtual id, and getTabHolder returns the node that
 * currently holds accessibility or keyboard focus. performAction sends actions on id -1 to the
 * real host view. On other ids it changes focus or clicks the chip. All three methods read or
 * write the host's accessibilityFocusedId and keyboardFocusedId, where Integer.MIN_VALUE means no
 * virtual view holds that focus.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.WeakHashMap;

public final class ChipAccessibilityHelper extends ItemEventHandler {
   public final ChipTouchHelper host;

   public ChipAccessibilityHelper(ChipTouchHelper host) {
      this.host = host;
   }

   @Override
   public final AccessibilityNodeInfoCompat getTabAt(int virtualViewId) {
      // AccessibilityNodeInfo.obtain(info) returns a new instance copied from the host's node, so
      // the caller gets its own object.
      AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(this.host.obtainNodeInfo(virtualViewId).info);
      return new AccessibilityNodeInfoCompat(info);
   }

   @Override
   public final AccessibilityNodeInfoCompat getTabHolder(int focusType) {
      int focusedId;
      // Focus type 2 is AccessibilityNodeInfo.FOCUS_ACCESSIBILITY; any other value, such as
      // FOCUS_INPUT (1), reads the keyboard focus id instead.
      if (focusType == 2) {
         focusedId = this.host.accessibilityFocusedId;
      } else {
         focusedId = this.host.keyboardFocusedId;
      }

      // Integer.MIN_VALUE marks that no virtual view holds this focus, so there is no node to
      // return.
      if (focusedId == Integer.MIN_VALUE) {
         return null;
      } else {
         return this.getTabAt(focusedId);
      }
   }

   @Override
   public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
      ChipTouchHelper host = this.host;
      View hostView = host.hostView;
      // Id -1 stands for the host view itself, and its actions go straight to the real View at the
      // end of this method.
      if (virtualViewId != -1) {
         // Action 1 is ACTION_FOCUS and action 2 is ACTION_CLEAR_FOCUS; the host's keyboard focus
         // methods handle both and supply the result.
         if (action != 1) {
            if (action == 2) {
               return host.clearKeyboardFocus(virtualViewId);
            } else if (action != 64) {
               if (action != 128) {
                  Chip chip = host.chip;
                  // Of the remaining actions only ACTION_CLICK (16) is handled, and only on ids 0
                  // and 1; any other action or id returns false.
                  boolean handled = false;
                  // Click: id 0 is the chip itself, id 1 its close icon.
                  if (action == 16) {
                     if (virtualViewId == 0) {
                        return chip.performClick();
                     }
                     // On the close icon the click sound plays first. The action counts as handled
                     // only when a click listener is set, which is then called with the chip.
                     if (virtualViewId == 1) {
                        chip.playSoundEffect(0);
                        View.OnClickListener listener = chip.h;
                        if (listener != null) {
                           listener.onClick(chip);
                           handled = true;
                        }

                        if (chip.t) {
                           chip.s.sendEventForVirtualView(1, 1);
                        }
                     }
                  }

                  return handled;
               } else if (host.accessibilityFocusedId == virtualViewId) {
                  host.accessibilityFocusedId = Integer.MIN_VALUE;
                  hostView.invalidate();
                  host.sendEventForVirtualView(virtualViewId, 65536);
                  return true;
               } else {
                  return false;
               }
            } else {
               AccessibilityManager manager = host.accessibilityManager;
               // ACTION_ACCESSIBILITY_FOCUS (64) needs accessibility and touch exploration on, and
               // a target that is not already focused. The previous holder is cleared first so
               // only one virtual view has focus. Example: focus on 0, action 64 on 1 sends 65536
               // for 0, then 32768 (TYPE_VIEW_ACCESSIBILITY_FOCUSED) for 1.
               if (manager.isEnabled() && manager.isTouchExplorationEnabled() && host.accessibilityFocusedId != virtualViewId) {
                  int previousId = host.accessibilityFocusedId;
                  if (previousId != Integer.MIN_VALUE) {
                     host.accessibilityFocusedId = Integer.MIN_VALUE;
                     hostView.invalidate();
                     host.sendEventForVirtualView(previousId, 65536);
                  }

                  host.accessibilityFocusedId = virtualViewId;
                  hostView.invalidate();
                  host.sendEventForVirtualView(virtualViewId, 32768);
                  return true;
               } else {
                  return false;
               }
            }
         } else {
            return host.requestKeyboardFocus(virtualViewId);
         }
      } else {
         WeakHashMap cache = ViewCompatCache.viewCache;
         return hostView.performAccessibilityAction(action, arguments);
      }
   }
}
