/*
 * Stand-in for the app's SOAP web service (RestInterface: MobilSMSGet, M_Rcg, M_MLog), which
 * cannot be had here. A MockWebServer dispatcher that answers from the data files in data/ and
 * from the request:
 *   config.properties  one RemoteConfig element per entry, for M_Rcg
 *   sms.txt            "identity number;phone number;message" per queued SMS, for MobilSMSGet
 * M_MLog keeps each log entry in logs, so that a test can read it.
 */
package soap;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class SoapServiceStub extends Dispatcher {
    public static final File DATA = new File("stubs/service/soap/data");

    /** M_Rcg entries: key to value. */
    public final Map<String, String> config = new LinkedHashMap<>();
    /** MobilSMSGet: identity number to its queued {number, message} pairs. */
    public final Map<String, List<String[]>> queued = new LinkedHashMap<>();
    /** M_MLog: one {identity number, log type, message} per request. */
    public final List<String[]> logs = new CopyOnWriteArrayList<>();
    public final MockWebServer server = new MockWebServer();

    public SoapServiceStub(File dataDir) throws IOException {
        Properties properties = new Properties();
        properties.load(Files.newBufferedReader(new File(dataDir, "config.properties").toPath(), StandardCharsets.UTF_8));
        for (String key : properties.stringPropertyNames()) {
            config.put(key, properties.getProperty(key));
        }
        for (String line : Files.readAllLines(new File(dataDir, "sms.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.split(";", 3);
            if (fields.length == 3) {
                queued.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(new String[]{fields[1], fields[2]});
            }
        }
        server.setDispatcher(this);
    }

    /** Starts on 127.0.0.1 and returns the base URL the app is to use. */
    public String start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server.url("/").toString();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String op = request.getRequestUrl().queryParameter("op");
        String body = request.getBody().clone().readUtf8();
        StringBuilder result = new StringBuilder();
        if ("M_Rcg".equals(op)) {
            for (Map.Entry<String, String> entry : config.entrySet()) {
                result.append(pair("RemoteConfig", entry.getKey(), entry.getValue()));
            }
        } else if ("MobilSMSGet".equals(op)) {
            for (String[] sms : queued.getOrDefault(element(body, "A"), new ArrayList<>())) {
                result.append(pair("SMSPaket", sms[0], sms[1]));
            }
        } else if ("M_MLog".equals(op)) {
            logs.add(new String[]{element(body, "A"), element(body, "C"), element(body, "E")});
            result.append("true");
        } else {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "text/xml; charset=utf-8").setBody(
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body><"
                        + op + "Response><" + op + "Result>" + result + "</" + op + "Result></" + op
                        + "Response></soap:Body></soap:Envelope>");
    }

    private static String pair(String name, String first, String second) {
        return "<" + name + "><object1>" + escape(first) + "</object1><object2>" + escape(second) + "</object2></" + name + ">";
    }

    /** The text of the request's first element with this local name, e.g. svc:A. */
    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + ">([^<]*)</").matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&") : "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
