/*
 * Handles clicks on the MineFragment screen, with index choosing the action. Two indices log an
 * event and open the agreement or privacy page in CommonWebViewActivity. The others show the
 * contact dialog, open the about, settings, card, analysis or check screens, or record a
 * once-a-day check-in. The check-in reads and writes a date and a running count in the preferences
 * of the fragment's CheckInStore, then opens CardActivity. All cases run inside one try block.
 */
package app.clicks;

import app.checkin.CheckInStore;
import app.gate.UnlockGate;
import app.init.AppConfig;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrario.yyuanyr.R;
import com.talrario.yyuanyr.activity.AboutIActivity;
import com.talrario.yyuanyr.activity.YrSettingActivity;
import com.talrario.yyuanyr.activity.health.CardActivity;
import com.talrario.yyuanyr.activity.health.HealthAnalyzeActivity;
import com.talrario.yyuanyr.activity.health.HrCheckActivity;
import com.talrario.yyuanyr.main.fragment.MineFragment;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.velvivel.ctl.common.ui.CommonWebViewActivity;
import com.velvivel.ctl.common.viewmodel.MainViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class MineClickListener implements View.OnClickListener {
   public final int index;
   public final MineFragment fragment;

   public MineClickListener(MineFragment fragment, int index) {
      this.index = index;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      try {
         // count starts at 1, so a first check-in, or one after a gap, stores a streak of one.
         int count = 1;
         switch (this.index) {
            case 0: {
               // Tracking is skipped when the fragment has no view model, but the page still
               // opens; the URL carries AppConfig.appKey as a query parameter.
               MainViewModel viewModel = fragment.viewModel;
               if (viewModel != null) {
                  viewModel.trackEvent(fragment.requireContext(), "userAgreementClick");
               }
               Intent intent = new Intent(fragment.getContext(), CommonWebViewActivity.class);
               intent.putExtra("title", "\u7528\u6237\u534f\u8bae");
               intent.putExtra("url", "https://portal.example/web/pages/ys/polices?appKey=" + AppConfig.appKey);
               fragment.startActivity(intent);
               break;
            }
            case 1: {
               MainViewModel viewModel = fragment.viewModel;
               if (viewModel != null) {
                  viewModel.trackEvent(fragment.requireContext(), "privacyClick");
               }
               Intent intent = new Intent(fragment.getContext(), CommonWebViewActivity.class);
               intent.putExtra("title", "\u9690\u79c1\u653f\u7b56");
               intent.putExtra("url", "https://portal.example/web/pages/ys/privacy?appKey=" + AppConfig.appKey);
               fragment.startActivity(intent);
               break;
            }
            case 2: {
               // ContactDialogView later casts its owner back to MineFragment for the copy button,
               // so only a MineFragment may be passed here.
               ContactDialogView contactView = new ContactDialogView(fragment);
               CustomDialog dialog = CustomDialog.build(contactView);
               dialog.setEnterAnimResId(R.anim.dialog_enter);
               dialog.setExitAnimResId(R.anim.dialog_exit);
               dialog.setAlign(CustomDialog.ALIGN.CENTER);
               dialog.setMaskColor(Color.parseColor("#CC333333"));
               dialog.show();
               break;
            }
            case 3:
               fragment.startActivity(new Intent(fragment.getActivity(), AboutIActivity.class));
               break;
            case 4:
               fragment.startActivity(new Intent(fragment.getActivity(), YrSettingActivity.class));
               break;
            case 5: {
               CheckInStore store = fragment.checkInStore;
               // Compares the stored last check-in date with today's date; a match means today is
               // already recorded, and only the toast in the else branch runs.
               if (!Objects.equals(store.prefs.getString(store.dateKey, null), CheckInStore.today())) {
                  CheckInStore current = fragment.checkInStore;
                  if (current != null) {
                     String lastDate = current.prefs.getString(current.dateKey, null);
                     String today = CheckInStore.today();
                     if (Objects.equals(lastDate, today)) {
                        current.prefs.getInt(current.countKey, 0);
                     } else {
                        // A null lastDate means there was no earlier check-in, so count stays 1.
                        if (lastDate != null) {
                           Calendar calendar = Calendar.getInstance();
                           // Dates are stored as yyyy-MM-dd strings; a malformed stored value
                           // makes parse throw ParseException, which the outer catch passes on.
                           Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(lastDate);
                           calendar.setTime(date);
                           // Adding a day rolls past month and year ends, so day 31 of a 31-day
                           // month becomes day 1 of the next.
                           calendar.add(Calendar.DAY_OF_YEAR, 1);
                           // Checked in yesterday: the streak goes on
                           if (Objects.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                 .format(calendar.getTime()), CheckInStore.today())) {
                              // Example: a stored count of 3 with lastDate yesterday gives a count
                              // of 4; a lastDate two or more days ago leaves count at 1, which
                              // starts a new streak.
                              count = 1 + current.prefs.getInt(current.countKey, 0);
                           }
                        }
                        // Storing today's date is what makes a second tap on the same day show the
                        // toast instead; apply writes the date and count asynchronously.
                        SharedPreferences.Editor editor = current.prefs.edit();
                        editor.putString(current.dateKey, today);
                        editor.putInt(current.countKey, count);
                        editor.apply();
                     }
                  }
                  fragment.startActivity(new Intent(fragment.requireContext(), CardActivity.class));
               } else {
                  Toast.makeText(fragment.requireContext(), "\u4eca\u65e5\u5df2\u6253\u5361", Toast.LENGTH_SHORT).show();
               }
               break;
            }
            case 6:
               // When this check is false, the analysis screen opens at once. Otherwise the unlock
               // gate is shown on layoutContain, and dataLoaded is set first so that later taps do
               // nothing.
               if (!com.bumptech.glide.d_2.B()) {
                  fragment.startActivity(new Intent(fragment.requireContext(), HealthAnalyzeActivity.class));
               } else if (!fragment.dataLoaded) {
                  fragment.dataLoaded = true;
                  LinearLayout container = fragment.getViewBinding().layoutContain;
                  UnlockGate.show(container, new MultiLambda(0, fragment));
               }
               break;
            default:
               // Any index not matched by 0 to 6 opens HrCheckActivity.
               fragment.startActivity(new Intent(fragment.requireContext(), HrCheckActivity.class));
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   // Lets the checked exception from date parsing pass through unchanged.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
