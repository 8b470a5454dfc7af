<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" trimDirectiveWhitespaces="true" import="obtatia.xpos.*" %>
<%!
// a value for a form field: empty where the database has none
String v(String s) { return s == null ? "" : s; }
%>
<%
// shared by every page: the chosen user (login.jsp) and the links
request.setCharacterEncoding("UTF-8");
String namauser = (String) session.getAttribute("namauser");
if (namauser == null) { response.sendRedirect("login.jsp"); return; }
boolean post = "POST".equals(request.getMethod());
String menu = "<html><head><meta charset='UTF-8'><title>xpos</title></head><body><p>"
	+ "<a href='index.jsp'>Dashboard</a> | <a href='toko.jsp'>Toko</a> | <a href='cust.jsp'>Konsumen</a> | "
	+ "<a href='suplier.jsp'>Suplier</a> | <a href='printer.jsp'>Printer</a> | <a href='produk.jsp'>Produk</a> | "
	+ "<a href='jual.jsp'>Penjualan</a> | <a href='beli.jsp'>Pembelian</a> | <a href='konsinyasi.jsp'>Konsinyasi</a> | "
	+ "<a href='acc.jsp'>Buku Kas</a> | user: <b>" + namauser + "</b> (<a href='login.jsp'>ganti</a>)</p>";
%>
