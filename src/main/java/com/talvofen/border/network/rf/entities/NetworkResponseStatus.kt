package com.talvofen.border.network.rf.entities

/**
 * {"result":true}
 */
data class NetworkResponseStatus(val result: Boolean)
