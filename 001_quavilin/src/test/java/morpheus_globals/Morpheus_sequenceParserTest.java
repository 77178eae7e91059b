package morpheus_globals;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class Morpheus_sequenceParserTest {

    @Test
    public void listsAndRangesGiveSortedUniqueIndexesSeenThroughAnyInstance() {
        Morpheus_sequenceParser msp = new Morpheus_sequenceParser();
        assertTrue(Morpheus_sequenceParser.parse("7-,5,-2,2-3", 8));
        assertEquals(Arrays.asList(1, 2, 3, 5, 7, 8), msp.getSortedUniqueArrayList());
        assertTrue(Morpheus_sequenceParser.parse("-", 3));
        assertEquals(Arrays.asList(1, 2, 3), msp.getSortedUniqueArrayList());
    }

    @Test
    public void outOfRangeReversedAndMalformedSequencesAreRefused() {
        Morpheus_sequenceParser msp = new Morpheus_sequenceParser();
        assertFalse(Morpheus_sequenceParser.parse("2,9", 8));
        assertEquals("Index out of range: 1-8", msp.getErrorString());
        assertFalse(Morpheus_sequenceParser.parse("0", 8));
        assertFalse(Morpheus_sequenceParser.parse("5-3", 8));
        assertEquals("Invalid range: 5-3", msp.getErrorString());
        for (String bad : new String[] {"1,,2", "a", "1-2-3", "", "1,"}) {
            assertFalse(bad, Morpheus_sequenceParser.parse(bad, 8));
            assertTrue(msp.getSortedUniqueArrayList().isEmpty());
        }
    }
}
