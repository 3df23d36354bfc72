/*
 * Handles the buttons of the health analysis screen by action code: 0 closes it, 1 to 3 open the
 * blood pressure, glucose and heart rate histories, and any other value builds a summary. The
 * summary reduces each of the activity's three record lists to a single state. It then passes the
 * three states as the extras bpState, bgState and hrState to HealthAnalyzeResultActivity. The same
 * reduction runs for each list; only the parsing and the normal range change.
 */
package app.binding;

import com.talrario.yyuanyr.activity.health.HealthAnalyzeActivity;
import com.talrario.yyuanyr.activity.health.HealthAnalyzeResultActivity;

import java.util.ArrayList;
import java.util.Iterator;

import model.BgRecord;
import model.BpRecord;
import model.HrRecord;

public final class HealthAnalyzeClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final HealthAnalyzeActivity activity;

    public HealthAnalyzeClickListener(HealthAnalyzeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        int bpState;
        int bgState;
        int hrState;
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
                ArrayList bpRecords = this.activity.bpRecords;
                if (bpRecords.isEmpty()) {
                    bpState = 0;
                } else {
                    Iterator it = bpRecords.iterator();
                    // -1 means no reading has been seen yet. The first record always replaces it
                    // with 1 or 3, so a non-empty list never ends at -1.
                    bpState = -1;
                    while (it.hasNext()) {
                        BpRecord bpRecord = (BpRecord) it.next();
                        String systolicText = bpRecord.systolic;
                        // A null systolic string fails checkNotNull with a NullPointerException.
                        // Non-numeric text makes parseInt throw NumberFormatException. Either one
                        // aborts the whole analysis before any screen opens.
                        Integer systolic = systolicText != null ? Integer.valueOf(Integer.parseInt(systolicText)) : null;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(systolic);
                        boolean normal = false;
                        // A reading is normal only if systolic is below 120 and diastolic below
                        // 80. Diastolic is parsed only when systolic passes: 118/82 is abnormal,
                        // and 125/70 is abnormal without reading diastolic.
                        if (systolic.intValue() < 120) {
                            String diastolicText = bpRecord.diastolic;
                            Integer diastolic = diastolicText != null ? Integer.valueOf(Integer.parseInt(diastolicText)) : null;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(diastolic);
                            normal = diastolic.intValue() < 80;
                        }
                        // The first reading sets 1 or 3, and a later reading of the opposite kind
                        // turns that into 2, which then stays. For example, normal, normal,
                        // abnormal gives 1, 1, 2.
                        if (normal) {
                            if (bpState == -1) {
                                bpState = 1;
                            } else if (bpState == 3) {
                                bpState = 2;
                            }
                        } else if (bpState == -1) {
                            bpState = 3;
                        } else if (bpState == 1) {
                            bpState = 2;
                        }
                    }
                }
                ArrayList bgRecords = this.activity.bgRecords;
                if (bgRecords.isEmpty()) {
                    bgState = 0;
                } else {
                    Iterator it2 = bgRecords.iterator();
                    bgState = -1;
                    while (it2.hasNext()) {
                        BgRecord bgRecord = (BgRecord) it2.next();
                        String valueText = bgRecord.value;
                        Float glucoseValue = valueText != null ? Float.valueOf(Float.parseFloat(valueText)) : null;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(glucoseValue);
                        double glucose = glucoseValue.floatValue();
                        // Normal glucose is 3.9 to 6.1 inclusive, compared after widening the
                        // float to double. A stored 6.1 widens to about 6.0999999 and passes. A
                        // stored 3.9 widens to about 3.9000001 and also passes.
                        if (3.9d <= glucose && glucose <= 6.1d) {
                            if (bgState == -1) {
                                bgState = 1;
                            } else if (bgState == 3) {
                                bgState = 2;
                            }
                        } else if (bgState == -1) {
                            bgState = 3;
                        } else if (bgState == 1) {
                            bgState = 2;
                        }
                    }
                }
                ArrayList hrRecords = this.activity.hrRecords;
                if (hrRecords.isEmpty()) {
                    hrState = 0;
                } else {
                    Iterator it3 = hrRecords.iterator();
                    hrState = -1;
                    while (it3.hasNext()) {
                        HrRecord hrRecord = (HrRecord) it3.next();
                        String valueText = hrRecord.value;
                        Integer heartRateValue = valueText != null ? Integer.valueOf(Integer.parseInt(valueText)) : null;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(heartRateValue);
                        int heartRate = heartRateValue.intValue();
                        // Normal heart rate runs from 60 to 100 inclusive: 60 and 100 are normal,
                        // while 59 and 101 are abnormal.
                        if (60 <= heartRate && heartRate < 101) {
                            if (hrState == -1) {
                                hrState = 1;
                            } else if (hrState == 3) {
                                hrState = 2;
                            }
                        } else if (hrState == -1) {
                            hrState = 3;
                        } else if (hrState == 1) {
                            hrState = 2;
                        }
                    }
                }
                // All three extras are always sent, each in 0 to 3, so an empty list arrives as
                // state 0 rather than being left out.
                android.content.Intent intent = new android.content.Intent(this.activity, HealthAnalyzeResultActivity.class);
                intent.putExtra("bpState", bpState);
                intent.putExtra("bgState", bgState);
                intent.putExtra("hrState", hrState);
                this.activity.startActivity(intent);
                return;
        }
    }
}
