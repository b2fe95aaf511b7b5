/*
 * Joins text and error, e.g. "Upload failed" with a bare IOException gives "Upload failed:
 * java.io.IOException".
 */
package com.instabug.library.util.extenstions

fun constructErrorMessage(message: String, throwable: Throwable): String = "$message: $throwable"
