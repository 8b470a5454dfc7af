<%@ include file="inc.jsp" %>
<%
Dashboard d = new Dashboard();
String qty = request.getParameter("qty");
if (qty == null || !qty.matches("\\d+")) qty = "5";
String[] pt = d.profitToday();
String[] mj = d.media_jml();
double total = Double.parseDouble(mj[1]);
%>
<%=menu%>
<h2>Dashboard - <%=new Toko().detail()[1]%></h2>
<p>Lisensi: <%=new License().LNama()%> | Jumlah produk: <%=d.produk_list_jumlah()%></p>
<p>Penjualan hari ini: <b><%=pt[0]%></b> | Laba hari ini: <b><%=pt[1]%></b></p>

<h3>Penjualan per media <%=mj[0]%> (qty <%=mj[1]%>)</h3>
<table border="1"><tr><th>Media</th><th>Qty</th><th>%</th></tr>
<% for (String[] m : d.media_list()) { if (m[1] == null) continue; %>
<tr><td><%=m[0]%></td><td><%=m[1]%></td><td><%=total > 0 ? d.progressBar(Double.parseDouble(m[1]) * 100 / total) : ""%></td></tr>
<% } %></table>

<h3>Produk terlaris</h3>
<table border="1"><tr><th>Produk</th><th>Qty</th></tr>
<% for (String[] m : d.produk_jual_list()) { if (m[1] == null) continue; %>
<tr><td><%=m[0]%></td><td><%=m[1]%></td></tr>
<% } %></table>

<h3>Stok terbanyak</h3>
<table border="1"><tr><th>Produk</th><th>Stok</th></tr>
<% for (String[] m : d.produk_stok_list()) { if (m[1] == null) continue; %>
<tr><td><%=m[0]%></td><td><%=m[1]%></td></tr>
<% } %></table>

<h3>Stok menipis</h3>
<form method="get" action="index.jsp">stok &lt;= <input name="qty" value="<%=qty%>" size="4"> <button>Tampilkan</button></form>
<table border="1"><tr><th>Part No</th><th>Produk</th><th>Stok</th></tr>
<% for (String[] m : d.produk_stok_min_list(qty)) { %>
<tr><td><%=m[2]%></td><td><%=m[0]%></td><td class="badge-<%=d.badgeColor(Double.parseDouble(m[1]))%>"><%=m[1]%></td></tr>
<% } %></table>

<h3>Konsumen teratas</h3>
<table border="1"><tr><th>Konsumen</th><th>Jumlah</th></tr>
<% for (String[] m : d.cust_nil_list()) { if (m[1] == null) continue; %>
<tr><td><%=m[0]%></td><td><%=m[1]%></td></tr>
<% } %></table>

<h3>Qty terjual per bulan</h3>
<table border="1"><tr><th>Bulan</th><th>Tahun ini</th><th>Tahun lalu</th><th>2 tahun lalu</th></tr>
<% for (String[] m : d.gfxJualQty()) { if (m[1] == null) continue; %>
<tr><td><%=m[0]%></td><td><%=m[1]%></td><td><%=m[2]%></td><td><%=m[3]%></td></tr>
<% } %></table>
</body></html>
