/*
 * Builds the Retrofit instance with a converter factory, so service methods can declare
 * InputStream or ZipInputStream return types and receive the response body as a stream instead of
 * a parsed object.
 */
package app.di

import java.io.InputStream
import java.lang.reflect.Type
import java.util.zip.ZipInputStream
import okhttp3.ResponseBody
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Converter
import retrofit2.Retrofit

object ApiClientFactory: Function2<Scope, ParametersHolder, Retrofit> {
    // Hands response bodies out as raw streams, or as zip streams when asked for.
    class StreamConverterFactory: Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? = when (type) {
            // Types are matched by exact class, so a return type declared as any other class falls
            // to the else branch; its null tells Retrofit to try later converter factories.
            ZipInputStream::class.java -> Converter { value: ResponseBody -> value.byteStream().let(::ZipInputStream) }
            InputStream::class.java -> Converter { value: ResponseBody -> value.byteStream() }
            else -> null
        }
    }

    override fun invoke(scope: Scope, definitionParameters: ParametersHolder): Retrofit = Retrofit.Builder().
        baseUrl("https://example.com").addConverterFactory(StreamConverterFactory()).build()
}
