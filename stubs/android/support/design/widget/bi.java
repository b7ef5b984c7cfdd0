// Stand-in for the design library's SnackbarManager, under the obfuscated name the app's code uses.
package android.support.design.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows one snackbar at a time: {@code c} is the one showing, {@code d} the one next in line.
 * A snackbar with a finite duration is dismissed when its timeout message comes.
 */
public class bi {

    static final int LENGTH_INDEFINITE = -2;
    static final int LENGTH_SHORT = -1;
    static final int LENGTH_LONG = 0;
    static final int DISMISS_EVENT_TIMEOUT = 2;

    private static final int MSG_TIMEOUT = 0;
    private static bi instance;

    public final Object a = new Object();
    public final Handler b;
    public bl c;
    public bl d;

    private bi() {
        b = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == MSG_TIMEOUT) {
                    bl record = (bl) message.obj;
                    synchronized (a) {
                        if (c == record || d == record) {
                            a(record, DISMISS_EVENT_TIMEOUT);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /** The manager. */
    public static bi a() {
        if (instance == null) {
            instance = new bi();
        }
        return instance;
    }

    /** Whether the callback's snackbar is the one showing. */
    public boolean d(bk callback) {
        return c != null && c.a == callback;
    }

    /** Whether the callback's snackbar is next in line. */
    public boolean e(bk callback) {
        return d != null && d.a == callback;
    }

    /** Schedules the timeout of a showing snackbar, unless it shows until dismissed. */
    public void a(bl record) {
        if (record.b == LENGTH_INDEFINITE) {
            return;
        }
        int duration = record.b > 0 ? record.b : record.b == LENGTH_SHORT ? 1500 : 2750;
        b.removeCallbacksAndMessages(record);
        b.sendMessageDelayed(Message.obtain(b, MSG_TIMEOUT, record), duration);
    }

    /** Asks the record's snackbar to dismiss; false if it has none. */
    public boolean a(bl record, int event) {
        if (record.a == null) {
            return false;
        }
        // Unlike the library's manager, this stub leaves the record's pending timeout message
        // queued when it dismisses it.
        record.a.a(event);
        return true;
    }

    /** Shows the next snackbar in line, which becomes the current one. */
    public void b() {
        if (d != null) {
            c = d;
            d = null;
            if (c.a != null) {
                c.a.a();
            } else {
                c = null;
            }
        }
    }

    /** A snackbar asks to be dismissed (its action was tapped). */
    void dismiss(bk callback, int event) {
        synchronized (a) {
            if (d(callback)) {
                a(c, event);
            } else if (e(callback)) {
                a(d, event);
            }
        }
    }

    /** A snackbar is on screen: its timeout starts. */
    void onShown(bk callback) {
        synchronized (a) {
            if (d(callback)) {
                a(c);
            }
        }
    }

    /** A snackbar left the screen: the next one in line shows. */
    void onDismissed(bk callback) {
        synchronized (a) {
            if (d(callback)) {
                b.removeCallbacksAndMessages(c);
                c = null;
                b();
            } else if (e(callback)) {
                d = null;
            }
        }
    }
}
