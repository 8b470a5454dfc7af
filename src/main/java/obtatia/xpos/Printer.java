/*
 * Keeps network printers in the printer table and builds print-request URLs for them. detail, list
 * and aksi read and change printer rows with sqlLiteral-quoted values. doPost drives aksi from
 * request parameters and logs to History. postPrint combines a printer's name and host with
 * receipt data from TransaksiJual. Deleted printers stay in the table with a deleted timestamp and
 * are left out of list.
 */
package obtatia.xpos;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import obtatia.db.connDb;
import obtatia.db.table.History;

public class Printer {
	nmDb nmDb = new nmDb();
	connDb koneksi = new connDb();
	History his = new History();

	int x = 0;
	String hsl ="";
	String hket = "";
	String qry = "";
	
	public static void main(String[] args) {	
		System.out.println("ObtaTia");
	}	
	
	/**
	 * Doubles quotes and backslashes inside an E'' literal, and a null argument becomes the text
	 * null.
	 */
	private static String sqlLiteral(String s) {
		String v = String.valueOf(s);
		return "E'" + v.replace("\\", "\\\\").replace("'", "''") + "'";
	}
	
	/**
	 * Returns name, host and deleted timestamp, or three "0" strings for an unknown id.
	 * Soft-deleted printers are still found.
	 */
	public String[]detail(String idp) throws SQLException, ClassNotFoundException{
		String[]lic = null ;
		ResultSet cek = koneksi.listData(nmDb.dbname(),"SELECT COUNT(*) FROM printer WHERE idprinter=" + sqlLiteral(idp));
		cek.next();
		if(cek.getInt(1) > 0){
			ResultSet rset = koneksi.listData(nmDb.dbname(),"SELECT nama, host, deleted FROM printer WHERE idprinter=" + sqlLiteral(idp));
			rset.next();
			lic = new String[] {rset.getString(1),rset.getString(2),rset.getString(3)};
		} else {
			lic = new String[] {"0", "0","0"};
		}
		return lic;
	}
		
	public int list_jumlah() throws SQLException, ClassNotFoundException{
		qry = "SELECT COUNT(*) FROM printer WHERE deleted IS NULL";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		rset.next();
		x = rset.getInt(1);
		return x;
	}
	
	public String[][] list() throws SQLException, ClassNotFoundException{
		String[][] lic = new String[list_jumlah()][3];
		String[] lic1 = null;
		int in = 0;
		qry = "SELECT idprinter, nama, host FROM printer WHERE deleted IS NULL ORDER BY nama";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		while(rset.next()) {
			lic1 = new String[] {rset.getString(1),rset.getString(2),rset.getString(3)};
			lic[in] = lic1;
			in++;
		}
		return lic;
	}
	
	/**
	 * tambah inserts with a timestamp id, ganti renames and changes the host, and any other ktgr
	 * soft-deletes.
	 */
	public int aksi(String ktgr, String idp, String nama, String alamat) throws SQLException, ClassNotFoundException{
		if(ktgr.equals("tambah")){
			qry="INSERT INTO printer (idprinter, nama, host) "
				+ "VALUES (to_char(current_timestamp,'YYMMDDHH24MISS'), " + sqlLiteral(nama) + ", " + sqlLiteral(alamat) + ")";
		}
		else if(ktgr.equals("ganti")){
			qry="UPDATE printer SET nama = " + sqlLiteral(nama) + ", host = " + sqlLiteral(alamat) + " WHERE idprinter = " + sqlLiteral(idp);
		}
		else {
			// soft delete: the row is kept and marked with a timestamp
			qry="UPDATE printer SET deleted = current_timestamp WHERE idprinter = " + sqlLiteral(idp);
		}
		x = koneksi.updateData(nmDb.dbname(),qry);
		return x;
	}
	
	public int doPost(HttpServletRequest request, String namauser) throws ServletException, SQLException, ClassNotFoundException  {
		try 
		{	
			String tomb = request.getParameter("tomb");
			String idp = request.getParameter("idp");
			String nama = request.getParameter("nama");
			String alamat = request.getParameter("alamat");
			// With no tomb parameter, x keeps the value from the previous call.
			if(tomb != null){
				x = aksi(tomb, idp, nama, alamat);
				hket = "<b>PRINTER-" + tomb + ":</b> : " 
					+ nama + "";
				his.tambah(nmDb.dbname(),hket,namauser);
			}
		} catch (Exception e) {
			System.out.println("Cannot Execute Properly");	
			x = 0;
		}
		return x;
	}
	
	/**
	 * The host string is used as given, so it may carry a port.
	 */
	public String ApiUrl(String printer_host) throws SQLException, ClassNotFoundException{	
		String ApiUrl = "http://"+ printer_host + "/xpos_print/indexApi.jsp";	
		return ApiUrl;
	}
	
	public String postPrint(String printer_id,String idj) throws SQLException, ClassNotFoundException{
		TransaksiJual tj = new TransaksiJual();
		// The text from dataPrint is appended as returned, and no separator or encoding is added
		// here.
		String kata = tj.dataPrint(idj);
		String[] p = detail(printer_id);
		// print API URL with printer name and receipt data as query string, values URL-encoded
		String data  = "ids=xpos";
		data += "&printer_name="+URLEncoder.encode(p[0], StandardCharsets.UTF_8);
		data += kata;
		// detail yields "0" for an unknown printer id, so the host part of the URL becomes 0.
		hsl = ApiUrl(p[1])+ "?" + data;
		return hsl;
	}	
}
