package obtatia.xpos;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import obtatia.db.connDb;

/** Test helpers: an empty xpos24 with its seed rows, a request with form fields, one SQL value. */
class Uji {
	static final String USER = "admin";

	static void kosongkan() throws Exception {
		String sql = new String(Files.readAllBytes(Paths.get("src/main/resources/xpos24.sql")), StandardCharsets.UTF_8);
		new connDb().updateData0("xpos24", "DROP SCHEMA public CASCADE; CREATE SCHEMA public; " + sql);
	}

	static HttpServletRequest req(String... kv) {
		Map<String, String> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
		HttpServletRequest r = mock(HttpServletRequest.class);
		when(r.getParameter(anyString())).thenAnswer(a -> m.get(a.getArgument(0)));
		return r;
	}

	static String satu(String sql) throws Exception {
		ResultSet rs = new connDb().listData("xpos24", sql);
		return rs.next() ? rs.getString(1) : null;
	}

	// ids made from the clock have one-second steps
	static void tunggu() throws InterruptedException {
		Thread.sleep(1100);
	}
}
