/*
 * Shows a page's progress bar when loading starts and hides it when loading finishes, for one of
 * two kinds of host picked by index. Index 0 means the host is a MyWebFragment, and any other
 * value means a CommonWebViewActivity. Each callback first runs the WebViewClient default, then
 * reads the host's view binding and toggles its progressBar. The host and the index must match,
 * because the cast is chosen by index alone; a mismatch throws ClassCastException on the first
 * page event.
 */
package app.clicks;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrario.yyuanyr.databinding.FragmentWebviewBinding;
import com.talrario.yyuanyr.main.fragment.MyWebFragment;
import com.velvivel.ctl.common.ui.CommonWebViewActivity;
import com.talrario.yyuanyr.databinding.ActivityCommonWebviewBinding;

public final class LoadStateWebClient extends WebViewClient {
   public final int index;
   public final Object host;

   public LoadStateWebClient(int index, Object host) {
      this.index = index;
      this.host = host;
   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      View progressView = null;
      switch (this.index) {
         case 0: {
            super.onPageFinished(view, url);
            MyWebFragment fragment = (MyWebFragment)this.host;
            FragmentWebviewBinding b = fragment.getBinding();
            // A null binding leaves progressView null, so the next check skips the update without
            // error.
            if (b != null) {
               progressView = b.progressBar;
            }
            if (progressView != null) {
               // The bar leaves the layout once the page finishes.
               progressView.setVisibility(View.GONE);
            }
            break;
         }
         default: {
            super.onPageFinished(view, url);
            // Reads the activity's binding field directly; a null value again skips the update.
            ActivityCommonWebviewBinding b = ((CommonWebViewActivity)this.host).binding;
            if (b != null) {
               progressView = b.progressBar;
            }
            if (progressView != null) {
               progressView.setVisibility(View.GONE);
            }
         }
      }

   }

   @Override
   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      View progressView = null;
      // Uses the same index-to-host mapping as onPageFinished, so both callbacks act on the same
      // bar.
      switch (this.index) {
         case 0: {
            super.onPageStarted(view, url, favicon);
            MyWebFragment fragment = (MyWebFragment)this.host;
            FragmentWebviewBinding b = fragment.getBinding();
            if (b != null) {
               progressView = b.progressBar;
            }
            if (progressView != null) {
               // The bar shows again at each page start, so it reappears for every new load.
               progressView.setVisibility(View.VISIBLE);
            }
            break;
         }
         default: {
            super.onPageStarted(view, url, favicon);
            ActivityCommonWebviewBinding b = ((CommonWebViewActivity)this.host).binding;
            if (b != null) {
               progressView = b.progressBar;
            }
            if (progressView != null) {
               progressView.setVisibility(View.VISIBLE);
            }
         }
      }

   }
}
