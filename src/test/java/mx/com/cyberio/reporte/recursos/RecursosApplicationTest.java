/*
 * Boots the application on a random port, with a simulated server on port 80, and checks how
 * report files are downloaded into src/main/webapp/static/recursos. Each test first empties that
 * folder. It then triggers a download through the REST endpoint or through ArchivosService
 * directly. Finally it compares the folder byte for byte with stubs/archivos/reportes, or expects
 * it to stay empty.
 */
package mx.com.cyberio.reporte.recursos;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import mx.com.cyberio.reporte.recursos.negocio.archivo.ArchivosService;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.util.FileSystemUtils;

import simulado.ServidorSimulado;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "recursos.urlsPermitidas=http://localhost/reportes,http://localhost/sinArchivos")
@ExtendWith(OutputCaptureExtension.class)
class RecursosApplicationTest {

	private static final Path recursos = Paths.get("src/main/webapp/static/recursos");

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private ArchivosService archivosService;

	@BeforeAll
	static void iniciaServidorSimulado() throws Exception {
		// Started once for the whole class on port 80 and never stopped here, so the port stays
		// taken until the JVM exits.
		ServidorSimulado.main(new String[0]);
	}

	@BeforeEach
	void borraDescargas() throws Exception {
		// Clears downloads left by earlier tests so that each test's emptiness and content checks
		// see only its own files.
		FileSystemUtils.deleteRecursively(recursos);
	}

	private void verificaDescarga() throws Exception {
		// Files are matched by name only, so each served file must land directly in recursos; six
		// is the expected count under the served folder.
		List<Path> servidos = Files.walk(Paths.get("stubs/archivos/reportes")).filter(Files::isRegularFile).collect(Collectors.toList());
		assertThat(servidos).hasSize(6);
		for (Path servido : servidos) {
			assertThat(recursos.resolve(servido.getFileName())).hasBinaryContent(Files.readAllBytes(servido));
		}
	}

	@Test
	void descargaPorRest() throws Exception {
		assertThat(rest.getForObject("/parametro/getParametro?cdApp=REPORTES&url=http://localhost/reportes", Boolean.class)).isTrue();
		verificaDescarga();
	}

	@Test
	void descargaConUrlDelServicioDeParametros() throws Exception {
		archivosService.descargaArchivos("REPORTES", "URL_REPORTES", null);
		verificaDescarga();
	}

	@Test
	void holaMundo(CapturedOutput salida) {
		archivosService.holaMundo("prueba");
		assertThat(salida.getOut()).contains("Desde el JAR: prueba");
	}

	@Test
	void erroresDeLaLlamadaRest() {
		assertThat(rest.getForEntity("/parametro/getParametro?cdApp=REPORTES", String.class).getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(rest.getForEntity("/parametro/getParametro?cdApp=REPORTES&url=http://localhost/sinArchivos", String.class).getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
		assertThat(rest.getForEntity("/parametro/getParametro?cdApp=REPORTES&url=http://127.0.0.1/reportes", String.class).getStatusCode()).isEqualTo(HttpStatus.INTERNAL_SERVER_ERROR);
		// list() gives null when the folder is missing, which fails isEmpty(), so the folder must
		// exist yet stay empty after the failed calls.
		assertThat(recursos.toFile().list()).isEmpty();
	}

	@Test
	void parametroInexistenteNoDescargaNada() throws Exception {
		archivosService.descargaArchivos("REPORTES", "NO_EXISTE", null);
		assertThat(recursos.toFile().list()).isEmpty();
	}
}
