/*
 * Exercises the master-data handlers Toko, Cust, Suplier and Printer against a freshly rebuilt
 * xpos24 database. Each test posts mocked form requests through doPost, with the tomb field
 * choosing the action, and reads results back through the handler's own list or detail methods or
 * a direct query via Uji.satu. Because setUp reloads the schema first, ids, row positions and
 * counts in the assertions do not depend on earlier tests.
 */
package obtatia.xpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class MasterTest {
	@Before
	public void setUp() throws Exception {
		// Rebuilding before every test keeps row positions such as list()[0] and counts like a
		// length of 1 predictable.
		Uji.kosongkan();
	}

	@Test
	public void shopIsAddedOnceThenChanged() throws Exception {
		Toko t = new Toko();
		// With nothing posted yet, the first detail field is expected to read 0.
		assertEquals("0", t.detail()[0]);
		t.doPost(Uji.req("tomb", "tambah", "idt", "T1", "nama", "Toko D'Maju", "alamat", "Jl. A", "telp", "021", "nama1", "Sparepart"), Uji.USER);
		assertEquals("Toko D'Maju", t.detail()[1]);
		// The ganti post keeps idt T1 and replaces every other field; the apostrophes in the names
		// check that quoted text is stored unchanged.
		t.doPost(Uji.req("tomb", "ganti", "idt", "T1", "nama", "Toko Ma'ruf", "alamat", "Jl. B", "telp", "022", "nama1", "Oli"), Uji.USER);
		assertArrayEquals(new String[] {"T1", "Toko Ma'ruf", "Jl. B", "022", "Oli"}, t.detail());
	}

	@Test
	public void customerNameRuleChangeAndDelete() throws Exception {
		Cust c = new Cust();
		c.doPost(Uji.req("tomb", "tambah", "nama", "Ani", "almt", "Jl. Melati", "telp", "01"), Uji.USER);
		// Sleeping past the clock step gives the second tambah its own id, so a 0 result points at
		// the repeated name Ani.
		Uji.tunggu();
		assertEquals(0, c.doPost(Uji.req("tomb", "tambah", "nama", "Ani", "almt", "Jl. Lain", "telp", "02"), Uji.USER));
		// The lower-case term ani finds the stored Ani, and the first column of the first row is
		// the customer id.
		String idc = c.list_cari("ani")[0][0];
		c.doPost(Uji.req("tomb", "ganti", "idc", idc, "nama", "Ani", "almt", "Jl. Kenanga", "telp", "03"), Uji.USER);
		assertArrayEquals(new String[] {"Ani", "Jl. Kenanga", "03"}, c.detail(idc));
		// cek is expected to be 0 for this customer; the hapus post then returns 1 and leaves no
		// match for ani.
		assertEquals(0, c.cek(idc));
		assertEquals(1, c.doPost(Uji.req("tomb", "hapus", "idc", idc), Uji.USER));
		assertEquals(0, c.list_cari("ani").length);
	}

	@Test
	public void supplierAddRenameStatusAndDelete() throws Exception {
		Suplier s = new Suplier();
		s.doPost(Uji.req("tomb", "tambah", "nama", "CV Ma'mur & Jaya", "alamat", "Bandung", "telp", "022"), Uji.USER);
		// the history line is HTML, so the name's '&' is kept as text
		assertEquals("1", Uji.satu("SELECT COUNT(*) FROM history WHERE ket LIKE '%CV Ma''mur &amp; Jaya/Bandung%'"));
		Uji.tunggu();
		s.doPost(Uji.req("tomb", "tambah", "nama", "CV Dua", "alamat", "Bogor", "telp", "0251"), Uji.USER);
		String satu = Uji.satu("SELECT idsuplier FROM suplier WHERE nama='CV Ma''mur & Jaya'");
		String dua = Uji.satu("SELECT idsuplier FROM suplier WHERE nama='CV Dua'");
		// a new name is taken; the name of another supplier only changes address and phone
		s.doPost(Uji.req("tomb", "ganti", "ids", satu, "nama", "PT Satu D'Baru", "alamat", "Cimahi", "telp", "1"), Uji.USER);
		s.doPost(Uji.req("tomb", "ganti", "ids", satu, "nama", "CV Dua", "alamat", "Jl. Ma'ruf", "telp", "2"), Uji.USER);
		// The || concatenation joins the three columns with | so one Uji.satu call checks them
		// all.
		assertEquals("PT Satu D'Baru|Jl. Ma'ruf|2", Uji.satu("SELECT nama||'|'||alamat||'|'||telp FROM suplier WHERE idsuplier='" + satu + "'"));
		s.doPost(Uji.req("tomb", "status-nonaktif", "ids", dua), Uji.USER);
		// dua is the second list row, and column 4 holds its status letter: n after nonaktif, and
		// y after aktif below.
		assertEquals("n", s.list()[1][4]);
		s.doPost(Uji.req("tomb", "status-aktif", "ids", dua), Uji.USER);
		assertEquals("y", Uji.satu("SELECT status FROM suplier WHERE idsuplier='" + dua + "'"));
		s.doPost(Uji.req("tomb", "hapus", "ids", dua), Uji.USER);
		// After the hapus of dua, only satu is left in the list.
		assertEquals(1, s.list().length);
	}

	@Test
	public void printerAddChangeAndRemovedIsNoLongerListed() throws Exception {
		Printer p = new Printer();
		p.doPost(Uji.req("tomb", "tambah", "nama", "Kasir", "alamat", "localhost:9100"), Uji.USER);
		// On a fresh database the added printer is the only row, so row 0 gives its id.
		String idp = p.list()[0][0];
		p.doPost(Uji.req("tomb", "ganti", "idp", idp, "nama", "Kasir 2", "alamat", "localhost:9200"), Uji.USER);
		assertArrayEquals(new String[] {idp, "Kasir 2", "localhost:9200"}, p.list()[0]);
		// The hapus post carries the name as well; after it, list returns no rows.
		p.doPost(Uji.req("tomb", "hapus", "idp", idp, "nama", "Kasir 2"), Uji.USER);
		assertEquals(0, p.list().length);
	}
}
