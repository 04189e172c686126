package managers

/**
 * The app's outside services, as an app may hand them to its base (App2.getServiceManager).
 */
interface ServiceManager
