/*
 * Records point-of-sale transactions: a sale row in jual holds the header and totals, and its
 * lines in jualproduk hold product, quantity, discount and amount, with produk stock moved on each
 * change. doPostJual takes each request and passes it to the method that changes data, then logs
 * the action through his.tambah. After each item change, update_jumlah recomputes the sale's total
 * and quantity from its lines. The list readers size their arrays from a separate COUNT query with
 * the same filter. Methods pass results through the shared fields x, hsl and qry, which each call
 * overwrites.
 */
package obtatia.xpos;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import obtatia.db.connDb;
import obtatia.db.table.History;
import obtatia.help.XSHelp;

public class TransaksiJual {	
	nmDb nmDb              = new nmDb();
	Acc acc                = new Acc();	
	connDb koneksi = new connDb();
	History his=new History();
	
	/**
	 * Scratch fields reused by almost every method for the last int result, string result and SQL
	 * text.
	 */
	int x=0;
	String hsl = "";
	String hket = "";
	String qry="";
	
	/**
	 * Prints a sale amount worked two ways, then the first-year listing, as a manual check of the
	 * price helpers.
	 */
	public static void main(String[] args) throws SQLException, ClassNotFoundException {
		System.out.println("ObtaTia");
		TransaksiJual tj = new TransaksiJual();
		
		String hrg = "3.000.000";
		String qty = "2";
		String dsc = "2.5";
		
		double hrg_qty = 0;
		double hrg_dsc = 0;
		double hrg_jml = 0;
		// Dots are thousands separators, so "3.000.000" becomes 3000000; 3000000 × 2 = 6000000,
		// minus 2.5% (150000), prints 5850000.0.
		hrg = hrg.replace(".", "");
		hrg_qty = Double.parseDouble(hrg) * Double.parseDouble(qty);
		hrg_dsc = hrg_qty * Double.parseDouble(dsc)/100;
		hrg_jml = hrg_qty - hrg_dsc;
		System.out.println(hrg_jml);
		
		// Discount is applied per unit first, 3000000 minus 75000.0 is 2925000 after truncation,
		// then times 2 gives 5850000; with a unit price of 999 and 3 units the per-unit truncation
		// gives 2922 instead of 2922.075.
		System.out.println(tj.HargaQty(tj.HargaStlhDisc(hrg,dsc),qty));
		
		// Month "0" means the whole year; columns 1 and 9 are nom and member/umum.
		String[][] arr = tj.list("2024", "0");
		for (int ir = 0; ir < arr.length; ir++) {
			System.out.println(arr[ir][1]+" : "+arr[ir][9]);
		}
	}
	
	/**
	 * Maps a sale status to a style suffix; anything other than proses or selesai, such as batal,
	 * gets danger, and a null status throws NullPointerException.
	 */
	public String warna(String sts) {
		if (sts.equals("proses")) {
			hsl = "warning-400";
		}
		else if (sts.equals("selesai")) {
			hsl = "success";
		}
		else {
			hsl = "danger";
		}
		
		return hsl;
	}
	
	/**
	 * Next sale number: the two-digit year followed by n padded to five digits, where n is the
	 * largest number already used this year plus one.
	 */
	public String nom() throws SQLException, ClassNotFoundException {
		// mencari nomor urut baru untuk table jual
		try {
			// nomor urut = nomor terbesar tahun ini + 1, jadi penjualan yang dihapus tidak membuat nomor ganda
			qry="SELECT (SELECT CONCAT(to_char(CURRENT_DATE,'YY')," + 
					"CASE WHEN n<10 THEN CONCAT('0000',n) " + 
					"WHEN n<100 THEN CONCAT('000',n) " + 
					"WHEN n<1000 THEN CONCAT('00',n) " + 
					"WHEN n<10000 THEN CONCAT('0',n) " + 
					"ELSE CONCAT(n) END) FROM (SELECT COALESCE(MAX(SUBSTRING(nom FROM 3)::int),0)+1 AS n FROM jual WHERE extract(YEAR FROM tgl)=extract(YEAR FROM CURRENT_DATE)) u)";
			// If the largest nom this year ends in 00041, SUBSTRING from position 3 gives 41, n is
			// 42 and the result is the year prefix plus 00042; from 100000 upward n is no longer
			// padded.
			ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
			rset.next();			
			hsl = rset.getString(1);			
		}
		catch (Exception e){
			System.out.println("Cannot Execute Properly");
			// Any failure is rethrown as SQLException wrapping the cause, so callers such as
			// idjual see it.
			throw new SQLException(e);
		}
	return hsl;
	}
	
	/**
	 * Creates an empty open sale for the user and returns its id, a YYMMDDHH24MISS timestamp with
	 * one-second resolution, or "0" when any step fails.
	 */
	public String idjual(String namauser) throws SQLException, ClassNotFoundException {
		// membuat id unique untuk table jual
		try {
			ResultSet rset = koneksi.listData(nmDb.dbname(), "SELECT to_char(current_timestamp,'YYMMDDHH24MISS'), (SELECT nik FROM profil WHERE nama=?)", namauser);
			rset.next();
			
			// The sale starts as walk-in customer 0000 with zero totals and status proses; the
			// user's nik fills both sales and petugas, and nom() runs its own query before this
			// insert.
			qry="INSERT INTO jual (idjual, nom, tgl, cust, media, resi, sales, pembayaran, jumlah, bayar, kembali, qty, status, petugas, waktu, umum_nama, umum_alamat, umum_telp) VALUES "+
			"('"+rset.getString(1)+"', '"+nom()+"', CURRENT_DATE, '0000', '', '', '"+rset.getString(2)+"', '', '0','0','0','0','proses','"+rset.getString(2)+"', current_timestamp, 'cust','Indonesia','0821')";
			koneksi.updateData0(nmDb.dbname(), qry);
			
			hsl = rset.getString(1);			
		}
		catch (Exception e){
			System.out.println("Cannot Execute Properly");
			hsl = "0";
		}
	return hsl;
	}
	
	/**
	 * Customer id 0000 marks a walk-in (umum) customer; every other id, including "0", counts as
	 * member.
	 */
	public String ktgrCust(String idc) {
		// untuk menyatakan bahwa konsumen member atau umum
		if(idc.equals("0000")){
			hsl="umum";
		}else{
			hsl="member";
		}		
		return hsl;		
	}
	
	/**
	 * Returns 22 fields of one sale: nom, date, customer id, name, address, phone, media, sales
	 * name, payment, total, paid, change, status, petugas name, waktu, resi, ket, qty, three
	 * walk-in fields, and member/umum.
	 */
	public String[] detail(String idj) throws SQLException, ClassNotFoundException{
		String[]lic=null;
	
		ResultSet cek=koneksi.listData(
				nmDb.dbname(),				
				"SELECT COUNT(*) FROM jual WHERE idjual='"+idj+"'");
				
		cek.next();
		// A missing sale yields 22 "0" strings instead of null, so callers can index it without
		// checking.
		if (cek.getInt(1)>0) {
			qry="SELECT nom, to_char(tgl,'DD/MM/YYYY'), cust.idcust, cust.nama, cust.alamat, cust.telp, COALESCE(media,''), (SELECT nama FROM profil WHERE nik=sales), COALESCE(pembayaran,''), to_char(jumlah,'999,999,999,999,999'), to_char(bayar,'999,999,999,999,999'), to_char(kembali,'999,999,999,999,999'), jual.status, profil.nama, waktu, COALESCE(resi,''), COALESCE(ket,''), COALESCE(qty,'0'), umum_nama, umum_alamat, umum_telp FROM jual INNER JOIN cust ON jual.cust=cust.idcust "+		
			"INNER JOIN profil ON jual.petugas=profil.nik WHERE idjual='"+idj+"'";			
			ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
			rset.next();
			lic =new String[] {
				rset.getString(1), rset.getString(2), rset.getString(3), rset.getString(4), 
				rset.getString(5), rset.getString(6), rset.getString(7), rset.getString(8), 
				rset.getString(9), rset.getString(10).replace(",", ".").trim(), rset.getString(11).replace(",", ".").trim(), rset.getString(12).replace(",", ".").trim(),
				rset.getString(13), rset.getString(14), rset.getString(15), rset.getString(16),
				rset.getString(17), rset.getString(18), rset.getString(19), rset.getString(20),
				rset.getString(21), ktgrCust(rset.getString(3))
			};
		} else {
			lic =new String[] {
				"0", "0", "0", "0", 
				"0", "0", "0", "0", 
				"0", "0", "0", "0",
				"0", "0", "0", "0",
				"0", "0", "0", "0",
				"0", "0"
			};
		}
	return lic;
	}
	
	/**
	 * Returns the status column of the sale; a failed lookup only prints a message.
	 */
	public String cekidjual(String idj) throws SQLException, ClassNotFoundException {
		// akan menyatakan proses selesai, itemjual=0 atau tidak ada  
		try {
			ResultSet myc=koneksi.listData(
					nmDb.dbname(),				
					"SELECT status FROM jual WHERE idjual='"+idj+"'");
						
			myc.next();	
			hsl= myc.getString(1);
		}
		catch (Exception e){
			System.out.println("Cannot Execute Properly");			
		}
		
		return hsl;
	}
	
	/**
	 * Finds active products (status y) with stokstand above zero whose name contains the text,
	 * case-insensitive; "Oli" becomes the pattern %oli%, and the caller receives the open
	 * ResultSet.
	 */
	public ResultSet list_cari(String cari) throws SQLException, ClassNotFoundException {
		ResultSet rset = koneksi.listData(nmDb.dbname(), 
				"SELECT idproduk, ktgr, nama, hargajual, to_char(hargajual,'999,999,999,999,999'), COALESCE(myfile,'-') FROM produk WHERE status='y' AND COALESCE(stokstand,0) >0 AND LOWER(nama) LIKE ? "+
				"ORDER BY nama, ktgr", "%"+cari.toLowerCase()+"%");			
		return rset;
	}
	
	public String jumlahHarga(String idj) throws SQLException, ClassNotFoundException{
		// COALESCE makes a sale with no lines total "0" instead of null.
		qry="SELECT COALESCE(SUM(jumlah),'0') FROM jualproduk WHERE jual='"+idj+"'";			
		ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		rset.next();			
		hsl = rset.getString(1);
		return hsl;
	}
	
	public int listItem_qty(String idj) throws SQLException, ClassNotFoundException{
		qry="SELECT SUM(qty) FROM jualproduk WHERE jual='"+idj+"'";			
		ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		rset.next();			
		// SUM over no rows is SQL NULL, which getInt reads as 0.
		x = rset.getInt(1);
		return x;
	}
	
	/**
	 * Writes the summed line amounts and quantities back into the sale; called after every add,
	 * change or delete of items so jual stays in step with jualproduk.
	 */
	public void update_jumlah(String idj) throws SQLException, ClassNotFoundException{
		// mengupdate tabel jual.jumlah
		qry="UPDATE jual SET jumlah="+jumlahHarga(idj)+", qty="+listItem_qty(idj)+" WHERE idjual= '"+idj+"'";			
		koneksi.updateData0(nmDb.dbname(), qry);
	}
	
	public int listItem_jumlah(String idj) throws SQLException, ClassNotFoundException{
		qry="SELECT COUNT(*) FROM jualproduk WHERE jual='"+idj+"'";
			
		ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		rset.next();			
		x = rset.getInt(1);
		return x;
	}
	
	/**
	 * Returns one row per item in peringkat order: line id, peringkat, product id, part_no, ket,
	 * produk_ktgr, qty, disc, price, amount and stock.
	 */
	public String[][] listItem(String idj) throws SQLException, ClassNotFoundException	{
		// The outer size comes from listItem_jumlah, which counts with the same WHERE; each inner
		// array is replaced by an 11-element row below.
		String[][]lic = new String[listItem_jumlah(idj)][10];
		String[]lic1 = null;
		int in=0;
			
		qry="SELECT idjualproduk, peringkat, produk.idproduk, produk.part_no, produk.ket, produk.produk_ktgr, COALESCE(qty,'0'), COALESCE(disc,'0'), "+
			"to_char(COALESCE(harga,'0'),'999,999,999,999,999'), to_char(COALESCE(jumlah,'0'),'999,999,999,999,999'), produk.stok FROM jualproduk "+
			"INNER JOIN produk ON jualproduk.produk = produk.idproduk WHERE jual='"+idj+"' "+
			"ORDER BY peringkat, idjualproduk";
			
		ResultSet rset = koneksi.listData(nmDb.dbname(), qry);				
		while (rset.next()){
			lic1 = new String[]{
				rset.getString(1), rset.getString(2), rset.getString(3), rset.getString(4), 
				rset.getString(5), rset.getString(6), rset.getString(7), rset.getString(8), 
				rset.getString(9).replace(",", ".").trim(), rset.getString(10).replace(",", ".").trim(), rset.getString(11)};
			
			lic[in] = lic1;			
			in++;
		}
		
		return lic;
	}
	
	/**
	 * Counts sales for list: by year when month is "0", by year and month otherwise, and all open
	 * sales (status null or proses) when either argument is null.
	 */
	public int list_jumlah(String th, String bl) throws SQLException, ClassNotFoundException {
		if (th != null && bl != null) 	{
			if (bl.equals("0")) {
				qry="SELECT COUNT(*) FROM jual INNER JOIN cust ON jual.cust = cust.idcust "+
				"INNER JOIN profil ON jual.petugas = profil.nik WHERE extract(YEAR FROM tgl)='"+th+"'";
			} else 	{
				qry="SELECT COUNT(*) FROM jual INNER JOIN cust ON jual.cust = cust.idcust "+
				"INNER JOIN profil ON jual.petugas = profil.nik WHERE extract(YEAR FROM tgl)='"+th+"' AND extract(MONTH FROM tgl)='"+bl+"'";
			}
		} else {
			qry="SELECT COUNT(*) FROM jual INNER JOIN cust ON jual.cust = cust.idcust "+
				"INNER JOIN profil ON jual.petugas = profil.nik WHERE COALESCE(jual.status,'proses')='proses'";
		}
		ResultSet rset = koneksi.listData(nmDb.dbname(), qry);	
		rset.next();			
		x = rset.getInt(1);
		return x;
	}
	
	public String[][] list(String th, String bl) throws SQLException, ClassNotFoundException {
		// Sized by list_jumlah, so each WHERE here must match the one there, including the joins
		// that drop sales without a matching cust or profil.
		String[][]lic = new String[list_jumlah(th, bl)][10];
		String[]lic1 = null;
		int in=0;
		String ktgr_cust="";
		String nama="";
		
		if (th != null && bl != null)	{
			if (bl.equals("0")) {
				qry="SELECT idjual, nom, to_char(tgl,'DD/MM/YYYY'), cust.nama, COALESCE(media,''), COALESCE(pembayaran,''), to_char(jumlah,'999,999,999,999,999'), COALESCE(jual.status,'proses'), profil.nama, COALESCE(umum_nama,''), jual.cust FROM jual INNER JOIN cust ON jual.cust = cust.idcust "+
				"INNER JOIN profil ON jual.petugas = profil.nik WHERE extract(YEAR FROM tgl)='"+th+"' ORDER BY waktu";
			} else {
				qry="SELECT idjual, nom, to_char(tgl,'DD/MM/YYYY'), cust.nama, COALESCE(media,''), COALESCE(pembayaran,''), to_char(jumlah,'999,999,999,999,999'), COALESCE(jual.status,'proses'), profil.nama, COALESCE(umum_nama,''), jual.cust FROM jual INNER JOIN cust ON jual.cust = cust.idcust "+
				"INNER JOIN profil ON jual.petugas = profil.nik WHERE extract(YEAR FROM tgl)='"+th+"' AND extract(MONTH FROM tgl)='"+bl+"' "+
				"ORDER BY waktu";
			}
		} else {
			qry="SELECT idjual, nom, to_char(tgl,'DD/MM/YYYY'), cust.nama, COALESCE(media,''), COALESCE(pembayaran,''), to_char(jumlah,'999,999,999,999,999'), COALESCE(jual.status,'proses'), profil.nama, COALESCE(umum_nama,''), jual.cust FROM jual INNER JOIN cust ON jual.cust = cust.idcust "+
            "INNER JOIN profil ON jual.petugas = profil.nik WHERE COALESCE(jual.status,'proses')='proses' "+
            "ORDER BY waktu";
		}		
		ResultSet rset = koneksi.listData(nmDb.dbname(), qry);				
		while (rset.next()){
			ktgr_cust=ktgrCust(rset.getString(11));
			// Members show the customer record name; walk-ins show the name typed into umum_nama.
			if (ktgr_cust.equals("member")) {
				nama=rset.getString(4);
			} else {
				nama=rset.getString(10);
			}
			
			// Row layout: idjual, nom, date, display name, media, payment, total with dot
			// grouping, status, petugas name, member/umum.
			lic1 = new String[]{
				rset.getString(1), rset.getString(2), rset.getString(3), nama,
				rset.getString(5), rset.getString(6), rset.getString(7).replace(",", ".").trim(), rset.getString(8),
				rset.getString(9), ktgr_cust};
			
			lic[in] = lic1;			
			in++;
		}
		
		return lic;
	}
	
//===================================semua post============================================================	
	public int doPostJual(HttpServletRequest req, String namauser) throws ServletException, SQLException, ClassNotFoundException {		
		try	{
			String idj=req.getParameter("idj");			
			if(idj!=null) {
				String barcode=req.getParameter("barcode");
				String idp=req.getParameter("idp");				
				String idproduk=req.getParameter("idproduk");
				String nmp=req.getParameter("nmp");				
				String qty0=req.getParameter("qty0");
				String qty=req.getParameter("qty");
				String hrg=req.getParameter("hrg");
				String hrgjml=req.getParameter("hrgjml");
				String dsc=req.getParameter("dsc");
				String idjp=req.getParameter("idjp");
				String tomb=req.getParameter("tomb");
				String nil=req.getParameter("nil");
				String bayar=req.getParameter("bayar");
				String sisa=req.getParameter("sisa");
				String sts=req.getParameter("sts");				
				
				String idc=req.getParameter("idc");
				String nama=req.getParameter("nama");
				String almt=req.getParameter("almt");
				String telp=req.getParameter("telp");
				String updatekonsumen=req.getParameter("updatekonsumen");	
				String tambahitem=req.getParameter("tambahitem");			
			
				// tomb takes precedence; updatekonsumen and tambahitem are only checked when tomb
				// is absent.
				if(tomb!=null){
					if(tomb.equals("ganti")){
						// merubah nilai qty dan harga 
						if(qty==null || qty.length()==0 || qty.equals("")){
							x=0;
						}else if(dsc==null || dsc.length()==0 || dsc.equals("")){
							x=0;						
						}
						else{
							x=ganti(idj,idjp,idproduk,hrg,hrgjml,qty0,qty, dsc);
							String hket = "<b>PENJUALAN-Item Ganti:</b> : "+idp+"/"+nmp+"/"+hrg+"/"+qty+"/"+dsc+"%";
							his.tambah(nmDb.dbname(),hket,namauser);
						}
					}
					else if(tomb.equals("hapus")){
						x=hapus(idj);
						String hket = "<b>PENJUALAN-Hapus:</b> : "+idj;
						his.tambah(nmDb.dbname(),hket,namauser);
					}
					else if(tomb.equals("tambah-barcode")){						
						// The scanned code is mapped to idproduk and added with quantity 1.
						x=trans_tambah(idj,getIdProduk(barcode),"1");
						String hket = "<b>TRANS-JUAL-BARCODE :</b> : "+idj+"/"+barcode;
						his.tambah(nmDb.dbname(),hket,namauser);
					}
					else if(tomb.equals("bayar")){
						// The log text is built before the dots are stripped, so it keeps the
						// formatted amounts while "1.250.000" is stored as 1250000.
						String hket = "<b>TRANS-JUAL-BAYAR :</b> : "+idj+"/"+nil+"/"+bayar+"/"+sisa;
						nil=nil.replace(".", "");
						bayar=bayar.replace(".", "");
						sisa=sisa.replace(".", "");
						x=bayar(idj,nil,bayar,sisa,namauser);
						his.tambah(nmDb.dbname(),hket,namauser);
					}
					else if (tomb.equals("ganti-status")) {
						// The sts parameter carries the new value for status and the next four
						// actions as well.
						x=status(idj, sts, namauser);
						String hket = "<b>TRANS-JUAL-BARCODE-status:</b> : "+idj+"/"+sts;
						his.tambah(nmDb.dbname(),hket,namauser);
					}
					else if (tomb.equals("ganti-media")) {
						x=media(idj, sts);
						String hket = "<b>TRANS-JUAL-BARCODE-media:</b> : "+idj+"/"+sts;
						his.tambah(nmDb.dbname(),hket,namauser);
					}
					else if (tomb.equals("ganti-resi")) {
						x=resi(idj, sts);
						String hket = "<b>TRANS-JUAL-BARCODE-resi:</b> : "+idj+"/"+sts;
						his.tambah(nmDb.dbname(),hket,namauser);
					}
					else if (tomb.equals("ganti-keterangan")) {
						x=ket(idj, sts);
						String hket = "<b>TRANS-JUAL-BARCODE-keterangan:</b> : "+idj+"/"+sts;
						his.tambah(nmDb.dbname(),hket,namauser);
					}
					else if (tomb.equals("ganti-pembayaran")) {
						x=pembayaran(idj, sts);
						String hket = "<b>TRANS-JUAL-BARCODE-pembayaran:</b> : "+idj+"/"+sts;
						his.tambah(nmDb.dbname(),hket,namauser);
					}
					else if (tomb.equals("tambah-konsumen")) {
						// Creates a new customer record and links it to the sale.
						x=konsumen("tambah",idj, idc, nama, almt, telp);
						String hket = "<b>TRANS-JUAL-BARCODE-tambah konsumen:</b> : "+idj+"/"+nama;
						his.tambah(nmDb.dbname(),hket,namauser);
					}
					else if (tomb.equals("ganti-konsumen")) {
						// Changes only the walk-in name, address and phone on the sale.
						x=konsumen_umum(idj, nama, almt, telp);
						String hket = "<b>TRANS-JUAL-BARCODE-ganti konsumen umum:</b> : "+idj+"/"+nama;
						his.tambah(nmDb.dbname(),hket,namauser);
					}
					else if(tomb.equals("jualmobile")){
						x=trans_tambah(idj,idp,qty);
						String hket = "<b>TRANS-JUAL-MOBILE :</b> : "+idj+"/"+nmp+"/"+qty;
						his.tambah(nmDb.dbname(),hket,namauser);
					}
				} else if(updatekonsumen!=null) {					
					x=konsumen("update",idj,idc, nama, almt, telp);	
					String hket = "<b>TRANS-JUAL-BARCODE-update konsumen:</b> : "+idj+"/"+nama;
					his.tambah(nmDb.dbname(),hket,namauser);
				} else if(tambahitem!=null) {
					x=trans_tambah(idj,idp,"1");
					String hket = "<b>TRANS-JUAL-ITEM :</b> : "+idj+"/"+idp;
					his.tambah(nmDb.dbname(),hket,namauser);
				}
			}
		}
		catch (Exception e){
			System.out.println("Cannot Execute Properly");			
			x=0;
		}
	return x;
	}
	
	/**
	 * Deletes a sale: first returns every line's quantity to produk stock, then deletes the lines,
	 * the sale and acckas rows whose idtbl is the sale id; returns the row count from deleting the
	 * sale.
	 */
	public int hapus(String idj) throws SQLException, ClassNotFoundException{	
		//mengembalikan stok produk
		ResultSet cek=koneksi.listData(
				nmDb.dbname(),				
				"SELECT COUNT(*) FROM jualproduk WHERE jual = '"+idj+"'");				
		cek.next();
		if(cek.getInt(1)>0) {
			// Lines must be read before the DELETE below, or their quantities could not be
			// restored.
			ResultSet rset = koneksi.listData(nmDb.dbname(), "SELECT idjualproduk, produk, qty FROM jualproduk WHERE jual = '"+idj+"'");			
			while (rset.next()){
				koneksi.updateData0(nmDb.dbname(), "UPDATE produk SET stok=stok+"+rset.getString(3)+" WHERE idproduk='"+rset.getString(2)+"'");				
			}
		}
				
		koneksi.updateData0(nmDb.dbname(),"DELETE FROM jualproduk WHERE jual = '"+idj+"'");
		x=koneksi.updateData(nmDb.dbname(),	"DELETE FROM jual WHERE idjual = '"+idj+"'");
		koneksi.updateData0(nmDb.dbname(), "DELETE FROM acckas WHERE idtbl = '"+idj+"'");		
		
	return x;
	}
	
	/**
	 * Adds a line for product idp with quantity qty only if stock covers it; an unknown product or
	 * short stock writes nothing.
	 */
	public int trans_tambah(String idj, String idp, String qty) throws SQLException, ClassNotFoundException	{
		// One query gives stock left after the sale, price, a timestamp, the next peringkat (lines
		// so far + 1) and hargabeli.
		ResultSet rset = koneksi.listData(nmDb.dbname(),"SELECT COALESCE(stok,0)-?, hargajual, to_char(current_timestamp,'YYMMDDHH24MISS'), (SELECT COUNT(*)+1 FROM jualproduk WHERE jual=?), "+
			"COALESCE(hargabeli,'0') FROM produk WHERE idproduk=?", qty, idj, idp);
			
		if(rset.isBeforeFirst()){
			rset.next();			
			if(rset.getDouble(1)>=0){
				// Line id is the timestamp plus peringkat, e.g. the third line gets the timestamp
				// followed by 3.
				String idjp = rset.getString(3)+rset.getString(4);				
				String hrg2 = rset.getString(2);
				// mencari disc terakhir dari konsumen yang sama,
				// baru harga nya dikalkulasikan kembali
				String dsc = getDiscItemFromLastTrans(idj, idp);
				String hrg_jml = "";
				// With hargajual 50000, disc 10 and qty 2: 45000 per unit, amount 90000.
				hrg_jml=HargaQty(HargaStlhDisc(hrg2, dsc), qty);
				
				// The line insert and the stock decrement go to updateDataTransaction as one
				// statement string with eleven parameters in order.
				qry="INSERT INTO jualproduk (idjualproduk, jual, peringkat, produk, qty, disc, harga, jumlah, hargabeli) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?); "+
					"UPDATE produk SET stok=stok-? WHERE idproduk=?";
					
				x=koneksi.updateDataTransaction(nmDb.dbname(),qry, idjp, idj, rset.getString(4), idp, qty, dsc, rset.getString(2), hrg_jml, rset.getString(5), qty, idp);
				update_jumlah(idj);
			}			
		}		
	return x;
	}
	
	/**
	 * Returns the discount from the newest line for this product in any finished (selesai) sale of
	 * the same member, or "0" for walk-ins and when none exists.
	 */
	public String getDiscItemFromLastTrans(String idj, String idp) throws SQLException, ClassNotFoundException{
		String idc = detail(idj)[2];		
		
		if (ktgrCust(idc).equals("member")) {
			// idjualproduk begins with a YYMMDDHH24MISS timestamp, so descending order puts the
			// latest line first.
			qry="SELECT COALESCE(disc,'0') FROM jualproduk WHERE jual IN (SELECT idjual FROM jual WHERE cust='"+idc+"' AND status='selesai') AND produk=?"+
			" ORDER BY idjualproduk desc LIMIT 1";
			
			ResultSet rset = koneksi.listData(nmDb.dbname(), qry, idp);	
			if (rset.isBeforeFirst()) {
				rset.next();
				hsl = rset.getString(1);
			} else {
				hsl = "0";
			}
		} else {
			hsl = "0";
		}		
		
		return hsl;
	}
	
	/**
	 * Looks up idproduk by the trimmed barcode in kode.
	 */
	public String getIdProduk(String barcode) throws SQLException, ClassNotFoundException {
		barcode = barcode.trim();
		
		ResultSet rset = koneksi.listData(nmDb.dbname(), 
               "SELECT idproduk FROM produk WHERE kode='"+barcode+"'");

		if(rset.isBeforeFirst()){			
	       rset.next();	       
		   hsl = rset.getString(1);
		}	
		return hsl;
	}
	
	public String HargaProdukMaster(String idp) throws SQLException, ClassNotFoundException{
		qry="SELECT COALESCE(hargajual,'0') FROM produk WHERE idproduk = '"+idp+"'";
			
		ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		rset.next();			
		hsl = rset.getString(1);
		return hsl;
	}
	
	/**
	 * Returns 1 when the new quantity fits in current stock plus the line's old quantity, else 0:
	 * stock 3, old 2, new 5 passes; new 6 fails.
	 */
	public int cekStok(String idp, String qty0, String qty) throws SQLException, ClassNotFoundException	{
		qry="SELECT COALESCE(stok,0) FROM produk WHERE idproduk = '"+idp+"'";
			
		ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		rset.next();
		
		// Non-integer quantities throw NumberFormatException, which doPostJual catches as a 0
		// result.
		int iqty0 = Integer.parseInt(qty0);
		int iqty = Integer.parseInt(qty);	

		// qty baru tidak boleh melebihi stok ditambah qty lama
		if (iqty<=(rset.getInt(1)+iqty0)) {
			x=1;
		} else {
			x=0;
		}
		return x;
	}
	
	/**
	 * Changes a line's quantity and discount when stock allows, pricing from the product's current
	 * hargajual rather than the posted price.
	 */
	public int ganti(String idj, String idjp, String idp, String hrg, String hrgjml, String qty0, String qty, String dsc) throws SQLException, ClassNotFoundException	{
		if (cekStok(idp, qty0,qty)==1) {
			hrgjml = hrgjml.replace(".", "");
			String hrg_jml = "";
			hrg_jml = HargaQty(HargaStlhDisc(HargaProdukMaster(idp), dsc), qty);
			
			// Stock gets the old quantity back and the new one taken: stock 3, old 2, new 5 leaves
			// 0.
			qry="UPDATE jualproduk SET qty = '"+qty+"', disc = '"+dsc+"', jumlah = '"+hrg_jml+"' WHERE idjualproduk = '"+idjp+"'; "+		
				"UPDATE produk SET stok=(stok+"+qty0+")-"+qty+" WHERE idproduk='"+idp+"' ";		
			
			x=koneksi.updateData(nmDb.dbname(), qry);
			
			// Lines set to quantity 0 are removed, so posting qty 0 deletes the item.
			koneksi.updateData0(nmDb.dbname(),"DELETE FROM jualproduk WHERE jual = '"+idj+"' AND qty='0'");
			update_jumlah(idj);
		}
	
		return x;
	}
	
	
	/**
	 * Applies a percent discount to a price and truncates toward zero: 999 with 2.5 gives 974.025,
	 * returned as "974".
	 */
	public String HargaStlhDisc(String harga, String disc){
		// Only the price has its dots stripped; disc keeps its decimal point, so "2.5" means 2.5%.
		BigDecimal hrg = new BigDecimal(harga.replace(".", ""));
		BigDecimal dsc = new BigDecimal(disc);
		
		// Dividing by 100 always gives an exact decimal, so divide without a rounding mode cannot
		// throw here.
		BigDecimal harga_disc = hrg.multiply(dsc).divide(new BigDecimal("100"));
		BigDecimal harga_jml = hrg.subtract(harga_disc);

	    String str = harga_jml.toString();
	    if (str.contains(".")) {
	        str = str.substring(0, str.indexOf("."));
	    }	
	    
		hsl = str;
		
		return hsl;
	}
	
	/**
	 * Multiplies a dot-grouped price by a quantity and drops any fraction, so a quantity of "1.5"
	 * on 999 gives "1498".
	 */
	public String HargaQty(String harga, String qty){
		BigDecimal hrg = new BigDecimal(harga.replace(".", ""));
		BigDecimal qt = new BigDecimal(qty);
		
		BigDecimal harga_jml = hrg.multiply(qt);

	    String str = harga_jml.toString();
	    if (str.contains(".")) {
	        str = str.substring(0, str.indexOf("."));
	    }	
		hsl = str;
		
		return hsl;
	}
	
	/**
	 * Only "batal" acts: stock is restored from the lines, then the status is set and the lines
	 * deleted; other values change nothing.
	 */
	public int status(String idj, String sts, String namauser) throws SQLException, ClassNotFoundException {
		if (sts.equals("batal")) {
			qry="UPDATE jual SET status='"+sts+"' WHERE idjual='"+idj+"'; "+
			"DELETE FROM jualproduk WHERE jual = '"+idj+"'";
						
			// The lines are read before the combined update runs, since that statement deletes
			// them.
			ResultSet rset = koneksi.listData(nmDb.dbname(), "SELECT produk, qty FROM jualproduk WHERE jual = '"+idj+"' ORDER BY peringkat");
			
			while (rset.next()){
				koneksi.updateData0(nmDb.dbname(), "UPDATE produk SET stok=stok+"+rset.getString(2)+" WHERE idproduk='"+rset.getString(1)+"'");				
			}
			x=koneksi.updateData(nmDb.dbname(),	qry);
		}
		return x;
	}
	
	/**
	 * This and the next three methods each set one sale column with parameter binding and return
	 * the update count.
	 */
	public int media(String idj, String sts) throws SQLException, ClassNotFoundException {
		qry="UPDATE jual SET media=? WHERE idjual=?";
		
		x=koneksi.updateData(nmDb.dbname(),	qry, sts, idj);
		return x;
	}
	
	public int resi(String idj, String resi_no) throws SQLException, ClassNotFoundException	{
		qry="UPDATE jual SET resi=? WHERE idjual=?";
		
		x=koneksi.updateData(nmDb.dbname(),	qry, resi_no, idj);
		return x;
	}
	
	public int pembayaran(String idj, String bayar) throws SQLException, ClassNotFoundException	{
		qry="UPDATE jual SET pembayaran=? WHERE idjual=?";
		
		x=koneksi.updateData(nmDb.dbname(),	qry, bayar, idj);
		return x;
	}
	
	public int ket(String idj, String sts) throws SQLException, ClassNotFoundException	{
		qry="UPDATE jual SET ket=? WHERE idjual=?";
		
		x=koneksi.updateData(nmDb.dbname(),	qry, sts, idj);
		return x;
	}
	
	/**
	 * With "tambah" a new cust row is created using a timestamp id and the trimmed inputs,
	 * replacing the passed idc; in every case the sale is then pointed at idc.
	 */
	public int konsumen(String ktgr, String idj,String idc, String nama, String almt, String telp) throws SQLException, ClassNotFoundException {
		if (ktgr.equals("tambah")) {
			ResultSet rset = koneksi.listData(nmDb.dbname(), "SELECT to_char(current_timestamp,'YYMMDDHH24MISS')");
			rset.next();
			idc=rset.getString(1);
			String qry1="INSERT INTO cust (idcust, nama, alamat, telp) VALUES "+
			"(?, ?, ?, ?)";						
			koneksi.updateData0(nmDb.dbname(), qry1, idc, nama.trim(), almt.trim(), telp.trim());
		} 
		qry="UPDATE jual SET cust = ? WHERE idjual = ?";
		
		x=koneksi.updateData(nmDb.dbname(),	qry, idc, idj);
		return x;
	}
	
	public int konsumen_umum(String idj, String nama, String almt, String telp) throws SQLException, ClassNotFoundException {
		qry="UPDATE jual SET umum_nama = ?, umum_alamat = ?, umum_telp = ? WHERE idjual = ?";
		
		x=koneksi.updateData(nmDb.dbname(),	qry, nama.trim(), almt.trim(), telp.trim(), idj);
		return x;	
	}
	
	/**
	 * Closes a sale: sets status selesai, the stored amounts and a fresh waktu, then posts a
	 * journal entry through acc.tambah for the same sale id, which hapus later removes from acckas
	 * by that id.
	 */
	public int bayar(String idj,String nil, String bayar, String sisa, String namauser) throws SQLException, ClassNotFoundException{
		x=koneksi.updateData(nmDb.dbname(), "UPDATE jual SET status='selesai', jumlah='"+nil+"', bayar='"+bayar+"', kembali='"+sisa+"', waktu=current_timestamp WHERE idjual='"+idj+"'");		
		
		// detail is read after the update so the entry text carries the sale's nom and date.
		String[]j = detail(idj);
		String ket = "Penjualan : No. "+j[0]+"/ Tgl. "+j[1];
		acc.tambah(idj,"65","D",ket,nil.replace(".", ""),namauser);

		return x;
	}
	
	/**
	 * Builds a URL query fragment for printing: header fields joined by "_" and items as
	 * "_"-joined fields each ending in ";".
	 */
	public String dataPrint(String idj) throws SQLException, ClassNotFoundException {
		String[]j = detail(idj);		
		int jml_qty = listItem_qty(idj);
		
		String[][]aj = listItem(idj);
		Toko tk = new Toko();
		String[] t = tk.detail(); 
	    
		String tg ="";
		String bl ="";
		String th ="";
		String tgl="";
		
		
		// detail gives the date as DD/MM/YYYY, so the parts are day, month, year; the month goes
		// through AngkaBulan.
		String[] dateParts = j[1].split("/");
		tg = dateParts[0];
		bl = dateParts[1];
		th = dateParts[2];		
		
		tgl = tg+" "+new XSHelp().AngkaBulan(bl)+" "+th;
		
		// Empty resi or ket become a space so their header fields are never blank between
		// separators.
		if(j[15].equals("")) {j[15]=" ";}
		if(j[16].equals("")) {j[16]=" ";}
		
		// Header order: t[1], t[4], nom, date, petugas, customer name, address, phone, resi, total
		// quantity, total, ket, item count.
		String data_header =
			t[1]+"_"+t[4]+"_"+j[0]+"_"+tgl+"_"+j[13]+"_"+
			j[3]+"_"+j[4]+"_"+j[5]+"_"+j[15]+"_"+jml_qty+"_"+
			j[9]+"_"+j[16]+"_"+aj.length;
		
		String data_item0="";
		String data_item="";
				
		// When total quantity is 0 the item string stays empty.
		if(jml_qty!=0){
			for (int ij=0;ij<aj.length;ij++) {
				// Item order: part_no, ket, qty, price, disc, amount.
				data_item0= aj[ij][3]+"_"+aj[ij][4]+"_"+aj[ij][6]+"_"+aj[ij][8]+"_"+aj[ij][7]+"_"+aj[ij][9]+";";					
				data_item+=data_item0;
			}
		}
		
		// Both parts are URL-encoded as UTF-8, so a space becomes "+" and "_" or ";" inside a
		// value is kept unescaped.
		String kata="&kata_header="+URLEncoder.encode(data_header, StandardCharsets.UTF_8)+"&kata_item="+URLEncoder.encode(data_item, StandardCharsets.UTF_8);	 
	  	
		return kata;
	}
}
