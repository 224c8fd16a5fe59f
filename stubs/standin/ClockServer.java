// Stands in for the clock-check service (clock.cleaner.example, the app's clock_check_url):
// answers "kulak" unless the asking device (its "dugong" device id) is on the block list.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ClockServer extends StandInServer {
    public final Set<String> blockList = ConcurrentHashMap.newKeySet();

    public ClockServer() {
        super("clock.cleaner.example");
    }

    @Override
    protected Object[] answer(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("dugong")
                        && blockList.contains(URLDecoder.decode(kv[1], StandardCharsets.UTF_8))) {
                    return new Object[]{200, "blocked"};
                }
            }
        }
        return new Object[]{200, "kulak"};
    }
}
