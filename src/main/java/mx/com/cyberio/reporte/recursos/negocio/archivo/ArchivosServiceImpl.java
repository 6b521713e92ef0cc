/*
 * Downloads six report scripts and views from a report application into the local static/recursos
 * folder. descargaArchivos picks the base URL in one of two ways. If the caller gives one, it must
 * appear in the configured allow list. If not, the base is built from the local host address and a
 * context read from the JavaScript config file, and that local API is asked for a parameter whose
 * nbValor is the base. getListUris turns the base into a map of file names to full URLs, and each
 * entry is streamed to disk.
 */
package mx.com.cyberio.reporte.recursos.negocio.archivo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;

import mx.com.cyberio.reporte.recursos.vo.parametro.ParametroVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class ArchivosServiceImpl implements ArchivosService{ 
	
	/**
	 * Paths relative to the report app's base URL; getListUris appends each one to the base.
	 */
	private final String urlDirective = "/static/js/directivas/componentDynamic-directive.js";
	private final String urlControllerUno = "/static/js/controllers/reportes/dinamicReporteController.js";
	private final String urlControllerDos = "/static/js/controllers/reportes/formBusquedaController.js";
	private final String urlService       = "/static/js/services/reportes/reporteConfiguracionService.js";
	private final String urlHtml1         = "/views/reportes/formBusqueda.html";
	private final String urlHtml2         = "/views/reportes/dinamicReporte.html";
	
	/**
	 * Maps web-app paths to disk paths, both for the target folder and for the config file.
	 */
	@Autowired
	private ServletContext context;

	// URLs base de la aplicación de reportes desde las que se permite descargar, separadas por comas
	@Value("${recursos.urlsPermitidas:}")
	private List<String> urlsPermitidas;

	@Override
	public void descargaArchivos(String cdApp, String cdParametro, String urlAppReportes) throws IOException {
		System.out.println("INICIA DESCARGA DE ARCHIVOS");
		
		StringBuilder urlHttp      = new StringBuilder("http://");
		// Files land in <static>/recursos. File.mkdir creates only the last level, so the static
		// folder must already exist.
		String dir                 = context.getRealPath("/static/");
		File directorio            = new File(dir+"/recursos/");
		
		if (directorio.exists()) {
			dir = directorio.getAbsolutePath();
			System.out.println("Existe el directorio -> " + dir);
		} else {
			directorio.mkdir();
			System.out.println("Creando directorio -> " + dir);
			dir = context.getRealPath("/static/recursos/");
		}
		
		Map<String, String> files  = null;
		
		// Without a URL the base comes from a chain of steps: local host address, then the context
		// from the config line, then the parameter service's nbValor.
		if(urlAppReportes == null){
			InetAddress inetAddress = InetAddress.getLocalHost();
			urlHttp.append(inetAddress.getHostAddress() + "/");
		
			String line                = this.readFile();
			String lineFinal           = null;
			String  contexto           = null;
			 String finalURLAPILOCAL   = null;
		
			// Toma el primer valor entre comillas de la línea de configuración
			Pattern p                  = Pattern.compile("\"([^\"]*)\"");		
			Matcher m                  = p.matcher(line);
		
			// With no quoted value, lineFinal stays null, evaluarStr returns null and
			// StringBuilder appends the text "null".
			if (m.find()) {lineFinal = m.group(1);}		
			contexto                   = this.evaluarStr(lineFinal);
			urlHttp.append(contexto);
			finalURLAPILOCAL             = urlHttp.toString();		
		
			ParametroVO vo             = this.getParametro(finalURLAPILOCAL, cdApp, cdParametro);		
			// A failed lookup returns null, so files stays null and nothing is downloaded.
			if(vo != null){files = this.getListUris(vo.getNbValor());}

		}else{
			if(!urlsPermitidas.contains(urlAppReportes)){throw new IOException("URL no permitida -> " + urlAppReportes);}
			files = this.getListUris(urlAppReportes);
		}
			
		// Entries are copied one by one. The first failure stops the loop, but files already
		// copied stay on disk.
		if(files != null && !files.isEmpty()){	
			InputStream inputStream              = null;
			for (Map.Entry<String, String> d : files.entrySet()){
				try {
					inputStream              = new URL(d.getValue()).openStream();
					// The map key becomes the file name inside dir, and an existing file of that
					// name is overwritten.
					Files.copy(inputStream, Paths.get(dir + "/" + d.getKey()), StandardCopyOption.REPLACE_EXISTING);
				}catch (Exception e) {
					System.out.println(e);
					throw new IOException(e.getCause());
				}finally {
					// The stream is closed after every entry, whether or not the copy succeeded.
					if(inputStream != null){inputStream.close();}
				}
			}
		}
		System.out.println("FINALIZA DESCARGA DE ARCHIVOS");
	}

	@Override
	public String evaluarStr(String str){
		String strReturn = null;
		if (str == null) {
			return null;
		}
		// Removes every slash, not just the outer ones: "/a/b/" becomes "ab".
		strReturn = str.replace("/", "");
		return strReturn;
	}

	@Override
	public String readFile() throws IOException {
		// Returns the first whole line that contains "urlWs", or null if no line does.
		String constanteFile     = context.getRealPath("/static/js/constantes/constanteConfig.js");
		FileReader f             = new FileReader(constanteFile);
		String line              = null;
		String strReturn         = null;
		if(f != null){
			BufferedReader bufferedReader = new BufferedReader(f);
			while((line = bufferedReader.readLine()) != null) {			
				if(line.contains("urlWs")){
					strReturn = line;
					bufferedReader.close();
					return strReturn;
				}			
			}   
			bufferedReader.close();
		}
		return null;
	}
	
	public Map<String, String> getListUris(String url){
		
		 Map<String, String> listUris  = new HashMap<String, String>();
		 
		if(url == null){
			return listUris;
		}
		
		listUris.put("componentDynamic-directive.js", url + urlDirective);
		listUris.put("dinamicReporteController.js"  , url + urlControllerUno);
		listUris.put("formBusquedaController.js"    , url + urlControllerDos);
		listUris.put("reporteConfiguracionService.js",url + urlService);
		listUris.put("formBusqueda.html"            , url + urlHtml1);
		listUris.put("dinamicReporte.html"          , url + urlHtml2);
		
		return listUris;
	}
	
	public ParametroVO getParametro(String url, String cdApp, String cdParametro){
		
		 // This sets a JVM-wide system property, so it affects every later HTTPS connection in the
		 // process.
		 System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");			 
		 // cdApp and cdParametro are appended as given; a null value becomes the text "null".
		 String URI              =  url + "/validacion/getParametro?cdApp="+cdApp+"&cdParametro="+cdParametro;				 
		 RestTemplate restTemplate      = new RestTemplate();
		
		 HttpHeaders headers            = new HttpHeaders();
		 headers.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
		 headers.setContentType(MediaType.APPLICATION_JSON);					
		 
		 HttpEntity<Map<String, Object>> entity     = new HttpEntity<Map<String,Object>>(headers);		     
		 // Starts as an OK response with no body, so that if exchange throws, getBody returns null
		 // instead of failing.
		 ResponseEntity<ParametroVO> response       =  new ResponseEntity<ParametroVO>(HttpStatus.OK);
		
		 try{
			 response =  restTemplate.exchange(URI, HttpMethod.GET, entity, ParametroVO.class);
		 }catch (Exception e) {
			System.out.println(e.getMessage());
		 }
		return response.getBody();					
	}

	@Override
	public void holaMundo(String tx) {
		System.out.println("Desde el JAR: " + tx);
	}
}
