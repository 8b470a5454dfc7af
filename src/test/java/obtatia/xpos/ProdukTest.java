/*
 * Drives Produk end to end through doPost and upload: barcode entry, editing, stock and price
 * changes, status, deletion, spreadsheet import and picture upload. The xlsx helper builds a
 * workbook in memory, and upload wraps those bytes in a mocked multipart request. Its session
 * context and getRealPath point at a temporary folder, so the import reads real bytes and writes
 * under a folder the test can inspect. Results are read back through Produk's list, detail,
 * list_cari and gfxJual, or through Uji.satu.
 */
package obtatia.xpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.ReadListener;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;

public class ProdukTest {
	@Before
	public void setUp() throws Exception {
		Uji.kosongkan();
	}

	@Test
	public void productByBarcodeEditedStockedPricedAndDeleted() throws Exception {
		Produk p = new Produk();
		// A repeat of 111-A from a new Produk returns 0, so the duplicate check rests on stored
		// rows and not on the instance.
		assertEquals(1, p.doPost(Uji.req("tomb", "submit-barcode", "barcode", "111-A"), null, Uji.USER));
		assertEquals(0, new Produk().doPost(Uji.req("tomb", "submit-barcode", "barcode", "111-A"), null, Uji.USER));
		// The lookup uses 111A, the part number without its hyphen; the import test below shows
		// the same pattern, with AB-100 stored under kode AB100.
		String idp = p.detail("111A")[0];
		p.doPost(Uji.req("tomb", "submit-produk", "idp", idp, "kode", "111A", "partno", "111-A", "ket", "Kampas Rem D'Luxe", "kontrak", "KSP",
				"uom", "set", "produk_ktgr", "Rem", "produk_nm", "Kampas", "produk_kode", "KR", "sp", "-", "barubekas", "baru", "lokasi", "R1", "qty", "10"), null, Uji.USER);
		p.doPost(Uji.req("tomb", "tambah-stok", "idp", idp, "qty", "5"), null, Uji.USER);
		p.doPost(Uji.req("tomb", "ganti-hargajual", "idp", idp, "nil", "3.000.000"), null, Uji.USER);
		String[] d = p.detail("111A");
		// Stock is 10 from submit-produk plus 5 from tambah-stok, giving 15 at d[11]. The price
		// posted as 3.000.000 comes back formatted at d[13], while gfxJual returns the bare
		// 3000000.
		assertEquals("Kampas Rem D'Luxe|set|Rem|15|3.000.000|R1", d[3] + "|" + d[5] + "|" + d[6] + "|" + d[11] + "|" + d[13] + "|" + d[14]);
		assertEquals("3000000", p.gfxJual(idp)[0][1]);
		// The search term differs in case and is cut short, yet finds the single row, with the
		// apostrophe passed through.
		assertEquals(1, p.list_cari("rem d'lux").length);
		p.doPost(Uji.req("tomb", "status-nonaktif", "idp", idp), null, Uji.USER);
		// Column 11 of a list row holds the status letter.
		assertEquals("n", p.list()[0][11]);
		p.doPost(Uji.req("tomb", "hapus", "idp", idp), null, Uji.USER);
		assertEquals(0, p.list().length);
	}

	/**
	 * Each array becomes one sheet row at the same index, with every cell set as text on the
	 * workbook's only sheet.
	 */
	static byte[] xlsx(String[]... rows) throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		org.apache.poi.ss.usermodel.Sheet sh = wb.createSheet();
		for (int r = 0; r < rows.length; r++) {
			Row row = sh.createRow(r);
			for (int c = 0; c < rows[r].length; c++) row.createCell(c).setCellValue(rows[r][c]);
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		wb.write(o);
		return o.toByteArray();
	}

	// a multipart post of one file in field myfile, as the import form sends it
	static HttpServletRequest upload(Path dir, String nama, byte[] isi) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The body is the part header, a blank line, the raw bytes and the closing --XYZ--
		// boundary, encoded in ISO-8859-1 so that each header character is one byte.
		b.write(("--XYZ\r\nContent-Disposition: form-data; name=\"myfile\"; filename=\"" + nama
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("ISO-8859-1"));
		b.write(isi);
		b.write("\r\n--XYZ--\r\n".getBytes("ISO-8859-1"));
		ByteArrayInputStream in = new ByteArrayInputStream(b.toByteArray());
		HttpServletRequest r = Uji.req();
		when(r.getContentType()).thenReturn("multipart/form-data; boundary=XYZ");
		// The content length is the full body size, which matches what the stream below yields
		// before it reports finished.
		when(r.getContentLength()).thenReturn(b.size());
		when(r.getInputStream()).thenReturn(new ServletInputStream() {
			// ByteArrayInputStream.read returns -1 once drained, the end-of-stream signal a
			// multipart parser reads until.
			public int read() { return in.read(); }
			public boolean isFinished() { return in.available() == 0; }
			public boolean isReady() { return true; }
			public void setReadListener(ReadListener l) { }
		});
		HttpSession s = mock(HttpSession.class);
		ServletContext ctx = mock(ServletContext.class);
		when(r.getSession()).thenReturn(s);
		when(s.getServletContext()).thenReturn(ctx);
		// Both the context path /xpos/pic and any getRealPath under it resolve into dir, so
		// anything the import writes lands in the folder the test checks afterwards.
		when(ctx.getRealPath("/xpos/pic")).thenReturn(dir.toString());
		// TEMPDIR gives multipart handling a scratch directory separate from dir.
		when(ctx.getAttribute(ServletContext.TEMPDIR)).thenReturn(Files.createTempDirectory("tmp").toFile());
		// For example, getRealPath("/xpos/pic/x.xlsx") becomes dir followed by /x.xlsx.
		when(r.getRealPath(anyString())).thenAnswer(a -> dir + a.getArgument(0).toString().substring("/xpos/pic".length()));
		return r;
	}

	@Test
	public void excelImportReadsBothLayouts() throws Exception {
		Path dir = Files.createTempDirectory("pic");
		Produk p = new Produk();
		// The part layout has a header row, then data in the columns part no, description,
		// contract, blank, unit, family, name, code and sub; stock is expected to be 0 for this
		// layout.
		byte[] part = xlsx(new String[] {"PART NO", "DESC", "CONTRACT", "", "UOM", "FAMILY", "NAME", "CODE", "SUB"},
				new String[] {"AB-100", "Busi", "K1", "", "pcs", "Mesin", "Busi NGK", "B1", "-"});
		assertEquals(1, p.doPost(upload(dir, "part.xlsx", part), mock(javax.servlet.http.HttpServletResponse.class), Uji.USER));
		// The barcode layout starts with the barcode column; its second data row has an empty
		// barcode, so the Rp-formatted price there is never stored.
		byte[] barcode = xlsx(new String[] {"Barcode", "Part", "Nama", "Ktgr", "Stok", "Lokasi", "Harga"},
				new String[] {"8991", "P-1", "Lampu", "Listrik", "7", "R3", "15000"},
				new String[] {"", "P-2", "Kabel", "Listrik", "3", "R4", "Rp 2,500.00"});
		assertEquals(1, p.doPost(upload(dir, "barcode.xlsx", barcode), mock(javax.servlet.http.HttpServletResponse.class), Uji.USER));
		assertEquals("AB100|Busi|Mesin|0", Uji.satu("SELECT kode||'|'||ket||'|'||produk_ktgr||'|'||stok FROM produk WHERE part_no='AB-100'"));
		assertEquals("8991|Lampu|7|15000|R3", Uji.satu("SELECT kode||'|'||ket||'|'||stok||'|'||hargajual||'|'||lokasi FROM produk WHERE part_no='P-1'"));
		// an empty barcode cell ends the sheet
		assertEquals("2", Uji.satu("SELECT COUNT(*) FROM produk"));
		// A .csv upload is refused with a result of 0.
		assertEquals(0, p.doPost(upload(dir, "daftar.csv", "a,b".getBytes()), mock(javax.servlet.http.HttpServletResponse.class), Uji.USER));
		// no upload stays in the served picture folder
		assertEquals(0, dir.toFile().list().length);
	}

	@Test
	public void jpgPictureIsMovedToProdukFolder() throws Exception {
		// Uji.produk adds a product row and returns its id.
		String idp = Uji.produk("8991", "Lampu", "1", "100");
		Path dir = Files.createTempDirectory("pic");
		Files.createDirectory(dir.resolve("produk"));
		Files.write(dir.resolve("foto.JPG"), new byte[] {1, 2, 3});
		// foto.png, a name with no file behind it, returns 0. foto.JPG returns 1 and is moved to
		// produk/<id>.jpg with a lower-case extension, and list column 12 then holds
		// pic/produk/<id>.jpg.
		assertEquals(0, new Produk().upload(null, idp, "foto.png", dir.toString()));
		assertEquals(1, new Produk().upload(null, idp, "foto.JPG", dir.toString()));
		assertTrue(new File(dir.toFile(), "produk/" + idp + ".jpg").exists());
		assertEquals("pic/produk/" + idp + ".jpg", new Produk().list()[0][12]);
	}
}
