/*
 * Checks that SdkPayloadSender.postPayload reports success only for an https URL on an accepted
 * host with a payload whose sdk_adid leads to a stored, usable key that the local HTTPS stub also
 * holds. Every other case must return false.
 */
package com.velriro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpsServer;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public final class SdkPayloadSenderTest {
	@Test
	public final void postsOnlyAnEncryptedPayloadToAnAllowedHost() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// "ab" and "ba" sum to 195, "abc" to 294, "a" to 97.
		context.getSharedPreferences("sdk_keys", Context.MODE_PRIVATE).edit()
				.putString("195", "{\"sdk_key\":\"0123456789abcdef\"}")
				.putString("294", "{\"sdk_key\":\"0123456789\"}").commit();
		// The stub holds a key only for "ab", the same 16-byte key as the entry under "195".
		HttpsServer server = PayloadServer.start(Map.of("ab", "0123456789abcdef"));
		SdkPayloadSender sender = new SdkPayloadSender(context);
		String port = ":" + server.getAddress().getPort();
		String url = "https://api-one.example" + port;
		JSONObject payload = new JSONObject().put("sdk_adid", "ab").put("n", 1);
		// "ab" sums to 195, so the stored key matches the stub's, decryption succeeds and the stub
		// answers 200.
		assertTrue(sender.postPayload(url, payload));

		assertFalse(sender.postPayload("http://api-one.example" + port, payload));
		// The host name is rejected even though the stub listens there.
		assertFalse(sender.postPayload("https://localhost" + port, payload));
		assertFalse(sender.postPayload(url, new JSONObject().put("n", 1)));
		// "a" has no entry under 97, "abc" gets the 10-byte key, and "ba" shares the sum 195 with
		// "ab", but the stub has no key for "ba".
		for (String adId : new String[] { "a", "abc", "ba" })
			assertFalse(sender.postPayload(url, new JSONObject().put("sdk_adid", adId)));
		server.stop(0);
	}
}
