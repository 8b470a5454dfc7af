<%@ include file="inc.jsp" %>
<%
Printer p = new Printer();
int x = post ? p.doPost(request, namauser) : -1;
%>
<%=menu%>
<h2>Printer</h2>
<% if (post) { %><p>Hasil: <%=x%></p><% } %>
<h3>Tambah</h3>
<form method="post" action="printer.jsp"><input type="hidden" name="tomb" value="tambah">
Nama <input name="nama"> Host <input name="alamat" placeholder="host:port"> <button>Tambah</button></form>
<h3>Daftar</h3>
<table border="1"><tr><th>ID</th><th>Nama / Host</th><th></th></tr>
<% for (String[] k : p.list()) { %>
<tr><td><%=k[0]%></td>
<td><form method="post" action="printer.jsp"><input type="hidden" name="tomb" value="ganti"><input type="hidden" name="idp" value="<%=k[0]%>">
<input name="nama" value="<%=k[1]%>"> <input name="alamat" value="<%=k[2]%>"> <button>Ganti</button></form></td>
<td><form method="post" action="printer.jsp"><input type="hidden" name="tomb" value="hapus"><input type="hidden" name="idp" value="<%=k[0]%>"><input type="hidden" name="nama" value="<%=k[1]%>"><button>Hapus</button></form></td></tr>
<% } %></table>
</body></html>
