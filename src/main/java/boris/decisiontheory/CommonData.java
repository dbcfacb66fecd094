package boris.decisiontheory;

import boris.decisiontheory.data.GroupData;
import boris.decisiontheory.data.Member;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds all the data common to JTabbedResultsPane ResultsData and MyTable
 * ChartPanel
 */

public class CommonData {

  /**
   * Copies every input into fresh arrays. Each element of vRealValues and vPrefValues must be a
   * String[] with at least sColumnNames.length entries, one per row name.
   */
  public CommonData(String[] sColumnNames, float[] flowNorms,
      boolean[] minORmax, int[] relativeWeights, Vector vRowNames,
      Vector vRealValues, Vector vPrefValues) {
    ConstructData(sColumnNames, flowNorms, minORmax, relativeWeights, vRowNames,
        vRealValues, vPrefValues);
  }

  /**
   * Leaves the field initializers in place: a sample table of 5 columns and 6 rows.
   */
  public CommonData() {
  }

  /**
   * One column per member. The rows are the union of all members' alternative names, with
   * duplicates merged.
   */
  public CommonData(GroupData groupData) {

    // get members from group
    Member[] members = groupData.getAllMembers();

    // create columns information
    String[] columnNames = new String[members.length];
    float[] flowNorms = new float[members.length];
    boolean[] minORmax = new boolean[members.length];
    int[] relativeWeights = new int[members.length];

    // holds unique alternative names
    HashSet hsAlternativeNames = new HashSet();

    // get data for all columns
    for (int i = 0; i < members.length; i++) {
      columnNames[i] = members[i].getName();
      flowNorms[i] = members[i].getFlowNorm();
      // Inverted because true in minORmax means MAXIMIZE.
      minORmax[i] = !members[i].isMinimize();
      relativeWeights[i] = members[i].getWeight();
      hsAlternativeNames.addAll(members[i].getAlternativesNames());
    }

    // create unique rows
    Vector vRowNames = new Vector(hsAlternativeNames.size());

    // HashSet iteration order is unspecified, so the row order is not fixed between runs.
    for (Iterator iterator = hsAlternativeNames.iterator(); iterator.hasNext();) {
      vRowNames.add(iterator.next());
    }

    // create Vectors to keep values and their preference
    Vector vRealValues = new Vector(vRowNames.size());
    Vector vPrefValues = new Vector(vRowNames.size());

    // get data for table
    for (int i = 0; i < vRowNames.size(); i++) {
      // keeps real values
      String[] sa = new String[members.length];

      // keeps preference values as String
      String[] saPref = new String[members.length];

      // collect data for each member
      for (int j = 0; j < members.length; j++) {
        // Cell [i][j] is member j's value for row i's alternative. Real and preference values are
        // kept side by side.
        sa[j] = members[j].getAlternativeValue((String) vRowNames.elementAt(i));
        saPref[j] = members[j].getAlternativePreferenceValue((String) vRowNames
            .elementAt(i));
      }
      vRealValues.add(sa);
      vPrefValues.add(saPref);
    }

    ConstructData(columnNames, flowNorms, minORmax, relativeWeights, vRowNames,
        vRealValues, vPrefValues);
  }

  /**
   * Initiaalizes internal data sutrctures and sets the data to them
   * 
   * @param sColumnNames
   * @param flowNorms
   * @param minORmax
   * @param relativeWeights
   * @param vRowNames
   * @param vRealValues
   * @param vPrefValues
   */
  private void ConstructData(String[] sColumnNames, float[] flowNorms,
      boolean[] minORmax, int[] relativeWeights, Vector vRowNames,
      Vector vRealValues, Vector vPrefValues) {

    // The column count comes from sColumnNames. The other column arrays must be at least this
    // long.
    int numOfColumns = sColumnNames.length;
    this.columnNames = new String[numOfColumns];
    this.columnFlowNorms = new float[numOfColumns];
    this.minmaxColumnValues = new boolean[numOfColumns];
    this.columnWeights = new int[numOfColumns];

    // fill columns informations
    for (int i = 0; i < this.columnNames.length; i++) {
      this.columnNames[i] = sColumnNames[i];
      this.columnFlowNorms[i] = flowNorms[i];
      this.minmaxColumnValues[i] = minORmax[i];
      this.columnWeights[i] = relativeWeights[i];
    }

    // create rows of data
    int numOfRows = vRowNames.size();
    this.rowNames = new String[numOfRows];
    this.data = new String[numOfRows][numOfColumns];
    this.preferenceData = new String[numOfRows][numOfColumns];

    // fill data from Vectors
    for (int i = 0; i < numOfRows; i++) {
      this.rowNames[i] = (String) vRowNames.elementAt(i);
      String[] sRealValues = (String[]) vRealValues.elementAt(i);
      String[] sPrefValues = (String[]) vPrefValues.elementAt(i);
      for (int j = 0; j < numOfColumns; j++) {
        this.data[i][j] = sRealValues[j];
        this.preferenceData[i][j] = sPrefValues[j];
      }
    }

    // build information on min-max values
    this.minColumnValues = new int[numOfColumns];
    this.maxColumnValues = new int[numOfColumns];
    this.minColumnValuesRowNames = new String[numOfColumns];
    this.maxColumnValuesRowNames = new String[numOfColumns];

    int min, max;
    // For each column, cells that ResultsData.compare does not treat as numeric (such as "*") are
    // skipped. The first numeric cell seeds both min and max. A column with no numeric cell keeps
    // -1 and a null row name. Example column 60,30,40,92,52,80: min 30 at row 1, max 92 at row 3.
    for (int i = 0; i < numOfColumns; i++) {
      int minind = -1;
      int maxind = -1;
      min = -1;
      max = -1;
      boolean valuefound = false;

      // check every column for min-max values
      for (int j = 0; j < numOfRows; j++) {
        if (!valuefound) {
          if (ResultsData.compare(data[j][i], "0") == ResultsData.NOT_2_NUMERIC_VALUES) {
            // non-number (ex. "*")
            continue;
          } else {
            // number
            maxind = j;
            minind = j;
            // Numeric cells are read with Integer.parseInt, so they must be integer text.
            min = max = Integer.parseInt(data[j][i]);
            valuefound = true;
          }
        } else {
          // compare to min
          if (ResultsData.compare(data[j][i], min + "") == ResultsData.FIRST_LESS_THAN_SECOND) {
            minind = j;
            min = Integer.parseInt(data[j][i]);
          }
          // compare to max
          else if (ResultsData.compare(data[j][i], max + "") == ResultsData.FIRST_GREATER_THAN_SECOND) {
            maxind = j;
            max = Integer.parseInt(data[j][i]);
          }
        }
      }
      minColumnValues[i] = min;
      this.minColumnValuesRowNames[i] = minind == -1 ? null : this.rowNames[minind];
      maxColumnValues[i] = max;
      this.maxColumnValuesRowNames[i] = maxind == -1 ? null : this.rowNames[maxind];
    }

  }

  /**
   * Keep here every single modification made by a user We can always go back to
   * the previous state
   */
  private Vector undo_redoVector = new Vector(1, 1);

  /**
   * -1 means no state has been stored.
   */
  private int curr_pos = -1; // pos of last change

  private int max_undo_size = 50; // how much undo-s we have

  public static final boolean MAXIMIZE = true;

  public static boolean MINIMIZE = false;

  /**
   * These defaults describe the sample table and stay in use until ConstructData or setNewData
   * replaces them.
   */
  private int[] minColumnValues = { 30, 520, 4, 13, 1 };

  private int[] maxColumnValues = { 92, 920, 60, 90, 8 };

  private String[] minColumnValuesRowNames = { "Herald", "Herald", "NCB",
      "CMM", "Herald" };

  private String[] maxColumnValuesRowNames = { "Panels", "NCB", "Panels", "CMM",
      "News" };

  private boolean[] minmaxColumnValues = { MINIMIZE, MAXIMIZE, MAXIMIZE,
      MAXIMIZE, MINIMIZE };

  private String[] columnNames = { "cost", "target", "duration", "effic.",
      "manpower" };

  private String[] rowNames = { "News", "Herald", "Panels", "Mailing", "CMM",
      "NCB" };

  private String[][] data = { { "60", "900", "22", "*", "8" },
      { "30", "520", "31", "13", "1" }, { "40", "650", "20", "*", "2" },
      { "92", "750", "60", "36", "3" }, { "52", "*", "58", "90", "1" },
      { "80", "920", "4", "*", "6" } };

  /**
   * Preferences are percentages from 0 to 100, with MISSING_DATA_SIGN in place of missing cells.
   */
  private String[][] preferenceData = { { "48", "95", "32", "*", "100" },
      { "0", "0", "48", "0", "0" }, { "16", "32", "28", "*", "14" },
      { "100", "57", "100", "29", "28" }, { "35", "*", "96", "100", "0" },
      { "80", "100", "0", "*", "71" } };

  private int[] columnWeights = { 12, 40, 12, 22, 14 };

  private float[] columnFlowNorms = { 4.0f, 4.0f, 4.0f, 4.0f, 4.0f };

  /**
   * Returns the internal array, not a copy. Writes to it change this object.
   */
  public String[] getAlternativesNames() {
    return rowNames;
  }

  public String[] getColumnNames() {
    return columnNames;
  }

  public int getColumnWeight(int i) {
    return columnWeights[i];
  }

  public void setColumnWeight(int i, int value) {
    columnWeights[i] = value;
  }

  /**
   * Returns data at specified row and column
   * 
   * @param row
   * @param col
   * @return
   */
  public String getValueAt(int row, int col) {
    return data[row][col];
  }

  /**
   * Returns preference value (converted from stored percentage) as value to an
   * SpinEditor.
   * 
   * @param row
   * @param col
   * @return
   */
  public String getPreferenceAsValueAt(int row, int col) {
    // check for missing values
    if (preferenceData[row][col].equals(ConfigurationData.MISSING_DATA_SIGN)) {
      return ConfigurationData.MISSING_DATA_SIGN;
    }

    // get range
    int min = getMinValueInColumn(col);
    int max = getMaxValueInColumn(col);

    // get preference
    int pref = Integer.parseInt(preferenceData[row][col]);

    // calculate actual value
    int val = (int) Math.round(min + pref * (max - min) / 100.0);

    return val + "";
  }

  /**
   * Returns preference as percentage value of current data at specified row and
   * column
   * 
   * @param row
   * @param col
   * @return
   */
  public String getPreferenceAt(int row, int col) {
    return preferenceData[row][col];
  }

  /**
   * Sets new preference (as percentage) in internal data structures
   * 
   * @param row
   * @param col
   * @param value
   */
  public void setPreferenceAt(int row, int col, int value) {
    preferenceData[row][col] = "" + value;
  }

  /**
   * Return back to last (similar to the changes made previously by a user to
   * the Results section)
   */
  public CommonData undoChange() {
    // Returns null when nothing is stored. Otherwise it steps back one entry and returns that
    // entry.
    if (curr_pos == -1) {
      // no undo-redo available
      return null;
    }

    // go back one step in a list of undo-redo
    return (CommonData) undo_redoVector.elementAt(--curr_pos);
  }

  /**
   * Returns min value in column
   * 
   * @param column
   * @return
   */
  public int getMinValueInColumn(int column) {
    return minColumnValues[column];
  }

  /**
   * Returns max value in column
   * 
   * @param column
   * @return
   */
  public int getMaxValueInColumn(int column) {
    return maxColumnValues[column];
  }

  public String getRowNameOfMaxValueInColumn(int column) {
    return maxColumnValuesRowNames[column];
  }

  public String getRowNameOfMinValueInColumn(int column) {
    return minColumnValuesRowNames[column];
  }

  /**
   * Returns value from minORmax array
   * 
   * @param column
   * @return
   */
  public boolean getMinMaxColumnValues(int column) {
    return minmaxColumnValues[column];
  }

  /**
   * Set true or false in minmaxColumnValues
   * 
   * @param column
   * @param state
   */
  public void setMinMaxColumnValues(int column, boolean state) {
    minmaxColumnValues[column] = state;
  }

  /**
   * Returns flowNorm for column
   * 
   * @param column
   * @return
   */
  public float getColumnFlowNorm(int column) {
    return columnFlowNorms[column];
  }

  /**
   * Sets new user's flow norm value for column
   * 
   * @param column
   * @param value
   */
  public void setColumnFlowNorm(int column, float value) {
    columnFlowNorms[column] = value;
  }

  /**
   * Updates CommonData with new data, including all min-max values, names, etc.
   * 
   * @param newCommonData
   */
  public void setNewData(CommonData newCommonData) {
    // Takes newCommonData's arrays by reference, so later setters on either object affect both.
    // Undo state is not touched.
    this.minColumnValues = newCommonData.minColumnValues;
    this.maxColumnValues = newCommonData.maxColumnValues;

    this.minColumnValuesRowNames = newCommonData.minColumnValuesRowNames;
    this.maxColumnValuesRowNames = newCommonData.maxColumnValuesRowNames;

    this.minmaxColumnValues = newCommonData.minmaxColumnValues;

    this.columnNames = newCommonData.columnNames;

    this.rowNames = newCommonData.rowNames;

    this.data = newCommonData.data;
    this.preferenceData = newCommonData.preferenceData;

    this.columnWeights = newCommonData.columnWeights;
    this.columnFlowNorms = newCommonData.columnFlowNorms;
  }

}
