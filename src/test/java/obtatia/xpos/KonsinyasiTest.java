/*
 * Runs consignment purchases through TransaksiKonsinyasi.doPost. setUp makes one supplier and one
 * product with no stock, konsinyasi opens a consignment with one line, and hutang counts the
 * debt-book rows for an id. The tests follow items, status changes and deletion through stock and
 * the debt book, payments through both the cash book and the debt book, and the consignment
 * invoice PDF.
 */
package obtatia.xpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;

public class KonsinyasiTest {
	TransaksiKonsinyasi tk = new TransaksiKonsinyasi();
	/**
	 * Supplier and product ids made in setUp and shared by the tests.
	 */
	String spl, idp;

	@Before
	public void setUp() throws Exception {
		Uji.kosongkan();
		new Suplier().doPost(Uji.req("tomb", "tambah", "nama", "PT Titip", "alamat", "Jl. Garut 7", "telp", "0262-111"), Uji.USER);
		spl = new Suplier().list()[0][0];
		idp = Uji.produk("444", "Filter", "0", "30000");
	}

	static int post(String... kv) throws Exception {
		return new TransaksiKonsinyasi().doPost(Uji.req(kv), Uji.USER);
	}

	// a consignment of 4 x 25.000; returns its id
	String konsinyasi(String nom) throws Exception {
		String idt = tk.idtrans();
		post("tomb", "submit", "idt", idt, "nom", nom, "tgl", LocalDate.now().toString(), "spl", spl);
		post("tomb", "konsinyasi", "idt", idt, "pdk", idp, "qty", "4", "hrb", "25.000", "jml", "100.000");
		Uji.tunggu();
		return idt;
	}

	static String hutang(String idt) throws Exception {
		return Uji.satu("SELECT COUNT(*) FROM acchutang WHERE idtbl='" + idt + "'");
	}

	@Test
	public void consignmentItemsFinishCancelAndDeleteKeepTheDebtBookRight() throws Exception {
		String idt = konsinyasi("KS-01");
		post("tomb", "konsinyasi", "idt", idt, "pdk", idp, "qty", "1", "hrb", "25.000", "jml", "25.000");
		// The total is 100.000 + 25.000, detail[8] is 5, and stock is 0 + 4 + 1 = 5, because
		// consigned goods enter stock at once.
		assertEquals("125.000|5|5", tk.detail(idt)[4] + "|" + tk.detail(idt)[8] + "|" + Uji.stok(idp));
		post("tomb", "hapus-item", "idt", idt, "idti", tk.list_item(idt)[1][0]);
		// Removing the second line takes its 25.000 and its one unit back off.
		assertEquals("100.000|4", tk.detail(idt)[4] + "|" + Uji.stok(idp));
		post("tomb", "ganti-status", "idt", idt, "sts", "selesai");
		// Finishing books the total on account 35 as a debit in the debt book.
		assertEquals("35|D|100000", Uji.satu("SELECT akun||'|'||jenis||'|'||nilai FROM acchutang WHERE idtbl='" + idt + "'"));
		post("tomb", "ganti-status", "idt", idt, "sts", "batal");
		// Cancelling removes that debt row.
		assertEquals("batal|0", tk.detail(idt)[6] + "|" + hutang(idt));
		post("tomb", "ganti-status", "idt", idt, "sts", "selesai");
		assertEquals(1, tk.list(null, null).length);
		post("tomb", "hapus", "idt", idt);
		// Deleting removes the debt row, the entry in the list and the 4 units from stock.
		assertEquals("0|0|0", hutang(idt) + "|" + tk.list(null, null).length + "|" + Uji.stok(idp));
	}

	@Test
	public void paymentsBookBothBooksAndPaidInFullIsLunas() throws Exception {
		String idt = konsinyasi("KS-02");
		post("tomb", "ganti-status", "idt", idt, "sts", "selesai");
		post("tomb", "bayar", "idt", idt, "nil", "40.000");
		// Each payment gets its own id, which names its rows in both books.
		String idk = tk.list_bayar(idt)[0][0];
		assertEquals("35|K|40000", Uji.satu("SELECT akun||'|'||jenis||'|'||nilai FROM acckas WHERE idtbl='" + idk + "'"));
		assertEquals("35|K|40000", Uji.satu("SELECT akun||'|'||jenis||'|'||nilai FROM acchutang WHERE idtbl='" + idk + "'"));
		// detail[9] is the amount paid and detail[12] what is left: 100.000 − 40.000 = 60.000.
		assertEquals("selesai|40.000|60.000", tk.detail(idt)[6] + "|" + tk.detail(idt)[9] + "|" + tk.detail(idt)[12]);
		Uji.tunggu();
		post("tomb", "bayar", "idt", idt, "nil", "60.000");
		// Paying the rest makes the status lunas.
		assertEquals("lunas", tk.detail(idt)[6]);
		// a post that fails shows 0, not the result of the one before
		assertEquals(1, tk.doPost(Uji.req("tomb", "ganti-status", "idt", idt, "sts", "lunas"), Uji.USER));
		assertEquals(0, tk.doPost(Uji.req("tomb", "bayar", "idt", idt), Uji.USER));
		// A consignment paid in full no longer shows in the open list.
		assertEquals(0, tk.list(null, null).length);
		post("tomb", "hapus-bayar", "idt", idt, "idti", idk, "nil", "40.000");
		// Undoing the first payment leaves one payment and removes that payment's rows from both
		// books.
		assertEquals("1|0|0", tk.list_bayar(idt).length + "|" + hutang(idk) + "|" + Uji.satu("SELECT COUNT(*) FROM acckas WHERE idtbl='" + idk + "'"));
	}

	@Test
	public void consignmentInvoiceShowsSupplierAddressPhoneAndPayments() throws Exception {
		String idt = konsinyasi("KS'03");
		post("tomb", "bayar", "idt", idt, "nil", "40.000");
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		new Pdf().PdfInvoiceKonsinyasi(Uji.response(pdf), "1", idt);
		assertEquals("%PDF", new String(pdf.toByteArray(), 0, 4, "ISO-8859-1"));
		String t = Uji.pdfText(pdf.toByteArray());
		// The number with a quote is kept as given, and 100.000 in words is Seratus Ribu.
		assertTrue(t, t.contains("KS'03") && t.contains("PT Titip") && t.contains("# Seratus Ribu Rupiah #"));
		assertTrue(t, t.contains("Jl. Garut 7") && t.contains("0262-111"));
		// Both the 40.000 paid and the 60.000 still owed appear.
		assertTrue(t, t.contains("40.000") && t.contains("60.000"));
	}
}
