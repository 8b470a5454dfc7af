/*
 * Shared helpers for the xpos tests. kosongkan reloads the schema from the project SQL script, req
 * answers getParameter from name/value pairs, and satu, produk and stok read values back through
 * connDb. response captures a servlet body in a buffer, and pdfText collects the text of every PDF
 * page.
 */
package obtatia.xpos;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import obtatia.db.connDb;

/** Test helpers: an empty xpos24 with its seed rows, a request with form fields, one SQL value. */
class Uji {
	static final String USER = "admin";

	static void kosongkan() throws Exception {
		String sql = new String(Files.readAllBytes(Paths.get("src/main/resources/xpos24.sql")), StandardCharsets.UTF_8);
		// Dropping public with CASCADE removes every table before the script runs, so each test
		// sees only the script's rows; the drop, create and script go as one string to
		// updateData0.
		new connDb().updateData0("xpos24", "DROP SCHEMA public CASCADE; CREATE SCHEMA public; " + sql);
	}

	static HttpServletRequest req(String... kv) {
		Map<String, String> m = new HashMap<>();
		// Arguments pair up as name then value; a repeated name keeps its last value, and an odd
		// trailing name throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		HttpServletRequest r = mock(HttpServletRequest.class);
		// Fields that are not given answer null, as a real request does for an absent parameter.
		when(r.getParameter(anyString())).thenAnswer(a -> m.get(a.getArgument(0)));
		return r;
	}

	static String satu(String sql) throws Exception {
		ResultSet rs = new connDb().listData("xpos24", sql);
		// Only the first column of the first row is read, and an empty result gives null.
		return rs.next() ? rs.getString(1) : null;
	}

	// a product as the .xlsx import adds it; returns its idproduk
	static String produk(String kode, String ket, String stok, String harga) throws Exception {
		// kode is passed as both code and part number, with unit pcs and location R1, and with
		// stok and harga as given.
		new Produk().tambah(kode, kode, ket, "KSP", "pcs", "umum", "", "", "", stok, "R1", harga);
		return satu("SELECT idproduk FROM produk WHERE kode='" + kode + "'");
	}

	static String stok(String idp) throws Exception {
		return satu("SELECT stok FROM produk WHERE idproduk='" + idp + "'");
	}

	// a response whose body lands in the given buffer
	static HttpServletResponse response(ByteArrayOutputStream body) throws Exception {
		HttpServletResponse r = mock(HttpServletResponse.class);
		when(r.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) { body.write(b); }
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener l) { }
		});
		return r;
	}

	static String pdfText(byte[] pdf) throws Exception {
		PdfReader rd = new PdfReader(pdf);
		StringBuilder s = new StringBuilder();
		// PdfReader numbers pages from 1, so the loop runs from 1 through the page count
		// inclusive.
		for (int i = 1; i <= rd.getNumberOfPages(); i++) s.append(PdfTextExtractor.getTextFromPage(rd, i)).append('\n');
		return s.toString();
	}

	// ids made from the clock have one-second steps
	static void tunggu() throws InterruptedException {
		// 1100 ms clears one full clock step with a margin.
		Thread.sleep(1100);
	}
}
