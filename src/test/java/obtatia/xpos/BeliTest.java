/*
 * Runs a full purchase through TransaksiBeli's form handler, posted via the post helper. A
 * supplier and two products are set up, a purchase header is submitted, two item lines are bought
 * and one is removed, and then status changes and deletion are checked. Along the way it checks
 * stock, the product's purchase price, the purchase total and the cash-book row written when the
 * purchase is finished.
 */
package obtatia.xpos;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;

public class BeliTest {
	TransaksiBeli tb = new TransaksiBeli();

	@Before
	public void setUp() throws Exception {
		Uji.kosongkan();
	}

	/**
	 * Posts the key-value pairs as one form and returns doPost's result.
	 */
	static int post(String... kv) throws Exception {
		return new TransaksiBeli().doPost(Uji.req(kv), Uji.USER);
	}

	@Test
	public void purchaseItemsMoveStockPriceAndBooks() throws Exception {
		new Suplier().doPost(Uji.req("tomb", "tambah", "nama", "PT Satu", "alamat", "Bandung", "telp", "022"), Uji.USER);
		String spl = new Suplier().list()[0][0];
		String oli = Uji.produk("222", "Oli", "1", "50000");
		String busi = Uji.produk("333", "Busi", "0", "20000");
		assertEquals(oli, new DivGudang().list_option()[0][0]);
		String idt = tb.idtrans();
		// The number contains a quote, so it must come back from detail unchanged.
		post("tomb", "submit-pembelian", "idt", idt, "nom", "PB'01", "tgl", LocalDate.now().toString(), "spl", spl);
		post("tomb", "beli", "idt", idt, "pdk", oli, "qty", "10", "hrb", "40.000", "jml", "400.000");
		Uji.tunggu();
		post("tomb", "beli", "idt", idt, "pdk", busi, "qty", "5", "hrb", "15.000", "jml", "75.000");
		// detail[0] is the number and detail[4] the total: 400.000 + 75.000 = 475.000.
		assertEquals("PB'01|475.000", tb.detail(idt)[0] + "|" + tb.detail(idt)[4]);
		// Stock is 1 + 10 = 11, and the product's hargabeli now holds the price paid, 40000.
		assertEquals("11|40000", Uji.stok(oli) + "|" + Uji.satu("SELECT hargabeli FROM produk WHERE idproduk='" + oli + "'"));
		assertEquals("40000", new Produk().gfxBeli(oli)[0][1]);
		// Removes the second line, the Busi purchase: the total falls back to 400.000 and Busi
		// stock goes from 5 to 0.
		post("tomb", "hapus-item", "idt", idt, "idti", tb.list_item(idt)[1][0]);
		assertEquals("400.000|0|1", tb.detail(idt)[4] + "|" + Uji.stok(busi) + "|" + tb.list_item(idt).length);
		assertEquals(1, tb.list(null, null).length);
		assertEquals(1, tb.list("" + LocalDate.now().getYear(), "" + LocalDate.now().getMonthValue()).length);
		post("tomb", "ganti-status", "idt", idt, "sts", "selesai");
		// Finishing books 400000 on account 70, side K, under the purchase id.
		assertEquals("70|K|400000", Uji.satu("SELECT akun||'|'||jenis||'|'||nilai FROM acckas WHERE idtbl='" + idt + "'"));
		post("tomb", "ganti-status", "idt", idt, "sts", "proses");
		// Going back to proses takes that cash row away again.
		assertEquals("proses|0", tb.detail(idt)[6] + "|" + Uji.satu("SELECT COUNT(*) FROM acckas"));
		post("tomb", "hapus", "idt", idt);
		// Deleting the purchase also takes its 10 Oli back out of stock, which leaves 1.
		assertEquals("0|1", tb.list(null, null).length + "|" + Uji.stok(oli));
	}
}
