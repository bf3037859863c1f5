/*
 * Declares a runtime-retained javax.inject qualifier that separates otherwise identical bindings
 * of one type.
 */
package akamai.com.akamaimpulse.dagger

import javax.inject.Qualifier

@Retention(AnnotationRetention.RUNTIME)
@Qualifier
annotation class ActivityContext
