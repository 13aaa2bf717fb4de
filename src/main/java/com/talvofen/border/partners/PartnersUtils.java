/*
 * Decides when to show a terms-of-use agreement dialog, builds it, and stores the user's answer in
 * the default shared preferences. partnersUIFlow checks the stored acceptance flag and the time of
 * the last prompt. It calls showTermsOfUseDialog only when the agreement is not accepted and more
 * than 24 hours have passed. That method picks its buttons from two stored flags (answered before,
 * accepted), shows the dialog and records the show time, which gates the next automatic prompt.
 * Button callbacks write the flags through PartnersPrefereces and post an EulaAccepted event on
 * the default EventBus.
 */
package com.talvofen.border.partners;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.talvofen.border.R;
import com.talvofen.border.events.EulaAccepted;

import org.greenrobot.eventbus.EventBus;

/**
 * Controls partners flow user agreement, interaction
 */
public class PartnersUtils {

    private static final String TAG = "PartnersUtils";

    /** Minimal period between two agreement prompts while the agreement is not accepted: 24 hours */
    private static final long PARTNERS_PROMPT_AGREEMENT_PERIOD_MS = 24 * 60 * 60 * 1000;

    public interface Actions {

    }

    /**
     * Returns true whenever the dialog was due, even if building or showing it threw, because the
     * exception is only logged. Returns false when the agreement is accepted or the last prompt
     * was within 24 hours. With nothing stored, the last time reads as 0, so on a fresh install
     * with no acceptance the first call is always due.
     */
    public static boolean partnersUIFlow(Activity activity) {
        Log.d(TAG, "partnersUIFlow");
        boolean result = false;
        // Example: with the last prompt at t and now at t + 90,000,000 ms, the gap exceeds
        // 86,400,000 and the dialog is shown; at t + 3,600,000 it is skipped.
        if (!PartnersPrefereces.isAgreementAccepted(activity)
                && System.currentTimeMillis() - PartnersPrefereces.getLastTimeEulaAgreementShowed(activity) > PARTNERS_PROMPT_AGREEMENT_PERIOD_MS) {
            Log.d(TAG, "anagogPartnerShipFlow case 1.1");
            // Any exception from inflating or showing stops here so the caller's flow continues,
            // and the result still reports true.
            try {
                showTermsOfUseDialog(activity);
            } catch (Exception e) {
                Log.w(TAG, "Error calling showTermsOfUseDialog() message: " + e.getMessage());
            }
            result = true;
        } else {
            result = false;
            Log.d(TAG, "NO partners agreement needed to show!");
        }

        return result;
    }

    /**
     * Inflates the terms layout, loads the bundled HTML asset into its WebView and chooses buttons
     * from the stored state. The returned dialog is already showing.
     */
    public static MaterialStyledDialog showTermsOfUseDialog(Context context) {
        Log.d(TAG, "showTermsOfUseDialog");

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.terms_dialog, null);
        final CheckBox checkBox = view.findViewById(R.id.checkbox_agree);
        WebView webView = view.findViewById(R.id.web_view1);
        webView.loadUrl("file:///android_asset/border_terms.html");

        // The dialog starts non-cancelable; it becomes cancelable below only once the agreement
        // has been answered, so a first-time user must press a button.
        MaterialStyledDialog.Builder termsBuilder = new MaterialStyledDialog.Builder(context)
                .withIconAnimation(false)
                .withDialogAnimation(false, Duration.NORMAL)
                .setScrollable(true)
                .setCustomView(view)
                .setHeaderColor(R.color.terms_bg)
                .setCancelable(false)
                .setIcon(R.drawable.ic_accept)
                ;

        // Three cases: answered and accepted shows Decline plus a positive Cancel with the
        // checkbox hidden; answered but declined shows Accept plus a negative Cancel; never
        // answered shows Accept and Decline.
        if (PartnersPrefereces.isEulaAgreementShowed(context)) {
            termsBuilder.setCancelable(true);
            if (PartnersPrefereces.isAgreementAccepted(context)) {
                checkBox.setVisibility(View.GONE);
                //decline button should be negative button
                addDeclineButton(context, termsBuilder);
                // Passing false puts Cancel in the positive slot, because Decline already takes
                // the negative one.
                addCancelButton(context, termsBuilder, false);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                //agree or cancel
                addAcceptButton(context, termsBuilder);
                // Here Cancel takes the negative slot, since Accept uses the positive one.
                addCancelButton(context, termsBuilder, true);
            }
        } else {
            // accept or decline
            checkBox.setVisibility(View.VISIBLE);

            //we need show text "I agree" and I decline with button action behavior (for case of first UX flow)
            addAcceptButton(context, termsBuilder);
            addDeclineButton(context, termsBuilder);
        }

        MaterialStyledDialog checkDialog = termsBuilder.build();
        checkDialog.show();
        // partnersUIFlow compares against this timestamp, so every display, including one opened
        // directly, restarts the 24-hour wait. It is written after show(), so a throw from show()
        // leaves the previous time in place.
        PartnersPrefereces.setLastTimeEulaAgreementShowed(context, System.currentTimeMillis());
        return checkDialog;
    }

    /**
     * Adds a Cancel button that changes no stored flags. As the negative button it posts an
     * EulaAccepted carrying null rather than true or false, then dismisses. As the positive button
     * it only dismisses.
     */
    private static void addCancelButton(final Context context, MaterialStyledDialog.Builder termsBuilder, boolean isNegative) {
        if (isNegative) {
            termsBuilder.setNegative(context.getString(R.string.cancel), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    Log.d(TAG, "userAgreement onClick cancelbutton button in negative method");

                        EventBus.getDefault().post(new EulaAccepted(null));

                    materialDialog.dismiss();
                }
            });

        } else {
            termsBuilder.setPositive(context.getString(R.string.cancel), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    Log.d(TAG, "userAgreement onClick cancelbutton button in positive method");
                    materialDialog.dismiss();
                }
            });

        }
    }

    /**
     * Marks the dialog as answered and stores not accepted. Later partnersUIFlow calls therefore
     * keep prompting every 24 hours, and a directly opened dialog offers Accept with a negative
     * Cancel.
     */
    private static void addDeclineButton(final Context context, MaterialStyledDialog.Builder termsBuilder) {
        termsBuilder.setNegative(context.getString(R.string.button_disagree), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                Log.d(TAG, "userAgreement onClick DISAGREE button");
                PartnersPrefereces.setEulaAgreementShowed(context, true);
                PartnersPrefereces.setAgreementAccepted(context, false);
                EventBus.getDefault().post(new EulaAccepted(false));
            }
        });
    }

    /**
     * Marks the dialog as answered and accepted, which stops partnersUIFlow from prompting again.
     * A later direct opening shows Decline and Cancel instead.
     */
    private static void addAcceptButton(final Context context, MaterialStyledDialog.Builder termsBuilder) {

        termsBuilder.setPositive(context.getString(R.string.button_agree), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                Log.d(TAG, "userAgreement onClick AGREE button");
                PartnersPrefereces.setEulaAgreementShowed(context, true);
                PartnersPrefereces.setAgreementAccepted(context, true);
                EventBus.getDefault().post(new EulaAccepted(true));

            }
        });
    }

    /**
     * Thin wrappers over the default shared preferences. Setters use apply(), so a new value is
     * visible to later reads in the process while the disk write finishes in the background.
     * Missing keys read as false or 0.
     */
    public static class PartnersPrefereces {
        private static final String KEY_EULA_ACCEPTED = "key_eula_accepted";
        private static final String KEY_EULA_AGREEMENT_SHOWED = "key_eula_agreement_showed";
        /**
         * The stored key string differs from the accessors' wording (Eula). Renaming it would
         * reset the saved prompt time for existing installs.
         */
        private static final String KEY_LAST_TIME_ANAGOG_AGREEMENT_SHOWED = "key_last_time_anagog_agreement_showed";

        public static void setEulaAgreementShowed(Context context, boolean isShowed) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_EULA_AGREEMENT_SHOWED, isShowed).apply();
        }

        public static boolean isEulaAgreementShowed(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_EULA_AGREEMENT_SHOWED, false);
        }

        public static void setAgreementAccepted(Context context, boolean isAccepted) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_EULA_ACCEPTED, isAccepted).apply();
        }

        public static boolean isAgreementAccepted(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_EULA_ACCEPTED, false);
        }

        public static void setLastTimeEulaAgreementShowed(Context context, long time) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY_LAST_TIME_ANAGOG_AGREEMENT_SHOWED, time).apply();
        }

        /**
         * Returns 0 when no prompt was ever recorded, which makes the 24-hour check in
         * partnersUIFlow pass.
         */
        public static long getLastTimeEulaAgreementShowed(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_LAST_TIME_ANAGOG_AGREEMENT_SHOWED, 0);
        }
    }
}
