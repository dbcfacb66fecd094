package boris.decisiontheory;

/** Matrix operations of the potential method: transpose, products and the Cholesky decomposition. */
public class MatrixUtil {

  /** Return the transposed matrix. */
  public static int[][] Transpose(int[][] a) {
    int rows = a.length;
    int columns = a[0].length;
    int[][] t = new int[columns][rows];
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        t[j][i] = a[i][j];
      }
    }
    return t;
  }

  /** Return the product of two matrices A*B. */
  public static int[][] Dot(int[][] a, int[][] b) {
    int[][] c = new int[a.length][b[0].length];
    for (int i = 0; i < a.length; i++) {
      for (int j = 0; j < b[0].length; j++) {
        for (int k = 0; k < b.length; k++) {
          c[i][j] += a[i][k] * b[k][j];
        }
      }
    }
    return c;
  }

  /** Return the product of a matrix and a vector A*v. */
  public static float[] Dot(int[][] a, float[] v) {
    float[] c = new float[a.length];
    for (int i = 0; i < a.length; i++) {
      for (int k = 0; k < v.length; k++) {
        c[i] += a[i][k] * v[k];
      }
    }
    return c;
  }

  /** Cholesky decomposition of a symmetric positive definite matrix A. Return the upper triangular U with U^T*U = A. */
  public static double[][] CholeskyDecomposition(int[][] a) {
    int n = a.length;
    double[][] u = new double[n][n];
    for (int i = 0; i < n; i++) {
      double sum = a[i][i];
      for (int k = 0; k < i; k++) {
        sum -= u[k][i] * u[k][i];
      }
      u[i][i] = Math.sqrt(sum);
      for (int j = i + 1; j < n; j++) {
        sum = a[i][j];
        for (int k = 0; k < i; k++) {
          sum -= u[k][i] * u[k][j];
        }
        u[i][j] = sum / u[i][i];
      }
    }
    return u;
  }

}
