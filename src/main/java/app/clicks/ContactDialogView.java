package app.clicks;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.talrario.yyuanyr.R;
import com.talrario.yyuanyr.main.fragment.MineFragment;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

public final class ContactDialogView extends OnBindView<CustomDialog> {
   public final LifecycleOwner owner;

   /**
    * The owner must be a MineFragment; onBind casts it back to one.
    */
   public ContactDialogView(MineFragment owner) {
      // The layout can only be inflated once DialogX has a context; super logs the init error
      // otherwise.
      super(R.layout.layout_contact_dialog);
      this.owner = owner;
   }

   /**
    * Fills the inflated view: contact text, then two click listeners that both get the dialog.
    */
   @Override
   public final void onBind(CustomDialog dialog, View v) {
      ((TextView)v.findViewById(R.id.tv_contact)).setText("qq:100000001");
      v.findViewById(R.id.tv_dialog_close).setOnClickListener(view -> dialog.dismiss());
      View button = v.findViewById(R.id.tv_copy);
      button.setOnClickListener(new FragmentClickListener((MineFragment)this.owner, dialog, 4));
   }
}
