/*
 * Routes a click on a HealthFragment view to one of six screens, chosen by a fixed index. The
 * first three indices open history screens with a plain start, and the next three open add screens
 * for a result. The fragment supplies the Context for each Intent and also launches it, so any
 * result comes back to that fragment.
 */
package app.clicks;

import android.content.Intent;
import android.view.View;

import com.talrario.yyuanyr.activity.health.BGAddActivity;
import com.talrario.yyuanyr.activity.health.BGHistoryActivity;
import com.talrario.yyuanyr.activity.health.BPAddActivity;
import com.talrario.yyuanyr.activity.health.BPHistoryActivity;
import com.talrario.yyuanyr.activity.health.HRHistoryActivity;
import com.talrario.yyuanyr.activity.health.HrAddActivity;
import com.talrario.yyuanyr.main.fragment.HealthFragment;

public final class HealthNavListener implements View.OnClickListener {
   public final int index;
   public final HealthFragment fragment;

   public HealthNavListener(HealthFragment fragment, int index) {
      this.index = index;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      // Index 3 uses request code 1000, index 4 uses 2000 and the default uses 3000, so the result
      // of each add screen can be told apart. Any index not matched by 0 to 4, including a
      // negative one, falls to the default.
      switch (this.index) {
         case 0:
            fragment.startActivity(new Intent(fragment.getContext(), BPHistoryActivity.class));
            break;
         case 1:
            fragment.startActivity(new Intent(fragment.getContext(), BGHistoryActivity.class));
            break;
         case 2:
            fragment.startActivity(new Intent(fragment.getContext(), HRHistoryActivity.class));
            break;
         case 3:
            fragment.startActivityForResult(new Intent(fragment.getContext(), BPAddActivity.class), 1000);
            break;
         case 4:
            fragment.startActivityForResult(new Intent(fragment.getContext(), BGAddActivity.class), 2000);
            break;
         default:
            fragment.startActivityForResult(new Intent(fragment.getContext(), HrAddActivity.class), 3000);
      }

   }
}
