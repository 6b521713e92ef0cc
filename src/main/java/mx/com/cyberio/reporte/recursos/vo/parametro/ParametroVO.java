/*
 * Serializable holder for one parameter record, filled from the JSON that the parameter endpoint
 * returns. Only nbValor is read by the download code, as the report app's base URL; the other
 * fields are simply carried along.
 */
package mx.com.cyberio.reporte.recursos.vo.parametro;

import java.io.Serializable;

public class ParametroVO implements Serializable {

	private static final long serialVersionUID = -989852128164241344L;

	private Long idParametro;
    private String cdParametro;
    private String nbParametro;
    /**
     * Read by descargaArchivos as the base URL passed to getListUris.
     */
    private String nbValor;
    private String txParametro;
    
	public Long getIdParametro() {
		return idParametro;
	}
	
	public void setIdParametro(Long idParametro) {
		this.idParametro = idParametro;
	}
	
	public String getCdParametro() {
		return cdParametro;
	}
	
	public void setCdParametro(String cdParametro) {
		this.cdParametro = cdParametro;
	}
	
	public String getNbParametro() {
		return nbParametro;
	}
	
	public void setNbParametro(String nbParametro) {
		this.nbParametro = nbParametro;
	}
	
	public String getNbValor() {
		return nbValor;
	}
	
	public void setNbValor(String nbValor) {
		this.nbValor = nbValor;
	}
	
	public String getTxParametro() {
		return txParametro;
	}
	
	public void setTxParametro(String txParametro) {
		this.txParametro = txParametro;
	}
}
