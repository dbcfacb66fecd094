/*
 * Downloads a ZIP archive from the address typed by the user, unpacks every entry into text keyed
 * by entry name, and parses that text into group and member data. Pressing Load runs loadData,
 * which fetches and unzips the response, hands the map to parseInputData, and then rebuilds the
 * result tabs with AddTabs. Progress messages, parse messages and stack traces from any failure
 * all go to one shared log text area. The parsed result is kept in a field that getData returns
 * after the dialog is used.
 */
package boris.decisiontheory;

import boris.decisiontheory.data.CommonDataFormatter;
import boris.decisiontheory.data.GroupData;
import boris.decisiontheory.data.Member;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Class which downloads data from remote location
 */
public class ImportDataDialog extends JDialog {
    /**
     * Cleared at the start of each load, then only appended to, so it shows the log of the most
     * recent attempt.
     */
    private JTextArea receivelogTextArea;
    private JTextField urlTextField;
    private JTabbedPane tabbedPane;

    /**
     * Stays null until a load parses successfully; it is set to null again when parsing fails, but
     * keeps its old value if the download or unzip fails first.
     */
    private CommonData commonData;

    public ImportDataDialog(Frame frame) {
        super(frame);
        
  		this.setSize(new Dimension(640, 480));
        this.setTitle("Import data");

        tabbedPane = new JTabbedPane();
		getContentPane().add(tabbedPane);
        
        JPanel panel = new JPanel();
        panel.setBounds(2, 23, 487, 315);
        panel.setLayout(new GridBagLayout());
        // This tab must stay at index 0, because loadData removes every tab from index 1 upward
        // before adding the new ones.
        tabbedPane.addTab("Parameters", null, panel, null);

        urlTextField = new JTextField();
        urlTextField.setToolTipText("Address of web address/script/program that will provide data for download.");
        urlTextField.setText(ConfigurationData.ImportURL);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // Only the address field and the log take extra width (weightx 1), so the Load button
        // keeps its preferred size at the right of the same row.
        gridBagConstraints.weightx = 1;
        panel.add(urlTextField, gridBagConstraints);

        JLabel urlLabel = new JLabel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weighty = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        panel.add(urlLabel, gridBagConstraints);
        urlLabel.setText("Download data from address");
        
        JButton loadButton = new JButton();
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadData();
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 1;
        panel.add(loadButton, gridBagConstraints);
        loadButton.setText("Load");
        
        JScrollPane scrollPane = new JScrollPane();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridy = 2;
        panel.add(scrollPane, gridBagConstraints);

        receivelogTextArea = new JTextArea();
        scrollPane.getViewport().add(receivelogTextArea);        
    }
    
    /**
     * Static and does nothing for null, so after a failed parse only the Parameters tab remains;
     * otherwise it adds one tab for the main file and one per column index, e.g. columns {"A","B"}
     * add tabs group.ini, A.ini and B.ini, with tooltips naming A.txt and B.txt.
     */
    static void AddTabs(JTabbedPane tabbedPane, CommonData commondata) {
        if (commondata == null) return;

        CommonDataFormatter formatter = new CommonDataFormatter(commondata);
        ExportDataSubPanel subPanel;
        
        // add for main file
        subPanel = new ExportDataSubPanel();
        subPanel.setResultText(formatter.getMainFileContent());
        tabbedPane.addTab("group.ini", null, subPanel, "Main configuration file");

        // add for each member
        for (int i=0; i<commondata.getColumnNames().length; i++) {
            subPanel = new ExportDataSubPanel();
            subPanel.setResultText(formatter.getContentOfMember(i));
            tabbedPane.addTab(commondata.getColumnNames()[i] + ".ini", null, subPanel, commondata.getColumnNames()[i] + ".txt");
        }
    }    
    
    /**
     * Every exception, from a malformed address to a broken archive, is caught at the end and
     * written into the log instead of being thrown to the caller.
     */
    private void loadData() {
        
        int ch;
        int length;
        
        try {
            receivelogTextArea.setText("");
            
            URL url = new URL (urlTextField.getText());
        
            // Open connection
            receivelogTextArea.append("Opening connection...\n");
            // The cast means only HTTP(S) addresses work; any other scheme ends in a
            // ClassCastException that is logged.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Don't use a cached copy
            conn.setUseCaches(false);

            conn.setRequestProperty("Connection", "Keep-Alive");
            
            //print content type information
            receivelogTextArea.append("Content type: " + conn.getContentType() + "\n");

            // Get the length of the returned data
            length = conn.getContentLength();
            // The reported length is -1 when the server sends none; it is only logged and does not
            // limit the read loop below.
            receivelogTextArea.append("Length: " + length + " bytes \n");
            
            // Get the returned data
            InputStream input = conn.getInputStream();
            ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
            
            byte[] buf = new byte[ConfigurationData.BUFFER_SIZE];
                    
            // Reads until read returns -1 at end of stream, so the whole response is held in
            // memory before unzipping starts.
            while ((ch = input.read(buf, 0, ConfigurationData.BUFFER_SIZE)) > 0) 
                responseBytes.write(buf, 0, ch);
            input.close();
            
            receivelogTextArea.append("File downloaded -> unzipping...\n");
            
            // Read response as ZIP file
            ByteArrayInputStream responseInput = new ByteArrayInputStream(responseBytes.toByteArray()); 
            ZipInputStream zipInput = new ZipInputStream(responseInput);
            ZipEntry entry = zipInput.getNextEntry();
            ByteArrayOutputStream entryContentBytes = new ByteArrayOutputStream();
            // Maps entry name to entry text decoded with the platform default charset; a repeated
            // entry name replaces the earlier text, and an entry with no data is stored as an
            // empty string.
            Hashtable htData = new Hashtable(); 
                         
            while (entry != null) {
                String sEntryName = entry.getName();
                receivelogTextArea.append("Found entry :" + sEntryName + "\n");
                //read the entry data
                while ((ch = zipInput.read(buf, 0, ConfigurationData.BUFFER_SIZE)) > 0) 
                    entryContentBytes.write(buf, 0, ch);

                // save entry to map - entrynames acts as a key.
                htData.put(sEntryName, entryContentBytes.toString());
                
                //reset buffer for the next entry
                entryContentBytes.reset();
                // get next entry
                entry = zipInput.getNextEntry();
            }
            zipInput.close();
            
            //parse data
            commonData = parseInputData(htData);
            
            //removing all tabs, except the first one
            for (int i = tabbedPane.getTabCount()-1; i >= 1; i--)
                tabbedPane.remove(i);
            // commonData is null here when parsing failed, so no result tabs are added.
            AddTabs(tabbedPane, commonData);
            
        } catch (Exception exc) {
            StringWriter sw = new StringWriter();
            exc.printStackTrace(new PrintWriter(sw));
            receivelogTextArea.append(sw.toString());
        }
    }
    
    /**
     * Expects the main configuration entry in the map; without it no reader can be built, the
     * exception is logged and null is returned.
     */
    private CommonData parseInputData(Hashtable htData) {
        try {
            // get main configuration file
            String mainFileContent = (String) htData.get(ConfigurationData.MAIN_CONFIGURATION_FILENAME);

            // read values from this file
            String line;
            BufferedReader reader = new BufferedReader (new StringReader(mainFileContent));
            GroupData groupData = new GroupData();
                        
            // Lines have the form key = value split at the first '=', so "base = 5" gives key
            // "base" and value "5", while "a=b=c" gives value "b=c".
            while ( (line = reader.readLine()) != null) {
                
                //skip empty lines and lines starting with =
                if (line.length() > 0 && line.charAt(0) != '=') { 
                    
                    // find first occurence of char = - if there is none then get next line.
                    int ind = line.indexOf("=");
                    if (ind != -1) {
                        String key = line.substring(0, ind).trim();
                        String value = line.substring(ind+1).trim();
                        
                        if (key.equals("base")) {

                            receivelogTextArea.append("Setting base value:" + value + "\n");
                            // A non-numeric base throws NumberFormatException, which aborts the
                            // whole parse and yields null.
                            groupData.setBase(Integer.parseInt(value));

                        } else if (key.equals("members")) {
                            // create member from given line
                            receivelogTextArea.append("Creating member:" + value + "\n");
                            // Each members line adds one member, so a group with three members
                            // needs three such lines.
                            groupData.addMember(value);
                        } else if (key.equals("weight")) {
                            //take weight
                            ind = value.indexOf(",");
                            // The value must be "name, weight", e.g. "Alice, 3" gives member
                            // "Alice" and weight 3; the weight goes to whatever getMember returns
                            // for that name.
                            String memberName = value.substring(0, ind).trim();
                            String memberWeight = value.substring(ind+1).trim();
                            
                            receivelogTextArea.append("Setting weight: " + memberWeight + " for member:" + memberName + "\n");
                            groupData.getMember(memberName).setWeight(Integer.parseInt(memberWeight));
                        }
                    }
                }
            }
            
            //done with this file
            reader.close();
            
            //remove this file from hashtable
            htData.remove(ConfigurationData.MAIN_CONFIGURATION_FILENAME);
            
            //now parse other files
            for (Enumeration enumeration = htData.keys() ; enumeration.hasMoreElements() ;) {
                // read next file
                String content = (String)htData.get(enumeration.nextElement());
                // Hashtable enumeration order is unspecified, but that does not matter because
                // each file names its own member in its projectName line.
                reader = new BufferedReader (new StringReader(content));
                Member member = null;
                // Built anew for each file, so a '*' mark applies only to the member in the same
                // file.
                HashSet hsValueUnknownAlternatives = new HashSet();
                
                while ( (line = reader.readLine()) != null) {
                    
                    //skip empty lines and lines starting with =
                    if (line.length() > 0 && line.charAt(0) != '=') { 
                        

                        // find first occurence of char = - if there is none then get next line.
                        int ind = line.indexOf("=");
                        if (ind != -1) {
                            String key = line.substring(0, ind).trim();
                            String value = line.substring(ind+1).trim();
                            
                            // The projectName line must come before any weight or root line in the
                            // file, because those use member, which starts as null.
                            if (key.equals("projectName")) {
                                //take member name
                                member = groupData.getMember(value);
                                
                                if (member == null) throw new Exception("projectName=" + value + ": invalid member name!");
                                            
                                receivelogTextArea.append("\n");
                                receivelogTextArea.append("Parsing data for member: " + value + "\n");
                            } else if (key.equals("alternatives")){
                                // A trailing '*' marks the alternative as unknown, e.g. "Price*"
                                // stores "Price"; this line must come before that alternative's
                                // root line, since the check happens when the root line is read.
                                if ( value.endsWith( "*" ) ) {
                                    //get name of alternative that has unknown value in this file
                                    hsValueUnknownAlternatives.add(value.substring(0, value.length() - 1 ));
                                }
                            } else if (key.equals("weight")){
                                //take flownorm of this member
                                ind = value.indexOf("<");
                                
                                // Takes the text between the first '<' and the final character,
                                // e.g. "<-0.5>" gives "-0.5"; a negative norm sets minimize and
                                // the absolute value 0.5 is stored.
                                String flowNorm = value.substring(ind+1, value.length()-1);
                                receivelogTextArea.append("Setting flow norm on member: " + member.getName());
                                float norm = Float.parseFloat(flowNorm);
                                
                                //if norm is less then 0 - change member minimize value
                                if (norm < 0) {
                                    member.setMinimize(true);
                                    norm = -norm;
                                } else {
                                    member.setMinimize(false);
                                }
                                
                                // Completes the log line begun before parsing, which was written
                                // without a line break.
                                receivelogTextArea.append(" to : " + norm + (member.isMinimize()? "minimize" : "maximize" ) +"\n");
                                member.setFlowNorm( norm );
                            } else if (key.equals("root")){
                            
                                //find alternative name
                                ind = value.indexOf(".");
                                int ind2 = value.indexOf(",");
                                String alternativeName = value.substring(ind+1, ind2);
                                
                                ind = value.lastIndexOf(",");
                                
                                //get alternative value
                                String alternativeValue = value.substring(ind+1);
                                // "preference[real value]": the real value stands in brackets
                                if (alternativeValue.endsWith("]")) alternativeValue = alternativeValue.substring(alternativeValue.indexOf("[") + 1, alternativeValue.length() - 1);
                                
                                // An alternative marked unknown gets the missing-data sign,
                                // whatever value its root line carries.
                                if ( hsValueUnknownAlternatives.contains(alternativeName) ) {
                                    //this alternative has unknown value.
                                    receivelogTextArea.append("Setting alternative value " + ConfigurationData.MISSING_DATA_SIGN + " for alternative " + alternativeName + " in member " + member.getName() + "\n");
                                    member.setAlternativeValue(alternativeName, ConfigurationData.MISSING_DATA_SIGN);
                                } else {
                                    receivelogTextArea.append("Setting alternative value " + alternativeValue + " for alternative " + alternativeName + " in member " + member.getName() + "\n");
                                    member.setAlternativeValue(alternativeName, alternativeValue);
                                }
                            } 
                        }
                    }
                }
            }
            
            //calcuate initial preference
            String errorMessage = groupData.calculateInitialPreference(); 
            // An empty string means no error; a non-empty message is only logged, and the new data
            // is still returned.
            if ( !errorMessage.equals("") ) {
                receivelogTextArea.append(errorMessage + "\n");
            }
            
            receivelogTextArea.append("*************************************************************\n");
            receivelogTextArea.append("* New data has been set. Close this window to see new data. *\n");
            receivelogTextArea.append("*************************************************************\n");
            
            //ok we have new groupData and we can create new commondata
            return new CommonData(groupData);
        
        } catch (Exception exc) {
            // Any parse failure ends here and returns null, which loadData stores in commonData,
            // so AddTabs adds nothing.
            StringWriter sw = new StringWriter();
            exc.printStackTrace(new PrintWriter(sw));
            receivelogTextArea.append(sw.toString());
            return null;
        }
    }

    
    /**
     * Returns the result of the most recent load: null if nothing has been loaded yet or the last
     * parse failed.
     */
    public CommonData getData() {
        return commonData;
    }
}
