package models

/**
 * Extra configuration that an app may give its base (App2.getExtraConfig).
 */
class ExtraConfig
