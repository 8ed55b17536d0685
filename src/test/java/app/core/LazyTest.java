package app.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class LazyTest {
    @Test
    public void loadsOnceAndAppliesUpdatesInOrder() throws InterruptedException {
        int[] loads = new int[1];
        Lazy<List<String>> lazy = new Lazy<>(() -> {
            loads[0]++;
            List<String> initial = new ArrayList<>();
            initial.add("a");
            return initial;
        });
        // The first read runs the loader.
        assertEquals("[a]", lazy.stream.blockingFirst().toString());

        lazy.update(list -> {
            List<String> next = new ArrayList<>(list);
            next.add("b");
            return next;
        });
        // A null result keeps the value; a failing updater leaves it as it was.
        lazy.update(list -> null);
        lazy.update(list -> {
            throw new IllegalStateException("broken");
        });
        // "c" is appended to [a, b], which shows the null and failing updates changed nothing.
        lazy.update(list -> {
            List<String> next = new ArrayList<>(list);
            next.add("c");
            return next;
        });

        // Updates may land later, so this waits up to 5 seconds for the three-entry list. If it
        // never comes, take ends the stream and blockingFirst throws.
        List<String> last = lazy.updates.take(5, TimeUnit.SECONDS).filter(list -> list.size() == 3).blockingFirst();
        assertEquals("[a, b, c]", last.toString());
        // The loader ran once, despite four updates.
        assertEquals(1, loads[0]);
    }
}
