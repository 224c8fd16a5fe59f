// Stands in for the public-IP service api.myip.com: answers the caller's address as JSON with
// "ip" and "cc" ("US").
package standin;

import com.sun.net.httpserver.HttpExchange;

public class MyIpServer extends StandInServer {
    public MyIpServer() {
        super("api.myip.com");
    }

    @Override
    protected Object[] answer(HttpExchange exchange) {
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        return new Object[]{200, "{\"ip\":\"" + ip + "\",\"cc\":\"US\"}"};
    }
}
