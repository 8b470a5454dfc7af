/*
 * Writes a single audit row into the history table, stamped with the database server's
 * current_timestamp rather than the client clock, on a connection opened and closed for that one
 * insert.
 */
package obtatia.db.table;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import obtatia.db.connDb;

public class History {
	/**
	 * connDb has no fields, so this instance only supplies getConn.
	 */
	connDb koneksi = new connDb();

	// mencatat satu baris riwayat: waktu, keterangan dan user
	public int tambah(String db, String ket, String namauser) throws SQLException, ClassNotFoundException {
		try (Connection conn = koneksi.getConn(db);
				PreparedStatement ps = conn.prepareStatement("INSERT INTO history (waktu, ket, namauser) VALUES (current_timestamp, ?, ?)")) {
			ps.setString(1, ket);
			ps.setString(2, namauser);
			// Returns the insert's row count, 1 when the row is written.
			return ps.executeUpdate();
		}
	}
}
