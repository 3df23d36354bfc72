/*
 * A ThreadLocal that gives each thread its own object of the type kind selects, built on first get
 * in that thread, so objects that hold state are not shared between threads.
 */
package app.threading;

import app.time.GmtZone;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

// Per-thread scratch objects; kind selects which one is created.
public final class ScratchLocal extends ThreadLocal {
   public final int kind;

   public ScratchLocal(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object initialValue() {
      // kind 0 gives a PathMeasure, 1 and 2 each give a Path, 3 gives a four-float array, 4 gives
      // a Random, and any other value gives a date formatter.
      switch (this.kind) {
         case 0:
            return new PathMeasure();
         case 1:
            Object obj1;
            switch (this.kind) {
               case 1:
                  obj1 = new Path();
                  break;
               default:
                  obj1 = new Path();
            }
            return obj1;
         case 2:
            Object obj2;
            switch (this.kind) {
               case 1:
                  obj2 = new Path();
                  break;
               default:
                  obj2 = new Path();
            }
            return obj2;
         case 3:
            return new float[4];
         case 4:
            return new Random();
         default:
            // Locale.US keeps day and month names in English on any device locale, and turning
            // lenient parsing off rejects out-of-range fields such as day 32 instead of rolling
            // them over.
            DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setLenient(false);
            format.setTimeZone(GmtZone.GMT);
            return format;
      }
   }
}
