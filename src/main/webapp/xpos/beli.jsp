<%@ include file="inc.jsp" %>
<%
TransaksiBeli tb = new TransaksiBeli();
int x = post ? tb.doPost(request, namauser) : -1;
String idt = request.getParameter("idt");
if (post && "hapus".equals(request.getParameter("tomb"))) idt = null;
String th = request.getParameter("th"), bl = request.getParameter("bl");
if (th == null || th.length() == 0 || bl == null || bl.length() == 0) { th = null; bl = null; }
%>
<%=menu%>
<h2>Pembelian</h2>
<% if (post) { %><p>Hasil: <%=x%></p><% } %>
<% if (idt != null) {
	String[] b = tb.detail(idt);
	String h = "<input type='hidden' name='idt' value='" + idt + "'>";
%>
<h3>No. <%=b[0]%> / <%=b[2]%> / <%=b[3]%> / <%=b[6]%></h3>
<p>Jumlah: <b><%=b[4]%></b> | Petugas: <%=b[5]%></p>
<table border="1"><tr><th>No</th><th>Part No</th><th>Nama</th><th>Qty</th><th>Harga</th><th>Jumlah</th><th></th></tr>
<% for (String[] it : tb.list_item(idt)) { %>
<tr><td><%=it[1]%></td><td><%=v(it[3])%></td><td><%=v(it[4])%></td><td><%=it[6]%></td><td><%=it[7]%></td><td><%=it[8]%></td>
<td><form method="post" action="beli.jsp"><%=h%><input type="hidden" name="tomb" value="hapus-item"><input type="hidden" name="idti" value="<%=it[0]%>"><input type="hidden" name="nmp" value="<%=v(it[4])%>"><button>Hapus</button></form></td></tr>
<% } %></table>
<form method="post" action="beli.jsp"><%=h%><input type="hidden" name="tomb" value="beli">
Produk <select name="pdk"><% for (String[] o : new DivGudang().list_option()) { %><option value="<%=o[0]%>"><%=v(o[1])%> (<%=o[0]%>)</option><% } %></select>
Qty <input name="qty" size="4"> Harga beli <input name="hrb" size="10"> Jumlah <input name="jml" size="10"> <button>Tambah</button></form>
<form method="post" action="beli.jsp"><%=h%><input type="hidden" name="tomb" value="ganti-status">
<button name="sts" value="selesai">Selesai</button> <button name="sts" value="proses">Proses lagi</button></form>
<form method="post" action="beli.jsp"><%=h%><input type="hidden" name="tomb" value="hapus"><button>Hapus pembelian</button></form>
<% } else { %>
<h3>Pembelian baru</h3>
<form method="post" action="beli.jsp"><input type="hidden" name="tomb" value="submit-pembelian"><input type="hidden" name="idt" value="<%=tb.idtrans()%>">
No. <input name="nom"> Tanggal <input type="date" name="tgl" value="<%=java.time.LocalDate.now()%>">
Suplier <select name="spl"><% for (String[] s : new Suplier().list()) { if (s[4].equals("y")) { %><option value="<%=s[0]%>"><%=s[1]%></option><% } } %></select> <button>Buat</button></form>
<form method="get" action="beli.jsp">Tahun <input name="th" value="<%=v(th)%>" size="4"> Bulan <input name="bl" value="<%=v(bl)%>" size="2"> <button>Tampilkan</button> (kosong = hari ini)</form>
<h3><%=th == null ? "Pembelian hari ini" : "Pembelian " + th + "/" + bl%></h3>
<table border="1"><tr><th>No</th><th>Tanggal</th><th>Suplier</th><th>Jumlah</th><th>Status</th></tr>
<% for (String[] k : tb.list(th, bl)) { %>
<tr><td><a href="beli.jsp?idt=<%=k[0]%>"><%=k[1]%></a></td><td><%=k[2]%></td><td><%=k[4]%></td><td><%=k[5]%></td><td><%=k[6]%></td></tr>
<% } %></table>
<% } %>
</body></html>
