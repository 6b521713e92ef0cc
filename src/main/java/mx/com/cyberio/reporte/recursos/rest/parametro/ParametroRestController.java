/*
 * Exposes a GET endpoint that triggers the file download from a caller-supplied report app URL and
 * answers true when it finishes. Because url is a required parameter, the download always takes
 * the allow-list branch, and cdParametro is passed as null.
 */
package mx.com.cyberio.reporte.recursos.rest.parametro;

import java.io.IOException;
import java.net.UnknownHostException;

import mx.com.cyberio.reporte.recursos.negocio.archivo.ArchivosService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/parametro")
public class ParametroRestController {
	
	@Autowired
	private ArchivosService archivosService;	
	
	
	@RequestMapping(value = "/getParametro", method = { RequestMethod.GET })
	public ResponseEntity<Boolean> queryValue(@RequestParam("cdApp") String cdApp, @RequestParam("url") String url)throws UnknownHostException, IOException {		
		// An IOException, such as a URL missing from the allow list, propagates out of the
		// controller instead of producing a false result.
		archivosService.descargaArchivos(cdApp, null, url);
		return new ResponseEntity<Boolean>(true, HttpStatus.OK);
	}	
	
}
