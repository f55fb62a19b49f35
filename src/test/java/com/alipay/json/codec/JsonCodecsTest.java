package com.alipay.json.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bundled JSON codec writes a map of lists to JSON and reads it back into the typed map the
 * caller names, decoding each value to the map's value type.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonCodecsTest {

    /** Map&lt;String, List&lt;Integer&gt;&gt;, read off a field's generic type. */
    private Map<String, List<Integer>> typed;

    @Test
    public void mapOfListsRoundTrips() throws Exception {
        Map<String, List<Integer>> scores = new LinkedHashMap<>();
        scores.put("a", Arrays.asList(1, 2));
        scores.put("b", Arrays.asList(3));

        String json = JsonSerializer.toJson(scores);
        Type type = JsonCodecsTest.class.getDeclaredField("typed").getGenericType();
        assertTrue(type instanceof ParameterizedType);

        Map<String, List<Integer>> back = (Map<String, List<Integer>>) JsonCodecs.parse(json, type);
        assertEquals(scores, back);
        assertEquals("\"x\"", JsonSerializer.toJson("x"));
    }
}
