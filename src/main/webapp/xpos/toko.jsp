<%@ include file="inc.jsp" %>
<%
Toko tk = new Toko();
int x = post ? tk.doPost(request, namauser) : -1;
String[] t = tk.detail();
boolean ada = !t[0].equals("0");
%>
<%=menu%>
<h2>Toko</h2>
<% if (post) { %><p>Hasil: <%=x%></p><% } %>
<form method="post" action="toko.jsp">
<input type="hidden" name="tomb" value="<%=ada ? "ganti" : "tambah"%>">
<table>
<tr><td>ID</td><td><% if (ada) { %><%=t[0]%><input type="hidden" name="idt" value="<%=t[0]%>"><% } else { %><input name="idt"><% } %></td></tr>
<tr><td>Nama</td><td><input name="nama" value="<%=ada ? t[1] : ""%>"></td></tr>
<tr><td>Nama 2</td><td><input name="nama1" value="<%=ada ? t[4] : ""%>"></td></tr>
<tr><td>Alamat</td><td><input name="alamat" value="<%=ada ? t[2] : ""%>" size="50"></td></tr>
<tr><td>Telp</td><td><input name="telp" value="<%=ada ? t[3] : ""%>"></td></tr>
</table>
<button type="submit"><%=ada ? "Ganti" : "Tambah"%></button>
</form>
</body></html>
