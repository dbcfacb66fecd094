/*
 * STAND-IN for the remote import/export address (a group-ranking web server that
 * can't be had here). A small HTTP server on 127.0.0.1:
 *   POST (multipart/form-data): stores the file of the field PATKA in DIR under its
 *        file name and answers with what it stored;
 *   GET /NAME: serves DIR/NAME, 404 when absent.
 *
 *   java stubs/DataServer.java PORT DIR
 */
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class DataServer {

  // name of the upload field
  static final String UPLOAD_FIELD = "PATKA";

  public static void main(String[] args) throws IOException {
    final File dir = new File(args[1]);
    dir.mkdirs();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
    server.createContext("/", new HttpHandler() {
      public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
          store(exchange, dir);
        }
        else {
          File file = new File(dir, new File(exchange.getRequestURI().getPath()).getName());
          if (file.isFile()) {
            answer(exchange, 200, Files.readAllBytes(file.toPath()));
          }
          else {
            answer(exchange, 404, ("Not found: " + file.getName()).getBytes());
          }
        }
      }
    });
    server.start();
    System.out.println("DataServer on http://127.0.0.1:" + args[0] + "/ keeps its files in " + dir);
  }

  /** Store the file of the upload field of a multipart request. */
  static void store(HttpExchange exchange, File dir) throws IOException {
    // ISO-8859-1 keeps every byte as one char
    String body = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
    String[] parts = body.split(Pattern.quote(boundary));
    for (int i = 0; i < parts.length; i++) {
      int headersEnd = parts[i].indexOf("\r\n\r\n");
      if (headersEnd == -1) {
        continue;
      }
      String headers = parts[i].substring(0, headersEnd);
      int nameStart = headers.indexOf("filename=\"") + "filename=\"".length();
      if (headers.indexOf("name=\"" + UPLOAD_FIELD + "\"") == -1 || nameStart < "filename=\"".length()) {
        continue;
      }
      String name = new File(headers.substring(nameStart, headers.indexOf('"', nameStart))).getName();
      // the content ends with the line break before the next boundary
      byte[] content = parts[i].substring(headersEnd + 4, parts[i].length() - 2).getBytes("ISO-8859-1");
      Files.write(new File(dir, name).toPath(), content);
      answer(exchange, 200, ("Stored " + name + ": " + content.length + " bytes").getBytes());
      return;
    }
    answer(exchange, 400, ("No file in the field " + UPLOAD_FIELD).getBytes());
  }

  static void answer(HttpExchange exchange, int code, byte[] content) throws IOException {
    exchange.sendResponseHeaders(code, content.length);
    OutputStream output = exchange.getResponseBody();
    output.write(content);
    output.close();
  }
}
