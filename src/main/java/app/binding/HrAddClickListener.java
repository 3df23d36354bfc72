package app.binding;

import android.content.SharedPreferences;

import app.clicks.DateFormats;

import com.talrario.yyuanyr.activity.health.HRHistoryActivity;
import com.talrario.yyuanyr.activity.health.HrAddActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;

import json.JsonMapper;
import json.JsonNode;
import model.HrRecord;
import reflection.FragmentProps;
import util.DeviceUtils;

/**
 * Click handler for the heart-rate entry screen. Action 0 closes the screen, 1 opens the history
 * screen, and any other value saves.
 */
public final class HrAddClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final HrAddActivity activity;

    public HrAddClickListener(HrAddActivity hrAddActivity, int i) {
        this.action = i;
        this.activity = hrAddActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        switch (this.action) {
            case 0:
                FragmentProps[] fragmentPropsArr = HrAddActivity.delegatedProperties;
                runtime.KotlinIntrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.finish();
                return;
            case 1:
                FragmentProps[] fragmentPropsArr2 = HrAddActivity.delegatedProperties;
                runtime.KotlinIntrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.startActivity(new android.content.Intent(this.activity, (Class<?>) HRHistoryActivity.class));
                return;
            default:
                FragmentProps[] fragmentPropsArr3 = HrAddActivity.delegatedProperties;
                runtime.KotlinIntrinsics.checkNotNullParameter(this.activity, "this$0");
                // Unlike the pressure and glucose screens, no state is refused here; every value
                // is saved.
                HrRecord hrRecord = new HrRecord();
                hrRecord.c = String.valueOf(this.activity.currentValue);
                hrRecord.a = this.activity.selectedState;
                hrRecord.b = LocalDate.now().format(DateFormats.createDateFormatter());
                ArrayList arrayList = new ArrayList<>();
                SharedPreferences sharedPreferences = com.bumptech.glide.d_2.f;
                if (sharedPreferences != null) {
                    String string = sharedPreferences.getString("hr_list", "");
                    // An empty or missing "hr_list" starts a fresh list. An element that maps to
                    // null throws before any write.
                    if (string != null && string.length() != 0) {
                        Iterator it = DeviceUtils.parseJson(string).asArray().elements.iterator();
                        while (it.hasNext()) {
                            Object record = new JsonMapper().fromJsonTree((JsonNode) it.next(), HrRecord.class);
                            runtime.KotlinIntrinsics.checkNotNull(record);
                            arrayList.add(record);
                        }
                    }
                    // Index 0 keeps the newest reading first.
                    arrayList.add(0, hrRecord);
                    SharedPreferences sharedPreferences2 = com.bumptech.glide.d_2.f;
                    if (sharedPreferences2 != null) {
                        android.content.SharedPreferences.Editor edit = sharedPreferences2.edit();
                        runtime.KotlinIntrinsics.checkNotNullExpressionValue(edit, "editor");
                        edit.putString("hr_list", new JsonMapper().toJson(arrayList));
                        edit.apply();
                        android.widget.Toast.makeText(this.activity, "保存成功", 0).show();
                        // Result code 3001 identifies a heart-rate save for the caller.
                        this.activity.setResult(3001);
                        this.activity.finish();
                        return;
                    }
                    runtime.KotlinIntrinsics.throwUninitializedPropertyAccessException("sp");
                    throw null;
                }
                runtime.KotlinIntrinsics.throwUninitializedPropertyAccessException("sp");
                throw null;
        }
    }
}
