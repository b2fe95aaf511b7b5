/*
 * Decides from a byte count whether a logged body is small enough to keep.
 */
package com.instabug.library.networkv2

object BodyBufferHelper {

    /**
     * 1024 * 1024 is 1,048,576, and the check is inclusive: exactly this size passes, one byte
     * more fails.
     */
    private const val MAX_BODY_SIZE = 1024L * 1024L

    /**
     * Bodies up to 1 MB are logged with their content.
     */
    fun isBodySizeAllowed(size: Long): Boolean = size <= MAX_BODY_SIZE
}
