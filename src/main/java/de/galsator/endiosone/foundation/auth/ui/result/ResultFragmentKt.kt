/*
 * Holds the image URLs that ResultFragment loads for success and failure as top-level constants.
 */
@file:JvmName("ResultFragmentKt")

package de.galsator.endiosone.foundation.auth.ui.result

const val resultImageFailureUrl = "https://imagehub-test.example/SampleCompany/229/icon/11614_just_sad.png"

const val resultImageSuccessUrl = "https://imagehub-test.example/SampleCompany/229/icon/11614_withCheckmark_3x.png"
