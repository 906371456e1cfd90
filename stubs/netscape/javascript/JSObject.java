package netscape.javascript;

import java.applet.Applet;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the browser's JavaScript bridge, together with the page's SCORM 1.2 functions
 * doLMSSetValue and doLMSGetValue and the learning management system behind them. It keeps the
 * cmi values, printing each change, and with -Dlms.datos=FILE loads them from that file at the
 * first call and saves them on every change, so the next start finds the attempt as it was left.
 */
public class JSObject {

    // doLMSSetValue("key", "text") or doLMSSetValue("key", 2.0), and doLMSGetValue("key").
    static final Pattern PON = Pattern.compile("doLMSSetValue\\(\"([^\"]*)\",\\s*(?:\"([^\"]*)\"|([-+.0-9eE]+))\\)");
    static final Pattern LE = Pattern.compile("doLMSGetValue\\(\"([^\"]*)\"\\)");
    static Properties cmi;

    public static JSObject getWindow(Applet applet) {
        return new JSObject();
    }

    public Object eval(String script) {
        synchronized (JSObject.class) {
            if (cmi == null) {
                cmi = new Properties();
                le();
            }
            Matcher m = LE.matcher(script);
            if (m.matches()) {
                // An unset value reads as the empty string, as in the LMS.
                return cmi.getProperty(m.group(1), "");
            }
            m = PON.matcher(script);
            if (!m.matches()) {
                throw new IllegalArgumentException("Script non coñecido: " + script);
            }
            String valor = m.group(2) != null ? m.group(2) : m.group(3);
            // The applet sends the score every tick, so only a change is told and saved.
            if (!valor.equals(cmi.getProperty(m.group(1), ""))) {
                cmi.setProperty(m.group(1), valor);
                System.out.println(m.group(1) + " = " + valor);
                garda();
            }
            return "true";
        }
    }

    static void le() {
        String datos = System.getProperty("lms.datos");
        if (datos != null && new File(datos).exists()) {
            try {
                InputStream is = new FileInputStream(datos);
                try {
                    cmi.load(is);
                } finally {
                    is.close();
                }
            } catch (IOException e) {
                System.out.println(e + " Erro lendo " + datos);
            }
        }
    }

    static void garda() {
        String datos = System.getProperty("lms.datos");
        if (datos != null) {
            try {
                OutputStream os = new FileOutputStream(datos);
                try {
                    cmi.store(os, "SCORM 1.2 cmi");
                } finally {
                    os.close();
                }
            } catch (IOException e) {
                System.out.println(e + " Erro gardando " + datos);
            }
        }
    }
}
