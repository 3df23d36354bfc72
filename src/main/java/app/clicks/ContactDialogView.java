package app.clicks;

import app.dialogview.BaseDialogView;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.talrario.yyuanyr.main.fragment.MineFragment;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;

public final class ContactDialogView extends BaseDialogView {
   public final LifecycleOwner owner;

   /**
    * The owner must be a MineFragment; bindContent casts it back to one.
    */
   public ContactDialogView(MineFragment owner) {
      this.owner = owner;
      // The layout can only be inflated once DialogX has a context
      if (BaseDialog.o() == null) {
         String tag = ">>>";
         String message = "DialogX.init: 初始化异常，context 为 null 或未初始化，详情请查看 https://github.com/kongzue/DialogX/wiki";
         Log.e(tag, message.toString());
      } else {
         // Layout id and view are only assigned when DialogX has a context.
         this.layoutId = 2131427406;
         // Inflating against a throwaway RelativeLayout with attachToRoot false resolves the
         // root's layout params without attaching the view anywhere.
         this.customView = LayoutInflater.from(BaseDialog.o()).inflate(2131427406, new RelativeLayout(BaseDialog.o()), false);
      }

   }

   /**
    * Fills the inflated view: contact text, then two click listeners that both get the dialog.
    */
   public final void bindContent(CustomDialog dialog, View v) {
      ((TextView)v.findViewById(2131231984)).setText((CharSequence)"qq:100000000");
      v.findViewById(2131231418).setOnClickListener(new com.akexorcist.roundcornerprogressbar.a_2(15, dialog));
      View button = v.findViewById(2131231452);
      button.setOnClickListener(new FragmentClickListener((MineFragment)this.owner, dialog, 4));
   }
}
