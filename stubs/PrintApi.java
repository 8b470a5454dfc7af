// Stand-in for the receipt printer's print API, the device server at a printer's host; the real one
// is not rebuilt here. It answers GET /xpos_print/indexApi.jsp as Printer.postPrint calls it, prints
// the receipt as plain text on its output and answers the browser with a short page.
// Start: java stubs/PrintApi.java PORT   (or set PRINT_PORT); a printer row's host is localhost:PORT.
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PrintApi {

	public static void main(String[] args) throws Exception {
		String port = args.length > 0 ? args[0] : System.getenv("PRINT_PORT");
		if (port == null) {
			System.err.println("usage: java stubs/PrintApi.java PORT (or PRINT_PORT=PORT)");
			System.exit(2);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(port)), 0);
		server.createContext("/xpos_print/indexApi.jsp", ex -> {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String struk = struk(q);
			System.out.print(struk);
			System.out.flush();
			byte[] page = ("<html><body><p>Dicetak ke printer " + q.getOrDefault("printer_name", "")
					+ ".</p><pre>" + struk.replace("&", "&amp;").replace("<", "&lt;") + "</pre></body></html>")
					.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			ex.sendResponseHeaders(200, page.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(page);
			}
		});
		server.start();
		System.out.println("print API stand-in listening on port " + port);
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) return q;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	// kata_header: shop_shop2_no_date_cashier_name_address_phone_resi_qty_total_note_items
	// kata_item: part_name_qty_price_disc_amount; one item after another
	static String struk(Map<String, String> q) {
		String[] h = (q.getOrDefault("kata_header", "") + "_ _ _ _ _ _ _ _ _ _ _ _ ").split("_", -1);
		String garis = "----------------------------------------\n";
		StringBuilder s = new StringBuilder();
		s.append("==== printer ").append(q.getOrDefault("printer_name", "")).append(" ====\n");
		s.append(h[0]).append('\n').append(h[1]).append('\n');
		s.append("No. ").append(h[2]).append("  ").append(h[3]).append('\n');
		s.append("Kasir: ").append(h[4]).append('\n');
		s.append("Konsumen: ").append(h[5]).append(", ").append(h[6]).append(", ").append(h[7]).append('\n');
		if (!h[8].isBlank()) s.append("Resi: ").append(h[8]).append('\n');
		s.append(garis);
		for (String item : q.getOrDefault("kata_item", "").split(";")) {
			if (item.isEmpty()) continue;
			String[] i = (item + "_ _ _ _ _ ").split("_", -1);
			s.append(i[0]).append(' ').append(i[1]).append('\n');
			s.append("   ").append(i[2]).append(" x ").append(i[3]).append("  disc ").append(i[4]).append("%  = ").append(i[5]).append('\n');
		}
		s.append(garis);
		s.append("Item: ").append(h[12]).append("  Qty: ").append(h[9]).append("  Total: ").append(h[10]).append('\n');
		if (!h[11].isBlank()) s.append("Ket: ").append(h[11]).append('\n');
		s.append('\n');
		return s.toString();
	}
}
