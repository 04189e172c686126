package app.billing

/**
 * Extra data logged with a support email.
 */
class SupportData
