/*
 * Manages customer rows in the cust table: lookup by id, a search over name and address with a
 * matching count, and add, update or delete. doPost runs these from request parameters and logs
 * each action to History. Every request value reaches SQL through sqlLiteral. The fields x and qry
 * are shared by all methods, so calls on one instance overwrite each other's values.
 */
package obtatia.xpos;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import obtatia.db.connDb;
import obtatia.db.table.History;

public class Cust {
	nmDb nmDb = new nmDb();
	connDb koneksi = new connDb();
	History his = new History();	

	int x = 0;
	String hsl ="";
	String hket = "";
	String qry = "";
	public static void main(String[] args) {}
	
	/**
	 * Wraps a value as a PostgreSQL escape-string literal by doubling backslashes and single
	 * quotes, so it's becomes E'it''s'. A null argument becomes the text null through
	 * String.valueOf, not SQL NULL.
	 */
	private static String sqlLiteral(String s) {
		String v = String.valueOf(s);
		return "E'" + v.replace("\\", "\\\\").replace("'", "''") + "'";
	}
	
	/**
	 * Returns name, address and phone for one id, with NULL address or phone as empty strings, or
	 * null when no row matches.
	 */
	public String[]detail(String idc) throws SQLException, ClassNotFoundException{
		String[]lic = null ;
		ResultSet rset = koneksi.listData(nmDb.dbname(),"SELECT nama, COALESCE(alamat,''), COALESCE(telp,'') FROM cust WHERE idcust=" + sqlLiteral(idc));
		if(rset.next())
		lic = new String[] {rset.getString(1),rset.getString(2),rset.getString(3)};
		return lic;
	}
	
	/**
	 * Counts customers whose lowercased name or address contains the lowercased search text; a
	 * null search counts all rows. The filter matches list_cari's, so that method's array gets one
	 * slot per row.
	 */
	public int list_jumlah_cari(String cari) throws SQLException, ClassNotFoundException{
		if(cari != null){
			qry ="SELECT COUNT(*) FROM cust "
				+"WHERE LOWER(nama) LIKE " + sqlLiteral("%" + cari.toLowerCase () + "%") + " OR "
				+"LOWER(alamat) LIKE " + sqlLiteral("%" + cari.toLowerCase () + "%") + " ";
		} else {
			qry ="SELECT COUNT(*) FROM cust";
		}
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);		
		rset.next();
		x = rset.getInt(1);
		return x;
	}	
	
	public String[][] list_cari(String cari) throws SQLException, ClassNotFoundException{
		// Rows are sized by the matching count, and each slot is then replaced by a four-element
		// row of id, name, address and phone, so callers never see the 17 allocated columns.
		String[][] lic = new String[list_jumlah_cari(cari)][17];
		String[] lic1 = null;
		int in = 0;
		if(cari != null){
			qry ="SELECT idcust, nama, COALESCE(alamat,''), COALESCE(telp,'') FROM cust "
				+"WHERE LOWER(nama) LIKE " + sqlLiteral("%" + cari.toLowerCase () + "%") + " OR "
				+"LOWER(alamat) LIKE " + sqlLiteral("%" + cari.toLowerCase () + "%") + " "
				+"ORDER BY nama";
		} else {
			qry ="SELECT idcust, nama, COALESCE(alamat,''), COALESCE(telp,'') FROM cust ORDER BY nama";
		}
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);		
		while(rset.next()) {
			lic1 = new String[] {rset.getString(1),rset.getString(2),rset.getString(3),rset.getString(4)};
			lic[in] = lic1;
			in++;
		}				
		return lic;
	}	
	
	public int aksi(String ktgr, String idc, String nama, String almt, String telp) throws SQLException, ClassNotFoundException {
		if(ktgr.equals("tambah")){
			// only insert when no customer with the same name exists
			if(cek_cust(nama) == 0){
				// The id is the current timestamp as two-digit year, month, day, hour, minute and
				// second. A duplicate name skips the insert and returns 0.
				qry="INSERT INTO cust (idcust, nama, alamat, telp) VALUES (to_char(current_timestamp,'YYMMDDHH24MISS'), " + sqlLiteral(nama) + ", " + sqlLiteral(almt) + ", " + sqlLiteral(telp) + ")";
				x = koneksi.updateData(nmDb.dbname(),qry);
			} else {x=0;}
		} 
		else if(ktgr.equals("ganti")){
			// Only address and phone change, and the name is kept. Any ktgr other than tambah or
			// ganti falls through to the delete.
			qry="UPDATE cust SET alamat = " + sqlLiteral(almt) + ", telp = " + sqlLiteral(telp) + " WHERE idcust = " + sqlLiteral(idc);
			x = koneksi.updateData(nmDb.dbname(),qry);
		}
		else {
			qry="DELETE FROM cust WHERE idcust=" + sqlLiteral(idc);
			x = koneksi.updateData(nmDb.dbname(),qry);
		}
		return x;
	}		
	
	public int cek_cust(String nama) throws SQLException, ClassNotFoundException{
		qry ="SELECT COUNT(*) FROM cust WHERE nama = " + sqlLiteral(nama);
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);		
		rset.next();
		x = rset.getInt(1);
		return x;
	}	
	
	public int cek(String idc) throws SQLException, ClassNotFoundException{
		// Counts sales in jual that reference this customer id.
		qry ="SELECT COUNT(*) FROM jual WHERE cust = " + sqlLiteral(idc);
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);		
		rset.next();
		x = rset.getInt(1);
		return x;
	}	
	
	public int jumlah() throws SQLException, ClassNotFoundException{
		qry ="SELECT COUNT(*) FROM cust";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);		
		rset.next();
		x = rset.getInt(1);
		return x;
	}	
	
	public int doPost(HttpServletRequest request, String namauser) throws ServletException, SQLException, ClassNotFoundException  {
		try 
		{	
			String tomb = request.getParameter("tomb");
			String idc = request.getParameter("idc");
			String nama = request.getParameter("nama");
			String almt = request.getParameter("almt");			
			String telp = request.getParameter("telp");	
			// With no tomb parameter nothing runs, and x keeps whatever value the previous call on
			// this instance left.
			if(tomb != null){
				x = aksi(tomb, idc, nama, almt, telp);
				hket = "<b>KONSUMEN-" + tomb + ":</b> : " 
					+ nama + "/" + almt + "/" + telp + "";
				// The history entry is written only after aksi returns without throwing.
				his.tambah(nmDb.dbname(),hket,namauser);
			}
		} catch (Exception e) {
			System.out.println("Cannot Execute Properly");	
			x = 0;
		}
		return x;
	}	
}
