/*
 * Gives the rest of the program one-shot access to PostgreSQL: each public call opens its own
 * connection through getConn, does its work and closes that connection before returning. Values
 * are bound as untyped parameters by siapkan. Queries come back from listData as a disconnected
 * CachedRowSet. Updates go through jalankan, which walks every result of a multi-statement string
 * and adds up the update counts. updateDataTransaction wraps that same path in one commit or
 * rollback, the updateData0 overloads drop the count, and no state is kept between calls, so no
 * call has to come first.
 */
package obtatia.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * Koneksi ke PostgreSQL. Host, port, user dan password dibaca dari PGHOST, PGPORT, PGUSER dan
 * PGPASSWORD; tanpa itu mesin ini sendiri (localhost:5432, user postgres).
 */
public class connDb {

	/**
	 * An unset variable and an empty one both fall back to the default, so PGPORT set to nothing
	 * still gives 5432.
	 */
	static String env(String nama, String awal) {
		String v = System.getenv(nama);
		return (v == null || v.isEmpty()) ? awal : v;
	}

	public Connection getConn(String db) throws SQLException, ClassNotFoundException {
		// Loads the PostgreSQL driver by class name so DriverManager can find it; a missing driver
		// jar shows up here as ClassNotFoundException.
		Class.forName("org.postgresql.Driver");
		String url = "jdbc:postgresql://" + env("PGHOST", "localhost") + ":" + env("PGPORT", "5432") + "/" + db;
		return DriverManager.getConnection(url, env("PGUSER", "postgres"), env("PGPASSWORD", ""));
	}

	// nilai mengisi tanda ? di sql berurutan, tanpa tipe: PostgreSQL membacanya seperti literal '...'
	static PreparedStatement siapkan(Connection conn, String sql, String... nilai) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		// JDBC parameter indexes start at 1, so nilai[0] fills the first ?, nilai[1] the second,
		// and so on.
		for (int i = 0; i < nilai.length; i++) ps.setObject(i + 1, nilai[i], Types.OTHER);
		return ps;
	}

	// hasil disalin ke CachedRowSet, jadi tetap bisa dibaca setelah koneksi ditutup
	public ResultSet listData(String db, String sql) throws SQLException, ClassNotFoundException {
		return listData(db, sql, new String[0]);
	}

	public ResultSet listData(String db, String sql, String... nilai) throws SQLException, ClassNotFoundException {
		// Resources close in reverse order (result set, statement, connection) only after crs has
		// been filled, which is why the copy has to happen inside this block.
		try (Connection conn = getConn(db); PreparedStatement ps = siapkan(conn, sql, nilai); ResultSet rs = ps.executeQuery()) {
			CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
			crs.populate(rs);
			return crs;
		}
	}

	// semua perintah yang dipisah ';' dijalankan; hasilnya jumlah baris yang berubah
	static int jalankan(Connection conn, String sql, String... nilai) throws SQLException {
		int jml = 0;
		try (PreparedStatement st = siapkan(conn, sql, nilai)) {
			boolean hasil = st.execute();
			// When hasil is true the current result is a row set; it is skipped and adds nothing,
			// so a statement with RETURNING counts zero. The loop ends only when hasil is false
			// and the update count is -1, meaning no results remain. e.g. two UPDATEs touching 2
			// and 3 rows return 5.
			while (true) {
				if (!hasil) {
					int n = st.getUpdateCount();
					if (n == -1) break;
					jml += n;
				}
				// Moves to the next statement's result and closes the current row set, if there is
				// one.
				hasil = st.getMoreResults();
			}
		}
		return jml;
	}

	public int updateData(String db, String sql) throws SQLException, ClassNotFoundException {
		return updateData(db, sql, new String[0]);
	}

	public int updateData(String db, String sql, String... nilai) throws SQLException, ClassNotFoundException {
		// The connection lives only for this one call.
		try (Connection conn = getConn(db)) {
			return jalankan(conn, sql, nilai);
		}
	}

	/**
	 * Same work as updateData, with the row count thrown away.
	 */
	public void updateData0(String db, String sql) throws SQLException, ClassNotFoundException {
		updateData(db, sql);
	}

	public void updateData0(String db, String sql, String... nilai) throws SQLException, ClassNotFoundException {
		updateData(db, sql, nilai);
	}

	public int updateDataTransaction(String db, String sql) throws SQLException, ClassNotFoundException {
		return updateDataTransaction(db, sql, new String[0]);
	}

	public int updateDataTransaction(String db, String sql, String... nilai) throws SQLException, ClassNotFoundException {
		try (Connection conn = getConn(db)) {
			// With auto-commit off, every statement in sql belongs to one transaction, and the
			// count is returned only after commit succeeds.
			conn.setAutoCommit(false);
			try {
				int x = jalankan(conn, sql, nilai);
				conn.commit();
				return x;
			} catch (SQLException e) {
				// An SQLException from any statement undoes the earlier ones in the same string
				// before the error reaches the caller; exceptions of other types pass through
				// without this rollback.
				conn.rollback();
				throw e;
			}
		}
	}
}
