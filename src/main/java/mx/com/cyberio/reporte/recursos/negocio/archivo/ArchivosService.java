/*
 * Declares the operations for copying a fixed set of report front-end files into the web app's
 * static folder, plus helpers that find the report app's base URL and look up a parameter.
 */
package mx.com.cyberio.reporte.recursos.negocio.archivo;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

import mx.com.cyberio.reporte.recursos.vo.parametro.ParametroVO;

public interface ArchivosService {
	public void descargaArchivos(String cdApp, String cdParametro, String urlAppReportes) throws UnknownHostException, IOException;
	
	public String evaluarStr(String str);
	
	public String readFile() throws IOException;
	
	public Map<String, String> getListUris(String url);
	
	public ParametroVO getParametro(String url, String cdApp, String cdParametro);

	public void holaMundo(String tx);
}
