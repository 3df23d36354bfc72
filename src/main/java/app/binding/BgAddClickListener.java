/*
 * Handles the buttons of the blood glucose entry screen, picked by the action code fixed at
 * construction: 0 closes the screen, 1 opens the glucose history, and any other value saves a
 * reading. Saving builds a BgRecord from the activity's current glucose and state. It prepends
 * that record to the JSON array stored under "bg_list" in the shared preferences, writes the whole
 * array back, and finishes the activity with result code 2001.
 */
package app.binding;

import android.content.SharedPreferences;

import app.clicks.PlatformApi;

import com.talrario.yyuanyr.activity.health.BGAddActivity;
import com.talrario.yyuanyr.activity.health.BGHistoryActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import model.BgRecord;

public final class BgAddClickListener implements android.view.View.OnClickListener {

    /**
     * Chooses the branch in onClick: 0 and 1 are the only explicit codes, and every other value
     * means save.
     */
    public final int action;
    public final BGAddActivity activity;

    public BgAddClickListener(BGAddActivity activity, int action) {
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
                this.activity.startActivity(new android.content.Intent(this.activity, BGHistoryActivity.class));
                return;
            default:
                // State 5 refuses the save with a toast and writes nothing. Any other state value
                // is stored as given.
                if (this.activity.state == 5) {
                    android.widget.Toast.makeText(this.activity, "数据异常，请检查血糖值", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                BgRecord bgRecord = new BgRecord();
                bgRecord.value = String.valueOf(this.activity.glucose);
                bgRecord.status = this.activity.state;
                // Only today's date is kept, formatted by PlatformApi.createDateFormatter(), so
                // two readings from the same day carry the same time string.
                bgRecord.time = LocalDate.now().format(PlatformApi.createDateFormatter());
                ArrayList records = new ArrayList<>();
                SharedPreferences sharedPreferences = com.bumptech.glide.d_2.sp;
                if (sharedPreferences != null) {
                    String json = sharedPreferences.getString("bg_list", "");
                    // A missing key returns the empty default, so the first save starts from an
                    // empty list. A stored value that is not a JSON array makes getAsJsonArray
                    // throw before anything is written.
                    if (json != null && json.length() != 0) {
                        Iterator it = JsonParser.parseString(json).getAsJsonArray().iterator();
                        while (it.hasNext()) {
                            Object record = new Gson().fromJson((JsonElement) it.next(), BgRecord.class);
                            kotlin.jvm.internal.Intrinsics.checkNotNull(record);
                            records.add(record);
                        }
                    }
                    // Index 0 keeps the list newest first: a stored [A, B] becomes [new, A, B],
                    // and the full list is rewritten on every save.
                    records.add(0, bgRecord);
                    SharedPreferences sharedPreferences2 = com.bumptech.glide.d_2.sp;
                    if (sharedPreferences2 != null) {
                        android.content.SharedPreferences.Editor editor = sharedPreferences2.edit();
                        editor.putString("bg_list", new Gson().toJson(records));
                        // apply() writes in the background, so the activity can finish right away
                        // without waiting for the disk.
                        editor.apply();
                        android.widget.Toast.makeText(this.activity, "保存成功", android.widget.Toast.LENGTH_SHORT).show();
                        // 2001 is the result code for an added glucose record. The blood pressure
                        // and heart rate screens use 1001 and 3001.
                        this.activity.setResult(2001);
                        this.activity.finish();
                        return;
                    }
                    // When sp is null, Kotlin's UninitializedPropertyAccessException is thrown,
                    // naming sp. The throw null that follows is never reached.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sp");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
        }
    }
}
