package boris.decisiontheory;

import java.awt.Color;
import java.text.DecimalFormat;

/**
 * Holds all the necessary configurable data:
 * 
 * Color of the Background Color of the foreground text Color of the
 * exportData() Background Color of the exportData() TextArea Text
 * Foreground/Background Color Color of the MatrixPanel Vertices Used terms.
 * Configuration filename can be set here.
 */

public class ConfigurationData {

  // common background color
  public static Color BACKGROUND_COLOR = new Color( 91, 125, 164);

  public static Color FOREGROUND_COLOR = new java.awt.Color( 204, 204, 204);

  public static Color EXPORTDATA_BACKGROUND_COLOR = new java.awt.Color( 255, 255, 255);

  public static Color EXPORTDATA_TEXT_COLOR = new java.awt.Color( 0, 0, 0);

  public static Color MATRIXPANEL_BACKGROUND_COLOR = new java.awt.Color( 255, 255, 255);

  // color of vertices in MatrixPanel
  public static Color VERTEX_COLOR = new java.awt.Color( 255, 0, 0);

  /**
   * DTJApplet passes this to MainJFrame as its title.
   */
  public static String VERSION = "Decision Theory - Potential Method, build date 4th October, 2004";

  public static String NEWLINE = System.getProperty("line.separator");

  /**
   * CommonData checks cells against this with equals.
   */
  public static String MISSING_DATA_SIGN = "*";

  public static double A = 2.0;

  /**
   * Used for file-upload.
   */
  public static String BOUNDARY = "***BLA_BLA***";

  /**
   * Used for file-upload
   */
  public static String UPLOAD_PARAM_NAME = "PATKA";

  /**
   * Used for size of IO buffer operations. 
   */
  public static int BUFFER_SIZE = 4096;

  // name of ini-file with all configuration info
  public static String MAIN_CONFIGURATION_FILENAME = "group.ini";
  
  // import location, can be set by the applet parameter "ImportURL"
  public static String ImportURL = "";

  // export location, can be set by the applet parameter "ExportURL"
  public static String ExportURL = "";

  /**
   * Formats passed String in HTML, prepending '_' characters drawn in the
   * background color so that the passed String is padded to desiredLength.
   * 
   * @param s
   * @param desiredLength
   * @return
   */
  public static String formatString(String s, int desiredLength) {
    // if no filling needed return the same String
    if (s.length() >= desiredLength) {
      // No HTML wrapper is added when no padding is needed.
      return s;
    }

    // #5B7DA4 is BACKGROUND_COLOR (91,125,164) in hex, which makes the padding invisible. Change
    // both together. Example: ("8", 3) gives "<html><font color=#5B7DA4>__</font>8".
    StringBuffer sb = new StringBuffer("<html><font color=#5B7DA4>");

    // append '_' in the beginning of the string
    for (int i = s.length(); i < desiredLength; i++) {
      sb.append("_");
    }

    sb.append("</font>");

    return sb.toString() + s;
  }

  /**
   * Displays max. 3 digits in the passed double float number
   * 
   * @param d
   * @return
   */
  public static String formatNumber(double d) {
    return formatNumber(d, 3);
  }

  /**
   * Displays max. decimalPlaces digits in the passed double float number
   * 
   * @param d
   * @return
   */
  public static String formatNumber(double d, int decimalPlaces) {
    // Builds "#." followed by decimalPlaces '#' characters. For example, 3 gives "#.###", so
    // 2.34567 is shown as "2.346" and 2.0 as "2".
    StringBuffer sb = new StringBuffer("#.");

    for (int i = 0; i < decimalPlaces; i++) {
      sb.append('#');
    }

    String pattern = sb.toString();

    // Decimal format, rounding if too long decimal digits
    DecimalFormat myFormatter = new DecimalFormat(pattern);
    // DecimalFormat uses the default locale's decimal separator and HALF_EVEN rounding.
    return myFormatter.format(d);

  }

  /**
   * Coverts byte[] to hex String
   * 
   * @param ba
   * @return
   */
  public static String convertToHex(byte[] ba) {
    // Null and empty input both give "".
    if (ba == null || ba.length == 0) {
      return "";
    }

    StringBuffer sb = new StringBuffer();

    // Each byte becomes two uppercase hex digits, with a single space between bytes. Example: {-1,
    // 10} gives "FF 0A".
    for (int i = 0; i < ba.length; i++) {
      if (i != 0)
        sb.append(' ');

      int b = ba[i];

      // byte is signed type, map negative values to 128..255
      if (ba[i] < 0)
        b = 256 + ba[i];

      // first number
      int left = b / 16;
      switch (left) {
      case 10:
        sb.append('A');
        break;
      case 11:
        sb.append('B');
        break;
      case 12:
        sb.append('C');
        break;
      case 13:
        sb.append('D');
        break;
      case 14:
        sb.append('E');
        break;
      case 15:
        sb.append('F');
        break;
      default:
        sb.append(left);
      }

      // second number
      int right = b % 16;
      switch (right) {
      case 10:
        sb.append('A');
        break;
      case 11:
        sb.append('B');
        break;
      case 12:
        sb.append('C');
        break;
      case 13:
        sb.append('D');
        break;
      case 14:
        sb.append('E');
        break;
      case 15:
        sb.append('F');
        break;
      default:
        sb.append(right);
      }
    }

    return sb.toString();
  }

}
