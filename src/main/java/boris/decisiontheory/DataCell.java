package boris.decisiontheory;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Class for one cell of data in a Table
 * Can hold both real values and preference ones.
 */
public class DataCell extends JPanel implements MouseListener {
    
    /**
     * Of these types, only ROW_NAME is checked in this class. It changes the anchor of a name
     * cell.
     */
    public static int COLUMN_NAME = 0;
    public static int ROW_NAME = 1;
    public static int CELL = 2;
    public static int OTHER = 3;
    
    private int type;
    /**
     * These stay -1 for name cells. Those cells never use them because their preferencePanel is
     * null.
     */
    private int posX = -1;
    private int posY = -1;

    private PreferencePanel preferencePanel;
    
    // Label holding real value
    private JLabel realValueLabel;
    // Label holding preference value
    private JLabel preferenceValueLabel;
    
    /**
     * Create new Data Cell with real and preference value and info on which preference panel to
     * display when user clicks.
     * @param realValue
     * @param preferenceValue
     * @param preference
     * @param x
     * @param y
     */
    public DataCell( String realValue, String preferenceValue, PreferencePanel preference, int x, int y) {
        // initialize panel and layout
        setLayout( new GridBagLayout());
        setBackground( ConfigurationData.BACKGROUND_COLOR);
        
        // *** add real value ***
        // initialize label
        realValueLabel = new JLabel();
        // Pads to width 3 so short numbers right-align. Longer values are shown as plain text.
        realValueLabel.setText( ConfigurationData.formatString( realValue, 3));
        realValueLabel.setHorizontalAlignment( SwingConstants.RIGHT);
        // add tooltip and listener
        realValueLabel.setToolTipText( "Real Value");
        realValueLabel.addMouseListener( this);
        // Same RGB as ConfigurationData.FOREGROUND_COLOR, but fixed here, so changing the constant
        // does not affect this label.
        realValueLabel.setForeground( new Color( 204, 204, 204));
        
        // add label to panel with extra space on right side
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets( 0,0,0,2); // add right inset
        this.add( realValueLabel, constraints);
                
        // *** add preference value ***
        // initialize label
        preferenceValueLabel = new JLabel();
        preferenceValueLabel.setText( ConfigurationData.formatString( preferenceValue, 3));
        // add tooltip and listener
        preferenceValueLabel.setToolTipText( "Preference Value");
        preferenceValueLabel.setHorizontalAlignment( SwingConstants.RIGHT);
        preferenceValueLabel.addMouseListener( this);
        // The labels have their own listeners, so clicks on the label text reach mouseClicked. The
        // panel's listener covers clicks on the space around them.
        addMouseListener( this);
        
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets( 0,2,0,0); // add left inset
        this.add( preferenceValueLabel, constraints);
        
        // remember preference panel
        preferencePanel = preference;
        // remember where on the table this cell actually is
        posX = x;
        // These are the table coordinates handed back to PreferencePanel.updateValues on click.
        posY = y;
    }
    
    /**
     * Create new Data Cell with displayed name.
     * @param sName
     * @param type - DataCell.ROW_NAME aligns the name top-left, other values center it
     */
    public DataCell( String sName, int type) {
        // A null color keeps the label's default foreground.
        this(sName, type, null);
    }
    
    /**
     * Create new Data Cell with displayed name and color of text.
     * 
     * @param sName
     * @param type
     * @param color
     */
    public DataCell( String sName, int type, Color color) {
        // initialize panel and layout
        setLayout( new GridBagLayout());
        setBackground( ConfigurationData.BACKGROUND_COLOR);
        
        // initialize label
        realValueLabel = new JLabel();
        realValueLabel.setText( sName);
        if( color != null) {
            realValueLabel.setForeground( color);
        }
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        // Row names sit top-left. Column names and other cells are centered.
        if( type == ROW_NAME) {
            constraints.anchor = GridBagConstraints.NORTHWEST;
        }
        else {
            constraints.anchor = GridBagConstraints.CENTER;
        }
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        this.add( realValueLabel, constraints);
    }
    
    /**
     * Returns null for cells made by the name constructors.
     */
    public JLabel getPreferenceLabel() {
        return preferenceValueLabel;
    }

    public void mouseClicked( MouseEvent arg0) {
        // Only value cells have a panel, so clicks on name cells do nothing.
        if( preferencePanel != null) {
            preferencePanel.updateValues( posX, posY);
        }
    }
    
    public void mousePressed( MouseEvent arg0) {}
    public void mouseReleased( MouseEvent arg0) {}
    public void mouseEntered( MouseEvent arg0) {}
    public void mouseExited( MouseEvent arg0) {}
}
