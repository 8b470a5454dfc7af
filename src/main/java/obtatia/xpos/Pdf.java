/*
 * Builds A4 PDF invoices with iText and streams them into an HTTP response, one layout for sales
 * transactions and one for consignment. Each entry point sets the content type, opens a Document
 * on the response stream, adds metadata, then adds a header table, one body table and a footer
 * table in that order before closing. Transaction, shop and account data arrive as string arrays
 * read by fixed positions from Toko, TransaksiJual, TransaksiKonsinyasi and Rekening. The ver
 * argument picks the look: "1" draws bordered grid columns, while "2" drops borders and separates
 * blocks with dotted-line rows. Fonts come from a key-to-font helper shared by every section.
 */
package obtatia.xpos;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Font.FontFamily;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.DottedLineSeparator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import obtatia.help.XSHelp;

/**
 * Every method is public; each helper adds cells or paragraphs to a table, cell or document it is
 * given, and the two PdfInvoice methods drive them.
 */
public class Pdf {
// main
public static void main(String[] args) { }
// object
Toko toko=new Toko();
/**
 * Sales data source used by badan and PdfInvoice for transaction details and item lists, and by
 * Item_tableBody for the discounted price.
 */
TransaksiJual tj=new TransaksiJual();
/**
 * Consignment data source used by badanKonsinyasi and PdfInvoiceKonsinyasi for details, items,
 * quantities and payments.
 */
TransaksiKonsinyasi tk=new TransaksiKonsinyasi();
// xfont
public Font font(String name) {
// The key gives Times Roman, then the point size, then b, i or u for bold, italic or underline; cr
// and cg make it red or green and bcg bold green. For example "tr9b" yields Times Roman 9 bold. A
// new Font object is built on every call. name must not be null, since switching on a null String
// throws NullPointerException.
Font fnt;
	switch(name) {
	case "tr12":
	fnt=new Font(FontFamily.TIMES_ROMAN,12);
	break;
	case "tr11":
	fnt=new Font(FontFamily.TIMES_ROMAN,11);
	break;
	case "tr10":
	fnt=new Font(FontFamily.TIMES_ROMAN,10);
	break;
	case "tr9":
	fnt=new Font(FontFamily.TIMES_ROMAN,9);
	break;
	case "tr8":
	fnt=new Font(FontFamily.TIMES_ROMAN,8);
	break;
	case "tr7":
	fnt=new Font(FontFamily.TIMES_ROMAN,7);
	break;
	case "tr12b":
	fnt=new Font(FontFamily.TIMES_ROMAN,12,Font.BOLD);
	break;
	case "tr12i":
	fnt=new Font(FontFamily.TIMES_ROMAN,12,Font.ITALIC);
	break;
	case "tr12u":
	fnt=new Font(FontFamily.TIMES_ROMAN,12,Font.UNDERLINE);
	break;
	case "tr11b":
	fnt=new Font(FontFamily.TIMES_ROMAN,11,Font.BOLD);
	break;
	case "tr11i":
	fnt=new Font(FontFamily.TIMES_ROMAN,11,Font.ITALIC);
	break;
	case "tr11u":
	fnt=new Font(FontFamily.TIMES_ROMAN,11,Font.UNDERLINE);
	break;
	case "tr10b":
	fnt=new Font(FontFamily.TIMES_ROMAN,10,Font.BOLD);
	break;
	case "tr10i":
	fnt=new Font(FontFamily.TIMES_ROMAN,10,Font.ITALIC);
	break;
	case "tr10u":
	fnt=new Font(FontFamily.TIMES_ROMAN,10,Font.UNDERLINE);
	break;
	case "tr9b":
	fnt=new Font(FontFamily.TIMES_ROMAN,9,Font.BOLD);
	break;
	case "tr9i":
	fnt=new Font(FontFamily.TIMES_ROMAN,9,Font.ITALIC);
	break;
	case "tr9u":
	fnt=new Font(FontFamily.TIMES_ROMAN,9,Font.UNDERLINE);
	break;
	case "tr8b":
	fnt=new Font(FontFamily.TIMES_ROMAN,8,Font.BOLD);
	break;
	case "tr8i":
	fnt=new Font(FontFamily.TIMES_ROMAN,8,Font.ITALIC);
	break;
	case "tr8u":
	fnt=new Font(FontFamily.TIMES_ROMAN,8,Font.UNDERLINE);
	break;
	case "tr7b":
	fnt=new Font(FontFamily.TIMES_ROMAN,7,Font.BOLD);
	break;
	case "tr7i":
	fnt=new Font(FontFamily.TIMES_ROMAN,7,Font.ITALIC);
	break;
	case "tr7u":
	fnt=new Font(FontFamily.TIMES_ROMAN,7,Font.UNDERLINE);
	break;
	case "tr7cr":
	fnt=new Font(FontFamily.TIMES_ROMAN,7,Font.NORMAL,BaseColor.RED);
	break;
	case "tr7cg":
	fnt=new Font(FontFamily.TIMES_ROMAN,7,Font.NORMAL,BaseColor.GREEN);
	break;
	case "tr7bcg":
	fnt=new Font(FontFamily.TIMES_ROMAN,7,Font.BOLD,BaseColor.GREEN);
	break;
	// An unknown key, including a misspelled one, falls back to Times Roman 12 normal instead of
	// failing, so a typo shows only as wrongly sized text.
	default:
	fnt=new Font(FontFamily.TIMES_ROMAN,12);
	}
return fnt;
}
// xline
public Chunk linebreak() {
	// A percentage above 100 makes the dotted line wider than the width it is laid out in;
	// TableParagraphLine pairs it with negative top padding.
	DottedLineSeparator separator=new DottedLineSeparator();
	separator.setPercentage(113.76673f);
	Chunk line=new Chunk(separator);
return line;
}
// attribute
public void attr(Document document) {
	// Both entry points call this before document.open() and add their own subject afterwards.
	document.addAuthor("ExampleAuthor");
	document.addCreationDate();
	document.addCreator("Software XPos");
}
// kepala
public void kepala(Document document,String namatoko,String nama1,String no,String tgl,String nama,String alamat,String telp,String resi) {
try {
	// Relative widths 3:1:3 at full page width give the left and right blocks 3/7 each, about 43%,
	// and the empty middle cell 1/7, about 14%.
	PdfPTable table=new PdfPTable(3);
	table.setWidthPercentage(100f);
	table.setSpacingBefore(10f);
	table.setSpacingAfter(10f);
	int[] col={3,1,3};
	table.setWidths(col);
	PdfPCell cell=new PdfPCell();

	// +++ kiri +++
	kepalaKiri(cell,namatoko,nama1,no,tgl);
	// kepalaKiri has already removed this cell's border and filled it with the shop block.
	table.addCell(cell);
	// +++ celah +++
	cell=new PdfPCell();
	cell.setBorder(Rectangle.NO_BORDER);
	table.addCell(cell);
	// +++ kanan +++
	cell=new PdfPCell();
	kepalaKanan(cell, nama, alamat, telp, resi);
	table.addCell(cell);

	// A DocumentException is only printed, so the invoice carries on without a header.
	document.add(table);
} catch(DocumentException e) {
	e.printStackTrace();
}	
}
public void kepalaKanan(PdfPCell cell,String nama,String alamat,String telp,String resi) {
	// Negative top padding and negative spacingBefore values pull the right-aligned lines tighter
	// than the default leading.
	cell.setBorder(Rectangle.NO_BORDER);
	cell.setPaddingTop(-5f);
	Paragraph pi;
	// nama
	pi=new Paragraph("Kepada Yth",font("tr11b"));
	pi.setSpacingBefore(0);
	pi.setSpacingAfter(0f);
	pi.setAlignment(Element.ALIGN_RIGHT);
	// The greeting and name are held here and added inside each address branch, so in every branch
	// they come before the address lines.
	Paragraph pi1=pi;
	pi=new Paragraph(nama,font("tr11"));
	pi.setSpacingBefore(0);
	pi.setSpacingAfter(3f);
	pi.setAlignment(Element.ALIGN_RIGHT);
	Paragraph pi2=pi;
	// alamat
	if(alamat.length()<=40) {
	pi=new Paragraph(alamat,font("tr10"));
	pi.setSpacingBefore(-5f);
	pi.setAlignment(Element.ALIGN_RIGHT);
	Paragraph pi3=pi;
	cell.addElement(pi1);
	cell.addElement(pi2);
	cell.addElement(pi3);
	} else if(alamat.length()<=80) {
	pi=new Paragraph(alamat.substring(0,alamat.indexOf(" ",39)+1),font("tr10"));
	pi.setSpacingBefore(-5f);
	pi.setAlignment(Element.ALIGN_RIGHT);
	Paragraph pi31=pi;
	pi=new Paragraph(alamat.substring(alamat.indexOf(" ",39)+1,alamat.length()),font("tr10"));
	pi.setSpacingBefore(-5f);
	pi.setAlignment(Element.ALIGN_RIGHT);
	Paragraph pi32=pi;
	cell.addElement(pi1);
	cell.addElement(pi2);
	cell.addElement(pi31);
	cell.addElement(pi32);		
	} else {
	// Over 80 characters the address takes three lines. It splits at the first space at or after
	// index 39 and again at the first space at or after index 79, and each split space stays on
	// the earlier line. With no space at or after index 79 the second line runs to the end.
	int akhir2 = alamat.indexOf(" ",79) < 0 ? alamat.length() : alamat.indexOf(" ",79)+1;
	pi=new Paragraph(alamat.substring(0,alamat.indexOf(" ",39)+1),font("tr10"));
	pi.setSpacingBefore(-5f);
	pi.setAlignment(Element.ALIGN_RIGHT);
	Paragraph pi31=pi;
	pi=new Paragraph(alamat.substring(alamat.indexOf(" ",39)+1,akhir2),font("tr10"));
	pi.setSpacingBefore(-5f);
	pi.setAlignment(Element.ALIGN_RIGHT);
	Paragraph pi32=pi;
	pi=new Paragraph(alamat.substring(akhir2,alamat.length()),font("tr10"));
	pi.setSpacingBefore(-5f);
	pi.setAlignment(Element.ALIGN_RIGHT);
	Paragraph pi33=pi;
	cell.addElement(pi1);
	cell.addElement(pi2);
	cell.addElement(pi31);
	cell.addElement(pi32);
	cell.addElement(pi33);
	}
	// telepon
	pi=new Paragraph(telp,font("tr10"));
	pi.setSpacingBefore(-5f);
	pi.setAlignment(Element.ALIGN_RIGHT);
	cell.addElement(pi);
	// resi
	if(!resi.equals("")) {
	pi=new Paragraph("Resi : "+resi,font("tr10"));
	pi.setSpacingBefore(0);
	pi.setAlignment(Element.ALIGN_RIGHT);
	cell.addElement(pi);
	}
}
public void kepalaKiri(PdfPCell cell,String nama,String nama1,String no,String tgl) {
	// Fills the left header cell: shop name in bold, a second name in small italics indented 60
	// points, the INVOICE label, then the number and the date.
	cell.setBorder(Rectangle.NO_BORDER);
	cell.setPaddingTop(-5f);
	cell.setPaddingLeft(0);
	Paragraph pk;
	// content items
	pk=new Paragraph(nama,font("tr11b"));
	pk.setSpacingBefore(0);
	pk.setSpacingAfter(0);
	Paragraph pk0=pk;
	pk=new Paragraph(nama1,font("tr9i"));
	pk.setSpacingBefore(-3f);
	pk.setIndentationLeft(60);
	Paragraph pk1=pk;
	pk=new Paragraph("INVOICE",font("tr10"));
	pk.setSpacingBefore(0);
	pk.setSpacingAfter(0);
	Paragraph pk2=pk;
	pk=new Paragraph("No.   "+no,font("tr10"));
	pk.setSpacingBefore(0);
	Paragraph pk3=pk;
	pk=new Paragraph("Tgl.  "+tgl,font("tr10"));
	pk.setSpacingBefore(-5f);
	Paragraph pk4=pk;
	// add items to table
	cell.addElement(pk0);
	cell.addElement(pk1);
	cell.addElement(pk2);
	cell.addElement(pk3);
	cell.addElement(pk4);
}
// kaki
public void kaki(Document document,String rekening,String ptgs) {
try {
// Three columns at 4:4:3; the first holds the bank-account block, the middle is blank and the last
// holds the signature name.
PdfPTable table=new PdfPTable(3);
table.setWidthPercentage(100f);
table.setSpacingBefore(10f);
table.setSpacingAfter(10f);
int[] col={4,4,3};
table.setWidths(col);
PdfPCell cell;

// rekening
cell=new PdfPCell();
cell.setPaddingTop(-2f);
cell.setPaddingBottom(4f);
cell.setPaddingLeft(4f);
cell.setBorder(Rectangle.NO_BORDER);
// rekening must be non-null; an empty value leaves the first cell blank, which is how the
// consignment invoice drops the account block.
if(!rekening.equals("")) {
Paragraph pr1,pr2,pr3;
Chunk ch0,ch1,ch2,ch3;
String[] rek=null;
Rekening r=new Rekening();
// The detail array is read by position: index 0 is printed on its own, index 1 after a 9-point
// "no. " label and index 2 after an "an. " label, with each value in 10 point.
rek=r.detail(rekening);
pr1=new Paragraph(rek[0],font("tr10"));
pr1.setSpacingBefore(0);
pr1.setSpacingAfter(0);
ch0=new Chunk("no. ",font("tr9"));
Phrase noPhrase = new Phrase(ch0);
ch1=new Chunk(rek[1],font("tr10"));
noPhrase.add(new Phrase(ch1));
pr2 = new Paragraph(noPhrase);
pr2.setSpacingBefore(-2f);
ch2=new Chunk("an. ",font("tr9"));
Phrase anPhrase = new Phrase(ch2);
ch3=new Chunk(rek[2],font("tr10"));
anPhrase.add(new Phrase(ch3));
pr3 = new Paragraph(anPhrase);
pr3.setSpacingBefore(-2f);
cell.addElement(pr1);
cell.addElement(pr2);
cell.addElement(pr3);
}
table.addCell(cell);

// celah
cell=new PdfPCell();
// The gap and signature cells each span two rows beside the account cell.
cell.setRowspan(2);
cell.setBorder(Rectangle.NO_BORDER);
table.addCell(cell);

// ttd
cell=new PdfPCell();
cell.setRowspan(2);
cell.setBorder(Rectangle.NO_BORDER);
Paragraph pi5=new Paragraph(ptgs,font("tr10u"));
pi5.setSpacingBefore(0f);
pi5.setAlignment(Element.ALIGN_LEFT);
// A blank line before the underlined name leaves space above it for a signature.
cell.addElement(Chunk.NEWLINE);
cell.addElement(pi5);
table.addCell(cell);

document.add(table);
} catch(DocumentException e) {
	e.printStackTrace();
}
}
// perhatian
public void perhatian(Document document) {
try {
// Three equal columns; only the first holds the notice, boxed in red on every side and aligned to
// the bottom.
PdfPTable table=new PdfPTable(3);
table.setWidthPercentage(100f);
int[] col={2,2,2};
table.setWidths(col);
PdfPCell cell=new PdfPCell();
cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
cell.setPaddingLeft(4f);
cell.setUseVariableBorders(true);
cell.setBorderColorTop(BaseColor.RED);
cell.setBorderColorBottom(BaseColor.RED);
cell.setBorderColorLeft(BaseColor.RED);
cell.setBorderColorRight(BaseColor.RED);

// content items
Paragraph note1=new Paragraph("PERHATIAN !!!",font("tr7b"));
note1.setAlignment(Element.ALIGN_CENTER);
Paragraph note2=new Paragraph("Barang-barang yang sudah dibeli tidak boleh dikembalikan kecuali sudah ada perjanjian",font("tr7"));
note2.setAlignment(Element.ALIGN_CENTER);
Paragraph note3=new Paragraph("Terima Kasih",font("tr7b"));
note3.setAlignment(Element.ALIGN_CENTER);
// add items to table
cell.addElement(note1);
cell.addElement(note2);
cell.addElement(note3);
table.addCell(cell);

// celah
cell=new PdfPCell();
cell.setBorder(Rectangle.NO_BORDER);
table.addCell(cell);
cell=new PdfPCell();
cell.setBorder(Rectangle.NO_BORDER);
table.addCell(cell);

// Any DocumentException is printed and the notice is left out.
document.add(table);
} catch(DocumentException e) {
	e.printStackTrace();
}
}

/* ===== ===== ===== ITEM ===== ===== ===== */ // badan jual
public PdfPCell badan_item_cellproperties(PdfPCell cell) {
	// Returns the same cell it was given, so calls can be chained; current callers ignore the
	// return value.
	cell.setPaddingTop(2f);
	cell.setPaddingLeft(5f);
	cell.setPaddingRight(5f);
return cell;
}
public PdfPCell badan_jml_cellproperties(PdfPCell cell) {
	// A fixed height of 18 points gives every total and label row the same height whatever its
	// text.
	cell.setFixedHeight(18f);
	cell.setPaddingTop(3f);
	cell.setPaddingRight(5f);
return cell;
}
public void TableParagraphLine(PdfPTable table) {
	// Emits one borderless row holding the dotted separator; it spans 8 columns, and the -15 top
	// padding pulls the line up against the row above.
	Paragraph pline=new Paragraph(linebreak());
	PdfPCell cell=new PdfPCell();
	cell.setColspan(8);
	cell.setPaddingTop(-15f);
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	cell.setBorder(Rectangle.NO_BORDER);
	cell.addElement(pline);
	table.addCell(cell);	
}
public void Item_tableHeader(PdfPTable table,String ver) {
	PdfPCell cell;

	// With ver "2" the header is borderless and sits between two dotted rows; any other value
	// keeps iText's default cell borders.
	if(ver.equals("2")) {
	// ----- line -----
	TableParagraphLine(table);
	}
	
	// keterangan
	cell=new PdfPCell(new Phrase("NO",font("tr9b")));
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	table.addCell(cell);
	cell=new PdfPCell(new Phrase("KODE",font("tr9b")));
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	table.addCell(cell);
	cell=new PdfPCell(new Phrase("URAIAN",font("tr9b")));
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	table.addCell(cell);
	cell=new PdfPCell(new Phrase("QTY",font("tr9b")));
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	table.addCell(cell);
	// rp
	Paragraph prp=new Paragraph("(Rp.)",font("tr9b"));
	prp.setAlignment(Element.ALIGN_CENTER);
	cell=new PdfPCell();
	Paragraph phrg=new Paragraph("HARGA STD",font("tr9b"));
	phrg.setSpacingAfter(-5f);
	phrg.setAlignment(Element.ALIGN_CENTER);
	cell.addElement(phrg);
	cell.addElement(prp);
	
	cell.setPaddingTop(-2f);
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	table.addCell(cell);	
	cell=new PdfPCell(new Phrase("DISC (%)",font("tr9b")));
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	table.addCell(cell);
	cell=new PdfPCell();
	Paragraph phrgd=new Paragraph("HARGA DISC",font("tr9b"));
	phrgd.setSpacingAfter(-5f);
	phrgd.setAlignment(Element.ALIGN_CENTER);
	cell.addElement(phrgd);
	cell.addElement(prp);
	cell.setPaddingTop(-2f);
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	table.addCell(cell);
	cell=new PdfPCell();
	Paragraph pjml=new Paragraph("JUMLAH",font("tr9b"));
	pjml.setSpacingAfter(-5f);
	pjml.setAlignment(Element.ALIGN_CENTER);
	cell.addElement(pjml);
	cell.addElement(prp);
	cell.setPaddingTop(-2f);
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	table.addCell(cell);

	if(ver.equals("2")) {
	// ----- line -----
	TableParagraphLine(table);
	}
}
public void Item_tableBody(PdfPTable table,String ver,String jml_harga,String qty,String[][] item) throws SQLException,ClassNotFoundException {
	// qty is parsed as an int, and a non-numeric value throws NumberFormatException. When it is
	// zero no item rows are written even if item has rows, but the separator and totals below are
	// still added.
	int jml_qty=Integer.parseInt(qty);
	PdfPCell cell;
	// content items
	if(jml_qty!=0) {
	for(int i=0;i<item.length;i++) {
		// NO
		cell=new PdfPCell(new Phrase(Integer.toString(i+1),font("tr9")));
		// In ver "1" each item cell has only vertical borders, so the items form continuous
		// columns with no rules between rows; ver "2" drops borders.
		if(ver.equals("1")) {
			cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		badan_item_cellproperties(cell);
		table.addCell(cell);
		// kode
		cell=new PdfPCell(new Phrase(item[i][3],font("tr9")));
		
		if(ver.equals("1")) {
			cell.setBorder(Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		badan_item_cellproperties(cell);
		table.addCell(cell);
		// nama
		cell=new PdfPCell(new Phrase(item[i][4],font("tr9")));
		if(ver.equals("1")) {
			cell.setBorder(Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		badan_item_cellproperties(cell);
		table.addCell(cell);
		// qty
		cell=new PdfPCell(new Phrase(item[i][6],font("tr9")));
		if(ver.equals("1")) {
			cell.setBorder(Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		badan_item_cellproperties(cell);
		table.addCell(cell);
		// harga_std
		cell=new PdfPCell(new Phrase(item[i][8],font("tr9")));
		if(ver.equals("1")) {
			cell.setBorder(Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		badan_item_cellproperties(cell);
		table.addCell(cell);
		// disc
		cell=new PdfPCell(new Phrase(item[i][7],font("tr9")));
		if(ver.equals("1")) {
			cell.setBorder(Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		badan_item_cellproperties(cell);
		table.addCell(cell);
		// harga_stlh_disc
		cell=new PdfPCell(new Phrase(new XSHelp().formatAngka(tj.HargaStlhDisc(item[i][8], item[i][7])),font("tr9")));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		badan_item_cellproperties(cell);
		table.addCell(cell);
		// jumlah
		cell=new PdfPCell(new Phrase(item[i][9],font("tr9")));

		if(ver.equals("1")) {
			cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		badan_item_cellproperties(cell);
		table.addCell(cell);
	}
	}
	if(ver.equals("2")) {
	// ----- line -----
	TableParagraphLine(table);
	}
	// qty
	cell=new PdfPCell(new Phrase("Qty",font("tr9")));
	if(ver.equals("1")) {
		cell.setBorder(Rectangle.LEFT | Rectangle.TOP  | Rectangle.RIGHT);
	} else {
		cell.setBorder(Rectangle.NO_BORDER);
	}
	cell.setColspan(3);
	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	badan_jml_cellproperties(cell);
	table.addCell(cell);
	// jml barang
	cell=new PdfPCell(new Phrase(Integer.toString(jml_qty),font("tr9b")));
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	badan_jml_cellproperties(cell);
	table.addCell(cell);
	// jumlah
	cell=new PdfPCell(new Phrase("Jumlah",font("tr9")));
	if(ver.equals("1")) {
		cell.setBorder(Rectangle.LEFT | Rectangle.TOP  | Rectangle.RIGHT);
	} else {
		cell.setBorder(Rectangle.NO_BORDER);
	}	
	cell.setColspan(3);
	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	badan_jml_cellproperties(cell);
	table.addCell(cell);
	// jml harga
	cell=new PdfPCell(new Phrase(jml_harga,font("tr9b")));
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	badan_jml_cellproperties(cell);
	table.addCell(cell);
}
public void Item_tableBodyTerbilang(PdfPTable table,int colspan,String ver,String jml) {
	if(ver.equals("2")) {
	TableParagraphLine(table);
	}
	PdfPCell cell;
	// content items
	cell=new PdfPCell(new Phrase("# "+new XSHelp().terbilang(jml.replace(".", ""))+"Rupiah #",font("tr10i")));
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	// colspan is 8 from the sales body and 6 from the consignment body, so the line always covers
	// the whole table it is put in.
	cell.setColspan(colspan);
	cell.setHorizontalAlignment(Element.ALIGN_LEFT);
	badan_jml_cellproperties(cell);
	cell.setPaddingLeft(5f);
	table.addCell(cell);
	
	if(ver.equals("2")) {
	// ----- line -----
	TableParagraphLine(table);
	}
}
public void badan(Document document,String ver,String idj) throws SQLException,ClassNotFoundException {
	// The detail array is read by position: 9 total, 17 item quantity, 12 status, 10 paid, 11
	// remaining and 16 note. Item rows come from a separate listItem call.
	String[] j=tj.detail(idj);
	String jml=j[9];
	String jml_qty=j[17];
	String[][] aj=tj.listItem(idj);
try {
PdfPTable table=new PdfPTable(8);
table.setWidthPercentage(100f);
table.setSpacingBefore(0f);
table.setSpacingAfter(0f);
// Relative widths add up to 54, so the description column gets 21/54 of the table, about 39%.
int[] col={2,8,21,3,6,3,6,5};
table.setWidths(col);

// ITEM
// header
Item_tableHeader(table,ver);
// ITEM content items
Item_tableBody(table,ver,jml,jml_qty,aj);
// bayar dan sisa
if(j[12].equals("selesai")) {
PdfPCell cell;
cell=new PdfPCell(new Phrase("Dibayar",font("tr9")));
if(ver.equals("1")) {
	cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
} else {
	cell.setBorder(Rectangle.NO_BORDER);
}
cell.setColspan(7);
cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
badan_jml_cellproperties(cell);
table.addCell(cell);
// jml bayar
cell=new PdfPCell(new Phrase(j[10],font("tr9")));
if(ver.equals("1")) {
	cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
} else {
	cell.setBorder(Rectangle.NO_BORDER);
}
cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
badan_jml_cellproperties(cell);
table.addCell(cell);
// sisa
cell=new PdfPCell(new Phrase("Sisa",font("tr9")));
if(ver.equals("1")) {
	cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
} else {
	cell.setBorder(Rectangle.NO_BORDER);
}	
cell.setColspan(7);
cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
badan_jml_cellproperties(cell);
table.addCell(cell);
// jml sisa
cell=new PdfPCell(new Phrase(j[11],font("tr9")));
if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
badan_jml_cellproperties(cell);
table.addCell(cell);
}
// terbilang
Item_tableBodyTerbilang(table,8,ver,jml);

// keterangan
if(!j[16].equals("")) {
PdfPCell cell;
cell=new PdfPCell(new Phrase("Keterangan : "+j[16],font("tr10")));
cell.setBorder(Rectangle.NO_BORDER);
cell.setColspan(8);
cell.setHorizontalAlignment(Element.ALIGN_LEFT);
badan_jml_cellproperties(cell);
cell.setPaddingRight(5f);
table.addCell(cell);
}

// The whole body goes in as a single table; on a DocumentException it is printed and the body is
// skipped.
document.add(table);
} catch(DocumentException e) {
	e.printStackTrace();
}
}
/* ===== ===== ===== ITEM END ===== ===== ===== */

// invoice jual
public void PdfInvoice(HttpServletResponse response,String ver,String idj) throws SQLException,ServletException,IOException,ClassNotFoundException {
  // The content type is set before the output stream is fetched and before anything is written.
  response.setContentType("application/pdf");
  float left=20;
  float right=20;
  float top=10;
  float bottom=0;
  // A4 page with 20-point side margins, 10 points at the top and none at the bottom.
  Document document=new Document(PageSize.A4, left, right, top, bottom);
try {
  // The writer's target is the response output stream, so the PDF is sent to the client rather
  // than saved.
  PdfWriter writer=PdfWriter.getInstance(document, response.getOutputStream());
// atribut
attr(document);
document.addSubject("INVOICE-PENJUALAN");

// Metadata is added before open(); after it, kepala, badan, kaki and perhatian add content from
// top to bottom in that order.
document.open();

// variable
String[] t=toko.detail();
String[] j=tj.detail(idj);

// kepala
String tg="",bl="",th="",tgl="";
// j[1] is split on "/" and its first, second and third parts are joined with spaces, the second
// after passing through XSHelp.AngkaBulan. The value needs at least two slashes, or the index
// reads fail.
String[] tgll=j[1].split("/");
tg=tgll[0];
bl=tgll[1];
th=tgll[2];
tgl=tg+" "+new XSHelp().AngkaBulan(bl)+" "+th;
String nama,alamat,telp;
// When j[21] is "member" the recipient comes from j[3] to j[5], otherwise from j[18] to j[20].
// Both paths pass shop fields t[1] and t[4], number j[0] and receipt j[15].
if(j[21].equals("member")) {
nama=j[3];
alamat=j[4];
telp=j[5];
kepala(document,t[1],t[4],j[0],tgl,nama,alamat,telp,j[15]);
} else {
nama=j[18];
alamat=j[19];
telp=j[20];
kepala(document,t[1],t[4],j[0],tgl,nama,alamat,telp,j[15]);
}

badan(document,ver,idj);

// The footer uses j[8] as the account reference and j[13] as the signature name.
kaki(document,j[8],j[13]);

perhatian(document);

   // close() finishes the PDF; the exceptions caught below are only printed.
   document.close();
   writer.close();
} catch (DocumentException e) {
   e.printStackTrace();
} catch (FileNotFoundException e) {
   e.printStackTrace();
}
}
/* ====== END Jual ======= */

/* ====== BEGIN KONSINYASI ======= */
public void Item_tableHeaderKonsinyasi(PdfPTable table,String ver) {
	PdfPCell cell;

	// Six heading cells match the six consignment columns, between dotted rows when ver is "2".
	if(ver.equals("2")) { TableParagraphLine(table); }
	
	// keterangan
	cell=new PdfPCell(new Phrase("No. ",font("tr9b")));
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	table.addCell(cell);
	cell=new PdfPCell(new Phrase("KODE",font("tr9b")));
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	table.addCell(cell);
	cell=new PdfPCell(new Phrase("URAIAN",font("tr9b")));
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	table.addCell(cell);
	cell=new PdfPCell(new Phrase("QTY ",font("tr9b")));
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	table.addCell(cell);
	cell=new PdfPCell(new Phrase("HARGA (Rp.)",font("tr9b")));
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	table.addCell(cell);
	cell=new PdfPCell(new Phrase("JUMLAH (Rp.)",font("tr9b")));
	cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	table.addCell(cell);
	
	if(ver.equals("2")) { TableParagraphLine(table); }
}

public void Item_tableBodyKonsinyasi(PdfPTable table,String ver,String jml_harga,String qty,String[][] item) throws SQLException,ClassNotFoundException {
	// The same qty rule as the sales body applies: it must be numeric, and zero writes no item
	// rows while the totals still appear.
	int jml_qty=Integer.parseInt(qty);
	PdfPCell cell;
	// content items
	if(jml_qty!=0) {
	for(int i=0;i<item.length;i++) {
		// NO
		cell=new PdfPCell(new Phrase(Integer.toString(i+1),font("tr9")));
		if(ver.equals("1")) {
			cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		badan_item_cellproperties(cell);
		table.addCell(cell);
		// kode
		cell=new PdfPCell(new Phrase(item[i][3],font("tr9")));
		
		if(ver.equals("1")) {
			cell.setBorder(Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		badan_item_cellproperties(cell);
		table.addCell(cell);
		// nama
		cell=new PdfPCell(new Phrase(item[i][4],font("tr9")));
		if(ver.equals("1")) {
			cell.setBorder(Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		badan_item_cellproperties(cell);
		table.addCell(cell);
		// qty
		cell=new PdfPCell(new Phrase(item[i][6],font("tr9")));
		if(ver.equals("1")) {
			cell.setBorder(Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		badan_item_cellproperties(cell);
		table.addCell(cell);
		// harga
		cell=new PdfPCell(new Phrase(item[i][7],font("tr9")));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		badan_item_cellproperties(cell);
		table.addCell(cell);
		// jumlah
		cell=new PdfPCell(new Phrase(item[i][8],font("tr9")));

		if(ver.equals("1")) {
			cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		badan_item_cellproperties(cell);
		table.addCell(cell);
	}
	}

	if(ver.equals("2")) {
	// ----- line -----
	TableParagraphLine(table);
	}
	// qty
	cell=new PdfPCell(new Phrase("Qty",font("tr9")));
	if(ver.equals("1")) {
		cell.setBorder(Rectangle.LEFT | Rectangle.TOP  | Rectangle.RIGHT);
	} else {
		cell.setBorder(Rectangle.NO_BORDER);
	}
	cell.setColspan(3);
	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	badan_jml_cellproperties(cell);
	table.addCell(cell);
	// jml barang
	cell=new PdfPCell(new Phrase(Integer.toString(jml_qty),font("tr9b")));
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	badan_jml_cellproperties(cell);
	table.addCell(cell);
	// jumlah
	cell=new PdfPCell(new Phrase("Jumlah",font("tr9")));
	if(ver.equals("1")) {
		cell.setBorder(Rectangle.LEFT | Rectangle.TOP  | Rectangle.RIGHT);
	} else {
		cell.setBorder(Rectangle.NO_BORDER);
	}	
	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	badan_jml_cellproperties(cell);
	table.addCell(cell);
	// jml harga
	cell=new PdfPCell(new Phrase(jml_harga,font("tr9b")));
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	badan_jml_cellproperties(cell);
	table.addCell(cell);
}
public void Item_tableBodyKonsinyasiBayar(PdfPTable table,String ver,String jml,String sisa,String[][] bayar) throws SQLException,ClassNotFoundException {
	PdfPCell cell;
	// The payment block appears only when bayar has rows. A 30-point heading row spans 4 + 2
	// columns, then each payment shows bayar[i][1] over 4 columns, bayar[i][3], and an empty cell,
	// six in all.
	if(bayar.length!=0) {
		cell=new PdfPCell(new Phrase("Pembayaran :",font("tr9u")));
		if(ver.equals("1")) {
			cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		cell.setColspan(4);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
		cell.setFixedHeight(30f);
		cell.setPaddingTop(2f);
		cell.setPaddingLeft(5f);
		cell.setPaddingRight(5f);
		table.addCell(cell);
		cell=new PdfPCell(new Phrase("",font("tr9")));
		if(ver.equals("1")) {
			cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
		} else {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		cell.setColspan(2);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		badan_item_cellproperties(cell);
		table.addCell(cell);
		for(int i=0;i<bayar.length;i++) {
			cell=new PdfPCell(new Phrase(bayar[i][1],font("tr9")));
			if(ver.equals("1")) {
				cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
			} else {
				cell.setBorder(Rectangle.NO_BORDER);
			}
			cell.setColspan(4);
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			badan_item_cellproperties(cell);
			table.addCell(cell);
			// jml
			cell=new PdfPCell(new Phrase(bayar[i][3],font("tr9")));
			if(ver.equals("1")) {
				cell.setBorder(Rectangle.RIGHT);
			} else {
				cell.setBorder(Rectangle.NO_BORDER);
			}
			cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
			badan_item_cellproperties(cell);
			table.addCell(cell);
			// - jml
			cell=new PdfPCell(new Phrase("",font("tr9")));
			if(ver.equals("1")) {
				cell.setBorder(Rectangle.RIGHT);
			} else {
				cell.setBorder(Rectangle.NO_BORDER);
			}
			badan_item_cellproperties(cell);
			table.addCell(cell);
		}
	}

	if(ver.equals("2")) {
	// ----- line -----
	TableParagraphLine(table);
	}
	// jumlah pembayaran
	cell=new PdfPCell(new Phrase("Jumlah Pembayaran",font("tr9")));
	if(ver.equals("1")) {
		cell.setBorder(Rectangle.LEFT | Rectangle.TOP  | Rectangle.RIGHT);
	} else {
		cell.setBorder(Rectangle.NO_BORDER);
	}
	cell.setColspan(5);
	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	badan_jml_cellproperties(cell);
	table.addCell(cell);
	// jml 
	cell=new PdfPCell(new Phrase(jml,font("tr9b")));
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	badan_jml_cellproperties(cell);
	table.addCell(cell);
	// sisa
	cell=new PdfPCell(new Phrase("Sisa",font("tr9")));
	if(ver.equals("1")) {
		cell.setBorder(Rectangle.LEFT | Rectangle.TOP  | Rectangle.RIGHT);
	} else {
		cell.setBorder(Rectangle.NO_BORDER);
	}	
	cell.setColspan(5);
	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	badan_jml_cellproperties(cell);
	table.addCell(cell);
	// jml sisa
	cell=new PdfPCell(new Phrase(sisa,font("tr9b")));
	if(ver.equals("2")) { cell.setBorder(Rectangle.NO_BORDER); }
	cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	badan_jml_cellproperties(cell);
	table.addCell(cell);
	
	if(ver.equals("2")) {
	// ----- line -----
	TableParagraphLine(table);
	}
	
}

public void badanKonsinyasi(Document document,String ver,String idj) throws SQLException,ClassNotFoundException {
	// The detail array gives the total at 4 and the remaining amount at 12; quantity, items,
	// payment total and payment list come from separate TransaksiKonsinyasi calls.
	String[] j=tk.detail(idj);
	String jml=j[4];
	String jml_qty=tk.item_qty(idj);
	String[][] aj=tk.list_item(idj);
	String jml_byr=tk.jumlahBayar(idj);
	String[][] bayar=tk.list_bayar(idj);
	String sisa=j[12];
try {
// The sections fill one six-column table in this order: header, items, spelled-out total, then
// payments.
PdfPTable table=new PdfPTable(6);
table.setWidthPercentage(100f);
table.setSpacingBefore(0f);
table.setSpacingAfter(0f);
// Relative widths add up to 33, so the description column gets 14/33 of the table, about 42%.
int[] col={2,5,14,2,5,5};
table.setWidths(col);

// ITEM
// header
Item_tableHeaderKonsinyasi(table,ver);
// ITEM content items
Item_tableBodyKonsinyasi(table,ver,jml,jml_qty,aj);
// terbilang
Item_tableBodyTerbilang(table,6,ver,jml);
// BAYAR
Item_tableBodyKonsinyasiBayar(table,ver,jml_byr,sisa,bayar);

document.add(table);
} catch(DocumentException e) {
	e.printStackTrace();
}
}

public void PdfInvoiceKonsinyasi(HttpServletResponse response,String ver,String idj) throws SQLException,ServletException,IOException,ClassNotFoundException {
	response.setContentType("application/pdf");
	// Same page setup as the sales invoice but with 30-point side margins.
	float left=30;
	float right=30;
	float top=10;
	float bottom=0;
	Document document=new Document(PageSize.A4, left, right, top, bottom);
try {
	PdfWriter writer=PdfWriter.getInstance(document, response.getOutputStream());
// atribut
attr(document);
document.addSubject("INVOICE-KONSINYASI");

document.open();

// variable
String[] t=toko.detail();
// The header takes j[2] as the date unchanged, j[3] as name, j[10] as address and j[11] as phone,
// with an empty receipt so that line is left out.
String[] j=tk.detail(idj);

// kepala
kepala(document,t[1],t[4],j[0],j[2],j[3],j[10],j[11],"");

badanKonsinyasi(document,ver,idj);

// The footer gets an empty account, so no bank block appears, and j[5] as the signature name; this
// invoice adds no perhatian notice.
kaki(document,"",j[5]);

	   // Closing the document finishes the PDF on the response stream; the exceptions below are
	   // only printed.
	   document.close();
	   writer.close();
	} catch (DocumentException e) {
	   e.printStackTrace();
	} catch (FileNotFoundException e) {
	   e.printStackTrace();
	}
}
}
/* ====== END KONSINYASI ======= */
