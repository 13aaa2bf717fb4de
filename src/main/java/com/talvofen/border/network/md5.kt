package com.talvofen.border.network

import java.security.MessageDigest

/**
 * Lowercase hex MD5 of the UTF-8 bytes, e.g. "abc".md5() == "900150983cd24fb0d6963f7d28e17f72".
 */
fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
