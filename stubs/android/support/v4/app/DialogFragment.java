// Stand-in for the support library's DialogFragment, under the name the app's code uses.
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * A support fragment hosted in a platform DialogFragment, which makes, shows, dismisses and
 * saves the dialog (see {@link Fragment} for the hosting).
 */
public class DialogFragment extends Fragment {

    @Override
    protected android.app.Fragment createHost() {
        return new HostDialogFragment();
    }

    private HostDialogFragment dialogHost() {
        return (HostDialogFragment) host();
    }

    public Dialog getDialog() {
        return dialogHost().getDialog();
    }

    public void dismiss() {
        dialogHost().dismiss();
    }

    public void setCancelable(boolean cancelable) {
        dialogHost().setCancelable(cancelable);
    }

    public int show(FragmentTransaction transaction, String tag) {
        return dialogHost().show(transaction.platform, tag);
    }

    public void show(FragmentManager manager, String tag) {
        dialogHost().show(manager.platform, tag);
    }

    /** The dialog to show; the platform's plain dialog unless a subclass makes another. */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialogHost().platformDialog(savedInstanceState);
    }

    /** Called after the platform has dismissed the dialog and removed the fragment. */
    public void onDismiss(DialogInterface dialog) {
    }

    /** The platform DialogFragment that hosts a support DialogFragment. */
    public static class HostDialogFragment extends android.app.DialogFragment implements Host {
        private Fragment hosted;

        public HostDialogFragment() {
        }

        @Override
        public Fragment getHosted() {
            return hosted;
        }

        @Override
        public void setHosted(Fragment fragment) {
            hosted = fragment;
        }

        Dialog platformDialog(Bundle savedInstanceState) {
            return super.onCreateDialog(savedInstanceState);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return ((DialogFragment) hosted(this)).onCreateDialog(savedInstanceState);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The platform step dismisses the dialog and removes the fragment before the hosted
            // onDismiss runs, so this happens even when a subclass's onDismiss skips super; in the
            // support library it is DialogFragment.onDismiss itself that removes the fragment.
            super.onDismiss(dialog);
            ((DialogFragment) hosted(this)).onDismiss(dialog);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            hosted(this).onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            hosted(this).onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return hosted(this).onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            hosted(this).onActivityCreated(savedInstanceState);
        }

        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            hosted(this).onViewStateRestored(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            hosted(this).onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            hosted(this).onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            hosted(this).onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            hosted(this).onStop();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            hosted(this).onDetach();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            hosted(this).onSaveInstanceState(outState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            hosted(this).onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            hosted(this).onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return hosted(this).onOptionsItemSelected(item);
        }
    }
}
