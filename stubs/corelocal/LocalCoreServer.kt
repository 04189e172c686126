// Stand-in for the emulator cores' download server (not part of this project): a small local HTTP server on
// 127.0.0.1 that serves the core files of a folder zipped, as CoreUpdaterImpl fetches them. Tests start it and
// point the cores' address at it through the core_service setting.
package corelocal

import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Answers GET "/<file>.zip" with "<file>" of [folder] in a zip archive, and 404 for a file it lacks. */
class LocalCoreServer(val folder: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val rootUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        folder.mkdirs()
        server.createContext("/") { exchange ->
            try {
                val path = exchange.requestURI.path
                val file = File(folder, path.removePrefix("/").removeSuffix(".zip"))
                if (exchange.requestMethod != "GET" || !path.endsWith(".zip") || !file.isFile) {
                    exchange.sendResponseHeaders(404, -1)
                } else {
                    val zipped = ByteArrayOutputStream()
                    ZipOutputStream(zipped).use { zip ->
                        zip.putNextEntry(ZipEntry(file.name))
                        zip.write(file.readBytes())
                        zip.closeEntry()
                    }
                    exchange.responseHeaders.add("Content-Type", "application/zip")
                    exchange.sendResponseHeaders(200, zipped.size().toLong())
                    exchange.responseBody.write(zipped.toByteArray())
                }
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): LocalCoreServer = apply { server.start() }

    fun stop() = server.stop(0)
}
