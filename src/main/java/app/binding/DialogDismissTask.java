/*
 * Timer task whose action code decides what happens when it fires: 0 sends message 1 to the
 * monitor handler of an HrCheckingActivity owner, 1 dismisses a PopNotification, and any other
 * value dismisses a PopTip.
 */
package app.binding;

public final class DialogDismissTask extends java.util.TimerTask {

    public final int action;
    public final androidx.lifecycle.LifecycleOwner owner;

    public DialogDismissTask(androidx.lifecycle.LifecycleOwner owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The owner is cast to the type this action expects. A mismatched owner and action throws
        // ClassCastException on the timer thread.
        switch (action) {
            case 0:
                android.os.Message message = new android.os.Message();
                message.what = 1;
                ((com.talrario.yyuanyr.activity.health.HrCheckingActivity) owner).monitor.sendMessage(message);
                return;
            case 1:
                com.kongzue.dialogx.dialogs.PopNotification popNotification = (com.kongzue.dialogx.dialogs.PopNotification) owner;
                popNotification.dismiss();
                return;
            default:
                com.kongzue.dialogx.dialogs.PopTip popTip = (com.kongzue.dialogx.dialogs.PopTip) owner;
                popTip.dismiss();
                return;
        }
    }
}
