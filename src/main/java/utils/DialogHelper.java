/*
 * Wraps ProgressDialog so that callers set its progress style, a spinner or a horizontal bar,
 * through setStyle.
 */
package utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogHelper {

    public static class LoadingDialog extends ProgressDialog {

        public LoadingDialog(Context context) {
            super(context);
        }

        public void setStyle(int style) {
            setProgressStyle(style);
        }
    }
}
