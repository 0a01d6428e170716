package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public abstract class AnimatorSetUtils {
   /**
    * Prepends an empty animator lasting as long as the longest child (delay included),
    * then plays all of them together.
    */
   public static void playTogetherAfterLongest(AnimatorSet set, ArrayList animators) {
      long longest = 0L;

      Animator animator;
      for(int i = 0; i < animators.size(); ++i) {
         animator = (Animator)animators.get(i);
         long startDelay = animator.getStartDelay();
         longest = Math.max(longest, animator.getDuration() + startDelay);
      }

      // The 0-to-0 animator only pads the set's length. For example, children of 200 ms with a 100
      // ms delay and of 250 ms give 300 ms. It is inserted into the caller's list.
      animator = ValueAnimator.ofInt(0, 0);
      animator.setDuration(longest);
      animators.add(0, animator);
      set.playTogether(animators);
   }
}
