/*
 * Stand-in, para pruebas en esta máquina, de los dos servidores que usa ArchivosServiceImpl:
 * el web service de parámetros y la aplicación de reportes. Escucha en el puerto 80:
 * - /parametrosWs/validacion/getParametro?cdApp=...&cdParametro=... busca el par en stubs/parametros.tsv
 *   y responde el ParametroVO en JSON, o 404 si no lo tiene;
 * - cualquier otra ruta se sirve como archivo de stubs/archivos/, o 404 si no existe.
 * Se arranca desde la raíz del proyecto: java stubs/simulado/ServidorSimulado.java
 */
package simulado;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServidorSimulado {

	private static final String rutaParametro = "/parametrosWs/validacion/getParametro";

	public static void main(String[] args) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress(80), 0);
		servidor.createContext("/", ServidorSimulado::atiende);
		servidor.start();
		System.out.println("Servidor simulado en el puerto 80");
	}

	private static void atiende(HttpExchange exchange) throws IOException {
		String ruta   = exchange.getRequestURI().getPath();
		byte[] cuerpo = null;
		if (ruta.equals(rutaParametro)) {
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			cuerpo = buscaParametro(exchange.getRequestURI().getRawQuery());
		} else {
			Path archivo = Paths.get("stubs/archivos", ruta);
			if (Files.isRegularFile(archivo)) {cuerpo = Files.readAllBytes(archivo);}
		}
		exchange.sendResponseHeaders(cuerpo == null ? 404 : 200, cuerpo == null ? -1 : cuerpo.length);
		if (cuerpo != null) {exchange.getResponseBody().write(cuerpo);}
		exchange.close();
	}

	private static byte[] buscaParametro(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String par : (query == null ? "" : query).split("&")) {
			String[] kv = par.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		List<String> lineas = Files.readAllLines(Paths.get("stubs/parametros.tsv"), StandardCharsets.UTF_8);
		String[] columnas   = lineas.get(0).split("\t");
		for (String linea : lineas.subList(1, lineas.size())) {
			String[] valores = linea.split("\t");
			if (valores[0].equals(params.get("cdApp")) && valores[1].equals(params.get("cdParametro"))) {
				StringBuilder json = new StringBuilder("{");
				for (int i = 1; i < columnas.length; i++) {
					String valor = valores[i].matches("-?\\d+") ? valores[i] : "\"" + valores[i].replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
					json.append(i > 1 ? "," : "").append("\"").append(columnas[i]).append("\":").append(valor);
				}
				return json.append("}").toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		return null;
	}
}
