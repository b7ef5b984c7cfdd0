/*
 * This dialog fragment inflates a layout and loads the FAQ page into its web view. It then returns
 * a dialog built around that view, passing a DismissClickListener for this fragment to the
 * builder.
 */
package com.talnonix.weightlosstracker.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.a.r;
import android.view.View;
import android.webkit.WebView;

import com.talnonix.weightlosstracker.R;

public class FaqDialogFragment extends DialogFragment
{
   public FaqDialogFragment()
   {
   }

   // --- Class Methods -------------------------------------------------------

   public Dialog onCreateDialog(Bundle savedInstanceState)
   {
      Activity activity = this.getActivity();
      // Lint's InflateParams check flags inflating with a null parent; the view has no parent
      // until the dialog takes it.
      @SuppressLint("InflateParams")
      View view = View.inflate(this.getActivity(),
            R.layout.faq_dialog_fragment, null);
      WebView webView = (WebView) view.findViewById(R.id.faq_wv);
      // The page address comes from a string resource rather than from code.
      webView.loadUrl(this.getString(R.string.faq_path));

      /* Build the dialog with an OK button and the FAQ view. */
      r builder = new r(activity);
      builder
            .a(R.string.ok, new DismissClickListener(this))
            .a(view);
   
      return builder.a();
   }

   // --- Helper Methods ------------------------------------------------------

   public static FaqDialogFragment newInstance()
   {
      // No arguments are set, so the fragment needs no saved state to rebuild.
      return new FaqDialogFragment();
   }
}
