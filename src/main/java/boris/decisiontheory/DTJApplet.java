package boris.decisiontheory;

import javax.swing.JApplet;

public class DTJApplet extends JApplet {

  /**
   * Both URL parameters are stored before MainJFrame is created.
   */
  public void init() {

    // allow access to the system event queue from the applet
    getRootPane().putClientProperty("defeatSystemEventQueueCheck",
        Boolean.TRUE);
    
    // check URL as parameter
    String s = getParameter( "ImportURL");
    // An absent parameter keeps the empty default.
    if( s != null) {
      ConfigurationData.ImportURL = s;
    }
    
    s = getParameter( "ExportURL");
    if( s != null) {
      ConfigurationData.ExportURL = s;
    }

    // create and set frame for main panel
    MainJFrame mainJFrame = new MainJFrame(ConfigurationData.VERSION, true);

    // initialize main panel
    mainJFrame.init();
  }

}
