package app.binding;

/**
 * The action value decides how the owner is cast: 0 to HrCheckingActivity, 1 to PopNotification,
 * any other value to PopTip. A mismatched owner throws ClassCastException on the timer thread.
 */
public final class DialogDismissTask extends java.util.TimerTask {

    public final int action;
    public final androidx.lifecycle.LifecycleOwner owner;

    public DialogDismissTask(androidx.lifecycle.LifecycleOwner lifecycleOwner, int i) {
        this.action = i;
        this.owner = lifecycleOwner;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        int i = this.action;
        androidx.lifecycle.LifecycleOwner lifecycleOwner = this.owner;
        switch (i) {
            case 0:
                // This runs on the Timer thread, so it only sends message 1 to the activity's
                // monitor handler and leaves chart work to that handler.
                android.os.Message message = new android.os.Message();
                message.what = 1;
                ((com.talrario.yyuanyr.activity.health.HrCheckingActivity) lifecycleOwner).monitor.sendMessage(message);
                return;
            case 1:
                com.kongzue.dialogx.dialogs.PopNotification popNotification = (com.kongzue.dialogx.dialogs.PopNotification) lifecycleOwner;
                popNotification.getClass();
                popNotification.dismiss();
                return;
            default:
                com.kongzue.dialogx.dialogs.PopTip popTip = (com.kongzue.dialogx.dialogs.PopTip) lifecycleOwner;
                popTip.getClass();
                popTip.dismiss();
                return;
        }
    }
}
