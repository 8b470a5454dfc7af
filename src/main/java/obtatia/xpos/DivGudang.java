/*
 * Lists active products, meaning status y or no status, as id and name pairs ordered by name
 * descending.
 */
package obtatia.xpos;

import java.sql.ResultSet;
import java.sql.SQLException;

import obtatia.db.connDb;
import obtatia.db.table.History;

public class DivGudang{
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
		
	public int list_option_jumlah() throws SQLException, ClassNotFoundException{
		qry = "SELECT COUNT(*) FROM produk WHERE COALESCE(status,'y')='y'";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		rset.next();
		x = rset.getInt(1);
		return x;
	}
	
	public String[][] list_option() throws SQLException, ClassNotFoundException{
		// The array is sized by list_option_jumlah, whose filter matches the row query, so each
		// returned row has a slot.
		String[][] lic = new String[list_option_jumlah()][2];
		String[] lic1 = null;
		int in = 0;
		
		qry = "SELECT idproduk, nama FROM produk WHERE COALESCE(status,'y')='y' ORDER BY nama desc";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		while(rset.next()) {
			lic1 = new String[] {rset.getString(1),rset.getString(2)};
			lic[in] = lic1;
			in++;
		}
		return lic;
	}		
}
