/*
 * Shows a dialog whose Parameters tab holds an address field, a Send button and a log, followed by
 * the tabs that ImportDataDialog.AddTabs builds from the same CommonData. Send runs sendData
 * inside the button's action listener. It zips the main configuration text and one text per
 * column, both produced by CommonDataFormatter, into memory. It then posts the archive as a single
 * multipart/form-data part to the typed address. Each step, the response status and body, or the
 * stack trace of any exception goes into the log, so nothing is reported outside the dialog.
 */
package boris.decisiontheory;

import boris.decisiontheory.data.CommonDataFormatter;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Class which uploads data to remote location
 */
public class ExportDataDialog extends JDialog {
    // name of the uploaded ZIP file
    private static final String EXPORT_FILENAME = "data.zip";

    /**
     * Cleared at the start of each send, so it shows only the latest attempt.
     */
    private JTextArea sendlogTextArea;
    private JTextField urlTextField;
    private JTabbedPane tabbedPane;

    /**
     * Source of the zipped texts, and also handed to AddTabs so its tabs show the same data.
     */
    private CommonData commonData;

    public ExportDataDialog(Frame frame, CommonData commondata) {
        super(frame);
        commonData = commondata;

  		this.setSize(new Dimension(640, 480));
        this.setTitle("Export data");

        tabbedPane = new JTabbedPane();
		getContentPane().add(tabbedPane);

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        tabbedPane.addTab("Parameters", null, panel, null);

        urlTextField = new JTextField();
        urlTextField.setToolTipText("Address of web address/script/program that will receive the uploaded data.");
        // Prefilled from ConfigurationData.ExportURL; the text is read again at each send, so
        // edits take effect without reopening.
        urlTextField.setText(ConfigurationData.ExportURL);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1;
        panel.add(urlTextField, gridBagConstraints);

        JLabel urlLabel = new JLabel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weighty = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        panel.add(urlLabel, gridBagConstraints);
        urlLabel.setText("Upload data to address");

        JButton sendButton = new JButton();
        sendButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendData();
            }
        });
        // Button sits at column 1 of row 1, right of the field; its weightx of 0 leaves all spare
        // width to the field.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridx = 1;
        panel.add(sendButton, gridBagConstraints);
        sendButton.setText("Send");

        JScrollPane scrollPane = new JScrollPane();
        // The log spans both columns in row 2 and its weighty of 1 gives it all the spare height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridy = 2;
        panel.add(scrollPane, gridBagConstraints);

        sendlogTextArea = new JTextArea();
        scrollPane.getViewport().add(sendlogTextArea);

        // Added after Parameters, so Parameters stays at index 0 and the generated tabs start at
        // index 1.
        ImportDataDialog.AddTabs(tabbedPane, commonData);
    }

    /**
     * Runs the whole zip, upload and response read before returning, and catches every exception
     * itself.
     */
    private void sendData() {

        // Byte count of the latest read of the response.
        int ch;

        try {
            sendlogTextArea.setText("");

            // Built before any zipping, so a malformed address fails at once with a
            // MalformedURLException that the catch block logs.
            URL url = new URL(urlTextField.getText());

            // Zip main configuration file and one file for each member
            sendlogTextArea.append("Zipping data...\n");
            CommonDataFormatter formatter = new CommonDataFormatter(commonData);
            ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
            ZipOutputStream zipOutput = new ZipOutputStream(zipBytes);
            // The main configuration entry comes first, then the members in column order.
            zipOutput.putNextEntry(new ZipEntry(ConfigurationData.MAIN_CONFIGURATION_FILENAME));
            zipOutput.write(formatter.getMainFileContent().getBytes());
            for (int i=0; i<commonData.getColumnNames().length; i++) {
                // Column "cost" becomes entry cost.ini; two columns with one name would make
                // putNextEntry throw a ZipException, which ends up in the log.
                zipOutput.putNextEntry(new ZipEntry(commonData.getColumnNames()[i] + ".ini"));
                zipOutput.write(formatter.getContentOfMember(i).getBytes());
            }
            // Closing writes the archive's central directory, so zipBytes holds a complete ZIP
            // before it is sent; without it the receiver would get a truncated archive.
            zipOutput.close();

            // Open connection
            sendlogTextArea.append("Opening connection...\n");
            // No request goes out yet; the connection opens when the output stream is first asked
            // for.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Post, don't use a cached copy
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // setDoOutput and setRequestMethod must both come before getOutputStream, which
            // connects.
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");
            // The same boundary must open and close the part in the body below, or the server
            // cannot split it.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + ConfigurationData.BOUNDARY);

            // Send the ZIP file as the upload parameter
            DataOutputStream output = new DataOutputStream(conn.getOutputStream());
            // The body has an opening delimiter, the part headers, a blank line, the raw ZIP bytes
            // and a closing delimiter ending in "--".
            output.writeBytes("--" + ConfigurationData.BOUNDARY + "\r\n");
            output.writeBytes("Content-Disposition: form-data; name=\"" + ConfigurationData.UPLOAD_PARAM_NAME
                + "\"; filename=\"" + EXPORT_FILENAME + "\"\r\n");
            output.writeBytes("Content-Type: application/zip\r\n\r\n");
            // Written with write, not writeBytes, because writeBytes keeps only the low byte of
            // each char and is used only for the ASCII header lines.
            output.write(zipBytes.toByteArray());
            output.writeBytes("\r\n--" + ConfigurationData.BOUNDARY + "--\r\n");
            output.close();
            // The count is the ZIP size alone, without the multipart framing.
            sendlogTextArea.append("Sent " + EXPORT_FILENAME + ": " + zipBytes.size() + " bytes\n");

            // Get the answer
            sendlogTextArea.append("Response: " + conn.getResponseCode() + " " + conn.getResponseMessage() + "\n");
            // For an error status HttpURLConnection throws here, so the status line is logged and
            // then the stack trace.
            InputStream input = conn.getInputStream();
            ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();

            byte[] buf = new byte[ConfigurationData.BUFFER_SIZE];

            // read returns -1 at the end of the stream, which stops the loop.
            while ((ch = input.read(buf, 0, ConfigurationData.BUFFER_SIZE)) > 0)
                responseBytes.write(buf, 0, ch);
            input.close();

            // Whatever the server answers is shown as text, decoded with the platform charset.
            sendlogTextArea.append(responseBytes.toString() + "\n");

        } catch (Exception exc) {
            // Malformed addresses, I/O failures and HTTP errors all end here as a full stack trace
            // in the log; the dialog stays open for another try.
            StringWriter sw = new StringWriter();
            exc.printStackTrace(new PrintWriter(sw));
            sendlogTextArea.append(sw.toString());
        }
    }
}
