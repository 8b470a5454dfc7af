/*
 * Checks the database layer through Cust and Produk: one customer insert together with its history
 * row, and one price update whose SQL runs as several statements.
 */
package obtatia.xpos;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class ConnDbTest {
	@Before
	public void setUp() throws Exception {
		Uji.kosongkan();
	}

	@Test
	public void customerAddedThroughDoPostIsFoundBySearch() throws Exception {
		Cust c = new Cust();
		// doPost reports 1 for the insert, and a lower-case search for "mawar" finds the customer
		// through the address.
		assertEquals(1, c.doPost(Uji.req("tomb", "tambah", "nama", "Budi Santoso", "almt", "Jl. Mawar 3", "telp", "0812"), Uji.USER));
		String[][] hasil = c.list_cari("mawar");
		assertEquals(1, hasil.length);
		assertEquals("Budi Santoso", hasil[0][1]);
		// The post also writes exactly one history row under the admin user.
		assertEquals("1", Uji.satu("SELECT COUNT(*) FROM history WHERE namauser='admin'"));
	}

	@Test
	public void multiStatementUpdateRunsEveryStatement() throws Exception {
		Produk p = new Produk();
		p.tambah_barcode("899-1");
		String idp = Uji.satu("SELECT idproduk FROM produk");
		// "12.500" is stored as 12500 in both produk and produk_hargajual, so every statement of
		// the update ran.
		assertEquals(1, p.hargajual(idp, "12.500"));
		assertEquals("12500", Uji.satu("SELECT hargajual FROM produk"));
		assertEquals("12500", Uji.satu("SELECT harga FROM produk_hargajual WHERE produk='" + idp + "'"));
	}
}
