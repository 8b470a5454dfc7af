<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.sql.ResultSet,obtatia.db.connDb,obtatia.xpos.nmDb" %>
<%-- Sign-in stand-in: it stands in for the shop's sign-in service, which is not rebuilt here.
     It lets you choose a user from profil and keeps the name in the session as namauser. --%>
<%
request.setCharacterEncoding("UTF-8");
String pilih = request.getParameter("namauser");
if (pilih != null && pilih.length() > 0) {
	session.setAttribute("namauser", pilih);
	response.sendRedirect("index.jsp");
	return;
}
ResultSet rs = new connDb().listData(new nmDb().dbname(), "SELECT nama FROM profil ORDER BY nama");
%>
<html><head><meta charset="UTF-8"><title>xpos - masuk</title></head><body>
<h2>Masuk (stand-in)</h2>
<p>This page stands in for the sign-in service: choose the working user.</p>
<form method="post" action="login.jsp">
<select name="namauser"><% while (rs.next()) { %><option><%=rs.getString(1)%></option><% } %></select>
<button type="submit">Masuk</button>
</form>
</body></html>
