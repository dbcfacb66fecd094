package boris.decisiontheory;

/** Holds the incident matrix, the flow vector and the potential of the results. */
public class ResultsData {

  private int[][] incidentMatrix;

  private float[] flowVector, origFlowVector;
  private float[] potential;

  public final static int NOT_2_NUMERIC_VALUES = -2;
  public final static int FIRST_LESS_THAN_SECOND = -1;
  public final static int EQUALS = 0;
  public final static int FIRST_GREATER_THAN_SECOND = 1;

  /** Compare two string values. If there is an * value then NOT_2_NUMERIC_VALUES.*/
  public static int compare(String n1, String n2) {
    try {
      if ((n1.charAt(0) != '*') && (n2.charAt(0) != '*')) {
        double v1 = Double.parseDouble(n1);
        double v2 = Double.parseDouble(n2);
        if (v1 > v2) {
          return FIRST_GREATER_THAN_SECOND;
        }
        else if (v1 < v2) {
          return FIRST_LESS_THAN_SECOND;
        }
        else {
          return EQUALS;
        }
      }
      else {
        return NOT_2_NUMERIC_VALUES;
      }
    }
    catch (Exception e) {
      return NOT_2_NUMERIC_VALUES;
    }
  }

  /** Subtract two string values. Return * in case of an error. */
  public static String minus(String n1, String n2) {
    try {
      if ((n1.charAt(0) == '*') || (n2.charAt(0) == '*')) {
        return "*";
      }
      return "" + (Double.parseDouble(n1) - Double.parseDouble(n2));
    }
    catch (Exception e) {
      return "*";
    }
  }

  /** Add two string values. Return * in case of an error. */
  public static String plus(String n1, String n2) {
    try {
      // A '*' operand is skipped, so the sum is '*' only when both operands are '*'. This lets a
      // running total start from '*'.
      if (n1.charAt(0) == '*') {
        if (n2.charAt(0) == '*') {
          return "*";
        }
        else {
          return ""+ (Double.parseDouble(n2));
        }
      }
      if (n2.charAt(0) == '*') {
        if (n1.charAt(0) == '*') {
          return "*";
        }
        else {
          // n1 is returned without being parsed, so it keeps its original text.
          return n1;
        }
      }
      return "" + (Double.parseDouble(n1) + Double.parseDouble(n2));
    }
    catch (Exception e) {
      return "*";
    }
  }

  /** Get double and string and return a string result of their multiplication. If problems return *.*/
  public static String multiple(double a, String n1) {
    try {
      if (n1.charAt(0) == '*') {
        return n1;
      }
      return "" + (a * Double.parseDouble(n1));
    }
    catch (Exception e) {
      return "*";
    }
  }

  /** Get a string and return a string which is the negative value.*/
  public static String negative(String n1) {
    try {
      if (n1.charAt(0) == '*') {
        return n1;
      }
      return "" + (-Double.parseDouble(n1));
    }
    catch (Exception e) {
      return "*";
    }
  }

  /** Get a string and return a string which is the absolute value.*/
  public static String abs(String n1) {
    try {
      if (n1.charAt(0) == '*') {
        return n1;
      }
      return "" + (Math.abs(Double.parseDouble(n1)));
    }
    catch (Exception e) {
      return "*";
    }
  }

  public int[][] getIncidentMatrix() { return incidentMatrix; }

  /**
   * Copies the matrix, so later changes by the caller do not reach it. Every row is assumed to be
   * as long as row 0, and an empty matrix throws.
   */
  public void setIncidentMatrix(int[][] matrix) {
    int rows = matrix.length;
    int columns = matrix[0].length;
    incidentMatrix = new int[rows][columns];
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        incidentMatrix[i][j] = matrix[i][j];
      }
    }
  }

  /** Prepare and return a string which the new incident matrix. */
  public String writeIncidentMatrix() {

    if (incidentMatrix == null) {
      return "NULL";
    }

    StringBuffer sb = new StringBuffer("");
    sb.append("{");
    int rows = incidentMatrix.length;
    int columns = incidentMatrix[0].length;
    for (int i=0;i<rows;i++) {
    	if (i!=0) 
    		sb.append(" ");
    	sb.append("{");
    	for (int j=0;j<columns;j++) {
    		if (j!=0)
    			sb.append(" , ");
    		// Pads values other than -1 with one space so that a column mixing 0, 1 and -1 lines
    		// up.
    		if (incidentMatrix[i][j]!=-1)
    			sb.append(" "); // to keep one space before positive integer
    		sb.append(incidentMatrix[i][j]);
    	}
    	sb.append("}");
    	if (i!=rows-1) {
    		sb.append(" , ");
    		sb.append(ConfigurationData.NEWLINE);
    	}
    }
    sb.append(" }").append(ConfigurationData.NEWLINE);
    return sb.toString();
  }

  public float[] getPotential() { return potential; }

  /** Calculate Xi's (Potential). Return the calculated float array. */
  public float[] calculatePotential(boolean completeGraph) {
    // Returns null when either input is missing, and the previous potential is left unchanged.
    if ((incidentMatrix == null) || (flowVector == null)) {
      return null;
    }

    int n = incidentMatrix[0].length; // number of columns are the number of alternatives
    potential = new float[n];
    // With every pair present plus an all-ones row, B^T*B = (n*I - J) + J = n*I, so the solve
    // reduces to dividing B^T*F by n. For example, with n=3, B^T*B = 3*I.
    if (completeGraph) {
      /** if graph is complete then 1/n X^T*F = X */
      // Calculate X matrix
      for (int i = 0; i < n; i++) { // for each alternative
        potential[i] = 0f;
        // Only the pair rows are read, and the extra last row of B is skipped.
        for (int j = 0; j < n * (n - 1) / 2; j++) { // B matrix is transposed (one for each alternative)
          // The absolute value is used because the direction is carried by the signs in B.
          potential[i] += incidentMatrix[j][i] * Math.abs(flowVector[j]);
        }
        potential[i] = potential[i] / n;
      }
    }
    else {
      /** if the graph is not complete, create the BTB matrix.*/
      int[][] BTB = MatrixUtil.Dot(MatrixUtil.Transpose(incidentMatrix), incidentMatrix);
      /** The next step is to use cholesky decomposition to reduce the BTB matrix to U^T*U*/
      double[][] BTB_cholesky = MatrixUtil.CholeskyDecomposition(BTB);
      /** Having the equation U^T*U*Xi = B^T*F some more operations are needed. Let U^T*y = B^T*F then U*Xi = y*/
      float[] bf = MatrixUtil.Dot(MatrixUtil.Transpose(incidentMatrix), flowVector);
      // The factor is read as the upper matrix U. Forward substitution uses U^T[i][j] as U[j][i],
      // and back substitution uses U[i][j] directly.
      double[] y = new double[n];
      // Requires n >= 1 and a nonzero diagonal in U.
      y[0] = bf[0] / BTB_cholesky[0][0];
      for (int i = 1; i < n; i++) {
        y[i] = bf[i];
        for (int j = 0; j < i; j++) {
          y[i] -= BTB_cholesky[j][i] * y[j];
        }
        y[i] /= BTB_cholesky[i][i];
      }
      /** Now solve Xi but doing backsubstituition.*/
      potential[n - 1] = (float) (y[n - 1] / BTB_cholesky[n - 1][n - 1]);
      for (int i = n - 2; i >= 0; i--) {
        potential[i] = (float) y[i];
        for (int j = i + 1; j < n; j++) {
          potential[i] -= (float) BTB_cholesky[i][j] * potential[j];
        }
        potential[i] = (float) (potential[i] / BTB_cholesky[i][i]);
      }
    }
    return potential;
  }

  public float[] getFlowVector() {
    return flowVector;
  }

  /**
   * The signed input is kept in origFlowVector, while flowVector holds only magnitudes. For
   * example, {-2.5, 1} is stored as {2.5, 1}.
   */
  public void setFlowVector(float[] f) {
    int n = f.length;
    flowVector = new float[n];
    origFlowVector = new float[n];
    for (int i = 0; i < n; i++) {
      origFlowVector[i] = f[i];
      flowVector[i] = Math.abs(origFlowVector[i]);
    }
  }

}
