package boris.decisiontheory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.UIManager;

/*
*  Main frame. 
*
*/



public class MainJFrame extends JFrame {

/** Does program is applet or not. Determine if program terminated with this window */
boolean bIsApplet;

/////////////////////////
//////////////////  constructor

public MainJFrame( String sTitle, boolean bApplet ) {
	super();
	bIsApplet = bApplet;
	setTitle( sTitle );
	}

/////////////////////////
////////////////// init

public void init() {

	//	try to set system look and feel & scroll bar thumb colour
	boolean ok = false;
	try {
		UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName());
		UIManager.put( "ScrollBar.thumb", ConfigurationData.BACKGROUND_COLOR );
		ok = true;
		}
		catch( Exception e ) {}

	//	otherwise try metal look and feel
	if( ok == false ) {
		try {
			UIManager.put( "ScrollBar.thumb", ConfigurationData.BACKGROUND_COLOR );
			UIManager.setLookAndFeel( "javax.swing.plaf.metal.MetalLookAndFeel" );
			ok = true;
		}
		catch( Exception e ) {}
	}

	getContentPane().setLayout( new GridBagLayout());
	addWindowListener( new WindowAdapter() {
		public void windowClosing( WindowEvent e ) { 
			// In applet mode the host owns the JVM, so closing only hides the frame. Standalone
			// mode exits.
			if( ! bIsApplet )
  	     			System.exit( 0 ); }
		});
	setSize( 640, 300 );

	//	create working panel
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.NORTH;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.weightx = 1;
	gbc.weighty = 1;

	//	create common data object
	CommonData common = new CommonData(); 

	//	add working panel to content pane
	WorkingPanel wp = new WorkingPanel( common, this ); 
	wp.setBackground( ConfigurationData.BACKGROUND_COLOR );
 	getContentPane().add( wp , gbc );
	// Shown last, so the frame appears with the working panel already added.
	setVisible( true );
	}

/////////////////////////
//////////////////  main method

public static void main( String args[] ) {
	MainJFrame mf = 
		new MainJFrame( ConfigurationData.VERSION, false );
	mf.init();
	}

//////////// end of main class

}
