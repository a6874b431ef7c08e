/*
 * Marker annotation kept only in source, never in compiled bytecode.
 */
package de.galsator.endiosone.foundation.core.context

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE) annotation class ApplicationContext
