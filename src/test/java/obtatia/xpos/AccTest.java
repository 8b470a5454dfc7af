/*
 * Exercises the cash and debt books through Acc directly, with forms built by Uji.req and posted
 * as Uji.USER. Entries are added with the tambah helper and read back through list, jumlahnilai,
 * jumlahnilaiDK and RugiLaba for today's month and year. A day of "0" is passed alongside today's
 * day, and the account code "09" returns entries of every account. Amounts go in with dot grouping
 * and come back with comma grouping from list and jumlahnilai, but with dots from jumlahnilaiDK
 * and RugiLaba.
 */
package obtatia.xpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;

public class AccTest {
	Acc acc = new Acc();
	/**
	 * Today's day, month and year as text, used to filter the entries just added.
	 */
	String tg = "" + LocalDate.now().getDayOfMonth(), bl = "" + LocalDate.now().getMonthValue(), th = "" + LocalDate.now().getYear();

	@Before
	public void setUp() throws Exception {
		Uji.kosongkan();
	}

	static void tambah(String akun, String ket, String nil) throws Exception {
		// An empty idt makes the post add a new entry rather than change one.
		new Acc().doPost(Uji.req("tomb", "tambah", "idt", "", "akun", akun, "ket", ket, "nil", nil), Uji.USER);
	}

	@Test
	public void cashEntryAddedChangedAndDeletedWithSideFromAccount() throws Exception {
		// Seven accounts are offered; the last assertion shows how each code maps to D or K.
		assertEquals(7, acc.listAkun().length);
		tambah("75", "Listrik", "250.000");
		String[] k = acc.list("0", bl, th, "09")[0];
		// Fields 3, 4, 5 and 7 are account, side, note and amount, and k[8] also reads K here. The
		// posted "250.000" is taken as 250000 and listed as "250,000", with padding removed by
		// trim.
		assertEquals("75|K|Listrik|250,000|K", k[3] + "|" + k[4] + "|" + k[5] + "|" + k[7].trim() + "|" + k[8]);
		// Moving the entry to account 65 flips its side to D and keeps its id.
		acc.doPost(Uji.req("tomb", "ganti", "idt", k[0], "akun", "65", "ket", "Jasa", "nil", "300000"), Uji.USER);
		k = acc.list("0", bl, th, "09")[0];
		assertEquals("65|D|Jasa|300,000", k[3] + "|" + k[4] + "|" + k[5] + "|" + k[7].trim());
		acc.doPost(Uji.req("tomb", "hapus", "idt", k[0]), Uji.USER);
		assertEquals(0, acc.list("0", bl, th, "09").length);
		// Accounts 35, 55 and 65 are debit; 70, 75, 80 and 85 are credit.
		assertEquals("D|D|D|K|K|K|K", acc.tambahAkunJenis("35") + "|" + acc.tambahAkunJenis("55") + "|" + acc.tambahAkunJenis("65") + "|"
				+ acc.tambahAkunJenis("70") + "|" + acc.tambahAkunJenis("75") + "|" + acc.tambahAkunJenis("80") + "|" + acc.tambahAkunJenis("85"));
	}

	@Test
	public void listAndBalanceByDayMonthAndAccount() throws Exception {
		tambah("65", "Jual", "1.000.000");
		tambah("75", "Listrik", "300.000");
		tambah("85", "Gaji", "200.000");
		tambah("75", "Bulan lalu", "999");
		// Moves one entry into last month; RETURNING 1 gives the update a single value for
		// Uji.satu to read.
		Uji.satu("UPDATE acckas SET tgl = tgl - interval '1 month' WHERE keterangan='Bulan lalu' RETURNING 1");
		// Only the three entries from this month remain, both for day "0" and for today.
		assertEquals(3, acc.list("0", bl, th, "09").length);
		assertEquals(3, acc.list(tg, bl, th, "09").length);
		assertEquals(1, acc.list("0", bl, th, "75").length);
		// Debits minus credits: 1,000,000 − 300,000 − 200,000 = 500,000. For account 75 today only
		// the 300,000 credit counts, hence the minus.
		assertEquals("500,000", acc.jumlahnilai("0", bl, th, "09"));
		assertEquals("-300,000", acc.jumlahnilai(tg, bl, th, "75"));
		// Debit and credit totals kept apart: 1.000.000, and 300.000 + 200.000 = 500.000.
		assertArrayEquals(new String[] {"1.000.000", "500.000"}, acc.jumlahnilaiDK("0", bl, th));
	}

	@Test
	public void profitAndLossForMonthWithSeveralAccounts() throws Exception {
		tambah("65", "Jual", "10.000.000");
		tambah("70", "Beli", "6.000.000");
		tambah("75", "Listrik", "1.000.000");
		tambah("80", "Tukang", "300.000");
		tambah("85", "Gaji", "200.000");
		String idp = Uji.produk("8991", "Lampu", "30", "0");
		Uji.satu("UPDATE produk SET hargabeli=100000 WHERE idproduk='" + idp + "' RETURNING 1");
		// The figures fit: stock 30 × 100000 = 3.000.000; expenses 1.000.000 + 300.000 + 200.000 =
		// 1.500.000; purchases plus expenses 7.500.000; sales minus that 2.500.000; and that plus
		// the stock value 5.500.000.
		assertArrayEquals(new String[] {"10.000.000", "6.000.000", "1.000.000", "300.000", "200.000", "3.000.000", "1.500.000", "7.500.000", "2.500.000", "5.500.000"},
				acc.RugiLaba("0", bl, th));
	}

	@Test
	public void profitAndLossWithoutProducts() throws Exception {
		tambah("65", "Jual", "1.000");
		String[] r = acc.RugiLaba("0", bl, th);
		// With no product there is no stock value, so the last figure equals the sales of 1.000.
		assertEquals("0|1.000", r[5] + "|" + r[9]);
	}

	@Test
	public void debtBookListAndBalance() throws Exception {
		// Both rows go to account 35: 100.000 on D, then 40.000 on K.
		acc.tambahHutang("K1", "35", "D", "Konsinyasi", "100.000", Uji.USER);
		acc.tambahHutang("B1", "35", "K", "Bayar", "40.000", Uji.USER);
		assertEquals(2, acc.listHutang("0", bl, th, "09").length);
		// Row 1 is the second entry, whose note sits at index 5.
		assertEquals("Bayar", acc.listHutang(tg, bl, th, "35")[1][5]);
		// The balance is 100,000 − 40,000.
		assertEquals("60,000", acc.jumlahnilaiHutang("0", bl, th, "35"));
	}

	@Test
	public void updateDbFillsJenisakunExceptAccount35() throws Exception {
		// The rows are inserted directly with jenisakun left unset, so updateDb has to fill it.
		Uji.satu("INSERT INTO acckas (idtbl, tgl, akun, jenis, nilai) VALUES ('A', CURRENT_DATE, '75', 'K', 1), ('B', CURRENT_DATE, '35', 'K', 1) RETURNING 1");
		acc.updateDb();
		// Only A gets a value, K for account 75, while B on account 35 stays null.
		assertEquals("A:K", Uji.satu("SELECT string_agg(idtbl||':'||COALESCE(jenisakun,'-'), ',' ORDER BY idtbl) FROM acckas WHERE jenisakun IS NOT NULL"));
		assertEquals("-", Uji.satu("SELECT COALESCE(jenisakun,'-') FROM acckas WHERE idtbl='B'"));
	}
}
