// Stand-in for the support library's AlertDialog.Builder, under the obfuscated name the app's code uses.
package android.support.v7.a;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Collects a dialog in its params, a, which the app's code also fills in directly, and makes a
 * platform AlertDialog ({@link q}) from them in a() and b().
 */
public class r {

    /** What the dialog will show. The one-letter fields are the ones the app's code sets itself. */
    public static class AlertParams {
        public final Context a;
        /** neutral button text and listener */
        public CharSequence m;
        public DialogInterface.OnClickListener n;
        /** list items; shown as a multi-choice list when D is set */
        public CharSequence[] s;
        /** checked items, kept up to date as the user checks them */
        public boolean[] C;
        public boolean D;
        public DialogInterface.OnMultiChoiceClickListener G;
        CharSequence title;
        CharSequence message;
        View view;
        CharSequence positiveText;
        DialogInterface.OnClickListener positiveListener;
        CharSequence negativeText;
        DialogInterface.OnClickListener negativeListener;

        AlertParams(Context context) {
            a = context;
        }
    }

    public final AlertParams a;

    public r(Context context) {
        a = new AlertParams(context);
    }

    /** setTitle */
    public r a(int titleId) {
        a.title = a.a.getText(titleId);
        return this;
    }

    /** setTitle */
    public r a(CharSequence title) {
        a.title = title;
        return this;
    }

    /** setMessage */
    public r b(int messageId) {
        a.message = a.a.getText(messageId);
        return this;
    }

    /** setMessage */
    public r b(CharSequence message) {
        a.message = message;
        return this;
    }

    /** setView */
    public r a(View view) {
        a.view = view;
        return this;
    }

    /** setPositiveButton */
    public r a(int textId, DialogInterface.OnClickListener listener) {
        a.positiveText = a.a.getText(textId);
        a.positiveListener = listener;
        return this;
    }

    /** setNeutralButton */
    public r b(int textId, DialogInterface.OnClickListener listener) {
        a.m = a.a.getText(textId);
        a.n = listener;
        return this;
    }

    /** setNegativeButton, labelled Cancel */
    public r a(DialogInterface.OnClickListener listener) {
        a.negativeText = a.a.getText(android.R.string.cancel);
        a.negativeListener = listener;
        return this;
    }

    /** create */
    public q a() {
        q dialog = new q(a.a);
        if (a.title != null) {
            dialog.setTitle(a.title);
        }
        if (a.message != null) {
            dialog.setMessage(a.message);
        }
        if (a.s != null && a.D) {
            dialog.setView(multiChoiceList(dialog));
        } else if (a.view != null) {
            dialog.setView(a.view);
        }
        if (a.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.positiveText, a.positiveListener);
        }
        if (a.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, a.negativeText, a.negativeListener);
        }
        if (a.m != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, a.m, a.n);
        }
        return dialog;
    }

    /** show: creates the dialog and shows it */
    public q b() {
        q dialog = a();
        dialog.show();
        return dialog;
    }

    private ListView multiChoiceList(final q dialog) {
        final ListView list = new ListView(dialog.getContext());
        list.setAdapter(new ArrayAdapter<CharSequence>(dialog.getContext(),
                android.R.layout.simple_list_item_multiple_choice, a.s));
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        final boolean[] checked = a.C;
        final DialogInterface.OnMultiChoiceClickListener listener = a.G;
        if (checked != null) {
            for (int i = 0; i < checked.length; i++) {
                list.setItemChecked(i, checked[i]);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isChecked = list.isItemChecked(position);
                if (checked != null) {
                    checked[position] = isChecked;
                }
                if (listener != null) {
                    listener.onClick(dialog, position, isChecked);
                }
            }
        });
        return list;
    }
}
