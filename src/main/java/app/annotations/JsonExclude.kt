package app.annotations

/**
 * Marks a class or field that createGson leaves out of JSON.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD)
annotation class JsonExclude
