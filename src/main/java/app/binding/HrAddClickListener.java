/*
 * Handles the buttons of the heart rate entry screen by action code: 0 closes it, 1 opens the
 * heart rate history, and anything else saves. Saving wraps the activity's heart rate value and
 * state in an HrRecord dated today. It puts that record at the front of the JSON list stored under
 * "hr_list", writes the list back through the shared preferences, and finishes with result code
 * 3001. Unlike the glucose and pressure screens, no state value is refused here.
 */
package app.binding;

import android.content.SharedPreferences;

import app.clicks.PlatformApi;

import com.talrario.yyuanyr.activity.health.HRHistoryActivity;
import com.talrario.yyuanyr.activity.health.HrAddActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import model.HrRecord;

public final class HrAddClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final HrAddActivity activity;

    public HrAddClickListener(HrAddActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                this.activity.startActivity(new android.content.Intent(this.activity, HRHistoryActivity.class));
                return;
            default:
                HrRecord hrRecord = new HrRecord();
                // Stored as text. The analysis screen parses it with Integer.parseInt, so it has
                // to format as a whole number.
                hrRecord.value = String.valueOf(this.activity.heartRateValue);
                hrRecord.status = this.activity.state;
                hrRecord.time = LocalDate.now().format(PlatformApi.createDateFormatter());
                ArrayList records = new ArrayList<>();
                SharedPreferences sharedPreferences = com.bumptech.glide.d_2.sp;
                if (sharedPreferences != null) {
                    String json = sharedPreferences.getString("hr_list", "");
                    // A missing key gives the empty default and a fresh list. A stored value that
                    // is not a JSON array throws before the new record is written.
                    if (json != null && json.length() != 0) {
                        Iterator it = JsonParser.parseString(json).getAsJsonArray().iterator();
                        while (it.hasNext()) {
                            Object record = new Gson().fromJson((JsonElement) it.next(), HrRecord.class);
                            kotlin.jvm.internal.Intrinsics.checkNotNull(record);
                            records.add(record);
                        }
                    }
                    // The newest reading goes first: [A, B] becomes [new, A, B].
                    records.add(0, hrRecord);
                    SharedPreferences sharedPreferences2 = com.bumptech.glide.d_2.sp;
                    if (sharedPreferences2 != null) {
                        android.content.SharedPreferences.Editor editor = sharedPreferences2.edit();
                        editor.putString("hr_list", new Gson().toJson(records));
                        editor.apply();
                        android.widget.Toast.makeText(this.activity, "保存成功", android.widget.Toast.LENGTH_SHORT).show();
                        // 3001 is the result code the caller sees after a heart rate record is
                        // added.
                        this.activity.setResult(3001);
                        this.activity.finish();
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sp");
                    throw null;
                }
                // A null sp throws UninitializedPropertyAccessException naming sp, and the record
                // is not saved.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
        }
    }
}
