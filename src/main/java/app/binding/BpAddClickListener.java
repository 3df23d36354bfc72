/*
 * Handles the buttons of the blood pressure entry screen by action code: 0 closes it, 1 opens the
 * pressure history, and any other value saves. Saving puts the activity's systolic value,
 * diastolic value and state into a BpRecord dated today. It inserts that record at the front of
 * the JSON list stored under "bp_list", writes the list back through the shared preferences, and
 * finishes the activity with result code 1001.
 */
package app.binding;

import android.content.SharedPreferences;

import app.clicks.PlatformApi;

import com.talrario.yyuanyr.activity.health.BPAddActivity;
import com.talrario.yyuanyr.activity.health.BPHistoryActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class BpAddClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final BPAddActivity activity;

    public BpAddClickListener(BPAddActivity activity, int action) {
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
                this.activity.startActivity(new android.content.Intent(this.activity, BPHistoryActivity.class));
                return;
            default:
                // State 5 stops the save with a toast and leaves the stored list untouched.
                if (this.activity.state == 5) {
                    android.widget.Toast.makeText(this.activity, "数据异常，请检查收缩压和舒张压值", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                model.BpRecord bpRecord = new model.BpRecord();
                // HealthAnalyzeClickListener reads both strings back with Integer.parseInt, so
                // whatever String.valueOf produces here must be integer text.
                bpRecord.systolic = String.valueOf(this.activity.systolic);
                bpRecord.diastolic = String.valueOf(this.activity.diastolic);
                bpRecord.status = this.activity.state;
                bpRecord.time = LocalDate.now().format(PlatformApi.createDateFormatter());
                ArrayList records = new ArrayList<>();
                SharedPreferences sharedPreferences = com.bumptech.glide.d_2.sp;
                if (sharedPreferences != null) {
                    String json = sharedPreferences.getString("bp_list", "");
                    // No key, or an empty string, starts a fresh list. Each stored element is
                    // turned into a BpRecord by Gson, and a JSON null element fails checkNotNull.
                    if (json != null && json.length() != 0) {
                        Iterator it = JsonParser.parseString(json).getAsJsonArray().iterator();
                        while (it.hasNext()) {
                            Object record = new Gson().fromJson((JsonElement) it.next(), model.BpRecord.class);
                            kotlin.jvm.internal.Intrinsics.checkNotNull(record);
                            records.add(record);
                        }
                    }
                    // The new reading goes first, so [A, B] becomes [new, A, B].
                    records.add(0, bpRecord);
                    SharedPreferences sharedPreferences2 = com.bumptech.glide.d_2.sp;
                    if (sharedPreferences2 != null) {
                        android.content.SharedPreferences.Editor editor = sharedPreferences2.edit();
                        editor.putString("bp_list", new Gson().toJson(records));
                        editor.apply();
                        android.widget.Toast.makeText(this.activity, "保存成功", android.widget.Toast.LENGTH_SHORT).show();
                        // 1001 is the result code the caller receives after a pressure record is
                        // saved.
                        this.activity.setResult(1001);
                        this.activity.finish();
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sp");
                    throw null;
                }
                // If sp is null, UninitializedPropertyAccessException is thrown, naming sp, and no
                // record is saved.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
        }
    }
}
