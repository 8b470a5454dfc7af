<%@ include file="inc.jsp" %>
<%
Cust c = new Cust();
int x = post ? c.doPost(request, namauser) : -1;
String cari = request.getParameter("cari");
if (cari != null && cari.trim().length() == 0) cari = null;
%>
<%=menu%>
<h2>Konsumen</h2>
<% if (post) { %><p>Hasil: <%=x%></p><% } %>
<form method="get" action="cust.jsp">Cari <input name="cari" value="<%=cari == null ? "" : cari%>"> <button>Cari</button></form>
<h3>Tambah</h3>
<form method="post" action="cust.jsp"><input type="hidden" name="tomb" value="tambah">
Nama <input name="nama"> Alamat <input name="almt"> Telp <input name="telp"> <button>Tambah</button></form>
<h3>Daftar</h3>
<table border="1"><tr><th>ID</th><th>Nama</th><th>Alamat / Telp</th><th></th></tr>
<% for (String[] k : c.list_cari(cari)) { %>
<tr><td><%=k[0]%></td><td><%=k[1]%></td>
<td><form method="post" action="cust.jsp"><input type="hidden" name="tomb" value="ganti"><input type="hidden" name="idc" value="<%=k[0]%>"><input type="hidden" name="nama" value="<%=k[1]%>">
<input name="almt" value="<%=k[2]%>"> <input name="telp" value="<%=k[3]%>"> <button>Ganti</button></form></td>
<td><% if (c.cek(k[0]) == 0) { %><form method="post" action="cust.jsp"><input type="hidden" name="tomb" value="hapus"><input type="hidden" name="idc" value="<%=k[0]%>"><input type="hidden" name="nama" value="<%=k[1]%>"><button>Hapus</button></form><% } %></td></tr>
<% } %></table>
</body></html>
