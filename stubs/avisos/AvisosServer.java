// Sustituto del servidor de avisos (www.avisos.example), que no está disponible:
// sirve los archivos de una carpeta, y también atiende como proxy HTTP, para que el
// programa lo alcance con -Dhttp.proxyHost/-Dhttp.proxyPort sin cambiar sus URL.
// Uso: java stubs/avisos/AvisosServer.java PUERTO CARPETA
package avisos;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class AvisosServer {

    public static void main(String[] args) throws IOException {
        final Path carpeta = Paths.get(args[1]);
        HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        // En una petición de proxy la URI es absoluta; getPath() da solo la ruta
        servidor.createContext("/", new HttpHandler() {
            public void handle(HttpExchange peticion) throws IOException {
                Path archivo = carpeta.resolve(peticion.getRequestURI().getPath().substring(1));
                byte[] cuerpo = Files.isRegularFile(archivo) ? Files.readAllBytes(archivo) : null;
                peticion.sendResponseHeaders(cuerpo == null ? 404 : 200, cuerpo == null ? -1 : cuerpo.length);
                try (OutputStream salida = peticion.getResponseBody()) {
                    if (cuerpo != null) {
                        salida.write(cuerpo);
                    }
                }
            }
        });
        servidor.start();
    }
}
