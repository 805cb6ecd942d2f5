/*
 * Exercises ClientFacade's key-value store and SemicolonSplitter's field splitting through their
 * static methods. The first test passes one Client both explicitly and as the default set by
 * resetWith, so all three puts are expected to land in that one Client's store.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class UtilitiesTest {
    @Test
    public void clientFacadeStoresReadsExpiresAndResets() throws Exception {
        Client client = Client.create();
        ClientFacade.resetWith(client);
        ClientFacade.putValueTo("a", 1, client);
        ClientFacade.putValue("b", "two");
        ClientFacade.putValueAt("brief", "gone soon", 1);
        assertEquals(Integer.valueOf(1), ClientFacade.getValueFrom("a", client));
        assertEquals("two", ClientFacade.getObject("b"));
        assertEquals("fallback", ClientFacade.getValueOrDefault("missing", "fallback"));
        // Three entries are counted: "a", "b" and "brief". The missing key's fallback adds
        // nothing.
        assertEquals(3, ClientFacade.getCount());
        // Sleeping 1100 ms outlasts the 1 passed with "brief", so the test expects that lifetime
        // to count in seconds.
        Thread.sleep(1100);
        assertNull(ClientFacade.getValue("brief"));
        assertEquals("two", ClientFacade.getValueOrDefaultFrom("b", "x", client));

        ClientFacade.setInstance(client);
        assertSame(client, ClientFacade.getInstance());
        ClientFacade.resetInstance();
        // resetInstance is expected to empty the Client that setInstance just installed, so its
        // count drops from 2 to 0.
        assertEquals(0, ClientFacade.getCountFrom(client));
        ClientFacade.setInstance(null);
    }

    @Test
    public void semicolonSplitterFillsEmptyFields() {
        // With trimming, the empty field between ";;" becomes "-" and " b" loses its leading
        // space.
        assertArrayEquals(new String[] {"a", "b", "-", "c"},
                SemicolonSplitter.splitOnSemicolon("a; b;;c", "-", true));
        assertArrayEquals(new String[] {"a", " b", "-", "c"},
                SemicolonSplitter.splitOnSemicolon("a; b;;c", "-", false));
        // The empty field is filled, but the original separators and the space before "b" are kept
        // in one joined string.
        assertEquals("a; b;-;c", SemicolonSplitter.splitOnSemicolonKeepEmpty("a; b;;c", "-", false));
    }
}
