<%@ include file="inc.jsp" %>
<%
// the invoice PDF and nothing else: jenis=jual|konsinyasi, ver=1|2, idj
Pdf pdf = new Pdf();
if ("konsinyasi".equals(request.getParameter("jenis"))) {
	pdf.PdfInvoiceKonsinyasi(response, request.getParameter("ver"), request.getParameter("idj"));
} else {
	pdf.PdfInvoice(response, request.getParameter("ver"), request.getParameter("idj"));
}
%>
