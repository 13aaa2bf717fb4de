/*
 * Hands out an APIService backed by the shared Retrofit client.
 */
package com.talvofen.border.network.rf

import android.content.Context

object APIProvider {
    fun instance(context: Context): APIService =
        NetworkAPIClient.getClient(context).create(APIService::class.java)
}
