<%@ include file="inc.jsp" %>
<%@ page import="com.oreilly.servlet.MultipartRequest" %>
<%
Produk p = new Produk();
int x = -1;
String kode = request.getParameter("kode");
if (post && request.getParameter("gambar") != null) {
	// the .jpg picture: saved into /xpos/pic, then moved to pic/produk/<idproduk>.jpg
	String lokf = application.getRealPath("/xpos/pic");
	MultipartRequest m = new MultipartRequest(request, lokf, 100000000);
	x = p.upload(request, m.getParameter("idp"), m.getFilesystemName("myfile"), lokf);
	kode = m.getParameter("kode");
} else if (post) {
	x = p.doPost(request, response, namauser);
	if ("hapus".equals(request.getParameter("tomb"))) kode = null;
}
String cari = request.getParameter("cari");
String[] d = null;
if (kode != null) try { d = p.detail(kode); } catch (Exception e) { d = null; }
%>
<%=menu%>
<h2>Produk</h2>
<% if (post) { %><p>Hasil: <%=x%></p><% } %>
<% if (d != null) { %>
<h3><%=v(d[3])%> (<%=d[1]%>)</h3>
<form method="post" action="produk.jsp"><input type="hidden" name="tomb" value="submit-produk"><input type="hidden" name="idp" value="<%=d[0]%>">
<table>
<tr><td>Barcode</td><td><input name="kode" value="<%=v(d[1])%>"></td><td>Part No</td><td><input name="partno" value="<%=v(d[2])%>"></td></tr>
<tr><td>Nama</td><td><input name="ket" value="<%=v(d[3])%>"></td><td>Kontrak</td><td><input name="kontrak" value="<%=v(d[4])%>"></td></tr>
<tr><td>Satuan</td><td><input name="uom" value="<%=v(d[5])%>"></td><td>Kategori</td><td><input name="produk_ktgr" value="<%=v(d[6])%>"></td></tr>
<tr><td>Nama produk</td><td><input name="produk_nm" value="<%=v(d[7])%>"></td><td>Kode produk</td><td><input name="produk_kode" value="<%=v(d[8])%>"></td></tr>
<tr><td>Subtitute part</td><td><input name="sp" value="<%=v(d[9])%>"></td><td>Baru/bekas</td><td><input name="barubekas" value="<%=v(d[10])%>"></td></tr>
<tr><td>Lokasi</td><td><input name="lokasi" value="<%=v(d[14])%>"></td><td>Stok</td><td><input name="qty" value="<%=v(d[11])%>"></td></tr>
</table><button>Simpan</button></form>
<p>Harga beli: <%=d[12]%> | Harga jual: <%=d[13]%></p>
<form method="post" action="produk.jsp"><input type="hidden" name="tomb" value="tambah-stok"><input type="hidden" name="idp" value="<%=d[0]%>"><input type="hidden" name="kode" value="<%=d[1]%>">
Tambah stok <input name="qty" size="5"> <button>Tambah</button></form>
<form method="post" action="produk.jsp"><input type="hidden" name="tomb" value="ganti-hargajual"><input type="hidden" name="idp" value="<%=d[0]%>"><input type="hidden" name="kode" value="<%=d[1]%>">
Harga jual <input name="nil" value="<%=d[13]%>"> <button>Ganti</button></form>
<form method="post" action="produk.jsp?gambar=1" enctype="multipart/form-data"><input type="hidden" name="idp" value="<%=d[0]%>"><input type="hidden" name="kode" value="<%=d[1]%>">
Gambar (.jpg) <input type="file" name="myfile"> <button>Unggah</button></form>
<form method="post" action="produk.jsp"><input type="hidden" name="tomb" value="hapus"><input type="hidden" name="idp" value="<%=d[0]%>"><button>Hapus produk</button></form>
<h4>Riwayat harga beli</h4><table border="1"><tr><th>Tanggal</th><th>Harga</th></tr>
<% for (String[] g : p.gfxBeli(d[0])) { if (g[1] == null) continue; %><tr><td><%=g[0]%></td><td><%=g[1]%></td></tr><% } %></table>
<h4>Riwayat harga jual</h4><table border="1"><tr><th>Tanggal</th><th>Harga</th></tr>
<% for (String[] g : p.gfxJual(d[0])) { if (g[1] == null) continue; %><tr><td><%=g[0]%></td><td><%=g[1]%></td></tr><% } %></table>
<% } else if (kode != null) { %><p>Produk <%=kode%> tidak ada.</p><% } %>

<h3>Tambah dengan barcode</h3>
<form method="post" action="produk.jsp"><input type="hidden" name="tomb" value="submit-barcode">Barcode <input name="barcode"> <button>Tambah</button></form>
<h3>Impor Excel (.xlsx, A1 "PART NO" atau "Barcode")</h3>
<form method="post" action="produk.jsp" enctype="multipart/form-data"><input type="file" name="myfile"> <button>Impor</button></form>
<h3>Daftar</h3>
<form method="get" action="produk.jsp">Cari <input name="cari" value="<%=v(cari)%>"> <button>Cari</button></form>
<table border="1"><tr><th>Barcode</th><th>Part No</th><th>Nama</th><th>Kategori</th><th>Stok</th><th>Harga beli</th><th>Harga jual</th><th>Lokasi</th><th>Gambar</th><th>Status</th></tr>
<% for (String[] k : (cari != null && cari.trim().length() > 0) ? p.list_cari(cari) : p.list()) { %>
<tr><td><a href="produk.jsp?kode=<%=java.net.URLEncoder.encode(k[1], "UTF-8")%>"><%=k[1]%></a></td><td><%=v(k[2])%></td><td><%=v(k[3])%></td><td><%=v(k[6])%></td>
<td><%=k[13]%></td><td><%=k[14]%></td><td><%=k[15]%></td><td><%=k[16]%></td>
<td><% if (!k[12].equals("-")) { %><img src="<%=k[12]%>" height="40"><% } %></td>
<td><form method="post" action="produk.jsp"><input type="hidden" name="idp" value="<%=k[0]%>"><%=k[11]%>
<button name="tomb" value="<%=k[11].equals("y") ? "status-nonaktif" : "status-aktif"%>"><%=k[11].equals("y") ? "Nonaktifkan" : "Aktifkan"%></button></form></td></tr>
<% } %></table>
</body></html>
