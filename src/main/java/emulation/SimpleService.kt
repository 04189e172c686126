package emulation

/** The emulator's app-wide service, built once by SimpleServiceFactory; it needs nothing. */
class SimpleService
