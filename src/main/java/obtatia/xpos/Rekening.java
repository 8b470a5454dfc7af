/*
 * Holds a fixed in-memory table of bank accounts, each row being id, bank, account number and
 * holder. detail returns the last three fields for a matching id or null, and list copies every
 * row.
 */
package obtatia.xpos;

public class Rekening {

	String[][] rek = {
		{"BCA-TOKO CONTOH","BCA","0000-000-001","TOKO CONTOH"},
		{"BCA-PEMILIK CONTOH","BCA","0000-000-002","PEMILIK CONTOH"}
	};
	
	public static void main(String[] args) {	}
	
	public String[]detail(String idr){
		String[]lic = null ;
		
		for(int ir = 0; ir < rek.length;ir++){
			if(rek[ir][0].equals(idr)){
				lic = new String[] {rek[ir][1],rek[ir][2],rek[ir][3]};
				break;
			}
		}
		return lic;
	}
	
	public String[][] list(){
		String[][] lic = new String[rek.length][4];
		String[] lic1 = null;
		int in = 0;
		
		for(int ir = 0; ir < rek.length;ir++){
			lic1 = new String[] {rek[ir][0],rek[ir][1],rek[ir][2],rek[ir][3]};
			lic[in] = lic1;
			in++;
		}
		return lic;
	}
	
}
