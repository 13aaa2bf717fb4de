/*
 * Checks for an active network through ConnectivityManager's activeNetworkInfo. It either builds a
 * prompt that offers the wireless settings screen or returns a plain flag. Each result reflects
 * only the moment of the call.
 */
package com.talvofen.border.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import android.util.Log

import androidx.appcompat.app.AlertDialog

import com.talvofen.border.R

object NetworkUtils {

    val TAG = NetworkUtils::class.qualifiedName

    /**
     * Builds the dialog only when there is no network, or when the network is neither connected
     * nor connecting. The dialog can't be cancelled and isn't shown yet. Returns null otherwise or
     * when building throws, so callers must show it and handle null.
     */
    fun checkForNetworkConnections(activity: Activity): Dialog? {

        val connection = activity
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val netInfo = connection.activeNetworkInfo

        var alertDialog: AlertDialog? = null

        try {
            // A network that is still connecting counts as available here, while isOnline needs an
            // established connection.
            if (netInfo == null || !netInfo.isConnectedOrConnecting) {
                alertDialog = AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    .setTitle(R.string.unable_to_connect_dialog_title)
                    .setMessage(R.string.unable_to_connect_dialog_message)
                    .setPositiveButton(R.string.settings) { _, _ ->
                        activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.cancel() }
                    .setCancelable(false)
                    .create()
            }
        } catch (t: Throwable) {
            Log.e(TAG, "checkForNetworkConnections showing error", t)
        }
        return alertDialog
    }


    fun isOnline(context: Context): Boolean {
        val connMgr =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connMgr.activeNetworkInfo
        Log.d(TAG, "isOnline $netInfo netInfo.isConnected ${netInfo?.isConnected}")
        // Null network info means there is no active network, which yields false.
        return netInfo != null && netInfo.isConnected
    }
}
