// Stand-in for the material-dialogs library (its Maven coordinates are not
// served), written for this project. Instead of drawing its own dialog it
// simply wraps a platform Dialog so button callbacks can dismiss it.
package com.afollestad.materialdialogs;

import android.app.Dialog;

import androidx.annotation.NonNull;

/** Thin wrapper around an existing Dialog. */
public class MaterialDialog {

    private final Dialog dialog;

    public MaterialDialog(@NonNull Dialog dialog) {
        this.dialog = dialog;
    }

    /** Dismisses the wrapped dialog. */
    public void dismiss() {
        dialog.dismiss();
    }

    /** Called when one of the dialog's buttons is clicked. */
    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }
}
