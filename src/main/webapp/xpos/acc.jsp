<%@ include file="inc.jsp" %>
<%
Acc acc = new Acc();
String hasil = "";
if (post && request.getParameter("updatedb") != null) hasil = acc.updateDb();
else if (post) hasil = "" + acc.doPost(request, namauser);
java.time.LocalDate now = java.time.LocalDate.now();
String tg = request.getParameter("tg"), bl = request.getParameter("bl"), th = request.getParameter("th"), akun = request.getParameter(post ? "fakun" : "akun");
if (tg == null || tg.length() == 0) tg = "0";
if (bl == null || bl.length() == 0) bl = "" + now.getMonthValue();
if (th == null || th.length() == 0) th = "" + now.getYear();
if (akun == null || akun.length() == 0) akun = "09";
String[][] akuns = acc.listAkun();
String f = "?tg=" + tg + "&bl=" + bl + "&th=" + th + "&fakun=" + akun;
%>
<%!
String pilihAkun(String[][] akuns, String dipilih, boolean semua) {
	String s = semua ? "<option value='09'>semua</option>" : "";
	for (String[] a : akuns) s += "<option value='" + a[0] + "'" + (a[0].equals(dipilih) ? " selected" : "") + ">" + a[0] + " " + a[1] + "</option>";
	return s;
}
%>
<%=menu%>
<h2>Buku Kas</h2>
<% if (post) { %><p>Hasil: <%=hasil%></p><% } %>
<form method="get" action="acc.jsp">Tanggal (0 = sebulan) <input name="tg" value="<%=tg%>" size="2"> Bulan <input name="bl" value="<%=bl%>" size="2">
Tahun <input name="th" value="<%=th%>" size="4"> Akun <select name="akun"><%=pilihAkun(akuns, akun, true)%></select> <button>Tampilkan</button></form>
<h3>Tambah</h3>
<form method="post" action="acc.jsp<%=f%>"><input type="hidden" name="tomb" value="tambah"><input type="hidden" name="idt" value="">
Akun <select name="akun"><%=pilihAkun(akuns, "", false)%></select> Keterangan <input name="ket"> Nilai <input name="nil"> <button>Tambah</button></form>
<h3>Kas</h3>
<table border="1"><tr><th>Tanggal</th><th>Akun / Keterangan / Nilai</th><th>Jenis</th><th>Jenis akun</th><th>Petugas</th><th></th></tr>
<% for (String[] k : acc.list(tg, bl, th, akun)) { String nil = k[7].trim().replace(",", ""); %>
<tr><td><%=k[1]%></td>
<td><form method="post" action="acc.jsp<%=f%>"><input type="hidden" name="tomb" value="ganti"><input type="hidden" name="idt" value="<%=k[0]%>">
<select name="akun"><%=pilihAkun(akuns, k[3], false)%></select> <input name="ket" value="<%=v(k[5])%>"> <input name="nil" value="<%=nil%>"> <button>Ganti</button></form></td>
<td><%=k[4]%></td><td><%=v(k[8])%></td><td><%=v(k[6])%></td>
<td><form method="post" action="acc.jsp<%=f%>"><input type="hidden" name="tomb" value="hapus"><input type="hidden" name="idt" value="<%=k[0]%>">
<input type="hidden" name="akun" value="<%=k[3]%>"><input type="hidden" name="ket" value="<%=v(k[5])%>"><input type="hidden" name="nil" value="<%=nil%>"><button>Hapus</button></form></td></tr>
<% } String[] dk = acc.jumlahnilaiDK(tg, bl, th); %>
</table>
<p>Debet: <%=dk[0]%> | Kredit: <%=dk[1]%> | Saldo akun <%=akun%>: <b><%=acc.jumlahnilai(tg, bl, th, akun)%></b></p>
<h3>Rugi Laba</h3>
<% String[] r = acc.RugiLaba(tg, bl, th); %>
<table border="1">
<tr><td>Penjualan</td><td><%=r[0]%></td></tr><tr><td>Pembelian</td><td><%=r[1]%></td></tr>
<tr><td>Pengeluaran</td><td><%=r[2]%></td></tr><tr><td>Pengeluaran tenaga</td><td><%=r[3]%></td></tr><tr><td>Pengeluaran gaji</td><td><%=r[4]%></td></tr>
<tr><td>Jumlah pengeluaran</td><td><%=r[6]%></td></tr><tr><td>Total pengeluaran</td><td><%=r[7]%></td></tr>
<tr><td>Laba kotor</td><td><%=r[8]%></td></tr><tr><td>Nilai stok</td><td><%=r[5]%></td></tr><tr><td><b>Laba</b></td><td><b><%=r[9]%></b></td></tr>
</table>
<h3>Buku Hutang</h3>
<table border="1"><tr><th>Tanggal</th><th>Akun</th><th>Jenis</th><th>Keterangan</th><th>Nilai</th></tr>
<% for (String[] k : acc.listHutang(tg, bl, th, akun)) { %>
<tr><td><%=k[1]%></td><td><%=k[3]%></td><td><%=k[4]%></td><td><%=v(k[5])%></td><td><%=k[7]%></td></tr>
<% } %></table>
<p>Saldo hutang: <b><%=acc.jumlahnilaiHutang(tg, bl, th, akun)%></b></p>
<form method="post" action="acc.jsp<%=f%>"><button name="updatedb" value="1">Isi jenisakun yang kosong (updateDb)</button></form>
</body></html>
