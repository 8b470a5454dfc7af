<%@ include file="inc.jsp" %>
<%@ page import="java.sql.ResultSet" %>
<%
TransaksiJual tj = new TransaksiJual();
if (post && request.getParameter("baru") != null) {
	response.sendRedirect("jual.jsp?idj=" + tj.idjual(namauser));
	return;
}
int x = post ? tj.doPostJual(request, namauser) : -1;
String idj = request.getParameter("idj");
if (post && "hapus".equals(request.getParameter("tomb"))) idj = null;
String th = request.getParameter("th"), bl = request.getParameter("bl");
if (th != null && th.length() == 0) th = null;
%>
<%=menu%>
<h2>Penjualan</h2>
<% if (post) { %><p>Hasil: <%=x%></p><% } %>
<form method="post" action="jual.jsp"><button name="baru" value="1">Penjualan baru</button></form>
<% if (idj != null) {
	String[] j = tj.detail(idj);
	String[][] items = tj.listItem(idj);
	String cari = request.getParameter("cari"), caric = request.getParameter("caric");
	String h = "<input type='hidden' name='idj' value='" + idj + "'>";
%>
<h3>No. <%=j[0]%> / <%=j[1]%> / <%=j[12]%></h3>
<p>Konsumen (<%=j[21]%>): <%=j[21].equals("member") ? j[3] + ", " + j[4] + ", " + j[5] : j[18] + ", " + j[19] + ", " + j[20]%>
| Sales: <%=j[7]%> | Petugas: <%=j[13]%> | Media: <%=j[6]%> | Resi: <%=j[15]%> | Ket: <%=j[16]%> | Pembayaran: <%=j[8]%></p>
<p>Qty: <b><%=j[17]%></b> | Jumlah: <b><%=j[9]%></b> | Dibayar: <%=j[10]%> | Sisa: <%=j[11]%></p>
<p><a href="pdf.jsp?jenis=jual&ver=1&idj=<%=idj%>">Invoice PDF v1</a> | <a href="pdf.jsp?jenis=jual&ver=2&idj=<%=idj%>">Invoice PDF v2</a></p>
<form method="get" action="print.jsp"><input type="hidden" name="idj" value="<%=idj%>">Cetak ke
<select name="idp"><% for (String[] pr : new Printer().list()) { %><option value="<%=pr[0]%>"><%=pr[1]%> (<%=pr[2]%>)</option><% } %></select> <button>Cetak</button></form>

<table border="1"><tr><th>No</th><th>Part No</th><th>Nama</th><th>Harga</th><th>Qty / Disc %</th><th>Jumlah</th><th>Stok</th></tr>
<% for (String[] it : items) { %>
<tr><td><%=it[1]%></td><td><%=v(it[3])%></td><td><%=v(it[4])%></td><td><%=it[8]%></td>
<td><form method="post" action="jual.jsp"><%=h%><input type="hidden" name="tomb" value="ganti"><input type="hidden" name="idjp" value="<%=it[0]%>">
<input type="hidden" name="idproduk" value="<%=it[2]%>"><input type="hidden" name="idp" value="<%=it[2]%>"><input type="hidden" name="nmp" value="<%=v(it[4])%>">
<input type="hidden" name="qty0" value="<%=it[6]%>"><input type="hidden" name="hrg" value="<%=it[8]%>"><input type="hidden" name="hrgjml" value="<%=it[9]%>">
<input name="qty" value="<%=it[6]%>" size="3"> <input name="dsc" value="<%=it[7]%>" size="3"> <button>Ganti</button></form></td>
<td><%=it[9]%></td><td><%=it[10]%></td></tr>
<% } %></table>

<form method="post" action="jual.jsp"><%=h%><input type="hidden" name="tomb" value="tambah-barcode">Barcode <input name="barcode" autofocus> <button>Tambah</button></form>
<form method="get" action="jual.jsp"><%=h%>Cari produk <input name="cari" value="<%=v(cari)%>"> <button>Cari</button></form>
<% if (cari != null) { ResultSet rs = tj.list_cari(cari); %>
<table border="1"><tr><th>Nama</th><th>Kategori</th><th>Harga</th><th></th><th>Qty (mobile)</th></tr>
<% while (rs.next()) { %>
<tr><td><%=v(rs.getString(3))%></td><td><%=v(rs.getString(2))%></td><td><%=rs.getString(5).trim()%></td>
<td><form method="post" action="jual.jsp"><%=h%><input type="hidden" name="idp" value="<%=rs.getString(1)%>"><button name="tambahitem" value="1">Tambah</button></form></td>
<td><form method="post" action="jual.jsp"><%=h%><input type="hidden" name="tomb" value="jualmobile"><input type="hidden" name="idp" value="<%=rs.getString(1)%>"><input type="hidden" name="nmp" value="<%=v(rs.getString(3))%>">
<input name="qty" value="1" size="3"> <button>Tambah</button></form></td></tr>
<% } %></table>
<% } %>

<h4>Konsumen</h4>
<form method="post" action="jual.jsp"><%=h%><input type="hidden" name="tomb" value="tambah-konsumen">Member baru: Nama <input name="nama"> Alamat <input name="almt"> Telp <input name="telp"> <button>Tambah</button></form>
<form method="get" action="jual.jsp"><%=h%>Cari member <input name="caric" value="<%=v(caric)%>"> <button>Cari</button></form>
<% if (caric != null) { %>
<form method="post" action="jual.jsp"><%=h%><select name="idc"><% for (String[] k : new Cust().list_cari(caric)) { %><option value="<%=k[0]%>"><%=k[1]%> - <%=k[2]%></option><% } %></select>
<button name="updatekonsumen" value="1">Pilih</button></form>
<% } %>
<form method="post" action="jual.jsp"><%=h%><input type="hidden" name="tomb" value="ganti-konsumen">Umum: Nama <input name="nama" value="<%=v(j[18])%>"> Alamat <input name="almt" value="<%=v(j[19])%>"> Telp <input name="telp" value="<%=v(j[20])%>"> <button>Ganti</button></form>

<h4>Lain-lain</h4>
<form method="post" action="jual.jsp"><%=h%><input type="hidden" name="tomb" value="ganti-media">Media <input name="sts" value="<%=j[6]%>"> <button>Ganti</button></form>
<form method="post" action="jual.jsp"><%=h%><input type="hidden" name="tomb" value="ganti-resi">Resi <input name="sts" value="<%=j[15]%>"> <button>Ganti</button></form>
<form method="post" action="jual.jsp"><%=h%><input type="hidden" name="tomb" value="ganti-keterangan">Keterangan <input name="sts" value="<%=j[16]%>"> <button>Ganti</button></form>
<form method="post" action="jual.jsp"><%=h%><input type="hidden" name="tomb" value="ganti-pembayaran">Pembayaran <select name="sts"><option value="">-</option>
<% for (String[] r : new Rekening().list()) { %><option value="<%=r[0]%>"<%=r[0].equals(j[8]) ? " selected" : ""%>><%=r[0]%></option><% } %></select> <button>Ganti</button></form>

<h4>Bayar</h4>
<form method="post" action="jual.jsp"><%=h%><input type="hidden" name="tomb" value="bayar">
Jumlah <input name="nil" value="<%=j[9]%>"> Dibayar <input name="bayar" value="<%=j[9]%>"> Kembali <input name="sisa" value="0"> <button>Bayar</button></form>
<form method="post" action="jual.jsp"><%=h%><input type="hidden" name="tomb" value="ganti-status"><input type="hidden" name="sts" value="batal"><button>Batalkan</button></form>
<form method="post" action="jual.jsp"><%=h%><input type="hidden" name="tomb" value="hapus"><button>Hapus</button></form>
<% } else { %>
<form method="get" action="jual.jsp">Tahun <input name="th" value="<%=v(th)%>" size="4"> Bulan (0 = semua) <input name="bl" value="<%=v(bl)%>" size="2"> <button>Tampilkan</button></form>
<h3><%=th == null ? "Penjualan terbuka" : "Penjualan " + th + "/" + bl%></h3>
<table border="1"><tr><th>No</th><th>Tanggal</th><th>Konsumen</th><th>Media</th><th>Pembayaran</th><th>Jumlah</th><th>Status</th><th>Petugas</th></tr>
<% for (String[] k : tj.list(th, th == null ? null : (bl == null || bl.length() == 0 ? "0" : bl))) { %>
<tr><td><a href="jual.jsp?idj=<%=k[0]%>"><%=k[1]%></a></td><td><%=k[2]%></td><td><%=k[3]%> (<%=k[9]%>)</td><td><%=k[4]%></td><td><%=k[5]%></td><td><%=k[6]%></td><td><%=k[7]%></td><td><%=k[8]%></td></tr>
<% } %></table>
<% } %>
</body></html>
