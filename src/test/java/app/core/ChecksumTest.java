package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import util.StringUtils;

public class ChecksumTest {
    @Test
    public void hashesStreamsAndComparesByValueAndAlgorithm() throws Exception {
        Checksum md5 = StringUtils.hashStream(new ByteArrayInputStream("abc".getBytes(StandardCharsets.UTF_8)), Checksum.Algorithm.MD5);
        // MD5 of the three bytes "abc". hexString gives upper case, though hashStream built it in
        // lower case.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", md5.hexString());
        // Equal despite the different letter case.
        assertEquals(new Checksum("900150983cd24fb0d6963f7d28e17f72", Checksum.Algorithm.MD5), md5);
        // The same digest under another algorithm is not equal.
        assertNotEquals(new Checksum("900150983cd24fb0d6963f7d28e17f72", Checksum.Algorithm.SHA1), md5);
    }

    @Test
    public void nullableComparatorPlacesNullsAndReverses() {
        // true places nulls first.
        ObjectUtils.NullableComparator<String> nullsFirst = new ObjectUtils.NullableComparator<>(true, String::compareTo);
        List<String> items = Arrays.asList("b", null, "a");
        items.sort(nullsFirst);
        assertEquals(Arrays.asList(null, "a", "b"), items);
        // Reversing moves the null to the end as well as reversing the rest.
        items.sort(nullsFirst.reversed());
        assertEquals(Arrays.asList("b", "a", null), items);
    }
}
