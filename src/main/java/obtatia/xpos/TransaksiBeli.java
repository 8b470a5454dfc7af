/*
 * Manages purchases: one beli header row per purchase plus beliproduk item rows, keeping product
 * stock, the last purchase price, the header total and the produk_hargabeli price history in step.
 * doPost dispatches on tomb to create a header, add or remove an item, delete a whole purchase or
 * change its status, then logs an HTML line through History. Setting the status to selesai posts
 * the total to Acc, while any other status or a delete removes that entry. Counting methods run
 * before the list methods to size their arrays, and amounts formatted by to_char come back with
 * commas turned into dots.
 */
package obtatia.xpos;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import obtatia.db.connDb;
import obtatia.db.table.History;

public class TransaksiBeli {

    nmDb nmDb = new nmDb();
    Acc acc = new Acc();
    connDb koneksi = new connDb();
    History his = new History();
    int x = 0;
    String hsl = "", hket = "", qry = "";

    public static void main(String[] args) {
        System.out.println("ObtaTia");
    }

    /**
     * With both th and bl set, counts purchases in that year and month. If either is null, counts
     * only today's purchases. list builds the same filter.
     */
    public int list_jumlah(String th, String bl) throws SQLException, ClassNotFoundException {
        if (th != null && bl != null) {
            qry = "SELECT COUNT(*) FROM beli WHERE extract(YEAR FROM tgl)='" + th + "' AND extract(MONTH FROM tgl)='" + bl + "'";
        } else {
            qry = "SELECT COUNT(*) FROM beli WHERE tgl=CURRENT_DATE";
        }

        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
        rset.next();
        x = rset.getInt(1);
        return x;
    }

    public String[][] list(String th, String bl) throws SQLException, ClassNotFoundException {
        // Columns: id, number, date as DD/MM/YYYY and as MM/DD/YYYY, supplier name, formatted
        // total, and status, which reads proses when null.
        String[][] lic = new String[list_jumlah(th, bl)][7];
        String[] lic1 = null;
        int in = 0;
        String qry1 = "";
        if (th != null && bl != null) {
            qry1 = "extract(YEAR FROM tgl)='" + th + "' AND extract(MONTH FROM tgl)='" + bl + "'";
        } else {
            qry1 = "tgl=CURRENT_DATE";
        }
        qry = "SELECT idbeli, nom, to_char(tgl,'DD/MM/YYYY'), to_char(tgl,'MM/DD/YYYY'), suplier.nama, to_char(jumlah,'999,999,999,999,999'), COALESCE(beli.status,'proses') "
                + "FROM beli INNER JOIN suplier ON beli.suplier=suplier.idsuplier WHERE "
                + qry1
                + " ORDER BY waktu";

        // Rows come through an inner join on suplier, while list_jumlah counts beli alone. A
        // purchase with no matching supplier therefore leaves its slot at the end of lic null.
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
        while (rset.next()) {
            // to_char pads with spaces and groups with commas, so "    1,250,000" becomes
            // "1.250.000" after replace and trim.
            lic1 = new String[]{rset.getString(1),
                rset.getString(2),
                rset.getString(3),
                rset.getString(4),
                rset.getString(5),
                rset.getString(6).replace(",", ".").trim(),
                rset.getString(7)};
            lic[in] = lic1;
            in++;
        }
        return lic;
    }

    //beliproduk
    //idbeliproduk, beli, peringkat, produk, qty, harga, jumlahharga
    public int list_jumlah_item(String idt) throws SQLException, ClassNotFoundException {
        qry = "SELECT COUNT(*) FROM beliproduk WHERE beli=?";

        ResultSet rset = koneksi.listData(nmDb.dbname(), qry, idt);
        rset.next();
        x = rset.getInt(1);
        return x;
    }

    public String[][] list_item(String idt) throws SQLException, ClassNotFoundException {
        // Nine columns in SELECT order, sorted by peringkat. Index 0 is the item id that hapus
        // uses.
        String[][] lic = new String[list_jumlah_item(idt)][9];
        String[] lic1 = null;
        int in = 0;
        qry = "SELECT idbeliproduk, peringkat, produk.idproduk, produk.part_no, produk.ket, satuan, qty, to_char(harga,'999,999,999,999,999'), to_char(jumlahharga,'999,999,999,999,999') "
                + "FROM beliproduk INNER JOIN produk ON beliproduk.produk=produk.idproduk WHERE beli = ? ORDER BY peringkat";

        ResultSet rset = koneksi.listData(nmDb.dbname(), qry, idt);
        while (rset.next()) {
            lic1 = new String[]{rset.getString(1),
                rset.getString(2),
                rset.getString(3),
                rset.getString(4),
                rset.getString(5),
                rset.getString(6),
                rset.getString(7),
                rset.getString(8).replace(",", ".").trim(),
                rset.getString(9).replace(",", ".").trim()};
            lic[in] = lic1;
            in++;
        }
        return lic;
    }

    /**
     * Any exception prints a message and returns 0, skipping the log. An unmatched tomb returns
     * the previous x.
     */
    public int doPost(HttpServletRequest request, String namauser) throws ServletException, SQLException, ClassNotFoundException {
        try {

            String tomb = request.getParameter("tomb");
            String idt = request.getParameter("idt");
            String pdk = request.getParameter("pdk");
            String nmp = request.getParameter("nmp");
            String qty = request.getParameter("qty");
            String hrb = request.getParameter("hrb");
            String jml = request.getParameter("jml");
            String nom = request.getParameter("nom");
            String tgl = request.getParameter("tgl");
            String spl = request.getParameter("spl");
            String idti = request.getParameter("idti");
            String sts = request.getParameter("sts");

            if (tomb != null) {
                if (tomb.equals("submit-pembelian")) {
                    x = tambah(idt, nom, tgl, spl, namauser);
                    String hket = "<b>PEMBELIAN-tambah:</b> : " + nom + "/" + tgl + "/" + spl;
                    his.tambah(nmDb.dbname(), hket, namauser);
                } else if (tomb.equals("beli")) {
                    x = tambah_item(idt, pdk, qty, hrb, jml);
                    String hket = "<b>PEMBELIAN-tambah-item:</b> : " + idt + "/" + nmp + "/" + qty + "/" + hrb + "/" + jml;
                    his.tambah(nmDb.dbname(), hket, namauser);
                } else if (tomb.equals("hapus-item")) {
                    x = hapus_item(idt, idti);
                    String hket = "<b>PEMBELIAN-hapus-item:</b> : " + idt + "/" + nmp;
                    his.tambah(nmDb.dbname(), hket, namauser);
                } else if (tomb.equals("hapus")) {
                    x = hapus(idt, namauser);
                    String hket = "<b>PEMBELIAN-hapus:</b> : " + idt;
                    his.tambah(nmDb.dbname(), hket, namauser);
                } else if (tomb.equals("ganti-status")) {
                    x = status(idt, sts, namauser);
                    String hket = "<b>PEMBELIAN-status:</b> : " + idt + "/" + sts;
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
     * Builds an id from the database clock down to microseconds: YYMMDDHH24MISSUS gives an
     * 18-digit string. tambah_item uses one per new item.
     */
    public String idtrans() throws SQLException, ClassNotFoundException {
        ResultSet rset = koneksi.listData(nmDb.dbname(), "SELECT to_char(current_timestamp,'YYMMDDHH24MISSUS')");
        rset.next();
        hsl = rset.getString(1);
        return hsl;
    }

    /**
     * Starts the header with total 0, which tambah_item and hapus_item then adjust. petugas is the
     * nik looked up by the user's name, and waktu is the insert time that list sorts by.
     */
    public int tambah(String idt, String nom, String tgl, String suplier, String namauser) throws SQLException, ClassNotFoundException {

        qry = "INSERT INTO beli (idbeli, nom, tgl, suplier, jumlah, petugas, waktu) VALUES ("
                + "?, "
                + "?, "
                + "?, "
                + "?, "
                + "'0', "
                + "(SELECT nik FROM profil WHERE nama=?), "
                + "CURRENT_TIMESTAMP)";

        x = koneksi.updateData(nmDb.dbname(), qry, idt, nom, tgl, suplier, namauser);
        return x;
    }

    /**
     * Returns nom, the raw tgl, tgl as DD/MM/YYYY, supplier name, total with dots, clerk name,
     * status and waktu. Because of the inner joins, a purchase lacking a matching suplier or
     * profil row returns no row here.
     */
    public String[] detail(String idt) throws SQLException, ClassNotFoundException {
        String[] lic = null;

        ResultSet rset = koneksi.listData(nmDb.dbname(), "SELECT nom, "
                + " tgl, to_char(tgl,'DD/MM/YYYY'), "
                + " suplier.nama, "
                + " to_char(jumlah,'999,999,999,999,999'), "
                + " profil.nama, "
                + " COALESCE(beli.status,'proses'), "
                + " waktu "
                + " FROM beli INNER JOIN suplier ON beli.suplier=suplier.idsuplier INNER JOIN profil ON beli.petugas=profil.nik WHERE idbeli=?", idt);
        rset.next();
        lic = new String[]{rset.getString(1), rset.getString(2), rset.getString(3), rset.getString(4), rset.getString(5).replace(",", ".").trim(), rset.getString(6), rset.getString(7), rset.getString(8)};
        return lic;
    }

    /**
     * Index 2 is the product id, 6 the quantity and 8 the dotted line total. hapus_item reads
     * these three.
     */
    public String[] detail_item(String idti) throws SQLException, ClassNotFoundException {
        String[] lic = null;

        qry = "SELECT beli, peringkat, produk.idproduk, produk.part_no, produk.ket, satuan, qty, to_char(harga,'999,999,999,999,999'), to_char(jumlahharga,'999,999,999,999,999') "
                + "FROM beliproduk INNER JOIN produk ON beliproduk.produk=produk.idproduk WHERE idbeliproduk = ?";

        ResultSet rset = koneksi.listData(nmDb.dbname(), qry, idti);
        rset.next();
        lic = new String[]{rset.getString(1),
            rset.getString(2),
            rset.getString(3),
            rset.getString(4),
            rset.getString(5),
            rset.getString(6),
            rset.getString(7),
            rset.getString(8).replace(",", ".").trim(),
            rset.getString(9).replace(",", ".").trim()};
        return lic;
    }

    public int tambah_item(String idt, String produk, String qty, String hrb, String jml) throws SQLException, ClassNotFoundException {

        // Strips the dot thousand separators from form input, so 1.250.000 becomes 1250000 before
        // binding.
        qty = qty.replace(".", "");
        hrb = hrb.replace(".", "");
        jml = jml.replace(".", "");
        // The same id keys both the beliproduk row and the produk_hargabeli idp, so hapus_item can
        // delete both by it.
        String idti = idtrans();
        // Four statements run in one call. The first inserts the item with peringkat set to one
        // more than the purchase's item count. The second adds qty to stock and sets hargabeli.
        // The third adds the line total to the header. The fourth records the price history.
        qry = "INSERT INTO beliproduk (idbeliproduk, beli, peringkat, produk, qty, harga, jumlahharga) VALUES ("
                + "?, "
                + "?, "
                + "(SELECT COUNT(*)+1 FROM beliproduk WHERE beli=?), "
                + "?, "
                + "?, "
                + "?, "
                + "?); "
                + "UPDATE produk SET stok=stok+?, hargabeli=? WHERE idproduk= ?; "
                + "UPDATE beli SET jumlah=jumlah+? WHERE idbeli= ?; "
                + "INSERT INTO produk_hargabeli (idp, produk, harga, waktu) VALUES ("
                + "?, "
                + "?, "
                + "?, "
                + "current_timestamp)";

        // The 15 values follow placeholder order: 7 for the item insert, 3 for produk, 2 for beli
        // and 3 for the history row.
        x = koneksi.updateData(nmDb.dbname(), qry, idti, idt, idt, produk, qty, hrb, jml, qty, hrb, produk, jml, idt, idti, produk, hrb);

        return x;
    }

    /**
     * Reverses tambah_item using the stored item. It subtracts the item's qty from stock and its
     * line total from the header, then deletes the item and its price-history row. The hargabeli
     * set on produk is left as it is.
     */
    public int hapus_item(String idt, String idti) throws SQLException, ClassNotFoundException {
        String[] itm = detail_item(idti);
        String pdk = itm[2];
        String qty = itm[6];
        // The line total comes back as, for example, 1.250.000, so the dots are removed to give
        // 1250000 for the subtraction.
        String jml = itm[8].replace(".", "");
        qry = "UPDATE produk SET stok=stok-" + qty + " WHERE idproduk= '" + pdk + "'; "
                + "UPDATE beli SET jumlah=jumlah-" + jml + " WHERE idbeli= ?; "
                + "DELETE FROM beliproduk WHERE idbeliproduk=?; "
                + "DELETE FROM produk_hargabeli WHERE idp=?";
        x = koneksi.updateData(nmDb.dbname(), qry, idt, idti, idti);

        return x;
    }

    /**
     * Removes every item first so that stock and totals are reversed. It then deletes the header
     * and finally the Acc entry keyed by the purchase id.
     */
    public int hapus(String idt, String namauser) throws SQLException, ClassNotFoundException {
        if (list_jumlah_item(idt) != 0) {
            String[][] ai = list_item(idt);
            for (int ii = 0; ii < ai.length; ii++) {
                hapus_item(idt, ai[ii][0]);
            }
        }

        qry = "DELETE FROM beli WHERE idbeli=?";
        x = koneksi.updateData(nmDb.dbname(), qry, idt);

        //ACC
        acc.hapus(idt, namauser);

        return x;
    }

    /**
     * Any status other than selesai removes the Acc entry, so reopening a finished purchase undoes
     * its posting.
     */
    public int status(String idt, String sts, String namauser) throws SQLException, ClassNotFoundException {
        qry = "UPDATE beli SET status=? WHERE idbeli=?";
        x = koneksi.updateData(nmDb.dbname(), qry, sts, idt);

        //ACC
        if (sts.equals("selesai")) {
            String[] p = detail(idt);
            String ket = "Pembelian : No." + p[0] + "/ Tgl." + p[2] + "/ " + p[3];
            // Posts with the fixed codes 70 and K and the description built above. p[4] is the
            // dotted total, so 1.250.000 is passed as 1250000.
            acc.tambah(idt, "70", "K", ket, p[4].replace(".", ""), namauser);
        } else {
            acc.hapus(idt, namauser);
        }

        return x;
    }

}
