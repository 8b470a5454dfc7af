/*
 * Builds dashboard figures from the sales, product and customer tables: yearly totals, top-N
 * rankings, today's revenue and margin, and a monthly quantity series, plus HTML progress bars and
 * badge color names. Ranking methods return fixed-size arrays, and rows beyond the query result
 * stay null. produk_stok_min_list is the exception and sizes its array from a separate count
 * first. Sales figures count only jual rows with status selesai, except profitToday, which takes
 * all of today's sales.
 */
package obtatia.xpos;

import java.sql.ResultSet;
import java.sql.SQLException;

import obtatia.db.connDb;

public class Dashboard {
	nmDb nmDb = new nmDb();
	connDb koneksi = new connDb();
	int x = 0;
	String hsl ="";
	String hket = "";
	String qry = "";

	public static void main(String[] args) {}
	
	public int produk_list_jumlah() throws SQLException, ClassNotFoundException{
		qry = "SELECT COUNT(*) FROM produk";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		rset.next();
		x = rset.getInt(1);
		return x;
	}
	
	public String[] media_jml() throws SQLException, ClassNotFoundException{
		String[]lic = null ;
		// Returns the current year and the total quantity sold in completed sales dated this year,
		// or 0 when there are none.
		ResultSet rset = koneksi.listData(nmDb.dbname(),"SELECT extract(YEAR FROM CURRENT_DATE), COALESCE(SUM(qty),'0') FROM jualproduk WHERE jual IN (SELECT idjual FROM jual WHERE status='selesai' AND extract(YEAR FROM tgl)=extract(YEAR FROM CURRENT_DATE))");
		rset.next();
		lic = new String[] {rset.getString(1),rset.getString(2)};
		return lic;
	}
	
	public String[][] media_list() throws SQLException, ClassNotFoundException{
		String[][] lic = new String[8][2];
		String[] lic1 = null;
		int in = 0;
		// Picks up to eight media with the most completed sales this year. For each one, a second,
		// parameterized query sums the quantity sold through that media.
		qry = "SELECT media, COUNT(*) AS jml FROM jual WHERE status='selesai' AND extract(YEAR FROM tgl)=extract(YEAR FROM CURRENT_DATE) GROUP BY media ORDER BY jml DESC LIMIT 8";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		while(rset.next()) {
			ResultSet rsi = koneksi.listData(nmDb.dbname(),"SELECT COALESCE(SUM(qty),'0') FROM jualproduk WHERE jual IN (SELECT idjual FROM jual WHERE media=? AND status='selesai' AND extract(YEAR FROM tgl)=extract(YEAR FROM CURRENT_DATE))", rset.getString(1));
			rsi.next();
			lic1 = new String[] {rset.getString(1),rsi.getString(1)};
			lic[in] = lic1;
			in++;
		}
		return lic;
	}
	
	public String[][] produk_jual_list() throws SQLException, ClassNotFoundException{
		String[][] lic = new String[10][2];
		String[] lic1 = null;
		int in = 0;
		// Top ten products by quantity sold in this year's completed sales, grouped by product
		// description ket.
		qry = "SELECT produk.ket, SUM(qty) AS jml FROM jualproduk INNER JOIN produk ON jualproduk.produk = produk.idproduk WHERE jual IN (SELECT idjual FROM jual WHERE status='selesai' AND extract(YEAR FROM tgl)=extract(YEAR FROM CURRENT_DATE)) GROUP BY produk.ket ORDER BY jml DESC LIMIT 10";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		while(rset.next()) {
			lic1 = new String[] {rset.getString(1),rset.getString(2)};
			lic[in] = lic1;
			in++;
		}
		return lic;
	}
	
	public String[][] produk_stok_list() throws SQLException, ClassNotFoundException{
		String[][] lic = new String[10][2];
		String[] lic1 = null;
		int in = 0;
		
		// Ten products with the highest stock, whatever their status.
		qry = "SELECT ket, stok FROM produk ORDER BY stok DESC LIMIT 10";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		while(rset.next()) {
			lic1 = new String[] {rset.getString(1),rset.getString(2)};
			lic[in] = lic1;
			in++;
		}
		return lic;
	}
	
	public int produk_stok_min_list_jumlah(String qty) throws SQLException, ClassNotFoundException{
		qry = "SELECT COUNT(*) FROM produk WHERE stok <=" + qty ;
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		rset.next();
		x = rset.getInt(1);
		return x;
	}
	
	public String[][] produk_stok_min_list(String qty) throws SQLException, ClassNotFoundException{
		// Sized from the matching count, and each slot is replaced by a three-element row of ket,
		// stok and part_no.
		String[][] lic = new String[produk_stok_min_list_jumlah(qty)][2];
		String[] lic1 = null;
		int in = 0;
		
		qry = "SELECT ket, stok, part_no FROM produk WHERE stok <=" + qty + " ORDER BY stok, ket" ;
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		while(rset.next()) {
			lic1 = new String[] {rset.getString(1),rset.getString(2), rset.getString(3)};
			lic[in] = lic1;
			in++;
		}
		return lic;
	}
	
	public String[][] cust_nil_list() throws SQLException, ClassNotFoundException{
		String[][] lic = new String[10][2];
		String[] lic1 = null;
		int in = 0;
		// to_char pads the sum and inserts commas. The Java side turns the commas into dots and
		// trims the padding, so 1234567 comes back as 1.234.567.
		qry = "SELECT cust.nama, to_char(SUM(jumlah),'999,999,999,999,999') AS jml FROM jual INNER JOIN cust ON jual.cust = cust.idcust WHERE status='selesai' AND extract(YEAR FROM tgl)=extract(YEAR FROM CURRENT_DATE) GROUP BY cust.nama ORDER BY jml DESC LIMIT 10";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		while(rset.next()) {
			lic1 = new String[] {rset.getString(1),rset.getString(2).replace(",", ".").trim()};
			lic[in] = lic1;
			in++;
		}
		return lic;
	}	
	
	public String[] profitToday() throws SQLException, ClassNotFoundException{
		String[]lic = null ;
		// Returns today's sales total and that total minus the cost of today's sold items, which
		// is hargabeli times qty with missing purchase prices counted as 0.
		ResultSet rset = koneksi.listData(nmDb.dbname(),"SELECT (SELECT COALESCE(SUM(jumlah),'0') FROM jual WHERE tgl = CURRENT_DATE),((SELECT COALESCE(SUM(jumlah),'0') FROM jual WHERE tgl = CURRENT_DATE)-(SELECT COALESCE(SUM(COALESCE(hargabeli,'0')*qty),'0') FROM jualproduk WHERE jual IN (SELECT idjual FROM jual WHERE tgl = CURRENT_DATE)))");
		rset.next();
		lic = new String[] {rset.getString(1),rset.getString(2)};
		return lic;
	}
	
	public String[][] gfxJualQty() throws SQLException, ClassNotFoundException{
		String[][] lic = new String[12][5];
		String[] lic1 = null;
		int in = 0;
		// Gives one row per calendar month that has any jual row in any year. For that month it
		// sums completed-sale quantities in the current year and in each of the two previous
		// years. This local qry hides the field.
		String qry = "SELECT extract(MONTH FROM tgl), "
					+"(SELECT COALESCE(SUM(qty),'0') FROM jualproduk WHERE jual IN (SELECT idjual FROM jual WHERE extract(YEAR FROM tgl)=extract(YEAR FROM current_date) AND extract(MONTH FROM tgl)=extract(MONTH FROM MIN(j.tgl)) AND status='selesai')), "
					+"(SELECT COALESCE(SUM(qty),'0') FROM jualproduk WHERE jual IN (SELECT idjual FROM jual WHERE extract(YEAR FROM tgl)=extract(YEAR FROM current_date - interval '1' year) AND extract(MONTH FROM tgl)=extract(MONTH FROM MIN(j.tgl)) AND status='selesai')), "
					+"(SELECT COALESCE(SUM(qty),'0') FROM jualproduk WHERE jual IN (SELECT idjual FROM jual WHERE extract(YEAR FROM tgl)=extract(YEAR FROM current_date - interval '2' year) AND extract(MONTH FROM tgl)=extract(MONTH FROM MIN(j.tgl)) AND status='selesai')) "
					+"FROM jual j "
					+" GROUP BY extract(MONTH FROM tgl) ORDER BY extract(MONTH FROM tgl)";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		while(rset.next()) {
			// Rows hold month, this year, last year, two years ago and a fixed 0 in the fifth
			// column. Months with no jual rows at all are absent rather than zero.
			lic1 = new String[] {rset.getString(1),rset.getString(2),rset.getString(3), rset.getString(4), "0"};
			lic[in] = lic1;
			in++;
		}
		return lic;
	}
	
	public String progressBar(double persen) {
		String wrn = "";
		// Ten-point bands pick the style: below 10 is danger, then striped danger, warning,
		// striped warning, primary, striped, info, striped info, success, and 90 or above is
		// striped success. For 45.5 the class is progress-bar-primary.
		if (persen < 10) {
			wrn = "progress-bar-danger";
		} else if (persen < 20 && persen >= 10) {
			wrn = "progress-bar-danger progress-bar-striped";
		} else if (persen < 30 && persen >= 20) {
			wrn = "progress-bar-warning";
		} else if (persen < 40 && persen >= 30) {
			wrn = "progress-bar-warning progress-bar-striped";
		} else if (persen < 50 && persen >= 40) {
			wrn = "progress-bar-primary";
		} else if (persen < 60 && persen >= 50) {
			wrn = "progress-bar-striped";
		} else if (persen < 70 && persen >= 60) {
			wrn = "progress-bar-info";
		} else if (persen < 80 && persen >= 70) {
			wrn = "progress-bar-info progress-bar-striped";
		} else if (persen < 90 && persen >= 80) {
			wrn = "progress-bar-success";
		} else {
			wrn = "progress-bar-success progress-bar-striped";
		}
		String hsl;
		// wide bars show the percentage inside the bar, narrow ones in front of it
		if (persen > 75) {
			// String.format uses the default locale, so the decimal separator follows it, while
			// the width style takes the raw double.
			hsl = "<div class='progress progress-md'>"
					+ "<div class='progress-bar " + wrn + "' style='width: " + persen + "%'>"
					+ "" + String.format("%.2f", persen) + "% "
					+ "</div>"
				+ "</div>";
		} else {
			hsl = "<div class='progress progress-md'>"
					+ String.format("%.2f", persen) + "% "
					+ "<div class='progress-bar " + wrn + "' style='width: " + persen + "%'>"
					+ "</div>"
				+ "</div>";					
		}
		return hsl;
	}
	
	public String badgeColor(double qty){		
		String wrn = "";
		
		// Thresholds are upper-inclusive: 20 gives info, 12 gives primary, and 5 or less gives
		// danger.
		if(qty > 20){
			wrn = "success";
		} else if(qty <= 20 && qty > 15){
			wrn = "info";
		} else if(qty <= 15 && qty > 10){
			wrn = "primary";
		} else if(qty <= 10 && qty > 5){
			wrn = "warning";
		} else {
			wrn = "danger";
		} 
						
		return wrn;
	}
	
}
