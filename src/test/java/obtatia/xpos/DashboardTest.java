/*
 * Checks the Dashboard figures after a real sale made through TransaksiJual. terjual makes one
 * paid sale of a product for a customer on the Toko D'Mall channel and returns the sale id. The
 * tests then read today's profit, the channel, product, stock and customer lists, and the monthly
 * quantity chart.
 */
package obtatia.xpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;

public class DashboardTest {
	Dashboard d = new Dashboard();

	@Before
	public void setUp() throws Exception {
		Uji.kosongkan();
	}

	// a paid sale of qty of the product; returns its id
	static String terjual(String idp, String qty, String idc) throws Exception {
		String idj = new TransaksiJual().idjual(Uji.USER);
		// Uses JualTest.post, so each step goes through doPostJual.
		JualTest.post(idj, "updatekonsumen", "1", "idc", idc);
		JualTest.post(idj, "tomb", "ganti-media", "sts", "Toko D'Mall");
		JualTest.post(idj, "tomb", "jualmobile", "idp", idp, "qty", qty);
		// Pays exactly the total shown in detail[9], with nothing tendered and nothing left over.
		JualTest.post(idj, "tomb", "bayar", "nil", new TransaksiJual().detail(idj)[9], "bayar", "0", "sisa", "0");
		Uji.tunggu();
		return idj;
	}

	@Test
	public void dashboardShowsTodaysSalesAndStock() throws Exception {
		new Toko().doPost(Uji.req("tomb", "tambah", "idt", "T1", "nama", "Toko Maju", "alamat", "-", "telp", "-", "nama1", "-"), Uji.USER);
		String idp = Uji.produk("8991", "Lampu", "10", "15000");
		Uji.produk("8992", "Kabel", "3", "1000");
		Uji.satu("UPDATE produk SET hargabeli=5000 WHERE idproduk='" + idp + "' RETURNING 1");
		new Cust().doPost(Uji.req("tomb", "tambah", "nama", "Budi", "almt", "-", "telp", "-"), Uji.USER);
		terjual(idp, "2", new Cust().list_cari("budi")[0][0]);
		// Revenue is 2 × 15000 = 30000; the cost of 2 × 5000 = 10000 leaves 20000.
		assertArrayEquals(new String[] {"30000", "20000"}, d.profitToday());
		assertEquals("2", d.media_jml()[1]);
		assertArrayEquals(new String[] {"Toko D'Mall", "2"}, d.media_list()[0]);
		assertArrayEquals(new String[] {"Lampu", "2"}, d.produk_jual_list()[0]);
		// Stock after the sale is 10 − 2 = 8.
		assertArrayEquals(new String[] {"Lampu", "8"}, d.produk_stok_list()[0]);
		// With a limit of 5 only Kabel, at 3, is listed; Lampu at 8 is not.
		assertEquals(1, d.produk_stok_min_list("5").length);
		assertEquals("Kabel", d.produk_stok_min_list("5")[0][0]);
		assertArrayEquals(new String[] {"Budi", "30.000"}, d.cust_nil_list()[0]);
		assertEquals("2", d.gfxJualQty()[0][1]);
		assertEquals(2, d.produk_list_jumlah());
		assertEquals("0|Toko Maju", new License().LNama() + "|" + new Toko().detail()[1]);
		// 3 gives danger, 8 gives warning and 21 gives success.
		assertEquals("danger|warning|success", d.badgeColor(3) + "|" + d.badgeColor(8) + "|" + d.badgeColor(21));
	}

	@Test
	public void monthlyChartCountsEachMonthApart() throws Exception {
		String idp = Uji.produk("8991", "Lampu", "10", "15000");
		terjual(idp, "2", "0000");
		String lain = terjual(idp, "3", "0000");
		// Next month's number, wrapping 12 to 1: e.g. month 5 gives 6 and month 12 gives 1.
		int bulan = LocalDate.now().getMonthValue() % 12 + 1;
		// Moves the second sale to the first of that month in the current year, so the chart
		// should hold two months.
		Uji.satu("UPDATE jual SET tgl = make_date(extract(YEAR FROM CURRENT_DATE)::int, " + bulan + ", 1) WHERE idjual='" + lain + "' RETURNING 1");
		String[][] g = d.gfxJualQty();
		for (String[] row : g) {
			// Rows without a month are skipped; that month must show 3 and the other month 2.
			if (row[0] == null) continue;
			assertEquals(row[0], row[0].equals("" + bulan) ? "3" : "2", row[1]);
		}
		assertEquals(2, java.util.Arrays.stream(g).filter(r -> r[0] != null).count());
	}
}
