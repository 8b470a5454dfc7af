/*
 * Drives sales through TransaksiJual.doPostJual the way the sales page does, via post, which puts
 * the sale id in front of each form. The tests cover sale numbering and lists, items added by
 * barcode, search and the mobile form, quantity and discount changes kept within stock, customers,
 * payment and the cash book, cancelling and deleting, member discounts and repricing. They also
 * cover the PDF invoice and the printer URL. Stock is read with Uji.stok after the steps that move
 * it, to check what each change takes or gives back.
 */
package obtatia.xpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;

public class JualTest {
	TransaksiJual tj = new TransaksiJual();

	@Before
	public void setUp() throws Exception {
		Uji.kosongkan();
	}

	static String jual() throws Exception {
		return new TransaksiJual().idjual(Uji.USER);
	}

	// one form post of the sales page
	static int post(String idj, String... kv) throws Exception {
		// Two extra slots hold "idj" and the id, ahead of the caller's pairs.
		String[] f = new String[kv.length + 2];
		f[0] = "idj";
		f[1] = idj;
		System.arraycopy(kv, 0, f, 2, kv.length);
		return new TransaksiJual().doPostJual(Uji.req(f), Uji.USER);
	}

	static void ganti(String idj, String[] item, String qty, String dsc) throws Exception {
		// Takes a row from listItem: index 0 is the line id, 2 the product, 6 the current quantity
		// sent as qty0, 8 the price and 9 the line total.
		post(idj, "tomb", "ganti", "idjp", item[0], "idproduk", item[2], "qty0", item[6], "qty", qty, "dsc", dsc, "hrg", item[8], "hrgjml", item[9]);
	}

	@Test
	public void chosenUserIsStampedOnSaleAndHistory() throws Exception {
		// The doubled quote is SQL escaping, so the stored name is Ma'ruf.
		new obtatia.db.connDb().updateData0("xpos24", "INSERT INTO profil (nik, nama) VALUES ('002', 'Ma''ruf')");
		String idj = new TransaksiJual().idjual("Ma'ruf");
		new TransaksiJual().doPostJual(Uji.req("idj", idj, "tomb", "ganti-media", "sts", "WA"), "Ma'ruf");
		// The sale and its history row carry the name passed in, not Uji.USER.
		assertEquals("Ma'ruf", tj.detail(idj)[13]);
		assertEquals("Ma'ruf", Uji.satu("SELECT namauser FROM history"));
	}

	@Test
	public void newSalesAreListedOpenAndByMonth() throws Exception {
		String a = jual();
		Uji.tunggu();
		String b = jual();
		String yy = String.valueOf(LocalDate.now().getYear()).substring(2);
		// A sale number is the year's last two digits followed by a five-digit counter.
		assertEquals(yy + "00001", tj.detail(a)[0]);
		assertEquals(yy + "00002", tj.detail(b)[0]);
		assertEquals(2, tj.list(null, null).length);
		post(b, "tomb", "ganti-status", "sts", "batal");
		// A cancelled sale leaves the open list but still counts for its month, and a month of "0"
		// returns both sales for the year.
		assertEquals(1, tj.list(null, null).length);
		String th = "" + LocalDate.now().getYear();
		assertEquals(2, tj.list(th, "" + LocalDate.now().getMonthValue()).length);
		assertEquals(2, tj.list(th, "0").length);
		assertEquals(0, tj.list("2001", "0").length);
		// a deleted sale's number is not given again
		post(a, "tomb", "hapus");
		Uji.tunggu();
		assertEquals(yy + "00003", tj.detail(jual())[0]);
		// a new sale whose id is taken already fails as "0"
		new obtatia.db.connDb().updateData0("xpos24", "INSERT INTO jual (idjual) SELECT to_char(current_timestamp + n * interval '1 second','YYMMDDHH24MISS') FROM generate_series(0,2) n ON CONFLICT DO NOTHING");
		assertEquals("0", jual());
	}

	@Test
	public void itemsByBarcodeSearchAndMobileTakeStock() throws Exception {
		String idp = Uji.produk("8991", "Lampu D'Light", "10", "15000");
		Uji.produk("8992", "Lampu D'Light Habis", "0", "1000");
		String idj = jual();
		post(idj, "tomb", "tambah-barcode", "barcode", "8991");
		// An upper-case search still finds the product. The second product also matches by name
		// but has no stock, and it is not returned.
		java.sql.ResultSet cari = tj.list_cari("LAMPU D'");
		assertTrue(cari.next());
		assertEquals(idp, cari.getString(1));
		assertFalse(cari.next());
		post(idj, "tambahitem", "1", "idp", idp);
		post(idj, "tomb", "jualmobile", "idp", idp, "qty", "3", "nmp", "Lampu");
		// Barcode, tambahitem and the mobile form each add a line, giving 3 lines and taking 1 + 1
		// + 3 from a stock of 10.
		assertEquals(3, tj.listItem(idj).length);
		assertEquals("5", Uji.stok(idp));
		String[] d = tj.detail(idj);
		// The total is 5 × 15000 = 75.000, and detail[17] is 5.
		assertEquals("75.000|5", d[9] + "|" + d[17]);
		// more than the stock is not sold
		assertEquals(0, post(idj, "tomb", "jualmobile", "idp", idp, "qty", "6"));
		assertEquals("5", Uji.stok(idp));
	}

	@Test
	public void qtyAndDiscountChangeStaysWithinStock() throws Exception {
		String idp = Uji.produk("8991", "TV", "3", "3000000");
		String idj = jual();
		post(idj, "tomb", "tambah-barcode", "barcode", "8991");
		// Raising 1 to 4 needs 3 more units while only 2 remain, so the quantity stays 1.
		ganti(idj, tj.listItem(idj)[0], "4", "0");
		assertEquals("1", tj.listItem(idj)[0][6]);
		ganti(idj, tj.listItem(idj)[0], "3", "0");
		assertEquals("0", Uji.stok(idp));
		ganti(idj, tj.listItem(idj)[0], "2", "2.5");
		String[] it = tj.listItem(idj)[0];
		// 2 × 3.000.000 less 2.5% is 6.000.000 − 150.000 = 5.850.000, and one TV returns to stock.
		assertEquals("2|2.5|5.850.000", it[6] + "|" + it[7] + "|" + it[9]);
		assertEquals("5.850.000", tj.detail(idj)[9]);
		assertEquals("1", Uji.stok(idp));
		// A quantity of 0 removes the line and puts all 3 back.
		ganti(idj, it, "0", "0");
		assertEquals(0, tj.listItem(idj).length);
		assertEquals("0|3", tj.detail(idj)[9] + "|" + Uji.stok(idp));
	}

	@Test
	public void memberWalkInAndNewCustomerOnSale() throws Exception {
		String idj = jual();
		assertEquals("umum", tj.detail(idj)[21]);
		post(idj, "tomb", "ganti-konsumen", "nama", "Pak Ma'ruf", "almt", "Pasar", "telp", "0811");
		String[] d = tj.detail(idj);
		// Changing the customer data keeps the sale a walk-in (umum), with name, address and phone
		// in fields 18 to 20.
		assertEquals("umum|Pak Ma'ruf|Pasar|0811", d[21] + "|" + d[18] + "|" + d[19] + "|" + d[20]);
		post(idj, "tomb", "tambah-konsumen", "nama", " Citra ", "almt", "Jl. Anggrek", "telp", "0857");
		d = tj.detail(idj);
		// Adding a customer makes the sale a member sale, and the name is stored trimmed.
		assertEquals("member|Citra|Jl. Anggrek", d[21] + "|" + d[3] + "|" + d[4]);
		Uji.tunggu();
		new Cust().doPost(Uji.req("tomb", "tambah", "nama", "Budi", "almt", "Jl. Mawar", "telp", "1"), Uji.USER);
		// Picks the existing customer by the id that search returns.
		post(idj, "updatekonsumen", "1", "idc", new Cust().list_cari("budi")[0][0]);
		assertEquals("Budi", tj.detail(idj)[3]);
	}

	@Test
	public void mediaResiNoteAndPaymentAccount() throws Exception {
		String idj = jual();
		post(idj, "tomb", "ganti-media", "sts", "Toko D'Mall");
		post(idj, "tomb", "ganti-resi", "sts", "JNE1");
		post(idj, "tomb", "ganti-keterangan", "sts", "kirim jum'at");
		post(idj, "tomb", "ganti-pembayaran", "sts", "BCA-TOKO CONTOH");
		String[] d = tj.detail(idj);
		// The quotes in each value are stored as given.
		assertEquals("Toko D'Mall|JNE1|kirim jum'at|BCA-TOKO CONTOH", d[6] + "|" + d[15] + "|" + d[16] + "|" + d[8]);
		// a post that fails shows 0, not the result of the one before
		assertEquals(1, tj.doPostJual(Uji.req("idj", idj, "tomb", "ganti-media", "sts", "WA"), Uji.USER));
		assertEquals(0, tj.doPostJual(Uji.req("idj", idj, "tomb", "bayar"), Uji.USER));
	}

	@Test
	public void payBooksSaleCancelAndDeleteGiveStockBack() throws Exception {
		String idp = Uji.produk("8991", "Lampu", "10", "15000");
		String a = jual();
		post(a, "tomb", "jualmobile", "idp", idp, "qty", "2");
		// Pays 30.000 with 50.000 tendered and 20.000 change, and the sale becomes selesai.
		post(a, "tomb", "bayar", "nil", "30.000", "bayar", "50.000", "sisa", "20.000");
		assertEquals("selesai|30.000|50.000|20.000", tj.detail(a)[12] + "|" + tj.detail(a)[9] + "|" + tj.detail(a)[10] + "|" + tj.detail(a)[11]);
		// Payment books the sale total on account 65 as a debit under the sale id.
		assertEquals("65|D|30000", Uji.satu("SELECT akun||'|'||jenis||'|'||nilai FROM acckas WHERE idtbl='" + a + "'"));
		Uji.tunggu();
		String b = jual();
		post(b, "tomb", "jualmobile", "idp", idp, "qty", "3");
		assertEquals("5", Uji.stok(idp));
		post(b, "tomb", "ganti-status", "sts", "batal");
		// Cancelling clears the lines and returns their 3 units to stock.
		assertEquals("batal|0", tj.detail(b)[12] + "|" + tj.listItem(b).length);
		assertEquals("8", Uji.stok(idp));
		post(a, "tomb", "hapus");
		assertEquals("10", Uji.stok(idp));
		// After deletion detail returns "0", and the cash row is gone as well.
		assertEquals("0", tj.detail(a)[0]);
		assertEquals("0", Uji.satu("SELECT COUNT(*) FROM acckas"));
	}

	@Test
	public void memberDiscountCarriesToNextSaleOfSameProduct() throws Exception {
		String idp = Uji.produk("8991", "TV", "10", "3000000");
		String a = jual();
		post(a, "tomb", "tambah-konsumen", "nama", "Citra", "almt", "Jl. A", "telp", "1");
		post(a, "tomb", "tambah-barcode", "barcode", "8991");
		// Sets a 2.5% discount: 3.000.000 × 0.975 = 2.925.000.
		ganti(a, tj.listItem(a)[0], "1", "2.5");
		post(a, "tomb", "bayar", "nil", "2.925.000", "bayar", "2.925.000", "sisa", "0");
		Uji.tunggu();
		String b = jual();
		// Same customer as sale a, taken from its detail[2].
		post(b, "updatekonsumen", "1", "idc", tj.detail(a)[2]);
		post(b, "tambahitem", "1", "idp", idp);
		// The customer's last discount on this product is applied to the new line.
		assertEquals("2.5|2.925.000", tj.listItem(b)[0][7] + "|" + tj.listItem(b)[0][9]);
		// a walk-in sale gets no discount
		Uji.tunggu();
		String c = jual();
		post(c, "tambahitem", "1", "idp", idp);
		assertEquals("0", tj.listItem(c)[0][7]);
	}

	@Test
	public void newSellingPriceRepricesOpenSalesOnly() throws Exception {
		String idp = Uji.produk("8991", "Lampu", "10", "10000");
		String a = jual();
		post(a, "tomb", "jualmobile", "idp", idp, "qty", "1");
		post(a, "tomb", "bayar", "nil", "10.000", "bayar", "10.000", "sisa", "0");
		Uji.tunggu();
		String b = jual();
		post(b, "tomb", "jualmobile", "idp", idp, "qty", "2");
		new Produk().doPost(Uji.req("tomb", "ganti-hargajual", "idp", idp, "nil", "12.000"), null, Uji.USER);
		// Only sale b, which is still open, is repriced to 2 × 12.000 = 24.000; the paid sale a
		// keeps 10.000.
		assertEquals("12.000|24.000|24.000", tj.listItem(b)[0][8] + "|" + tj.listItem(b)[0][9] + "|" + tj.detail(b)[9]);
		assertEquals("10.000|10.000", tj.listItem(a)[0][8] + "|" + tj.detail(a)[9]);
	}

	static String invoice(String ver, String idj) throws Exception {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		new Pdf().PdfInvoice(Uji.response(pdf), ver, idj);
		// A PDF begins with %PDF, and ISO-8859-1 maps each of the first four bytes to one
		// character.
		assertEquals("%PDF", new String(pdf.toByteArray(), 0, 4, "ISO-8859-1"));
		return Uji.pdfText(pdf.toByteArray());
	}

	@Test
	public void salesInvoicePdfInBothVersions() throws Exception {
		new Toko().doPost(Uji.req("tomb", "tambah", "idt", "T1", "nama", "Toko Maju", "alamat", "-", "telp", "-", "nama1", "Sparepart"), Uji.USER);
		String idp = Uji.produk("8991", "Lampu", "10", "1250000");
		String idj = jual();
		post(idj, "tomb", "jualmobile", "idp", idp, "qty", "2");
		// over 80 characters, with no space from index 79 on
		String almt = "Perumahan Griya Indah Permai Blok C Nomor 17 Kelurahan Sukamaju Kecamatan Cibinong,Bogor";
		post(idj, "tomb", "ganti-konsumen", "nama", "Pak Umum", "almt", almt, "telp", "0811");
		for (String ver : new String[] {"1", "2"}) {
			String t = invoice(ver, idj);
			// Both layouts must show the shop, the sale number, the customer and the tail of the
			// long address in one piece.
			assertTrue(t, t.contains("Toko Maju") && t.contains(tj.detail(idj)[0]) && t.contains("Pak Umum") && t.contains("Cibinong,Bogor"));
			// 2 × 1.250.000 = 2.500.000, spelled out the way terbilang gives it, between # marks.
			assertTrue(t, t.contains("2.500.000") && t.contains("# Dua Juta Lima Ratus Ribu Rupiah #"));
		}
	}

	@Test
	public void paymentAccountIsShownOnInvoice() throws Exception {
		String idj = jual();
		post(idj, "tomb", "ganti-pembayaran", "sts", "BCA-PEMILIK CONTOH");
		String t = invoice("1", idj);
		// The invoice must show that account number and the name after the dash.
		assertTrue(t, t.contains("0000-000-002") && t.contains("PEMILIK CONTOH"));
	}

	@Test
	public void printUrlCarriesTheSaleItems() throws Exception {
		String idp = Uji.produk("8991", "Lampu", "10", "15000");
		// The name holds '&', which would split the query string unless it is encoded.
		new Printer().doPost(Uji.req("tomb", "tambah", "nama", "Kasir & Gudang", "alamat", "localhost:9100"), Uji.USER);
		String idj = jual();
		post(idj, "tomb", "jualmobile", "idp", idp, "qty", "2");
		String url = new Printer().postPrint(new Printer().list()[0][0], idj);
		assertTrue(url, url.startsWith("http://localhost:9100/xpos_print/indexApi.jsp?ids=xpos&"));
		// each value arrives whole once the query string is split at '&' and decoded
		java.util.Map<String, String> q = new java.util.HashMap<>();
		// Splits the query at '&', then each pair at '=', and decodes each value as UTF-8.
		for (String kv : url.substring(url.indexOf('?') + 1).split("&")) q.put(kv.split("=")[0], java.net.URLDecoder.decode(kv.split("=")[1], "UTF-8"));
		assertEquals("Kasir & Gudang", q.get("printer_name"));
		// Item fields are joined by underscores: barcode, name, quantity 2, price 15.000, a 0 and
		// the line total 30.000, closed by ';'.
		assertTrue(q.toString(), q.get("kata_header").endsWith("_2_30.000_ _1") && q.get("kata_item").equals("8991_Lampu_2_15.000_0_30.000;"));
	}
}
