/*
 * Keeps the shop profile in the toko table. detail reads the row with status aktif, and doPost
 * adds or edits that row through aksi, then logs the raw form values through History. aksi binds
 * one value array per query in placeholder order. As in the other handlers, x and hket are
 * instance fields reused across calls.
 */
package obtatia.xpos;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import obtatia.db.connDb;
import obtatia.db.table.History;

public class Toko {

    nmDb nmDb = new nmDb();
    connDb koneksi = new connDb();
    History his = new History();
    int x = 0;
    String hsl = "", hket = "";

    public static void main(String[] args) {
        System.out.println("ObtaTia");
    }

    /**
     * Any exception prints a message and yields 0. A tomb other than ganti or tambah returns the
     * earlier x.
     */
    public int doPost(HttpServletRequest request, String namauser) throws ServletException, SQLException, ClassNotFoundException {
        try {

            String tomb = request.getParameter("tomb");
            String idt = request.getParameter("idt");
            String nama = request.getParameter("nama");
            String alamat = request.getParameter("alamat");
            String telp = request.getParameter("telp");
            String nama1 = request.getParameter("nama1");

            if (tomb != null) {
                if (tomb.equals("ganti")) {
                    x = aksi("ganti", idt, nama, alamat, telp, nama1);
                    hket = "<b>TOKO-ganti:</b> : " + nama + "/" + alamat + "/" + telp + "/" + nama1;
                    his.tambah(nmDb.dbname(), hket, namauser);
                } else if (tomb.equals("tambah")) {
                    x = aksi("tambah", idt, nama, alamat, telp, nama1);
                    hket = "<b>TOKO-tambah:</b> : " + nama + "/" + alamat + "/" + telp + "/" + nama1;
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
     * Counting active rows first makes an empty table return five "0" strings instead of reading
     * an empty result. With several active rows, only the first one returned is used.
     */
    public String[] detail() throws SQLException, ClassNotFoundException {
        String[] lic = null;
        ResultSet cek = koneksi.listData(nmDb.dbname(), "SELECT COUNT(*) FROM toko WHERE status='aktif'");
        cek.next();
        if (cek.getInt(1) > 0) {
            ResultSet rset = koneksi.listData(nmDb.dbname(), "SELECT idtoko, nama, alamat, telp, nama1 FROM toko WHERE status='aktif'");
            rset.next();
            lic = new String[]{rset.getString(1), rset.getString(2), rset.getString(3), rset.getString(4), rset.getString(5)};
        } else {
            lic = new String[]{"0", "0", "0", "0", "0"};
        }
        return lic;
    }

    public int aksi(String ktgr, String idt, String nama, String alamat, String telp, String nama1) throws SQLException, ClassNotFoundException {
        String qry = "";
        // This default order fits the INSERT. The update branch reorders the values so that idt
        // comes last for the WHERE clause.
        String[] nilai = {idt, nama, alamat, telp, nama1};
        if (ktgr.equals("tambah")) {
            // New rows always get status aktif, which is the status detail reads.
            qry = "INSERT INTO toko (idtoko, nama, alamat, telp, status, nama1) VALUES ("
                    + "?, "
                    + "?, "
                    + "?, "
                    + "?, "
                    + "'aktif', "
                    + "?)";
        } else {
            qry = "UPDATE toko SET "
                    + "nama = ?, "
                    + "alamat = ?, "
                    + "telp = ?, "
                    + "nama1 = ? "
                    + "WHERE "
                    + "idtoko = ?";
            nilai = new String[] {nama, alamat, telp, nama1, idt};
            hket = "<b>TOKO-tambah:</b> : " + nama + "/" + alamat + "/" + telp;
        }
        x = koneksi.updateData(nmDb.dbname(), qry, nilai);
        return x;
    }
}
