/*
 * Stores consignment purchases in three tables: a header in konsinyasi, product lines in
 * konsinyasiproduk and payments in konsinyasibayar. Reads return String arrays for display, and
 * changes go through doPost, which picks an action from the "tomb" request parameter and writes a
 * History entry after it. Each list method first runs a COUNT query with the same filter to size
 * its array, then fills it row by row. Adding or removing an item also changes product stock and
 * purchase-price history, then recomputes the header totals. Status and payment changes post
 * entries through Acc, and the fields x, hsl and qry are scratch values that nearly every call
 * overwrites.
 */
package obtatia.xpos;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import obtatia.db.connDb;
import obtatia.db.table.History;

public class TransaksiKonsinyasi {
    nmDb nmDb = new nmDb();
    Acc acc = new Acc();
    connDb koneksi = new connDb();
    History his = new History();
    int x = 0;
    String hsl = "";
    String hket = "";
    String qry = "";

    public static void main (String[] args) {
        System.out.println("ObtaTia");
    }

    /**
     * Uses the same filter as list: if both year and month are given, it matches tgl in that
     * month; if either is null, it matches every header whose status is not 'lunas', with a null
     * status counted as 'proses'.
     */
    public int list_jumlah(String th, String bl) throws SQLException, ClassNotFoundException {
        if (th != null && bl != null) {
            qry = "SELECT COUNT(*) FROM konsinyasi WHERE extract(YEAR FROM tgl)='"+th+"' AND extract(MONTH FROM tgl)='"+bl+"'";
        } else {
            qry = "SELECT COUNT(*) FROM konsinyasi WHERE COALESCE(status,'proses') != 'lunas'";
        }
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
        rset.next();
        x = rset.getInt(1);
        return x;
    }

    public String[][] list(String th, String bl) throws SQLException, ClassNotFoundException{
        // The array size comes from list_jumlah, so the two queries must keep matching WHERE
        // clauses or the rows and slots will disagree.
        String[][] lic = new String[list_jumlah(th, bl)][8];
        String[] lic1 = null;
        int in = 0;

        String qry1 = "";
        if (th != null && bl != null) {
            qry1 = "extract(YEAR FROM tgl)='"+th+"' AND extract(MONTH FROM tgl)='"+bl+"'";
        } else {
            qry1 = "COALESCE(konsinyasi.status,'proses') != 'lunas'";
        }
        // The columns are the id, nom, tgl formatted as DD/MM/YYYY and as MM/DD/YYYY, the supplier
        // name, the total with group separators, and the status.
        qry = "SELECT idkonsinyasi, nom, to_char(tgl,'DD/MM/YYYY'), to_char(tgl,'MM/DD/YYYY'), suplier.nama, to_char(COALESCE(jumlah,'0'),'999,999,999,999,999'), COALESCE(konsinyasi.status,'proses') FROM konsinyasi INNER JOIN suplier ON konsinyasi.suplier=suplier.idsuplier WHERE "+qry1+" ORDER BY waktu";
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);

        while (rset.next()) {
          // Commas in the total become dots and the padding from to_char is trimmed, so "
          // 1,250,000" becomes "1.250.000". The eighth slot is the paid sum from jumlahBayar,
          // which costs one extra query per row.
          lic1 = new String[]{rset.getString(1), rset.getString(2), rset.getString(3), rset.getString(4), rset.getString(5), rset.getString(6).replace(",",".").trim(), rset.getString(7), jumlahBayar(rset.getString(1))};
          lic[in] = lic1;
          in++;
        }

      return lic;
    }

    public int list_jumlah_item(String idt) throws SQLException, ClassNotFoundException {
        qry = "SELECT COUNT(*) FROM konsinyasiproduk WHERE konsinyasi=?";
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry, idt);
        rset.next();
        x = rset.getInt(1);
        return x;
    }

    public String[][] list_item(String idt) throws SQLException, ClassNotFoundException{
        // Gives nine columns per item in peringkat order, and formats the unit price and line
        // total the same way as list does.
        String[][] lic = new String[list_jumlah_item(idt)][9];
        String[] lic1 = null;
        int in = 0;
        qry = "SELECT idkonsinyasiproduk, peringkat, produk.idproduk, produk.part_no, produk.ket, satuan, qty, to_char(harga,'999,999,999,999,999'), to_char(jumlahharga,'999,999,999,999,999') FROM konsinyasiproduk INNER JOIN produk ON konsinyasiproduk.produk=produk.idproduk WHERE konsinyasi = ? ORDER BY peringkat";
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry, idt);

        while (rset.next()) {
          lic1 = new String[]{rset.getString(1), rset.getString(2), rset.getString(3), rset.getString(4), rset.getString(5), rset.getString(6), rset.getString(7), rset.getString(8).replace(",",".").trim()
          , rset.getString(9).replace(",",".").trim()};
          lic[in] = lic1;
          in++;
        }

      return lic;
    }

    public int list_jumlah_bayar(String idt) throws SQLException, ClassNotFoundException {
        qry = "SELECT COUNT(*) FROM konsinyasibayar WHERE konsinyasi='"+idt+"'";
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
        rset.next();
        x = rset.getInt(1);
        return x;
    }

    public String[][] list_bayar(String idt) throws SQLException, ClassNotFoundException{
        // Holds one row per payment: the id, the date in both formats and the amount with dot
        // separators.
        String[][] lic = new String[list_jumlah_bayar(idt)][4];
        String[] lic1 = null;
        int in = 0;
        qry = "SELECT idkonsinyasibayar, to_char(tgl,'DD/MM/YYYY'), to_char(tgl,'MM/DD/YYYY'), to_char(harga,'999,999,999,999,999') FROM konsinyasibayar WHERE konsinyasi = '"+idt+"' ORDER BY idkonsinyasibayar";
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);

        while (rset.next()) {
          lic1 = new String[]{rset.getString(1), rset.getString(2), rset.getString(3), rset.getString(4).replace(",",".").trim()};
          lic[in] = lic1;
          in++;
        }
      return lic;
    }

    /**
     * Returns the result of the chosen action. When tomb is null or unknown, it returns whatever x
     * held from an earlier call, and any exception is printed and turned into 0.
     */
    public int doPost(HttpServletRequest request, String namauser) throws ServletException, SQLException, ClassNotFoundException {
    	try{
    	  String tomb=request.getParameter("tomb");
    	  String idt=request.getParameter("idt");
    	  String pdk=request.getParameter("pdk");
    	  String nmp=request.getParameter("nmp");
    	  String qty=request.getParameter("qty");
    	  String hrb=request.getParameter("hrb");
    	  String jml=request.getParameter("jml");
          String nom=request.getParameter("nom");
          String tgl=request.getParameter("tgl");
          String spl=request.getParameter("spl");
          String idti=request.getParameter("idti");
          String sts=request.getParameter("sts");
          String nil=request.getParameter("nil");
          if (tomb != null) {
            if (tomb.equals("submit")) {
                x = tambah(idt,nom,tgl,spl, namauser);
                String hket = "<b>KONSINYASI-tambah:</b> : "+nom+"/"+tgl+"/"+spl;
                his.tambah(nmDb.dbname(), hket, namauser);
            } else if (tomb.equals("konsinyasi")) {
                x = tambah_item(idt,pdk,qty,hrb,jml);
                String hket = "<b>KONSINYASI-tambah-item:</b> : "+idt+"/"+nmp+"/"+qty+"/"+hrb+"/"+jml;
                his.tambah(nmDb.dbname(), hket, namauser);
            }  else if (tomb.equals("hapus-item")) {
                x = hapus_item(idt,idti);
                String hket = "<b>KONSINYASI-hapus-item:</b> : "+idt+"/"+nmp;
                his.tambah(nmDb.dbname(), hket, namauser);
            } else if (tomb.equals("hapus")) {
                x = hapus(idt, namauser);
                String hket = "<b>KONSINYASI-hapus:</b> : "+idt;
                his.tambah(nmDb.dbname(), hket, namauser);
            } else if (tomb.equals("ganti-status")) {
                x = status(idt, sts, namauser);
                String hket = "<b>KONSINYASI-status:</b> : "+idt+"/"+sts;
                his.tambah(nmDb.dbname(), hket, namauser);
            }  else if (tomb.equals("bayar")) {
                x = bayar(tomb, idt, idti, nil, namauser);
                String hket = "<b>KONSINYASI-bayar:</b> : "+idt+"/"+nil;
                his.tambah(nmDb.dbname(), hket, namauser);
            } else if (tomb.equals("hapus-bayar")) {
                // The "hapus-bayar" button calls bayar with ktg "hapus", which takes its delete
                // branch.
                x = bayar("hapus", idt, idti, nil, namauser);
                String hket = "<b>KONSINYASI-hapus-bayar:</b> : "+idt+"/"+nil;
                his.tambah(nmDb.dbname(), hket, namauser);
            }
          }
        }
        catch (Exception e) { System.out.println("Cannot Execute Properly"); x = 0;}
    return x;
    }

    public String idtrans() throws SQLException, ClassNotFoundException {
        // Formats the database clock down to microseconds as two-digit year, month, day, hour,
        // minute, second and six microsecond digits. The 18-digit string becomes the id of item,
        // price-history and payment rows.
        ResultSet rset = koneksi.listData(nmDb.dbname(), "SELECT to_char(current_timestamp,'YYMMDDHH24MISSUS')");
        rset.next();
        hsl = rset.getString(1);
        return hsl;
    }

    public String jumlahBayar (String idt) throws SQLException, ClassNotFoundException {
        // Sums every payment for the header, giving 0 when there are none, and formats it the way
        // list formats totals.
        ResultSet rset = koneksi.listData(nmDb.dbname(), "SELECT to_char(COALESCE(SUM(harga),'0'),'999,999,999,999,999') FROM konsinyasibayar WHERE konsinyasi=?", idt);
        rset.next();
        hsl = rset.getString(1).replace(",",".").trim();
        return hsl;
    }

    public int tambah(String idt, String nom, String tgl, String suplier, String namauser) throws SQLException, ClassNotFoundException {
        // The total starts at '0' until update_jumlah runs, and petugas is the nik of the profil
        // row whose nama equals the logged-in user name.
        qry = "INSERT INTO konsinyasi (idkonsinyasi, nom, tgl, suplier, jumlah, petugas, waktu) VALUES (?, ?, ?, ?, '0', (SELECT nik FROM profil WHERE nama=?), CURRENT_TIMESTAMP)";
        x = koneksi.updateData(nmDb.dbname(), qry, idt, nom, tgl, suplier, namauser);
        return x;
    }

    public String[] detail(String idt) throws SQLException, ClassNotFoundException{
      String[] lic = null;
      // Index map of the result: 0 nom, 1 raw tgl, 2 DD/MM/YYYY, 3 supplier name, 4 total, 5
      // officer name, 6 status, 7 waktu, 8 qty, 9 paid sum, 10 address, 11 phone, 12 balance. The
      // balance is jumlah minus summed payments, and idt is bound twice. status and bayar read
      // slots 0, 2, 3 and 4.
      ResultSet rset = koneksi.listData(nmDb.dbname(),
      "SELECT nom,  tgl, to_char(tgl,'DD/MM/YYYY'),  suplier.nama,  to_char(COALESCE(jumlah,'0'),'999,999,999,999,999'),  profil.nama,  COALESCE(konsinyasi.status,'proses'),  waktu,  COALESCE(qty,'0'),  suplier.alamat, suplier.telp, "+
      "  to_char(COALESCE(jumlah,'0')-"+
      "(SELECT COALESCE(SUM(harga),'0') FROM konsinyasibayar WHERE konsinyasi=?),'999,999,999,999,999')"+
      "  FROM konsinyasi INNER JOIN suplier ON konsinyasi.suplier=suplier.idsuplier INNER JOIN profil ON konsinyasi.petugas=profil.nik WHERE idkonsinyasi=?", idt, idt);
      rset.next();
        lic = new String[]{rset.getString(1), rset.getString(2), rset.getString(3), rset.getString(4), rset.getString(5).replace(",",".").trim(), rset.getString(6), rset.getString(7), rset.getString(8),
        rset.getString(9), jumlahBayar(idt), rset.getString(10), rset.getString(11), rset.getString(12).replace(",",".").trim()};
    return lic;
    }

    public String[] detail_item(String idti) throws SQLException, ClassNotFoundException{
      String[] lic = null;
      // In the result, slot 0 is the header id, slot 2 the product id and slot 6 the quantity;
      // hapus_item reads the last two.
      qry = "SELECT konsinyasi, peringkat, produk.idproduk, produk.part_no, produk.ket, satuan, qty, to_char(harga,'999,999,999,999,999'), to_char(jumlahharga,'999,999,999,999,999') FROM konsinyasiproduk INNER JOIN produk ON konsinyasiproduk.produk=produk.idproduk WHERE idkonsinyasiproduk = ?";
      ResultSet rset = koneksi.listData(nmDb.dbname(), qry, idti);
        rset.next();
        lic = new String[]{rset.getString(1), rset.getString(2), rset.getString(3), rset.getString(4), rset.getString(5), rset.getString(6), rset.getString(7), rset.getString(8).replace(",",".").trim()
        , rset.getString(9).replace(",",".").trim()};
    return lic;
    }

    public String item_jumlah(String idt) throws SQLException, ClassNotFoundException {
        // SUM returns NULL when the header has no items, so this returns null.
        qry = "SELECT SUM(jumlahharga) FROM konsinyasiproduk WHERE konsinyasi=?";
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry, idt);
        rset.next();
        hsl = rset.getString(1);
        return hsl;
    }

    public String item_qty(String idt) throws SQLException, ClassNotFoundException {
        qry = "SELECT SUM(qty) FROM konsinyasiproduk WHERE konsinyasi=?";
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry, idt);
        rset.next();
        hsl = rset.getString(1);
        return hsl;
    }

    public void update_jumlah(String idt) throws SQLException, ClassNotFoundException{
      // Both values are pasted into the SQL text. After the last item is removed, each becomes the
      // text "null", so jumlah and qty turn NULL, which the COALESCE in list and detail reads as
      // 0.
      qry = "UPDATE konsinyasi SET jumlah="+item_jumlah(idt)+", qty="+item_qty(idt)+" WHERE idkonsinyasi= ?";
        koneksi.updateData0(nmDb.dbname(), qry, idt);
    }

    public int tambah_item(String idt, String produk, String qty, String hrb, String jml) throws SQLException, ClassNotFoundException {
        // Strips the dot thousand separators, so "1.500" becomes "1500" before binding.
        qty = qty.replace(".", "");
        hrb = hrb.replace(".", "");
        jml = jml.replace(".", "");
        String idti=idtrans();
        // Runs three statements in one call. peringkat is the current item count plus one; stok
        // grows by qty and hargabeli is set to the unit price. The price-history row reuses idti
        // as its idp, which lets hapus_item delete it by the item id.
        qry = "INSERT INTO konsinyasiproduk (idkonsinyasiproduk, konsinyasi, peringkat, produk, qty, harga, jumlahharga) VALUES (?, ?, (SELECT COUNT(*)+1 FROM konsinyasiproduk WHERE konsinyasi=?), ?, ?, ?, ?); "+
        "UPDATE produk SET stok=stok+?, hargabeli=? WHERE idproduk= ?; "+
        "INSERT INTO produk_hargabeli (idp, produk, harga, waktu) VALUES (?, ?, ?, current_timestamp)";
        // Parameters follow the placeholder order of the three statements: insert item (7), update
        // produk (3), insert history (3).
        x = koneksi.updateData(nmDb.dbname(), qry, idti, idt, idt, produk, qty, hrb, jml, qty, hrb, produk, idti, produk, hrb);
        update_jumlah(idt);
        return x;
    }

    public int hapus_item(String idt, String idti) throws SQLException, ClassNotFoundException  {
        // Reads the item before deleting it, because the stock reversal needs its product and
        // quantity.
        String[] itm = detail_item(idti);
        String pdk = itm[2];
        String qty = itm[6];
        // This reverses the stok increase made in tambah_item, then removes the item and the
        // price-history row that shares its id.
        qry = "UPDATE produk SET stok=stok-"+qty+" WHERE idproduk= '"+pdk+"'; "+
          "DELETE FROM konsinyasiproduk WHERE idkonsinyasiproduk=?; "+
          "DELETE FROM produk_hargabeli WHERE idp=?";
        x = koneksi.updateData(nmDb.dbname(), qry, idti, idti);
        update_jumlah(idt);
        return x;
      }

      public int hapus(String idt, String namauser) throws SQLException, ClassNotFoundException {
        // Removes items one at a time through hapus_item so that each one's stock is reversed
        // before the header row goes.
        if (list_jumlah_item(idt) != 0) {
          String[][] ai=list_item(idt);
          for (int ii=0;ii<ai.length;ii++) {
              hapus_item(idt ,ai[ii][0]);
          }
        }
        qry = "DELETE FROM konsinyasi WHERE idkonsinyasi=?";
        x = koneksi.updateData(nmDb.dbname(), qry, idt);
        acc.hapusHutang(idt, namauser);
        return x;
      }

      public int status(String idt, String sts, String namauser) throws SQLException, ClassNotFoundException  {
          qry = "UPDATE konsinyasi SET status=? WHERE idkonsinyasi=?";
          x = koneksi.updateData(nmDb.dbname(), qry, sts, idt);
          // "selesai" posts a debt entry on account "35", side "D", for the header total with dots
          // removed. "batal" removes the debt, and any other status, including "lunas", only
          // updates the column.
          if (sts.equals("selesai")) {
              String[] p = detail(idt);
              String ket = "Konsinyasi : "+p[0]+"/"+p[2]+"/"+p[3];
              acc.tambahHutang(idt, "35","D",ket,p[4].replace(".",""),namauser);
          } else {
              if (sts.equals("batal")) {
                  acc.hapusHutang(idt, namauser);
              }
          }
          return x;
      }

      public int cekBayar(String idt) throws SQLException, ClassNotFoundException {
          // Counts payments exactly as list_jumlah_bayar does.
          qry = "SELECT COUNT(*) FROM konsinyasibayar WHERE konsinyasi='"+idt+"'";
          ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
          rset.next();
          x = rset.getInt(1);
          return x;
      }

      public int bayar(String ktg, String idt, String idk, String nil, String namauser) throws SQLException, ClassNotFoundException {
          // Read before the payment changes, so p[9] and p[12] hold the values from before this
          // payment; only p[0] to p[4] are used.
          String[] p = detail(idt);
          nil = nil.replace(".","");
          if (ktg.equals("bayar")) {
              // A fresh id replaces any idk passed in, so the caller's idti only matters for
              // deletion.
              idk = idtrans();
              qry = "INSERT INTO konsinyasibayar (idkonsinyasibayar, konsinyasi, tgl, harga) VALUES (?, ?, CURRENT_DATE, ?)";
              x = koneksi.updateData(nmDb.dbname(), qry, idk, idt, nil);
          } else {
              qry = "DELETE FROM konsinyasibayar WHERE idkonsinyasibayar= ?";
              x = koneksi.updateData(nmDb.dbname(), qry, idk);
          }
          if (ktg.equals("bayar")) {
            String ket = "Konsinyasi : "+p[0]+"/"+p[2]+"/"+p[3]+"/"+idk;
            // The ledger and debt entries are keyed by the payment id, which lets the delete
            // branch remove both with the same idk.
            acc.tambah(idk,"35","K",ket,nil,namauser);
            acc.tambahHutang(idk,"35","K",ket,nil,namauser);
            // Compares the total with all payments made so far, including this one. For a total of
            // "1.000.000" after payments of 400000 and 600000, 1000000 >= 1000000 sets status
            // "lunas". Deleting a payment leaves the status unchanged.
            double jml_kon = Double.parseDouble(p[4].replace(".",""));
            double jml_byr = Double.parseDouble(jumlahBayar(idt).replace(".",""));
            if (jml_byr >= jml_kon) {
                status(idt,"lunas", namauser);
            }
          } else {
            acc.hapus(idk, namauser);
            acc.hapusHutang(idk, namauser);
          }
          return x;
      }

  }
