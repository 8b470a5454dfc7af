/*
 * Runs the web application in an embedded Jetty server and drives the cash-book page over HTTP,
 * the way a browser would. setUp starts the server on a free port, points url at the /xpos/ pages
 * and logs in as admin; the shared CookieManager carries that session through every later request.
 * The test loads acc.jsp with a day, month, year and account filter in the query string. It then
 * posts each form to the action URL found in the returned HTML and checks the stored row with
 * Uji.satu after each step. tearDown stops the server so the next test can start a new one.
 */
package obtatia.xpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** acc.jsp served as jetty:run serves it: its forms posted to their own action URLs. */
public class AccPageTest {
	/**
	 * Port 0 lets the operating system pick a free port; the real one is read back from the
	 * connector after start.
	 */
	Server server = new Server(0);
	HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	String url;

	@Before
	public void setUp() throws Exception {
		Uji.kosongkan();
		// Adds annotation scanning to the server's default configuration list, ahead of the
		// jetty-web.xml step, so annotated classes in the webapp are picked up.
		Configuration.ClassList.setServerDefault(server).addBefore(JettyWebXmlConfiguration.class.getName(), AnnotationConfiguration.class.getName());
		server.setHandler(new WebAppContext("src/main/webapp", "/"));
		server.start();
		url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/xpos/";
		// Logging in here gives every test a session; the response body is ignored.
		kirim("login.jsp", "namauser=admin");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	String kirim(String path, String form) throws Exception {
		HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(url + path));
		// A null form sends a GET; otherwise the form string is posted as an urlencoded body. Only
		// the body is returned, and the status code is not checked.
		if (form != null) b.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form));
		return http.send(b.build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	// the action URL of the page's form whose tomb is the given one
	static String action(String page, String tomb) {
		// The hidden tomb input must follow the form's opening tag with no whitespace in between.
		// Group 1 keeps the action together with its query string, so posting to it carries the
		// page's filter along. The assertion message is the tomb value, which names the form that
		// was not found.
		Matcher m = Pattern.compile("action=\"(acc.jsp[^\"]*)\"><input type=\"hidden\" name=\"tomb\" value=\"" + tomb + "\"").matcher(page);
		assertTrue(tomb, m.find());
		return m.group(1);
	}

	@Test
	public void formsSaveTheChosenAccountWhileTheListIsFiltered() throws Exception {
		LocalDate d = LocalDate.now();
		// Filter for today. The account code is appended per request: "09" for the list of all
		// accounts, as AccTest uses it, and "80" or "75" for a single account.
		String f = "?tg=" + d.getDayOfMonth() + "&bl=" + d.getMonthValue() + "&th=" + d.getYear() + "&akun=";
		String page = kirim("acc.jsp" + f + "09", null);
		// Account 75 is stored with jenis K, and the page returned from the post must still show
		// today's day in its tg field.
		page = kirim(action(page, "tambah"), "tomb=tambah&idt=&akun=75&ket=Listrik&nil=350000");
		String id = Uji.satu("SELECT idtbl FROM acckas");
		assertEquals("75 K 350000", Uji.satu("SELECT akun||' '||jenis||' '||nilai FROM acckas"));
		assertTrue(page.contains("name=\"tg\" value=\"" + d.getDayOfMonth() + "\""));
		// The entry keeps its id while it moves to account 80 with a new amount; that id then
		// shows under 80 and no longer under 75.
		kirim(action(page, "ganti"), "tomb=ganti&idt=" + id + "&akun=80&ket=Listrik&nil=400000");
		assertEquals("80 K 400000", Uji.satu("SELECT akun||' '||jenis||' '||nilai FROM acckas"));
		page = kirim("acc.jsp" + f + "80", null);
		assertTrue(page.contains("value=\"" + id + "\""));
		assertFalse(kirim("acc.jsp" + f + "75", null).contains("value=\"" + id + "\""));
		// The delete form comes from the page filtered on 80, so it acts on the entry that moved
		// there.
		kirim(action(page, "hapus"), "tomb=hapus&idt=" + id + "&akun=80&ket=Listrik&nil=400000");
		assertEquals("0", Uji.satu("SELECT count(*) FROM acckas"));
	}
}
