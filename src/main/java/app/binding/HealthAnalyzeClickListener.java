package app.binding;

import com.talrario.yyuanyr.activity.health.HealthAnalyzeActivity;
import com.talrario.yyuanyr.activity.health.HealthAnalyzeResultActivity;

import java.util.ArrayList;
import java.util.Iterator;

import model.BgRecord;
import model.BpRecord;
import model.HrRecord;

/**
 * Action 0 closes the screen and 1, 2 and 3 open the pressure, glucose and heart-rate histories.
 * Any other value classifies all three record lists and opens the result screen.
 */
public final class HealthAnalyzeClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final HealthAnalyzeActivity activity;

    public HealthAnalyzeClickListener(HealthAnalyzeActivity healthAnalyzeActivity, int i) {
        this.action = i;
        this.activity = healthAnalyzeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        int i;
        int i2;
        int i3;
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                this.activity.startActivity(new android.content.Intent(this.activity, com.talrario.yyuanyr.activity.health.BPHistoryActivity.class));
                return;
            case 2:
                this.activity.startActivity(new android.content.Intent(this.activity, com.talrario.yyuanyr.activity.health.BGHistoryActivity.class));
                return;
            case 3:
                this.activity.startActivity(new android.content.Intent(this.activity, com.talrario.yyuanyr.activity.health.HRHistoryActivity.class));
                return;
            default:
                // States: 0 = no records, 1 = all normal, 3 = all abnormal, 2 = mixed
                ArrayList arrayList = this.activity.bpRecords;
                if (arrayList.isEmpty()) {
                    i = 0;
                } else {
                    Iterator it = arrayList.iterator();
                    // -1 means no record seen yet. The first record always replaces it with 1 or
                    // 3, so a non-empty list never ends at -1. Once the state is 2, no branch
                    // changes it.
                    i = -1;
                    while (it.hasNext()) {
                        BpRecord bpRecord = (BpRecord) it.next();
                        String str = bpRecord.systolic;
                        // A null value fails checkNotNull. Non-integer text such as "118.0" makes
                        // parseInt throw. Either one aborts the whole analysis.
                        Integer valueOf = str != null ? Integer.valueOf(Integer.parseInt(str)) : null;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(valueOf);
                        boolean normal = false;
                        // A reading is normal only if systolic is below 120 and diastolic below
                        // 80. Diastolic is parsed only when systolic passes: 118/82 is abnormal,
                        // and 125/70 is abnormal without reading diastolic.
                        if (valueOf.intValue() < 120) {
                            String str2 = bpRecord.diastolic;
                            Integer valueOf2 = str2 != null ? Integer.valueOf(Integer.parseInt(str2)) : null;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(valueOf2);
                            normal = valueOf2.intValue() < 80;
                        }
                        if (normal) {
                            if (i == -1) {
                                i = 1;
                            } else if (i == 3) {
                                i = 2;
                            }
                        } else if (i == -1) {
                            i = 3;
                        } else if (i == 1) {
                            i = 2;
                        }
                    }
                }
                ArrayList arrayList2 = this.activity.bgRecords;
                if (arrayList2.isEmpty()) {
                    i2 = 0;
                } else {
                    Iterator it2 = arrayList2.iterator();
                    i2 = -1;
                    while (it2.hasNext()) {
                        BgRecord bgRecord = (BgRecord) it2.next();
                        String str4 = bgRecord.value;
                        Float valueOf3 = str4 != null ? Float.valueOf(Float.parseFloat(str4)) : null;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(valueOf3);
                        // The float is widened before comparing with the double limits, and both
                        // ends are inclusive. "6.1" becomes 6.0999999046…, which is inside the
                        // range. "3.9" becomes 3.9000000953…, also inside.
                        double floatValue = valueOf3.floatValue();
                        if (3.9d <= floatValue && floatValue <= 6.1d) {
                            if (i2 == -1) {
                                i2 = 1;
                            } else if (i2 == 3) {
                                i2 = 2;
                            }
                        } else if (i2 == -1) {
                            i2 = 3;
                        } else if (i2 == 1) {
                            i2 = 2;
                        }
                    }
                }
                ArrayList arrayList3 = this.activity.hrRecords;
                if (arrayList3.isEmpty()) {
                    i3 = 0;
                } else {
                    Iterator it3 = arrayList3.iterator();
                    i3 = -1;
                    while (it3.hasNext()) {
                        HrRecord hrRecord = (HrRecord) it3.next();
                        String str3 = hrRecord.value;
                        Integer valueOf2 = str3 != null ? Integer.valueOf(Integer.parseInt(str3)) : null;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(valueOf2);
                        int intValue = valueOf2.intValue();
                        // The normal heart rate is 60 through 100 inclusive, since the test is
                        // below 101.
                        if (60 <= intValue && intValue < 101) {
                            if (i3 == -1) {
                                i3 = 1;
                            } else if (i3 == 3) {
                                i3 = 2;
                            }
                        } else if (i3 == -1) {
                            i3 = 3;
                        } else if (i3 == 1) {
                            i3 = 2;
                        }
                    }
                }
                // Each extra holds 0, 1, 2 or 3 as described above. The result screen reads them
                // under these key names.
                android.content.Intent intent = new android.content.Intent(this.activity, HealthAnalyzeResultActivity.class);
                intent.putExtra("bpState", i);
                intent.putExtra("bgState", i2);
                intent.putExtra("hrState", i3);
                this.activity.startActivity(intent);
                return;
        }
    }
}
