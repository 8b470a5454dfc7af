/*
 * Manages product records in a point-of-sale database. doPost reads the request and either imports
 * an uploaded .xlsx sheet or dispatches on the tomb parameter to insert, edit, restock, reprice,
 * delete or activate a product, then logs the action through History. Every SQL call goes through
 * connDb, using the database name from nmDb.dbname(). Lookup and list methods return rows as
 * String arrays, with price grouping commas turned into dots. Changing a selling price also
 * rewrites line prices and totals of sales whose status is 'proses'. Methods share the fields x,
 * qry and hsl, so a result a call does not assign keeps the value left by the previous call on the
 * same instance.
 */
package obtatia.xpos;

import com.oreilly.servlet.MultipartRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import obtatia.db.connDb;
import obtatia.db.table.History;

public class Produk {
	nmDb nmDb = new nmDb();
	connDb koneksi = new connDb();
	History his = new History();
	/**
	 * Shared result holder: most methods store their outcome here and return it, so its value
	 * carries over between calls on this object.
	 */
	int x = 0;
	String hsl = "";
	/**
	 * Text of the history entry built by the latest action in doPost.
	 */
	String hket = "";
	/**
	 * Last SQL string built; each method overwrites it before running its query.
	 */
	String qry = "";
	public static void main(String[] args) throws SQLException,ClassNotFoundException {
	}
	/**
	 * Returns the outcome code of the chosen action. It returns 0 when no usable file arrived or
	 * when any exception occurs. A missing or unmatched tomb value leaves x as it was. Multipart
	 * requests take only the import path, so the plain parameters read above are not used there.
	 */
	public int doPost(HttpServletRequest request,
			HttpServletResponse response,String namauser) throws ServletException
			,SQLException,ClassNotFoundException{
		try{
			String tomb        = request.getParameter("tomb");
			String idp        = request.getParameter("idp");
			String barcode        = request.getParameter("barcode");
			String kode        = request.getParameter("kode");
			String partno        = request.getParameter("partno");
			String ket        = request.getParameter("ket");
			String kontrak        = request.getParameter("kontrak");
			String uom        = request.getParameter("uom");
			String produk_ktgr = request.getParameter("produk_ktgr");
			String produk_nm        = request.getParameter("produk_nm");
			String produk_kode        = request.getParameter("produk_kode");
			String sp = request.getParameter("sp");
			String barubekas        = request.getParameter("barubekas");
			String lokasi        = request.getParameter("lokasi");
			String qty        = request.getParameter("qty");
			String nil        = request.getParameter("nil");
			String contentType = request.getContentType();
			// A multipart body means a file upload. MultipartRequest writes the file into lokt and
			// accepts at most 100000000 bytes.
			if(contentType!=null && (contentType.indexOf("multipart/form-data") >= 0)) {
							ServletContext servletContext = request.getSession()
									.getServletContext();
							// file impor disimpan di folder sementara server, bukan di folder web, lalu dihapus
							String lokt = ((File) servletContext.getAttribute(ServletContext.TEMPDIR)).getPath();
							response.setContentType("text/html");
							MultipartRequest m = new MultipartRequest(request,
									lokt,
									100000000);
							// Gives the name the file was stored under in lokt, or null when the
							// myfile field held no file.
							String myfile = m.getFilesystemName("myfile");
							if (myfile == null || myfile.length() == 0) {
								x = 0;
							} else {
								String ext = "";
								int index = myfile.lastIndexOf(".");
								// The extension is the text after the last dot. With no dot, index
								// is -1 and the whole name is taken: 'data' gives 'data', which
								// then fails the xlsx test.
								ext = myfile.substring(index + 1, myfile.length());
								ext = ext.toLowerCase();
								if (ext.equals("xlsx")) {
									String SOURCE_FILE = lokt
											+ "/" + myfile;
									// readExcel inserts one product per sheet row; x gets the
									// result of the last row's insert.
									x = readExcel(SOURCE_FILE);
									hket = "<b>PRODUK from Excel :</b> "+SOURCE_FILE;
									his.tambah(nmDb.dbname(), hket, namauser);
								} else {
									x = 0;
								}
								// The stored upload is deleted whether or not it was an xlsx file.
								new File(lokt, myfile).delete();
							}
			} else {
				if(tomb!=null){
					if(tomb.equals("submit-barcode")){
						x = tambah_barcode(barcode);
						hket = "<b>PRODUK-tambah_barcode:</b> : "+barcode;
						his.tambah(nmDb.dbname(), hket, namauser);
					} else if(tomb.equals("submit-produk")){
						// The idp value picks the row to overwrite. ganti receives the kode
						// parameter, while the log line below records the barcode parameter.
						x = ganti(idp,kode,partno,ket,kontrak,uom,produk_ktgr,produk_nm,produk_kode,sp,barubekas,lokasi,qty);
						hket = "<b>PRODUK-tambah/ganti_produk:</b> : "+barcode;
						his.tambah(nmDb.dbname(), hket, namauser);
					} else if(tomb.equals("tambah-stok")){
						x = stok(idp,qty);
						hket = "<b>PRODUK-tambah stok:</b> : "+idp+"/"+qty;
						his.tambah(nmDb.dbname(), hket, namauser);
					} else if(tomb.equals("ganti-hargajual")){
						// The result is the repricing outcome from hargajual, not the raw update
						// count.
						x = hargajual(idp,nil);
						hket = "<b>PRODUK-ganti harga jual:</b> : "+idp+"/"+nil;
						his.tambah(nmDb.dbname(), hket, namauser);
					} else if(tomb.equals("hapus")){
						x = hapus(idp);
						hket = "<b>PRODUK-hapus:</b> : "+idp;
						his.tambah(nmDb.dbname(), hket, namauser);
					} else if(tomb.equals("status-nonaktif")){
						x = status(idp,"n");
						hket = "<b>PRODUK-STATUS-nonaktif:</b> : "+idp;
						his.tambah(nmDb.dbname(), hket, namauser);
					} else if(tomb.equals("status-aktif")){
						x = status(idp,"y");
						hket = "<b>PRODUK-STATUS-aktif:</b> : "+idp;
						his.tambah(nmDb.dbname(), hket, namauser);
					}
				}				
			}
		} catch (Exception e) {
			// Any failure yields 0, including a failure while writing the history entry.
			System.out.println("Cannot Execute Properly");
			x = 0;
		}
		return x;
	}
	/**
	 * Inserts a product only if no product already has that kode. The kode is the barcode with
	 * dashes removed, part_no is the trimmed barcode as given, and stock and prices start at zero.
	 * For example, '12-34' is stored with kode '1234' and part_no '12-34'. When the kode exists, x
	 * is returned unchanged.
	 */
	public int tambah_barcode(String barcode) throws SQLException,ClassNotFoundException {
		barcode = barcode.trim();
		qry = "INSERT INTO produk (idproduk, kode, part_no, status, stok, hargabeli, hargajual) VALUES "
				+ "(to_char(current_timestamp,'YYMMDDHH24MISS'), ?, ?, 'y', '0', '0', '0')" ;
		// COUNT(*) yields exactly one row, so the loop body runs once.
		ResultSet cek = koneksi.listData(nmDb.dbname(),"SELECT COUNT(*) FROM produk WHERE kode=?", barcode.replace("-", "").trim());
		while(cek.next()){
			if(cek.getInt(1)==0){
				x = koneksi.updateData(nmDb.dbname(),qry, barcode.replace("-", "").trim(), barcode);
			}
		}
		return x;
	}
	
	/**
	 * Looks up a product by exact kode and returns 15 fields, or null when none matches. A missing
	 * kontrak defaults to 'KSP' and a missing uom to 'pcs'. Prices are formatted by to_char with
	 * comma grouping, then the commas become dots: 1234567 becomes '1.234.567'. trim removes the
	 * leading padding that to_char adds.
	 */
	public String[] detail(String barcode) throws SQLException,ClassNotFoundException {
		barcode = barcode.trim();
		String[] lic = null;
		ResultSet rset = koneksi.listData(nmDb.dbname(),
				"SELECT idproduk,  kode,  part_no,  ket,  "
				+ "COALESCE(kontrak,'KSP'),  COALESCE(uom,'pcs'),  produk_ktgr,  produk_nama,  produk_kode, "
				+ " subtitute_part,  barubekas,  stok,  to_char(COALESCE(hargabeli,'0'),'999,999,999,999,999'),"
				+ "  to_char(COALESCE(hargajual,'0'),'999,999,999,999,999'),  COALESCE(lokasi,'') "
				+ " FROM produk WHERE kode=?", barcode);
		if(rset.next())
					lic = new String[] { rset.getString(1), rset.getString(2),
							rset.getString(3), rset.getString(4),
							rset.getString(5), rset.getString(6),
							rset.getString(7), rset.getString(8),
							rset.getString(9), rset.getString(10),
							rset.getString(11), rset.getString(12),
							rset.getString(13).replace(",",".").trim(),
							rset.getString(14).replace(",",".").trim(),
							rset.getString(15)
					};
		return lic;
	}
	/**
	 * Overwrites all editable fields of product idp, storing kode with dashes removed. It does so
	 * only when no other product already has that kode; the idproduk != ? clause lets a product
	 * keep its own kode. qty sets stok directly rather than adding to it.
	 */
	public int ganti(String idp, String barcode, String partno, String ket,String kontrak,String uom,String produk_ktgr,String produk_nm,String produk_kode,String sp,String barubekas,String lokasi,String qty) throws SQLException,ClassNotFoundException {
		barcode = barcode.trim();
		qry = "UPDATE produk SET kode = ?, part_no = ?, ket = ?, kontrak = ?, uom = ?, produk_ktgr = ?, produk_nama = ?, produk_kode = ?, subtitute_part = ?, barubekas = ?, lokasi = ?, stok = ? WHERE idproduk = ?";
		ResultSet cek = koneksi.listData(nmDb.dbname(),"SELECT COUNT(*) FROM produk WHERE kode=? AND idproduk !=?", barcode.replace("-", "").trim(), idp);
		while(cek.next()){
			if(cek.getInt(1)==0){
				x = koneksi.updateData(nmDb.dbname(),qry, barcode.replace("-", "").trim(), partno, ket, kontrak, uom, produk_ktgr, produk_nm, produk_kode, sp, barubekas, lokasi, qty, idp);
			}
		}
		return x;
	}
	
	/**
	 * Adds qty to the current stock, so a negative qty lowers it, and stamps waktu.
	 */
	public int stok(String idp, String qty) throws SQLException,ClassNotFoundException {
		qry = "UPDATE produk SET stok = stok+?, waktu=current_timestamp WHERE idproduk = ?";
		x = koneksi.updateData(nmDb.dbname(),qry, qty, idp);
		return x;
	}

	/**
	 * The string holds two statements: one sets produk.hargajual and the other appends a row to
	 * produk_hargajual. Dots are stripped from nil, so a display value like '15.000' is stored as
	 * 15000. Open sales are repriced and their totals recomputed only when the update reports a
	 * nonzero count; otherwise the method returns 0.
	 */
	public int hargajual(String idp, String nil) throws SQLException,ClassNotFoundException {
		int y = 0;
		qry = "UPDATE produk SET hargajual = ?, waktu=current_timestamp WHERE idproduk = ? ;"
		+ "INSERT INTO produk_hargajual (idp, produk, harga, waktu) VALUES "
				+ "(to_char(current_timestamp,'YYMMDDHH24MISS'), ?, ?, current_timestamp)" ;
		x = koneksi.updateData(nmDb.dbname(),qry, nil.replace(".", ""), idp, idp, nil.replace(".", ""));
		if(x!=0){
			y = TransJual_gantiHarga(idp,nil);
			updateJual();
		}
		return y;
	}
	
	/**
	 * Sets the new price on every line of product idp that belongs to a sale still in status
	 * 'proses'. It then recomputes each such line's jumlah as price times quantity less disc
	 * percent: harga 10000, qty 3 and disc 10 give 30000 - 3000 = 27000. Returns 1 when no open
	 * sale contains the product, so the caller sees success.
	 */
	public int TransJual_gantiHarga(String idp,String hrg) throws SQLException,ClassNotFoundException{
		int y = 0;
		hrg = hrg.replace(".", "");
		if(TransJual_gantiHarga_cek(idp)!=0){
			qry = "UPDATE jualproduk SET harga='"+hrg+"' WHERE produk = '"+idp+"' AND jual IN (SELECT idjual FROM jual WHERE status='proses')";
			String qry1 = "UPDATE jualproduk SET jumlah=(harga*qty)-((harga*qty)*disc::double precision)/100 WHERE produk = '"+idp+"' AND jual IN (SELECT idjual FROM jual WHERE status='proses')";
			x = koneksi.updateData(nmDb.dbname(),qry);
			// Line totals are recomputed only after the price update touched rows, because jumlah
			// is computed from the new harga.
			if(x!=0){
				y = koneksi.updateData(nmDb.dbname(),qry1);
			}
		} else {
			y = 1;
		}
		return y;
	}

	/**
	 * Counts lines of product idp in open sales; COUNT always returns one row, so x is always set
	 * here.
	 */
	public int TransJual_gantiHarga_cek(String idp) throws SQLException,ClassNotFoundException {
		qry = "SELECT COUNT(*) FROM jualproduk WHERE produk = '"+idp+"' AND jual IN (SELECT idjual FROM jual WHERE status='proses')";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		while(rset.next()){
			x = rset.getInt(1);
		}
		return x;
	}

	/**
	 * Recomputes jumlah and qty for every sale still in status 'proses', not only the sales that
	 * hold the repriced product.
	 */
	public void updateJual() throws SQLException,ClassNotFoundException {
		qry = "SELECT idjual FROM jual WHERE status='proses'";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		while(rset.next()){
			update_jumlah(rset.getString(1));
		}
	}
	
	/**
	 * Sum of the line totals for sale idj, or '0' when it has no lines; update_jumlah inserts this
	 * text straight into its SQL.
	 */
	public String jumlahHarga(String idj) throws SQLException,ClassNotFoundException {
		qry = "SELECT COALESCE(SUM(jumlah),'0') FROM jualproduk WHERE jual='"+idj+"'";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		while(rset.next()){
			hsl = rset.getString(1);
		}
		return hsl;
	}
	/**
	 * SUM(qty) is NULL for a sale with no lines, and getInt turns that into 0.
	 */
	public int jumlahQty(String idj) throws SQLException,ClassNotFoundException {
		qry = "SELECT SUM(qty) FROM jualproduk WHERE jual='"+idj+"'";
		ResultSet rset = koneksi.listData(nmDb.dbname(),qry);
		while(rset.next()){
			x = rset.getInt(1);
		}
		return x;
	}
	public void update_jumlah(String idj) throws ClassNotFoundException,SQLException {
		// Both helpers run and overwrite qry before this assignment completes, so the finished
		// UPDATE text is what qry holds when updateData0 runs.
		qry = "UPDATE jual SET jumlah="+jumlahHarga(idj)+", qty="+jumlahQty(idj)+" WHERE idjual= '"+idj+"'";
		koneksi.updateData0(nmDb.dbname(), qry);
	}
	/**
	 * Inserts a new active product marked 'baru' unless its kode exists, in which case x is
	 * returned unchanged. An empty barcode falls back to partno with dashes removed. The idproduk
	 * is the timestamp with the barcode appended, so rows inserted in the same second differ when
	 * their barcodes differ.
	 */
	public int tambah(String barcode,String partno,String ket,String kontrak,String uom,String produk_ktgr,String produk_nm,String produk_kode,String sp,String stok,String lokasi,String harga) throws SQLException,ClassNotFoundException{
		if(barcode.equals("")) barcode = partno.replace("-", "").trim();
		// contains is checked first, so an empty category never reaches substring(0, 1); a leading
		// '-' is dropped, so '-Oli' becomes 'Oli'.
		if(produk_ktgr.contains("-")&&
				produk_ktgr.substring(0, 1).equals("-")) produk_ktgr = produk_ktgr.substring(1,produk_ktgr.length());
		barcode = barcode.trim();
		if(harga.equals("")) 
			harga = "0";
		else{
			if(harga.contains("Rp")&&harga.contains(".")){
				int posisi_titik = harga.indexOf(".");
				// Keeps the text from the fourth character up to the first dot, which drops a
				// leading 'Rp ' and the decimals. For example, 'Rp 2,500.00' gives '2,500', and
				// the comma removal below turns it into 2500.
				harga = harga.substring(3,posisi_titik);
				
			}
			harga = harga.replace(",", "").trim();
		}
		if(stok.equals("")) 
			stok = "0";
		qry = "INSERT INTO produk (idproduk, kode, part_no, ket, kontrak, uom, produk_ktgr,"
				+ " produk_nama, produk_kode, subtitute_part, barubekas, status, stok, lokasi,"
				+ " hargajual) VALUES "
				+ "(to_char(current_timestamp,'YYMMDDHH24MISS')||?, "
				+ "?, ?, ?, ?, ?, ?, ?,"
				+ " ?, ?, 'baru', 'y', ?, ?, ?)" ;
		ResultSet cek = koneksi.listData(nmDb.dbname(),"SELECT COUNT(*) FROM produk WHERE kode=?", barcode);
		while(cek.next()){
			if(cek.getInt(1)==0){
				x = koneksi.updateData(nmDb.dbname(),qry, barcode, barcode, partno, ket, kontrak, uom, produk_ktgr, produk_nm, produk_kode, sp, stok, lokasi, harga);
			}
		}
		return x;
	}
	/**
	 * Counts products where kode, part_no, ket, category, name or product code contains cari,
	 * ignoring case. list_cari sizes its array from this count, so the two WHERE clauses must stay
	 * identical.
	 */
	public int list_jumlah_cari(String cari) throws SQLException, ClassNotFoundException {
		cari = cari.trim();
		qry = "SELECT COUNT(*) FROM produk WHERE LOWER(kode) LIKE ? OR "
			+ "LOWER(part_no) LIKE ? OR "
			+ "LOWER(ket) LIKE ? OR "
			+ "LOWER(produk_ktgr) LIKE ? OR "
			+ "LOWER(produk_nama) LIKE ? OR "
			+ "LOWER(produk_kode) LIKE ? ";
		String c = "%"+cari.toLowerCase()+"%";
		ResultSet rset = koneksi.listData(nmDb.dbname(), qry, c, c, c, c, c, c);
		while (rset.next()) {
			x = rset.getInt(1);
		}
		return x;
	}
	public String[][] list_cari(String cari) throws SQLException,ClassNotFoundException {
		// The array gets exactly as many rows as the count query returned, with 17 columns each.
		String[][] lic = new String[list_jumlah_cari(cari)][17];
		String[] lic1 = null;
		int in = 0;
		cari = cari.trim();
		qry = "SELECT idproduk, kode, part_no, ket, kontrak, uom, produk_ktgr, produk_nama, produk_kode, subtitute_part, barubekas, COALESCE(status,'y'), COALESCE(myfile,'-'), COALESCE(stok,'0'), to_char(COALESCE(hargabeli,'0'),'999,999,999,999,999'), to_char(COALESCE(hargajual,'0'),'999,999,999,999,999'), COALESCE(lokasi,'') FROM produk WHERE LOWER(kode) LIKE ? OR "
			+ "LOWER(part_no) LIKE ? OR "
			+ "LOWER(ket) LIKE ? OR "
			+ "LOWER(produk_ktgr) LIKE ? OR "
			+ "LOWER(produk_nama) LIKE ? OR "
			+ "LOWER(produk_kode) LIKE ? "
			+ "ORDER BY status desc, kode";
		// Percent signs on both sides make this a contains match. An empty cari matches every row
		// where any of the six columns is non-null.
		String c = "%"+cari.toLowerCase()+"%";
		ResultSet rset = koneksi.listData(nmDb.dbname(), qry, c, c, c, c, c, c);
		while (rset.next()) {
			lic1 = new String[] { rset.getString(1), rset.getString(2),
					rset.getString(3), rset.getString(4),
					rset.getString(5), rset.getString(6),
					rset.getString(7), rset.getString(8),
					rset.getString(9), rset.getString(10),
					rset.getString(11), rset.getString(12),
					rset.getString(13), rset.getString(14),
					rset.getString(15).replace(",",".").trim(),
					rset.getString(16).replace(",",".").trim(),
					rset.getString(17)
			};
			lic[in] = lic1;
			in++;
		}
		return lic;
	}
	public int list_jumlah() throws SQLException, ClassNotFoundException {
		qry = "SELECT COUNT(*) FROM produk";
		ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		while (rset.next()) {
			x = rset.getInt(1);
		}
		return x;
	}
	/**
	 * Same 17 columns as list_cari, for all products; missing status, myfile and stok show as 'y',
	 * '-' and '0'.
	 */
	public String[][] list() throws SQLException,ClassNotFoundException {
		String[][] lic = new String[list_jumlah()][17];
		String[] lic1 = null;
		int in = 0;
		qry = "SELECT idproduk, kode, part_no, ket, kontrak, uom, produk_ktgr, produk_nama, produk_kode, subtitute_part, barubekas, COALESCE(status,'y'), COALESCE(myfile,'-'), COALESCE(stok,'0'), to_char(COALESCE(hargabeli,'0'),'999,999,999,999,999'), to_char(COALESCE(hargajual,'0'),'999,999,999,999,999'), COALESCE(lokasi,'') FROM produk ORDER BY status desc, kode";
		ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		while (rset.next()) {
			lic1 = new String[] { rset.getString(1), rset.getString(2),
					rset.getString(3), rset.getString(4),
					rset.getString(5), rset.getString(6),
					rset.getString(7), rset.getString(8),
					rset.getString(9), rset.getString(10),
					rset.getString(11), rset.getString(12),
					rset.getString(13), rset.getString(14),
					rset.getString(15).replace(",",".").trim(),
					rset.getString(16).replace(",",".").trim(),
					rset.getString(17)
			};
			lic[in] = lic1;
			in++;
		}
		return lic;
	}
	/**
	 * Returns up to ten (date, purchase price) pairs for product idp, oldest first. Unused slots
	 * are arrays whose two entries are null, so callers must treat a null date as the end of the
	 * data.
	 */
	public String[][] gfxBeli(String idp) throws SQLException,ClassNotFoundException {
		String[][] lic = new String[10][2];
		String[] lic1 = null;
		int in = 0;
		qry = "SELECT waktu::date, harga FROM produk_hargabeli WHERE produk='"+idp+"' ORDER BY waktu LIMIT 10";
		ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		while (rset.next()) {
			lic1 = new String[] { rset.getString(1), rset.getString(2) };
			lic[in] = lic1;
			in++;
		}
		return lic;
	}
	/**
	 * Same as gfxBeli but reads selling prices from produk_hargajual, the table that hargajual
	 * appends to.
	 */
	public String[][] gfxJual(String idp) throws SQLException,ClassNotFoundException {
		String[][] lic = new String[10][2];
		String[] lic1 = null;
		int in = 0;
		qry = "SELECT waktu::date, harga FROM produk_hargajual WHERE produk='"+idp+"' ORDER BY waktu LIMIT 10";
		ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		while (rset.next()) {
			lic1 = new String[] { rset.getString(1), rset.getString(2) };
			lic[in] = lic1;
			in++;
		}
		return lic;
	}
	/**
	 * Reads the first sheet and picks a layout from cell A1. Under 'PART NO', columns A-C and E-I
	 * become a product with no barcode, so tambah derives kode from the part number. Under
	 * 'Barcode', columns A-G give barcode, part, name, category, stock, location and price. Any
	 * other header imports nothing. Returns x from the last insert.
	 */
	public int readExcel(String filePath) throws IOException,ClassNotFoundException,ParseException,SQLException {
		        try
		        {
		        	FileInputStream excelFile = new FileInputStream(new File(filePath));
			        XSSFWorkbook wb = new XSSFWorkbook(excelFile);
			        DataFormatter formatter = new DataFormatter();
			        int awalbaris = 2, akhirbaris = 0;   
			        Sheet sheet = wb.getSheetAt(0);   
			        // brs counts rows from 1, so the sheet row index is brs-1. Reading starts at
			        // brs 2, which skips the header row.
			        akhirbaris = sheet.getLastRowNum()+1;
			        if(formatter.formatCellValue(sheet.getRow(0).getCell(0)).equals("PART NO")){
			        for (int brs = awalbaris; brs <= akhirbaris; brs++) {
			        	// DataFormatter returns cell text as the sheet displays it and '' for an
			        	// empty cell; the first empty column A cell ends the import.
			        	if(formatter.formatCellValue(sheet.getRow(brs-1).getCell(0)).equals("")) break;
			        	String part_no = formatter.formatCellValue(sheet.getRow(brs-1).getCell(0));
			        	String desc = formatter.formatCellValue(sheet.getRow(brs-1).getCell(1));
			        	String contract = formatter.formatCellValue(sheet.getRow(brs-1).getCell(2));
			        	String uom = formatter.formatCellValue(sheet.getRow(brs-1).getCell(4));
			        	String product_family = formatter.formatCellValue(sheet.getRow(brs-1).getCell(5));
			        	String product_name = formatter.formatCellValue(sheet.getRow(brs-1).getCell(6));
			        	String product_code = formatter.formatCellValue(sheet.getRow(brs-1).getCell(7));
			        	String subtitute_part = formatter.formatCellValue(sheet.getRow(brs-1).getCell(8));
						// Stock and price are fixed at '0' and location is left empty for this
						// layout.
						x = tambah("", part_no, desc, contract, uom, product_family, 
								product_name, product_code, subtitute_part, "0", "", "0");
					}			        
			        } else 					        
			        if(formatter.formatCellValue(sheet.getRow(0).getCell(0)).equals("Barcode")){
			        for (int brs = awalbaris; brs <= akhirbaris; brs++) {
			        	if(formatter.formatCellValue(sheet.getRow(brs-1).getCell(0)).equals("")) break;
			        	String barcode = formatter.formatCellValue(sheet.getRow(brs-1).getCell(0));
			        	String part = formatter.formatCellValue(sheet.getRow(brs-1).getCell(1));
			        	String nama = formatter.formatCellValue(sheet.getRow(brs-1).getCell(2));
			        	String ktgr = formatter.formatCellValue(sheet.getRow(brs-1).getCell(3));
			        	String stok = formatter.formatCellValue(sheet.getRow(brs-1).getCell(4));
			        	String lokasi = formatter.formatCellValue(sheet.getRow(brs-1).getCell(5));
			        	String harga = formatter.formatCellValue(sheet.getRow(brs-1).getCell(6));
			        	// uom is fixed to 'pcs', while kontrak, product name and product code are
			        	// left empty.
			        	x = tambah(barcode, part, nama, "", "pcs", ktgr, 
							 "", "", "", stok, lokasi, harga);
					}			        
			        }
			        wb.close();
			        excelFile.close();
			        
		        }
		        catch(FileNotFoundException E)
				{
		        	E.printStackTrace();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
		        	return x;
		    }
	/**
	 * Deletes the row by idproduk and returns what updateData reports.
	 */
	public int hapus(String idp) throws ClassNotFoundException,SQLException {
		x = koneksi.updateData(nmDb.dbname(), "DELETE FROM produk WHERE idproduk=?", idp);
		return x;
	}
	/**
	 * doPost passes 'y' to activate a product and 'n' to deactivate it.
	 */
	public int status(String idp,String sta) throws ClassNotFoundException,SQLException {
		x = koneksi.updateData(nmDb.dbname(), "UPDATE produk SET status=? WHERE idproduk=?", sta, idp);
		return x;
	}
	/**
	 * Handles a product photo already saved as myfile in lokf and accepts only .jpg or .jpeg.
	 * Every other plain file directly in lokf is deleted. The upload then moves to lokf/produk/
	 * named after midp plus its extension, replacing that product's earlier photo, and the
	 * database row gets 'pic/produk/<name>'. For example, midp 'P1' with 'photo.JPG' becomes
	 * 'P1.jpg'. Returns 0 for a missing name or another extension.
	 */
	public int upload(HttpServletRequest request, String midp, 
			String myfile, String lokf) throws ClassNotFoundException,SQLException {
		if(myfile==null || myfile.length()==0){			
			x = 0;
		}else{
			String ext = "";		
		    int index = myfile.lastIndexOf(".");
		    ext = myfile.substring(index+1,myfile.length());
		    ext = ext.toLowerCase();
			if (ext.equals("jpg") || ext.equals("jpeg")) {	   
							File fdel = new File(lokf);
							if (fdel.exists()) {
								File[] files = fdel.listFiles();
								for (File file : files) {
									if (file.isFile() && !file.getName().equals(myfile)) file.delete();
								}
							}

							String newname = midp + "." + ext;
							String awal = lokf + "/" + myfile;
							String baru = lokf + "/produk/" + newname;
							File f = new File(baru);
							// The old target is deleted first because File.renameTo does not
							// replace an existing file on every platform.
							f.delete();
							File f1 = new File(awal);
							File f2 = new File(baru);
							f1.renameTo(f2);

							x = koneksi.updateData(nmDb.dbname(), "UPDATE produk SET "
									+ "myfile='pic/produk/" + newname + "' "
									+ "WHERE idproduk='" + midp + "'");
			} else {
				x = 0;
			}
		}
		return x;
	}
}
