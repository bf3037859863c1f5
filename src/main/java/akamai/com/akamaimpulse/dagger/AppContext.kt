/*
 * Declares a runtime-retained qualifier, so bindings of one type marked with it stay distinct.
 */
package akamai.com.akamaimpulse.dagger

import javax.inject.Qualifier

@Retention(AnnotationRetention.RUNTIME)
@Qualifier
annotation class AppContext
