/*
 * Displays calculation results in a split dialog. The left panel prints the potential vector, the
 * final flow vector, the incidence matrix, A-transpose times A and its Cholesky factor. The right
 * panel draws each alternative as a vertex, with an arrow between every pair carrying that pair's
 * flow. Both panels read the arrays copied into the owner dialog at construction. Vertex positions
 * are created on the graph panel's first paint and then moved by mouse drags, with the press
 * handler choosing which vertex the drag handler moves.
 */
package boris.decisiontheory;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class DrawDialog extends JDialog {

	private CommonData data;
	private float[] finalFlow;
	private float[] faPotential;
	private int[][] incidentMatrix;
	/**
	 * Null until the first DrawPanel paint places the vertices; after that it is shared by
	 * painting and dragging.
	 */
	private Point[] pVertices;
	int radius = 150;// radius of the circle the vertices are initially placed on
	Point center = new Point(200, 200);// center of graph
	private JButton drawButton;
	/**
	 * Index of the vertex being dragged, or -1 when the last press hit no vertex.
	 */
	int pressed = -1;
	/**
	 * Preferred size of both panels, and also the bounds a dragged vertex is clamped to.
	 */
	Dimension preferedDimension = new Dimension(1024,768);

	public DrawDialog(JDialog parent, String title, CommonData commonData, ResultsData results) {
		super(parent);
		setTitle(title);
		getContentPane().setLayout(new GridBagLayout());

		data = commonData;
		finalFlow = results.getFlowVector();
		faPotential = results.getPotential();
		incidentMatrix = results.getIncidentMatrix();

		JSplitPane splitPane;
		JScrollPane leftScrollPane = new JScrollPane();

		MatrixPanel matrixPanel = new MatrixPanel(this);
		matrixPanel.setBackground(ConfigurationData.MATRIXPANEL_BACKGROUND_COLOR);

		matrixPanel.setPreferredSize(preferedDimension);
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
		leftScrollPane.getViewport().add(matrixPanel, constraints);

		JScrollPane scrollPane = new JScrollPane();
		
		DrawPanel drawPanel = new DrawPanel(this);
		drawPanel.setBackground(ConfigurationData.BACKGROUND_COLOR);
		drawPanel.setPreferredSize(preferedDimension);
		drawPanel.setVisible(true);
		scrollPane.getViewport().add(drawPanel, constraints);
		
		scrollPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("To move vertex somewhere else just drag it to desired position"),
				BorderFactory.createEmptyBorder(0, 0, 0, 0)));
		scrollPane.setBackground(ConfigurationData.BACKGROUND_COLOR);
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftScrollPane, scrollPane);
		splitPane.setOneTouchExpandable(true);
		// The matrix listing starts 150 px wide; the one-touch arrows let the user collapse either
		// side.
		splitPane.setDividerLocation(150);
		// The reused constraints fill BOTH with weight 1, so the split pane grows with the dialog.
		getContentPane().add(splitPane, constraints);
	}
	
	public static class DrawPanel extends JPanel implements MouseListener, MouseMotionListener {
		final DrawDialog owner;
		
		public DrawPanel(DrawDialog dialog) {
			owner = dialog;
			this.addMouseListener(this);
			this.addMouseMotionListener(this);
		}
		
		public void paint(Graphics g) {
			super.paint(g);
			Point p;
			int i, j, curr;
			String[] sVerticesNames = owner.data.getAlternativesNames();
			int numOfRows = sVerticesNames.length;
			// Vertex i sits at angle i*2π/n measured from the top: x = cx - r·sin and y = cy -
			// r·cos. With n = 4 and the defaults, the vertices land at (200,50), (50,200),
			// (200,350) and (350,200), going counter-clockwise from the top.
			if (owner.pVertices == null) {
				owner.pVertices = new Point[numOfRows];
				for (i = 0; i < numOfRows;i++) {
					p = new Point(owner.center);
					p.x -= (int)(owner.radius * Math.sin(i*2*Math.PI/sVerticesNames.length));
					p.y -= (int)(owner.radius * Math.cos(i*2*Math.PI/sVerticesNames.length));
					owner.pVertices[i] = p;
				}
			}

			for (i = 0; i < numOfRows; i++) {
				GraphicUtil.drawVertex(g, owner.pVertices[i], sVerticesNames[i], 0);
			}

			// finalFlow lists the pairs (i, j) with i < j in row-major order, so it needs n(n-1)/2
			// entries; for n = 3, index 0 is (0,1), 1 is (0,2) and 2 is (1,2).
			curr = 0;
			for (i = 0; i < numOfRows - 1; i++) {
				for (j = i + 1; j < numOfRows; j++) {
					// A positive flow points from i to j, and zero or negative points from j to i;
					// the label always shows the magnitude.
					if (owner.finalFlow[curr] > 0) {
						GraphicUtil.drawArrow(g, owner.pVertices[i], owner.pVertices[j], "" + Math.abs(owner.finalFlow[curr]));
					} else {
						GraphicUtil.drawArrow(g, owner.pVertices[j], owner.pVertices[i], "" + Math.abs(owner.finalFlow[curr]));
					}
					curr++;
				}
			}
		}
		
		public void mousePressed(MouseEvent e) { 
			int x = e.getX();
			int y = e.getY();
			
			owner.pressed = -1;
			if (owner.pVertices != null) {
				for (int i = 0; i < owner.pVertices.length; i++) {
					// A squared distance below 25 means a press strictly within 5 px of the vertex
					// centre; when vertices overlap, the lowest index wins.
					if ((owner.pVertices[i].x - x) * (owner.pVertices[i].x - x) +
							(owner.pVertices[i].y - y) * (owner.pVertices[i].y - y) < 25) {
						owner.pressed = i;
						return;
					}
				}
			}
		}
		
		public void mouseMoved(MouseEvent e) {}
		
		public void mouseDragged(MouseEvent e) { 
			// The position is changed in place and clamped to 0..1024 by 0..768
			// (preferedDimension), so a vertex cannot be dragged outside the panel's preferred
			// area.
			if (owner.pressed != -1) {
				owner.pVertices[owner.pressed].x = e.getX();
				owner.pVertices[owner.pressed].y = e.getY();
				if(owner.pVertices[owner.pressed].x < 0)
					owner.pVertices[owner.pressed].x = 0;
				if(owner.pVertices[owner.pressed].x > owner.preferedDimension.width)
					owner.pVertices[owner.pressed].x = owner.preferedDimension.width;
				if(owner.pVertices[owner.pressed].y < 0)
					owner.pVertices[owner.pressed].y = 0;
				if(owner.pVertices[owner.pressed].y > owner.preferedDimension.height)
					owner.pVertices[owner.pressed].y = owner.preferedDimension.height;
				this.repaint();
			}
		}
		
		public void mouseReleased(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		public void mouseClicked(MouseEvent e) {}
	}
	
	public static class MatrixPanel extends JPanel implements MouseListener, MouseMotionListener {
		final DrawDialog owner;
		
		public MatrixPanel(DrawDialog dialog) {
			owner = dialog;
			this.addMouseListener(this);
			this.addMouseMotionListener(this);
		}
		
		public void paint(Graphics g) {
			super.paint(g);

			// The point drawMatrix returns is used as the right and bottom edge of what it drew.
			// The two vectors stack down the left, the incidence matrix and Cholesky factor stack
			// in a column to their right, and A-transpose times A goes below the lowest of them.
			Point p = GraphicUtil.drawMatrix(g, new Point(10, 10), "Potential", owner.faPotential, false);
			int x = p.x;
			int y = p.y;
		 
			p = GraphicUtil.drawMatrix(g, new Point(10, p.y + 15), "Final Flow", owner.finalFlow, false);
			x = (p.x > x ? p.x : x);
			y = (p.y > y ? p.y : y);

			p = GraphicUtil.drawMatrix(g, new Point(x + 10, 10), "Incident Matrix", owner.incidentMatrix);
			// The Cholesky factor and the product are both recomputed from the incidence matrix on
			// every repaint.
			double[][] cholesky = MatrixUtil.CholeskyDecomposition(
				MatrixUtil.Dot(MatrixUtil.Transpose(owner.incidentMatrix), owner.incidentMatrix));
			p = GraphicUtil.drawMatrix(g, new Point(x + 10, p.y + 10), "Cholesky", cholesky);
			y = (p.y > y ? p.y : y);
	  
			int[][] ataMatrix = MatrixUtil.Dot(MatrixUtil.Transpose(owner.incidentMatrix), owner.incidentMatrix);
			p = GraphicUtil.drawMatrix(g, new Point(0, y + 10), "ATransp * A", ataMatrix);
		}
		
		public void mousePressed(MouseEvent e) {}
		public void mouseMoved(MouseEvent e) {}
		public void mouseDragged(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		public void mouseClicked(MouseEvent e) {}
	}
}
