/*
 * A Swing dialog that builds group data from pasted configuration text instead of files on disk.
 * The user pastes the main configuration file into the first tab and clicks Parse. Each `members=`
 * line then becomes a new tab where that member's file can be pasted, and the Apply button is
 * enabled. Apply gathers every tab's text into a table keyed by tab title and parses it into a
 * `GroupData`. It writes a log to a "Parser log" tab and keeps the wrapped result for `getData`.
 * `htTextAreas` is the shared link between the tab titles that `parseData` creates and the lookups
 * that `applyData` does.
 */
package boris.decisiontheory;

import boris.decisiontheory.data.GroupData;
import boris.decisiontheory.data.Member;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class ManuallyImportDataDialog extends JDialog{
    private JTextArea mainfileTextArea;
    private JTabbedPane tabbedPane;
    private CommonData commonData;
    /**
     * Maps a tab title to the text area inside that tab. It is filled by `parseData` and
     * `CreateTab`, and read by `applyData`, which finds each tab's text by looking up its title
     * here.
     */
    private Hashtable htTextAreas=new Hashtable();
    private JButton applyButton;

    public ManuallyImportDataDialog(Frame frame) {
        super(frame);

        this.setSize(new Dimension(640,480));
        this.setTitle("Manually enter data");
        tabbedPane=new JTabbedPane();
        this.getContentPane().add(tabbedPane);


        JPanel panel=new JPanel();
        panel.setBounds(2, 23, 487, 315);
        panel.setLayout(new GridBagLayout());
        tabbedPane.addTab("Parameters", null, panel, null);

        	//working variables
        JLabel label;
        GridBagConstraints gbcSpare;

    		label=new JLabel();
    		gbcSpare=new GridBagConstraints();
    		gbcSpare.weighty=0;
    		gbcSpare.anchor=GridBagConstraints.NORTHWEST;
    		panel.add(label, gbcSpare);
    		label.setText("Please paste the content of the group.ini file");

            //creates the "Parse..." JButton
            JButton parseButton=new JButton();
            //associates an action listener
            parseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    parseData();
                }
            });

            gbcSpare=new GridBagConstraints();
            gbcSpare.fill = GridBagConstraints.VERTICAL;
            gbcSpare.weightx=0;
            gbcSpare.weighty=0;
            gbcSpare.anchor=GridBagConstraints.NORTHEAST;
            gbcSpare.gridx=1;
            panel.add(parseButton,gbcSpare);
    		parseButton.setText("Parse group.ini");

    	// Layout of the first tab: the header label and Parse button share the top row, `label2`
    	// takes row 1, and the text area takes row 2. The text area has both weights set to 1, so
    	// it absorbs all extra space when the dialog is resized.
    	gbcSpare=new GridBagConstraints();
    	JScrollPane scrollPane=new JScrollPane();
    	gbcSpare.fill=GridBagConstraints.BOTH;
    	gbcSpare.weighty=1;
    	gbcSpare.weightx=1;
    	gbcSpare.gridwidth=2;
    	gbcSpare.gridy=2;
    	panel.add(scrollPane, gbcSpare);
    	mainfileTextArea=new JTextArea();
    	scrollPane.getViewport().add(mainfileTextArea);

    	label.setText("Please paste the content of the " + ConfigurationData.MAIN_CONFIGURATION_FILENAME + " file and after that click Parse. ");
    	parseButton.setText("Parse " + ConfigurationData.MAIN_CONFIGURATION_FILENAME);

    	JLabel label2=new JLabel();
    		gbcSpare=new GridBagConstraints();
    	gbcSpare.anchor=GridBagConstraints.NORTHWEST;
    	gbcSpare.gridwidth=2;
    	gbcSpare.gridy=1;
    	panel.add(label2,gbcSpare);
    	label2.setText("After entering all data in appropriate text areas click 'Apply pasted data'");

           // The first tab's title must equal the key that `parseData` stores for
           // `mainfileTextArea`, because `applyData` reads each tab's text by looking up its
           // title.
           tabbedPane.setTitleAt(0, ConfigurationData.MAIN_CONFIGURATION_FILENAME);

            //add apply button
            applyButton=new JButton();
            //associates an action listener
            applyButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    applyData();
                }
            });
            // The content pane keeps its default `BorderLayout`, so the tabbed pane added without
            // a constraint fills the centre and the button sits below it.
            this.getContentPane().add(applyButton, BorderLayout.PAGE_END);
            applyButton.setText("Apply pasted data");
            // Apply stays disabled until a parse succeeds, because only `parseData` registers the
            // main text area in `htTextAreas`; before that, `applyData`'s lookup for the first tab
            // would find nothing.
            applyButton.setEnabled(false);
    }

    /**
     * Adds a tab holding one scrollable text area that fills it, and registers that area under
     * `tabName`. If the same name is used twice, two tabs get that title, but both lookups return
     * the text area created last.
     */
    private JTextArea CreateTab(String tabName){
        JPanel panel=new JPanel();
        panel.setBounds(2, 23, 487, 315);
        panel.setLayout(new GridBagLayout());
        JScrollPane scrollPane=new JScrollPane();
        	GridBagConstraints gbcProjectNames=new GridBagConstraints();
        	gbcProjectNames.fill=GridBagConstraints.BOTH;
        	gbcProjectNames.gridx=0;
        	gbcProjectNames.gridy=0;
        	gbcProjectNames.weighty=1;
        	gbcProjectNames.weightx=1;
        	gbcProjectNames.gridwidth=1;
        	gbcProjectNames.gridheight=1;
        	JTextArea textArea=new JTextArea();
        	scrollPane.getViewport().add(textArea);
        panel.add(scrollPane, gbcProjectNames);
        tabbedPane.addTab(tabName, null,panel,"Content of the " + tabName);
        htTextAreas.put(tabName,textArea);

        return textArea;
    }

    private void parseData(){
        try {
            //removing all tabs, except the first one
            int count=tabbedPane.getTabCount();
            // Removes tabs from the last index down to 1 so the remaining indices don't shift
            // during the loop. Only the main tab survives, and earlier member tabs and any parser
            // log are discarded.
            for (int i = count-1; i >=1 ; i--) {
                tabbedPane.remove(i);
            }
            htTextAreas.clear();
            //store the text area as the main configuration text area
            htTextAreas.put(ConfigurationData.MAIN_CONFIGURATION_FILENAME,mainfileTextArea);
            String mainFileContent=mainfileTextArea.getText();
            BufferedReader reader=new BufferedReader(new StringReader(mainFileContent));
            String line;
            while((line=reader.readLine())!=null){
                // Lines that are empty, start with '=', or contain no '=' are skipped. The key and
                // value are the trimmed text on either side of the first '='. For example,
                // `members = alice` gives key `members` and value `alice`, which creates a tab
                // titled `alice`.
                if(line.length()<=0)continue;
                if(line.charAt(0)=='=')continue;

                int ind=line.indexOf("=");
                if(ind==-1) continue;

                String key=line.substring(0,ind).trim();
                String value=line.substring(ind+1).trim();
                if(key.equals("members")){
                    //for each member in the list we create a new tab
                        CreateTab(value);
                }
            }
            reader.close();
            this.applyButton.setEnabled(true);
        }catch(Exception exc){
            StringWriter sw=new StringWriter();
            exc.printStackTrace(new PrintWriter(sw));
            // Errors are shown by appending the stack trace to the main text area, where the
            // pasted content is.
            this.mainfileTextArea.append(sw.toString());
        }
    }

    /**
     * Reads the tabs in display order and skips the log tab left by a previous apply. The result
     * replaces `commonData` even when parsing fails, so a failed apply leaves `commonData` null.
     */
    private void applyData(){
        Hashtable htData=new Hashtable();
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            //same as member name
            String name=tabbedPane.getTitleAt(i);
            if(name.equals("Parser log")) continue;
            String value=((JTextArea) this.htTextAreas.get(name)).getText();
            htData.put(name,value);
        }
        //parses data
        commonData=parseInputData(htData);
    }

    private CommonData parseInputData(Hashtable htData){
        //gets the variable to the parser log tab
        if(tabbedPane.indexOfTab("Parser log")!=-1) tabbedPane.remove(tabbedPane.indexOfTab("Parser log"));
        JTextArea logTextArea=CreateTab("Parser log");
        logTextArea.setText("");
        try{
            //set the selected index of tabs to the last entry, which have the parser log
            this.tabbedPane.setSelectedIndex(this.tabbedPane.getTabCount()-1);
            // The main file is re-read from its current text at apply time, not from what was
            // parsed earlier.
            String mainFileContent=(String)htData.get(ConfigurationData.MAIN_CONFIGURATION_FILENAME);
            BufferedReader reader=new BufferedReader(new StringReader(mainFileContent));
            String line;
            GroupData groupData=new GroupData();
            while((line=reader.readLine())!=null){
                if(line.length()<=0)continue;
                if(line.charAt(0)=='=')continue;

                int ind=line.indexOf("=");
                if(ind==-1) continue;

                String key=line.substring(0,ind).trim();
                String value=line.substring(ind+1).trim();

                if(key.equals("base")){
                    //	group base data
                    logTextArea.append("Setting base value:" + value + "\n");
                    // A non-numeric base makes `parseInt` throw. The catch below then writes the
                    // trace to the log and returns null.
                    groupData.setBase(Integer.parseInt(value));
                    continue;
                }
                if(key.equals("members")){
                    //creates a new members
                    logTextArea.append("Creating member:" + value + "\n");
                    groupData.addMember(value);
                    continue;
                }
                // The value is split at its first comma, for example `alice, 3` gives member
                // `alice` and weight 3. The member is looked up among those added by `members`
                // lines read so far, so its `members` line should come first. With no comma,
                // `substring(0, -1)` throws and the error goes to the log.
                if (key.equals("weight")){
                    ind=value.indexOf(",");
                    String memberName=value.substring(0, ind).trim();
                    String memberWeight=value.substring(ind+1).trim();
                    logTextArea.append("Setting weight: " + memberWeight + " for member:" + memberName + "\n");
                    groupData.getMember(memberName).setWeight(Integer.parseInt(memberWeight));
                }
            }
            reader.close();
           	//now parsing each file which has been entered in the 'members' line of the main setup file
            htData.remove(ConfigurationData.MAIN_CONFIGURATION_FILENAME);
            Enumeration enumeration=htData.keys();
            Member member;
            String content;
            HashSet hsValueUnknownAlternatives;
            String alternativeName,alternativeValue;
            while(enumeration.hasMoreElements()){
                content=(String) htData.get(enumeration.nextElement());
                reader=new BufferedReader(new StringReader(content));
                // Both `member` and the unknown-alternative set are reset for each file. A
                // `weight` or `root` line before `projectName` therefore hits a null member and
                // the failure is logged. An `alternatives` line must come before the `root` lines
                // it should affect.
                member=null;
                hsValueUnknownAlternatives=new HashSet();
                while((line=reader.readLine())!=null){
                    if(line.length()<=0)continue;
                    if(line.charAt(0)=='=')continue;

                    int ind=line.indexOf("=");
                    if(ind==-1) continue;

                    String key=line.substring(0,ind).trim();
                    String value=line.substring(ind+1).trim();
                    if(key.equals("projectName")){
                        member=groupData.getMember(value);
                        if(member==null){
                            throw new Exception("projectName=" + value + ": invalid member name!");
                        }
                        logTextArea.append("\n");
                        logTextArea.append("Parsing data for member: " + value + "\n");
                        continue;
                    }
                    if (key.equals("alternatives")){
                        // For example, `alternatives=cost*` marks `cost` as having an unknown
                        // value. Alternatives without the asterisk are not recorded.
                        if(value.endsWith("*")){
                            //remove the asterix
                            //mark this alternative as unknown alternative
                            hsValueUnknownAlternatives.add(value.substring(0,value.length()-1));
                        }
                        continue;
                    }
                    if(key.equals("weight")){
                        // Takes the text after the first '<' up to, but not including, the last
                        // character. For example, `x<-2.5>` gives `-2.5`, which sets minimize and
                        // stores a flow norm of 2.5; a non-negative number sets maximize. With no
                        // '<', the slice starts at index 0.
                        ind=value.indexOf("<");
                    	float f;
                    	String flowNorm=value.substring(ind+1,value.length()-1);
                        logTextArea.append("Setting flow norm on member: " + member.getName());
                    	f=Float.parseFloat(flowNorm);
                        if(f<0){
                            member.setMinimize(true);
                            f=-f;
                        }
                        else{
                            member.setMinimize(false);
                        }
                        logTextArea.append(" to : " + f + (member.isMinimize()?"minimize":"maximize") + "\n");
                        member.setFlowNorm(f);
                    	continue;
                    }
                    if(key.equals("root")){
                        // For example, `a.cost,foo,pref[3.5]` gives the name `cost`, the text
                        // between the first '.' and the first ','. The value is the text after the
                        // last ',', so `pref[3.5]`, and the bracket step then reduces it to `3.5`.
                        // If the first '.' comes after the first ',', the substring call throws.
                        ind=value.indexOf(".");
                        //first ',' of the value ends the alternative name
                        int commaIndex=value.indexOf(",");
                    	alternativeName=value.substring(ind+1,commaIndex);
                        ind=value.lastIndexOf(",");
                    	alternativeValue=value.substring(ind+1);
                        //"preference[real value]": the real value stands in brackets
                        if(alternativeValue.endsWith("]")) alternativeValue=alternativeValue.substring(alternativeValue.indexOf("[")+1,alternativeValue.length()-1);

                        // Alternatives marked with '*' get the missing-data sign instead of the
                        // parsed value.
                        if(hsValueUnknownAlternatives.contains(alternativeName)){
                            logTextArea.append("Setting alternative value " + ConfigurationData.MISSING_DATA_SIGN + " for alternative " + alternativeName + " in member " + member.getName() + "\n");
                            member.setAlternativeValue(alternativeName, ConfigurationData.MISSING_DATA_SIGN);
                            continue;
                        }

                        logTextArea.append("Setting alternative value " + alternativeValue + " for alternative " + alternativeName + " in member " + member.getName() + "\n");
                        member.setAlternativeValue(alternativeName,alternativeValue);
                    }
                }
            }
            //solve the initial preference
            String errorMessage=groupData.calculateInitialPreference();
            // An empty message means no problem was reported. A non-empty one is only logged, and
            // the data is still returned.
            if(!errorMessage.equals("")){
                logTextArea.append(errorMessage + "\n");
            }
            logTextArea.append("*************************************************************\n");
            logTextArea.append("* New data has been set. Close this window to see new data. *\n");
            logTextArea.append("*************************************************************\n");
            return new CommonData(groupData);
        }catch(Exception exc){
            StringWriter sw=new StringWriter();
            exc.printStackTrace(new PrintWriter(sw));
            logTextArea.append(sw.toString());
            // Any failure anywhere in parsing discards the partly built group and yields null.
            return null;
        }
    }

    /**
     * Returns the result of the latest apply. This is null before any apply and after a failed
     * one.
     */
    public CommonData getData(){
        return this.commonData;
    }

}
