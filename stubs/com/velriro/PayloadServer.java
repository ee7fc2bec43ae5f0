// Stands in for the payload servers: HTTPS on this machine, 200 when the posted payload decrypts,
// under the key held for the posted ad id, to a JSON object carrying that ad id; else 400.
package com.velriro;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class PayloadServer {
	public static HttpsServer start(final Map<String, String> keys) throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", exchange -> {
			int status = 400;
			try {
				JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				String adId = body.getString("sdk_key");
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys.get(adId).getBytes("UTF-8"), "AES"));
				byte[] payload = cipher.doFinal(Base64.getDecoder().decode(body.getString("sdk_payload")));
				if (adId.equals(new JSONObject(new String(payload, "UTF-8")).getString("sdk_adid")))
					status = 200;
			} catch (Exception exception) {
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		return server;
	}
}
