// Stands in for the app's event collector (burp.collector.example): stores every body it receives
// and answers 200.
package standin;

import com.sun.net.httpserver.HttpExchange;

public class CollectorServer extends StandInServer {
    public CollectorServer() {
        super("burp.collector.example");
    }

    @Override
    protected Object[] answer(HttpExchange exchange) {
        return new Object[]{200, ""};
    }
}
