/*
 * Tests two rules of LogFacade: a tag set on a tree's explicitTag holds for the next message only,
 * and the shared broadcast tree cannot be planted into itself.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class LogFacadeTest {

    @Test
    public void tagIsUsedForOneMessageOnly() {
        List<String> out = new ArrayList<>();
        LogFacade.LogTree tree = new LogFacade.LogTree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                out.add(tag + ":" + message);
            }
        };
        tree.explicitTag.set("T");
        tree.info("a");
        tree.info("b");
        // The second message carries the tag null, so logging the first one cleared explicitTag.
        assertEquals(Arrays.asList("T:a", "null:b"), out);
    }

    @Test
    public void treeCannotBePlantedIntoItself() throws Exception {
        // broadcastTree is private and static, so reflection opens it and reads it with a null
        // receiver.
        Field f = LogFacade.class.getDeclaredField("broadcastTree");
        f.setAccessible(true);
        LogFacade.LogTree broadcast = (LogFacade.LogTree) f.get(null);
        assertThrows(IllegalArgumentException.class, () -> LogFacade.plant(broadcast));
    }
}
