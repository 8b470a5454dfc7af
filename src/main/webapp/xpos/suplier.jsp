<%@ include file="inc.jsp" %>
<%
Suplier s = new Suplier();
int x = post ? s.doPost(request, namauser) : -1;
%>
<%=menu%>
<h2>Suplier</h2>
<% if (post) { %><p>Hasil: <%=x%></p><% } %>
<h3>Tambah</h3>
<form method="post" action="suplier.jsp"><input type="hidden" name="tomb" value="tambah">
Nama <input name="nama"> Alamat <input name="alamat"> Telp <input name="telp"> <button>Tambah</button></form>
<h3>Daftar</h3>
<table border="1"><tr><th>ID</th><th>Nama / Alamat / Telp</th><th>Status</th><th></th></tr>
<% for (String[] k : s.list()) { %>
<tr><td><%=k[0]%></td>
<td><form method="post" action="suplier.jsp"><input type="hidden" name="tomb" value="ganti"><input type="hidden" name="ids" value="<%=k[0]%>">
<input name="nama" value="<%=k[1]%>"> <input name="alamat" value="<%=k[2]%>"> <input name="telp" value="<%=k[3]%>"> <button>Ganti</button></form></td>
<td><form method="post" action="suplier.jsp"><input type="hidden" name="ids" value="<%=k[0]%>"><%=k[4]%>
<button name="tomb" value="<%=k[4].equals("y") ? "status-nonaktif" : "status-aktif"%>"><%=k[4].equals("y") ? "Nonaktifkan" : "Aktifkan"%></button></form></td>
<td><form method="post" action="suplier.jsp"><input type="hidden" name="tomb" value="hapus"><input type="hidden" name="ids" value="<%=k[0]%>"><button>Hapus</button></form></td></tr>
<% } %></table>
</body></html>
