/*
 * Posts an encrypted JSON payload over HTTPS and reports whether the server answered 200. The
 * payload's ad id is summed into a checksum, which selects a key through SdkKeyResolver. That key
 * encrypts the payload string, and the request body carries the version, the ciphertext and the ad
 * id. Any exception makes the result false.
 */
package com.velriro;

import android.content.Context;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public final class SdkPayloadSender {
	private Context context = null;
	public SdkPayloadSender(final Context context) {
		this.context = context;
	}

	public final boolean postPayload(String url, JSONObject payload) {
		boolean flag = false;

		try {
			URL endpoint = new URL(url);

			HttpsURLConnection httpsURLConnection = (HttpsURLConnection) endpoint
					.openConnection();

			// Rejects every host outside the three listed names before deferring to the platform's
			// default hostname check.
			HostnameVerifier hostnameverifier = new HostnameVerifier() {
				@Override
				public final boolean verify(String hostname, SSLSession sslsession) {
					if (!hostname.equals("api-one.example")
							&& !hostname.equals("api-two.example")
							&& !hostname.equals("api-three.example")) {
						return false;
					}
					// The certificate must still match the allowed host name.
					return HttpsURLConnection.getDefaultHostnameVerifier()
							.verify(hostname, sslsession);
				}
			};

			int i = 0;
			int checksum = 0;
			// Throws JSONException when "sdk_adid" is absent, which lands in the outer catch and
			// returns false.
			String sdkAdId = payload.get("sdk_adid").toString();

			char[] ch = sdkAdId.toCharArray();

			// Sum of the ad id's characters, each taken as a signed byte.
			for (char c : ch) {
				// Each char is truncated to its low byte, so "AB" gives 65+66=131, while a char of
				// 0xFF adds -1.
				checksum += (byte) c;
			}

			SdkKeyResolver sdkKeyResolver = new SdkKeyResolver(this.context);

			// The checksum in decimal form is the lookup key passed to the resolver.
			String keyJson = sdkKeyResolver.resolve(Integer.toString(checksum));

			JSONObject keyObject = new JSONObject(keyJson);

			String payloadString = payload.toString();

			String sdkKey = (String) keyObject.get("sdk_key");

			// The payload is encrypted by a reflectively resolved static method.
			Object encrypted;
			try {
				encrypted = ((Class<?>) ClassLookup.find(0, 15, '\u317b'))
						.getMethod("\u02ce", String.class, String.class)
						.invoke(null, payloadString, sdkKey);
			} catch (Throwable throwable) {
				// Reflection wraps the invoked method's own failure in InvocationTargetException,
				// so its cause is rethrown instead of the wrapper.
				Throwable cause = throwable.getCause();
				throw sneakyThrow(cause != null ? cause : throwable);
			}

			// Takes effect only if set before getOutputStream opens the connection.
			httpsURLConnection.setHostnameVerifier(hostnameverifier);

			httpsURLConnection.setDoInput(true);

			httpsURLConnection.setDoOutput(true);

			httpsURLConnection.setRequestMethod("POST");

			httpsURLConnection.setRequestProperty("Accept",
					"application/json");

			httpsURLConnection.setRequestProperty("Content-Type",
					"application/json; charset=UTF-8");

			JSONObject requestBody = new JSONObject();

			requestBody.put("sdk_version", "6.0.1");
			requestBody.put("sdk_payload", encrypted);
			// The key field carries the plain ad id, not sdkKey.
			requestBody.put("sdk_key", sdkAdId);

			Writer outputstreamwriter = new OutputStreamWriter(
					httpsURLConnection.getOutputStream(), "UTF-8");

			String body = String.valueOf(requestBody);

			outputstreamwriter.write(body);
			outputstreamwriter.close();

			i = httpsURLConnection.getResponseCode();

			VelriRoLogger.L("STATUS::" + i);

			httpsURLConnection.disconnect();

			// Any other status, including other 2xx codes, counts as failure.
			flag = i == HttpsURLConnection.HTTP_OK;

		} catch (Exception exception) {
			exception.printStackTrace();
			VelriRoLogger.L("Exception : MF_EVENT_101");
		}
		return flag;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
