/*
 * Stand-in for the framework's BundleFactory: a resource bundle read from the app's XLIFF file of
 * that name on the class path (dots become slashes, plus ".xlf"), trans-unit id to source text.
 */
package oracle.adfmf.util;

import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BundleFactory {

    private static final Map<String, ResourceBundle> BUNDLES = new ConcurrentHashMap<>();

    public static ResourceBundle getBundle(String name) {
        return BUNDLES.computeIfAbsent(name, BundleFactory::load);
    }

    private static ResourceBundle load(String name) {
        String path = name.replace('.', '/') + ".xlf";
        Map<String, String> texts = new HashMap<>();
        try (InputStream in = BundleFactory.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new MissingResourceException("No bundle " + path, name, "");
            }
            NodeList units = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getElementsByTagName("*");
            for (int i = 0; i < units.getLength(); i++) {
                Element unit = (Element) units.item(i);
                if (localName(unit).equals("trans-unit")) {
                    NodeList children = unit.getElementsByTagName("*");
                    for (int j = 0; j < children.getLength(); j++) {
                        // Only the source text of each trans-unit is taken and no locale-named
                        // file is tried, so every locale gets the same strings, whereas the
                        // framework picks the bundle for the device's locale.
                        if (localName((Element) children.item(j)).equals("source")) {
                            texts.put(unit.getAttribute("id"), children.item(j).getTextContent());
                            break;
                        }
                    }
                }
            }
        } catch (MissingResourceException e) {
            throw e;
        } catch (Exception e) {
            throw new MissingResourceException("Cannot read bundle " + path + ": " + e, name, "");
        }
        return new ResourceBundle() {
            @Override
            protected Object handleGetObject(String key) {
                return texts.get(key);
            }

            @Override
            public Enumeration<String> getKeys() {
                return Collections.enumeration(texts.keySet());
            }
        };
    }

    private static String localName(Element element) {
        String name = element.getTagName();
        return name.substring(name.indexOf(':') + 1);
    }
}
