package managers

/**
 * Remote-config defaults that an app may give its base (App2.getDefaultConfig).
 */
class RemoteDefaults
