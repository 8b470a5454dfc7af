<%@ include file="inc.jsp" %>
<%
// sends the browser to the printer's print API with the receipt of sale idj
response.sendRedirect(new Printer().postPrint(request.getParameter("idp"), request.getParameter("idj")));
%>
