/*
 * Feeds one attribute list, built as name/value maps by the attribute helper, into both setters of
 * a Product and checks the two getters. The description keeps all four entries and reads nulls
 * back as empty strings. The configuration keeps only entries that have both a name and a value,
 * and wraps each newline-separated line in p tags. The last check shows the input maps are not
 * changed by either path.
 */
package com.galdarix.waterheater.business;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The attribute cleaning the product templates rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    static Map<String, String> attribute(String name, String value) {
        Map<String, String> attribute = new HashMap<String, String>();
        attribute.put("name", name);
        attribute.put("value", value);
        return attribute;
    }

    @Test
    public void descriptionKeepsEveryEntryAndConfigurationDropsIncompleteOnesAndWrapsLines() {
        ArrayList<Map<String, String>> attributes = new ArrayList<Map<String, String>>();
        attributes.add(attribute("Heating", "Dual element\nEco mode"));
        // This entry and the next each lack one field, so the configuration drops both and keeps
        // two of the four.
        attributes.add(attribute(null, "60 L"));
        attributes.add(attribute("Size", null));
        // A newline in a name is split just as in a value, as the <p>Safety</p><p>level</p> check
        // shows.
        attributes.add(attribute("Safety\nlevel", "Leak guard\n"));
        Product product = new Product();
        product.setDescriptionAttributes(attributes);
        product.setConfigurationAttributes(attributes);

        ArrayList<Map<String, String>> description = product.getDescriptionAttributes();
        assertEquals(4, description.size());
        assertEquals("Dual element\nEco mode", description.get(0).get("value"));
        assertEquals("", description.get(1).get("name"));
        assertEquals("", description.get(2).get("value"));

        ArrayList<Map<String, String>> configuration = product.getConfigurationAttributes();
        assertEquals(2, configuration.size());
        assertEquals("<p>Heating</p>", configuration.get(0).get("name"));
        assertEquals("<p>Dual element</p><p>Eco mode</p>", configuration.get(0).get("value"));
        assertEquals("<p>Safety</p><p>level</p>", configuration.get(1).get("name"));
        // The value "Leak guard" plus a trailing newline splits into "Leak guard" and an empty
        // line, so it ends in an empty p pair.
        assertEquals("<p>Leak guard</p><p></p>", configuration.get(1).get("value"));
        // The stored attributes are left as they were.
        assertEquals(null, attributes.get(1).get("name"));
    }
}
