// Stand-in for CoinMill's rates page (http://coinmill.com/sources.html), which can't be reached here.
// Serves /sources.html on the given port with one table of class "currencyexchange": a header row, then
// a row per rate given as CODE=RATE (name cell, code, rate).
// Run: java stubs/CoinMillRates.java 8099 EUR=1.0 USD=0.8
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CoinMillRates {

	public static void main(String[] args) throws Exception {
		StringBuilder page = new StringBuilder(
				"<html><body><table class=\"currencyexchange\"><tr><th>Currency</th><th>Code</th><th>Rate</th></tr>");
		for (int i = 1; i < args.length; i++) {
			String[] rate = args[i].split("=");
			page.append("<tr><td>").append(rate[0]).append("</td><td>").append(rate[0])
					.append("</td><td>").append(rate[1]).append("</td></tr>");
		}
		byte[] body = page.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8);

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/sources.html", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("serving http://127.0.0.1:" + args[0] + "/sources.html");
	}
}
