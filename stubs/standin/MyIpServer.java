// Stands in for the public-IP service api.myip.com: answers the caller's address as JSON with
// "ip" and "cc" (the country code it is given, "US" by default).
package standin;

import com.sun.net.httpserver.HttpExchange;

public class MyIpServer extends StandInServer {
    public volatile String countryCode = "US";

    public MyIpServer() {
        super("api.myip.com");
    }

    @Override
    protected Object[] answer(HttpExchange exchange, Received request) {
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        return new Object[]{200, "{\"ip\":\"" + ip + "\",\"country\":\"\",\"cc\":\"" + countryCode + "\"}"};
    }
}
