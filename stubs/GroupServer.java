// 替身：圈子服务器(真的无法获得)，在 localhost:8089
package stubs;

import com.calvito.circle.base.constans.CircleContants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Scanner;

public class GroupServer {
	public volatile int groups;
	private final HttpServer server;

	public GroupServer(int groups) throws IOException {
		this.groups = groups;
		server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
		server.createContext("/group/list", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String form = "&" + new Scanner(exchange.getRequestBody()).next();
		int total = groups;
		int limit = param(form, "limit");
		int from = (param(form, "p") - 1) * limit;
		String body = "";
		if (param(form, "id") == Integer.parseInt(CircleContants.wid) && from < total) {
			body = "{\"count\":\"" + total + "\",\"group_data\":[";
			for (int id = from + 1; id <= Math.min(from + limit, total); id++) {
				body += (id > from + 1 ? "," : "") + "{\"id\":" + id + ",\"name\":\"group" + id + "\"}";
			}
			body += "]}";
		}
		exchange.sendResponseHeaders(200, body.isEmpty() ? -1 : body.length());
		exchange.getResponseBody().write(body.getBytes());
		exchange.close();
	}

	private static int param(String form, String name) {
		return Integer.parseInt(form.replaceAll(".*&" + name + "=(\\d+).*", "$1"));
	}
}
