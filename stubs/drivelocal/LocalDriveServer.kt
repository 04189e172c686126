// Stand-in for Google Drive's server (not reachable here): a small local HTTP server on 127.0.0.1 that keeps files in
// a folder and answers only the Drive v3 calls DriveSyncManager makes (list, create, update, download). Tests start it
// and point the Drive client's root URL at it through the drive_service setting.
package drivelocal

import com.google.api.client.util.DateTime
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.zip.GZIPInputStream

/**
 * A Drive v3 replacement on 127.0.0.1 that keeps its files in [folder]: "<id>" holds the content and
 * "<id>.json" the metadata. It answers only what DriveSyncManager asks: files.list, multipart
 * files.create and files.update (also as POST with X-HTTP-Method-Override: PATCH) and files.get
 * with alt=media. Point the client at [rootUrl].
 */
class LocalDriveServer(val folder: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val rootUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        folder.mkdirs()
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, error(500, e.toString()))
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): LocalDriveServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** Stores a file as another device's upload would (replacing the one of that name); returns its id. */
    @Synchronized
    fun put(name: String, content: ByteArray, modifiedTime: Long): String {
        val meta = JsonObject().apply { addProperty("name", name) }
        val id = metadata().firstOrNull { it["name"].asString == name }?.get("id")?.asString
        return write(id, meta, content, modifiedTime)
    }

    /** Names and contents of the stored files. */
    @Synchronized
    fun files(): Map<String, ByteArray> = metadata().associate { it["name"].asString to File(folder, it["id"].asString).readBytes() }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val query = parseQuery(exchange.requestURI.rawQuery)
        val method = exchange.requestHeaders.getFirst("X-HTTP-Method-Override") ?: exchange.requestMethod
        val filesPath = "/drive/v3/files"
        val uploadPath = "/upload/drive/v3/files"
        when {
            // Query parameters such as q, fields, spaces, pageSize and pageToken are ignored:
            // every stored file comes back in one page with its full metadata, whereas Drive
            // filters, trims fields and pages the list.
            method == "GET" && path == filesPath -> {
                val list = JsonArray()
                metadata().forEach { list.add(it) }
                reply(exchange, 200, JsonObject().apply { add("files", list) }.toString())
            }
            method == "GET" && path.startsWith("$filesPath/") -> {
                val file = File(folder, path.removePrefix("$filesPath/"))
                when {
                    !file.isFile -> reply(exchange, 404, error(404, "File not found"))
                    query["alt"] == "media" -> reply(exchange, 200, file.readBytes(), "application/octet-stream")
                    else -> reply(exchange, 200, File(folder, file.name + ".json").readText())
                }
            }
            method == "POST" && path == uploadPath -> {
                val (meta, content) = readMultipart(exchange)
                reply(exchange, 200, read(write(null, meta, content, null)).toString())
            }
            // Only a multipart upload to the upload path is taken; Drive also accepts a
            // metadata-only PATCH on /drive/v3/files/<id>, which gets a 404 here.
            method == "PATCH" && path.startsWith("$uploadPath/") -> {
                val id = path.removePrefix("$uploadPath/")
                if (!File(folder, id).isFile) return reply(exchange, 404, error(404, "File not found"))
                val (meta, content) = readMultipart(exchange)
                reply(exchange, 200, read(write(id, meta, content, null)).toString())
            }
            else -> reply(exchange, 404, error(404, "Not handled: $method $path"))
        }
    }

    private fun write(id: String?, meta: JsonObject, content: ByteArray, modifiedTime: Long?): String {
        val fileId = id ?: UUID.randomUUID().toString().replace("-", "")
        val old = if (id != null) read(id) else JsonObject()
        val time = modifiedTime
            ?: meta["modifiedTime"]?.asString?.let { DateTime.parseRfc3339(it).value }
            ?: System.currentTimeMillis()
        // Only these fields are kept; any mimeType, parents or other properties in the request
        // metadata are dropped, though Drive stores them.
        val stored = JsonObject().apply {
            addProperty("kind", "drive#file")
            addProperty("id", fileId)
            addProperty("name", meta["name"]?.asString ?: old["name"]?.asString ?: "")
            addProperty("modifiedTime", DateTime(time).toStringRfc3339())
            addProperty("size", content.size.toString())
        }
        File(folder, fileId).writeBytes(content)
        File(folder, "$fileId.json").writeText(stored.toString())
        return fileId
    }

    private fun read(id: String): JsonObject = JsonParser.parseString(File(folder, "$id.json").readText()).asJsonObject

    private fun metadata(): List<JsonObject> =
        (folder.listFiles() ?: emptyArray()).filter { it.name.endsWith(".json") }.sortedBy { it.name }
            .map { JsonParser.parseString(it.readText()).asJsonObject }

    /** Splits a multipart/related body into its JSON metadata and its content. */
    private fun readMultipart(exchange: HttpExchange): Pair<JsonObject, ByteArray> {
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val boundary = type.substringAfter("boundary=", "").trim('"')
        // Media-only and resumable uploads, which Drive also accepts, fail here, since only a
        // multipart body with a boundary is read.
        require(boundary.isNotEmpty()) { "multipart upload expected, got $type" }
        // ISO-8859-1 keeps one char per byte, so the content comes back unchanged.
        val gzip = exchange.requestHeaders.getFirst("Content-Encoding") == "gzip"
        val input = if (gzip) GZIPInputStream(exchange.requestBody) else exchange.requestBody
        val body = String(input.readBytes(), Charsets.ISO_8859_1)
        val parts = body.split("--$boundary").drop(1).dropLast(1).map { part ->
            part.removePrefix("\r\n").substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }
        val meta = JsonParser.parseString(parts[0]).asJsonObject
        return meta to parts[1].toByteArray(Charsets.ISO_8859_1)
    }

    private fun parseQuery(query: String?): Map<String, String> =
        (query ?: "").split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }

    private fun error(code: Int, message: String) =
        JsonObject().apply { add("error", JsonObject().apply { addProperty("code", code); addProperty("message", message) }) }.toString()

    private fun reply(exchange: HttpExchange, code: Int, json: String) =
        reply(exchange, code, json.toByteArray(), "application/json; charset=UTF-8")

    private fun reply(exchange: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }
}
