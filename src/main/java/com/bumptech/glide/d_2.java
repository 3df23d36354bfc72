package com.bumptech.glide;

import android.content.SharedPreferences;

/**
 * The app's preferences (set by App) and the two ad questions, both answered by the ad and
 * membership service (c_2).
 */
public final class d_2 {
   public static SharedPreferences sp;

   /** Ads off: the user is a member. */
   public static boolean H() {
      return c_2.isMember();
   }

   /** The health analysis sits behind the unlock ad: the user is not a member. */
   public static boolean B() {
      return !c_2.isMember();
   }
}
