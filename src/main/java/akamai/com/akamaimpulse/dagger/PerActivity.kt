/*
 * Declares a runtime-retained injection scope; each component carrying it holds one instance per
 * scoped binding.
 */
package akamai.com.akamaimpulse.dagger

import javax.inject.Scope

@Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class PerActivity
