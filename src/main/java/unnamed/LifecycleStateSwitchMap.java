/*
 * Builds a table once, at class load, from each Lifecycle.State ordinal to a switch label from 1
 * to 5; any ordinal not set below stays 0.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleStateSwitchMap {
   // Maps Lifecycle.State ordinals to switch case indices.
   public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$State;

   static {
      int[] map = new int[Lifecycle.State.values().length];
      try {
         // Each entry has its own try, so a constant missing from the Lifecycle version present at
         // run time raises NoSuchFieldError. That error is swallowed and leaves only that slot at
         // 0.
         map[Lifecycle.State.CREATED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         map[Lifecycle.State.STARTED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         map[Lifecycle.State.RESUMED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         map[Lifecycle.State.DESTROYED.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         map[Lifecycle.State.INITIALIZED.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$androidx$lifecycle$Lifecycle$State = map;
   }
}
