/*
 * STAND-IN for the applet host: no browser plug-in or appletviewer exists here.
 * It does the host's part and no more: creates DTJApplet, hands it its parameters
 * (given as NAME=value arguments, e.g. ImportURL=... ExportURL=...) through an
 * AppletStub, and calls init().
 *
 *   java -cp target/classes stubs/AppletHost.java ImportURL=http://127.0.0.1:8080/data.zip ExportURL=http://127.0.0.1:8080/
 */
package stubs;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Hashtable;

import boris.decisiontheory.DTJApplet;

public class AppletHost {

  public static void main(String[] args) {
    final Hashtable parameters = new Hashtable();
    for (int i = 0; i < args.length; i++) {
      int ind = args[i].indexOf('=');
      parameters.put(args[i].substring(0, ind), args[i].substring(ind + 1));
    }

    DTJApplet applet = new DTJApplet();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public String getParameter(String name) { return (String) parameters.get(name); }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) {}
    });
    applet.init();
  }
}
