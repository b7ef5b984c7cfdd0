/*
 * Opens an information dialog for the calculation info button that was tapped. It picks the title
 * and URL string resources from the button's id and hands them to UrlDialogFragment.
 */
package com.talnonix.weightlosstracker.wizard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.utils.UrlDialogFragment;

final class InfoButtonListener implements View.OnClickListener {

	final CalculationsFragment fragment;
	
	InfoButtonListener(CalculationsFragment cf) {
		fragment = cf;
	}
	
	@Override
	public final void onClick(View view) {
		String title = null;
		String url = null;
		// An id other than these four leaves title and url null, and they are passed to the dialog
		// that way.
		switch(view.getId()) {
			case R.id.bmi_ib :
				title = fragment.getString(R.string.bmi);
				url = fragment.getString(R.string.bmi_url);
				break;
			case R.id.bfp_ib :
				title = fragment.getString(R.string.bfp);
				url = fragment.getString(R.string.bfp_url);
				break;
			case R.id.wth_ib :
				title = fragment.getString(R.string.wth);
				url = fragment.getString(R.string.wth_url);
				break;
      case R.id.wthi_ib :
        title = fragment.getString(R.string.wthi);
        url = fragment.getString(R.string.wthi_url);
        break;
		}
		FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
		// The dialog is tagged with its class's canonical name. A dialog already shown under that
		// tag is found here and passed to ft.a before the new one is shown in the same
		// transaction.
		Fragment prev = fragment.getFragmentManager().findFragmentByTag(UrlDialogFragment.class.getCanonicalName());
		if(prev != null) {
			ft.a(prev);
		}
		UrlDialogFragment.newInstance(title, url).show(ft, UrlDialogFragment.class.getCanonicalName());
	}
	
}
