/*
 * Manages supplier rows in the suplier table for a web form. doPost reads the tomb parameter and
 * runs an insert or update, a delete or a status change, then writes an HTML line to the history
 * log through History.tambah. list_jumlah counts rows so that list can size its array before
 * filling it from a second query. All database calls go through connDb, using the name from
 * nmDb.dbname(). The fields x and qry are scratch state that each call overwrites.
 */
package obtatia.xpos;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import obtatia.db.connDb;
import obtatia.db.table.History;

public class Suplier {

    /**
     * Supplies the database name passed to every connDb call.
     */
    nmDb nmDb = new nmDb();
    connDb koneksi = new connDb();
    History his = new History();
    /**
     * Holds the last row count or affected count, which most methods return.
     */
    int x = 0;
    String hsl = "", hket = "", qry = "";

    public static void main(String[] args) {
        System.out.println("ObtaTia");

    }

    // nilai dari form ditulis ke riwayat yang berupa HTML, jadi tanda HTML-nya di-escape
    private static String html(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Any exception is caught and printed, and the method returns 0, so the history line is
     * skipped when the action throws. If tomb is null or matches no branch, x is returned
     * unchanged from the previous call, which is 0 on a new instance.
     */
    public int doPost(HttpServletRequest request, String namauser) throws ServletException, SQLException, ClassNotFoundException {
        try {

            String tomb = request.getParameter("tomb");
            String ids = request.getParameter("ids");
            String nama = request.getParameter("nama");
            String alamat = request.getParameter("alamat");
            String telp = request.getParameter("telp");

            if (tomb != null) {
                if (tomb.equals("ganti")) {
                    x = aksi("ganti", ids, nama, alamat, telp);
                    hket = "<b>SUPLIER-ganti:</b> : " + html(nama) + "/" + html(alamat) + "/" + html(telp);
                    his.tambah(nmDb.dbname(), hket, namauser);
                } else if (tomb.equals("tambah")) {
                    x = aksi("tambah", ids, nama, alamat, telp);
                    hket = "<b>SUPLIER-tambah:</b> : " + html(nama) + "/" + html(alamat) + "/" + html(telp);
                    his.tambah(nmDb.dbname(), hket, namauser);
                } else if (tomb.equals("hapus")) {
                    x = hapus(ids);
                    hket = "<b>SUPLIER-hapus:</b> : " + html(ids);
                    his.tambah(nmDb.dbname(), hket, namauser);
                } else if (tomb.equals("status-nonaktif")) {
                    x = status(ids, "n");
                    hket = "<b>SUPLIER-STATUS-nonaktif:</b> : " + ids;
                    his.tambah(nmDb.dbname(), hket, namauser);
                } else if (tomb.equals("status-aktif")) {
                    x = status(ids, "y");
                    hket = "<b>SUPLIER-STATUS-aktif:</b> : " + ids;
                    his.tambah(nmDb.dbname(), hket, namauser);
                }

            }

        } catch (Exception e) {
            System.out.println("Cannot Execute Properly");
            x = 0;
        }

        return x;
    }

    /**
     * list relies on this count matching the number of rows its own query returns.
     */
    public int list_jumlah() throws SQLException, ClassNotFoundException {
        qry = "SELECT COUNT(*) FROM suplier";
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
        rset.next();
        x = rset.getInt(1);
        return x;
    }

    public String[][] list() throws SQLException, ClassNotFoundException {
        // Each row has 5 columns, in the order of the SELECT below.
        String[][] lic = new String[list_jumlah()][5];
        String[] lic1 = null;
        int in = 0;
//"idsuplier", "nama", "alamat", "telp", "status"
        qry = "SELECT idsuplier, nama, alamat, telp, COALESCE(status,'y') FROM suplier ORDER BY status desc, nama";

        // Sorting by status descending puts active 'y' suppliers before inactive 'n' ones, then
        // sorts by name.
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
        while (rset.next()) {
            lic1 = new String[]{rset.getString(1), rset.getString(2), rset.getString(3), rset.getString(4), rset.getString(5)};
            lic[in] = lic1;
            in++;
        }
        return lic;
    }

    /**
     * For tambah, the new id is the database clock formatted YYMMDDHH24MISS, a 12-digit string.
     * Any other ktgr builds updates keyed by ids.
     */
    public int aksi(String ktgr, String ids, String nama, String alamat, String telp) throws SQLException, ClassNotFoundException {
        String qry1 = "";
        String[] nilai = {nama, alamat, telp}, nilai1 = {};
        if (ktgr.equals("tambah")) {
            qry = "INSERT INTO suplier (idsuplier, nama, alamat, telp, status) VALUES (to_char(current_timestamp,'YYMMDDHH24MISS'), "
                    + "?, "
                    + "?, "
                    + "?, "
                    + "'y')";
        } else {
            qry = "UPDATE suplier SET "
                    + "nama = ?, "
                    + "alamat = ?, "
                    + "telp = ? "
                    + "WHERE "
                    + "idsuplier = ?";
            qry1 = "UPDATE suplier SET "
                    + "alamat = ?, "
                    + "telp = ? "
                    + "WHERE "
                    + "idsuplier = ?";
            // Values follow placeholder order: the SET columns first, then the id for WHERE.
            nilai = new String[] {nama, alamat, telp, ids};
            nilai1 = new String[] {alamat, telp, ids};
        }

        // If no supplier has this name, the full query runs. If one does, only qry1 runs, so a
        // ganti that keeps the name changes just alamat and telp. A tambah with a name already
        // present passes the empty qry1 and no values instead of inserting.
        ResultSet cek = koneksi.listData(nmDb.dbname(), "SELECT COUNT(*) FROM suplier WHERE nama=?", nama);
        cek.next();
        if (cek.getInt(1) == 0) {
            x = koneksi.updateData(nmDb.dbname(), qry, nilai);
        } else {
            x = koneksi.updateData(nmDb.dbname(), qry1, nilai1);
        }
        return x;
    }

    /**
     * Returns whatever updateData reports for the delete.
     */
    public int hapus(String ids) throws SQLException, ClassNotFoundException {
        x = koneksi.updateData(nmDb.dbname(), "DELETE FROM suplier WHERE idsuplier=?", ids);
        return x;
    }

    /**
     * sta is stored as given. doPost passes n for inactive and y for active, and y is the default
     * that list shows for a null status.
     */
    public int status(String ids, String sta) throws SQLException, ClassNotFoundException {
        x = koneksi.updateData(nmDb.dbname(), "UPDATE suplier SET status=? WHERE idsuplier=?", sta, ids);
        return x;
    }

}
