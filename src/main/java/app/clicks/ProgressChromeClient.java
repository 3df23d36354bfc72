/*
 * Passes WebView load progress into the host's progress bar, and for the activity host also passes
 * the page title into its title view. Index 0 means the host is a MyWebFragment, and any other
 * value a CommonWebViewActivity, the same mapping as LoadStateWebClient. Each callback runs the
 * WebChromeClient default first, and a null binding or view skips the update.
 */
package app.clicks;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrario.yyuanyr.databinding.FragmentWebviewBinding;
import com.talrario.yyuanyr.main.fragment.MyWebFragment;
import com.velvivel.ctl.common.ui.CommonWebViewActivity;
import com.talrario.yyuanyr.databinding.ActivityCommonWebviewBinding;

public final class ProgressChromeClient extends WebChromeClient {
   public final int index;
   public final Object host;

   public ProgressChromeClient(int index, Object host) {
      this.index = index;
      this.host = host;
   }

   @Override
   public final void onProgressChanged(WebView view, int newProgress) {
      switch (this.index) {
         case 0: {
            super.onProgressChanged(view, newProgress);
            MyWebFragment fragment = (MyWebFragment)this.host;
            FragmentWebviewBinding b = fragment.getBinding();
            android.widget.ProgressBar progressBar = b != null ? b.progressBar : null;
            if (progressBar != null) {
               // newProgress runs from 0 to 100 and is set as it is, with no scaling.
               progressBar.setProgress(newProgress);
            }
            break;
         }
         default: {
            super.onProgressChanged(view, newProgress);
            ActivityCommonWebviewBinding b = ((CommonWebViewActivity)this.host).binding;
            android.widget.ProgressBar progressBar = b != null ? b.progressBar : null;
            if (progressBar != null) {
               progressBar.setProgress(newProgress);
            }
         }
      }

   }

   @Override
   public final void onReceivedTitle(WebView view, String title) {
      switch (this.index) {
         // For the fragment host, titles get only the default handling.
         case 0:
            super.onReceivedTitle(view, title);
            break;
         default: {
            super.onReceivedTitle(view, title);
            CommonWebViewActivity activity = (CommonWebViewActivity)this.host;
            // The title is shown only when the activity's showWebTitle flag is set; otherwise the
            // title view keeps its current text.
            if (activity.showWebTitle) {
               ActivityCommonWebviewBinding b = activity.binding;
               TextView titleView = b != null ? b.titleView : null;
               if (titleView != null) {
                  titleView.setText(title);
               }
            }
         }
      }

   }
}
