/*
 * The capture settings that screenshot encoding reads, kept apart from the full replay
 * configurations that extend them.
 */
package com.instabug.library.sessionreplay.configurations

interface CaptureConfigurations {

    /**
     * JPEG quality of replay screenshots as a fraction, 0.25 for 25.
     */
    val screenshotsCompressionQuality: Float
}
