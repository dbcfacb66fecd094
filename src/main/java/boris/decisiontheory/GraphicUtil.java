package boris.decisiontheory;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/** Draws the graph (vertices and arrows) and the matrices of DrawDialog. */
public class GraphicUtil {

  // radius of a vertex dot; DrawPanel picks a vertex within it
  public static int VERTEX_RADIUS = 5;

  // length and half width of an arrow head
  public static int ARROW_LENGTH = 10;
  public static int ARROW_WIDTH = 4;

  /** Draw a vertex as a dot with its name beside it, moved right by offset pixels. */
  public static void drawVertex(Graphics g, Point p, String name, int offset) {
    g.setColor(ConfigurationData.VERTEX_COLOR);
    g.fillOval(p.x - VERTEX_RADIUS, p.y - VERTEX_RADIUS, 2 * VERTEX_RADIUS, 2 * VERTEX_RADIUS);
    g.setColor(Color.black);
    g.drawString(name, p.x + VERTEX_RADIUS + 2 + offset, p.y - VERTEX_RADIUS);
  }

  /** Draw an arrow from one vertex to another, the head on the rim of the second one and the label near the middle. */
  public static void drawArrow(Graphics g, Point from, Point to, String label) {
    double dx = to.x - from.x;
    double dy = to.y - from.y;
    double length = Math.sqrt(dx * dx + dy * dy);
    if (length == 0) {
      return;
    }
    double ux = dx / length;
    double uy = dy / length;
    int tipX = (int) Math.round(to.x - ux * VERTEX_RADIUS);
    int tipY = (int) Math.round(to.y - uy * VERTEX_RADIUS);

    g.setColor(Color.black);
    g.drawLine(from.x, from.y, tipX, tipY);
    int[] xPoints = { tipX,
        (int) Math.round(tipX - ux * ARROW_LENGTH - uy * ARROW_WIDTH),
        (int) Math.round(tipX - ux * ARROW_LENGTH + uy * ARROW_WIDTH) };
    int[] yPoints = { tipY,
        (int) Math.round(tipY - uy * ARROW_LENGTH + ux * ARROW_WIDTH),
        (int) Math.round(tipY - uy * ARROW_LENGTH - ux * ARROW_WIDTH) };
    g.fillPolygon(xPoints, yPoints, 3);

    // a little past the middle, so that labels of arrows crossing in one point don't overlap
    g.drawString(label, (int) Math.round(from.x + 0.6 * dx), (int) Math.round(from.y + 0.6 * dy));
  }

  /** Draw a vector under its title, as a row when horizontal, else as a column. Return the bottom right corner. */
  public static Point drawMatrix(Graphics g, Point p, String title, float[] vector, boolean horizontal) {
    String[][] cells = horizontal ? new String[1][vector.length] : new String[vector.length][1];
    for (int i = 0; i < vector.length; i++) {
      if (horizontal) {
        cells[0][i] = "" + vector[i];
      }
      else {
        cells[i][0] = "" + vector[i];
      }
    }
    return drawCells(g, p, title, cells);
  }

  /** Draw an integer matrix under its title. Return the bottom right corner. */
  public static Point drawMatrix(Graphics g, Point p, String title, int[][] matrix) {
    String[][] cells = new String[matrix.length][];
    for (int i = 0; i < matrix.length; i++) {
      cells[i] = new String[matrix[i].length];
      for (int j = 0; j < matrix[i].length; j++) {
        cells[i][j] = "" + matrix[i][j];
      }
    }
    return drawCells(g, p, title, cells);
  }

  /** Draw a real matrix under its title, 3 decimal places at most. Return the bottom right corner. */
  public static Point drawMatrix(Graphics g, Point p, String title, double[][] matrix) {
    String[][] cells = new String[matrix.length][];
    for (int i = 0; i < matrix.length; i++) {
      cells[i] = new String[matrix[i].length];
      for (int j = 0; j < matrix[i].length; j++) {
        cells[i][j] = ConfigurationData.formatNumber(matrix[i][j]);
      }
    }
    return drawCells(g, p, title, cells);
  }

  /** Draw the title and below it the cells, right aligned in columns between two bars. */
  private static Point drawCells(Graphics g, Point p, String title, String[][] cells) {
    FontMetrics fm = g.getFontMetrics();
    int lineHeight = fm.getHeight();
    g.setColor(Color.black);
    g.drawString(title, p.x, p.y + fm.getAscent());

    int columns = cells.length > 0 ? cells[0].length : 0;
    int[] widths = new int[columns];
    for (int i = 0; i < cells.length; i++) {
      for (int j = 0; j < columns; j++) {
        widths[j] = Math.max(widths[j], fm.stringWidth(cells[i][j]));
      }
    }

    int top = p.y + lineHeight + 2;
    int x = p.x + 5;
    for (int j = 0; j < columns; j++) {
      x += 8;
      for (int i = 0; i < cells.length; i++) {
        g.drawString(cells[i][j], x + widths[j] - fm.stringWidth(cells[i][j]), top + i * lineHeight + fm.getAscent());
      }
      x += widths[j];
    }
    x += 5;
    int bottom = top + cells.length * lineHeight;
    g.drawLine(p.x + 2, top, p.x + 2, bottom);
    g.drawLine(x, top, x, bottom);

    int right = Math.max(x, p.x + fm.stringWidth(title));
    return new Point(right, bottom);
  }

}
