/*
 * Handles the heart rate check screen: action 0 closes it, and any other action checks the
 * activity's permissions before measuring starts. If every permission is granted, it opens
 * HrCheckingActivity and finishes this screen. Otherwise it requests the permission array with
 * request code 0 and stays on this screen.
 */
package app.binding;

import com.talrario.yyuanyr.activity.health.HrCheckActivity;
import com.talrario.yyuanyr.activity.health.HrCheckingActivity;

public final class HrCheckClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final HrCheckActivity activity;

    public HrCheckClickListener(HrCheckActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            default:
                // The first permission not granted stops the loop. The
                // request is made whether the inline tip or the settings toast was shown.
                for (String permission : this.activity.permissions) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(this.activity, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        // A nonzero permissionDenied switches the hint from the inline tip to a
                        // toast that points to the settings page. This method reads the field but
                        // never changes it.
                        if (this.activity.permissionDenied != 0) {
                            android.widget.Toast.makeText(this.activity, "请到设置页面打开对应权限", android.widget.Toast.LENGTH_SHORT).show();
                        } else {
                            this.activity.getViewBinding().permissionTip.setVisibility(android.view.View.VISIBLE);
                        }
                        android.util.Log.e("--------->", "---------->requestPerm type=0, permission=" + this.activity.permissions);
                        // The whole array is requested, not only the missing entry. The results
                        // come back to the activity under request code 0.
                        androidx.core.app.ActivityCompat.requestPermissions(this.activity, this.activity.permissions, 0);
                        return;
                    }
                }
                this.activity.startActivity(new android.content.Intent(this.activity, HrCheckingActivity.class));
                this.activity.finish();
                return;
        }
    }
}
