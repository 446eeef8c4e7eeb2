/*
 * Koin extensions that load properties into the running container's registry and return the same
 * application, so the calls can be chained.
 */
package app.koin

import org.koin.core.KoinApplication
import org.koin.core.registry.loadEnvironmentProperties
import org.koin.core.registry.loadPropertiesFromFile

fun KoinApplication.loadDefaultProperties(): KoinApplication {
    this.koin.propertyRegistry.loadEnvironmentProperties()
    return this
}

fun KoinApplication.loadPropertiesFile(fileName: String = "/koin.properties"): KoinApplication {
    this.koin.propertyRegistry.loadPropertiesFromFile(fileName)
    return this
}
