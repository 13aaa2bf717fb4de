// Stand-in for the material-styled-dialogs library (its Maven coordinates are
// not served), written for this project. Instead of its own styled dialog it
// builds an androidx AlertDialog whose view is a coloured header with an icon
// followed by the caller's custom view. Icon and dialog animations are
// accepted and ignored.
package com.github.javiersantos.materialstyleddialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;

/** A dialog with a coloured header, an optional icon and a custom body. */
public class MaterialStyledDialog {

    private static final int HEADER_HEIGHT_DP = 96;

    private final AlertDialog dialog;

    private MaterialStyledDialog(Builder b) {
        Context context = b.context;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buildHeader(b), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(context, HEADER_HEIGHT_DP)));

        if (b.customView != null) {
            View body = b.customView;
            // A view can only have one parent.
            if (body.getParent() instanceof ViewGroup) {
                ((ViewGroup) body.getParent()).removeView(body);
            }
            if (b.scrollable) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(body, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                body = scroll;
            }
            root.addView(body, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        AlertDialog.Builder ab = new AlertDialog.Builder(context)
                .setView(root)
                .setCancelable(b.cancelable);
        // The DialogInterface handed to a click listener is the AlertDialog itself.
        if (b.positiveText != null) {
            final MaterialDialog.SingleButtonCallback cb = b.positiveCallback;
            ab.setPositiveButton(b.positiveText, (d, which) -> {
                if (cb != null) {
                    // Each click wraps the AlertDialog in a new MaterialDialog, unlike the
                    // library, which hands every callback its one dialog, so instances never
                    // compare equal.
                    cb.onClick(new MaterialDialog((Dialog) d), DialogAction.POSITIVE);
                }
            });
        }
        if (b.negativeText != null) {
            final MaterialDialog.SingleButtonCallback cb = b.negativeCallback;
            ab.setNegativeButton(b.negativeText, (d, which) -> {
                if (cb != null) {
                    cb.onClick(new MaterialDialog((Dialog) d), DialogAction.NEGATIVE);
                }
            });
        }
        dialog = ab.create();
        dialog.setCanceledOnTouchOutside(b.cancelable);
    }

    private static View buildHeader(Builder b) {
        Context context = b.context;
        FrameLayout header = new FrameLayout(context);
        if (b.headerColorRes != 0) {
            header.setBackgroundColor(ContextCompat.getColor(context, b.headerColorRes));
        }
        if (b.iconRes != null && b.iconRes != 0) {
            ImageView icon = new ImageView(context);
            Drawable d = AppCompatResources.getDrawable(context, b.iconRes);
            icon.setImageDrawable(d);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            header.addView(icon, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
        }
        return header;
    }

    private static int dp(Context context, int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    /** Shows the dialog. */
    public void show() {
        dialog.show();
    }

    /** Dismisses the dialog. */
    public void dismiss() {
        dialog.dismiss();
    }

    /** Collects the dialog's settings; every setter returns this builder. */
    public static class Builder {

        private final Context context;
        private boolean scrollable;
        private View customView;
        private int headerColorRes;
        private boolean cancelable = true;
        private Integer iconRes;
        private String positiveText;
        private MaterialDialog.SingleButtonCallback positiveCallback;
        private String negativeText;
        private MaterialDialog.SingleButtonCallback negativeCallback;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /** Accepted and ignored: the stand-in does not animate the icon. */
        public Builder withIconAnimation(boolean animate) {
            return this;
        }

        /** Accepted and ignored: the stand-in does not animate the dialog. */
        public Builder withDialogAnimation(boolean animate, Duration duration) {
            return this;
        }

        /** Wraps the custom view in a ScrollView when true. */
        public Builder setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        /** @param colorResId a colour resource id for the header background */
        public Builder setHeaderColor(int colorResId) {
            this.headerColorRes = colorResId;
            return this;
        }

        /** Whether back / touching outside cancels the dialog. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** @param drawableResId a drawable resource id shown in the header, or null */
        public Builder setIcon(Integer drawableResId) {
            this.iconRes = drawableResId;
            return this;
        }

        public Builder setPositive(String text, MaterialDialog.SingleButtonCallback callback) {
            this.positiveText = text;
            this.positiveCallback = callback;
            return this;
        }

        public Builder setNegative(String text, MaterialDialog.SingleButtonCallback callback) {
            this.negativeText = text;
            this.negativeCallback = callback;
            return this;
        }

        public MaterialStyledDialog build() {
            return new MaterialStyledDialog(this);
        }
    }
}
