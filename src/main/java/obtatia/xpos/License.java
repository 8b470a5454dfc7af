/*
 * Reads the license table and exposes its fields. LicenseSQL returns the first four columns of the
 * first row, or four "0" strings when the table is empty. LId, LNama and LFolder each rerun it and
 * pick index 0, 1 and 3.
 */
package obtatia.xpos;

import java.sql.ResultSet;
import java.sql.SQLException;

import obtatia.db.connDb;
import obtatia.db.table.History;

public class License {
	nmDb nmDb = new nmDb();
	connDb koneksi = new connDb();
	History his = new History();

	int x = 0;
	String hsl ="";
	String hket = "";
	public static void main(String[] args) {
		System.out.println("ObtaTia");	
	}
	
	public String[]LicenseSQL() throws SQLException, ClassNotFoundException{
		String[]lic = null;
		ResultSet cek = koneksi.listData(nmDb.dbname(),"SELECT COUNT(*) FROM license");
		cek.next();
		if(cek.getInt(1) > 0){
			// Without ORDER BY, the database decides which row comes first when several exist.
			ResultSet rset = koneksi.listData(nmDb.dbname(),"SELECT * FROM license");
			rset.next();
			lic = new String[] {rset.getString(1),rset.getString(2),rset.getString(3),rset.getString(4)};		
		} else {
			lic = new String[] {"0", "0", "0", "0"};
		}
		return lic;
	}
	
	public String LId() throws SQLException, ClassNotFoundException {
		String[] a = LicenseSQL();
		return a[0];
	}
	
	public String LNama() throws SQLException, ClassNotFoundException {
		String[] a = LicenseSQL();
		return a[1];
	}
	
	public String LFolder() throws SQLException, ClassNotFoundException {
		String[] a = LicenseSQL();
		return a[3];
	}	
	
	/**
	 * Returns the number of license rows.
	 */
	public int cek() throws SQLException, ClassNotFoundException {
		ResultSet cek = koneksi.listData(nmDb.dbname(),"SELECT COUNT(*) FROM license");
		cek.next();
		x = cek.getInt(1);
		return  x;		
	}
}
