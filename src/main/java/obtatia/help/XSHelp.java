/*
 * Turns numeric strings into display text for Indonesian documents: month names, rupiah amounts in
 * words and dot-grouped numbers. terbilang parses the text, handles zero and the sign itself, and
 * hands the absolute value to kata. kata recurses down from trillions and ends every word group
 * with a space. All three public methods throw NumberFormatException on text that is not a whole
 * number.
 */
package obtatia.help;

public class XSHelp {

	/**
	 * Index 0 is January, so AngkaBulan subtracts one from the month number.
	 */
	static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni",
		"Juli", "Agustus", "September", "Oktober", "November", "Desember"};
	/**
	 * Entries 1 to 11 are single words (Sepuluh, Sebelas), so kata looks numbers below 12 up
	 * directly and builds only 12 to 19 with Belas.
	 */
	static final String[] ANGKA = {"", "Satu", "Dua", "Tiga", "Empat", "Lima",
		"Enam", "Tujuh", "Delapan", "Sembilan", "Sepuluh", "Sebelas"};

	// "01".."12" menjadi nama bulan
	public String AngkaBulan(String bl) {
		// e.g. "03" becomes 3 and index 2, "Maret"; "0" or "13" fall outside the array and throw.
		return BULAN[Integer.parseInt(bl.trim()) - 1];
	}

	// angka rupiah bulat dalam kata, diakhiri spasi: "1500" -> "Seribu Lima Ratus "
	public String terbilang(String angka) {
		long n = Long.parseLong(angka.trim());
		// kata(0) adds no words, so zero has to be spelled out here.
		if (n == 0) return "Nol ";
		if (n < 0) return "Minus " + kata(-n);
		return kata(n);
	}

	String kata(long n) {
		// Each branch takes off its largest group and recurses on the rest, and a remainder of 0
		// adds nothing. Trace 2500000: below a billion, so kata(2) + "Juta " + kata(500000) = "Dua
		// Juta " + kata(500) + "Ribu " = "Dua Juta Lima Ratus Ribu ".
		if (n < 12) return n == 0 ? "" : ANGKA[(int) n] + " ";
		if (n < 20) return kata(n - 10) + "Belas ";
		if (n < 100) return kata(n / 10) + "Puluh " + kata(n % 10);
		// 100 to 199 and 1000 to 1999 use the single words Seratus and Seribu rather than Satu
		// Ratus or Satu Ribu; e.g. 115 gives "Seratus " + kata(15) = "Seratus Lima Belas ".
		if (n < 200) return "Seratus " + kata(n - 100);
		if (n < 1000) return kata(n / 100) + "Ratus " + kata(n % 100);
		if (n < 2000) return "Seribu " + kata(n - 1000);
		if (n < 1000000L) return kata(n / 1000) + "Ribu " + kata(n % 1000);
		if (n < 1000000000L) return kata(n / 1000000L) + "Juta " + kata(n % 1000000L);
		if (n < 1000000000000L) return kata(n / 1000000000L) + "Milyar " + kata(n % 1000000000L);
		return kata(n / 1000000000000L) + "Triliun " + kata(n % 1000000000000L);
	}

	// mengelompokkan angka dengan titik: "2925000" -> "2.925.000"
	public String formatAngka(String angka) {
		// Locale.ROOT groups with commas, which are then swapped for dots; e.g. "-300000" becomes
		// "-300.000".
		return String.format(java.util.Locale.ROOT, "%,d", Long.parseLong(angka.trim())).replace(",", ".");
	}
}
