/*
 * Starts the Spring Boot application; component scanning and auto-configuration begin from this
 * class's package.
 */
package mx.com.cyberio.reporte.recursos;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class RecursosApplication {

	public static void main(String[] args) {
		SpringApplication.run(RecursosApplication.class, args);
	}
}
