/*
 * Supplies the fixed database name xpos24 and a link name, which maps xpos24 to xpos.
 */
package obtatia.xpos;

public class nmDb {

  public static void main(String[] args) {
  }

  public String dbname(){
    String mydb = "xpos24";
    return mydb;
  }

  public String nmLink(){
    String nml = "";
    if (dbname().equals("xpos24")) {
        nml = "xpos";
    } else {
        nml = dbname();
    }
    return nml;
  }


}
