<%@ include file="inc.jsp" %>
<%
TransaksiKonsinyasi tk = new TransaksiKonsinyasi();
int x = post ? tk.doPost(request, namauser) : -1;
String idt = request.getParameter("idt");
if (post && "hapus".equals(request.getParameter("tomb"))) idt = null;
String th = request.getParameter("th"), bl = request.getParameter("bl");
if (th == null || th.length() == 0 || bl == null || bl.length() == 0) { th = null; bl = null; }
%>
<%=menu%>
<h2>Konsinyasi</h2>
<% if (post) { %><p>Hasil: <%=x%></p><% } %>
<% if (idt != null) {
	String[] k = tk.detail(idt);
	String h = "<input type='hidden' name='idt' value='" + idt + "'>";
%>
<h3>No. <%=k[0]%> / <%=k[2]%> / <%=k[3]%> / <%=k[6]%></h3>
<p>Qty: <%=k[8]%> | Jumlah: <b><%=k[4]%></b> | Dibayar: <%=k[9]%> | Sisa: <b><%=k[12]%></b> | Petugas: <%=k[5]%></p>
<p><a href="pdf.jsp?jenis=konsinyasi&ver=1&idj=<%=idt%>">Invoice PDF v1</a> | <a href="pdf.jsp?jenis=konsinyasi&ver=2&idj=<%=idt%>">Invoice PDF v2</a></p>
<table border="1"><tr><th>No</th><th>Part No</th><th>Nama</th><th>Qty</th><th>Harga</th><th>Jumlah</th><th></th></tr>
<% for (String[] it : tk.list_item(idt)) { %>
<tr><td><%=it[1]%></td><td><%=v(it[3])%></td><td><%=v(it[4])%></td><td><%=it[6]%></td><td><%=it[7]%></td><td><%=it[8]%></td>
<td><form method="post" action="konsinyasi.jsp"><%=h%><input type="hidden" name="tomb" value="hapus-item"><input type="hidden" name="idti" value="<%=it[0]%>"><input type="hidden" name="nmp" value="<%=v(it[4])%>"><button>Hapus</button></form></td></tr>
<% } %></table>
<form method="post" action="konsinyasi.jsp"><%=h%><input type="hidden" name="tomb" value="konsinyasi">
Produk <select name="pdk"><% for (String[] o : new DivGudang().list_option()) { %><option value="<%=o[0]%>"><%=v(o[1])%> (<%=o[0]%>)</option><% } %></select>
Qty <input name="qty" size="4"> Harga <input name="hrb" size="10"> Jumlah <input name="jml" size="10"> <button>Tambah</button></form>
<form method="post" action="konsinyasi.jsp"><%=h%><input type="hidden" name="tomb" value="ganti-status">
<button name="sts" value="selesai">Selesai</button> <button name="sts" value="batal">Batal</button></form>
<form method="post" action="konsinyasi.jsp"><%=h%><input type="hidden" name="tomb" value="hapus"><button>Hapus konsinyasi</button></form>
<h4>Pembayaran</h4>
<table border="1"><tr><th>Tanggal</th><th>Jumlah</th><th></th></tr>
<% for (String[] by : tk.list_bayar(idt)) { %>
<tr><td><%=by[1]%></td><td><%=by[3]%></td>
<td><form method="post" action="konsinyasi.jsp"><%=h%><input type="hidden" name="tomb" value="hapus-bayar"><input type="hidden" name="idti" value="<%=by[0]%>"><input type="hidden" name="nil" value="<%=by[3]%>"><button>Hapus</button></form></td></tr>
<% } %></table>
<form method="post" action="konsinyasi.jsp"><%=h%><input type="hidden" name="tomb" value="bayar">Bayar <input name="nil" value="<%=k[12]%>"> <button>Bayar</button></form>
<% } else { %>
<h3>Konsinyasi baru</h3>
<form method="post" action="konsinyasi.jsp"><input type="hidden" name="tomb" value="submit"><input type="hidden" name="idt" value="<%=tk.idtrans()%>">
No. <input name="nom"> Tanggal <input type="date" name="tgl" value="<%=java.time.LocalDate.now()%>">
Suplier <select name="spl"><% for (String[] s : new Suplier().list()) { if (s[4].equals("y")) { %><option value="<%=s[0]%>"><%=s[1]%></option><% } } %></select> <button>Buat</button></form>
<form method="get" action="konsinyasi.jsp">Tahun <input name="th" value="<%=v(th)%>" size="4"> Bulan <input name="bl" value="<%=v(bl)%>" size="2"> <button>Tampilkan</button> (kosong = belum lunas)</form>
<h3><%=th == null ? "Konsinyasi belum lunas" : "Konsinyasi " + th + "/" + bl%></h3>
<table border="1"><tr><th>No</th><th>Tanggal</th><th>Suplier</th><th>Jumlah</th><th>Dibayar</th><th>Status</th></tr>
<% for (String[] k : tk.list(th, bl)) { %>
<tr><td><a href="konsinyasi.jsp?idt=<%=k[0]%>"><%=k[1]%></a></td><td><%=k[2]%></td><td><%=k[4]%></td><td><%=k[5]%></td><td><%=k[7]%></td><td><%=k[6]%></td></tr>
<% } %></table>
<% } %>
</body></html>
