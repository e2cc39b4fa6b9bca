package checkserver

import bitpit.launcher.backend.model.common.CheckSkuRequest
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.serialization.json.Json

/**
 * Stand-in for the launcher's purchase check server, which can't be reached from here: a small HTTP
 * server on the loopback address. It reads each posted CheckSkuRequest and answers 200 for a SKU that
 * the launcher sells, 404 for any other. `address` is what the check_server setting takes.
 */
class CheckServer : Closeable {
    private val sold = listOf("lifetime", "yearly", "monthly").flatMap { listOf("pro_$it", "pro_${it}_promo") }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val address = "http://127.0.0.1:" + server.address.port

    init {
        server.createContext("/api/check-sku") { exchange ->
            val request = Json.decodeFromString(CheckSkuRequest.serializer(), exchange.requestBody.readBytes().decodeToString())
            val known = request.sku in sold
            val answer = """{"sku":"${request.sku}","version":"${request.version}","sold":$known}""".toByteArray()
            exchange.sendResponseHeaders(if (known) 200 else 404, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
