/*
 * Writes and reads rows of the acckas and acchutang tables by building SQL text and running it
 * through connDb against the database named by nmDb. doPost picks tambah, ganti or hapus from the
 * request's tomb parameter and logs each action through History. List methods first run a count
 * query to size a String array, then run the matching SELECT to fill it. Totals are summed and
 * formatted by the database with to_char and returned as text. The fields x, hsl and qry are
 * shared by all methods and overwritten on each call, so the last result and the last query stay
 * set between calls.
 */
package obtatia.xpos;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import obtatia.db.connDb;
import obtatia.db.table.History;

public class Acc {
    /**
     * Supplies the database name, through dbname(), that every query and every history entry in
     * this class uses.
     */
    nmDb nmDb = new nmDb();
    /**
     * Runs the built SQL: updateData for writes, returning an int, and listData for reads,
     * returning a ResultSet.
     */
    connDb koneksi = new connDb();
    /**
     * Receives one log line for each action that doPost handles.
     */
    History his = new History();

    /**
     * Last int result of any method; doPost returns it unchanged when tomb matches no action, so a
     * value left by an earlier call can come back.
     */
    int x = 0;
    /**
     * Last text result, set by jumlahnilai, jumlahnilaiHutang and updateDb.
     */
    String hsl="";
    String hket="";
    /**
     * Holds the SQL being built; each query method overwrites it, and SqlWhereDate writes it too,
     * so its content only matters right after the assignment that uses it.
     */
    String qry = "";

    public static void main(String[] args) {
        System.out.println("ObtaTia");
    }

    // Doubles single quotes so a value cannot break out of an SQL string literal
    private static String sqlStr(String s) {
        // Null passes through unchanged; concatenated into a query, it becomes the text null
        // inside the quotes.
        return s == null ? null : s.replace("'", "''");
    }

    public int doPost(HttpServletRequest request, String namauser)
			throws ServletException, SQLException, ClassNotFoundException {
		try {
                    // tomb selects the action; idt is the row id, and a blank idt makes tambah
                    // have the database generate one.
                    String tomb = request.getParameter("tomb");
                    String idt = request.getParameter("idt");
                    String akun = request.getParameter("akun");
                    String ket = request.getParameter("ket");
                    // nil is the amount as typed; tambah and ganti remove its dots before storing
                    // it.
                    String nil = request.getParameter("nil");
                 
                    // Without tomb nothing runs and x keeps its previous value. Any exception is
                    // caught below, and x is returned as 0.
                    if (tomb != null) {
			if (tomb.equals("tambah")) {
				// The side passed to tambah comes from the account code alone, through
				// tambahAkunJenis; for example akun 70 gives K and akun 55 gives D.
				x = this.tambah(idt,akun,this.tambahAkunJenis(akun),ket,nil,namauser);
                                String hket= "<b>ACC-tambah:</b> : "+akun+"/"+ket+"/"+nil;
                                // The log entry is written only after tambah returns; if logging
                                // throws, the catch below still returns 0 even though the row was
                                // already inserted.
                                his.tambah(nmDb.dbname(), hket, namauser);
			} else if (tomb.equals("ganti")) {
				// ganti gets the same side from tambahAkunJenis and then derives jenisakun from it
				// through AkunJenis.
				x = this.ganti(idt,akun,this.tambahAkunJenis(akun),ket,nil,namauser);
                                String hket= "<b>ACC-ganti:</b> : "+akun+"/"+ket+"/"+nil;
                                his.tambah(nmDb.dbname(), hket, namauser);
			} else if (tomb.equals("hapus")) {
                            // Deletion uses only idt; akun, ket and nil appear only in the log
                            // line, and show as null there when the request does not send them.
                            x = this.hapus(idt,namauser);
                            String hket= "<b>ACC-hapus:</b> : "+akun+"/"+ket+"/"+nil;
                            his.tambah(nmDb.dbname(), hket, namauser);
			}
                     }
		} catch(Exception e) {
			System.out.println("Cannot Execute Properly");
			x = 0;
		}
		return x;
	}

    /**
     * Maps an account code to the side D or K stored with a new entry: codes 70, 75, 80 and 85
     * give K, and every other code, 55 included, gives D. A null akun makes the switch throw
     * NullPointerException, which doPost catches.
     */
    public String tambahAkunJenis(String akun) {
        String jns="";
        
        switch (akun) {
            case "55":
                jns="D";
                break;
            case "70":
                // Akun 65=Penjualan, 70=Pembelian
                jns="K";
                break;
            case "75":
                // Akun 75=Pengeluaran
                jns="K";
                break;
            case "80":
                // Akun 80=Pengeluaran
                jns="K";
                break;
            case "85":
                // Akun 85=Pengeluaran
                jns="K";
                break;
            default:
                jns="D";
                break;
        }
        return jns;
    }

     // Normal balance Jenis
    public String AkunJenis(String akn, String j) {
        String jns="";
        // Joins code and side with a hyphen as the lookup key, so akun 70 with side K becomes
        // "70-K", which maps to D.
        String akun = akn+"-"+j;
        switch (akun) {
            // Codes 35, 70, 75, 80 and 85 flip the side, while 55 and 65 keep it; any other pair
            // falls to D. Chained with tambahAkunJenis, akun 75 gets side K and then jenisakun D.
            case "35-D":
                jns = "K";
                break;
            case "35-K":
                jns = "D";
                break;
            case "55-D":
                jns = "D";
                break;
            case "55-K":
                jns = "K";
                break;
            case "65-D":
                jns = "D";
                break;
            case "65-K":
                jns = "K";
                break;
            case "70-D":
                jns = "K";
                break;
            case "70-K":
                jns = "D";
                break;
            case "75-D":
                jns = "K";
                break;
            case "75-K":
                jns = "D";
                break;
            case "80-D":
                jns = "K";
                break;
            case "80-K":
                jns = "D";
                break;
            case "85-D":
                jns = "K";
                break;
            case "85-K":
                jns = "D";
                break;
            default:
                jns="D";
                break;
        }
        return jns;
    }
    
    
    /**
     * Inserts one acckas row dated today, writes jenis into both jenis and jenisakun, and returns
     * the result of updateData. petugas is looked up from profil by the user's name, and the
     * subquery gives NULL when no profile matches. A null ida or nilai throws NullPointerException
     * at the equals or replace call.
     */
    public int tambah(String ida, String akun, String jenis,
            String ket, String nilai, String namauser)
			throws SQLException, ClassNotFoundException {
        // A blank id lets the database build idtbl from the current timestamp as a 12-digit
        // string, two digits each for year, month, day, hour, minute and second.
        if(ida.equals("")) {
            // Every dot is removed from nilai first, so "1.250.000" is stored as "1250000".
            qry = "INSERT INTO acckas (idtbl, tgl, akun, jenis, " +
                     "keterangan, nilai, petugas, waktu, jenisakun) VALUES " +
                     "(to_char(current_timestamp,'YYMMDDHH24MISS'), " +
                     "CURRENT_DATE, '"+sqlStr(akun)+"', '"+sqlStr(jenis)+"', " +
                     "'"+sqlStr(ket)+"', '"+sqlStr(nilai.replace(".",""))+"', " +
                     "(SELECT nik FROM profil WHERE nama='"+sqlStr(namauser)+"'),current_timestamp, '"+sqlStr(jenis)+"')";
        } else {
            // A supplied id is stored in idtbl as given.
            qry = "INSERT INTO acckas (idtbl, tgl, akun, jenis, " +
                 "keterangan, nilai, petugas, waktu, jenisakun) " +
                 "VALUES ('"+sqlStr(ida)+"', CURRENT_DATE, '"+sqlStr(akun)+"', " +
                 "'"+sqlStr(jenis)+"', '"+sqlStr(ket)+"', '"+sqlStr(nilai.replace(".",""))+"', (SELECT nik FROM profil WHERE nama='"+sqlStr(namauser)+"'),current_timestamp, '"+sqlStr(jenis)+"')";
        }
        
        x = koneksi.updateData(nmDb.dbname(), qry);
        return x;
    }

    /**
     * Same insert as tambah, made into acchutang instead of acckas.
     */
    public int tambahHutang(String ida, String akun, String jenis,
            String ket, String nilai, String namauser)
			throws SQLException, ClassNotFoundException {
        if(ida.equals("")) {
            qry = "INSERT INTO acchutang (idtbl, tgl, akun, jenis, " +
                     "keterangan, nilai, petugas, waktu, jenisakun) VALUES " +
                     "(to_char(current_timestamp,'YYMMDDHH24MISS'), " +
                     "CURRENT_DATE, '"+sqlStr(akun)+"', '"+sqlStr(jenis)+"', " +
                     "'"+sqlStr(ket)+"', '"+sqlStr(nilai.replace(".",""))+"', " +
                     "(SELECT nik FROM profil WHERE nama='"+sqlStr(namauser)+"'),current_timestamp, '"+sqlStr(jenis)+"')";
        } else {
            qry = "INSERT INTO acchutang (idtbl, tgl, akun, jenis, " +
                 "keterangan, nilai, petugas, waktu, jenisakun) " +
                 "VALUES ('"+sqlStr(ida)+"', CURRENT_DATE, '"+sqlStr(akun)+"', " +
                 "'"+sqlStr(jenis)+"', '"+sqlStr(ket)+"', '"+sqlStr(nilai.replace(".",""))+"', (SELECT nik FROM profil WHERE nama='"+sqlStr(namauser)+"'),current_timestamp, '"+sqlStr(jenis)+"')";
        }
        
        x = koneksi.updateData(nmDb.dbname(), qry);
        return x;
    }

    /**
     * Sets akun, jenis, jenisakun, keterangan, nilai and petugas on the acckas rows whose idtbl
     * equals ida, stamps waktu anew and leaves tgl as it was. Unlike tambah, jenisakun comes from
     * AkunJenis rather than copying jenis; that value is not quoted, as AkunJenis only returns D
     * or K.
     */
    public int ganti(String ida, String akun, String jenis,
            String ket, String nilai, String namauser)
			throws SQLException, ClassNotFoundException {
        qry = "UPDATE acckas SET akun='"+sqlStr(akun)+"', "
                + "jenis='"+sqlStr(jenis)+"', "
                + "jenisakun='"+AkunJenis(akun,jenis)+"', "
                + "keterangan='"+sqlStr(ket)+"', "
                + "nilai='"+sqlStr(nilai.replace(".",""))+"', "
                + "petugas=(SELECT nik FROM profil WHERE nama='"+sqlStr(namauser)+"'), "
                + "waktu=current_timestamp "
                + "WHERE idtbl='"+sqlStr(ida)+"'";
        x = koneksi.updateData(nmDb.dbname(), qry);
        return x;
    }

    /**
     * Deletes every acckas row whose idtbl equals ida.
     */
    public int hapus(String ida, String namauser)
			throws SQLException, ClassNotFoundException {
        qry = "DELETE FROM acckas WHERE idtbl='"+sqlStr(ida)+"'";
        x = koneksi.updateData(nmDb.dbname(), qry);
        return x;
    }
    
    /**
     * Deletes from acchutang by idtbl in the same way.
     */
    public int hapusHutang(String ida, String namauser)
			throws SQLException, ClassNotFoundException {
        qry = "DELETE FROM acchutang WHERE idtbl='"+sqlStr(ida)+"'";
        x = koneksi.updateData(nmDb.dbname(), qry);
        return x;
    }

    /**
     * Counts the accakun rows; listAkun sizes its array from this count.
     */
    public int jumlahAkun() throws SQLException, ClassNotFoundException {
        qry = "SELECT COUNT(*) FROM accakun";
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		rset.next();
		x = rset.getInt(1);
		return x;
    }
    
    /**
     * Returns one row per accakun row, holding idakun and akun and sorted by akun descending; the
     * array length comes from the separate count query run first.
     */
    public String[][] listAkun()
            throws SQLException, ClassNotFoundException {
        String[][] lic = null;
        String[] lic1 = null;
        int in =0;

        lic = new String[jumlahAkun()][2];
        qry = "SELECT idakun, akun FROM accakun ORDER BY akun desc";
                
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
        // Each new row array replaces the placeholder at index in; a count of zero gives an empty
        // array.
        while(rset.next()) {
            lic1 = new String[] {
                rset.getString(1),rset.getString(2)};
            lic[in] = lic1;
            in++;
        }
        return lic;
    }

    /**
     * Builds the filter on tgl, where tg "0" matches the whole month bl of year th. If any part is
     * null the filter is TRUE, every date. It overwrites the shared qry field, but callers only use
     * its return value, which is evaluated before they assign their own query.
     */
    public String SqlWhereDate(String tg, String bl, String th) {
         // Each part is quoted as a text literal and compared with the numeric extract result, so
         // "03" matches month 3 just as "3" does.
         if (tg != null && bl != null && th != null) {
            if (tg.equals("0")) {
                qry = "extract(YEAR FROM tgl)='"+sqlStr(th)+"' AND extract(MONTH FROM tgl)='"+sqlStr(bl)+"'";
            } else {
                qry = "extract(YEAR FROM tgl)='"+sqlStr(th)+"' AND extract(MONTH FROM tgl)='"+sqlStr(bl)+"' AND extract(DAY FROM tgl)='"+sqlStr(tg)+"'";
            }
        } else {
            qry = "TRUE";
        }
        return qry;
    }

    /**
     * Counts acchutang rows for the date filter; akun "09" drops the account condition so that all
     * accounts are counted.
     */
    public int jumlahHutang(String tg, String bl, String th, String akun)
            throws SQLException, ClassNotFoundException {
        if(akun.equals("09")) {
            qry = "SELECT COUNT(*) FROM acchutang WHERE "+
                    SqlWhereDate(tg,bl,th);
        } else {
            qry = "SELECT COUNT(*) FROM acchutang WHERE akun='"+sqlStr(akun)+"' AND "+
                    SqlWhereDate(tg,bl,th);
        }
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		rset.next();
		x = rset.getInt(1);
		return x;
    }

    /**
     * Lists the acchutang rows that match the filter, ordered by tgl then waktu, with the array
     * sized by jumlahHutang. Each row holds id, the date as DD/MM/YYYY and again as MM/DD/YYYY,
     * akun, jenis, keterangan, petugas, nilai with comma groups, and jenisakun.
     */
    public String[][] listHutang(String tg, String bl, String th, String akun)
            throws SQLException, ClassNotFoundException {
        String[][] lic = null;
        String[] lic1 = null;
        int in =0;

        lic = new String[jumlahHutang(tg,bl,th,akun)][8];

        if(akun.equals("09")) {
            qry = "SELECT idtbl, to_char(tgl,'DD/MM/YYYY'), to_char(tgl,'MM/DD/YYYY'), " +
                "akun, jenis, " +
                    "keterangan, petugas, to_char(nilai,'999,999,999,999,999'), " +
                    "jenisakun FROM acchutang " +
                    "WHERE "+SqlWhereDate(tg,bl,th)+" ORDER BY tgl, waktu";
        } else {
            qry = "SELECT idtbl, to_char(tgl,'DD/MM/YYYY'), to_char(tgl,'MM/DD/YYYY'), " +
                "akun, jenis, " +
                    "keterangan, petugas, to_char(nilai,'999,999,999,999,999'), " +
                    "jenisakun FROM acchutang " +
                    "WHERE akun='"+sqlStr(akun)+"' AND "+SqlWhereDate(tg,bl,th)+" ORDER BY tgl, waktu";
        }
                
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
        while(rset.next()) {
            // The nine-value array replaces the eight-slot row allocated above, so each returned
            // row has length nine.
            lic1 = new String[] {
                rset.getString(1),rset.getString(2),rset.getString(3),
                rset.getString(4),rset.getString(5),rset.getString(6),
                rset.getString(7),rset.getString(8),rset.getString(9)};
            lic[in] = lic1;
            in++;
        }
        return lic;
    }

    /**
     * Returns the D total minus the K total of acchutang for the filter, as text; COALESCE makes a
     * side with no rows count as 0.
     */
    public String jumlahnilaiHutang(String tg, String bl, String th, String akun)
			throws SQLException, ClassNotFoundException {
        if(akun.equals("09")) {
            qry = "SELECT to_char((SELECT COALESCE(SUM(nilai),'0') FROM acchutang " +
                        "WHERE "+SqlWhereDate(tg,bl,th)+" AND jenis='D')-(SELECT COALESCE(SUM(nilai),'0') FROM acchutang " +
                        "WHERE "+SqlWhereDate(tg,bl,th)+" AND jenis='K'),'999,999,999,999,999')";
        } else {
            qry = "SELECT to_char((SELECT COALESCE(SUM(nilai),'0') FROM acchutang " +
                        "WHERE akun='"+sqlStr(akun)+"' AND "+SqlWhereDate(tg,bl,th)+" AND jenis='D')-(SELECT COALESCE(SUM(nilai),'0') FROM acchutang " +
                        "WHERE akun='"+sqlStr(akun)+"' AND "+SqlWhereDate(tg,bl,th)+" AND jenis='K'),'999,999,999,999,999')";
        }
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		rset.next();
		// trim removes the leading padding that to_char adds, so D 1500000 and K 250000 give
		// "1,250,000".
		hsl = rset.getString(1).trim();
		return hsl;
    }
    

    /**
     * Same count as jumlahHutang, taken over acckas.
     */
    public int jumlah(String tg, String bl, String th, String akun)
            throws SQLException, ClassNotFoundException {
        if(akun.equals("09")) {
            qry = "SELECT COUNT(*) FROM acckas WHERE "+
                    SqlWhereDate(tg,bl,th);
        } else {
            qry = "SELECT COUNT(*) FROM acckas WHERE akun='"+sqlStr(akun)+"' AND "+
                    SqlWhereDate(tg,bl,th);
        }
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		rset.next();
		x = rset.getInt(1);
		return x;
    }

    /**
     * Same listing and nine-value rows as listHutang, read from acckas and sized by jumlah.
     */
    public String[][] list(String tg, String bl, String th, String akun)
            throws SQLException, ClassNotFoundException {
        String[][] lic = null;
        String[] lic1 = null;
        int in =0;

        lic = new String[jumlah(tg,bl,th,akun)][8];

        if(akun.equals("09")) {
            qry = "SELECT idtbl, to_char(tgl,'DD/MM/YYYY'), to_char(tgl,'MM/DD/YYYY'), " +
                "akun, jenis, " +
                    "keterangan, petugas, to_char(nilai,'999,999,999,999,999'), " +
                    "jenisakun FROM acckas " +
                    "WHERE "+SqlWhereDate(tg,bl,th)+" ORDER BY tgl, waktu";
        } else {
            qry = "SELECT idtbl, to_char(tgl,'DD/MM/YYYY'), to_char(tgl,'MM/DD/YYYY'), " +
                "akun, jenis, " +
                    "keterangan, petugas, to_char(nilai,'999,999,999,999,999'), " +
                    "jenisakun FROM acckas " +
                    "WHERE akun='"+sqlStr(akun)+"' AND "+SqlWhereDate(tg,bl,th)+" ORDER BY tgl, waktu";
        }
                
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
        while(rset.next()) {
            lic1 = new String[] {
                rset.getString(1),rset.getString(2),rset.getString(3),
                rset.getString(4),rset.getString(5),rset.getString(6),
                rset.getString(7),rset.getString(8),rset.getString(9)};
            lic[in] = lic1;
            in++;
        }
        return lic;
    }

    /**
     * Same D-minus-K total as jumlahnilaiHutang, taken over acckas.
     */
    public String jumlahnilai(String tg, String bl, String th, String akun)
			throws SQLException, ClassNotFoundException {
        if(akun.equals("09")) {
            qry = "SELECT to_char((SELECT COALESCE(SUM(nilai),'0') FROM acckas " +
                        "WHERE "+SqlWhereDate(tg,bl,th)+" AND jenis='D')-(SELECT COALESCE(SUM(nilai),'0') FROM acckas " +
                        "WHERE "+SqlWhereDate(tg,bl,th)+" AND jenis='K'),'999,999,999,999,999')";
        } else {
            qry = "SELECT to_char((SELECT COALESCE(SUM(nilai),'0') FROM acckas " +
                        "WHERE akun='"+sqlStr(akun)+"' AND "+SqlWhereDate(tg,bl,th)+" AND jenis='D')-(SELECT COALESCE(SUM(nilai),'0') FROM acckas " +
                        "WHERE akun='"+sqlStr(akun)+"' AND "+SqlWhereDate(tg,bl,th)+" AND jenis='K'),'999,999,999,999,999')";
        }
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		rset.next();
		hsl = rset.getString(1).trim();
		return hsl;
    }

    /**
     * Returns the D total and the K total of acckas for the filter, across all accounts, as two
     * strings.
     */
    public String[] jumlahnilaiDK(String tg, String bl, String th)
			throws SQLException, ClassNotFoundException {
        String[] lic = null;

        qry = "SELECT to_char((SELECT COALESCE(SUM(nilai),'0') FROM acckas WHERE "+
            SqlWhereDate(tg,bl,th)+" AND jenis='D'),'999,999,999,999,999')," +
            " to_char((SELECT COALESCE(SUM(nilai),'0') FROM acckas WHERE "+
            SqlWhereDate(tg,bl,th)+" AND jenis='K'),'999,999,999,999,999')";
        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
		rset.next();
        // Commas become dots, so 1250000 is returned as "1.250.000", the dotted form from which
        // tambah strips the dots on input.
        lic = new String[] {
            rset.getString(1).replace(",",".").trim(),
            rset.getString(2).replace(",",".").trim()};
		return lic;
    }

    /**
     * Computes ten figures for the filter in a single query: the D total of account 65, the K
     * totals of accounts 70, 75, 80 and 85, and stock value as stokstand*hargabeli summed over all
     * produk rows with no date filter. From these it derives the 75+80+85 subtotal, that subtotal
     * plus 70, account 65 minus that total, and account 65 plus stock minus that total.
     */
    public String[] RugiLaba(String tg, String bl, String th)
			throws SQLException, ClassNotFoundException {
        String[] lic = null;

        // With 65=10,000,000, 70=6,000,000, 75=1,000,000, 80=500,000, 85=1,500,000 and stock
        // 2,000,000, positions seven to ten read 3,000,000, 9,000,000, 1,000,000 and 3,000,000.
        qry = "SELECT to_char(penjualan,'999,999,999,999,999'), to_char(pembelian,'999,999,999,999,999'), "
                +"to_char(pengeluaran,'999,999,999,999,999'), to_char(pengeluarantenaga,'999,999,999,999,999'), "
                +"to_char(pengeluarangaji,'999,999,999,999,999'), "
                +"to_char(produk,'999,999,999,999,999'), "
                +"to_char((pengeluaran + pengeluarantenaga + pengeluarangaji),'999,999,999,999,999') AS jumlahpengeluaran, "
                +"to_char((pembelian + pengeluaran + pengeluarantenaga + pengeluarangaji),'999,999,999,999,999') AS totalpengeluaran, "
                +"to_char((penjualan - (pembelian + pengeluaran + pengeluarantenaga + pengeluarangaji)),'999,999,999,999,999') AS labakotor, "
                +"to_char(((penjualan + produk)- (pembelian + pengeluaran + pengeluarantenaga + pengeluarangaji)),'999,999,999,999,999') AS laba "
                +"FROM ( "
                +"SELECT (SELECT COALESCE(SUM(nilai),'0') FROM acckas WHERE akun='65' AND "+SqlWhereDate(tg,bl,th)+" AND jenis='D') AS penjualan, "
                +"(SELECT COALESCE(SUM(nilai),'0') FROM acckas WHERE akun='70' AND "+SqlWhereDate(tg,bl,th)+" AND jenis='K') AS pembelian, "
                +"(SELECT COALESCE(SUM(nilai),'0') FROM acckas WHERE akun='75' AND "+SqlWhereDate(tg,bl,th)+" AND jenis='K') AS pengeluaran, "
                +"(SELECT COALESCE(SUM(nilai),'0') FROM acckas WHERE akun='80' AND "+SqlWhereDate(tg,bl,th)+" AND jenis='K') AS pengeluarantenaga, "
                +"(SELECT COALESCE(SUM(nilai),'0') FROM acckas WHERE akun='85' AND "+SqlWhereDate(tg,bl,th)+" AND jenis='K') AS pengeluarangaji, "
                +"(SELECT COALESCE(SUM(stokstand*hargabeli),'0') FROM produk) AS produk "
                +") "+
                "a ";

        ResultSet rset = koneksi.listData(nmDb.dbname(), qry);
        rset.next();
        // Commas become dots and padding is trimmed, so the array holds ten dot-grouped strings in
        // select order.
        lic = new String[] {
            rset.getString(1).replace(",",".").trim(),
            rset.getString(2).replace(",",".").trim(),
            rset.getString(3).replace(",",".").trim(),
            rset.getString(4).replace(",",".").trim(),
            rset.getString(5).replace(",",".").trim(),
            rset.getString(6).replace(",",".").trim(),
            rset.getString(7).replace(",",".").trim(),
            rset.getString(8).replace(",",".").trim(),
            rset.getString(9).replace(",",".").trim(),
            rset.getString(10).replace(",",".").trim()};
        return lic;
    }

    /**
     * Copies jenis into jenisakun on acckas rows where jenisakun is null, leaving rows of account
     * 35 as they are, then returns a fixed label.
     */
    public String updateDb()
            throws SQLException, ClassNotFoundException {
        
       qry = "UPDATE acckas SET jenisakun=jenis WHERE jenisakun is null AND akun !='35'";
       koneksi.updateData0(nmDb.dbname(), qry);
       
        hsl = "ObtaTia";
        return hsl;
    }
}
