// Stand-in for the Qualtrics SDK's properties (see Qualtrics.java): the values that intercepts ask for.
package com.qualtrics.digital;

import java.util.HashMap;
import java.util.Map;

public class Properties {
    final Map<String, String> values = new HashMap<>();

    public void setString(String key, String value) {
        values.put(key, value);
    }
}
